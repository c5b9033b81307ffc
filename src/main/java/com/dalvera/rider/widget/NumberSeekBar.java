/*
 * Paints a picture and a number on top of the standard seek bar, centred at the point that matches
 * the current progress. Every setter stores its value and redraws, and onDraw reads them all at
 * once.
 */
package com.dalvera.rider.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * A seek bar that draws a number on a picture at the thumb, such as the credit points on the
 * level bar.
 */
public class NumberSeekBar extends SeekBar {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap bitmap;
    private int display;
    /**
     * innerLeft and innerTop shift the picture and the number together; textLeft and textTop then
     * shift only the number, all in pixels.
     */
    private int innerLeft, innerTop, textLeft, textTop;

    public NumberSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setTextSize(int size) {
        paint.setTextSize(size);
        invalidate();
    }

    public void setTextColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void setThumbOuterPadding(int left, int top, int right, int bottom) {
        setPadding(left, top, right, bottom);
    }

    /** Moves the picture from the thumb's centre. */
    public void setThumbInnerPadding(int left, int top) {
        innerLeft = left;
        innerTop = top;
        invalidate();
    }

    /** Moves the number from the picture's centre. */
    public void setTextPadding(int left, int top) {
        textLeft = left;
        textTop = top;
        invalidate();
    }

    public void setBitmap(int resId) {
        bitmap = BitmapFactory.decodeResource(getResources(), resId);
        invalidate();
    }

    /** The number shown at the thumb. */
    public void setDisplay(int value) {
        display = value;
        invalidate();
    }

    /**
     * Max is set before progress so the new progress is not clamped against the old max.
     */
    public void setProgressValue(int progress, int max) {
        setMax(max);
        setProgress(progress);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        // The x position runs across the padded width in proportion to progress; e.g. width 200,
        // progress 30, max 100 gives paddingLeft + 60 + innerLeft. A max of 0 pins it to the left
        // padding edge.
        float x = getPaddingLeft() + (getMax() > 0 ? width * (float) getProgress() / getMax() : 0) + innerLeft;
        float y = getHeight() / 2f + innerTop;
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, x - bitmap.getWidth() / 2f, y - bitmap.getHeight() / 2f, null);
        }
        // Subtracting half of ascent plus descent moves the baseline so the digits sit vertically
        // centred on y; ascent is negative, so this normally moves the baseline down.
        canvas.drawText(String.valueOf(display), x + textLeft, y - (paint.ascent() + paint.descent()) / 2 + textTop, paint);
    }
}
