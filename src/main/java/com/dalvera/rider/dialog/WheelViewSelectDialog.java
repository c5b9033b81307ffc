/*
 * A dialog at the bottom of the screen offers one of four fixed codes on a wheel and reports the
 * confirmed code through OnWheelSelectListener. The wheel listener and the confirm button share
 * selectedIndex, which holds the wheel's index including its offset, so confirm subtracts the
 * offset before indexing ITEMS. The dialog closes only through its two buttons, because both the
 * back key and outside touches are blocked.
 */
package com.dalvera.rider.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dalvera.rider.R;
import com.dalvera.rider.widget.WheelView;

import app.util.AppLogger;

import java.util.Arrays;

/**
 * 底部弹出的滚轮选择弹窗
 */

public class WheelViewSelectDialog extends Dialog implements View.OnClickListener {

    /**
     * Confirm indexes this array, so the wheel must list exactly these entries in this order.
     */
    public static final String[] ITEMS = new String[]{"E", "C1E", "D", "F"};

    private Context context;
    private WheelView wheelView;
    private TextView cancelView;
    private TextView confirmView;
    /**
     * Holds the wheel's index shifted by its offset: with offset 2, item 0 is stored as 2.
     */
    private int selectedIndex;
    private OnWheelSelectListener listener;

    public WheelViewSelectDialog(Context context) {
        super(context, R.style.commom_custom_dialog);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_wheelview_select_layout);
        initViews();
        setupWindow();
        bindClicks();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed, so this dialog closes only through its
        // buttons.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // 设置窗口
    private void setupWindow() {
        this.setCanceledOnTouchOutside(false);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.BOTTOM);// 设置靠下
        lp.width = width * 1;
    }

    /**
     * 初始化组件,设置物品列表
     */
    private void initViews() {
        this.wheelView = this.findViewById(R.id.wheel_view_wv);
        this.cancelView = this.findViewById(R.id.tv_cancel);
        this.confirmView = this.findViewById(R.id.tv_confirm);
        this.wheelView.setOffset(2);
        this.wheelView.setItems(Arrays.asList(ITEMS));
        this.wheelView.setSeletion(2);
        // 选中改变时监听
        this.wheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                AppLogger.logDefault("[Dialog]selectedIndex: " + selectedIndex
                        + ", item: " + item + ",," + WheelViewSelectDialog.this.wheelView.getOffset());
                WheelViewSelectDialog.this.selectedIndex = selectedIndex;
            }
        });
        AppLogger.logDefault("[Dialog]selectedIndex: " + this.wheelView.getSeletedIndex());
        this.selectedIndex = 4;
    }

    /**
     * 未显示时显示弹窗
     */
    public void showIfNotShowing() {
        if (this.isShowing() == false) {
            this.show();
        }
    }

    //------------------------------------------------点击事件绑定---------------------------------------

    /**
     * 绑定事件
     */
    private void bindClicks() {
        this.cancelView.setOnClickListener(this);
        this.confirmView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:  // 取消
                this.dismiss();
                break;
            // Subtracts the offset to get the item: with selectedIndex 3 and offset 2 it sends
            // ITEMS[1] = "C1E". The dialog closes whether or not a listener is set.
            case R.id.tv_confirm: // 确定
                if (this.listener != null) {
                    this.listener.onSelect(ITEMS[this.selectedIndex - wheelView.getOffset()]);
                }
                this.dismiss();
                break;
        }
    }

    public void setListener(OnWheelSelectListener listener) {
        this.listener = listener;
    }

    public interface OnWheelSelectListener {

        /**
         * 确定按钮
         *
         * @param value 当前值
         */
        void onSelect(String value);

    }
}
