/*
 * Shows shops ranked by order count, reusing IncomeRankAdapter2's row holder and ranking layout
 * with the order count placed in the money field. An optional header at position 0 and footer at
 * the last position wrap the data rows, and all position math depends on whether those views are
 * non-null. When the attached RecyclerView uses a GridLayoutManager, adjustGridSpan installs a
 * lookup giving header and footer the full span count.
 */
package app.level.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvera.rider.R;
import com.dalvera.rider.level.bean.OrderRankBean;

import app.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class OrderRankAdapter extends RecyclerView.Adapter<IncomeRankAdapter2.IncomeRankHolder> {

    public int normalViewType = 1000;
    public int headerViewType = 1001;
    public int footerViewType = 1002;
    /**
     * A non-null header pushes each data row down one position.
     */
    public View headerView;
    public View footerView;
    public Context context;
    /**
     * Stored on first attach; until then adjustGridSpan returns without effect.
     */
    public RecyclerView recyclerView;
    public List<OrderRankBean.RankBean> items=new ArrayList<>();

    public OrderRankAdapter(Context context,List<OrderRankBean.RankBean> items) {

        this.context = context;
        this.items = items;
    }

    public static boolean isHeaderAt(OrderRankAdapter adapter, int position) {
        return adapter.isHeaderPosition(position);
    }

    public static boolean isFooterAt(OrderRankAdapter adapter, int position) {
        return adapter.isFooterPosition(position);
    }

    /**
     * Rejects a second header with IllegalStateException; installing the span lookup before
     * notifyItemInserted(0) lets the new first row span the grid.
     */
    public void addHeaderView(View header) {
        if (hasHeaderView()) {
            throw new IllegalStateException("hearview has already exists!");
        } else {
            header.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            headerView = header;
            adjustGridSpan();
            this.notifyItemInserted(0);
        }
    }
    public final boolean hasHeaderView() {
        return headerView != null;
    }

    // Header and footer take a whole row in a grid
    public final void adjustGridSpan() {
        if(recyclerView == null) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if(layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            gridLayoutManager.getSpanSizeLookup();
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override public int getSpanSize(int position) {
                    // Example: span count 2 with a footer and 4 items gives the footer at position
                    // 4 a span of 2.
                    return isHeaderAt(OrderRankAdapter.this,position) || isFooterAt(OrderRankAdapter.this,position) ? gridLayoutManager.getSpanCount() : 1;
                }
            });
        }
    }

    @Override public int getItemCount() {
        // Example: 3 items and a header only give 4 positions, header at 0 and data at 1 to 3.
        int count =  (items == null) ? 0 : items.size();
        if(footerView != null) {
            count++;
        }
        if(headerView != null) {
            count++;
        }
        return count;
    }




    @Override
    public int getItemViewType(int position) {
        if(isHeaderPosition(position)){
            return this.headerViewType;
        }else if(isFooterPosition(position)){
            return this.footerViewType;
        }else{
            return this.normalViewType;
        }

    }
    @Override
    public void onAttachedToRecyclerView(RecyclerView attachedRecyclerView) {
        try {
            // Only the first RecyclerView attached is kept; setup exceptions are printed and
            // dropped.
            if(recyclerView == null && recyclerView != attachedRecyclerView) {
                recyclerView = attachedRecyclerView;
            }
            adjustGridSpan();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBindViewHolder(IncomeRankAdapter2.IncomeRankHolder holder, int position) {
        if(!isHeaderPosition(position) && !isFooterPosition(position)){
            if(hasHeaderView()){
                // With a header, position 1 reads items.get(0).
                position--;
            }
            ImageLoader.loadAvatar(context,holder.shopImage,items.get(position).getShops_photo());
            holder.nameText.setText(""+items.get(position).getShops_name());
            holder.moneyText.setText(""+items.get(position).getOrder_num());
            int my_rank=items.get(position).getRank();
            // Each branch sets both badge visibilities so a recycled holder does not keep the
            // previous rank's state.
            if(my_rank==1){
                holder.rankText.setVisibility(View.GONE);
                holder.rankIcon.setVisibility(View.VISIBLE);
                holder.rankIcon.setImageResource(R.drawable.ranking_level_icon_num1);
            }else if(my_rank==2){
                holder.rankText.setVisibility(View.GONE);
                holder.rankIcon.setVisibility(View.VISIBLE);
                holder.rankIcon.setImageResource(R.drawable.ranking_level_icon_num2);
            }else  if(my_rank==3){
                holder.rankText.setVisibility(View.GONE);
                holder.rankIcon.setVisibility(View.VISIBLE);
                holder.rankIcon.setImageResource(R.drawable.ranking_level_icon_num3);
            }else {
                holder.rankText.setText(""+my_rank);
                holder.rankText.setVisibility(View.VISIBLE);
                holder.rankIcon.setVisibility(View.GONE);
            }
            // A null or empty level keeps the previous icon; non-numeric text throws
            // NumberFormatException from Integer.parseInt.
            if(!TextUtils.isEmpty(items.get(position).getLevel())){
                int my_level=Integer.parseInt(items.get(position).getLevel());
                if(my_level==1){
                    holder.levelIcon.setImageResource(R.drawable.ranking_level_1);
                }else if(my_level==2){
                    holder.levelIcon.setImageResource(R.drawable.ranking_level_2);
                }else  if(my_level==3){
                    holder.levelIcon.setImageResource(R.drawable.ranking_level_3);
                }else  if(my_level==4){
                    holder.levelIcon.setImageResource(R.drawable.ranking_level_4);
                }else  if(my_level==5){
                    holder.levelIcon.setImageResource(R.drawable.ranking_level_5);
                }else  if(my_level==6){
                    holder.levelIcon.setImageResource(R.drawable.ranking_level_6);
                }else  if(my_level==7){
                    holder.levelIcon.setImageResource(R.drawable.ranking_level_7);
                }else  if(my_level>7){
                    holder.levelIcon.setImageResource(R.drawable.ranking_level_7);
                }else {
                    holder.levelIcon.setImageResource(R.drawable.ranking_level_1);
                }
            }

        }
    }
    public boolean hasFooterView() {
        return footerView != null;
    }


    public final boolean isHeaderPosition(int position) {
        return hasHeaderView() && position == 0;
    }
    @Override
    public IncomeRankAdapter2.IncomeRankHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType == footerViewType) {
            return new IncomeRankAdapter2.IncomeRankHolder(footerView);
        }else if(viewType == headerViewType) {
            return new IncomeRankAdapter2.IncomeRankHolder(headerView);
        }
        return new IncomeRankAdapter2.IncomeRankHolder(inflateItem(R.layout.income_ranking_item_layout));
    }

    public final boolean isFooterPosition(int position) {
        return hasFooterView() && position == getItemCount() - 1;
    }

    public final View inflateItem(int layoutId) {
        // No parent is given, so the XML root layout params are dropped and RecyclerView supplies
        // defaults.
        return LayoutInflater.from(context).inflate(layoutId, null);
    }

    @Override
    public void onBindViewHolder(IncomeRankAdapter2.IncomeRankHolder holder, int position, List<Object> payloads) {
        // Binds with payloads change nothing; only empty or null payloads rebind the row.
        if (payloads == null || payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        }
    }


}
