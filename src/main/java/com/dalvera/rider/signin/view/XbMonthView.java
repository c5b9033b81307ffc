/*
 * Draws each cell of a month grid for the haibin calendar library. Days with a scheme get a filled
 * circle in mSchemePaint. A selected current day shows the character "今" instead of its number,
 * and gets an outlined circle when it has no scheme. All circles share the radius set in
 * onPreviewHook. Outlines are drawn by switching mSchemePaint to STROKE and restoring its previous
 * style straight after.
 */
package com.dalvera.rider.signin.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.dalvera.rider.application.App;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.MonthView;

import app.util.AppLogger;
import app.util.RiderUtils;

public class XbMonthView extends MonthView {

    /**
     * 圆点半径
     */
    public int radius;

    public XbMonthView(Context context) {
        super(context);
        // The view is made non-clickable, and its onClick override is also empty.
        setClickable(false);
    }

    /**
     * Only the current day gets a mark here, and any other selected day draws nothing in this
     * method. With a scheme the circle is filled; otherwise it is outlined.
     */
    @Override
    public boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {

        // x and y are the cell's top-left corner, so a 100x80 cell at (200, 160) centers at (250,
        // 200).
        int cx = x + mItemWidth / 2;
        int cy = y + mItemHeight / 2;
        if (calendar.isCurrentDay()) {
            if (hasScheme==true){
                canvas.drawCircle(cx, cy, radius, mSchemePaint);
            }else {
                // Keep the current style so it can be put back after the outline; leaving STROKE
                // set would turn later scheme circles into rings too.
                Paint.Style paintStyle = mSchemePaint.getStyle();
                mSchemePaint.setStyle(Paint.Style.STROKE);
                canvas.drawCircle(cx, cy, radius, mSchemePaint);
                mSchemePaint.setStyle(paintStyle);
                AppLogger.logDefault("XbMonthView: onDrawSelected STROKE");
            }
        }


        return true;
    }

    /**
     * Radius is two fifths of the shorter cell side, with the integer division done first: a
     * 120x96 cell gives 96 / 5 = 19, times 2 = 38.
     */
    @Override
    public void onPreviewHook() {
        //按格子较短边计算圆点半径
        radius = Math.min(mItemWidth, mItemHeight) / 5 * 2;
    }

    /**
     * 绘制标记的背景
     */
    @Override
    public void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {
        int cx = x + mItemWidth / 2;
        int cy = y + mItemHeight / 2;
        // Whether this circle is filled depends on mSchemePaint's current style, which both
        // outline branches restore after use.
        canvas.drawCircle(cx, cy, radius, mSchemePaint);
    }


    /**
     * 绘制文本
     */
    @Override
    public void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {

        //x+为了居中绘制,y+为了往下绘制
        int cx = x + mItemWidth / 2; //绘制文字的位置
        // mTextBaseLine is measured from the cell top, so adding y puts the text on this row's
        // baseline.
        float cy = mTextBaseLine + y;
        // All five text paints are set to 14dp on every cell drawn, overriding whatever size they
        // had before.
        mCurDayTextPaint.setTextSize(RiderUtils.dp2px(App.getContext(),14));
        mSelectTextPaint.setTextSize(RiderUtils.dp2px(App.getContext(),14));
        mOtherMonthTextPaint.setTextSize(RiderUtils.dp2px(App.getContext(),14));
        mSchemeTextPaint.setTextSize(RiderUtils.dp2px(App.getContext(),14));
        mCurMonthTextPaint.setTextSize(RiderUtils.dp2px(App.getContext(),14));
        // Only a selected current day shows "今"; an unselected current day falls through to the
        // number branches below.
        if (isSelected && calendar.isCurrentDay()) {
            if (hasScheme) {
                //当天，有标记
                canvas.drawText("今", cx, cy, mSelectTextPaint);
            }else {
                //当天，无标记，另画空心圆
                mCurDayTextPaint.setColor(0xFFFFD3A6);
                // mCurDayTextPaint keeps the color set on the line above, so later cells drawn
                // with it use that color as well.
                canvas.drawText("今", cx, cy, mCurDayTextPaint);
                AppLogger.logDefault("XbMonthView: onDrawText" + calendar.getDay() + ",," + isSelected + ",," + calendar.isCurrentDay());

                // Same horizontal center as cx, but the vertical center of the cell rather than
                // the text baseline.
                int cx2 = x + mItemWidth / 2;
                int cy2 = y + mItemHeight / 2;
                Paint.Style paintStyle = mSchemePaint.getStyle();
                mSchemePaint.setStyle(Paint.Style.STROKE);
                canvas.drawCircle(cx2, cy2, radius, mSchemePaint);
                mSchemePaint.setStyle(paintStyle);

            }
        } else if (hasScheme) {
            //有标记
            canvas.drawText(String.valueOf(calendar.getDay()), cx, cy,
                    calendar.isCurrentDay()?mCurDayTextPaint: calendar.isCurrentMonth() ? mSchemeTextPaint : mOtherMonthTextPaint);
        } else {
            //无标记
            canvas.drawText(String.valueOf(calendar.getDay()),
                    cx, cy,
                    calendar.isCurrentDay()?mCurDayTextPaint:calendar.isCurrentMonth() ? mCurMonthTextPaint : mOtherMonthTextPaint);
        }

    }

    @Override
    public void onClick(View v) {
    }
}
