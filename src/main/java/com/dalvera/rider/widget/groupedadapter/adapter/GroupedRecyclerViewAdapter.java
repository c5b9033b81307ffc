/*
 * Flattens the groups into one list of adapter positions, where each group takes an optional
 * header, its children and an optional footer. Each position is mapped back by walking the groups
 * and subtracting their sizes. That mapping picks the view type, the bind call and the indexes
 * given to the click listeners.
 */
package com.dalvera.rider.widget.groupedadapter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.widget.groupedadapter.holder.BaseViewHolder;

/**
 * 分组列表适配器：每组依次是组头、子项和组尾，子类给出组数、每组子项数、各自的布局和绑定。
 */
public abstract class GroupedRecyclerViewAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    /**
     * View types returned by getItemViewType and passed into onCreateViewHolder to choose which
     * layout to inflate.
     */
    public static final int TYPE_HEADER = 1;
    public static final int TYPE_FOOTER = 2;
    public static final int TYPE_CHILD = 3;

    protected Context mContext;
    private OnHeaderClickListener mOnHeaderClickListener;
    private OnChildClickListener mOnChildClickListener;

    public GroupedRecyclerViewAdapter(Context context) {
        mContext = context;
    }

    public abstract int getGroupCount();

    public abstract int getChildCount(int groupPosition);

    public abstract int getHeaderLayoutId(int groupPosition);

    public abstract int getChildLayoutId(int groupPosition);

    public abstract void bindHeader(BaseViewHolder holder, int groupPosition);

    public abstract void bindChild(BaseViewHolder holder, int groupPosition, int childPosition);

    /**
     * Headers are on for every group by default; override to drop them per group, and child
     * indexes shift to match.
     */
    public boolean hasHeader(int groupPosition) {
        return true;
    }

    public boolean hasFooter(int groupPosition) {
        // A group has a footer exactly when getFooterLayoutId returns a non-zero id for it.
        return getFooterLayoutId(groupPosition) != 0;
    }

    public int getFooterLayoutId(int groupPosition) {
        return 0;
    }

    public void bindFooter(BaseViewHolder holder, int groupPosition) {
    }

    public boolean isHeaderSticky(int position) {
        return false;
    }

    public void setOnHeaderClickListener(OnHeaderClickListener listener) {
        mOnHeaderClickListener = listener;
    }

    public void setOnChildClickListener(OnChildClickListener listener) {
        mOnChildClickListener = listener;
    }

    /**
     * 一组占的条目数：组头、子项、组尾。
     */
    private int countOfGroup(int groupPosition) {
        return (hasHeader(groupPosition) ? 1 : 0) + getChildCount(groupPosition) + (hasFooter(groupPosition) ? 1 : 0);
    }

    @Override
    public int getItemCount() {
        // The total walks every group on each call, so it always follows the subclass's current
        // counts.
        int count = 0;
        for (int i = 0; i < getGroupCount(); i++) {
            count += countOfGroup(i);
        }
        return count;
    }

    /**
     * 把列表位置换成 {组下标, 组内下标}，组内下标计入组头。
     */
    private int[] locate(int position) {
        // E.g. group 0 holds 4 items (header, 2 children, footer) and group 1 holds 3: position 5
        // skips group 0 (5 - 4 = 1) and returns {1, 1}. A position past the end gives {-1, -1}.
        for (int i = 0; i < getGroupCount(); i++) {
            int count = countOfGroup(i);
            if (position < count) {
                return new int[]{i, position};
            }
            position -= count;
        }
        return new int[]{-1, -1};
    }

    @Override
    public int getItemViewType(int position) {
        int[] at = locate(position);
        // Checked before the footer, so a one-item group that has both still shows its header.
        if (hasHeader(at[0]) && at[1] == 0) {
            return TYPE_HEADER;
        }
        // The footer is the group's last slot; e.g. {0, 3} in the 4-item group 0.
        if (hasFooter(at[0]) && at[1] == countOfGroup(at[0]) - 1) {
            return TYPE_FOOTER;
        }
        return TYPE_CHILD;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 布局按第一组取，各组的同类条目共用一种布局
        int layoutId = viewType == TYPE_HEADER ? getHeaderLayoutId(0)
                : viewType == TYPE_FOOTER ? getFooterLayoutId(0) : getChildLayoutId(0);
        return new BaseViewHolder(LayoutInflater.from(mContext).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        int[] at = locate(position);
        final int groupPosition = at[0];
        int type = getItemViewType(position);
        if (type == TYPE_HEADER) {
            bindHeader(holder, groupPosition);
            // The listener field is read at tap time, so setting it after binding still works;
            // groupPosition is fixed when the row is bound.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnHeaderClickListener != null) {
                        mOnHeaderClickListener.onHeaderClick(GroupedRecyclerViewAdapter.this, holder, groupPosition);
                    }
                }
            });
        } else if (type == TYPE_FOOTER) {
            bindFooter(holder, groupPosition);
        } else {
            // Removes the header slot: {1, 1} in a group with a header is child 0.
            final int childPosition = at[1] - (hasHeader(groupPosition) ? 1 : 0);
            bindChild(holder, groupPosition, childPosition);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnChildClickListener != null) {
                        mOnChildClickListener.onChildClick(GroupedRecyclerViewAdapter.this, holder, groupPosition, childPosition);
                    }
                }
            });
        }
    }

    public interface OnHeaderClickListener {
        void onHeaderClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition);
    }

    public interface OnChildClickListener {
        void onChildClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition, int childPosition);
    }
}
