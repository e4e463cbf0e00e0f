/*
 * Main-thread timer that runs a given action ten seconds after the most recent startCountDown
 * call.
 */
package com.dordadex.task.bubble;

import android.os.Handler;
import android.os.Looper;

// 10 秒后隐藏气泡，替换未执行的计时
public class BubbleDismissTimer {
    private static final long DISMISS_MILLS = 10 * 1000L;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static BubbleDismissTimer getInstance() {
        return Singleton.instance;
    }

    private static class Singleton {
        private static final BubbleDismissTimer instance = new BubbleDismissTimer();
    }

    public void startCountDown(Runnable runnable) {
        // Clearing every pending message means only the newest runnable fires. For example, calls
        // at 0 s and at 4 s give a single run at 14 s.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(runnable, DISMISS_MILLS);
    }
}
