/*
 * Shows a progress indicator of up to five steps, each slot holding a title, a time, a point and
 * two line segments, all inflated from stepview_layout into this RelativeLayout. bindViews looks
 * up every view from the id tables and stores it at the same index, so slot i's views sit at index
 * i of each array and its lines at 2i and 2i+1. setSteps fills text and colors: steps up to
 * currentIndex are lit, later ones gray, and slots beyond the number of titles are hidden. Only
 * setSteps writes to the views, so it must be called after construction for anything to appear.
 */
package com.dalvera.rider.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvera.rider.R;

public class CustomStepsView extends RelativeLayout {
    public View contentView;
    public String[] stepTitles, stepTimes;
    public LinearLayout[] stepLayouts;
    public TextView[] titleViews, timeViews, pointViews, lineViews;
    /**
     * Five slots; the parallel id tables fix five as the most steps setSteps can take without an
     * out-of-bounds index.
     */
    public int[] stepLayoutIds = {
            R.id.stepview_layout0,
            R.id.stepview_layout1,
            R.id.stepview_layout2,
            R.id.stepview_layout3,
            R.id.stepview_layout4
    };
    public int[] stepTitleIds = {
            R.id.stepview_title0,
            R.id.stepview_title1,
            R.id.stepview_title2,
            R.id.stepview_title3,
            R.id.stepview_title4
    };
    public int[] stepTimeIds = {
            R.id.stepview_time0,
            R.id.stepview_time1,
            R.id.stepview_time2,
            R.id.stepview_time3,
            R.id.stepview_time4
    };
    public int[] stepPointIds = {
            R.id.stepview_point0,
            R.id.stepview_point1,
            R.id.stepview_point2,
            R.id.stepview_point3,
            R.id.stepview_point4
    };
    /**
     * Ten ids, two per slot: lineN0 and lineN1 of slot N land at 2N and 2N+1 in lineViews.
     */
    public int[] stepLineIds = {
            R.id.stepview_line00,
            R.id.stepview_line01,
            R.id.stepview_line10,
            R.id.stepview_line11,
            R.id.stepview_line20,
            R.id.stepview_line21,
            R.id.stepview_line30,
            R.id.stepview_line31,
            R.id.stepview_line40,
            R.id.stepview_line41,
    };

    /**
     * Copies titles and times element by element into stepTitles and stepTimes (a null array
     * throws NullPointerException); the views still get their text only from setSteps.
     */
    public CustomStepsView(Context context, String[] titles, String[] times, int currentIndex) {
        super(context);
        contentView = RelativeLayout.inflate(context, R.layout.stepview_layout, this);
        // 赋值
        stepTitles = new String[titles.length];
        for (int i = 0; i < titles.length; i++) {
            stepTitles[i] = titles[i];
        }
        stepTimes = new String[times.length];
        for (int i = 0; i < times.length; i++) {
            stepTimes[i] = times[i];
        }
        // 绑定view
        bindViews();
        initHook();
    }

    /**
     * Inflation constructor: views are bound, but stepTitles and stepTimes stay null.
     */
    public CustomStepsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        contentView = RelativeLayout.inflate(context, R.layout.stepview_layout, this);
        // 绑定view
        bindViews();
    }


    /**
     * titles and times may hold at most five entries each, or ArrayIndexOutOfBoundsException
     * follows; currentIndex runs from -1 (nothing lit) to 4 (all lit). The caller's times array is
     * rewritten in place with the shortened strings.
     */
    public void setSteps(String[] titles, String[] times, int currentIndex) {
        //设置文本内容
        for (int i = 0; i < titles.length; i++) {
            // A null or empty title leaves the slot's existing text.
            if (!TextUtils.isEmpty(titles[i])) {
                titleViews[i].setText("" + titles[i]);
            }
        }
        //设置文字颜色
        for (int i = 0; i < titles.length; i++) {
            // Only lit titles are recolored; the others keep whatever color they already had,
            // including one set by an earlier call.
            if (currentIndex >= i) {//include the currentIndex
                titleViews[i].setTextColor(0xFF19191A);//设置亮色
            }
        }
        //设置时间内容
        for (int i = 0; i < times.length; i++) {
            if (!TextUtils.isEmpty(times[i])) {
                // The position of the first dash picks the format: at 4 ("yyyy-MM-dd HH:mm:ss")
                // characters 11 to 15 are HH:mm, and at 2 ("MM-dd HH:mm:ss") characters 6 to 10
                // are. Any other position shows the string unchanged, and a matching but shorter
                // string throws StringIndexOutOfBoundsException.
                int sdsdf = times[i].indexOf("-");
                //根据第一个“-”的位置判断时间格式，截取出时:分
                if (sdsdf == 4){//yyyy-MM-dd HH:mm:ss
                    times[i] = times[i].substring(11, 16);
                }else if (sdsdf==2){//MM-dd HH:mm:ss
                    times[i] = times[i].substring(6, 11);

                }
                timeViews[i].setText("" + times[i]);
            }
        }

        //设置点状态
        for (int i = 0; i < stepPointIds.length; i++) {
            // Runs over all five slots rather than titles.length, so hidden slots get a point
            // background too.
            if (currentIndex >= i) {//include the currentIndex
                pointViews[i].setBackgroundResource(R.drawable.step_view_circular_shape);//设置亮点
            } else {
                pointViews[i].setBackgroundResource(R.drawable.step_view_circular_shape_gray);//设置暗点
            }
        }

        //设置线条颜色
        if (currentIndex == -1){//全部都不高亮
            for (int i = 0; i < stepLineIds.length; i++) {
                lineViews[i].setBackgroundColor(0xFFDBDBDB);//淡灰色
            }

        }else if (currentIndex == 0){//一个高亮，四个不高亮
            for (int i = 0; i < stepLineIds.length; i++) {
                lineViews[i].setBackgroundColor(0xFFDBDBDB);//淡灰色
            }
            lineViews[1].setBackgroundColor(0xFFFFCCB6);
            lineViews[2].setBackgroundColor(0xFFFFCCB6);

        }else if (currentIndex == 1){//2个高亮，三个不高亮
            for (int i = 0; i < stepLineIds.length; i++) {
                lineViews[i].setBackgroundColor(0xFFDBDBDB);//淡灰色
            }
            lineViews[1].setBackgroundColor(0xFFFFCCB6);
            lineViews[2].setBackgroundColor(0xFFFFCCB6);
            lineViews[3].setBackgroundColor(0xFFFFCCB6);
            lineViews[4].setBackgroundColor(0xFFFFCCB6);

        }else if (currentIndex == 2){//3个高亮，2个不高亮
            for (int i = 0; i < stepLineIds.length; i++) {
                lineViews[i].setBackgroundColor(0xFFDBDBDB);//淡灰色
            }
            lineViews[1].setBackgroundColor(0xFFFFCCB6);
            lineViews[2].setBackgroundColor(0xFFFFCCB6);
            lineViews[3].setBackgroundColor(0xFFFFCCB6);
            lineViews[4].setBackgroundColor(0xFFFFCCB6);
            lineViews[5].setBackgroundColor(0xFFFFCCB6);
            lineViews[6].setBackgroundColor(0xFFFFCCB6);

        }else if (currentIndex == 3){//4个高亮，1个不高亮
            for (int i = 0; i < stepLineIds.length; i++) {
                lineViews[i].setBackgroundColor(0xFFDBDBDB);//淡灰色
            }
            lineViews[1].setBackgroundColor(0xFFFFCCB6);
            lineViews[2].setBackgroundColor(0xFFFFCCB6);
            lineViews[3].setBackgroundColor(0xFFFFCCB6);
            lineViews[4].setBackgroundColor(0xFFFFCCB6);
            lineViews[5].setBackgroundColor(0xFFFFCCB6);
            lineViews[6].setBackgroundColor(0xFFFFCCB6);

            lineViews[7].setBackgroundColor(0xFFFFCCB6);
            lineViews[8].setBackgroundColor(0xFFFFCCB6);
            lineViews[9].setBackgroundColor(0xFFFFCCB6);
        }else if (currentIndex == 4){//5个高亮，0个不高亮
            for (int i = 0; i < stepLineIds.length; i++) {
                lineViews[i].setBackgroundColor(0xFFFFCCB6);
            }
        }


        if (times.length == 3){//流程有3个的时候隐藏最后一个多余的线
            lineViews[5].setVisibility(INVISIBLE);
        }else if (times.length == 4){
            lineViews[7].setVisibility(INVISIBLE);
        }

        //超出步骤数的layout置为不可见
        for (int i = 0; i < stepLayouts.length; i++) {
            // Slots past the title count become GONE; slots within it are not made visible, so a
            // slot hidden by an earlier call with fewer titles stays hidden.
            if (i < titles.length) {
                //shown
            } else {//hidden
                stepLayouts[i].setVisibility(GONE);
            }
        }

    }

    /**
     * 获取id和view的绑定
     */
    public final void bindViews() {
        // Each array is sized from its id table and filled at matching indexes; lookups search
        // within contentView and return null for an id absent from the inflated layout.
        stepLayouts = new LinearLayout[stepLayoutIds.length];
        titleViews = new TextView[stepTitleIds.length];
        timeViews = new TextView[stepTimeIds.length];
        pointViews = new TextView[stepPointIds.length];
        lineViews = new TextView[stepLineIds.length];

        for (int i = 0; i < stepLayoutIds.length; i++) {
            stepLayouts[i] = contentView.findViewById(stepLayoutIds[i]);
        }
        for (int i = 0; i < stepTitleIds.length; i++) {
            titleViews[i] = contentView.findViewById(stepTitleIds[i]);
        }
        for (int i = 0; i < stepTimeIds.length; i++) {
            timeViews[i] = contentView.findViewById(stepTimeIds[i]);
        }
        for (int i = 0; i < stepPointIds.length; i++) {
            pointViews[i] = contentView.findViewById(stepPointIds[i]);
        }
        for (int i = 0; i < stepLineIds.length; i++) {
            lineViews[i] = contentView.findViewById(stepLineIds[i]);
        }

    }

    public final void initHook() {

    }
}
