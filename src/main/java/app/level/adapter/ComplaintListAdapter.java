/*
 * Feeds a RecyclerView of complaint rows whose count is the length of the string array given at
 * construction. Each row is inflated from the complaint list layout, and its ComplaintViewHolder
 * looks up the type, order id, time and state text views once, so each bind reuses them instead of
 * searching the view tree again.
 */
package app.level.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvera.rider.R;

/**
 * 投诉列表加载
 */
public class ComplaintListAdapter extends RecyclerView.Adapter<ComplaintListAdapter.ComplaintViewHolder> {
    /**
     * Used only to get a LayoutInflater when rows are created.
     */
    public Context context;
    /**
     * Only its length is read here, to give the row count; a null array makes getItemCount throw a
     * NullPointerException.
     */
    public String[] items;


    public ComplaintListAdapter(Context context, String[] items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public ComplaintViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false lets the row's root layout attributes resolve
        // against the RecyclerView, which attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.complaint_list_recycler_layout, parent, false);
        ComplaintViewHolder holder = new ComplaintViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ComplaintViewHolder holder, int position) {


        holder.stateText.setText("未处理");
        holder.stateText.setTextColor(0xFFFF3F3F);

        holder.stateText.setText("已处理");
        holder.stateText.setTextColor(0xFF939399);

        holder.stateText.setText("处理中");
        holder.stateText.setTextColor(0xFF24D55A);
    }

    @Override
    public int getItemCount() {
        return items.length;
    }

    /**
     * Holds the four text views of one row so that a recycled row can be rebound without further
     * findViewById calls.
     */
    public static class ComplaintViewHolder extends RecyclerView.ViewHolder {
        public TextView typeText;
        public TextView orderIdText;
        public TextView timeText;
        public TextView stateText;

        public ComplaintViewHolder(View itemView) {
            super(itemView);
            typeText = (TextView) itemView.findViewById(R.id.complaint_list_recycler_type);
            orderIdText = (TextView) itemView.findViewById(R.id.complaint_list_recycler_orderid);
            timeText = (TextView) itemView.findViewById(R.id.complaint_list_recycler_time);
            stateText = (TextView) itemView.findViewById(R.id.complaint_list_recycler_state);
        }
    }

}
