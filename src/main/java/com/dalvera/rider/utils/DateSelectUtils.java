/*
 * Builds and immediately shows a date picker limited to year, month and day, with the range
 * running from 182 days ago to today (or yesterday), and reports the picked day to a DateListener.
 * Each constructor stores the context, the starting date and the listener, then calls initDates to
 * fill minDate, maxDate and possibly selectedDate. It then calls initPicker, which builds the
 * TimePickerView over those Calendars and shows it, so constructing an instance opens the picker.
 * The picked date is written into the shared selectedDate before onDateSelected is called. The
 * static formatDate turns a Calendar into an eight-digit yyyyMMdd string.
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

import app.util.DateUtils;
import app.util.AppLogger;
import app.util.NavBarUtils;

import java.util.Calendar;
import java.util.Date;

public class DateSelectUtils {
    public Context context;
    /**
     * Earliest selectable day, set by initDates to the day 182 days before now.
     */
    public Calendar minDate;
    public Calendar maxDate;
    /**
     * The day the picker opens on and the object the listener receives; when a caller passes a
     * Calendar, that same object is kept and overwritten by each pick.
     */
    public Calendar selectedDate;
    public DateListener listener;
    /**
     * True only when a constructor got a non-null Calendar; it stops initDates from moving
     * selectedDate to maxDate's day.
     */
    public boolean hasPresetDate;
    public TimePickerView pickerView;
    /**
     * When true, maxDate is one day earlier; only the four-argument constructor sets it, and it
     * does so before initDates reads it.
     */
    public boolean useYesterday;

    /**
     * Opens on the latest allowed day with no listener, so a pick only updates selectedDate.
     */
    public DateSelectUtils(Context context) {
        this.context = context;
        this.selectedDate = Calendar.getInstance();
        initDates();
        initPicker();
    }

    /**
     * A null selectedDate means the picker starts on the latest allowed day.
     */
    public DateSelectUtils(Context context, Calendar selectedDate, DateListener listener) {
        this.context = context;
        this.selectedDate = selectedDate;
        this.listener = listener;
        if (selectedDate == null) {
            this.selectedDate = Calendar.getInstance();
            hasPresetDate = false;
        } else {
            hasPresetDate = true;
        }
        initDates();
        initPicker();
    }

    public DateSelectUtils(Context context, Calendar selectedDate, boolean useYesterday, DateListener listener) {
        this.context = context;
        this.selectedDate = selectedDate;
        this.listener = listener;
        this.useYesterday = useYesterday;
        if (selectedDate == null) {
            this.selectedDate = Calendar.getInstance();
            hasPresetDate = false;
        } else {
            hasPresetDate = true;
        }
        initDates();
        initPicker();
    }

    public final void initDates() {
        // Both come from fresh getInstance calls, so the later set calls change only year, month
        // and day, and the time of day stays at the current time.
        minDate = Calendar.getInstance();
        maxDate = Calendar.getInstance();
        //mintime 182天前
        long starLong = System.currentTimeMillis() - 182L * 24 * 3600 * 1000;

        // The 182L keeps the product in long, because 182 days is 15,724,800,000 ms and exceeds
        // int range. The string is split on '-', and its first three parts are read as year, month
        // and day; with fewer parts the hard-coded fallback is kept, and a non-numeric part throws
        // NumberFormatException.
        String[] starDate = DateUtils.formatDate(starLong).split("-");
        int starYear = 2020;
        int starMonth = 12;
        int starDay = 12;
        if (starDate != null && starDate.length >= 3) {
            starYear = Integer.parseInt(starDate[0]);
            starMonth = Integer.parseInt(starDate[1]);
            starDay = Integer.parseInt(starDate[2]);
        }
        AppLogger.logDefault("starYear=========" + starYear + starMonth + starDay);
        // Calendar months are zero-based, hence month minus one.
        minDate.set(starYear, starMonth - 1, starDay);

        //maxtime 当前时间（或昨天）
        long endLong = useYesterday ? System.currentTimeMillis()-1000*24*3600 : System.currentTimeMillis();
        // One day is 86,400,000 ms, which fits in int, so yesterday is simply now minus that.
        String[] endDate = DateUtils.formatDate(endLong).split("-");
        int endYear = 2020;
        int endMonth = 12;
        int endDay = 12;
        if (starDate != null && endDate.length >= 3) {
            endYear = Integer.parseInt(endDate[0]);
            endMonth = Integer.parseInt(endDate[1]);
            endDay = Integer.parseInt(endDate[2]);
        }
        //maxtime
        maxDate.set(endYear, endMonth - 1, endDay);

        // Without a preset, the picker opens on maxDate's day.
        if (!hasPresetDate) {
            selectedDate.set(endYear, endMonth - 1, endDay);
        }
    }

    public final void initPicker() {
        // On a pick, the date is copied into selectedDate, the listener is told, and the picker is
        // closed.
        pickerView = new TimePickerBuilder(context, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                selectedDate.setTime(date);
                if (listener != null) {
                    listener.onDateSelected(selectedDate);
                }
                pickerView.dismiss();
            }
        })
                .setTitleText("选择日期")
                .setDate(selectedDate)
                .setRangDate(minDate, maxDate)
                .setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        // When a navigation bar is present, the wheel layout gets a bottom margin
                        // equal to its height, lifting the wheels above it.
                        if (NavBarUtils.hasNavBar(context)) {
                            LinearLayout linearLayout = (LinearLayout) v.findViewById(R.id.timepicker);
                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
                            params.setMargins(0, 0, 0, NavBarUtils.getNavBarHeight(context));
                        }
                        final TextView tvSubmit = (TextView) v.findViewById(R.id.tv_finish);
                        TextView tvCancel = (TextView) v.findViewById(R.id.tv_cancel);
                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData hands the wheels' current date to the
                                // OnTimeSelectListener above, which stores it and dismisses.
                                pickerView.returnData();
                            }
                        });
                        tvCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Cancel closes without touching selectedDate or calling
                                // onDateSelected.
                                pickerView.dismiss();
                            }
                        });
                    }
                })
                .setContentTextSize(18)
                .isDialog(false)
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年", "月", "日", "时", "分", "秒")
                .setLineSpacingMultiplier(2.0f)
                .setTextXOffset(0, 0, 0, 40, 0, -40)
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setDividerColor(0xFFF3F3F3)
                .setTextColorCenter(0xFFE95F02)
                .build();

        // Showing happens inside the constructor chain; the back key is then blocked from closing
        // the picker, leaving finish, cancel or a pick as the ways to close it from within.
        pickerView.show();
        pickerView.setKeyBackCancelable(false);
        // The listener's onDismiss runs when the picker closes; after a pick it follows
        // onDateSelected, since dismiss is called after it.
        pickerView.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {
                if (listener != null) {
                    listener.onDismiss();
                }
            }
        });
    }

    /**
     * 将日期格式化为 yyyyMMdd
     *
     * @param calendar
     * @return
     */
    public static String formatDate(Calendar calendar) {
        int year = calendar.get(Calendar.YEAR);        //获取年
        int month = calendar.get(Calendar.MONTH) + 1;   //获取月
        int day = calendar.get(Calendar.DAY_OF_MONTH); //获取日

        // Month and day are zero-padded to two digits and the year is used as is, so month 3 and
        // day 5 give the year followed by 0305, with no separators.
        StringBuilder stringBuilder1 = new StringBuilder();
        stringBuilder1.append(month + "");
        if (stringBuilder1.toString().length() == 1) {
            stringBuilder1.insert(0, "0");
        }
        StringBuilder stringBuilder2 = new StringBuilder();
        stringBuilder2.append(day + "");
        if (stringBuilder2.toString().length() == 1) {
            stringBuilder2.insert(0, "0");
        }

        return year + "" + stringBuilder1 + stringBuilder2;
    }

    /**
     * onDateSelected receives the shared selectedDate Calendar itself, so a kept reference
     * reflects any later pick; onDismiss is called when the picker closes.
     */
    public interface DateListener {
        void onDateSelected(Calendar selectedDate);

        void onDismiss();
    }

}
