/*
 * Shows the credit-score detail screen: three pages of CreditListFragment (all, gained, deducted)
 * in a ViewPager under a row of tab headers, plus a title that opens a date picker. initData must
 * call initViews first, because setupViewPager reads the viewPager field that initViews fills. Tab
 * clicks move the pager, and onPageSelected restyles the headers, so the highlight follows both
 * taps and swipes. The fragments array is shared by the adapter, the "all" tab's type popup and
 * the date picker. The popup filters only the first page, while a chosen date is sent to every
 * page.
 */
package com.dalvera.rider.level;

import android.os.Bundle;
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
import com.dalvera.rider.bean.TypePopupDean;
import com.dalvera.rider.dialog.TypePopupWindowUtils;
import com.dalvera.rider.utils.DateSelectUtils;

import app.ranking.CreditListFragment;
import app.util.ClickUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 信誉分-详情
 */
public class CreditListActivity extends SwipeBaseHeadActivity implements View.OnClickListener{
    public ImageView backButton4;
    public LinearLayout titleLayout;
    public TextView titleText;
    public ImageView titleIcon;
    public LinearLayout allLayout;
    public TextView allText;
    public ImageView allIcon;
    public ImageView allLine;
    public LinearLayout addLayout;
    public TextView addText;
    public ImageView addLine;
    public LinearLayout deductionLayout;
    public TextView deductionText;
    public ImageView deductionLine;
    public ViewPager viewPager;
    /**
     * Tab titles. Their count sets how many pages and fragments are built, and each index is both
     * the page position and the "type" argument of its fragment.
     */
    public String[] titles = {"全部","得分","扣分"};
    /**
     * Filled in setupViewPager and updated in the adapter's instantiateItem, so callbacks reach
     * the fragment the pager actually shows.
     */
    public CreditListFragment[] fragments;//item界面
    /**
     * Stays null until the first date is picked, and is then handed back to the picker so it
     * reopens on the last choice.
     */
    public Calendar selectedDate;//选择的日期
    /**
     * Created lazily on the first non-fast click on the "all" tab and reused after that, so
     * popupItems is filled only once.
     */
    public TypePopupWindowUtils typePopup;
    public List<TypePopupDean> popupItems = new ArrayList<>();

    public final void setupViewPager() {
        ViewPager vp = this.viewPager;
        // With three pages, a limit of 2 keeps every page alive, so the date loop below never
        // reaches a page whose view has been torn down.
        vp.setOffscreenPageLimit(2);

       final List<String> titleList = new ArrayList<>();
       final List<Fragment> fragmentList = new ArrayList<>();

        this.fragments = new CreditListFragment[this.titles.length];
        for (int i = 0; i < this.titles.length; i++) {
            titleList.add("" + this.titles[i]);
            this.fragments[i] = new CreditListFragment();
            Bundle bundle = new Bundle();
            // The index passed as "type" is 0 for all, 1 for gained and 2 for deducted, the same
            // values onClick uses with setCurrentItem.
            bundle.putInt("type", i);
            this.fragments[i].setArguments(bundle);
            fragmentList.add(this.fragments[i]);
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
            public CharSequence getPageTitle(int position) {
                return titleList.get(position);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // super.instantiateItem can return a fragment the FragmentManager already holds,
                // for example after the activity is recreated, instead of the one from getItem.
                // Storing the returned instance keeps fragments[position] pointing at the attached
                // fragment.
                Object item = super.instantiateItem(container, position);
                CreditListActivity.this.fragments[position] = (CreditListFragment) item;
                return item;
            }
        };
        this.viewPager.setAdapter(adapter);
    }

    public final void initViews() {
        this.backButton4 = (ImageView) findViewById(R.id.credit_list_back);
        this.titleLayout = (LinearLayout) findViewById(R.id.credit_list_title_layout);
        this.titleText = (TextView) findViewById(R.id.credit_list_title);
        this.titleIcon = (ImageView) findViewById(R.id.credit_list_title_icon);

        this.allLayout = (LinearLayout) findViewById(R.id.credit_list_all_layout);
        this.allText = (TextView) findViewById(R.id.credit_list_all_text);
        this.allIcon = (ImageView) findViewById(R.id.credit_list_all_icon);
        this.allLine = (ImageView) findViewById(R.id.credit_list_all_line);
        this.addLayout = (LinearLayout) findViewById(R.id.credit_list_add_layout);
        this.addText = (TextView) findViewById(R.id.credit_list_add_text);
        this.addLine = (ImageView) findViewById(R.id.credit_list_add_line);
        this.deductionLayout = (LinearLayout) findViewById(R.id.credit_list_deduction_layout);
        this.deductionText = (TextView) findViewById(R.id.credit_list_deduction_text);
        this.deductionLine = (ImageView) findViewById(R.id.credit_list_deduction_line);
        this.viewPager = (ViewPager) findViewById(R.id.credit_list_viewPager);
        this.backButton4.setOnClickListener(this);
        this.titleLayout.setOnClickListener(this);
        this.allLayout.setOnClickListener(this);
        this.addLayout.setOnClickListener(this);
        this.deductionLayout.setOnClickListener(this);
        // Starts with the first tab highlighted (darker color, 18sp, underline shown), because
        // onPageSelected does not fire for the initial page.
        this.allText.setTextColor(-13553357);
        this.allText.setTextSize(2, 18.0F);
        this.allLine.setVisibility(View.VISIBLE);
        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Resets all three headers to the plain color, 15sp and a hidden underline, then
                // highlights only the selected one. Any position other than 0 to 2 leaves no tab
                // highlighted.
                CreditListActivity.this.allText.setTextColor(-11974068);
                CreditListActivity.this.allText.setTextSize(2, 15.0F);
                CreditListActivity.this.addText.setTextColor(-11974068);
                CreditListActivity.this.addText.setTextSize(2, 15.0F);
                CreditListActivity.this.deductionText.setTextColor(-11974068);
                CreditListActivity.this.deductionText.setTextSize(2, 15.0F);
                CreditListActivity.this.allLine.setVisibility(View.INVISIBLE);
                CreditListActivity.this.addLine.setVisibility(View.INVISIBLE);
                CreditListActivity.this.deductionLine.setVisibility(View.INVISIBLE);
                if (position == 0) {
                    CreditListActivity.this.allText.setTextColor(-13553357);
                    CreditListActivity.this.allText.setTextSize(2, 18.0F);
                    CreditListActivity.this.allLine.setVisibility(View.VISIBLE);
                } else if (position == 1) {
                    CreditListActivity.this.addText.setTextColor(-13553357);
                    CreditListActivity.this.addText.setTextSize(2, 18.0F);
                    CreditListActivity.this.addLine.setVisibility(View.VISIBLE);
                } else if (position == 2) {
                    CreditListActivity.this.deductionText.setTextColor(-13553357);
                    CreditListActivity.this.deductionText.setTextSize(2, 18.0F);
                    CreditListActivity.this.deductionLine.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.credit_list_add_layout:
                //得分
                this.viewPager.setCurrentItem(1);
                break;
            case R.id.credit_list_all_layout:
                //全部选择-弹窗
                this.viewPager.setCurrentItem(0);
                // A click within 500 ms of the previous one returns early, after the page switch
                // but before the popup is built or toggled.
                if (!ClickUtils.isFastClick(500L)) {
                    if (this.typePopup == null) {

                        // These two arrays are parallel. Item i shows texts[i] and filters by
                        // types[i], so picking index 2 sends type "2" and index 0 sends "all".
                        String[] texts = new String[]{"全部", "订单时效", "订单量", "评价", "里程", "在线时间"};
                        String[] types = new String[]{"all", "1", "2", "3", "4", "5"};
                        for (int i = 0; i < texts.length; i++) {
                            TypePopupDean child = new TypePopupDean();
                            child.setText(texts[i]);
                            child.setType(types[i]);
                            this.popupItems.add(child);
                        }
                        ((TypePopupDean) this.popupItems.get(0)).setSelect(true);
                        this.typePopup = new TypePopupWindowUtils(CreditListActivity.this, this.popupItems);

                        this.typePopup.setListener(new TypePopupWindowUtils.OnItemSelectListener() {
                            @Override
                            public void onPopupDismiss(int position,  boolean isLast) {

                                // Resets the arrow however the popup closes, including taps
                                // outside it, not only through the toggle below.
                                CreditListActivity.this.allIcon.setImageResource(R.drawable.triangle_down_icon);
                            }

                            @Override
                            public void onItemSelect(int position) {
                                CreditListActivity.this.allText.setText("" + ((TypePopupDean) CreditListActivity.this.popupItems.get(position)).getText());
                                // Only the first page (fragments[0]) receives the type filter. The
                                // label of the "all" tab is replaced with the chosen item's text.
                                CreditListActivity.this.fragments[0].selectScoreFrom(""+ ((TypePopupDean) CreditListActivity.this.popupItems.get(position)).getType());
                            }
                        });
                    }
                    // Acts as a toggle. If the popup is open it is closed and the arrow points
                    // down. Otherwise the arrow flips up only when showAsDropDown reports that it
                    // showed.
                    if (this.typePopup.isShowing()) {
                        this.typePopup.dismiss();
                        this.allIcon.setImageResource(R.drawable.triangle_down_icon);
                    } else if (this.typePopup.showAsDropDown(this.allLayout)) {
                        this.allIcon.setImageResource(R.drawable.triangle_up_icon);
                    }
                    break;
                } else {
                    return;
                }
            case R.id.credit_list_back:
                finish();
                break;
            case R.id.credit_list_deduction_layout:
                //扣分
                this.viewPager.setCurrentItem(2);
                break;
            case R.id.credit_list_title_layout:
                //日期-弹窗
                this.titleIcon.setImageResource(R.drawable.triangle_up_icon);
                new DateSelectUtils(this, this.selectedDate, new DateSelectUtils.DateListener() {
                    @Override
                    public void onDateSelected(Calendar date) {
                        // A null date leaves the stored date, the title and the fragments
                        // unchanged.
                        if (date != null) {
                            int year = date.get(1);
                            // Calendar months count from 0, so a month field of 0 is shown as 1 in
                            // the title. Fields 1 and 5 are YEAR and DAY_OF_MONTH.
                            int month = date.get(2) + 1;
                            int day = date.get(5);
                            CreditListActivity.this.selectedDate = date;
                            String dateStr = year + "-" + month + "-" + day + "至今";
                            CreditListActivity.this.titleText.setText("" + dateStr);
                            //通知Fragment
                            for (int i = 0; i < CreditListActivity.this.fragments.length; i++) {
                                // Every page gets the date in DateSelectUtils.formatDate's format,
                                // while the title uses the unpadded year-month-day form plus the
                                // suffix.
                                CreditListActivity.this.fragments[i].selectDate("" + DateSelectUtils.formatDate(date));
                            }
                        }
                    }

                    @Override
                    public void onDismiss() {
                        CreditListActivity.this.titleIcon.setImageResource(R.drawable.triangle_down_icon);
                    }
                });
                break;
        }
    }

    @Override
    public void initData() {
        //初始化界面
        this.initViews();
        //初始化适配器
        this.setupViewPager();
    }

    @Override
    public void initView() {
        // The base title bar is hidden because the layout supplies its own header and back button.
        this.titleBar.setVisibility(View.GONE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_credit_list;
    }
}
