/*
 * Shows a three-page swipeable list whose pages are OntimeListFragment instances told apart only
 * by the "type" index each receives, with a row of three custom header views kept in step with the
 * current page. initData runs bindViews before setupTabs because setupTabs dereferences the
 * viewPager and tabLayout that bindViews looks up. The fragments array is shared by the pager
 * adapter, which keeps it pointed at the fragments actually attached, and the title-row click
 * handler, which pushes a chosen start date into every fragment through setDateStart. Tapping a
 * header moves the pager, and each page change restyles the headers.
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

import app.ranking.OntimeListFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 准时达——准时达列表
 */
public class OntimeListActivity extends SwipeBaseHeadActivity implements View.OnClickListener {

    public ImageView backButton5;
    public LinearLayout titleLayout;
    public TextView titleText;
    public ImageView titleIcon;
    public TabLayout tabLayout;
    public LinearLayout firstTabLayout;
    public TextView firstTabText;
    public ImageView firstTabLine;
    public LinearLayout secondTabLayout;
    public TextView secondTabText;
    public ImageView secondTabLine;
    public LinearLayout thirdTabLayout;
    public TextView thirdTabText;
    public ImageView thirdTabLine;
    public ViewPager viewPager;
    /**
     * Null until a date is chosen here. It is passed to DateSelectUtils on each title tap, so
     * after the first choice it receives the last chosen date.
     */
    public Calendar selectedDate; // 当前选中的日期
    /**
     * The order fixes each page's meaning: a title's index is both its pager position and its
     * fragment's "type" argument (0 全部, 1 准时达, 2 超时达), and the three header views and onClick
     * cases assume exactly this order.
     */
    public String[] tabTitles = new String[]{"全部", "准时达","超时达"};
    public OntimeListFragment[]  fragments;

    @Override
    public int getLayoutId() {
        return R.layout.activity_ontime_list;
    }

    @Override
    public void initView() {
        // The base titleBar is hidden because this layout has its own back button and title row,
        // bound in bindViews.
        titleBar.setVisibility(View.GONE);

    }

    @Override
    public void initData() {
        bindViews();
        setupTabs();
    }
    public final void setupTabs() {

        // With three pages, a limit of 2 keeps every page created from any position; for example,
        // from page 0 the pager retains pages 1 and 2.
        viewPager.setOffscreenPageLimit(2); // 缓存距离当前tab两个

        final List<String> titles = new ArrayList<>();
        final List<Fragment> fragmentList = new ArrayList<>();
         fragments = new OntimeListFragment[tabTitles.length];
        for (int i = 0; i < tabTitles.length; i++) {
            titles.add(tabTitles[i] + "");
            // Each fragment gets its position as "type"; for example, the third fragment gets 2.
            // This is the only thing that distinguishes the pages.
            fragments[i] = new OntimeListFragment();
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
                // Without this, after a restore the array would still hold the unattached
                // instances built in the loop above, and setDateStart would reach fragments that
                // are not on screen.
                fragments[position] = (OntimeListFragment) item;
                return item;
            }
        };
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);

    }

    public final void bindViews() {
        backButton5 = (ImageView) findViewById(R.id.ontime_list_back);
        titleLayout = (LinearLayout) findViewById(R.id.ontime_list_title_layout);
        titleText = (TextView) findViewById(R.id.ontime_list_title);
        titleIcon = (ImageView) findViewById(R.id.ontime_list_title_icon);
        tabLayout = (TabLayout) findViewById(R.id.ontime_list_tabLayout);
        firstTabLayout = (LinearLayout) findViewById(R.id.ontime_list_title_layout1);
        firstTabText = (TextView) findViewById(R.id.ontime_list_title_text1);
        firstTabLine = (ImageView) findViewById(R.id.ontime_list_title_line1);
        secondTabLayout = (LinearLayout) findViewById(R.id.ontime_list_title_layout2);
        secondTabText = (TextView) findViewById(R.id.ontime_list_title_text2);
        secondTabLine = (ImageView) findViewById(R.id.ontime_list_title_line2);
        thirdTabLayout = (LinearLayout) findViewById(R.id.ontime_list_title_layout3);
        thirdTabText = (TextView) findViewById(R.id.ontime_list_title_text3);
        thirdTabLine = (ImageView) findViewById(R.id.ontime_list_title_line3);
        viewPager = (ViewPager) findViewById(R.id.ontime_list_viewPager);

        backButton5.setOnClickListener(this);
        titleLayout.setOnClickListener(this);
        firstTabLayout.setOnClickListener(this);
        secondTabLayout.setOnClickListener(this);
        thirdTabLayout.setOnClickListener(this);
        // 默认选中 第一个tab 显示
        firstTabText.setTextColor(Color.parseColor("#313133"));
        firstTabText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        firstTabLine.setVisibility(View.VISIBLE);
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
                // Every header is reset to the plain style and every underline is hidden before
                // the selected one is highlighted, so only one header looks active. A position
                // outside 0–2 leaves all three plain.
                firstTabText.setTextColor(Color.parseColor("#494A4C"));
                firstTabText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                secondTabText.setTextColor(Color.parseColor("#494A4C"));
                secondTabText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                thirdTabText.setTextColor(Color.parseColor("#494A4C"));
                thirdTabText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                firstTabLine.setVisibility(View.INVISIBLE);
                secondTabLine.setVisibility(View.INVISIBLE);
                thirdTabLine.setVisibility(View.INVISIBLE);
                if(position==0){
                    firstTabText.setTextColor(Color.parseColor("#313133"));
                    firstTabText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                    firstTabLine.setVisibility(View.VISIBLE);
                }else if(position==1){
                    secondTabText.setTextColor(Color.parseColor("#313133"));
                    secondTabText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                    secondTabLine.setVisibility(View.VISIBLE);
                }else if(position==2){
                    thirdTabText.setTextColor(Color.parseColor("#313133"));
                    thirdTabText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                    thirdTabLine.setVisibility(View.VISIBLE);
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ontime_list_back: // 返回
                finish();
                break;
            case R.id.ontime_list_title_layout:
                // The arrow points up while the date selection is open, and onDismiss turns it
                // back down.
                titleIcon.setImageResource(R.drawable.triangle_up_icon);
                new DateSelectUtils(OntimeListActivity.this, selectedDate, new DateSelectUtils.DateListener() {
                    @Override
                    public void onDateSelected(Calendar selectedDate) {
                        if (null != selectedDate) {
                            int year = selectedDate.get(Calendar.YEAR);
                            // Calendar.MONTH counts from 0, hence the +1. There is no zero
                            // padding, so a MONTH of 2 with day 7 shows as "-3-7" followed by 至今.
                            int month = selectedDate.get(Calendar.MONTH) + 1;
                            int day = selectedDate.get(Calendar.DAY_OF_MONTH);
                            // The callback parameter hides the field of the same name, so the
                            // qualified this is needed to store the choice; the bare name would
                            // only rewrite the parameter.
                            OntimeListActivity.this.selectedDate = selectedDate;
                            StringBuilder sb = new StringBuilder();
                            sb.append(year).append("-").append(month).append("-").append(day).append("至今");
                            titleText.setText(sb.toString() + "");
                            // All three pages, not just the visible one, receive the start date
                            // formatted by DateSelectUtils.formatDate. A null result skips this
                            // and leaves the title unchanged.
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
            case R.id.ontime_list_title_layout1: // 第一个tab
                // Header taps only move the pager; onPageSelected then does the restyling.
                viewPager.setCurrentItem(0);
                break;
            case R.id.ontime_list_title_layout2: // 第二个tab
                viewPager.setCurrentItem(1);
                break;
            case R.id.ontime_list_title_layout3: // 第三个tab
                viewPager.setCurrentItem(2);
                break;
        }
    }
}
