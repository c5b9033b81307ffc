/*
 * Shows order history as three swipeable tabs (in progress, finished, cancelled), each backed by
 * its own fragment. initData looks up the TabLayout and ViewPager, then builds the pager.
 * initStatusBar overrides the base activity's earlier status bar colour with the title bar colour.
 */
package com.dalvera.rider.activity;

import android.os.Build;
import android.view.Window;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import androidx.fragment.app.FragmentPagerAdapter;

import com.dalvera.rider.R;
import com.google.android.material.tabs.TabLayout;

import app.order.fragment.CancelOrderFragment;
import app.order.fragment.FinishedOrderFragment;
import app.order.fragment.UnfinishOrderFragment;

import java.util.ArrayList;
import java.util.List;

public class HistoryOrderActivity extends SwipeBaseHeadActivity {


    public TabLayout tabLayout;
    public ViewPager viewPager;
    /**
     * The position of each title must match the fragment added at the same index in
     * setupViewPager, because getPageTitle and getItem both look up by position.
     */
    public String[] tabTitles = new String[]{"\u8fdb\u884c\u4e2d", "\u5df2\u5b8c\u6210", "\u5df2\u53d6\u6d88"};


    public UnfinishOrderFragment inProgressFragment;
    public FinishedOrderFragment completedFragment;
    public CancelOrderFragment cancelledFragment;

    @Override
    public void initStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(getResources().getColor(R.color.titlebar_black_color));
        }
    }

    @Override
    public void initView() {
        titleBar.setTitleBarText("\u5386\u53f2\u8ba2\u5355");

        titleBar.setTitleBarTextColor(0xffffffff);
        titleBar.setBackgroundColor(0xff1c1e29);

    }

    @Override
    public void initData() {
        findViews();
        setupViewPager();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_history_order;
    }

    public final void setupViewPager() {
        inProgressFragment = new UnfinishOrderFragment();
        completedFragment = new FinishedOrderFragment();
        cancelledFragment = new CancelOrderFragment();
        // With three pages, a limit of 2 keeps every fragment alive from any position: on page 0,
        // pages 1 and 2 are both retained.
        viewPager.setOffscreenPageLimit(2);
        final List<String> titles = new ArrayList<>();
        final List<Fragment> fragments = new ArrayList<>();

        for (int i = 0; i < tabTitles.length; i++) {
            titles.add("" + tabTitles[i]);
        }

        fragments.add(inProgressFragment);
        fragments.add(completedFragment);
        fragments.add(cancelledFragment);

        for (int i = 0; i < titles.size(); i++) {
            tabLayout.addTab(tabLayout.newTab().setText(titles.get(i)));
        }

        // The anonymous adapter captures the final title and fragment lists, so its count and
        // titles always track their three entries.
        FragmentPagerAdapter mainPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {


            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles.get(position);
            }
        };
        viewPager.setAdapter(mainPagerAdapter);

        // setupWithViewPager fills the tabs from the adapter's getPageTitle and links swiping with
        // tab selection.
        tabLayout.setupWithViewPager(viewPager);

    }


    public final void findViews() {
        tabLayout = (TabLayout) findViewById(R.id.order_record_tabLayout);
        viewPager = (ViewPager) findViewById(R.id.order_record_viewPager);

    }
}
