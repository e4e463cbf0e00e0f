package com.dordadex.task;

// SKELETON
public class ObtainDynamicContentTask {
    public static ObtainDynamicContentTask getInstance() { return new ObtainDynamicContentTask(); }
    public void scheduleTimeout() { }
    public void cancel() { }
}
