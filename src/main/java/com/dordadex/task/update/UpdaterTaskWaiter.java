package com.dordadex.task.update;

// SKELETON
public class UpdaterTaskWaiter {
    public static UpdaterTaskWaiter getInstance() { return new UpdaterTaskWaiter(); }
    public void await(WaitListener listener, boolean onUiThread) { }
    public interface WaitListener { void done(); }
}
