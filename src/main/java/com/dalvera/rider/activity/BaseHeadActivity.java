/*
 * Gives every screen a common shell: a title bar, plus a FrameLayout that holds the subclass's own
 * layout alongside loading, network-error and no-data views built on that same container. onCreate
 * assembles the shell in a fixed order and then hands control to the subclass through init and
 * initStatusBar. Subclasses supply the layout id and may override the two finish callbacks, which
 * do nothing here.
 */
package com.dalvera.rider.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.dalvera.rider.R;
import com.dalvera.rider.widget.LoadingView;
import com.dalvera.rider.widget.NetErrorView;
import com.dalvera.rider.widget.NoDataView;
import com.dalvera.rider.widget.TitleBarView;

import app.listener.LoadMoreFinishListener;
import app.listener.RefreshFinishListener;

public abstract class BaseHeadActivity extends AppCompatActivity implements RefreshFinishListener, LoadMoreFinishListener {

    /**
     * Kept so subclasses can read the bundle inside init; Android passes null on a first creation.
     */
    public Bundle savedState;

    public TitleBarView    titleBar;
    public View            titleBarLine;

    public ViewGroup   contentView;
    public FrameLayout contentLayout;

    public LoadingView    loadingView;
    public NetErrorView netErrorView;
    public NoDataView noDataView;

    /**
     * setStatusBarColor only exists from Lollipop (API 21), hence the version check. The ARGB
     * value's top byte 0x80 makes the bar partly transparent.
     */
    public void setStatusBar(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(0x80666666);
        }

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The status bar is coloured before the common layout is set; onCreate then fills the
        // shared fields in order, so init can rely on all of them.
        super.onCreate(savedInstanceState);
        setStatusBar();
        setContentView(R.layout.activity_common_layout);
        this.savedState = savedInstanceState;

        titleBar = (TitleBarView) findViewById(R.id.common_base_titlebarview);
        titleBarLine = findViewById(R.id.common_base_titlebar_line);

        // 子类的内容布局放入公共容器中
        contentView = (ViewGroup)LayoutInflater.from(this).inflate(getLayoutId(), null);
        contentLayout = (FrameLayout) findViewById(R.id.common_base_framelayout);
        contentLayout.addView(contentView);

        // All three state views are built on contentLayout, so they sit in the same container as
        // contentView.
        LoadingView.LoadingViewBuilder loadingViewBuilder = new LoadingView.LoadingViewBuilder(this,contentLayout);
        loadingViewBuilder.setMessage("\u52a0\u8f7d\u4e2d...");
        loadingView =  loadingViewBuilder.build();

        NetErrorView.NetErrorViewBuilder netErrorViewBuilder = new NetErrorView.NetErrorViewBuilder(this, contentLayout);
        netErrorViewBuilder.setListener(this);
        netErrorView = netErrorViewBuilder.build();

        NoDataView.NoDataViewBuilder noDataViewBuilder = new NoDataView.NoDataViewBuilder(this,contentLayout);
        noDataViewBuilder.setListener(this);
        noDataView = noDataViewBuilder.build();
        noDataView.getLayout().setBackgroundColor(0xffcccccc);

        // init runs after every shared view exists; initStatusBar runs last so it can replace
        // the colour set by setStatusBar.
        init();

        initStatusBar();

    }

    public abstract int getLayoutId();

    public abstract void init();

    public abstract void initStatusBar();

    /**
     * Empty defaults, so a subclass overrides only the callback it needs.
     */
    @Override
    public void finishRefresh() {

    }

    @Override
    public void finishLoadMore() {

    }
}
