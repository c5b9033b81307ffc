/*
 * Shows an order-ranking screen with three pages, one per entry in titles, each an
 * IncomeRankingFragment told which period it shows through a "type" argument (0, 1 or 2). initData
 * must find the views before setupViewPager builds the adapter, because that method uses viewPager
 * and tabLayout. Two controls drive the pager: the TabLayout, and three custom tab rows whose
 * style the page listener restyles. The fragments array and currentIndex are shared so that
 * tapping the row of the page already shown scrolls that page's list to the top instead of
 * switching pages.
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
import com.google.android.material.tabs.TabLayout;

import app.ranking.IncomeRankingFragment;

import java.util.ArrayList;
import java.util.List;

public class OrderRankingActivity extends SwipeBaseHeadActivity implements View.OnClickListener {
    /**
     * Custom tab rows, each a text plus an underline image; index n in their names matches pager
     * position n-1.
     */
    public LinearLayout tab1Layout, tab2Layout, tab3Layout;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public TextView tab1Text, tab2Text, tab3Text;
    public ImageView tab1Line, tab2Line, tab3Line;
    /**
     * Filled in setupViewPager and overwritten by the adapter's instantiateItem, so each slot
     * holds the fragment the pager actually shows.
     */
    public IncomeRankingFragment[] fragments;
    /**
     * Defaults to 0, which matches the pager's first page, because onPageSelected does not fire
     * for the page shown on start.
     */
    public int currentIndex;

    @Override
    public int getLayoutId() {
        return R.layout.activity_income_ranking;
    }

    @Override
    public void initData() {
        // Must run first: setupViewPager dereferences viewPager and tabLayout, which are assigned
        // here.
        initViews();
        setupViewPager();
    }

    @Override
    public void initView() {
        titleBar.setTitleBarText("订单排行");
        titleBar.setTitleBarTextSize(16);
        titleBar.setBackImageView(R.drawable.arrow_return);
        titleBar.setTitleBarTextColor(Color.parseColor("#313133"));
        titleBar.setBackgroundColor(Color.WHITE);
    }

    public String[] titles = new String[]{"本月TOP50", "上月TOP50", "近3个月TOP50"};

    public final void setupViewPager() {
        // A limit of 2 on each side of a three-page pager keeps every page alive, so switching
        // pages does not rebuild a ranking list.
        viewPager.setOffscreenPageLimit(2);
        List<String> titleList = new ArrayList<>();
        final List<IncomeRankingFragment> fragmentList = new ArrayList<>();
        fragments = new IncomeRankingFragment[titles.length];
        for (int i = 0; i < titles.length; i++) {
            titleList.add("" + titles[i]);
            fragments[i] = new IncomeRankingFragment();
            Bundle bundle = new Bundle();
            // The index doubles as the period type, so page 0 gets type 0, page 1 type 1 and page
            // 2 type 2; reordering titles changes which type each title shows.
            bundle.putInt("type", i);
            fragments[i].setArguments(bundle);
            fragmentList.add(fragments[i]);
        }
        for (int i = 0; i < titleList.size(); i++) {
            tabLayout.addTab(tabLayout.newTab().setText(titleList.get(i)));
        }
        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return fragmentList.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragmentList.get(position);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // FragmentPagerAdapter may return a fragment it finds already in the
                // FragmentManager rather than calling getItem, so the array is updated with what
                // it returns and scrollToTop reaches the visible fragment.
                Object item = super.instantiateItem(container, position);
                fragments[position] = (IncomeRankingFragment) item;
                return item;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titleList.get(position);
            }
        };
        viewPager.setAdapter(adapter);
        // Links tab taps and page swipes both ways; the labels come from getPageTitle, so
        // titleList must stay in the same order as fragmentList.
        tabLayout.setupWithViewPager(viewPager);
    }

    public final void initViews() {
        tab1Layout = findViewById(R.id.income_ranking_text_layout1);
        tab1Text = findViewById(R.id.income_ranking_text1);
        tab1Line = findViewById(R.id.income_ranking_line1);
        tab2Layout = findViewById(R.id.income_ranking_text_layout2);
        tab2Text = findViewById(R.id.income_ranking_text2);
        tab2Line = findViewById(R.id.income_ranking_line2);
        tab3Layout = findViewById(R.id.income_ranking_text_layout3);
        tab3Text = findViewById(R.id.income_ranking_text3);
        tab3Line = findViewById(R.id.income_ranking_line3);
        tabLayout = findViewById(R.id.income_ranking_tabLayout);
        viewPager = findViewById(R.id.income_ranking_viewPager);
        tab1Layout.setOnClickListener(this);
        tab2Layout.setOnClickListener(this);
        tab3Layout.setOnClickListener(this);

        // Selected style for the first row, applied here by hand because no page-selected event
        // comes for the initial page.
        tab1Text.setTextColor(Color.parseColor("#313133"));
        tab1Text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        tab1Line.setVisibility(View.VISIBLE);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps currentIndex in step with the pager so onClick can tell a tap on the
                // active row from one on another row.
                currentIndex = position;
                // Every row is first reset to the unselected style and then one is restyled, so
                // only one row looks selected; a position above 2 would leave none selected.
                tab1Text.setTextColor(Color.parseColor("#494A4C"));
                tab2Text.setTextColor(Color.parseColor("#494A4C"));
                tab3Text.setTextColor(Color.parseColor("#494A4C"));
                tab1Text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                tab2Text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                tab3Text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                tab1Line.setVisibility(View.INVISIBLE);
                tab2Line.setVisibility(View.INVISIBLE);
                tab3Line.setVisibility(View.INVISIBLE);
                if (position == 0) {
                    tab1Text.setTextColor(Color.parseColor("#313133"));
                    tab1Text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                    tab1Line.setVisibility(View.VISIBLE);
                } else if (position == 1) {
                    tab2Text.setTextColor(Color.parseColor("#313133"));
                    tab2Text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                    tab2Line.setVisibility(View.VISIBLE);
                } else if (position == 2) {
                    tab3Text.setTextColor(Color.parseColor("#313133"));
                    tab3Text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                    tab3Line.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        // Each case needs setupViewPager to have run, since fragments is null before then.
        switch (view.getId()) {
            case R.id.income_ranking_text_layout1:
                // Tapping the row of the current page scrolls its list to the top; any other tap
                // switches page, and the listener then updates currentIndex and the row styles.
                if (currentIndex == 0) {
                    fragments[0].scrollToTop();
                } else viewPager.setCurrentItem(0);
                break;
            case R.id.income_ranking_text_layout2:
                if (currentIndex == 1) {
                    fragments[1].scrollToTop();
                } else viewPager.setCurrentItem(1);

                break;
            case R.id.income_ranking_text_layout3:
                if (currentIndex == 2) {
                    fragments[2].scrollToTop();
                } else viewPager.setCurrentItem(2);

                break;
        }
    }

}
