/*
 * Horizontal step slider: it draws a grey track inset by PADDING on both sides, an orange dot at
 * each evenly spaced step point, and a bitmap thumb whose left edge is thumbX. Drags pass through
 * the gesture detector and move thumbX within minX..maxX. When the finger lifts, snapToStep moves
 * the thumb to the nearer step and reports that step's index to the listener. onSizeChanged
 * derives all geometry from the view size, so steps, limits and snapping mean nothing until it has
 * run, and it re-applies any index saved by setProgressIndex.
 */
package com.dalvera.rider.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.dalvera.rider.R;

import java.util.ArrayList;
import java.util.List;

public class CustomTakeSeekbar extends View {
    //两边留出空间
    public static int PADDING = 40;

    //滚动的小圆
    public Bitmap thumbBitmap;
    //背景的线--》画笔
    public Paint paint;

    //数据源
    public List<Integer> data;

    //触发点
    public int[] stepPositions;
    //每两个触发之间的距离
    public int stepWidth;

    //最小左边 x
    public int minX;
    //最大x的坐标
    public int maxX;

    //小球滑到的位置
    public int thumbX;
    //Y位置
    public int bitmapY;
    //中间Y位置
    public float centerY;
    //小圆 thumbX 要偏移的距离= 图片宽度的 1/2
    public int thumbHalfWidth;
    //手势动作的相应
    public GestureDetector gestureDetector;
    //data 数据变化的接口
    public OnIndexChangeListener idataBridge;

    //触发点-》半径
    public float radius;

    //最后选中的触发点，-1 表示未选择
    private int progressIndex = -1;

    public CustomTakeSeekbar(Context context) {
        this(context, null);

    }

    public CustomTakeSeekbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomTakeSeekbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    /**
     * All three constructors reach this once. The size of the default list built here fixes the
     * length of stepPositions, so the slider has five step points; the dot radius reuses the
     * dimension used for the track's stroke width.
     */
    public final void initView() {
        //小球
        thumbBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.order_type_seekbar);
        //画笔
        paint = new Paint();
        paint.setColor(Color.parseColor("#ECECEC"));
        paint.setAntiAlias(true);
        paint.setDither(true);
        //线的宽度
        paint.setStrokeWidth(getResources().getDimension(R.dimen.dialogui_round_corner_radius));

        data = new ArrayList<>();
        data.add(1000);
        data.add(10000);
        data.add(50000);
        data.add(100000);
        data.add(200000);

        //要触发的位置
        stepPositions = new int[data.size()];

        //拿到我们触发点对应的圆的半径
        radius = getResources().getDimension(R.dimen.dialogui_round_corner_radius);


        //构造一个手势监听
        gestureDetector = new GestureDetector(getContext(), gestureListener);
    }

    public GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true for the down event makes onTouchEvent report the gesture as handled,
            // so this view keeps receiving the move events that drive onScroll.
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Once a drag starts, this stops an enclosing scrolling parent from taking the
            // horizontal movement for itself.
            getParent().requestDisallowInterceptTouchEvent(true);

            // distanceX is the previous x minus the current x, so a negative value means the
            // finger moved right. Because thumbX is an int, thumbX 200 with distanceX -12.6 gives
            // 212.6, truncated to 212.
            if (distanceX < 0) {
                //向右滑动--》
                if (thumbX <= maxX) {
                    //当前位置+距离=新的位置
                    thumbX += Math.abs(distanceX);

                    if (thumbX > maxX)
                        thumbX = maxX;
                }
            }

            if (distanceX >= 0) {
                //向左
                if (thumbX >= minX) {
                    thumbX -= Math.abs(distanceX);
                    if (thumbX < minX)
                        thumbX = minX;
                }
            }
            //改变了x位置需要刷新视图
            invalidate();

            return true;
        }


    };

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //画线 内部线的centerY 要画两次，分别的颜色不同而已
        paint.setColor(Color.parseColor("#ECECEC"));
        // The colour is reset on every pass because the previous pass left the paint orange for
        // the dots.
        canvas.drawLine(PADDING, centerY, getWidth() - PADDING, centerY, paint);
        paint.setColor(Color.parseColor("#EB6C00"));
        for (int mStepPosition : stepPositions) {
            canvas.drawCircle(mStepPosition, centerY, radius, paint);
        }


        // Drawn last so the thumb covers the dot beneath it; thumbX and bitmapY are its top-left
        // corner, not its centre.
        canvas.drawBitmap(thumbBitmap, thumbX, bitmapY, paint);
    }


    //当布局宽高度改变后  调用
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        centerY = h / 2f;

        // Integer division: with width 440 and PADDING 40 this gives (440 - 80) / 4 = 90, placing
        // steps at 40, 130, 220, 310 and 400. With a single step the divisor would be zero.
        stepWidth = (w - PADDING * 2) / (stepPositions.length - 1);

        //最小位置 = 中线left - 小圆点的一半宽度
        minX = PADDING - thumbBitmap.getWidth() / 2;
        //最大位置  = 中线right  - 小圆点的一半宽度
        maxX = w - PADDING - thumbBitmap.getWidth() / 2;
        // The thumb starts at the rightmost step unless a step was chosen earlier; that step is
        // restored below once the step points are known.
        thumbX = maxX;
        // Centres the bitmap vertically on the track line.
        bitmapY = h / 2 - thumbBitmap.getHeight() / 2;
        // Adding this to thumbX gives the thumb's centre, which snapToStep compares with the step
        // positions.
        thumbHalfWidth = thumbBitmap.getWidth() / 2;

        //每个触发点的x坐标
        for (int i = 0; i < stepPositions.length; i++) {
            stepPositions[i] = PADDING + stepWidth * i;
        }
        // setProgressIndex may run before the first layout, when every position is still zero;
        // re-applying the saved index here places the thumb on the real geometry.
        if (progressIndex >= 0)
            setProgressIndex(progressIndex);

        super.onSizeChanged(w, h, oldw, oldh);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //每次手指抬起
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Snapping happens before the detector sees the up event, so the thumb settles on a
            // step as soon as the finger lifts.
            snapToStep();
        }
        return gestureDetector.onTouchEvent(event);
    }

    /**
     * 数据变化接口
     *
     * @param idataBridge 0 ,1,2,3,4 五个借口
     */
    public void setIdataBridge(OnIndexChangeListener idataBridge) {
        this.idataBridge = idataBridge;
    }

    /**
     * 设置显示的数据
     *
     * @param data
     */
    public void setData(List<Integer> data) {
        // Keeps the caller's list object itself rather than a copy.
        this.data = data;
    }

    /**
     * 判断 thumX
     */
    public final void snapToStep() {
        //当滑动到当前位置（除开node节点）时，要进行判断，要移动到具体的那个接触
        if (thumbX != maxX && thumbX != minX) {
            // Uses the thumb's centre: with a 20 px wide thumb and steps 90 apart, thumbX 160 puts
            // the centre at 170, between 130 and 220. That is not past the midpoint 175, so the
            // thumb snaps to 120 and index 1. thumbX 170 (centre 180) snaps to 210 and index 2.
            // Both comparisons are strict, so a centre exactly on a step matches no interval.
            for (int i = 0; i < stepPositions.length - 1; i++) {
                //小球滑动到某个位置后，判断处于哪个区域内
                if (thumbX + thumbHalfWidth > stepPositions[i] && thumbX + thumbHalfWidth < stepPositions[i + 1]) {
                    //到达某个区域（min） 到 mide=middle=middle到right
                    if (thumbX + thumbHalfWidth > stepPositions[i] + stepWidth / 2) {
                        //中间的位置---》右边区域
                        //滑动到右边区域
                        thumbX = stepPositions[i + 1] - thumbHalfWidth;
                        progressIndex = i + 1;
                        // The listener is called without a null check, so one must be set before
                        // the user first lifts a finger.
                        idataBridge.onIndexChanged(i + 1);

                    } else {
                        //左声明区域---》中间位置
                        thumbX = stepPositions[i] - thumbHalfWidth;
                        progressIndex = i;
                        idataBridge.onIndexChanged(i);
                    }
                    invalidate();
                    // Only one interval can hold the centre, so the search stops at the first
                    // match.
                    break;
                }
            }
        }
        //边界判断
        if (thumbX == minX) {
            // This also covers a thumb snapped onto the first or last step just above, since those
            // positions equal minX and maxX.
            progressIndex = 0;
            idataBridge.onIndexChanged(0);
        }
        if (thumbX == maxX) {
            progressIndex = stepPositions.length - 1;
            idataBridge.onIndexChanged(data.size() - 1);
        }

    }

    /**
     * 定义一个index的变化接口
     */
    public interface OnIndexChangeListener {

        void onIndexChanged(int index);

    }

    /**
     * 对外暴露的index
     * 索引 0，1，2，3，4
     */
    public void setProgressIndex(int index) {
        // Indices outside 0..last step are ignored without any change.
        if (index < 0 || index > stepPositions.length - 1)
            return;

        // Stored before positioning, so onSizeChanged can apply it again if the view has not been
        // laid out yet.
        progressIndex = index;
        if (index == 0) {
            this.thumbX = minX;
        } else if (index == stepPositions.length - 1) {
            this.thumbX = maxX;
        } else {
            this.thumbX = stepPositions[index] - thumbHalfWidth;
        }
            // postInvalidate allows the call from a non-UI thread; unlike snapToStep, this does
            // not notify the listener.
            postInvalidate();
    }






}
