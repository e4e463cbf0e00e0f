package com.dordadex.task;

// SKELETON
public class PlayEventReporterTask {
    public static PlayEventReporterTask getInstance() { return new PlayEventReporterTask(); }
    public void scheduleTimeout() { }
    public void cancel() { }
}
