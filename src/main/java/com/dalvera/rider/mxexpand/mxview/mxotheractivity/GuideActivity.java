/*
 * Runs a full-screen pager of guide images. initData builds one GuideView per drawable in
 * guideImages and marks only the last page with setShow(false). It then passes the list to
 * GuidePagerAdapter and registers the activity as the page-change listener. onPageSelected hides
 * the indicator row on the last page and shows it on every other page.
 */
package com.dalvera.rider.mxexpand.mxview.mxotheractivity;

import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.dalvera.rider.R;
import com.dalvera.rider.mxexpand.mxhelper.mxbase.BaseActivity;
import com.dalvera.rider.mxexpand.mxview.GuideView;

import app.ui.adapter.GuidePagerAdapter;
import app.util.GeoBitmapUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能模块：引导页
 */
public class GuideActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    public ViewPager viewPager;
    public TextView enterButton;
    public GuidePagerAdapter pagerAdapter;
    public List<View> guideViews;
    public LinearLayout indicatorLayout;
    public List<ImageView> indicatorImages = new ArrayList<>();

    /**
     * The page count comes from this array; the last-page checks in initData and onPageSelected
     * both follow its length.
     */
    public static final int[] guideImages = {
            R.drawable.guide_01,
            R.drawable.guide_02,
            R.drawable.guide_03
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_guide_list;
    }

    @Override
    public void initView() {
        GeoBitmapUtil.onLog("");
    }

    @Override
    public void initData() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        enterButton = (TextView) findViewById(R.id.tv_enter);
        guideViews = new ArrayList<>();
        indicatorLayout = (LinearLayout) findViewById(R.id.linear_view);
        viewPager = (ViewPager) findViewById(R.id.viewpager);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        GuideView view = null;
        for (int i = 0; i < guideImages.length; i++) {
            view = new GuideView(this);
            // Each page's view id equals its index, 0 to 2 for the three drawables.
            view.setId(i);
            view.setDrawables(guideImages[i]);
            // With three images only index 2 gets false, and pages 0 and 1 get true.
            if (i == guideImages.length - 1) {
                view.setShow(false);
            } else {
                view.setShow(true);
            }
            view.setLayoutParams(params);
            guideViews.add(view);
        }

        if (indicatorImages.size() > 0) {
            indicatorImages.get(0).setSelected(true);
        }
        indicatorLayout.setVisibility(View.VISIBLE);
        pagerAdapter = new GuidePagerAdapter(guideViews, this);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // With three pages the last index is 2, so selecting page 2 hides the indicator row and
        // pages 0 and 1 show it.
        if (position == guideViews.size() - 1) {
            indicatorLayout.setVisibility(View.GONE);
        } else {
            indicatorLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}
