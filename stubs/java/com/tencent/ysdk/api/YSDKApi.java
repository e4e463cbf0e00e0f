// Stand-in for the YSDK sign-in and billing service: nobody is signed in and nothing is paid unless a test's own call says otherwise
package com.tencent.ysdk.api;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

public class YSDKApi {
    private static String openId;
    private static boolean paid;
    private static UserListener userListener;

    public interface UserListener {
        /** openId null: sign-in failed */
        void onLogin(String openId, String token);
    }

    public interface PayListener {
        void onPayResult(boolean paid, String msg);
    }

    private static void log(String msg) { Log.d("YSDKApi", msg); }
    public static void onCreate(Activity a) { log("onCreate"); }
    public static void onResume(Activity a) { log("onResume"); }
    public static void onPause(Activity a) { log("onPause"); }
    public static void onStop(Activity a) { log("onStop"); }
    public static void onDestroy(Activity a) { log("onDestroy"); }
    public static void onRestart(Activity a) { log("onRestart"); }
    public static void onActivityResult(int request, int result, Intent data) { log("onActivityResult"); }
    public static void handleIntent(Intent intent) { log("handleIntent"); }

    public static boolean isLogin() {
        return openId != null;
    }

    public static void setUserListener(UserListener listener) {
        userListener = listener;
    }

    public static void login() {
        userListener.onLogin(openId, openId == null ? null : "token_" + openId);
    }

    public static void logout() {
        openId = null;
    }

    public static void pay(String gameKey, String zoneId, String price, String orderId, PayListener listener) {
        log("pay " + gameKey + " " + zoneId + " " + price + " " + orderId);
        listener.onPayResult(paid, paid ? "" : "未支付");
    }

    /** Test-only: the signed-in open id (null: nobody) and the pay result. */
    public static void setForTest(String signedInOpenId, boolean isPaid) {
        openId = signedInOpenId;
        paid = isPaid;
    }
}
