/*
 * Supplies the views of an AdapterView that lists the rights of a star level, one view per entry
 * showing a loaded image, a title and a description. getView reuses a recycled view when one is
 * given, reading its image and text views from the holder stored in the view tag, and inflates a
 * new view only when none is passed in.
 */
package app.level.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvera.rider.R;
import com.dalvera.rider.level.bean.LevelStarBean;

import app.util.ImageLoader;

import java.util.List;

/**
 * 星级权益加载
 */
public class LevelEquityAdapter extends BaseAdapter {
    public Context context;
    /**
     * Read by position in getView and for the count; it must not be null.
     */
    public List<LevelStarBean.RightsDataBean.RightsBean> items;

    public LevelEquityAdapter(Context context, List<LevelStarBean.RightsDataBean.RightsBean> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // The item count comes from the list size; getItem and getItemId below return fixed
        // values, so only positions identify entries here.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LevelEquityViewHolder holder = null;

        // A new view is inflated with no parent because the AdapterView attaches it; the holder
        // goes into the tag so later calls skip the lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.level_equity_recycler_layout, null);
            holder = new LevelEquityViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.level_equity_recycler_icon);
            holder.titleText = (TextView) convertView.findViewById(R.id.level_equity_recycler_title);
            holder.descText = (TextView) convertView.findViewById(R.id.level_equity_recycler_text);
            convertView.setTag(holder);
        } else {
            holder = (LevelEquityViewHolder) convertView.getTag();
        }


        // Image loading goes through the app's ImageLoader helper with the entry's image value;
        // the texts are set right after, on every call, so a recycled view shows the current
        // entry.
        ImageLoader.loadImageInside(context, holder.icon, items.get(position).getImage());
        // The empty-string prefix makes a null title or description show as the word null.
        holder.titleText.setText("" + items.get(position).getTitle());
        holder.descText.setText("" + items.get(position).getText());


        return convertView;
    }

    /**
     * Per-view cache of the icon and the two text views.
     */
    public class LevelEquityViewHolder {
        public ImageView icon;
        public TextView titleText;
        public TextView descText;

    }

}
