/*
 * Static helpers over one private SharedPreferences file that holds boolean flags for the dialogs.
 * A missing key reads as false unless another default is given.
 */
package com.dordadex.ui.protocol;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 协议与权限弹窗状态的本地存储
 */
public class SPDialog {
    private static final String FILE_NAME = "cluster_sdk_dialog";

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key) {
        return getBoolean(context, key, false);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getSp(context).getBoolean(key, defValue);
    }

    public static void put(Context context, String key, boolean value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // following getBoolean already sees the new value.
        getSp(context).edit().putBoolean(key, value).apply();
    }

    public static void getRemove(Context context, String key) {
        // Removes the key, so it reads as the default again. Nothing is returned.
        getSp(context).edit().remove(key).apply();
    }
}
