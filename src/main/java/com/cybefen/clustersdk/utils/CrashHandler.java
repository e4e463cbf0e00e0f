/*
 * Process-wide handler for uncaught exceptions. init keeps the application context and installs
 * this object as the default handler, remembering the one it replaces. On a crash it writes the
 * thread name and stack trace to a timestamped file in the files directory, then passes the crash
 * on to the previous handler.
 */
package com.cybefen.clustersdk.utils;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * 异常统计：未捕获的异常写入应用 files 目录下的文件，再交给原来的处理器
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private Context context;
    private Thread.UncaughtExceptionHandler defaultHandler;

    public static CrashHandler getInstance() {
        return Singleton.instance;
    }

    private static class Singleton {
        private static final CrashHandler instance = new CrashHandler();
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
        // The identity check makes repeated init calls harmless. Without it, this handler would
        // save itself as the previous one and call itself without end on a crash.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        File file = new File(context.getFilesDir(), "crash_" + System.currentTimeMillis() + ".log");
        try (PrintWriter writer = new PrintWriter(new FileWriter(file))) {
            writer.println(thread.getName());
            throwable.printStackTrace(writer);
        } catch (IOException ignored) {
        }
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, throwable);
        }
    }
}
