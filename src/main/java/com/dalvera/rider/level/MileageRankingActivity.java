/*
 * Shows three mileage ranking lists in a ViewPager, one MileageRankFragment per entry in
 * tabTitles, each given its index as the "type" argument. setupTabs builds the fragments and a
 * pager adapter, and initViews wires three custom header labels whose highlight follows
 * onPageSelected through currentIndex. Tapping a label switches pages, or scrolls that page's list
 * to the top when it is already shown, which needs the fragments array to point at the live
 * fragment instances. initViews must run before setupTabs, which uses the pager and tab layout it
 * binds.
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

import com.dalvera.rider.R;
import com.dalvera.rider.activity.SwipeBaseHeadActivity;
import com.google.android.material.tabs.TabLayout;

import app.ranking.MileageRankFragment;

import java.util.ArrayList;
import java.util.List;

public class MileageRankingActivity extends SwipeBaseHeadActivity implements View.OnClickListener {

    public LinearLayout layout1;
    public TextView text1;
    public ImageView line1;
    public LinearLayout layout2;
    public TextView text2;
    public ImageView line2;
    public LinearLayout layout3;
    public TextView text3;
    public ImageView line3;
    public TabLayout tabLayout;
    public ViewPager viewPager;

    /**
     * Index of the selected page; it starts at 0, matching the first label highlighted in
     * initViews.
     */
    public int currentIndex;
    /**
     * One fragment per page, indexed like tabTitles; instantiateItem keeps each slot pointing at
     * the instance the pager actually shows.
     */
    public MileageRankFragment[] fragments;
    public String[] tabTitles = {"今日TOP50", "本月TOP50", "总TOP50"};

    @Override
    public void initView() {
        titleBar.setTitleBarText("里程排行");
        titleBar.setTitleBarTextSize(16);
        titleBar.setBackImageView(R.drawable.arrow_return);
        titleBar.setTitleBarTextColor(0xff323232);
        titleBar.setBackgroundColor(0xffffffff);
    }

    @Override
    public void initData() {
        initViews();
        setupTabs();
    }

    public final void setupTabs() {
        // With three pages, a limit of 2 keeps the other two alive from any position, so no page
        // is torn down when another is selected.
        viewPager.setOffscreenPageLimit(2);
        List<Fragment> fragmentList = new ArrayList<>();
        final List<String> titles = new ArrayList<>();
        fragments = new MileageRankFragment[tabTitles.length];
        for (int i = 0; i < tabTitles.length; i++) {
            titles.add("" + tabTitles[i]);
            fragments[i] = new MileageRankFragment();
            Bundle bundle = new Bundle();
            // Each fragment receives its position as "type": 0, 1 or 2 in the order of tabTitles.
            bundle.putInt("type", i);
            fragments[i].setArguments(bundle);
            fragmentList.add(fragments[i]);
        }
        for (int i = 0; i < titles.size(); i++) {
            tabLayout.addTab(tabLayout.newTab().setText(titles.get(i)));
        }

        // getItem is only asked for fragments the FragmentManager does not already hold; after a
        // restore, the existing instances are reused instead.
        FragmentPagerAdapter fragmentAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return fragmentList.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragmentList.get(position);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles.get(position);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The superclass may return a fragment restored by the FragmentManager rather than
                // one from getItem; storing it here lets onClick call scrollToTop on the visible
                // instance.
                Object item = super.instantiateItem(container, position);
                fragments[position] = (MileageRankFragment) item;
                return item;
            }
        };

        viewPager.setAdapter(fragmentAdapter);
        // Links tab selection and swiping to the same pager position.
        tabLayout.setupWithViewPager(viewPager);
    }



    public final void initViews() {
        layout1 = (LinearLayout) findViewById(R.id.mileage_ranking_text_layout1);
        text1 = (TextView) findViewById(R.id.mileage_ranking_text1);
        line1 = (ImageView) findViewById(R.id.mileage_ranking_line1);
        layout2 = (LinearLayout) findViewById(R.id.mileage_ranking_text_layout2);
        text2 = (TextView) findViewById(R.id.mileage_ranking_text2);
        line2 = (ImageView) findViewById(R.id.mileage_ranking_line2);
        layout3 = (LinearLayout) findViewById(R.id.mileage_ranking_text_layout3);
        text3 = (TextView) findViewById(R.id.mileage_ranking_text3);
        line3 = (ImageView) findViewById(R.id.mileage_ranking_line3);
        tabLayout = (TabLayout) findViewById(R.id.mileage_ranking_tabLayout);
        viewPager = (ViewPager) findViewById(R.id.mileage_ranking_viewPager);

        layout1.setOnClickListener(this);
        layout2.setOnClickListener(this);
        layout3.setOnClickListener(this);


        // Starts with the first label in the selected style, because onPageSelected is not called
        // for the initial page.
        text1.setTextColor(0xff313133);
        text1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        line1.setVisibility(View.VISIBLE);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentIndex = position;

                // Every label is first reset to the unselected style, then only the one matching
                // the new position is raised to 18sp with its underline shown; a position outside
                // 0 to 2 would leave all three reset.
                text1.setTextColor(0xff494a4c);
                text2.setTextColor(0xff494a4c);
                text3.setTextColor(0xff494a4c);
                text1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                text2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                text3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);

                // INVISIBLE rather than GONE keeps each underline's space, so the labels do not
                // shift when the selection moves.
                line1.setVisibility(View.INVISIBLE);
                line2.setVisibility(View.INVISIBLE);
                line3.setVisibility(View.INVISIBLE);

                if (position == 0) {
                    text1.setTextColor(0xff313133);
                    text1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                    line1.setVisibility(View.VISIBLE);
                } else if (position == 1) {
                    text2.setTextColor(0xff313133);
                    text2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                    line2.setVisibility(View.VISIBLE);
                } else if (position == 2) {
                    text3.setTextColor(0xff313133);
                    text3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                    line3.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_mileage_ranking;
    }

    @Override
    public void onClick(View v) {
        //点击当前标签时列表回到顶部，否则切换标签
        switch (v.getId()) {
            case R.id.mileage_ranking_text_layout1:
                if (currentIndex == 0) {
                    // fragments[0] is filled in setupTabs during initData, before any tap can
                    // reach this handler.
                    fragments[0].scrollToTop();
                } else {
                    // setCurrentItem leads to onPageSelected, which updates currentIndex and the
                    // label styles.
                    viewPager.setCurrentItem(0);
                }
                break;
            case R.id.mileage_ranking_text_layout2:
                if (currentIndex == 1) {
                    fragments[1].scrollToTop();
                } else {
                    viewPager.setCurrentItem(1);
                }
                break;
            case R.id.mileage_ranking_text_layout3:
                if (currentIndex == 2) {
                    fragments[2].scrollToTop();
                } else {
                    viewPager.setCurrentItem(2);
                }
                break;
        }
    }
}
