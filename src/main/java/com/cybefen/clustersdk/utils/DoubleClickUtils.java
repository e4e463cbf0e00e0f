/*
 * App-wide tap debounce: one synchronized timestamp shared by every caller.
 */
package com.cybefen.clustersdk.utils;

import android.os.SystemClock;

/**
 * 防止重复点击
 */
public class DoubleClickUtils {
    private static final long INTERVAL_MILLS = 1000;
    private static long lastClickTime;

    /**
     * @return 距上次调用不足 1000 ms 时为 true
     */
    public static synchronized boolean isDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        // A zero lastClickTime marks the first call, which returns false. Calls at 5000 and 5600
        // ms give true. Every call updates the time, so steady taps less than a second apart keep
        // returning true.
        boolean doubleClick = lastClickTime != 0 && now - lastClickTime < INTERVAL_MILLS;
        lastClickTime = now;
        return doubleClick;
    }
}
