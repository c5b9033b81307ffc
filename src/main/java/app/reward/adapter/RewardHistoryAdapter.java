/*
 * Binds a list of reward history entries to RecyclerView rows showing order count, reward money, a
 * date and one status marker. onCreateViewHolder inflates the row, HistoryViewHolder caches its
 * views, and onBindViewHolder picks the marker from the entry's status string. Taps on the receive
 * label call back through OnItemClickListener with the row position. The list passed to the
 * constructor is used directly, so it must not be null.
 */
package app.reward.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvera.rider.R;
import com.dalvera.rider.bean.reward.ActivityHistoryBean;

import java.util.List;

public class RewardHistoryAdapter extends RecyclerView.Adapter<RewardHistoryAdapter.HistoryViewHolder> {

    public Context context;
    public List<ActivityHistoryBean.History> histories;
    public OnItemClickListener listener;

    public RewardHistoryAdapter(Context context, List<ActivityHistoryBean.History> histories) {
        this.context = context;
        this.histories = histories;
    }

    @Override
    public int getItemCount() {
        return histories.size();
    }

    @Override
    public void onBindViewHolder(HistoryViewHolder holder, final int position) {
        ActivityHistoryBean.History history = histories.get(position);
        // A null status would throw at the first equals check below.
        String status = history.getStatus();

        // "4", "1", "2" and "0" map to fixed markers; any other status shows the audit layout only
        // for today's rows. All markers are hidden first so recycled holders carry no old markers.
        holder.standardIcon.setVisibility(View.GONE);
        holder.receivedIcon.setVisibility(View.GONE);
        holder.overtimeIcon.setVisibility(View.GONE);
        holder.receiveLabel.setVisibility(View.GONE);
        holder.auditLayout.setVisibility(View.GONE);
        if (status.equals("4")) {
            holder.standardIcon.setVisibility(View.VISIBLE);
        } else if (status.equals("1")) {
            holder.receivedIcon.setVisibility(View.VISIBLE);
        } else if (status.equals("2")) {
            holder.overtimeIcon.setVisibility(View.VISIBLE);
        } else if (status.equals("0")) {
            holder.receiveLabel.setVisibility(View.VISIBLE);
        } else {
            // Only an is_today value of exactly 1 shows the audit layout; any other value leaves
            // it hidden. For example, status "3" with is_today 0 shows no marker at all.
            if (history.getIs_today() == 1) {
                holder.auditLayout.setVisibility(View.VISIBLE);
            }
        }

        // The order number value is passed as the bean returns it.
        holder.orderNumText.setText(history.getOrder_num());

        try {
            Double.parseDouble(history.getReward_money());
            holder.rewardMoneyText.setText("¥" + history.getReward_money());
        } catch (Exception e) {
            holder.rewardMoneyText.setText(history.getReward_money());
        }
        holder.rewardMoneyText.setText("¥" + history.getReward_money());
        // The short date comes straight from the bean.
        holder.dateText.setText(history.getShort_date());

        // The receive label is visible only for status "0", so only those rows can produce this
        // callback; the position is captured at bind time.
        holder.receiveLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(position);
            }
        });
    }

    @Override
    public HistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.reward_list_new_recycler_layout, parent, false);
        HistoryViewHolder holder = new HistoryViewHolder(view);
        return holder;
    }

    /**
     * Must be set before a receive label is tapped, because the click handler calls the listener
     * without a check.
     */
    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public static class HistoryViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout mainLayout;
        public RelativeLayout auditLayout;
        public TextView receiveLabel;
        public ImageView overtimeIcon;
        public ImageView receivedIcon;
        public ImageView standardIcon;

        public TextView orderNumText;
        public TextView rewardMoneyText;
        public TextView dateText;
        public LinearLayout ruleLayout;

        /**
         * Caches every view in the row once; the inflated layout must contain each of these ids.
         */
        public HistoryViewHolder(View itemView) {
            super(itemView);

            this.mainLayout = (RelativeLayout) itemView.findViewById(R.id.rl_main);
            this.auditLayout = (RelativeLayout) itemView.findViewById(R.id.rl_audit);
            this.receiveLabel = (TextView) itemView.findViewById(R.id.iv_receive);
            this.overtimeIcon = (ImageView) itemView.findViewById(R.id.iv_data_overtime);
            this.receivedIcon = (ImageView) itemView.findViewById(R.id.iv_data_received);
            this.standardIcon = (ImageView) itemView.findViewById(R.id.iv_data_standard);
            this.orderNumText = (TextView) itemView.findViewById(R.id.tv_finish_order_value);
            this.rewardMoneyText = (TextView) itemView.findViewById(R.id.tv_reward_money_value);
            this.dateText = (TextView) itemView.findViewById(R.id.tv_date);
            this.ruleLayout = (LinearLayout) itemView.findViewById(R.id.rl_reward_rule);
        }
    }
}
