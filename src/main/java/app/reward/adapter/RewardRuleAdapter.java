/*
 * Shows a list of rule strings as RecyclerView rows, one text per row, and gives each row a
 * background based on its position. The caller's list is used as given, so its size sets the row
 * count.
 */
package app.reward.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvera.rider.R;

import java.util.List;

public class RewardRuleAdapter extends RecyclerView.Adapter<RewardRuleAdapter.RuleViewHolder> {


    public Context context;
    public List<String> rules;

    public RewardRuleAdapter(Context context, List<String> mRuleList) {
        this.context = context;
        this.rules = mRuleList;
    }

    @Override
    public void onBindViewHolder(RuleViewHolder holder, int position) {
        holder.nameText.setText(rules.get(position));
        // Positions 0 and 1 get the reward-area background. Every later position falls into one of
        // the two branches below, and both set the blue sign-in background. For example, position
        // 5 gives 6 % 4 = 2 (first branch) and position 6 gives 7 % 4 = 3 (second branch).
        if (position + 1 == 1 || position + 1 == 2) {
            holder.ruleLayout.setBackgroundResource(R.drawable.drawer_circle_for_reward_area);
        } else if ((position + 1) % 4 == 1 || (position + 1) % 4 == 2) {
            holder.ruleLayout.setBackgroundResource(R.drawable.drawer_circle_blue_signin_bg);
        } else if ((position + 1) % 4 == 3 || (position + 1) % 4 == 0) {
            holder.ruleLayout.setBackgroundResource(R.drawable.drawer_circle_blue_signin_bg);
        }
    }

    @Override
    public int getItemCount() {
        return rules.size();
    }

    @Override
    public RuleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without attaching, because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(context).inflate(R.layout.reward_rule_recycler_layout, parent, false);
        return new RuleViewHolder(view);
    }

    public static class RuleViewHolder extends RecyclerView.ViewHolder {

        public TextView nameText;
        public RelativeLayout ruleLayout;

        public RuleViewHolder(View itemView) {
            super(itemView);

            this.nameText = (TextView) itemView.findViewById(R.id.tv_name);
            this.ruleLayout = (RelativeLayout) itemView.findViewById(R.id.rl_reward_rule);
        }
    }
}
