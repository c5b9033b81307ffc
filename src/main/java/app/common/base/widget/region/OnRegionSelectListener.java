/*
 * Callback that receives the three chosen region levels together in one call.
 */
package app.common.base.widget.region;

import com.dalvera.rider.bean.mall.RegionBean;

/**
 * 地区选择完成：省、市、区。
 */
public interface OnRegionSelectListener {
    void onRegionSelected(RegionBean.ListBean province, RegionBean.ListBean city, RegionBean.ListBean area);
}
