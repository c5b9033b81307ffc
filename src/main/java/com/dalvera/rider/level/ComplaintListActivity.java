/*
 * Shows the complaint list, with a date filter in the title and two dropdown filters above a
 * vertical list. The title opens a date picker seeded with the last chosen date, and each chosen
 * date is stored in calendar and shown as a start date. Each filter row lazily creates one popup
 * and reuses it, and tapping the row toggles that popup open or closed. Each arrow icon points up
 * while its picker or popup is open and points down again when it closes, through either the
 * toggle or the dismiss callbacks.
 */
package com.dalvera.rider.level;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvera.rider.R;
import com.dalvera.rider.activity.SwipeBaseHeadActivity;
import com.dalvera.rider.dialog.TypePopupWindowUtils;
import com.dalvera.rider.utils.DateSelectUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.level.adapter.ComplaintListAdapter;

import java.util.Arrays;
import java.util.Calendar;

public class ComplaintListActivity extends SwipeBaseHeadActivity implements View.OnClickListener {

    private ImageView complaintListBack;
    private LinearLayout titleLayout;
    private TextView titleText, text1Text, text2Text;
    private ImageView titleIcon, text1Icon, text2Icon;
    private LinearLayout text1Layout, text2Layout;
    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView recyclerView;
    /**
     * 已选择的起始日期
     */
    private Calendar calendar;

    /**
     * Each is created on the first tap of its row and kept for later taps, so its listener is set
     * only once.
     */
    private TypePopupWindowUtils popupWindow1, popupWindow2;


    @Override
    public void initData() {

        bindViews();

        // initAdapter uses recyclerView, which bindViews assigns, so these two calls must stay in
        // this order.
        initAdapter();

    }

    @Override
    public void initView() {
        titleBar.setVisibility(View.GONE);
    }


    /**
     * 初始化适配器
     */
    private void initAdapter() {

        // The adapter receives an array of 50 entries, each one an empty string.
        String[] a = new String[50];
        Arrays.fill(a, "");

        ComplaintListAdapter adapter = new ComplaintListAdapter(this, a);
        recyclerView.setAdapter(adapter);

    }

    private void bindViews() {
        complaintListBack = findViewById(R.id.complaint_list_back);
        titleLayout = findViewById(R.id.complaint_list_title_layout);
        titleText = findViewById(R.id.complaint_list_title);
        titleIcon = findViewById(R.id.complaint_list_title_icon);
        text1Layout = findViewById(R.id.complaint_list_text_layout1);
        text1Text = findViewById(R.id.complaint_list_text1);
        text1Icon = findViewById(R.id.complaint_list_text_icon1);
        text2Layout = findViewById(R.id.complaint_list_text_layout2);
        text2Text = findViewById(R.id.complaint_list_text2);
        text2Icon = findViewById(R.id.complaint_list_text_icon2);

        smartRefreshLayout = findViewById(R.id.complaint_list_smartrefreshlayout);
        recyclerView = findViewById(R.id.complaint_list_recycler);

        // The list cannot lay out rows without a layout manager; this one stacks them vertically.
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(manager);

        complaintListBack.setOnClickListener(this);
        titleLayout.setOnClickListener(this);
        text1Layout.setOnClickListener(this);
        text2Layout.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.complaint_list_back:
                finish();
                break;
            case R.id.complaint_list_title_layout:
                /*投诉列表日期选择*/

                titleIcon.setImageResource(R.drawable.triangle_up_icon);

                // The picker gets the current calendar, which is null until a date has been chosen
                // at least once.
                new DateSelectUtils(this, calendar, new DateSelectUtils.DateListener() {
                    @Override
                    public void onDateSelected(Calendar time) {

                        // A null result leaves both the stored date and the title text unchanged.
                        if (time != null) {
                            int year = time.get(Calendar.YEAR);
                            int month = time.get(Calendar.MONTH);
                            int day = time.get(Calendar.DAY_OF_MONTH);
                            calendar = time;

                            // Calendar months start at zero, so one is added; YEAR y, MONTH 2 and
                            // day 5 give the title y-3-5 followed by 至今.
                            String date = year + "-" + (month + 1) + "-" + day + "至今";

                            titleText.setText(date + "");
                        }

                    }

                    @Override
                    public void onDismiss() {

                        // Restores the down arrow however the picker closes.
                        titleIcon.setImageResource(R.drawable.triangle_down_icon);
                    }
                });


                break;

            case R.id.complaint_list_text_layout1:
                if (popupWindow1==null){
                    popupWindow1 = new TypePopupWindowUtils(this);
                    popupWindow1.setListener(new TypePopupWindowUtils.OnItemSelectListener() {
                        @Override
                        public void onItemSelect(int position) {
                        }

                        @Override
                        public void onPopupDismiss(int position, boolean isShow) {
                            // Resets the arrow whenever the popup reports a dismissal.
                            text1Icon.setImageResource(R.drawable.triangle_down_icon);
                        }

                    });
                }

                // A tap while the popup is open closes it and resets the arrow, then returns so
                // the popup is not shown again.
                if (popupWindow1.isShowing()){
                    popupWindow1.dismiss();
                    text1Icon.setImageResource(R.drawable.triangle_down_icon);
                    return;
                }

                // The arrow flips up only when showAsDropDown reports that the popup was shown; on
                // false it stays down.
                if (popupWindow1.showAsDropDown(text1Layout)){
                    text1Icon.setImageResource(R.drawable.triangle_up_icon);
                }

                break;

            case R.id.complaint_list_text_layout2:

                // Follows the same toggle as the first filter, using its own popup, row and arrow.
                if (popupWindow2==null){
                    popupWindow2 = new TypePopupWindowUtils(this);
                    popupWindow2.setListener(new TypePopupWindowUtils.OnItemSelectListener() {
                        @Override
                        public void onItemSelect(int position) {
                        }

                        @Override
                        public void onPopupDismiss(int position, boolean isShow) {
                            text2Icon.setImageResource(R.drawable.triangle_down_icon);
                        }

                    });
                }

                if (popupWindow2.isShowing()){
                    popupWindow2.dismiss();
                    text2Icon.setImageResource(R.drawable.triangle_down_icon);
                    return;
                }

                if (popupWindow2.showAsDropDown(text2Layout)){
                    text2Icon.setImageResource(R.drawable.triangle_up_icon);
                }

                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_complaint_list;
    }
}
