/*
 * Binds a list of reward activities to RecyclerView rows, one inflated row per
 * ActivityListBean.ListBean. onCreateViewHolder inflates the row, ActivityViewHolder looks up its
 * views once, and onBindViewHolder fills them from the bean at each position. Row taps go to an
 * optional OnItemClickListener set through setListener. The adapter keeps the caller's list
 * without copying it, so the caller must notify the adapter after changing that list.
 */
package app.reward.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvera.rider.R;
import com.dalvera.rider.bean.reward.ActivityListBean;

import app.util.ImageLoader;

import java.util.List;

public class RewardActivityAdapter extends RecyclerView.Adapter<RewardActivityAdapter.ActivityViewHolder> {

    public Context context;
    /**
     * Held by reference; getItemCount and onBindViewHolder read it directly, so it must not be
     * null.
     */
    public List<ActivityListBean.ListBean> activities;
    /**
     * May stay null, and clicks are then ignored.
     */
    public OnItemClickListener listener;


    public RewardActivityAdapter(Context context, List<ActivityListBean.ListBean> list) {
        this.context = context;
        this.activities = list;
    }

    @Override
    public int getItemCount() {
        return activities.size();
    }

    @Override
    public void onBindViewHolder(ActivityViewHolder holder, final int position) {
        ActivityListBean.ListBean listBean = activities.get(position);
        // Only the first picture's URL is loaded; with an empty picture list no load is started
        // for this row.
        if (listBean.getPic().size() > 0) {
            ImageLoader.loadImageInside(context, holder.pictureView, listBean.getPic().get(0).getUrl());
        }
        holder.typeNameText.setText(listBean.getName());
        // Start and end strings are joined as "start 至 end" with no formatting applied.
        holder.timeText.setText(listBean.getStart_time() + " 至 " + listBean.getEnd_time());
        holder.areaText.setText(listBean.getRegion());
        holder.typeText.setText(listBean.getActivity_type_text());
        // The enrolled label is shown or hidden on every bind.
        if (listBean.getIs_enrolled() != 0) {
            holder.enrolledLabel.setVisibility(View.VISIBLE);
        } else {
            holder.enrolledLabel.setVisibility(View.GONE);
        }

        // Status "1", "2" and "3" select which label carries the state tag; other values show
        // none. All labels are hidden first so recycled rows show no stale label. A null
        // status throws.
        holder.ongoingLabel.setVisibility(View.GONE);
        holder.beginLabel.setVisibility(View.GONE);
        holder.finishLabel.setVisibility(View.GONE);
        if (listBean.getStatus().equals("1")) {
            holder.ongoingLabel.setText(listBean.getState_tag());
            holder.ongoingLabel.setVisibility(View.VISIBLE);
        } else if (listBean.getStatus().equals("2")) {
            holder.beginLabel.setText(listBean.getState_tag());
            holder.beginLabel.setVisibility(View.VISIBLE);
        } else if (listBean.getStatus().equals("3")) {
            holder.finishLabel.setText(listBean.getState_tag());
            holder.finishLabel.setVisibility(View.VISIBLE);
        }



        // The listener field is read when the tap happens, not at bind time, so setListener can be
        // called after rows are bound. The reported position is the one captured at this bind.
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public ActivityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated against the parent for layout parameters but not attached, because
        // RecyclerView attaches it itself.
        View view = LayoutInflater.from(context).inflate(R.layout.recyclerview_reward_activity_list, parent, false);
        ActivityViewHolder holder = new ActivityViewHolder(view);
        return holder;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the adapter position of the tapped row.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public static class ActivityViewHolder extends RecyclerView.ViewHolder {
        public ImageView pictureView;

        public TextView ongoingLabel;
        public TextView beginLabel;
        public TextView finishLabel;
        public TextView typeNameText;
        public TextView timeText;
        public TextView areaText;
        public TextView typeText;
        public TextView enrolledLabel;

        public LinearLayout rootLayout;

        /**
         * Looks up each view once per holder so binding avoids repeated findViewById calls; the
         * row layout must contain all these ids.
         */
        public ActivityViewHolder(View itemView) {
            super(itemView);
            this.pictureView = (ImageView) itemView.findViewById(R.id.iv_product_pic);

            this.ongoingLabel = (TextView) itemView.findViewById(R.id.tv_ongoing);
            this.beginLabel = (TextView) itemView.findViewById(R.id.tv_begin);
            this.finishLabel = (TextView) itemView.findViewById(R.id.tv_finish);

            this.typeNameText = (TextView) itemView.findViewById(R.id.tv_activity_type_name);
            this.timeText = (TextView) itemView.findViewById(R.id.tv_activity_time_value);
            this.areaText = (TextView) itemView.findViewById(R.id.tv_activity_area_value);
            this.typeText = (TextView) itemView.findViewById(R.id.tv_activity_type);
            this.enrolledLabel = (TextView) itemView.findViewById(R.id.tv_activity_already);

            this.rootLayout = (LinearLayout) itemView.findViewById(R.id.ll_root);
        }
    }
}
