/*
 * Binds reward records into rows of order number, yuan-prefixed amount, creation time and a status
 * description colored by the status code.
 */
package app.level.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvera.rider.R;
import com.dalvera.rider.level.bean.RewardListBean;

import java.util.List;

public class RewardListAdapter extends RecyclerView.Adapter<RewardListAdapter.RewardViewHolder> {
    public List<RewardListBean.ListBean> items;
    public Context context;
    public RewardListAdapter( Context context,List<RewardListBean.ListBean> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public RewardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent but not attached, so the XML root's layout params apply.
        View view = LayoutInflater.from(context).inflate(R.layout.reward_list_recycler_layout, parent,false);
        return new RewardViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RewardViewHolder holder, int position) {
      holder.orderNoText.setText(""+items.get(position).getOrder_no());
      // The amount gets a yuan sign prefix; a null amount shows as "￥null".
      holder.moneyText.setText("￥"+items.get(position).getMoney());
        holder.timeText.setText(""+items.get(position).getCreate_time());
        // Only the status code "0" gets the first color; any other code, null included, gets the
        // second, since "0".equals is null-safe. Both branches set a color because holders are
        // recycled.
        if("0".equals(items.get(position).getStatus())){
            holder.statusText.setTextColor(0xffff3f3f);
        }else {
            holder.statusText.setTextColor(0xff939399);
        }
        holder.statusText.setText(items.get(position).getStatus_desc());
    }

    @Override
    public int getItemCount() {
        // Counts the caller's list directly; a null list throws here.
        return items.size();
    }

    public static class RewardViewHolder extends RecyclerView.ViewHolder {
        public TextView orderNoText ;
        public TextView statusText ;
        public TextView moneyText ;
        public TextView timeText ;

        public RewardViewHolder(View itemView) {
            super(itemView);
            orderNoText = (TextView) itemView.findViewById(R.id.reward_list_recycler_orderid);
            moneyText = (TextView) itemView.findViewById(R.id.reward_list_recycler_money);
            timeText = (TextView)itemView.findViewById(R.id.reward_list_recycler_time);
            statusText = (TextView)itemView.findViewById(R.id.reward_list_recycler_state);

        }
    }
}
