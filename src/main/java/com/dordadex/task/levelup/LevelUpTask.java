package com.dordadex.task.levelup;

// SKELETON
public class LevelUpTask {
    public static LevelUpTask getInstance() { return new LevelUpTask(); }
    public void scheduleTimeout() { }
    public void cancel() { }
}
