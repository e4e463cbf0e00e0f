/*
 * Base for work that repeats on the main thread. One Runnable calls doWork and then reposts itself
 * five minutes later. Subclasses only supply doWork.
 */
package com.dordadex.task;

import android.os.Handler;
import android.os.Looper;

// 每 5 分钟执行一次，scheduleTimeout() 立即开始
public abstract class PeriodicTask {
    /**
     * 1000 * 60 * 5 = 300000 ms. The long suffix keeps the constant a long.
     */
    private static final long TIMEOUT_MILLS = 1000 * 60 * 5L;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            doWork();
            // The delay is posted after doWork returns, so each gap counts from the end of the
            // previous call.
            handler.postDelayed(this, TIMEOUT_MILLS);
        }
    };

    public void scheduleTimeout() {
        // Removing the callback first means a second call restarts the chain instead of running
        // two chains side by side.
        cancel();
        handler.post(runnable);
    }

    public void cancel() {
        handler.removeCallbacks(runnable);
    }

    protected abstract void doWork();
}
