/*
 * Fills a RecyclerView with credit score history rows, each showing an entry's title, score and
 * creation time. The score arrives as a string and also sets the color of the score text: positive
 * values are dark, zero and negative values are red, and an empty or null score falls back to
 * dark.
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
import com.dalvera.rider.level.bean.CreditListBean;

import java.util.List;

/**
 * 信誉分明细列表加载
 */
public class CreditListAdapter extends RecyclerView.Adapter<CreditListAdapter.CreditListViewHolder> {
    public Context context;
    /**
     * Read by position on every bind and for the row count; it must not be null.
     */
    public List<CreditListBean.ListBean> items;


    public CreditListAdapter(Context context, List<CreditListBean.ListBean> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public CreditListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.credit_list_recycler_layout, parent, false);
        CreditListViewHolder holder = new CreditListViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(CreditListViewHolder holder, int position) {

        // Checking for empty first keeps parseInt away from blank scores. A non-numeric score such
        // as "abc" still makes parseInt throw a NumberFormatException.
        if (!TextUtils.isEmpty(items.get(position).getScore())) {
            // Worked cases: "5" is dark, "0" and "-2" are red. Each branch sets a color, so a
            // recycled row never keeps an earlier row's red.
            if (Integer.parseInt(items.get(position).getScore()) > 0) {
                holder.stateText.setTextColor(0xFF313133);
            } else {
                holder.stateText.setTextColor(0xFFFF3F3F);
            }
        } else {
            holder.stateText.setTextColor(0xFF313133);
        }


        // The title goes into the view named for an order id; the empty-string prefix turns a null
        // value into the text null.
        holder.orderIdText.setText("" + items.get(position).getTitle());
        holder.stateText.setText("" + items.get(position).getScore());
        holder.timeText.setText("" + items.get(position).getCreate_time());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Caches the row's three text views so each bind avoids repeated lookups.
     */
    public static class CreditListViewHolder extends RecyclerView.ViewHolder {
        public TextView orderIdText;
        public TextView stateText;
        public TextView timeText;


        public CreditListViewHolder(View itemView) {
            super(itemView);
            orderIdText = (TextView) itemView.findViewById(R.id.credit_list_recycler_orderid);
            stateText = (TextView) itemView.findViewById(R.id.credit_list_recycler_state);
            timeText = (TextView) itemView.findViewById(R.id.credit_list_recycler_time);
        }
    }

}
