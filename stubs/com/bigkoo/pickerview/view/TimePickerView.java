// Stand-in for Android-PickerView's TimePickerView (library not served): the app's picker layout shown over the bottom
// of the activity, with a NumberPicker for each field that setType turns on, kept inside the range; returnData()
// hands the chosen date to the OnTimeSelectListener.
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnDismissListener;

import java.util.Calendar;

public class TimePickerView {

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final TimePickerBuilder options;
    private final Calendar selected = Calendar.getInstance();
    private final Calendar start = Calendar.getInstance();
    private final Calendar end = Calendar.getInstance();
    private final NumberPicker[] pickers = new NumberPicker[FIELDS.length];
    private final FrameLayout overlay;
    private OnDismissListener onDismissListener;

    public TimePickerView(TimePickerBuilder options) {
        this.options = options;
        start.set(1900, 0, 1, 0, 0, 0);
        end.set(2100, 11, 31, 23, 59, 59);
        if (options.startDate != null) {
            start.setTimeInMillis(options.startDate.getTimeInMillis());
        }
        if (options.endDate != null) {
            end.setTimeInMillis(options.endDate.getTimeInMillis());
        }
        if (options.date != null) {
            selected.setTimeInMillis(options.date.getTimeInMillis());
        }
        overlay = new FrameLayout(options.context);
        overlay.setBackgroundColor(0x60000000);
        overlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        overlay.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && isShowing()) {
                    dismiss();
                    return true;
                }
                return false;
            }
        });
        View content;
        ViewGroup wheels = null;
        if (options.layoutRes != 0) {
            content = LayoutInflater.from(options.context).inflate(options.layoutRes, overlay, false);
            int id = options.context.getResources().getIdentifier("timepicker", "id", options.context.getPackageName());
            wheels = id != 0 ? (ViewGroup) content.findViewById(id) : null;
        } else {
            content = new LinearLayout(options.context);
        }
        if (wheels == null) {
            wheels = (ViewGroup) content;
        }
        content.setClickable(true);
        if (content.getBackground() == null) {
            content.setBackgroundColor(Color.WHITE);
        }
        for (int i = 0; i < FIELDS.length; i++) {
            if (options.type != null && i < options.type.length && options.type[i]) {
                pickers[i] = newWheel(i);
                wheels.addView(pickers[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        overlay.addView(content, params);
        setKeyBackCancelable(true);
        if (options.customListener != null) {
            options.customListener.customLayout(content);
        }
        refresh();
    }

    private NumberPicker newWheel(final int index) {
        NumberPicker wheel = new NumberPicker(options.context);
        wheel.setWrapSelectorWheel(false);
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        wheel.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                // Calendar months count from 0.
                return (FIELDS[index] == Calendar.MONTH ? value + 1 : value) + options.labels[index];
            }
        });
        wheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                int field = FIELDS[index];
                int day = field == Calendar.DAY_OF_MONTH ? newVal : selected.get(Calendar.DAY_OF_MONTH);
                // A day past the new month's end becomes that month's last day.
                selected.set(Calendar.DAY_OF_MONTH, 1);
                selected.set(field, newVal);
                selected.set(Calendar.DAY_OF_MONTH, Math.min(day, selected.getActualMaximum(Calendar.DAY_OF_MONTH)));
                refresh();
            }
        });
        return wheel;
    }

    /** Keeps the selection in range and gives each wheel the values open under the fields above it. */
    private void refresh() {
        if (selected.before(start)) {
            selected.setTimeInMillis(start.getTimeInMillis());
        } else if (selected.after(end)) {
            selected.setTimeInMillis(end.getTimeInMillis());
        }
        boolean atStart = true;
        boolean atEnd = true;
        for (int i = 0; i < FIELDS.length; i++) {
            int field = FIELDS[i];
            if (pickers[i] != null) {
                pickers[i].setMinValue(0);
                pickers[i].setMaxValue(atEnd ? end.get(field) : selected.getActualMaximum(field));
                pickers[i].setMinValue(atStart ? start.get(field) : selected.getActualMinimum(field));
                pickers[i].setValue(selected.get(field));
            }
            atStart &= selected.get(field) == start.get(field);
            atEnd &= selected.get(field) == end.get(field);
        }
    }

    /**
     * Adds the overlay to the activity's content view with no enter animation, where the library
     * animates the picker in.
     */
    public void show() {
        if (!isShowing()) {
            ViewGroup root = ((Activity) options.context).getWindow().getDecorView().findViewById(android.R.id.content);
            root.addView(overlay, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            overlay.requestFocus();
        }
    }

    public boolean isShowing() {
        return overlay.getParent() != null;
    }

    /**
     * Removes the picker at once and then calls the dismiss listener, where the library first
     * plays an exit animation.
     */
    public void dismiss() {
        if (isShowing()) {
            ((ViewGroup) overlay.getParent()).removeView(overlay);
            if (onDismissListener != null) {
                onDismissListener.onDismiss(this);
            }
        }
    }

    /** Hands the wheels' date to the OnTimeSelectListener. */
    public void returnData() {
        // The view handed on is always the overlay, unlike the library, which passes the view that
        // was given to show(View).
        if (options.timeSelectListener != null) {
            options.timeSelectListener.onTimeSelect(selected.getTime(), overlay);
        }
    }

    /** Whether the back key dismisses the picker. */
    public void setKeyBackCancelable(boolean cancelable) {
        overlay.setFocusable(cancelable);
        overlay.setFocusableInTouchMode(cancelable);
        if (cancelable && isShowing()) {
            overlay.requestFocus();
        }
    }

    public TimePickerView setOnDismissListener(OnDismissListener listener) {
        this.onDismissListener = listener;
        return this;
    }
}
