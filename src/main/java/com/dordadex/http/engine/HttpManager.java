/*
 * Static helpers for requests used from more than one place. Each posts form parameters and passes
 * the result to the caller's JsonCallback, which parses it into the typed envelope.
 */
package com.dordadex.http.engine;

import com.cybefen.clustersdk.bean.LoginResultBean;
import com.lzy.okgo.OkGo;
import com.dordadex.http.update.JsonCallback;
import com.dordadex.http.update.LzyResponse;
import com.dordadex.ui.dialog.DialogBase;

/**
 * 多处共用的请求
 */
public class HttpManager {
    /**
     * 登录地址，同时作为请求的 tag，切换账号时据此取消登录请求
     */
    private static final String LOGIN_URL = "https://api.gamesdk.example/sdk/v2/login";

    /**
     * Tagging with the login URL lets a caller cancel every pending login through OkGo's cancelTag
     * using the same string.
     */
    public static void userLogin(String userName, String password, JsonCallback<LzyResponse<LoginResultBean>> callback) {
        OkGo.<LzyResponse<LoginResultBean>>post(LOGIN_URL)
                .tag(LOGIN_URL)
                .params("username", userName)
                .params("password", password)
                .execute(callback);
    }

    /**
     * isLogin is sent as an int flag, and the token goes into the Authorization header as given,
     * with no prefix.
     */
    public static void getDialog(String system, String gameId, String platformGameId, String token, int isLogin,
                                 JsonCallback<LzyResponse<DialogBase>> callback) {
        OkGo.<LzyResponse<DialogBase>>post("https://data.gamedata.example/currency/v1/sdk/push/message")
                .headers("Authorization", token)
                .params("system", system)
                .params("game_id", gameId)
                .params("platform_game_id", platformGameId)
                .params("is_login", isLogin)
                .execute(callback);
    }
}
