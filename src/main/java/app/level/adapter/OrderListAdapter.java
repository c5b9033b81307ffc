/*
 * Binds order records into rows of order number, status description and robbed time, one row per
 * list element with no header or footer.
 */
package app.level.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvera.rider.R;
import com.dalvera.rider.level.bean.OrderListBean;

import java.util.List;

public class OrderListAdapter extends RecyclerView.Adapter<OrderListAdapter.OrderViewHolder> {
    public List<OrderListBean.ListBean> items;
    public Context context;
    public OrderListAdapter( Context context,List<OrderListBean.ListBean> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public OrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent with attachToRoot false, so the XML root's layout params are
        // honored.
        View view = LayoutInflater.from(context).inflate(R.layout.order_num_list_recycler_layout, parent,false);
        return new OrderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(OrderViewHolder holder, int position) {
        // Concatenating with "" shows a null field as "null" rather than throwing.
        holder.orderNoText.setText(""+items.get(position).getOrder_no());
        holder.statusText.setText(""+items.get(position).getOrder_status_desc());
        holder.timeText.setText(""+items.get(position).getRobbed_time());
    }

    @Override
    public int getItemCount() {
        // Counts the caller's list directly; a null list throws here.
        return items.size();
    }

    public static class OrderViewHolder extends RecyclerView.ViewHolder {
        public TextView orderNoText ;
        public TextView statusText ;
        public TextView timeText ;

        public OrderViewHolder(View itemView) {
            super(itemView);
            orderNoText = (TextView) itemView.findViewById(R.id.order_num_list_recycler_orderid);
            statusText = (TextView)itemView.findViewById(R.id.order_num_list_recycler_state);
            timeText = (TextView)itemView.findViewById(R.id.order_num_list_recycler_time);

        }
    }
}
