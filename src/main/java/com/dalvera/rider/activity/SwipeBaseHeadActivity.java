/*
 * Subclasses override empty hooks instead of lifecycle methods. init runs initView and then
 * initData, onCreate ends with initTitleBar, and setStatusBar ends with two colour hooks. The base
 * class's finishRefresh and finishLoadMore are redirected into the retry and reload chains.
 */
package com.dalvera.rider.activity;

import android.os.Bundle;
import android.view.View;

import com.dalvera.rider.R;

/**
 * Head screen of most pages: BaseHeadActivity's frame with the hooks its subclasses fill in. The
 * title bar is set up after the content, and the retry taps on the error and no-data overlays reach
 * onRetry and onReload.
 */
public abstract class SwipeBaseHeadActivity extends BaseHeadActivity {

    public Bundle savedInstanceState;

    public SwipeBackLayout swipeBackLayout = new SwipeBackLayout();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Stored before super.onCreate, so it is already set for anything that runs inside that
        // call.
        this.savedInstanceState = savedInstanceState;
        super.onCreate(savedInstanceState);
        // Called last, so initTitleBar runs after everything super.onCreate has set up.
        initTitleBar();
    }

    @Override
    public void init() {
        // initView runs first, so views and adapters exist before initData starts requests that
        // fill them.
        initView();
        initData();
    }

    public void initView() {
    }

    public void initData() {
    }

    public void initTitleBar() {
    }

    @Override
    public void initStatusBar() {
    }

    @Override
    public void setStatusBar() {
        // Parent styling runs first, then the two subclass hooks in order, so a subclass colour is
        // applied last.
        super.setStatusBar();
        setStatusBarColor();
        setStatusBarColor2();
    }

    public void setStatusBarColor() {
    }

    public void setStatusBarColor2() {
    }

    /**
     * true gives dark status-bar icons for a light bar, false light icons for a dark bar.
     */
    public void setLightStatusBar(boolean light) {
        View decorView = getWindow().getDecorView();
        int flags = decorView.getSystemUiVisibility();
        if (light) {
            // Only the light-status-bar bit is set or cleared; the other system UI flags are kept.
            decorView.setSystemUiVisibility(flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            decorView.setSystemUiVisibility(flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * For pages that hide the title bar: the btn_back view of their own layout closes the page.
     */
    public void initBackButton() {
        // The layout must contain btn_back; contentView comes from the base class.
        contentView.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void finishRefresh() {
        // finishRefresh reaches onRetryClick through onRetry, and finishLoadMore reaches
        // onEmptyRetryClick through onReload, so overriding any step of a chain changes what its
        // callback does.
        onRetry();
    }

    @Override
    public void finishLoadMore() {
        onReload();
    }

    // 网络错误页点击重试
    public void onRetry() {
        onRetryClick();
    }

    // 无数据页点击重新加载
    public void onReload() {
        onEmptyRetryClick();
    }

    public void onRetryClick() {
    }

    public void onEmptyRetryClick() {
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return swipeBackLayout;
    }

    /**
     * Holds whether the swipe-back gesture is on; pages turn it off where a sideways drag belongs
     * to their own content.
     */
    public static class SwipeBackLayout {
        /**
         * Starts true; each activity owns one instance, which getSwipeBackLayout returns.
         */
        public boolean enableGesture = true;

        public void setEnableGesture(boolean enableGesture) {
            this.enableGesture = enableGesture;
        }
    }
}
