/*
 * Reuses the five-minute scheduler so that each period the engine reports the role level. The
 * engine decides what is sent.
 */
package com.dordadex.task.levelup;

import com.dordadex.engine.DordaDexEngine;
import com.dordadex.task.PeriodicTask;

// 定时上报保存的角色等级
public class LevelUpTask extends PeriodicTask {

    public static LevelUpTask getInstance() {
        return Singleton.instance;
    }

    private static class Singleton {
        private static final LevelUpTask instance = new LevelUpTask();
    }

    @Override
    protected void doWork() {
        DordaDexEngine.getEngineInstance().reportRoleLevel();
    }
}
