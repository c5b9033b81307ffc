/*
 * Shows order categories as toggle chips, where the first entry is expected to be the "全部" entry
 * that stands for all of them. Each click edits the checked flags in the shared list and then
 * redraws every row with notifyDataSetChanged. The flags in that list are the only state.
 */
package app.list.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvera.rider.R;
import com.dalvera.rider.bean.OrderType;

import java.util.List;

public class OrderTypeAdapter extends RecyclerView.Adapter<OrderTypeAdapter.CateViewHolder> {

    private Context context;
    private List<OrderType.DataBean.CateBean> cates;

    public OrderTypeAdapter(Context context, List<OrderType.DataBean.CateBean> cates) {
        this.context = context;
        this.cates = cates;
    }

    @Override
    public CateViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.order_type_recyclerview_item, parent, false);
        return new CateViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull CateViewHolder holder, final int position) {

        // A checked flag of 1 gets the selected background and text colour; any other value is
        // drawn as unchecked.
        if (cates.get(position).getChecked() == 1) {
            holder.titleView.setBackgroundResource(R.drawable.order_type_recyclerview_tv_orange);
            holder.titleView.setTextColor(0xffffffff);
        } else {
            holder.titleView.setBackgroundResource(R.drawable.order_type_recyclerview_tv_white);
            holder.titleView.setTextColor(0xff999999);
        }

        holder.titleView.setText(cates.get(position).getName());

        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Tapping the "全部" entry while it is checked clears every entry, and tapping it
                // while unchecked checks every entry. The name is prefixed with "" so a null name
                // compares as "null" instead of throwing.
                if ("全部".equals(""+cates.get(position).getName()) && cates.get(position).getChecked() == 1) {
                    for (OrderType.DataBean.CateBean bean : cates) {
                        bean.setChecked(0);
                    }
                    notifyDataSetChanged();

                } else  if ("全部".equals(""+cates.get(position).getName()) && cates.get(position).getChecked() == 0) {
                    for (OrderType.DataBean.CateBean bean : cates) {
                        bean.setChecked(1);
                    }
                    notifyDataSetChanged();
                } else {

                    // Any other entry flips its own flag, then toggleAll brings the "全部" entry at
                    // index 0 in line with the rest.
                    if (cates.get(position).getChecked() == 1) {
                        cates.get(position).setChecked(0);
                    } else {
                        cates.get(position).setChecked(1);
                    }
                    toggleAll();
                }


            }
        });
    }

    private void toggleAll() {
        // Scans from index 1: the scan stops with false at the first 0, and otherwise ends true if
        // any entry is 1. For [全部, A=1, B=1] every entry is checked, including index 0; for [全部,
        // A=0, B=1] only index 0 is cleared. With a single entry the loop sees nothing and index 0
        // is cleared.
        boolean flag = false;
        for (int i = 0; i < cates.size(); i++) {
            //遍历全部 判断是否含有未被选中的项目
            //首个是全部选项目 遍历的时候 跳过
            if (i > 0) {
                if (cates.get(i).getChecked() == 0) {
                    flag = false;
                    break;
                } else if (cates.get(i).getChecked() == 1) {
                    flag = true;
                }
            }
        }
        if (flag) {
            for (OrderType.DataBean.CateBean bean : cates) {
                bean.setChecked(1);
            }
        } else {
            cates.get(0).setChecked(0);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return cates.size();
    }

    static class CateViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout rootLayout;
        private TextView titleView;

        public CateViewHolder(View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.order_type_recyclerview_root);
            titleView = itemView.findViewById(R.id.order_type_recyclerview_title);
        }
    }
}
