/*
 * Read-only holder for a platform game id string, exposed through one getter.
 */
package com.dordadex.http.update.bean;

public class PlatformId {
    private String platform_game_id;

    public String getPlatform_game_id() {
        return platform_game_id;
    }
}
