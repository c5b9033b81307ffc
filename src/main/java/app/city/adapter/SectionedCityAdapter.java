/*
 * Shows a sorted list of CityEntry rows in which the first row of each section carries a header
 * title. The constructor sorts the list in place and only then builds the section indexer, so
 * indexer positions match adapter positions. getView wraps the inflated row in a LinearLayout,
 * then calls bindSectionTitle and bindItemText, and subclasses override bindItemText to change the
 * row text. Search mode hides every header.
 */
package app.city.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvera.rider.R;
import com.dalvera.rider.mxexpand.mxview.city.bean.ContactsSectionIndexer;

import app.city.model.CityEntry;
import app.city.util.CityNameComparator;

import java.util.Collections;
import java.util.List;

public class SectionedCityAdapter extends ArrayAdapter<CityEntry>{

    /**
     * Null until the constructor sets it; bindSectionTitle dereferences it whenever headers are
     * not hidden.
     */
    public ContactsSectionIndexer indexer = null;
    public int layoutRes;
    public boolean hideSections = false;
    /**
     * dataList is the same list the ArrayAdapter displays, so sorting it here reorders the rows;
     * CityNameComparator puts entries with a null index value first.
     */
    public SectionedCityAdapter(Context context, int resource, List<CityEntry> dataList) {
        super(context,resource,dataList);
        layoutRes = resource;
        Collections.sort(dataList,new CityNameComparator());
        setIndexer(new ContactsSectionIndexer(dataList));
    }

    public TextView findSectionView(View view) {
        return (TextView) view.findViewById(R.id.sectionTextView);
    }

    public void bindSectionTitle(View view, CityEntry teamEntry, int position) {
        TextView sectionTitle = findSectionView(view);
        if(hideSections) {
            sectionTitle.setVisibility(View.GONE);
        } else {
            // Only the first position of a section shows the title; other rows must still set GONE
            // because a recycled row may carry a visible header from an earlier position.
            boolean isFirstInSection = indexer.isFirstItemInSection(position);
            if (isFirstInSection) {
                sectionTitle.setText(indexer.getSectionTitle(teamEntry.getItemForIndex()));
                sectionTitle.setVisibility(View.VISIBLE);
            } else {
                sectionTitle.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CityEntry entry = getItem(position);

        LinearLayout result = null;
        // New rows get a fresh LinearLayout with the layout inflated into it, which is why a
        // recycled convertView can be cast to LinearLayout.
        if (convertView == null) {
            result = new LinearLayout(getContext());
            String inflater = Context.LAYOUT_INFLATER_SERVICE;
            LayoutInflater currentInflater = (LayoutInflater) getContext().getSystemService(inflater);
            currentInflater.inflate(layoutRes, result, true);
        } else {
            result = (LinearLayout) convertView;
        }

        bindSectionTitle(result, entry, position);

        bindItemText(result, entry, position);

        return result;
    }

    public void bindItemText(View view, CityEntry teamEntry, int position) {
        View infoRow = view.findViewById(R.id.infoRowContainer);
        TextView textView = (TextView) infoRow.findViewById(R.id.cityName);
        textView.setText(teamEntry.getItemForIndex());
    }


    public void setHideSections(boolean hideSections) {
        this.hideSections = hideSections;
    }

    public void setInSearchMode(boolean inSearchMode) {
        setHideSections(inSearchMode);
    }

    public ContactsSectionIndexer getIndexer() {
        return indexer;
    }

    public void setIndexer(ContactsSectionIndexer indexer) {
        this.indexer = indexer;
    }


}
