// Stand-in for SmartRefreshLayout 1.0.x (library not served): a FrameLayout around one content view; autoRefresh() or a
// pull down at the content's top refreshes, a pull up at its bottom (or, with auto load more, a scroll to the bottom of
// a full list) loads more, each with its header or footer shown and the content moved aside until
// finishRefresh()/finishLoadMore().
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreater;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreater;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout, ViewTreeObserver.OnScrollChangedListener {

    protected static DefaultRefreshHeaderCreater sHeaderCreater;
    protected static DefaultRefreshFooterCreater sFooterCreater;

    protected OnRefreshListener mRefreshListener;
    protected OnLoadMoreListener mLoadMoreListener;
    protected boolean mEnableRefresh = true;
    protected boolean mEnableLoadMore = true;
    protected boolean mEnableAutoLoadMore = true;
    protected boolean mEnableLoadMoreWhenContentNotFull = true;
    protected boolean mNoMoreData;
    protected boolean mRefreshing;
    protected boolean mLoading;
    protected int[] mPrimaryColorsId;
    protected View mHeader;
    protected View mFooter;
    protected float mDownY;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void setDefaultRefreshHeaderCreater(DefaultRefreshHeaderCreater creater) {
        sHeaderCreater = creater;
    }

    public static void setDefaultRefreshFooterCreater(DefaultRefreshFooterCreater creater) {
        sFooterCreater = creater;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mHeader == null && sHeaderCreater != null) {
            // In this stub edges come only from the static creators; a header or footer given as a
            // child in the layout is taken as content, unlike SmartRefreshLayout, which uses it as
            // the edge.
            mHeader = addEdge(sHeaderCreater.createRefreshHeader(getContext(), this).getView(), Gravity.TOP, mRefreshing);
        }
        if (mFooter == null && sFooterCreater != null) {
            mFooter = addEdge(sFooterCreater.createRefreshFooter(getContext(), this).getView(), Gravity.BOTTOM, mLoading);
        }
        getViewTreeObserver().addOnScrollChangedListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(this);
        super.onDetachedFromWindow();
    }

    /** Auto load more: a full list scrolled to its bottom loads the next page. */
    @Override
    public void onScrollChanged() {
        View content = getContent();
        if (mEnableAutoLoadMore && content != null && canScroll(content, -1)) {
            loadMoreAtBottom(content);
        }
    }

    private void loadMoreAtBottom(View content) {
        if (mLoadMoreListener != null && mEnableLoadMore && !mNoMoreData && !mRefreshing && !mLoading
                && !canScroll(content, 1)) {
            mLoading = true;
            showEdge(mFooter, true, -1);
            mLoadMoreListener.onLoadMore(this);
        }
    }

    private View addEdge(View edge, int gravity, boolean shown) {
        if (mPrimaryColorsId != null && mPrimaryColorsId.length > 0) {
            // In this stub only the first colour becomes the edge's background, and only when the
            // edge is added; SmartRefreshLayout also hands the colours to its header and footer
            // through setPrimaryColors, at any time.
            edge.setBackgroundColor(getResources().getColor(mPrimaryColorsId[0], null));
        }
        edge.setVisibility(shown ? VISIBLE : INVISIBLE);
        addView(edge, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, gravity));
        return edge;
    }

    /** The first child that is neither header nor footer. */
    protected View getContent() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mHeader && child != mFooter) {
                return child;
            }
        }
        return null;
    }

    /** Moves the content down by the header's height, up by the footer's, or back (edge null). */
    private void showEdge(View edge, boolean shown, int direction) {
        if (edge != null) {
            edge.setVisibility(shown ? VISIBLE : INVISIBLE);
            edge.bringToFront();
        }
        View content = getContent();
        if (content != null) {
            // In this stub the content jumps by the edge's full height with no animation and does
            // not follow the finger during a pull, as it does in SmartRefreshLayout.
            content.setTranslationY(shown && edge != null ? direction * edge.getHeight() : 0);
        }
    }

    private static boolean canScroll(View view, int direction) {
        if (view.getVisibility() != VISIBLE) {
            return false;
        }
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (canScroll(group.getChildAt(i), direction)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Watches every touch, also one the content takes, for a pull; the layout keeps a touch no child took. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handled = super.dispatchTouchEvent(ev);
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
            return true;
        }
        View content = getContent();
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && content != null && !mRefreshing && !mLoading) {
            float dy = ev.getY() - mDownY;
            int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop() * 3;
            if (dy > slop && mRefreshListener != null && !canScroll(content, -1)) {
                autoRefresh();
            } else if (dy < -slop && (mEnableLoadMoreWhenContentNotFull || canScroll(content, -1))) {
                loadMoreAtBottom(content);
            }
        }
        return handled;
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        return this;
    }

    /** Shows the header at once and calls the refresh listener once the layout's queue runs it. */
    public boolean autoRefresh() {
        if (mRefreshing || mLoading || !mEnableRefresh) {
            return false;
        }
        mRefreshing = true;
        showEdge(mHeader, true, 1);
        post(new Runnable() {
            @Override
            public void run() {
                if (mRefreshing && mRefreshListener != null) {
                    mRefreshListener.onRefresh(SmartRefreshLayout.this);
                }
            }
        });
        return true;
    }

    public SmartRefreshLayout finishRefresh() {
        if (mRefreshing) {
            mRefreshing = false;
            showEdge(mHeader, false, 1);
        }
        return this;
    }

    public SmartRefreshLayout finishLoadMore() {
        if (mLoading) {
            mLoading = false;
            showEdge(mFooter, false, -1);
        }
        return this;
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    public SmartRefreshLayout setNoMoreData(boolean noMoreData) {
        // In this stub the flag only stops loading more and the footer shows no no-more-data
        // state, where SmartRefreshLayout also tells its footer.
        mNoMoreData = noMoreData;
        return this;
    }

    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        mEnableLoadMore = enabled;
        return this;
    }

    public SmartRefreshLayout setEnableAutoLoadMore(boolean enabled) {
        mEnableAutoLoadMore = enabled;
        return this;
    }

    public SmartRefreshLayout setEnableLoadMoreWhenContentNotFull(boolean enabled) {
        mEnableLoadMoreWhenContentNotFull = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setPrimaryColorsId(int... primaryColorId) {
        mPrimaryColorsId = primaryColorId;
        return this;
    }
}
