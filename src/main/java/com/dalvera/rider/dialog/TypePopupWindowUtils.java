/*
 * A full-width popup shows selectable types in a three-column grid below an anchor view. The
 * `items` list is shared with TypePopupAdapter, so setItems appends to it and then notifies the
 * adapter. Tapping an item reports onItemSelect, stores the position and dismisses. The dismiss
 * listener then reports onPopupDismiss with the stored position, which is also what happens when
 * the close button shuts the popup.
 */
package com.dalvera.rider.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvera.rider.R;
import com.dalvera.rider.bean.TypePopupDean;
import com.dalvera.rider.level.bean.RewardListFromBean;

import app.list.adapter.TypePopupAdapter;

import java.util.ArrayList;
import java.util.List;

public class TypePopupWindowUtils implements View.OnClickListener {

    private PopupWindow popupWindow;
    private RecyclerView recyclerView;
    private View closeView;
    private Context context;
    /**
     * Starts at 0 and changes only on an item tap, so closing without a choice reports 0 or the
     * last tapped position.
     */
    private int selectedIndex;

    /**
     * The adapter gets this same list object, so changes made to it appear after a notify.
     */
    private List<TypePopupDean> items = new ArrayList<>();
    private TypePopupAdapter adapter;
    private OnItemSelectListener listener;

    public TypePopupWindowUtils(Context context) {
        this.context = context;
        this.initPopup();
    }

    /**
     * The caller's list is stored and given to the adapter as it is.
     */
    public TypePopupWindowUtils(Context context, List<TypePopupDean> items) {
        this.context = context;
        this.items = items;
        this.initPopup();
    }

    public boolean isShowing() {
        return popupWindow == null ? false : popupWindow.isShowing();
    }

    /* 初始化弹出框 */
    private void initPopup() {
        popupWindow = new PopupWindow();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.type_popup_window, null);
        recyclerView = view.findViewById(R.id.type_popup_window_recycler);
        closeView = view.findViewById(R.id.type_popup_window_close);
        GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
        recyclerView.setLayoutManager(layoutManager);
        popupWindow.setContentView(view);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The later calls win: outsideTouchable ends up false and focusable true.
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(true);
        // A fully transparent background, so only the inflated layout is visible.
        ColorDrawable dw = new ColorDrawable(0);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.update();
        closeView.setOnClickListener(this);
        adapter = new TypePopupAdapter(context, items);
        recyclerView.setAdapter(adapter);
        // The listener hears onItemSelect before the index is stored and the popup dismissed, so
        // the following onPopupDismiss reports the new position.
        adapter.setListener(new TypePopupAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (TypePopupWindowUtils.this.listener != null) {
                    TypePopupWindowUtils.this.listener.onItemSelect(position);
                }
                TypePopupWindowUtils.this.selectedIndex = position;
                dismiss();
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (TypePopupWindowUtils.this.listener != null) {
                    TypePopupWindowUtils.this.listener.onPopupDismiss(TypePopupWindowUtils.this.selectedIndex, true);
                }
            }
        });
    }

    /**
     * Appends one entry per reward and marks the first entry of the whole list as selected. It
     * does not clear the list, so two calls list every reward twice. A null or empty list changes
     * nothing.
     */
    public void setItems(List<RewardListFromBean> items) {
        if (items != null && items.size() > 0) {
            for (RewardListFromBean bean : items) {
                TypePopupDean dean = new TypePopupDean();
                dean.setText(bean.getTitle());
                dean.setType(bean.getType());
                this.items.add(dean);
            }
            this.items.get(0).setSelect(true);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns whether the popup was shown. With no items nothing is shown and it returns false.
     */
    public boolean showAsDropDown(View anchor) {
        if (popupWindow == null) {
            return false;
        }
        if (items != null && items.size() > 0) {
            popupWindow.showAsDropDown(anchor);
            return true;
        } else {
            return false;
        }
    }

    public void dismiss() {
        if (popupWindow == null) {
            return;
        }
        popupWindow.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The close button dismisses the popup, so onPopupDismiss still fires with the last
            // stored index.
            case R.id.type_popup_window_close:
                if (popupWindow == null) {
                    return;
                }
                popupWindow.dismiss();
                break;
            default:
                break;
        }
    }

    public void setListener(OnItemSelectListener listener) {
        this.listener = listener;
    }

    /**
     * This class always passes true as flag.
     */
    public interface OnItemSelectListener {
        /**
         * 收起监听
         *
         * @param position 选中位置
         * @param flag
         */
        void onPopupDismiss(int position, boolean flag);

        /**
         * 选中监听
         *
         * @param position 位置
         */
        void onItemSelect(int position);
    }
}
