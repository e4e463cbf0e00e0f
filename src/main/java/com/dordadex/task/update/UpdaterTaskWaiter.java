/*
 * Queues callbacks until the update check reports it is done, then runs them. Callbacks registered
 * after that run at once. Both public methods lock the instance, so a task is either queued before
 * updateFinish drains the list, or it sees over set and runs directly.
 */
package com.dordadex.task.update;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * 等 SDK 更新检查结束后再执行
 */
public class UpdaterTaskWaiter {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Runnable> waiting = new ArrayList<>();
    /**
     * Once set it stays true. Nothing resets it.
     */
    private boolean over;

    public static UpdaterTaskWaiter getInstance() {
        return Singleton.instance;
    }

    private static class Singleton {
        private static final UpdaterTaskWaiter instance = new UpdaterTaskWaiter();
    }

    public synchronized void await(final WaitListener listener, final boolean onUiThread) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                // When onUiThread is set and the current thread is not the main thread, the same
                // runnable is reposted to the main looper. On the second run the check passes and
                // done is called.
                if (onUiThread && Looper.myLooper() != Looper.getMainLooper()) {
                    handler.post(this);
                } else {
                    listener.done();
                }
            }
        };
        if (over) {
            task.run();
        } else {
            waiting.add(task);
        }
    }

    public synchronized void updateFinish() {
        over = true;
        // Tasks run in the order they were registered, on the thread that called updateFinish,
        // while the lock is held.
        for (Runnable task : waiting) {
            task.run();
        }
        waiting.clear();
    }

    public interface WaitListener {
        void done();
    }
}
