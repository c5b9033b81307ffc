/*
 * Shows each city row with its display text instead of the index value the base adapter writes,
 * while keeping the base class's sorting and section headers.
 */
package app.city.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dalvera.rider.R;

import app.city.model.CityEntry;

import java.util.List;

public class CityNameAdapter extends SectionedCityAdapter{

    public CityNameAdapter(Context context, int resource, List<CityEntry> dataList) {
        super(context,resource,dataList);

    }

    /**
     * Replaces the base binding so the label inside infoRowContainer shows getDisplayInfo rather
     * than getItemForIndex.
     */
    @Override
    public void bindItemText(View view, CityEntry teamEntry, int position) {
        View infoRow = view.findViewById(R.id.infoRowContainer);
        TextView textView = (TextView) infoRow.findViewById(R.id.cityName);
        textView.setText(teamEntry.getDisplayInfo());
    }
}
