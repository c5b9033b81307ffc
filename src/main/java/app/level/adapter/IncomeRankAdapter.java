/*
 * Shows an income ranking in a RecyclerView, with an optional header row before the ranked entries
 * and a footer slot after them. getItemCount, getItemViewType and the position checks share one
 * layout: header at position 0, entries next, footer last, so binding moves the adapter position
 * back by one when a header exists. When attached to a grid, a span lookup makes the header and
 * footer cover a whole row; addHeaderView refreshes that lookup and announces the new row at
 * position 0. Entry rows show the shop avatar, name, total money, a rank badge and a level icon.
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
import com.dalvera.rider.level.bean.IncomeRankBean;

import app.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 收入榜单加载
 */
public class IncomeRankAdapter extends RecyclerView.Adapter<IncomeRankAdapter2.IncomeRankHolder> {
    public Context context;
    /**
     * View type codes returned by getItemViewType and used by onCreateViewHolder to choose which
     * view a holder wraps.
     */
    public int TYPE_ITEM = 1000;
    public int TYPE_HEADER = 1001;
    public int TYPE_FOOTER = 1002;
    public List<IncomeRankBean.RankBean> rankList = new ArrayList<>();
    public View headerView;
    public View footerView;
    /**
     * Set on first attach; updateSpanSizeLookup does nothing while it is null.
     */
    public RecyclerView recyclerView;

    public IncomeRankAdapter(Context context, List<IncomeRankBean.RankBean> rankList) {
        this.context = context;
        this.rankList = rankList;
    }

    /**
     * 是否位头部
     */
    public static boolean isHeaderAt(IncomeRankAdapter adapter, int position) {
        // Static helpers that let the span lookup's anonymous class ask this adapter about a
        // position.
        return adapter.isHeaderPosition(position);
    }

    /**
     * 是否位尾部
     */
    public static boolean isFooterAt(IncomeRankAdapter adapter, int position) {
        return adapter.isFooterPosition(position);
    }


    /**
     * 添加headerview
     */
    public void addHeaderView(View headerView) {
        // Only one header is allowed; a second call throws IllegalStateException instead of
        // replacing the first.
        if (hasHeader()) {
            throw new IllegalStateException("hearview has already exists!");
        } else {
            // The header spans the full width and takes its own height.
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            headerView.setLayoutParams(params);
            this.headerView = headerView;
            // The span lookup is refreshed before notifyItemInserted(0), so by the time the grid
            // lays out the new row at position 0 it already counts as full width; existing entries
            // shift down by one.
            updateSpanSizeLookup();
            notifyItemInserted(0);
        }
    }


    /**
     * 是否已经有头部
     */
    public final boolean hasHeader() {
        return headerView != null;
    }

    /**
     * Installs a grid span lookup that gives header and footer positions every column and each
     * entry one column. With a span count of 2 and a header, position 0 takes 2 columns and
     * positions 1 onward take 1. Layout managers other than GridLayoutManager are left as they
     * are.
     */
    public final void updateSpanSizeLookup() {
        if (recyclerView == null) {
            return;
        }
        final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            gridLayoutManager.getSpanSizeLookup();

            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // The header and footer checks run each time a span is asked for, so they
                    // follow the current header and footer state.
                    if (isHeaderAt(IncomeRankAdapter.this, position) || isFooterAt(IncomeRankAdapter.this, position)) {
                        return ((GridLayoutManager) layoutManager).getSpanCount();
                    }
                    return 1;
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // Entries plus one slot each for a footer and a header; five entries with a header give 6.
        int count = rankList == null ? 0 : rankList.size();
        if (footerView != null) {
            count++;
        }
        if (headerView != null) {
            count++;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {

        if (isHeaderPosition(position)) {
            return TYPE_HEADER;
        } else if (isFooterPosition(position)) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

    /**
     * Stores the first RecyclerView this adapter is attached to, then installs the span lookup.
     * Any exception is caught and printed so attaching never fails because of it.
     */
    @Override
    public void onAttachedToRecyclerView(final RecyclerView recyclerView) {

        try {
            if (this.recyclerView == null) {
                if (this.recyclerView != recyclerView) {
                    this.recyclerView = recyclerView;
                }
            }
            updateSpanSizeLookup();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onBindViewHolder(IncomeRankAdapter2.IncomeRankHolder holder, int position) {


        //判断是否是头部，尾部
        if (isHeaderPosition(position) || isFooterPosition(position)) {
            return;
        }

        // Turns the adapter position into a list index: with a header, position 3 reads rankList
        // index 2.
        if (hasHeader()) {
            position = position - 1;
        }


        ImageLoader.loadAvatar(context, holder.shopImage, rankList.get(position).getShops_photo());


        holder.nameText.setText("" + rankList.get(position).getShops_name());
        holder.moneyText.setText("¥ " + rankList.get(position).getMoney_total());
        int rankNum = rankList.get(position).getRank();
        // Ranks 1 to 3 show a medal image and hide the number; any other rank hides the image and
        // shows the number. Both views' visibility is set in each branch because holders are
        // recycled.
        if (rankNum == 1) {
            holder.rankText.setVisibility(View.GONE);
            holder.rankIcon.setVisibility(View.VISIBLE);
            holder.rankIcon.setImageResource(R.drawable.ranking_level_icon_num1);
        } else if (rankNum == 2) {
            holder.rankText.setVisibility(View.GONE);
            holder.rankIcon.setVisibility(View.VISIBLE);
            holder.rankIcon.setImageResource(R.drawable.ranking_level_icon_num2);
        } else if (rankNum == 3) {
            holder.rankText.setVisibility(View.GONE);
            holder.rankIcon.setVisibility(View.VISIBLE);
            holder.rankIcon.setImageResource(R.drawable.ranking_level_icon_num3);
        } else {
            holder.rankText.setText(rankNum + "");
            holder.rankText.setVisibility(View.VISIBLE);
            holder.rankIcon.setVisibility(View.GONE);
        }


        // The level arrives as a string and is parsed only when non-empty; a non-numeric value
        // makes parseInt throw a NumberFormatException.
        if (!TextUtils.isEmpty(rankList.get(position).getLevel())) {
            int level = Integer.parseInt(rankList.get(position).getLevel());

            // Levels 1 to 7 map to their own icon, levels above 7 use the level-7 icon, and 0 or
            // negative levels use the level-1 icon. For example, 9 shows level 7 and 0 shows level
            // 1.
            if (level == 1) {
                holder.levelIcon.setImageResource(R.drawable.ranking_level_1);
            } else if (level == 2) {
                holder.levelIcon.setImageResource(R.drawable.ranking_level_2);
            } else if (level == 3) {
                holder.levelIcon.setImageResource(R.drawable.ranking_level_3);
            } else if (level == 4) {
                holder.levelIcon.setImageResource(R.drawable.ranking_level_4);
            } else if (level == 5) {
                holder.levelIcon.setImageResource(R.drawable.ranking_level_5);
            } else if (level == 6) {
                holder.levelIcon.setImageResource(R.drawable.ranking_level_6);
            } else if (level == 7) {
                holder.levelIcon.setImageResource(R.drawable.ranking_level_7);
            } else if (level > 7) {
                holder.levelIcon.setImageResource(R.drawable.ranking_level_7);
            } else {
                holder.levelIcon.setImageResource(R.drawable.ranking_level_1);
            }
        }


    }

    @Override
    public void onBindViewHolder(IncomeRankAdapter2.IncomeRankHolder holder, int position, List<Object> payloads) {

        // When payloads are present the holder is left as it is, so a partial change does no
        // rebinding; with none, the base class delegates to the full two-argument bind.
        if (payloads != null && !payloads.isEmpty()) {

            return;

        } else {
            super.onBindViewHolder(holder, position, payloads);
        }

    }

    /**
     * 是否是尾部
     */
    public boolean hasFooter() {
        return footerView != null;
    }

    /**
     * 是否是头部
     */
    public final boolean isHeaderPosition(int position) {
        // Only position 0, and only while a header exists.
        return hasHeader() && position == 0;
    }

    @Override
    public IncomeRankAdapter2.IncomeRankHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        //如果是尾部或者是头部
        if (viewType == TYPE_FOOTER) {
            return new IncomeRankAdapter2.IncomeRankHolder(footerView);
        } else if (viewType == TYPE_HEADER) {
            return new IncomeRankAdapter2.IncomeRankHolder(headerView);
        }

        return new IncomeRankAdapter2.IncomeRankHolder(inflateItemView(R.layout.income_ranking_item_layout));
    }

    /**
     * 是否是尾部
     */
    public final boolean isFooterPosition(int position) {
        // The last position counts as the footer only when a footer view exists.
        return hasFooter() && position == getItemCount() - 1;
    }


    /**
     * 加载布局
     */
    public final View inflateItemView(int layoutId) {
        // Inflates the layout without a parent; RecyclerView attaches the returned view itself.
        return LayoutInflater.from(context).inflate(layoutId, null);
    }


}
