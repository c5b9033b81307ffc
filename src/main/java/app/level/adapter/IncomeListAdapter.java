/*
 * Fills a RecyclerView of income records, one row per list entry, showing a title, a money amount
 * with a yuan sign, a time and a status tip. Time and tip are blanked when empty, and the tip text
 * is red for the two pending states and grey otherwise. Every view gets both its text and its
 * color on each bind, so recycled rows never show leftovers from an earlier entry.
 */
package app.level.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvera.rider.R;
import com.dalvera.rider.level.bean.IncomeListBean;

import java.util.List;

/**
 * 收入列表加载
 */
public class IncomeListAdapter extends RecyclerView.Adapter<IncomeListAdapter.IncomeListViewHolder> {
    public Context context;
    /**
     * Read by position on each bind and for the row count; it must not be null.
     */
    public List<IncomeListBean.ListBean> items;


    public IncomeListAdapter(Context context, List<IncomeListBean.ListBean> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public IncomeListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.income_list_recycler_layout, parent, false);
        IncomeListViewHolder holder = new IncomeListViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(IncomeListViewHolder holder, int position) {


        holder.orderIdText.setText("" + items.get(position).getTitle());
        // The amount is shown as given with a ¥ sign in front, so 12.5 becomes ¥12.5 and a null
        // amount becomes ¥null.
        holder.moneyText.setText("¥" + items.get(position).getMoney());

        // An empty or null time is shown as blank text rather than the word null.
        if (!TextUtils.isEmpty(items.get(position).getTime())) {
            holder.timeText.setText("" + items.get(position).getTime());
        } else {
            holder.timeText.setText("");
        }

        // Same rule as the time: an empty or null tip clears the state text.
        if (!TextUtils.isEmpty(items.get(position).getTips())) {
            holder.stateText.setText("" + items.get(position).getTips());
        } else {
            holder.stateText.setText("");
        }


        // Only the exact strings 待领取 and 未到账 turn the tip red; any other tip, and an empty one, is
        // grey.
        if (!TextUtils.isEmpty(items.get(position).getTips())) {
            if (items.get(position).getTips().equals("待领取") || items.get(position).getTips().equals("未到账")) {
                holder.stateText.setTextColor(0xFFFF4242);
            } else {
                holder.stateText.setTextColor(0xFF989692);
            }

        } else {
            holder.stateText.setTextColor(0xFF989692);
        }


    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Caches the four text views of one income row.
     */
    public static class IncomeListViewHolder extends RecyclerView.ViewHolder {
        public TextView orderIdText;
        public TextView moneyText;
        public TextView timeText;
        public TextView stateText;


        public IncomeListViewHolder(View itemView) {
            super(itemView);
            orderIdText = (TextView) itemView.findViewById(R.id.income_list_recycler_orderid);
            moneyText = (TextView) itemView.findViewById(R.id.income_list_recycler_money);
            timeText = (TextView) itemView.findViewById(R.id.income_list_recycler_time);
            stateText = (TextView) itemView.findViewById(R.id.income_list_recycler_state);
        }
    }

}
