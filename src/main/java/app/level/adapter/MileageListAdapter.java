/*
 * Fills a RecyclerView with mileage records, one row per list entry, showing the order number, the
 * distance followed by its unit, and the time the order was robbed. Each bind sets all three
 * texts, so recycled rows always show the current entry.
 */
package app.level.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvera.rider.R;
import com.dalvera.rider.level.bean.MileageListBean;

import java.util.List;

/**
 * 里程列表加载
 */
public class MileageListAdapter extends RecyclerView.Adapter<MileageListAdapter.MileageViewHolder> {
    public Context context;
    /**
     * Read by position on each bind and for the row count; it must not be null.
     */
    public List<MileageListBean.ListBean> items;


    public MileageListAdapter(Context context, List<MileageListBean.ListBean> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public MileageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false keeps the row's layout attributes
        // and leaves attaching to RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.mileage_list_recycler_layout, parent, false);
        MileageViewHolder holder = new MileageViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MileageViewHolder holder, int position) {
        // The empty-string prefix turns the order number into text, so a null number shows as
        // null.
        holder.orderNoText.setText(""+items.get(position).getOrder_no());
        // Distance and unit are joined with no space between them, so a distance of 3.5 with unit
        // km shows 3.5km.
        holder.mileText.setText(items.get(position).getOrder_distance()+items.get(position).getDistance_unit());
        holder.timeText.setText("" + items.get(position).getRobbed_time());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Caches the order number, mileage and time text views of one row.
     */
    public static class MileageViewHolder extends RecyclerView.ViewHolder {
        public TextView orderNoText;
        public TextView mileText;
        public TextView timeText;


        public MileageViewHolder(View itemView) {
            super(itemView);
            orderNoText = (TextView) itemView.findViewById(R.id.mileage_list_recycler_orderid);
            mileText = (TextView) itemView.findViewById(R.id.mileage_list_recycler_mile);
            timeText = (TextView) itemView.findViewById(R.id.mileage_list_recycler_time);
        }
    }

}
