/*
 * Binds a list of score records to RecyclerView rows. onCreateViewHolder inflates one row layout
 * per holder, and the holder looks up its three TextViews once. onBindViewHolder then copies a
 * record's order id, star description and creation time into those views. The list is kept by
 * reference and not copied, so changes made to it show only after the adapter is notified.
 */
package app.level.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvera.rider.R;
import com.dalvera.rider.level.bean.ScoreListBean;

import java.util.List;

public class ScoreListAdapter extends RecyclerView.Adapter<ScoreListAdapter.ScoreViewHolder>{

    public Context context;
    public List<ScoreListBean.ListBean> scoreList;

    public ScoreListAdapter(Context context, List<ScoreListBean.ListBean> scoreList) {
        this.context = context;
        this.scoreList = scoreList;
    }

    @Override
    public void onBindViewHolder(ScoreViewHolder holder, int position) {
        // Appending an empty string turns each getter's result into a String whatever its type. A
        // null value therefore shows as the text "null", and a number is never taken by setText as
        // a resource id.
        holder.orderIdText.setText(scoreList.get(position).getOrderid() + "");
        holder.stateText.setText(scoreList.get(position).getStar_desc() + "");
        holder.timeText.setText(scoreList.get(position).getCreate_time() + "");
    }

    @Override
    public ScoreViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.score_list_recycler_layout, parent, false);
        return new ScoreViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return scoreList.size();
    }

    public static class ScoreViewHolder extends RecyclerView.ViewHolder{

        public TextView orderIdText;
        public TextView stateText;
        public TextView timeText;

        public ScoreViewHolder(View itemView) {
            super(itemView);
            orderIdText = (TextView) itemView.findViewById(R.id.score_list_recycler_orderid);
            stateText = (TextView) itemView.findViewById(R.id.score_list_recycler_state);
            timeText = (TextView) itemView.findViewById(R.id.score_list_recycler_time);
        }

    }

}
