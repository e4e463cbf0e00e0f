/*
 * Thin bridge to YSDK. Login and logout are passed to YSDKApi, and results come back through a
 * user listener and a pay listener that turn them into calls on the GameListener stored in
 * SdkHelper. setGameListener has to run before any result arrives, because the callbacks call the
 * stored listener directly.
 */
package com.cybefen.clustersdk;

import android.app.Activity;

import com.cybefen.clustersdk.bean.LoginResultBean;
import com.cybefen.clustersdk.bean.PayInfo;
import com.cybefen.clustersdk.listener.GameListener;
import com.tencent.ysdk.api.YSDKApi;

/**
 * 天美投放版的登录、登出与支付
 */
public class YsdkUtils {

    public static void setGameListener(GameListener gameListener) {
        SdkHelper.getInstance().setGameListener(gameListener);
    }

    public static void setUserListener(Activity activity) {
        YSDKApi.setUserListener(new YSDKApi.UserListener() {
            @Override
            public void onLogin(String openId, String token) {
                // A null openId counts as a failed login. Otherwise the openId becomes the slug
                // and the token is copied, and a successful login starts the five-minute login
                // poll.
                if (openId == null) {
                    SdkHelper.getInstance().getGameListener().loginFail();
                    return;
                }
                LoginResultBean bean = new LoginResultBean();
                bean.setSlug(openId);
                bean.setToken(token);
                SdkHelper.getInstance().getGameListener().loginSuccess(bean);
                SdkHelper.getInstance().startLoopTimer();
            }
        });
    }

    public static void login(Activity activity) {
        YSDKApi.login();
    }

    /**
     * Stops the poll before notifying the game, so the poll cannot report a second logout later.
     */
    public static void logout(Activity activity) {
        YSDKApi.logout();
        SdkHelper.getInstance().stopLoopTimer();
        SdkHelper.getInstance().getGameListener().logoutCallback(true);
    }

    public static void pay(String orderId, String price, String zoneId) {
        YSDKApi.pay(SdkHelper.getInstance().getGameKey(), zoneId, price, orderId, new YSDKApi.PayListener() {
            @Override
            public void onPayResult(boolean paid, String msg) {
                if (paid) {
                    // A paid result always reports payState 1 with extendInfo "success". A failed
                    // one passes YSDK's message to payFail.
                    PayInfo payInfo = new PayInfo();
                    payInfo.payState = 1;
                    payInfo.extendInfo = "success";
                    SdkHelper.getInstance().getGameListener().paySuccess(payInfo);
                } else {
                    SdkHelper.getInstance().getGameListener().payFail(msg);
                }
            }
        });
    }
}
