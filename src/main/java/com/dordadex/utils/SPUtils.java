/*
 * Stores SDK settings in their own private SharedPreferences file, separate from the user file
 * that UserUtils clears.
 */
package com.dordadex.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK 配置的本地存储
 */
public class SPUtils {
    private static final String FILE_NAME = "cluster_sdk_config";

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Boolean 按布尔值存入，其余存为字符串
     */
    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = getSp(context).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            // Anything that is not a Boolean is kept as its string form: an Integer 5 becomes "5",
            // and null becomes "null". Read such values with getString, since SharedPreferences
            // throws ClassCastException when a key is read as the wrong type.
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getSp(context).getBoolean(key, defValue);
    }

    public static String getString(Context context, String key, String defValue) {
        return getSp(context).getString(key, defValue);
    }
}
