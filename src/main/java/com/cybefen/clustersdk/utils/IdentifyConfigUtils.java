/*
 * Decides when to open the real-name dialog. getIdentifyConfigFromServer stores the server's
 * is_open switch. identifyFromLogin opens the dialog on the current SdkHelper activity only when
 * the switch is on and the login result is not yet verified. Until the fetch succeeds the switch
 * stays false, so logins open no dialog.
 */
package com.cybefen.clustersdk.utils;

import com.cybefen.clustersdk.SdkHelper;
import com.cybefen.clustersdk.bean.LoginResultBean;
import com.cybefen.clustersdk.bean.ProtocolSwitch;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.dordadex.http.update.JsonCallback;
import com.dordadex.http.update.LzyResponse;
import com.dordadex.http.update.bean.Indulge;
import com.dordadex.ui.identity.IdentifyDialog;

/**
 * 实名认证开关与认证弹窗
 */
public class IdentifyConfigUtils {
    private static boolean isOpen;

    public static void getIdentifyConfigFromServer() {
        OkGo.<LzyResponse<ProtocolSwitch>>post("https://api.game-sdk.example/sdk/v1/identify/config")
                .execute(new JsonCallback<LzyResponse<ProtocolSwitch>>() {
                    @Override
                    public void onSuccess(Response<LzyResponse<ProtocolSwitch>> response) {
                        isOpen = response.body().data.is_open;
                    }
                });
    }

    public static void identifyFromLogin(LoginResultBean loginResultBean) {
        if (isOpen && !loginResultBean.isIdentify()) {
            IdentifyDialog.open(SdkHelper.getInstance().getActivity(), null);
        }
    }

    /**
     * Opens the dialog whatever the switch says and passes the anti-addiction message; the login
     * path passes null instead.
     */
    public static void identifyFromAntiAddiction(Indulge indulge) {
        IdentifyDialog.open(SdkHelper.getInstance().getActivity(), indulge.getMsg());
    }
}
