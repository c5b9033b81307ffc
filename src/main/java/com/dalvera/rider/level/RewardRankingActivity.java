/*
 * Hosts three ranking pages in a ViewPager, each a RewardRankingFragment that gets its page index
 * through the "type" argument, above a row of three custom header tabs and a TabLayout bound to
 * the same pager. Page changes restyle the headers so only the selected one is large, dark and
 * underlined, and record currentIndex. Tapping a header either switches to its page or, if that
 * page is already current, scrolls its fragment back to the top.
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

import app.ranking.RewardRankingFragment;

import java.util.ArrayList;
import java.util.List;

public class RewardRankingActivity extends SwipeBaseHeadActivity implements View.OnClickListener {

    /**
     * Header views, one text and underline pair per page, in page order 0, 1, 2.
     */
    private LinearLayout yesterdayLayout;
    private TextView yesterdayText;
    private ImageView yesterdayLine;
    private LinearLayout monthLayout;
    private TextView monthText;
    private ImageView monthLine;
    private LinearLayout totalLayout;
    private TextView totalText;
    private ImageView totalLine;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Fragment per page, indexed by pager position; instantiateItem overwrites each entry with the
     * instance the pager actually uses.
     */
    private RewardRankingFragment fragments[];
    /**
     * Tab labels; their count sets how many pages and fragments are made.
     */
    private String[] titles = {"\u6628\u65e5TOP50", "\u672c\u6708TOP50", "\u603bTOP50"};
    /**
     * Position of the shown page, updated only by onPageSelected; it starts at 0, matching the
     * pager's first page.
     */
    private int currentIndex;

    @Override
    public int getLayoutId() {
        return R.layout.activity_reward_ranking;
    }

    @Override
    public void initTitleBar() {
        titleBar.setTitleBarText("\u5956\u52b1\u91d1\u6392\u884c");
        titleBar.setTitleBarTextSize(16);
        titleBar.setBackImageView(R.drawable.arrow_return);
        titleBar.setTitleBarTextColor(0xff323232);
        titleBar.setBackgroundColor(0xffffffff);
    }

    @Override
    public void init() {
        // Views must be bound first, because setupTabs uses viewPager and tabLayout.
        initViews();
        setupTabs();
    }

    private void setupTabs() {
        // With three pages, a limit of two keeps every created page alive while the others are
        // shown.
        viewPager.setOffscreenPageLimit(2);
        List<String> titleList = new ArrayList<>();
        final List<Fragment> fragmentList = new ArrayList<>();
        fragments = new RewardRankingFragment[titles.length];
        for (int i = 0; i < titles.length; i++) {
            titleList.add(titles[i] + "");
            fragments[i] = new RewardRankingFragment();
            Bundle bundle = new Bundle();
            // The argument is the page index: 0 for the first title, 1 for the second, 2 for the
            // third.
            bundle.putInt("type", i);
            fragments[i].setArguments(bundle);
            fragmentList.add(fragments[i]);
        }
        for (int i = 0; i < titleList.size(); i++) {
            // These tabs are rebuilt by setupWithViewPager below, which fills the TabLayout from
            // the adapter's page titles.
            tabLayout.addTab(tabLayout.newTab().setText(titleList.get(i)));
        }
        // The adapter serves the prebuilt fragmentList for new pages, and instantiateItem records
        // the instance actually shown in fragments[i], so scrollToTop reaches the visible page.
        FragmentPagerAdapter pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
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
                Object item = super.instantiateItem(container, position);
                fragments[position] = (RewardRankingFragment) item;
                return item;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titleList.get(position);
            }
        };
        viewPager.setAdapter(pagerAdapter);
        // Binding the TabLayout last lets it read the titles from the adapter that was just set.
        tabLayout.setupWithViewPager(viewPager);
    }

    private void initViews() {
        yesterdayLayout = (LinearLayout) findViewById(R.id.reward_ranking_text_layout1);
        yesterdayText = (TextView) findViewById(R.id.reward_ranking_text1);
        yesterdayLine = (ImageView) findViewById(R.id.reward_ranking_line1);
        monthLayout = (LinearLayout) findViewById(R.id.reward_ranking_text_layout2);
        monthText = (TextView) findViewById(R.id.reward_ranking_text2);
        monthLine = (ImageView) findViewById(R.id.reward_ranking_line2);
        totalLayout = (LinearLayout) findViewById(R.id.reward_ranking_text_layout3);
        totalText = (TextView) findViewById(R.id.reward_ranking_text3);
        totalLine = (ImageView) findViewById(R.id.reward_ranking_line3);
        tabLayout = (TabLayout) findViewById(R.id.reward_ranking_tabLayout);
        viewPager = (ViewPager) findViewById(R.id.reward_ranking_viewPager);
        yesterdayLayout.setOnClickListener(this);
        monthLayout.setOnClickListener(this);
        totalLayout.setOnClickListener(this);

        // The first header is styled as selected here, because the pager does not call
        // onPageSelected for its initial page.
        yesterdayText.setTextColor(0xFF313133);
        yesterdayText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        yesterdayLine.setVisibility(View.VISIBLE);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // All three headers are reset to 15sp grey with no underline, then the selected
                // one is raised; for example, position 1 makes the month header 18sp and dark and
                // shows its underline.
                currentIndex = position;
                yesterdayText.setTextColor(0xFF494A4C);
                monthText.setTextColor(0xFF494A4C);
                totalText.setTextColor(0xFF494A4C);
                yesterdayText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                monthText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                totalText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                yesterdayLine.setVisibility(View.INVISIBLE);
                monthLine.setVisibility(View.INVISIBLE);
                totalLine.setVisibility(View.INVISIBLE);
                if (position == 0) {
                    yesterdayText.setTextColor(0xFF313133);
                    yesterdayText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                    yesterdayLine.setVisibility(View.VISIBLE);
                } else if (position == 1) {
                    monthText.setTextColor(0xFF313133);
                    monthText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                    monthLine.setVisibility(View.VISIBLE);
                } else if (position == 2) {
                    totalText.setTextColor(0xFF313133);
                    totalText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                    totalLine.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // tapping the tab that is already shown scrolls its list to the top
        switch (v.getId()) {
            case R.id.reward_ranking_text_layout1:
                if (currentIndex == 0) {
                    fragments[0].scrollToTop();
                } else {
                    // setCurrentItem triggers onPageSelected, which updates currentIndex and the
                    // header styles.
                    viewPager.setCurrentItem(0);
                }
                break;
            case R.id.reward_ranking_text_layout2:
                if (currentIndex == 1) {
                    fragments[1].scrollToTop();
                } else {
                    viewPager.setCurrentItem(1);
                }
                break;
            case R.id.reward_ranking_text_layout3:
                if (currentIndex == 2) {
                    fragments[2].scrollToTop();
                } else {
                    viewPager.setCurrentItem(2);
                }
                break;
        }
    }
}
