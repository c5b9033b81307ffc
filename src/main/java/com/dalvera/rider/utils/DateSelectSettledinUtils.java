/*
 * Builds and at once shows a year-month-day picker from the pickerview library, and reports the
 * chosen date through DateSelectCallback. Each constructor fills the selected, minimum and maximum
 * dates in initDates and then builds the picker in initPicker, which reads those Calendars, so
 * that order must hold. Confirming writes the picked date into selectedDate and calls
 * onDateSelected. Both confirm and cancel close the dialog, which fires onDismiss.
 */
package com.dalvera.rider.utils;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnDismissListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.dalvera.rider.R;

import app.util.AppLogger;
import app.util.NavBarUtils;

import java.util.Calendar;
import java.util.Date;

public class DateSelectSettledinUtils {

    public Calendar selectedDate;// 设置选中时间
    public Calendar minDate;// 起始时间
    public Calendar maxDate;// 终止时间
    public TimePickerView pickerView;
    public DateSelectCallback callback;
    /**
     * These defaults give a range from 1 January 1900 to 12 December 2050, because initDates
     * subtracts one from each month for Calendar's zero-based months.
     */
    public int startYear = 1900; // 起始年份
    public int startMonth = 1; // 起始月份
    public int startDay = 1; // 起始天
    public int endYear = 2050; // 终止年份
    public int endMonth = 12; // 终止月份
    public int endDay = 12; // 终止天
    public Context context;

    /**
     * True only when the caller supplied a date, in which case the default 1980 selection is
     * skipped even when a range is set.
     */
    public boolean hasSelectedDate;// 时间是否有默认值

    public boolean hasDateRange = false;// 设置时间控件时间可选范围

    /**
     * Leaves callback null and both flags false, so the picker shows today within the full default
     * range and reports nothing back.
     */
    public DateSelectSettledinUtils(Context context) {
        this.context = context;
        selectedDate = Calendar.getInstance();
        initDates();
        initPicker();
    }

    public interface DateSelectCallback {

        /**
         * 关闭dialog
         */
        void onDismiss();

        /**
         * 确认select调用
         */
        void onDateSelected(Calendar calendar);
    }

    /**
     * @param selectDate   设置选中时间
     * @param hasDateRange 是否设置时间可选范围
     */
    public DateSelectSettledinUtils(Context context, Calendar selectDate, DateSelectCallback callback, boolean hasDateRange) {
        this.context = context;
        // The caller's Calendar is kept by reference, so a confirmed selection changes the
        // caller's object through setTime.
        this.selectedDate = selectDate;
        this.callback = callback;
        if (null == selectDate) {
            selectedDate = Calendar.getInstance();
            hasSelectedDate = false;
        } else {
            hasSelectedDate = true;
        }
        this.hasDateRange = hasDateRange;
        initDates();
        initPicker();
    }

    /*
    初始化时间
     */
    public final void initDates() {
        minDate = Calendar.getInstance();// 时间起点
        maxDate = Calendar.getInstance();// 时间终点
        AppLogger.logDefault("starYear=========" + startYear + startMonth + startDay);
        minDate.set(startYear, startMonth - 1, startDay);
        if (hasDateRange) {
            // Calendar months are zero-based, so this caps the range at 1 February 2005.
            maxDate.set(2005, 1, 1);
        } else {
            maxDate.set(endYear, endMonth - 1, endDay);
        }
        if ((!hasSelectedDate) && (hasDateRange)) {
            // Likewise 1 February 1980, used as the initial selection only when a range is set and
            // no date was given.
            selectedDate.set(1980, 1, 1);
        }
    }

    /*
    选择时间
     */
    public final void initPicker() {
        pickerView = new TimePickerBuilder(context, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Writes the pick into selectedDate before the callback, so the callback receives
                // that same Calendar instance.
                selectedDate.setTime(date);
                if (null != callback) {
                    callback.onDateSelected(selectedDate);
                }
                // Dismissing here also fires the dismiss listener, so a confirmed pick produces
                // onDateSelected followed by onDismiss.
                pickerView.dismiss();
            }
        }).setTitleText("选择日期").setDate(selectedDate).setRangDate(minDate, maxDate).setLayoutRes(R.layout.pickerview_settledin_time
                , new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        // On devices with a navigation bar, the bottom margin is set to the bar's
                        // height so that the bar does not cover the picker.
                        if (NavBarUtils.hasNavBar(context)) {
                            // 获取布局控件
                            LinearLayout ll_all = (LinearLayout) v.findViewById(R.id.timepicker);
                            LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) ll_all.getLayoutParams();
                            // 为导航栏留出底部边距
                            params2.setMargins(0, 0, 0, NavBarUtils.getNavBarHeight(context));
                        }
                        final TextView tv_finish = (TextView) v.findViewById(R.id.tv_finish);
                        final TextView tv_cancel = (TextView) v.findViewById(R.id.tv_cancel);
                        tv_finish.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData makes the picker pass its current value to
                                // onTimeSelect above, which then does the dismissing.
                                pickerView.returnData();
                            }
                        });
                        tv_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pickerView.dismiss();
                            }
                        });
                    }
                }).setContentTextSize(18).isDialog(false)
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年", "月", "日", "时", "分", "秒")
                // 线条行距
                .setLineSpacingMultiplier(2f)
                .setTextXOffset(0, 0, 0, 40, 0, -40).isCenterLabel(false)
                .setDividerColor(0xffdddddd).build();
        pickerView.show();
        // The back key does not close the picker, so the custom finish and cancel buttons are what
        // close it.
        pickerView.setKeyBackCancelable(false);
        // 设置关闭的监听
        pickerView.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {
                // callback is null when the one-argument constructor was used, hence the check.
                if (null != callback) {
                    callback.onDismiss();
                }
            }
        });
    }
}
