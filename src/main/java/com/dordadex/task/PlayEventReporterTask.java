/*
 * Sends a play-time heartbeat each period. It is a POST carrying the user's token and the game id,
 * and the reply is not used.
 */
package com.dordadex.task;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.dordadex.http.update.JsonCallback;
import com.dordadex.http.update.SimpleResponse;
import com.dordadex.user.UserUtils;
import com.dordadex.utils.Utils;

// 游戏时长心跳上报
public class PlayEventReporterTask extends PeriodicTask {

    public static PlayEventReporterTask getInstance() {
        return Singleton.instance;
    }

    private static class Singleton {
        private static final PlayEventReporterTask instance = new PlayEventReporterTask();
    }

    @Override
    protected void doWork() {
        OkGo.<SimpleResponse>post("https://api.game-sdk.example/sdk/v1/play/event")
                .headers("Authorization", UserUtils.getUserToken())
                .params("game_id", Utils.getGameId())
                .execute(new JsonCallback<SimpleResponse>() {
                    // Only onSuccess is overridden, and it does nothing. Other outcomes are left
                    // to JsonCallback's own handling.
                    @Override
                    public void onSuccess(Response<SimpleResponse> response) {
                    }
                });
    }
}
