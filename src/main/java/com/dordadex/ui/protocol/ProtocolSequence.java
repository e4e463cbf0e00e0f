/*
 * Gate between the consent flow and the work that must wait for it. Callers register a listener
 * together with an activity. protocolHandleFinish, called once consent is done, opens the gate and
 * runs each waiting task on its activity's UI thread. Tasks registered after that run at once.
 * Both methods lock the instance.
 */
package com.dordadex.ui.protocol;

import android.app.Activity;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 协议处理完后才执行的操作，在其 Activity 的 UI 线程执行
 */
public class ProtocolSequence {
    private boolean handled;
    /**
     * LinkedHashMap keeps registration order, so tasks run in that order. Each Runnable is a new
     * object, so no entry overwrites another.
     */
    private final Map<Runnable, Activity> waiting = new LinkedHashMap<>();

    public static ProtocolSequence getInstance() {
        return Singleton.instance;
    }

    private static class Singleton {
        private static final ProtocolSequence instance = new ProtocolSequence();
    }

    public synchronized void afterProtocolDialogShow(Activity activity, final WaitProtocolShowListener listener) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                listener.done();
            }
        };
        if (handled) {
            // runOnUiThread runs the task immediately when called on that activity's UI thread;
            // otherwise it posts the task.
            activity.runOnUiThread(task);
        } else {
            waiting.put(task, activity);
        }
    }

    public synchronized void protocolHandleFinish() {
        handled = true;
        for (Map.Entry<Runnable, Activity> e : waiting.entrySet()) {
            e.getValue().runOnUiThread(e.getKey());
        }
        // Cleared after dispatch, and handled stays true, so a repeated finish call runs nothing
        // twice.
        waiting.clear();
    }

    public interface WaitProtocolShowListener {
        void done();
    }
}
