/*
 * Draws a track, a progress segment and an optional thumb, with one tick and a day label per entry
 * in tickValues. refreshTicks builds tickValues either from the prize days or from tickCount
 * spread evenly between min and max. setProgress snaps against whatever tickValues holds at that
 * moment, so refreshTicks must run first for snapping to apply.
 */
package com.dalvera.rider.widget.indicatorseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.dalvera.rider.bean.sign.SignCalendarBean;

import java.util.List;

/**
 * 签到进度条：从 min 到 max 的轨道上画出已签到天数的进度，并在每条月签到奖励的天数处画一个刻度
 * 和“N天”，进度到达的刻度画成选中状态。只显示，不能拖动。
 */
public class IndicatorSeekBar extends View {
    private float min = 0;
    private float max = 100;
    private float progress = 0;
    /**
     * Used only by refreshTicks, and only when processSigninRule is false or no prize list is set.
     */
    private int tickCount;
    private Drawable tickMarksDrawable;
    private List<SignCalendarBean.MonthRulePrize> mMonthRulePrize;
    /** true：刻度按签到奖励的天数放置；false：tickCount 个刻度平均分布 */
    private boolean processSigninRule;
    /** true：进度吸附到最近的刻度 */
    private boolean thumbAdjustAuto = true;
    private boolean hideThumb;
    /**
     * Tick positions in the same units as progress; the array stays empty until refreshTicks runs.
     */
    private float[] tickValues = new float[0];
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        trackPaint.setColor(Color.parseColor("#EEEEEE"));
        trackPaint.setStrokeWidth(4 * density);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.parseColor("#F5800A"));
        progressPaint.setStrokeWidth(4 * density);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setColor(Color.parseColor("#666666"));
        textPaint.setTextSize(11 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setMin(float min) {
        this.min = min;
        invalidate();
    }

    public void setMax(float max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(float progress) {
        // With snapping on, a progress of 12 against ticks 7, 15 and 28 becomes 15; when there are
        // no ticks yet the value is kept as given.
        this.progress = thumbAdjustAuto ? nearestTick(progress) : progress;
        invalidate();
    }

    /**
     * This setter and the next three only store their value; refreshTicks or setProgress makes it
     * take effect.
     */
    public void setTickCountMy(int tickCount) {
        this.tickCount = tickCount;
    }

    public void setTickMarksDrawable(Drawable drawable) {
        this.tickMarksDrawable = drawable;
        invalidate();
    }

    public void setmMonthRulePrize(List<SignCalendarBean.MonthRulePrize> monthRulePrize) {
        this.mMonthRulePrize = monthRulePrize;
    }

    public void setProcessSigninRule(boolean processSigninRule) {
        this.processSigninRule = processSigninRule;
    }

    public void setThumbAdjustAuto(boolean thumbAdjustAuto) {
        this.thumbAdjustAuto = thumbAdjustAuto;
    }

    public void hideThumb(boolean hide) {
        this.hideThumb = hide;
        invalidate();
    }

    /**
     * 按当前设置重新计算刻度的位置（天数）。
     */
    public void refreshTicks() {
        // Prize days become tick values in list order. They are not sorted or clamped here; xOf
        // clamps them when they are drawn.
        if (processSigninRule && mMonthRulePrize != null) {
            tickValues = new float[mMonthRulePrize.size()];
            for (int i = 0; i < tickValues.length; i++) {
                tickValues[i] = mMonthRulePrize.get(i).getDay();
            }
        } else {
            tickValues = new float[Math.max(tickCount, 0)];
            for (int i = 0; i < tickValues.length; i++) {
                // Even spread: min 0, max 30 and tickCount 4 give 0, 10, 20, 30. A single tick
                // sits at max, and tickCount 0 or less gives none.
                tickValues[i] = tickValues.length == 1 ? max : min + (max - min) * i / (tickValues.length - 1);
            }
        }
        requestLayout();
        invalidate();
    }

    private float nearestTick(float value) {
        // Ties keep the earlier tick, because only a strictly closer tick replaces the current
        // best.
        float best = tickValues.length > 0 ? tickValues[0] : value;
        for (float tick : tickValues) {
            if (Math.abs(tick - value) < Math.abs(best - value)) {
                best = tick;
            }
        }
        return best;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The content height is a fixed 40dp plus padding; the width comes from the parent's spec.
        int height = (int) (40 * density) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    private float xOf(float value, float left, float right) {
        float range = max - min;
        // Clamps value into min..max before scaling, and an empty or inverted range maps
        // everything to left; e.g. min 0, max 30, value 15 lands midway between left and right.
        float ratio = range <= 0 ? 0 : (Math.min(Math.max(value, min), max) - min) / range;
        return left + (right - left) * ratio;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The 12dp inset on each side leaves room for the 7dp thumb and the 6dp tick drawable at
        // the ends of the track.
        float half = 12 * density;
        float left = getPaddingLeft() + half;
        float right = getWidth() - getPaddingRight() - half;
        float y = getPaddingTop() + half;
        canvas.drawLine(left, y, right, y, trackPaint);
        float progressX = xOf(progress, left, right);
        canvas.drawLine(left, y, progressX, y, progressPaint);
        for (float tick : tickValues) {
            float x = xOf(tick, left, right);
            if (tickMarksDrawable != null) {
                int r = (int) (6 * density);
                // A tick shows its selected state once progress has reached its day.
                tickMarksDrawable.setState(progress >= tick ? new int[]{android.R.attr.state_selected} : new int[0]);
                tickMarksDrawable.setBounds((int) x - r, (int) y - r, (int) x + r, (int) y + r);
                tickMarksDrawable.draw(canvas);
            }
            // The label is the day truncated to an int, drawn 24dp below the track line.
            canvas.drawText((int) tick + "天", x, y + half + 12 * density, textPaint);
        }
        if (!hideThumb) {
            canvas.drawCircle(progressX, y, 7 * density, progressPaint);
        }
    }
}
