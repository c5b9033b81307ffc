// Stand-in for CalendarView's MonthView (library not served): draws one month as 6 weeks of 7 days, Sunday first,
// through the subclass's onDrawSelected/onDrawScheme/onDrawText; the selected day is today.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import java.util.Collections;
import java.util.Map;

public abstract class MonthView extends View implements View.OnClickListener {

    private static final int ROWS = 6;

    protected int mItemWidth;
    protected int mItemHeight;
    protected float mTextBaseLine;
    /**
     * This stub fixes these colours and a 14sp text size and ignores the colour attributes that
     * CalendarView passes to its month view.
     */
    protected Paint mCurMonthTextPaint = textPaint(0xFF333333);
    protected Paint mOtherMonthTextPaint = textPaint(0xFFCCCCCC);
    protected Paint mCurDayTextPaint = textPaint(0xFFF5800A);
    protected Paint mSelectTextPaint = textPaint(0xFFFFFFFF);
    protected Paint mSchemeTextPaint = textPaint(0xFF333333);
    protected Paint mSchemePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int year;
    private int month;
    private Map<String, Calendar> schemes = Collections.emptyMap();

    public MonthView(Context context) {
        super(context);
        float textSize = 14 * context.getResources().getDisplayMetrics().scaledDensity;
        for (Paint paint : new Paint[]{mCurMonthTextPaint, mOtherMonthTextPaint, mCurDayTextPaint, mSelectTextPaint,
                mSchemeTextPaint}) {
            paint.setTextSize(textSize);
        }
        mSchemePaint.setStyle(Paint.Style.FILL);
        mSchemePaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        setOnClickListener(this);
    }

    private static Paint textPaint(int color) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTextAlign(Paint.Align.CENTER);
        return paint;
    }

    /** Shows month (1-12) of year with the marked days of schemes, keyed by Calendar.toString(). */
    void show(int year, int month, Map<String, Calendar> schemes) {
        this.year = year;
        this.month = month;
        this.schemes = schemes != null ? schemes : Collections.<String, Calendar>emptyMap();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int rowHeight = (int) (56 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(rowHeight * ROWS, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mItemWidth = getWidth() / 7;
        mItemHeight = getHeight() / ROWS;
        Paint.FontMetrics metrics = mCurMonthTextPaint.getFontMetrics();
        mTextBaseLine = mItemHeight / 2f - (metrics.ascent + metrics.descent) / 2;
        onPreviewHook();
        java.util.Calendar today = java.util.Calendar.getInstance();
        java.util.Calendar day = java.util.Calendar.getInstance();
        day.clear();
        day.set(year, month - 1, 1);
        // In this stub the week always starts on Sunday and the grid always has six rows, where
        // the library lets the week start and the shown rows be set.
        day.add(java.util.Calendar.DAY_OF_MONTH, java.util.Calendar.SUNDAY - day.get(java.util.Calendar.DAY_OF_WEEK));
        for (int i = 0; i < ROWS * 7; i++, day.add(java.util.Calendar.DAY_OF_MONTH, 1)) {
            Calendar calendar = new Calendar();
            calendar.setYear(day.get(java.util.Calendar.YEAR));
            calendar.setMonth(day.get(java.util.Calendar.MONTH) + 1);
            calendar.setDay(day.get(java.util.Calendar.DAY_OF_MONTH));
            calendar.setCurrentMonth(calendar.getMonth() == month);
            boolean isSelected = day.get(java.util.Calendar.YEAR) == today.get(java.util.Calendar.YEAR)
                    && day.get(java.util.Calendar.DAY_OF_YEAR) == today.get(java.util.Calendar.DAY_OF_YEAR);
            calendar.setCurrentDay(isSelected);
            Calendar mark = schemes.get(calendar.toString());
            boolean hasScheme = mark != null;
            int x = (i % 7) * mItemWidth;
            int y = (i / 7) * mItemHeight;
            if (hasScheme) {
                calendar.setScheme(mark.getScheme());
                calendar.setSchemeColor(mark.getSchemeColor());
                mSchemePaint.setColor(mark.getSchemeColor());
                if (!isSelected || onDrawSelected(canvas, calendar, x, y, true)) {
                    onDrawScheme(canvas, calendar, x, y);
                }
            } else if (isSelected) {
                onDrawSelected(canvas, calendar, x, y, false);
            }
            onDrawText(canvas, calendar, x, y, hasScheme, isSelected);
        }
    }

    /** Called before each drawing, once the cell size is known. */
    protected void onPreviewHook() {
    }

    /** Draws the selected day; true lets its mark be drawn as well. */
    protected abstract boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme);

    protected abstract void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y);

    protected abstract void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme,
            boolean isSelected);

    /** A tap changes nothing: the selected day stays today. */
    @Override
    public void onClick(View v) {
    }
}
