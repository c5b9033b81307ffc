/*
 * Feeds a ranked list of shop entries into a RecyclerView, with an optional header row at position
 * 0 and an optional footer row at the end. Item count, view type and every position check depend
 * on whether headerView and footerView are non-null, so a data row's list index is its adapter
 * position minus one when a header exists. onCreateViewHolder wraps the header or footer view as
 * is and inflates the ranking row layout for data rows. onBindViewHolder fills each data row with
 * avatar, name, distance, rank badge and level icon. Under a GridLayoutManager, adjustGridSpan
 * makes header and footer fill a whole row.
 */
package app.level.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvera.rider.R;
import com.dalvera.rider.level.bean.MileageRankBean;

import app.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class IncomeRankAdapter2 extends RecyclerView.Adapter<IncomeRankAdapter2.IncomeRankHolder> {

    /**
     * View type codes that getItemViewType returns and onCreateViewHolder compares against; they
     * must stay distinct or header, footer and data rows would share holders.
     */
    public int normalViewType = 1000;
    public int headerViewType = 1001;
    public int footerViewType = 1002;
    /**
     * Null means no header; while set, every data row sits one position lower.
     */
    public View headerView;
    public View footerView;
    public Context context;
    /**
     * Captured in onAttachedToRecyclerView; adjustGridSpan does nothing while it is null.
     */
    public RecyclerView recyclerView;
    public List<MileageRankBean.ListBean> items=new ArrayList<>();

    public IncomeRankAdapter2(Context context,List<MileageRankBean.ListBean> items) {

        this.context = context;
        // Keeps the caller's list reference, so a null argument leaves items null and getItemCount
        // then counts only header and footer.
        this.items = items;
    }

    public static boolean isHeaderAt(IncomeRankAdapter2 adapter, int position) {
        return adapter.isHeaderPosition(position);
    }

    public static boolean isFooterAt(IncomeRankAdapter2 adapter, int position) {
        return adapter.isFooterPosition(position);
    }

    /**
     * Throws IllegalStateException on a second header. The span lookup is installed before
     * notifyItemInserted(0) so the grid lays the new first row across all columns; if not yet
     * attached, onAttachedToRecyclerView installs it later.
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
                    // Example: with span count 3 and a header, position 0 spans 3 columns and each
                    // data row spans 1.
                    return isHeaderAt(IncomeRankAdapter2.this,position) || isFooterAt(IncomeRankAdapter2.this,position) ? gridLayoutManager.getSpanCount() : 1;
                }
            });
        }
    }

    @Override public int getItemCount() {
        // Example: 5 items plus header and footer give 7 positions: 0 header, 1 to 5 data, 6
        // footer.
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
        // The header is checked first, so with an empty list and both views set, position 0 is the
        // header and position 1 the footer.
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
            // Only the first RecyclerView attached is stored; exceptions from the span setup are
            // printed and swallowed.
            if(recyclerView == null && recyclerView != attachedRecyclerView) {
                recyclerView = attachedRecyclerView;
            }
            adjustGridSpan();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBindViewHolder(IncomeRankHolder holder, int position) {
        // Header and footer views arrive already built, so only data rows are filled here.
        if(!isHeaderPosition(position) && !isFooterPosition(position)){
            if(hasHeaderView()){
                // Adapter position to list index: position 3 with a header reads items.get(2).
                position--;
            }
            ImageLoader.loadAvatar(context,holder.shopImage,items.get(position).getShops_photo());
            holder.nameText.setText(""+items.get(position).getShops_name());
            holder.moneyText.setText(items.get(position).getDistance_total()+items.get(position).getDistance_unit());
            int my_rank=items.get(position).getRank();
            // Ranks 1 to 3 show an image badge instead of the number; every branch sets both
            // visibilities because holders are recycled between ranks.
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
            // A null or empty level leaves the icon the recycled holder last showed; a non-numeric
            // level makes Integer.parseInt throw NumberFormatException.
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
            return new IncomeRankHolder(footerView);
        }else if(viewType == headerViewType) {
            return new IncomeRankHolder(headerView);
        }
        return new IncomeRankHolder(inflateItem(R.layout.income_ranking_item_layout));
    }

    public final boolean isFooterPosition(int position) {
        return hasFooterView() && position == getItemCount() - 1;
    }

    public final View inflateItem(int layoutId) {
        // Inflated without a parent, so the XML root's layout params are not applied and
        // RecyclerView gives default ones.
        return LayoutInflater.from(context).inflate(layoutId, null);
    }

    @Override
    public void onBindViewHolder(IncomeRankHolder holder, int position, List<Object> payloads) {
        // A bind that carries payloads leaves the row unchanged; only full binds reach the
        // two-argument onBindViewHolder.
        if (payloads == null || payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        }
    }



    public static class IncomeRankHolder extends RecyclerView.ViewHolder
    {
        public TextView rankText ;
        public ImageView rankIcon ;
        public ImageView shopImage ;
        public TextView nameText ;
        public ImageView levelIcon ;
        public TextView moneyText ;
        /**
         * Header and footer views may lack these ids, leaving the fields null; that is harmless
         * since only data rows are bound.
         */
        public IncomeRankHolder(View itemView) {
            super(itemView);
            rankText = (TextView) itemView.findViewById(R.id.income_ranking_item_sort_tv);
            rankIcon = (ImageView)itemView.findViewById(R.id.income_ranking_item_sort_icon);
            shopImage = (ImageView)itemView.findViewById(R.id.income_ranking_item_icon);
            nameText =  (TextView)itemView.findViewById(R.id.income_ranking_item_name);
            levelIcon =  (ImageView)itemView.findViewById(R.id.income_ranking_item_level);
            moneyText =  (TextView)itemView.findViewById(R.id.income_ranking_item_money);
        }

    }

}
