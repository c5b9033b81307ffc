/*
 * Shows sign-in prize history as a grouped list. Each PrizeGroupBean supplies one sticky header
 * with its text and one row per child record. Counts come from prizeGroups and from each group's
 * children. bindChild resets both status views on every bind, then picks an icon and, for type
 * "4", chooses between the draw label and the status text.
 */
package app.sign.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.dalvera.rider.R;
import com.dalvera.rider.bean.sign.PrizeGroupBean;
import com.dalvera.rider.bean.sign.SignHistoryBean;
import com.dalvera.rider.widget.groupedadapter.adapter.GroupedRecyclerViewAdapter;

import app.widget.groupedadapter.holder.BaseViewHolder;

import java.util.ArrayList;

public class PrizeHistoryAdapter extends GroupedRecyclerViewAdapter {
    public ArrayList<PrizeGroupBean> prizeGroups;

    public PrizeHistoryAdapter(Context context, ArrayList<PrizeGroupBean> prizeGroups) {
        super(context);
        this.prizeGroups = prizeGroups;
    }

    @Override
    public int getGroupCount() {
        // A null list counts as zero groups. getChildCount itself does not check prizeGroups for
        // null.
        return prizeGroups == null ? 0 : prizeGroups.size();
    }

    @Override
    public int getChildCount(int groupPosition) {
        ArrayList<SignHistoryBean.ListBean> childs = prizeGroups.get(groupPosition).getChildren();
        return childs == null ? 0 : childs.size();
    }

    @Override
    public boolean isHeaderSticky(int position) {
        return true;
    }

    @Override
    public int getHeaderLayoutId(int groupPosition) {
        return R.layout.adapter_header;
    }

    @Override
    public int getChildLayoutId(int groupPosition) {
        return R.layout.recyclerview_prize_history_list;
    }


    @Override
    public void bindHeader(BaseViewHolder holder, int groupPosition) {
        String header = prizeGroups.get(groupPosition).getHeader();
        holder.setText(R.id.tv_header, header);
    }

    @Override
    public void bindChild(BaseViewHolder holder, int groupPosition, int childPosition) {
        ArrayList<SignHistoryBean.ListBean> childs = prizeGroups.get(groupPosition).getChildren();
        SignHistoryBean.ListBean bean = childs.get(childPosition);
        // Visibility is reset first because a recycled row may still show the draw label from an
        // earlier type "4" record.
        holder.getView(R.id.tv_prize_draw).setVisibility(View.INVISIBLE);
        holder.getView(R.id.tv_prize_status).setVisibility(View.VISIBLE);
        holder.setText(R.id.tv_prize_name, bean.getTitle());
        holder.setText(R.id.tv_prize_date, bean.getDate());
        holder.setText(R.id.tv_prize, bean.getPrize());
        holder.setText(R.id.tv_prize_status, bean.getStatus());
        ImageView imageView = ((ImageView) holder.getView(R.id.iv_prize_type));
        // single_day equal to 1 takes precedence and gives the punch icon whatever the type is.
        // Otherwise the type string is compared, and a null type throws here.
        if (bean.getSingle_day() == 1) imageView.setImageResource(R.drawable.listpunch_icon);
        else {
            if (bean.getType().equals("1"))
                imageView.setImageResource(R.drawable.listscore_icon);
            else if (bean.getType().equals("2"))
                imageView.setImageResource(R.drawable.listluckymoney_icon);
            else if (bean.getType().equals("3"))
                imageView.setImageResource(R.drawable.listticket_icon);
            else if (bean.getType().equals("4")) {
                // Example: type "4" with is_received 0 and a non-null code shows the draw label
                // and hides the status. If it is already received or the code is null, the status
                // instead shows the fixed text from the else branch.
                if (bean.getIs_received() == 0 && bean.getCode() != null) {
                    holder.getView(R.id.tv_prize_draw).setVisibility(View.VISIBLE);
                    holder.getView(R.id.tv_prize_status).setVisibility(View.INVISIBLE);
                } else holder.setText(R.id.tv_prize_status, "查看详情");
                imageView.setImageResource(R.drawable.listpresent_icon);
            }
        }
    }
}
