/*
 * Reads and writes settings in the private "setting" SharedPreferences file. Every setter saves
 * with apply, which updates memory at once and writes to disk in the background.
 */
package com.dalvera.rider.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 设置项的存储：推送、铃声、震动开关（默认开启）与个推 clientId
 */
public class SharedPreferenceHelper {

    public SharedPreferences preferences;

    public SharedPreferenceHelper(Context context) {
        preferences = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
    }

    public void setClientId(String clientId) {
        preferences.edit().putString("client_id", clientId).apply();
    }

    public boolean isPushEnabled() {
        // Returns true when the key was never set, so push, ring and vibrate all start switched
        // on.
        return preferences.getBoolean("push", true);
    }

    public void setPushEnabled(boolean enabled) {
        preferences.edit().putBoolean("push", enabled).apply();
    }

    public boolean isRingEnabled() {
        return preferences.getBoolean("ring", true);
    }

    public void setRingEnabled(boolean enabled) {
        preferences.edit().putBoolean("ring", enabled).apply();
    }

    public boolean isVibrateEnabled() {
        return preferences.getBoolean("vibrate", true);
    }

    public void setVibrateEnabled(boolean enabled) {
        preferences.edit().putBoolean("vibrate", enabled).apply();
    }
}
