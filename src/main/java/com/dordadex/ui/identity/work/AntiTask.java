package com.dordadex.ui.identity.work;

// SKELETON
public class AntiTask {
    public static AntiTask getInstance() { return new AntiTask(); }
    public void scheduleTimeout() { }
    public void cancel() { }
}
