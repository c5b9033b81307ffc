/*
 * Shows two vehicle choices. Tapping one stores its index, highlights it and shows its check icon
 * while resetting the other. Next passes the stored index to the registered VehicleSelectListener.
 * selectedIndex starts at the int default 0, so Next before any tap reports 0.
 */
package app.truck;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvera.rider.R;

import app.order.fragment.BaseFragment;

public class VehicleTypeFragment extends BaseFragment implements View.OnClickListener {

    // 根布局
    public FrameLayout rootLayout;

    // 车辆选择区域
    public LinearLayout vehicle0Layout;
    public LinearLayout vehicle1Layout;

    // 下一步按钮
    public TextView nextButton;

    // 选择状态图标
    public ImageView select1Icon;
    public ImageView select2Icon;

    // 当前选中项索引
    public int selectedIndex;

    /**
     * Null until setOnVehicleSelectedListener is called; Next does nothing while it is null.
     */
    public VehicleSelectListener listener;

    /**
     * 车辆类型选择监听
     */
    public interface VehicleSelectListener {
        void onVehicleSelected(int vehicleIndex);
    }

    /**
     * 注册监听
     */
    public void setOnVehicleSelectedListener(VehicleSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_settled_vehicle;
    }

    @Override
    public void initData() {
        bindViews();
    }


    /**
     * Looks up views from rootView, so it must run after the layout is inflated; registers this
     * fragment as click handler for both choices and for Next.
     */
    public final void bindViews() {
        rootLayout = rootView.findViewById(R.id.fragment_settled_in_vehicle_root);
        vehicle0Layout = rootView.findViewById(R.id.settled_in_vehicle0);
        vehicle1Layout = rootView.findViewById(R.id.settled_in_vehicle1);
        nextButton = rootView.findViewById(R.id.settled_in_vehicle_next);

        select1Icon = rootView.findViewById(R.id.iv_settled_select_1);
        select2Icon = rootView.findViewById(R.id.iv_settled_select_2);

        // 事件绑定
        vehicle0Layout.setOnClickListener(this);
        vehicle1Layout.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each choice updates the index, both backgrounds and both icons together, so exactly
            // one item appears selected after any tap.
            case R.id.settled_in_vehicle0:
                // 选中第一项
                selectedIndex = 0;
                vehicle0Layout.setBackgroundResource(R.drawable.settled_in_bg_select_6);
                vehicle1Layout.setBackgroundResource(R.drawable.settled_in_bg_defult_6);
                select1Icon.setVisibility(View.VISIBLE);
                select2Icon.setVisibility(View.GONE);
                break;

            case R.id.settled_in_vehicle1:
                // 选中第二项
                selectedIndex = 1;
                vehicle0Layout.setBackgroundResource(R.drawable.settled_in_bg_defult_6);
                vehicle1Layout.setBackgroundResource(R.drawable.settled_in_bg_select_6);
                select1Icon.setVisibility(View.GONE);
                select2Icon.setVisibility(View.VISIBLE);
                break;

            case R.id.settled_in_vehicle_next:
                // 回调通知选中项
                if (listener != null) {
                    listener.onVehicleSelected(selectedIndex);
                }
                break;
        }
    }
}
