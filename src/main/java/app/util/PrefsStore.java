/*
 * Static wrapper over one SharedPreferences file. init must run before any other call, because
 * preferences stays null until then. Writes use apply, so they return before the disk write
 * finishes. Reads go through getAll, so a key stored as one type can be read as another.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 用户数据存储：登录信息、位置和开关都保存在 "user" 这一个 SharedPreferences 文件里，
 * 与直接读取 getSharedPreferences("user") 的页面共用。由 AppInitializer.init 在 Application 中初始化。
 */
public class PrefsStore {

    public static final String FILE_NAME = "user";

    public static final PrefsStore instance = new PrefsStore();

    private static SharedPreferences preferences;

    public static void init(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 按值的类型保存：Integer、Boolean 原样保存，其余保存为字符串
     */
    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = preferences.edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            // Any other type is saved as its text: a Long 5 becomes "5" and null becomes "null",
            // and getInt later parses back only the first.
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }

    public static void setValue(String key, Object value) {
        put(key, value);
    }

    public static String get(String key, String defValue) {
        return getString(key, defValue);
    }

    public static void setString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public static void setBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public static void setInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    // 同一个键在不同页面以字符串或数字保存，读取时按需要的类型转换
    public static String getString(String key, String defValue) {
        // getAll avoids the ClassCastException that getString throws for a key holding an int; an
        // int 3 comes back as "3".
        Object value = preferences.getAll().get(key);
        return value == null ? defValue : String.valueOf(value);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        Object value = preferences.getAll().get(key);
        // Only a Boolean true or the text "true", in any case, gives true; an int 1 gives false.
        return value == null ? defValue : Boolean.parseBoolean(String.valueOf(value));
    }

    public static int getInt(String key, int defValue) {
        Object value = preferences.getAll().get(key);
        // Strings are parsed as a fallback: "42" gives 42, while "abc" or "1.5" return defValue.
        if (value instanceof Integer) {
            return (Integer) value;
        }
        try {
            return value == null ? defValue : Integer.parseInt(String.valueOf(value));
        } catch (NumberFormatException e) {
            return defValue;
        }
    }
}
