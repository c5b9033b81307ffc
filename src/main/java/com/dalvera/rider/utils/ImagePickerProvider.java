/*
 * FileProvider subclass whose authority string is the app's package name plus ".provider".
 */
package com.dalvera.rider.utils;

import android.content.Context;

import androidx.core.content.FileProvider;

public class ImagePickerProvider extends FileProvider {
    public static String getAuthority(Context context) {
        return context.getPackageName() + ".provider";
    }
}
