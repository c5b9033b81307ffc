/*
 * Binds each order in the list to an OrderInfoView row. The view receives the activity, the order
 * and the adapter's mode, is told to refresh, and gets whichever accept and item-click listeners
 * have been set. All rows share one view type and one layout.
 */
package app.list.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvera.rider.R;
import com.dalvera.rider.bean.OrderInfoVo;
import com.dalvera.rider.widget.OrderInfoView;

import java.util.List;

public class OrderInfoAdapter extends RecyclerView.Adapter {

    private List<OrderInfoVo> orders;
    //接口回调
    private OrderInfoView.OnAcceptListener clickListener;
    private OrderInfoView.OnItemClickListener longClickListener;

    private Context context;
    private Activity activity;
    private int mode;

    public OrderInfoAdapter(Context context, List<OrderInfoVo> orders, int mode, Activity activity) {
        this.context = context;
        this.orders = orders;
        this.activity = activity;
        this.mode = mode;
    }

    public void setClickListener(OrderInfoView.OnAcceptListener listener) {
        this.clickListener = listener;
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Delegates to the default, which gives every row the same type, so any holder can be
        // reused for any order.
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        OrderInfoVo info = this.orders.get(position);
        // The cast holds because onCreateViewHolder only creates OrderInfoViewHolder.
        OrderInfoViewHolder infoViewHolder = (OrderInfoViewHolder) holder;
        infoViewHolder.infoView.setmActivity(activity);
        // The order and mode are set before refresh so the refresh draws this order rather than
        // the one a recycled row showed before.
        infoViewHolder.infoView.setOrderInfo(info, mode);

        infoViewHolder.infoView.refresh();
        // Listeners are applied at bind time, so a listener set after rows are on screen reaches
        // them only once they are rebound.
        if (clickListener != null) {
            infoViewHolder.infoView.setAcceptListener(clickListener);
        }


        if (longClickListener != null) {
            infoViewHolder.infoView.setItemClickListener(longClickListener);
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.order_info_recyclerview, parent, false);
        return new OrderInfoViewHolder(view);
    }

    public static class OrderInfoViewHolder extends RecyclerView.ViewHolder {

        private OrderInfoView infoView;

        public OrderInfoViewHolder(@NonNull View itemView) {
            super(itemView);
            infoView = itemView.findViewById(R.id.orderinfoview);
        }
    }

    public void setLongClickListener(OrderInfoView.OnItemClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }
}
