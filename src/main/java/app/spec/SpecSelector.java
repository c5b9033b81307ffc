/*
 * Builds a row of tappable option labels inside a LinearLayout and tracks which one is chosen.
 * init stores the container, options and activity, adds one TextView per option and highlights
 * selectedIndex; tapping a label records its index and highlights it. getSelectedSpec returns the
 * option at the current index. The container should hold no other children before these labels,
 * since highlight reads child i as option i.
 */
package app.spec;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvera.rider.R;

import app.util.AppLogger;

/**
 * 规格选择器
 */
public class SpecSelector {
    /**
     * Index of the chosen option; call setSelectedIndex before init to preselect, because init
     * highlights whatever this holds.
     */
    public int selectedIndex = 0;
    public LinearLayout container;
    public String[] specs;
    public Activity activity;

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public void init(LinearLayout container, String[] specs, Activity activity) {
        this.container = container;
        this.specs = specs;
        this.activity = activity;
        addSpecViews(specs);
        highlight(selectedIndex);
    }

    public final void addSpecViews(String[] specs) {
        for (int i = 0; i < specs.length; i++) {
            final TextView spec = new TextView(activity);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(40, 0, 0, 0);
            spec.setPadding(10, 10, 10, 10);
            spec.setLayoutParams(lp);
            spec.setGravity(Gravity.CENTER);
            spec.setText(" " + specs[i] + " ");
            spec.setBackgroundResource(R.drawable.text_frame);
            spec.setTextColor(Color.parseColor("#E96002"));
            // The tag carries the label's index so the shared click handler knows which option was
            // tapped.
            spec.setTag(i);

            spec.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppLogger.logDefault("specs 标志 " + spec.getTag());
                    setSelectedIndex((Integer) spec.getTag());
                    highlight((Integer) spec.getTag());
                }
            });
            container.addView(spec);
        }
    }

    public final void highlight(int index) {
        for (int i = 0; i < specs.length; i++) {
            TextView textView = (TextView) container.getChildAt(i);
            if (i == index) {
                textView.setBackgroundResource(R.drawable.text_frame);
                textView.setTextColor(Color.parseColor("#E96002"));
            } else {
                textView.setBackgroundResource(R.drawable.text_frame_gray);
                textView.setTextColor(Color.parseColor("#323232"));
            }
        }
    }

    public String getSelectedSpec() {
        // setSelectedIndex does no range check, so an index outside specs throws here.
        return specs[selectedIndex];
    }
}
