/*
 * Shows three income leaderboards in a ViewPager, one IncomeRankFragment per entry in titles, each
 * given a "type" argument equal to its index. A custom header row of three text-and-underline
 * pairs tracks the pager. Tapping a header switches to that page, or, if that page is already
 * current, scrolls its fragment to the top. onPageSelected restyles the headers and records
 * currentIndex. initData calls bindViews before setupViewPager because the pager setup uses the
 * viewPager and tabLayout that bindViews looks up.
 */
package com.dalvera.rider.level;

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

import app.ranking.IncomeRankFragment;

import com.dalvera.rider.R;
import com.dalvera.rider.activity.SwipeBaseHeadActivity;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 收入排行
 */
public class IncomeRankingActivity extends SwipeBaseHeadActivity implements View.OnClickListener {

    public LinearLayout rankingLayout1;
    public TextView rankingText1;
    public ImageView rankingLine1;
    public LinearLayout rankingLayout2;
    public TextView rankingText2;
    public ImageView rankingLine2;
    public LinearLayout rankingLayout3;
    public TextView rankingText3;
    public ImageView rankingLine3;

    public TabLayout tabLayout;
    public ViewPager viewPager;
    /**
     * The page last reported by onPageSelected. It starts at 0, matching the pager's first page,
     * so a tap on the first header before any swipe scrolls it to the top.
     */
    public int currentIndex;

    /**
     * The number of entries fixes how many pages and tabs are built, and their order gives each
     * fragment its type index.
     */
    public String[] titles = {"本月TOP50", "上月TOP50", "近3个月TOP50"};
    /**
     * Fragments indexed by pager position. They are created in setupViewPager and replaced in
     * instantiateItem by whichever instance the pager actually uses.
     */
    public IncomeRankFragment[] pages;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.income_ranking_text_layout1:
                if (currentIndex == 0) {
                    //置顶
                    pages[0].scrollToTop();
                    return;
                }
                // setCurrentItem triggers onPageSelected, which updates currentIndex and the
                // header styling.
                viewPager.setCurrentItem(0);
                break;
            case R.id.income_ranking_text_layout2:
                if (currentIndex == 1) {
                    //置顶
                    pages[1].scrollToTop();
                    return;
                }
                viewPager.setCurrentItem(1);
                break;
            case R.id.income_ranking_text_layout3:
                if (currentIndex == 2) {
                    //置顶
                    pages[2].scrollToTop();
                    return;
                }
                viewPager.setCurrentItem(2);
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_income_ranking;
    }

    @Override
    public void initData() {
        bindViews();
        setupViewPager();
    }

    @Override
    public void initView() {
        //自定义标题
        titleBar.setTitleBarText("收入排行");
        titleBar.setTitleBarTextSize(16);
        titleBar.setBackImageView(R.drawable.arrow_return);
        // ARGB colours: a dark grey title on a white bar.
        titleBar.setTitleBarTextColor(0xFF313133);
        titleBar.setBackgroundColor(0xFFFFFFFF);
    }

    public final void setupViewPager() {
        // With three pages, a limit of 2 on each side keeps every page attached whichever page is
        // shown.
        viewPager.setOffscreenPageLimit(2);
        List<String> titleList = new ArrayList<>();
        final List<Fragment> fragmentList = new ArrayList<>();
        pages = new IncomeRankFragment[titles.length];

        for (int i = 0; i < titles.length; i++) {
            titleList.add(titles[i] + "");
            pages[i] = new IncomeRankFragment();
            Bundle bundle1 = new Bundle();
            // Each fragment gets its index as "type", so type 0 is 本月TOP50 and type 2 is
            // 近3个月TOP50.
            bundle1.putInt("type", i);
            pages[i].setArguments(bundle1);
            fragmentList.add(pages[i]);
        }
        // 把Tab标签加到TabLayout当中去
        for (String title : titleList) {
            // setupWithViewPager later clears these tabs and rebuilds them from getPageTitle, so
            // the final labels come from titleList either way.
            tabLayout.addTab(tabLayout.newTab().setText(title));
        }
        FragmentPagerAdapter pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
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
                return titleList.get(position);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The pager may hand back a restored fragment, so pages[] tracks the one in use.
                Object item = super.instantiateItem(container, position);
                pages[position] = (IncomeRankFragment) item;
                return item;
            }
        };
        viewPager.setAdapter(pagerAdapter);
        // Binding the TabLayout to the pager keeps tab selection and page swipes in step.
        tabLayout.setupWithViewPager(viewPager);
    }

    public final void bindViews() {
        //bindViews
        rankingLayout1 = (LinearLayout) findViewById(R.id.income_ranking_text_layout1);
        rankingText1 = (TextView) findViewById(R.id.income_ranking_text1);
        rankingLine1 = (ImageView) findViewById(R.id.income_ranking_line1);
        rankingLayout2 = (LinearLayout) findViewById(R.id.income_ranking_text_layout2);
        rankingText2 = (TextView) findViewById(R.id.income_ranking_text2);
        rankingLine2 = (ImageView) findViewById(R.id.income_ranking_line2);
        rankingLayout3 = (LinearLayout) findViewById(R.id.income_ranking_text_layout3);
        rankingText3 = (TextView) findViewById(R.id.income_ranking_text3);
        rankingLine3 = (ImageView) findViewById(R.id.income_ranking_line3);

        tabLayout = (TabLayout) findViewById(R.id.income_ranking_tabLayout);
        viewPager = (ViewPager) findViewById(R.id.income_ranking_viewPager);

        rankingLayout1.setOnClickListener(this);
        rankingLayout2.setOnClickListener(this);
        rankingLayout3.setOnClickListener(this);

        // The first header is styled as selected here because the pager does not call
        // onPageSelected for its starting page.
        rankingText1.setTextColor(0xFF313133);
        rankingText1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        rankingLine1.setVisibility(View.VISIBLE);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // All three headers are reset to grey, 15sp and a hidden underline, and then only
                // the selected one is set to the darker colour, 18sp and a visible underline.
                currentIndex = position;
                rankingText1.setTextColor(0xFF494A4C);
                rankingText2.setTextColor(0xFF494A4C);
                rankingText3.setTextColor(0xFF494A4C);
                rankingText1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                rankingText2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                rankingText3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                rankingLine1.setVisibility(View.INVISIBLE);
                rankingLine2.setVisibility(View.INVISIBLE);
                rankingLine3.setVisibility(View.INVISIBLE);
                if (position == 0) {
                    rankingText1.setTextColor(0xFF313133);
                    rankingText1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                    rankingLine1.setVisibility(View.VISIBLE);
                } else if (position == 1) {
                    rankingText2.setTextColor(0xFF313133);
                    rankingText2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                    rankingLine2.setVisibility(View.VISIBLE);
                } else if (position == 2) {
                    rankingText3.setTextColor(0xFF313133);
                    rankingText3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                    rankingLine3.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

}
