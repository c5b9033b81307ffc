/*
 * Builds a five-step progress track from wight_truck_view. Each of view1 to view5 contains a
 * line_1 and an image_view_1, which are collected in order into lineViews and iconViews. Steps two
 * to five get their titles in code. Step one starts highlighted, and setSelect highlights further
 * steps by coloring their line and selecting their icon.
 */
package com.dalvera.rider.mxexpand.mxview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvera.rider.R;

import java.util.ArrayList;

public class TruckViewWight extends LinearLayout {

    public ArrayList<View> lineViews;
    public ArrayList<View> iconViews;

    public TruckViewWight(Context context) {
        this(context, null);
    }

    public TruckViewWight(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public final void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.wight_truck_view, this);
        lineViews = new ArrayList<>();
        iconViews = new ArrayList<>();
        View view1 = view.findViewById(R.id.view1);
        View view2 = view.findViewById(R.id.view2);
        View view3 = view.findViewById(R.id.view3);
        View view4 = view.findViewById(R.id.view4);
        View view5 = view.findViewById(R.id.view5);
        // The same ids are looked up inside each step view, so list index i always refers to step
        // i + 1.
        View line1 = view1.findViewById(R.id.line_1);
        View line2 = view2.findViewById(R.id.line_1);
        View line3 = view3.findViewById(R.id.line_1);
        View line4 = view4.findViewById(R.id.line_1);
        View line5 = view5.findViewById(R.id.line_1);
        lineViews.add(line1);
        lineViews.add(line2);
        lineViews.add(line3);
        lineViews.add(line4);
        lineViews.add(line5);
        View view1_ = view1.findViewById(R.id.image_view_1);
        View view2_ = view2.findViewById(R.id.image_view_1);
        View view3_ = view3.findViewById(R.id.image_view_1);
        View view4_ = view4.findViewById(R.id.image_view_1);
        View view5_ = view5.findViewById(R.id.image_view_1);
        iconViews.add(view1_);
        iconViews.add(view2_);
        iconViews.add(view3_);
        iconViews.add(view4_);
        iconViews.add(view5_);
         ((TextView)view2.findViewById(R.id.truck_schedule_title)).setText("到达装货点");
         ((TextView)view3.findViewById(R.id.truck_schedule_title)).setText("开始运货");
         ((TextView)view4.findViewById(R.id.truck_schedule_title)).setText("到达卸货点");
        ((TextView)view5.findViewById(R.id.truck_schedule_title)).setText("完成货运");
        // The first step is highlighted from construction, independent of any later setSelect
        // call.
        view1_.setSelected(true);
        line1.setBackgroundColor(getResources().getColor(R.color.main_bt_up));


    }

    public void setSelect(int select) {
        // Capping at 6 limits the loop to five iterations, one per list entry. setSelect(3)
        // highlights indexes 0 and 1, and values of 1 or less change nothing. Steps highlighted
        // earlier are never cleared.
        if (select > 6) {
            select = 6;
        }
        for (int i = 0; i < select - 1; i++) {
            lineViews.get(i).setBackgroundColor(getResources().getColor(R.color.main_bt_up));
            iconViews.get(i).setSelected(true);
        }


    }
}
