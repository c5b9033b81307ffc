/*
 * Supplies the cells of an AdapterView (a list or grid) that breaks a credit score into parts, one
 * cell per item, showing its score and title. getView reuses a recycled cell when one is passed
 * in, reading its text views from the GridHolder kept in the view tag, and inflates a new cell
 * only when none is given. Negative scores are shown in orange and all others in dark grey.
 */
package app.level.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalvera.rider.R;
import com.dalvera.rider.level.bean.CreditBean;

import java.util.List;

/**
 * 信誉分构成加载
 */
public class CreditGridAdapter extends BaseAdapter {
    public Context context;
    public List<CreditBean.ItemsBean> items;


    public CreditGridAdapter(Context context, List<CreditBean.ItemsBean> items) {
        this.context = context;
        this.items = items;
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
    public int getCount() {
        // The cell count is the list size, so the list must not be null.
        return items.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        GridHolder holder = null;


        // A new cell is inflated with no parent, because the AdapterView attaches the returned
        // view itself; the holder is stored as the tag so later calls can skip the lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.credit_grid_layout, null);
            holder = new GridHolder();
            holder.scoreText = (TextView) convertView.findViewById(R.id.credit_score_score);
            holder.titleText = (TextView) convertView.findViewById(R.id.credit_score_text);
            convertView.setTag(holder);
        } else {
            holder = (GridHolder) convertView.getTag();
        }

        // Color is set on both branches because a recycled cell keeps its old color. For example,
        // a score of -3 is orange, while 0 and 5 are dark.
        if (items.get(position).getScore() < 0) {
            holder.scoreText.setTextColor(0xFFE95F02);
        } else {
            holder.scoreText.setTextColor(0xFF323232);
        }
        // Prefixing an empty string turns the value into text, so a null title shows as the word
        // null.
        holder.scoreText.setText("" + items.get(position).getScore());
        holder.titleText.setText("" + items.get(position).getTitle());


        return convertView;
    }


    /**
     * Per-cell cache of the two text views, kept in the cell's tag.
     */
    public class GridHolder {
        public TextView scoreText;
        public TextView titleText;

    }
}
