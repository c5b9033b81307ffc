/*
 * Shows order details across three pages (已结束, 未结束 and 取消单 by their titles), each an
 * OrderListFragment given its index as "type", with custom header views restyled whenever the page
 * changes. initData runs bindViews before setupTabs, which needs the pager and tab layout found
 * there. setupTabs also starts selectedDate at the current time, so the first title tap hands
 * DateSelectUtils a real date. A date chosen from the title row becomes the title text and is
 * pushed into every fragment via setDateStart, using the fragments array that the adapter keeps
 * aligned with the attached pages.
 */
package com.dalvera.rider.level;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import androidx.fragment.app.FragmentPagerAdapter;

import com.dalvera.rider.R;
import com.dalvera.rider.activity.SwipeBaseHeadActivity;
import com.dalvera.rider.utils.DateSelectUtils;
import com.google.android.material.tabs.TabLayout;

import app.ranking.OrderListFragment;
import app.util.AppLogger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * 订单数的明细
 *
 */
public class OrderNumListActivity extends SwipeBaseHeadActivity implements View.OnClickListener {

    public ImageView backButton6;
    public LinearLayout titleLayout;
    public TextView titleText;
    public ImageView titleIcon;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public LinearLayout finishLayout;
    public TextView finishText;
    public ImageView finishLine;
    public LinearLayout unfinishLayout;
    public TextView unfinishText;
    public ImageView unfinishLine;
    public LinearLayout cancelLayout;
    public TextView cancelText;
    public ImageView cancelLine;
    /**
     * Set to the current time in setupTabs and replaced by each non-null date chosen from the
     * title. It is passed to DateSelectUtils on every title tap.
     */
    public Calendar selectedDate;   // 当前选中的日期

    /**
     * The index order is shared by the pager positions, the "type" arguments, the header views and
     * the onClick cases: 0 已结束, 1 未结束, 2 取消单.
     */
    public String[] tabTitles = new String[]{"已结束", "未结束", "取消单"};
    public OrderListFragment[] fragments;

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_num_list;
    }

    @Override
    public void initView() {
        titleBar.setVisibility(View.GONE);
    }

    @Override
    public void initData() {
        bindViews();
        setupTabs();
    }

    public final void setupTabs() {

        // new GregorianCalendar already holds the current time, and setTime below moves it to
        // date, an instant taken just after.
        selectedDate = new GregorianCalendar();
        Date date = new Date();
        String s = date.toString(); 	//字符串格式
        Calendar cd = new GregorianCalendar();
        selectedDate.setTime(date);
        AppLogger.logDefault("date.toString()==========" + date.toString());

        // With three pages, a limit of 2 keeps the other two pages created from any position; for
        // example, from page 2 the pager retains pages 0 and 1.
        viewPager.setOffscreenPageLimit(2); // 缓存距离当前tab两个

        final List<String> titles = new ArrayList<>();
        final List<Fragment> fragmentList = new ArrayList<>();
        fragments = new OrderListFragment[tabTitles.length];
        for (int i = 0; i < tabTitles.length; i++) {
            titles.add(tabTitles[i] + "");
            // Every fragment is built up front with its position as "type". getItem below returns
            // these from fragmentList instead of creating new ones.
            fragments[i] = new OrderListFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("type", i);
            fragments[i].setArguments(bundle);
            fragmentList.add(fragments[i]);

        }
        // 循环添加所有TAB
        for (int i = 0; i < titles.size(); i++) {
            tabLayout.addTab(tabLayout.newTab().setText(titles.get(i)));
        }

        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragmentList.get(position);
            }

            @Override
            public int getCount() {
                return fragmentList.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles.get(position);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Keep the array on the fragment actually shown, which may be a restored one.
                Object item = super.instantiateItem(container, position);
                // The restored fragment replaces the array entry. Without this, after a restore,
                // setDateStart would go to the unattached instances made in the loop above.
                fragments[position] = (OrderListFragment) item;
                return item;
            }
        };
        viewPager.setAdapter(adapter);
        // This link makes tab taps and swipes follow each other, with the tab labels taken from
        // getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
    }

    public final void bindViews() {
        backButton6 = (ImageView) findViewById(R.id.order_num_list_back);
        titleLayout = (LinearLayout) findViewById(R.id.order_num_list_title_layout);
        titleText = (TextView) findViewById(R.id.order_num_list_title);
        titleIcon = (ImageView) findViewById(R.id.order_num_list_title_icon);
        tabLayout = (TabLayout) findViewById(R.id.order_num_list_tabLayout);
        viewPager = (ViewPager) findViewById(R.id.order_num_list_viewPager);
        finishLayout = (LinearLayout) findViewById(R.id.order_num_list_finish_layout);
        finishText = (TextView) findViewById(R.id.order_num_list_finish_text);
        finishLine = (ImageView) findViewById(R.id.order_num_list_finish_line);
        unfinishLayout = (LinearLayout) findViewById(R.id.order_num_list_unfinish_layout);
        unfinishText = (TextView) findViewById(R.id.order_num_list_unfinish_text);
        unfinishLine = (ImageView) findViewById(R.id.order_num_list_unfinish_line);
        cancelLayout = (LinearLayout) findViewById(R.id.order_num_list_cancel_layout);
        cancelText = (TextView) findViewById(R.id.order_num_list_cancel_text);
        cancelLine = (ImageView) findViewById(R.id.order_num_list_cancel_line);

        backButton6.setOnClickListener(this);
        titleLayout.setOnClickListener(this);
        finishLayout.setOnClickListener(this);
        unfinishLayout.setOnClickListener(this);
        cancelLayout.setOnClickListener(this);
        // 默认选中 已结束 显示
        finishText.setTextColor(Color.parseColor("#313133"));
        finishText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        finishLine.setVisibility(View.VISIBLE);

        // 设置监听 当viewpager滑动 界面变化
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
                // All headers return to #494A4C at 15sp with hidden underlines before the selected
                // one is highlighted, so only one looks active. A position outside 0–2 leaves all
                // three plain.
                finishText.setTextColor(Color.parseColor("#494A4C"));
                finishText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                unfinishText.setTextColor(Color.parseColor("#494A4C"));
                unfinishText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                cancelText.setTextColor(Color.parseColor("#494A4C"));
                cancelText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                finishLine.setVisibility(View.INVISIBLE);
                unfinishLine.setVisibility(View.INVISIBLE);
                cancelLine.setVisibility(View.INVISIBLE);
                if (position == 0) {
                    finishText.setTextColor(Color.parseColor("#313133"));
                    finishText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                    finishLine.setVisibility(View.VISIBLE);
                } else if (position == 1) {
                    unfinishText.setTextColor(Color.parseColor("#313133"));
                    unfinishText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                    unfinishLine.setVisibility(View.VISIBLE);
                } else if (position == 2) {
                    cancelText.setTextColor(Color.parseColor("#313133"));
                    cancelText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                    cancelLine.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.order_num_list_back:   // 返回
                finish();
                break;
            case R.id.order_num_list_finish_layout: // 已结束
                // Header taps only move the pager; onPageSelected does the restyling.
                viewPager.setCurrentItem(0);
                break;
            case R.id.order_num_list_unfinish_layout: // 未结束
                viewPager.setCurrentItem(1);
                break;
            case R.id.order_num_list_cancel_layout: // 取消单
                viewPager.setCurrentItem(2);
                break;
            case R.id.order_num_list_title_layout: // 时间选择
                // The arrow points up while the date selection is open, and onDismiss turns it
                // back down.
                titleIcon.setImageResource(R.drawable.triangle_up_icon);
                new DateSelectUtils(OrderNumListActivity.this, selectedDate, new DateSelectUtils.DateListener() {
                    @Override
                    public void onDateSelected(Calendar selectedDate) {
                        // A null date leaves the title, the field and the fragments unchanged.
                        if (null != selectedDate) {
                            int year = selectedDate.get(Calendar.YEAR);
                            // Calendar.MONTH counts from 0, hence the +1. There is no zero
                            // padding, so a MONTH of 10 with day 5 shows as "-11-5" followed by
                            // 至今.
                            int month = selectedDate.get(Calendar.MONTH) + 1;
                            int day = selectedDate.get(Calendar.DAY_OF_MONTH);
                            // The parameter hides the field of the same name, so the qualified
                            // this is needed to store the choice; the bare name would only rewrite
                            // the parameter.
                            OrderNumListActivity.this.selectedDate = selectedDate;
                            StringBuilder sb = new StringBuilder();
                            sb.append(year).append("-").append(month).append("-").append(day).append("至今");
                            titleText.setText(sb.toString() + "");
                            // All three pages receive the start date formatted by
                            // DateSelectUtils.formatDate, not only the visible one.
                            for (int i = 0; i < fragments.length; i++) {
                                fragments[i].setDateStart("" + DateSelectUtils.formatDate(selectedDate));
                            }
                        }
                    }

                    @Override
                    public void onDismiss() {
                        titleIcon.setImageResource(R.drawable.triangle_down_icon);
                    }
                });
                break;
        }
    }
}
