/*
 * Supplies the game ID saved in the SDK config file and a fixed system name.
 */
package com.dordadex.utils;

import com.dordadex.engine.DordaDexEngine;

public class Utils {
    /**
     * SDK 在集群中的系统名
     */
    private static final String COMPANY_NAME = "dordadex";

    /**
     * init 时存入的游戏ID
     */
    public static String getGameId() {
        // Returns an empty string until a game ID has been stored.
        return SPUtils.getString(DordaDexEngine.getEngineInstance().getMyapplication(), "game_id", "");
    }

    public static String getCompanyName() {
        return COMPANY_NAME;
    }
}
