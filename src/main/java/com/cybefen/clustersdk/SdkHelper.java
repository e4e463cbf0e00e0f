/*
 * Singleton holding SDK state shared across classes: the current activity, the game's listener,
 * the game key, the dialog popup and the open login activity. It also sends each payment either to
 * YSDK or to PaynowManager. After a YSDK login it runs a main-looper poll that checks the login
 * every five minutes and tells the game about a logout once the login is gone.
 */
package com.cybefen.clustersdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.cybefen.clustersdk.listener.GameListener;
import com.cybefen.clustersdk.paynow.PaynowManager;
import com.dordadex.ui.sole.DialogCallbackPopup;
import com.tencent.ysdk.api.YSDKApi;

/**
 * SDK 内部共享的状态：当前 Activity、游戏回调、天美 gameKey 等
 */
public class SdkHelper {
    /**
     * 天美登录状态的轮询间隔：5 分钟
     */
    private static final long LOOP_MILLS = 1000 * 60 * 5L;
    /**
     * Public, and written directly by DordaDexEngine.onResume, so it holds the last activity
     * passed there.
     */
    public Activity activity;
    private String gameKey;
    private DialogCallbackPopup dialogCallbackPopup;
    private GameListener gameListener;
    private Activity accountObtainActivity;
    /**
     * Bound to the main looper, so the poll and the listener call it makes run on the UI thread,
     * whichever thread starts the timer.
     */
    private final Handler loopHandler = new Handler(Looper.getMainLooper());
    /**
     * Posts itself again only while YSDK reports a login. The first check that finds no login ends
     * the chain and calls logoutCallback(true) if a listener is set, so each start reports at most
     * one logout.
     */
    private final Runnable loopTask = new Runnable() {
        @Override
        public void run() {
            if (YSDKApi.isLogin()) {
                loopHandler.postDelayed(this, LOOP_MILLS);
            } else if (gameListener != null) {
                gameListener.logoutCallback(true);
            }
        }
    };

    public static SdkHelper getInstance() {
        return Singleton.instance;
    }

    private static class Singleton {
        private static final SdkHelper instance = new SdkHelper();
    }

    public Activity getActivity() {
        return activity;
    }

    public String getGameKey() {
        return gameKey;
    }

    public void setGameKey(String gameKey) {
        this.gameKey = gameKey;
    }

    public DialogCallbackPopup getDialogCallbackPopup() {
        return dialogCallbackPopup;
    }

    public void setDialogCallbackPopup(DialogCallbackPopup dialogCallbackPopup) {
        this.dialogCallbackPopup = dialogCallbackPopup;
    }

    public GameListener getGameListener() {
        return gameListener;
    }

    public void setGameListener(GameListener gameListener) {
        this.gameListener = gameListener;
    }

    public Activity getAccountObtainActivity() {
        return accountObtainActivity;
    }

    public void setAccountObtainActivity(Activity accountObtainActivity) {
        this.accountObtainActivity = accountObtainActivity;
    }

    public void clearAccountObtainActivity() {
        accountObtainActivity = null;
    }

    /**
     * 天美投放版走 YSDK 支付，其余走 PaynowManager
     */
    public void payByThirdOrYsdk(Activity activity, String orderId, String goodsId, String goodsName, String price,
                                 String zoneId, String zoneName, String userName, String serverId, String extInfo,
                                 String payCallbackUrl, int tbPrice) {
        // Decided on every call through ClusterSdk.isYsdk(). The YSDK path uses only orderId,
        // price and zoneId; the other arguments are not passed on.
        if (ClusterSdk.isYsdk()) {
            YsdkUtils.pay(orderId, price, zoneId);
        } else {
            PaynowManager.getInstance().pay(activity, orderId, goodsId, goodsName, price, zoneId, zoneName,
                    userName, serverId, extInfo, payCallbackUrl, tbPrice);
        }
    }

    /**
     * 天美登录后开始，每 5 分钟检查一次 YSDK 登录状态，掉线时通知游戏已登出
     */
    public void startLoopTimer() {
        // Removing first leaves only one pending task, so repeated logins don't stack polls. The
        // first check runs a full five minutes after the start, not at once.
        stopLoopTimer();
        loopHandler.postDelayed(loopTask, LOOP_MILLS);
    }

    public void stopLoopTimer() {
        loopHandler.removeCallbacks(loopTask);
    }
}
