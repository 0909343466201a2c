/*
 * Typed wrappers over one private preference file. Every call goes through getSp, which resolves
 * the application context first, so an Activity and the Application read and write the same file.
 * Writes use commit, which stores the change before returning; its boolean result is dropped.
 */
package com.example.steward.androidlib.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地存储工具类
 * 所有的键都存放在同一个配置文件中, 不管传入的是哪个Context都会取应用级的配置文件
 */
public class SharedPreferencesUtils {
    /**
     * 配置文件名称
     */
    public static final String FILE_NAME = "qinguanjia_config";

    private static SharedPreferences getSp(Context context) {
        // Resolving the application context is what makes the file the same whichever Context is
        // passed; a null context throws here.
        return context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 存储字符串
     */
    public static void saveString(Context context, String key, String value) {
        // commit writes to disk on the calling thread before returning; a null value removes the
        // key, as in SharedPreferences.Editor.
        getSp(context).edit().putString(key, value).commit();
    }

    /**
     * 获取字符串
     */
    public static String getString(Context context, String key, String defValue) {
        // defValue is returned when the key is absent; a key stored as another type throws
        // ClassCastException.
        return getSp(context).getString(key, defValue);
    }

    /**
     * 存储布尔值
     */
    public static void setBoolean(Context context, String key, boolean value) {
        getSp(context).edit().putBoolean(key, value).commit();
    }

    /**
     * 获取布尔值
     */
    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getSp(context).getBoolean(key, defValue);
    }

    /**
     * 存储整数
     */
    public static void saveInt(Context context, String key, int value) {
        getSp(context).edit().putInt(key, value).commit();
    }

    /**
     * 获取整数
     */
    public static int getInt(Context context, String key, int defValue) {
        // A key stored by saveString or setBoolean instead throws ClassCastException rather than
        // returning defValue.
        return getSp(context).getInt(key, defValue);
    }
}
