package com.dordadex.task.bubble;

// SKELETON
public class BubbleTask {
    public static BubbleTask getInstance() { return new BubbleTask(); }
    public void scheduleTimeout() { }
    public void cancel() { }
}
