/*
 * Settings screen with three switches. Each switch starts from the value SharedPreferenceHelper
 * has stored. Each toggle writes its new state straight back under the matching key.
 */
package com.dalvera.rider.mxmine.mxsetting.xbbsetting;

import android.graphics.Color;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.dalvera.rider.R;
import com.dalvera.rider.activity.SwipeBaseHeadActivity;
import com.dalvera.rider.utils.SharedPreferenceHelper;

/**
 * 其它设置：新订单推送、铃声、震动提醒开关
 */
public class SJsettingCommon extends SwipeBaseHeadActivity implements CompoundButton.OnCheckedChangeListener {

    public SharedPreferenceHelper preferenceHelper;
    public Switch pushSwitch, ringSwitch, vibrateSwitch;

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting_common;
    }

    @Override
    public void initView() {
        titleBar.setTitleBarText("其它设置");
        titleBar.setBackgroundColor(Color.WHITE);
    }

    @Override
    public void initData() {
        // Built on the application context, it reads the same "setting" store as every other
        // SharedPreferenceHelper.
        preferenceHelper = new SharedPreferenceHelper(getApplicationContext());
        pushSwitch = (Switch) findViewById(R.id.setting_push_switch);
        ringSwitch = (Switch) findViewById(R.id.setting_ring_switch);
        vibrateSwitch = (Switch) findViewById(R.id.setting_vibrate_switch);
        pushSwitch.setChecked(preferenceHelper.isPushEnabled());
        ringSwitch.setChecked(preferenceHelper.isRingEnabled());
        vibrateSwitch.setChecked(preferenceHelper.isVibrateEnabled());
        // Listeners are attached after the initial setChecked calls, so loading the stored state
        // does not write it back.
        pushSwitch.setOnCheckedChangeListener(this);
        ringSwitch.setOnCheckedChangeListener(this);
        vibrateSwitch.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // One handler serves all three switches and tells them apart by view id; a new switch
        // needs its own branch here.
        if (buttonView.getId() == R.id.setting_push_switch) {
            preferenceHelper.setPushEnabled(isChecked);
        } else if (buttonView.getId() == R.id.setting_ring_switch) {
            preferenceHelper.setRingEnabled(isChecked);
        } else if (buttonView.getId() == R.id.setting_vibrate_switch) {
            preferenceHelper.setVibrateEnabled(isChecked);
        }
    }
}
