/*
 * Game-side entry point that routes every call either to the Tencent YSDK or to the in-house
 * DordaDexEngine, depending on whether the package name contains "tencent". `init` must run first:
 * it sets `packageName`, which every `isYsdk` check reads, and it also builds the shared OkGo
 * client and fires the startup requests. `onCreate` requests the protocol switch, waits for it on
 * a worker thread through `ProtocolDialog.requestProtocolSwitchCtl`, and then shows a protocol
 * dialog or asks for permissions. `login` waits for the updater and the protocol sequence before
 * it starts. `initListener` connects engine callbacks to the game's `GameListener`, and those
 * callbacks start or cancel the background tasks on login and logout. Results are shared through
 * `DataManager` fields and latches and through `SPUtils`/`SPDialog` flags.
 */
package com.cybefen.clustersdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.google.gson.Gson;
import com.cybefen.channel.utils.ChannelHelper;
import com.cybefen.clustersdk.bean.ChannelActivateBean;
import com.cybefen.clustersdk.bean.Initialization;
import com.cybefen.clustersdk.bean.LoginResultBean;
import com.cybefen.clustersdk.bean.PayInfo;
import com.cybefen.clustersdk.bean.ProtocolSwitch;
import com.cybefen.clustersdk.listener.GameListener;
import com.cybefen.clustersdk.paynow.PaynowManager;
import com.cybefen.clustersdk.utils.CrashHandler;
import com.cybefen.clustersdk.utils.DoubleClickUtils;
import com.cybefen.clustersdk.utils.IdentifyConfigUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cookie.CookieJarImpl;
import com.lzy.okgo.cookie.store.DBCookieStore;
import com.lzy.okgo.interceptor.HttpLoggingInterceptor;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.Response;
import com.tencent.ysdk.api.YSDKApi;
import com.dordadex.engine.IdentifyCallback;
import com.dordadex.engine.LogoutCallBack;
import com.dordadex.engine.PayCallBack;
import com.dordadex.engine.UploadGameUserInfoCallback;
import com.dordadex.engine.UserLoginCallBack;
import com.dordadex.engine.DordaDexEngine;
import com.dordadex.http.update.JsonCallback;
import com.dordadex.http.update.LzyResponse;
import com.dordadex.http.update.bean.AndroidQ;
import com.dordadex.http.update.bean.Bubble;
import com.dordadex.http.update.bean.Indulge;
import com.dordadex.http.update.bean.PlatformId;
import com.dordadex.http.update.bean.PlatformToken;
import com.dordadex.http.update.interceptor.HandleErrorInterceptor;
import com.dordadex.task.ObtainDynamicContentTask;
import com.dordadex.task.PlayEventReporterTask;
import com.dordadex.task.bubble.BubbleApi;
import com.dordadex.task.bubble.BubbleDismissTimer;
import com.dordadex.task.bubble.BubblePopListener;
import com.dordadex.task.bubble.BubbleTask;
import com.dordadex.task.levelup.LevelUpTask;
import com.dordadex.task.update.Updater;
import com.dordadex.task.update.UpdaterTaskWaiter;
import com.dordadex.ui.accountobtain.UserProtocol;
import com.dordadex.ui.dialog.AnnouncementDialogTask;
import com.dordadex.ui.identity.work.AntiApi;
import com.dordadex.ui.identity.work.AntiPopListener;
import com.dordadex.ui.identity.work.AntiTask;
import com.dordadex.ui.protocol.ProtocolDialog;
import com.dordadex.ui.protocol.ProtocolSequence;
import com.dordadex.ui.protocol.SPDialog;
import com.dordadex.ui.protocol.explanation.explanation.PermissionExplanationDialog;
import com.dordadex.ui.sole.DialogCallbackPopup;
import com.dordadex.ui.sole.SoleProtocolDialog;
import com.dordadex.utils.CommonUtils;
import com.dordadex.utils.DeviceUtils;
import com.dordadex.utils.SPUtils;
import com.dordadex.utils.Utils;
import com.dordadex.view.NotificationView;
import com.dordadex.view.floatview.FloatPopup;
import com.dordadex.view.floatview.SensorManagerHelper;

import java.io.IOException;
import java.util.Calendar;
import java.util.Properties;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import okhttp3.OkHttpClient;

/**
 * 集群SDK对外API
 */
public class ClusterSdk {

    /**
     * Set only by init. It is null before init, so any isYsdk call made before init runs would
     * fail on contains.
     */
    private static String packageName;
    public static Activity activity;
    /**
     * Requested orientation captured in onCreate and reapplied on every onResume.
     */
    private static int orientation;
    /**
     * 是否是天美投放版游戏
     *
     * @return true 是天美游戏 false 非天美游戏
     */
    static boolean isYsdk() {
        // This is a plain substring test: a package such as "com.tencent.tmgp.demo" returns true,
        // as does any package with "tencent" anywhere in it.
        return packageName.contains("tencent");
    }

    /**
     * SDK初始化
     *
     * @param game_id       平台生成的游戏ID
     */
    public static void init(Application application, String game_id) {
        // 1.判断投放版本
        packageName = application.getPackageName();
        // 1.1 如果是天美投放，loadGameKey
        loadGameKey(application);
        // 把游戏id存入本地
        SPUtils.put(application,"game_id",game_id);
        // 2.初始化http配置
        initHttpConfig(application);
        // 3.初始化引擎
        DordaDexEngine.getEngineInstance().initEngine(application);
        // 4.初始化渠道SDK
        ChannelHelper.getInstance().init(application);
        // 5.查询渠道激活状态并上报

        queryChannelActivateState(application);

        // 6.从集群获取实名认证配置
        IdentifyConfigUtils.getIdentifyConfigFromServer();
        // Runs after the engine and channel SDK are initialised, once the HTTP client exists,
        // because these calls go through the same OkGo instance.
        PaynowManager.getInstance().getPayWay();
        // Fills DataManager.initialization asynchronously; code waiting on the initialization
        // latch is released only when this request succeeds.
        getInitialConfiguration(application);
    }

    /**
     * 上传设备信息
     */
    public static void uploadDeviceInfo(final Context context) {
        // Read once and passed to every header update and startApp call below, so each path uses
        // the same permission answer.
        boolean hasReadPhonePermission =
                ContextCompat.checkSelfPermission(context, "android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED;
        // From Android Q on, the mdid helper supplies OAID, AAID and VAID, which are collected
        // into DataManager.androidQ; older versions take the else branch without them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            int code = MdidSdkHelper.InitSdk(context, true, new IIdentifierListener() {
                @Override
                public void OnSupport(boolean b, IdSupplier idSupplier) {
                    // Ids are written only when the device reports support and a supplier is
                    // present; otherwise any earlier androidQ value is left as it was.
                    if (b && idSupplier != null) {
                        if (DataManager.getInstance().androidQ == null) {
                            DataManager.getInstance().androidQ = new AndroidQ();
                        }
                        DataManager.getInstance().androidQ.setOaid(idSupplier.getOAID());
                        DataManager.getInstance().androidQ.setAaid(idSupplier.getAAID());
                        DataManager.getInstance().androidQ.setVaid(idSupplier.getVAID());
                    }
                    // Persisted as JSON under KEY_ANDROID_Q_HEADER only when there is a value, so
                    // a null androidQ never overwrites a stored one.
                    if (DataManager.getInstance().androidQ != null) {
                        SPUtils.put(context, "KEY_ANDROID_Q_HEADER", new Gson().toJson(DataManager.getInstance().androidQ));
                    }
                    ChannelHelper.getInstance().setAndroidQ(DataManager.getInstance().androidQ);
                    // The Info header is rebuilt after the ids are set, so requests sent from now
                    // on carry them.
                    updateDeviceInfoHeader(context, hasReadPhonePermission);
                    ChannelHelper.getInstance().startApp(hasReadPhonePermission);
                }
            });
            // 1008614：结果会在回调中异步返回，其余情况在此直接处理
            if (code != 1008614) {
                // For every result other than the asynchronous one, the header and startApp are
                // handled here right away, without ids.
                updateDeviceInfoHeader(context, hasReadPhonePermission);
                ChannelHelper.getInstance().startApp(hasReadPhonePermission);
            }
            // The remaining codes are only logged; the flow has already continued above.
            if (code == 1008612) {
                Log.e("TAG_DEVICE_ID", "不支持的设备");
            } else if (code == 1008613) {
                Log.e("TAG_DEVICE_ID", "加载配置文件出错");
            } else if (code == 1008611) {
                Log.e("TAG_DEVICE_ID", "不支持的设备厂商");
            } else if (code == 1008614) {
                Log.w("TAG_DEVICE_ID", "获取接口是异步的，结果会在回调中返回，回调执行的回调可能在工作线程");
            } else if (code == 1008615) {
                Log.e("TAG_DEVICE_ID", "反射调用出错");
            }
        } else {
            // Below Q there are no mdid ids, so the header is built from DataManager.androidQ as
            // it already stands.
            updateDeviceInfoHeader(context, hasReadPhonePermission);
            ChannelHelper.getInstance().startApp(hasReadPhonePermission);
            // Device info is uploaded only on this pre-Q path and only when phone-state permission
            // is granted.
            if (hasReadPhonePermission) {
                DordaDexEngine.getEngineInstance().uploadInfo();
            }
        }
        //初始化异常统计
        CrashHandler.getInstance().init(context);
    }


    /**
     * Builds the device-info JSON, escapes it with CommonUtils.toUnicode as UTF-8, and sets it as
     * the "Info" common header on every OkGo request; each call sets it again from current state.
     */
    public static void updateDeviceInfoHeader(Context context, boolean hasPhonePermission) {
        OkGo.getInstance().addCommonHeaders(new HttpHeaders("Info", CommonUtils.toUnicode(
                DeviceUtils.getDeviceInfoJson(context, DataManager.getInstance().androidQ, null, hasPhonePermission), "UTF-8")));
    }

    public static void updateDeviceInfoHeader(Context context) {
        // Used at init time, before any permission answer is known, so the header is built as if
        // phone permission were denied.
        updateDeviceInfoHeader(context, false);
    }


    /**
     * 天美投放版从ysdkconf.ini读取游戏key
     */
    private static void loadGameKey(Application application) {
        // Only YSDK builds read the key; other builds never set a game key here.
        if (isYsdk()) {
            Properties properties = new Properties();
            try {
                // An IOException is swallowed, so a missing or unreadable ysdkconf.ini leaves
                // properties empty and the key falls back to "".
                properties.load(application.getAssets().open("ysdkconf.ini"));
            } catch (IOException e) {
            }

            String gameKey = properties.getProperty("YYB_GAME_KEY", "");
            SdkHelper.getInstance().setGameKey(gameKey);
        }
    }

    /**
     * 初始化弹窗回调
     */
    public static void initPopupCallback(Activity activity) {
        // Runs only while the first-time flag is unset. It also marks today's parity key, using
        // the same "one"/"two" keys as isPermission, so isPermission will not request permissions
        // again on the same parity. Example: on a Monday, getDay is 0, so "one" is set.
        if (!SPDialog.getBoolean(activity, "istheFirstTime")) {
            SoleProtocolDialog protocolDialog = new SoleProtocolDialog();
            protocolDialog.show(activity.getFragmentManager(), SoleProtocolDialog.class.getSimpleName());
            if (getDay() == 0) {
                SPDialog.put(activity, "one", true);
            } else {
                SPDialog.put(activity, "two", true);
            }
        }
    }

    /**
     * 初始化弹窗
     *
     * @param activity    activity
     * @param popupCallBack popupCallBack 回调
     */
    public static void initPopup(Activity activity, DialogCallbackPopup popupCallBack) {
        initPopupCallback(activity);
        // The dialog is shown before the callback is registered with SdkHelper.
        SdkHelper.getInstance().setDialogCallbackPopup(popupCallBack);
    }

    /**
     * Activity的onCreate()方法调用
     *
     * @param activity activity
     */
    public static void onCreate(Activity activity) {
        if (isYsdk()) {
            YSDKApi.onCreate(activity);
        }
        // On a first run the switch is always requested. On later runs it is requested only if the
        // protocol or permission-explanation dialog still needs showing. When no request is made,
        // this method does not count the latch down, so the wait below can run its full 8 seconds.
        if (!SPDialog.getBoolean(activity, "istheFirstTime", false)) {
            requestProtocolSwitchState(activity);
        } else {
            if (ProtocolDialog.needShow(activity) || PermissionExplanationDialog.needShow(activity)) {
                requestProtocolSwitchState(activity);
            }
        }

        // Runs on a pool thread so the latch wait never blocks the UI thread. The await result is
        // ignored: after a timeout it goes on with whatever show_protocol value is stored.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    //等待协议开关请求结束，最多8秒
                    ProtocolDialog.requestProtocolSwitchCtl.await(8, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // show_protocol defaults to true, so a device with no stored answer takes the
                // dialog branch.
                if (SPUtils.getBoolean(activity, "show_protocol", true) || (SPUtils.getBoolean(activity, "show_protocol", true) && SPUtils.getBoolean(activity, "show_ConfirmAgain", true))) {

                    // Dialogs and permission requests must run on the UI thread, so this branch
                    // switches back to it.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // First run: show the protocol dialog and mark today's parity key.
                            // Later runs: do the permission check and mark the protocol step
                            // finished.
                            if (!SPDialog.getBoolean(activity, "istheFirstTime", false)) {
                                ProtocolDialog protocolDialog = new ProtocolDialog();
                                protocolDialog.show(activity.getFragmentManager(), protocolDialog.getClass().getSimpleName());
                                if (getDay() == 0) {
                                    SPDialog.put(activity, "one", true);
                                } else {
                                    SPDialog.put(activity, "two", true);
                                }
                            } else {
                                isPermission(activity);
                                ProtocolSequence.getInstance().protocolHandleFinish();
                            }
                        }
                    });

                } else {
                    // With the switch off, no dialog is shown; in this file, this branch is the
                    // only place InitSuccess(true) is sent to the game.
                    isPermission(activity);
                    SdkHelper.getInstance().getGameListener().InitSuccess(true);
                    ProtocolSequence.getInstance().protocolHandleFinish();
                }
            }
        });
        // Stored on SdkHelper for code that needs the current game activity.
        SdkHelper.getInstance().activity = activity;

        // Captured before any SDK screen runs, so onResume can put the game's own orientation
        // back.
        orientation = activity.getRequestedOrientation();
        // Channel initialisation in the activity and the SDK update check wait until the protocol
        // sequence has finished.
        ProtocolSequence.getInstance().afterProtocolDialogShow(activity, new ProtocolSequence.WaitProtocolShowListener() {
            @Override
            public void done() {
                //渠道SDK初始化
                ChannelHelper.getInstance().initInActivity(activity);

                //检查更新
                Updater.getInstance().checkSDKUpdate(activity);
            }
        });

        PaynowManager.getInstance().init(activity);
        // Clears anti-addiction and dynamic-content tasks left from an earlier activity instance;
        // login success schedules them again.
        cancelAntiWork();
        cancelDynamicWork();
    }

    /**
     * Activity的onResume()方法调用
     *
     * @param activity activity
     */
    public static void onResume(Activity activity) {
        // Exactly one of YSDK or the engine gets the resume; the channel SDK always does.
        if (isYsdk()) {
            YSDKApi.onResume(activity);
        } else {
            DordaDexEngine.getEngineInstance().onResume(activity);
        }
        // Reapplies the orientation saved in onCreate.
        activity.setRequestedOrientation(orientation);
        ChannelHelper.getInstance().onResume(activity);
    }

    /**
     * Activity的onPause()方法调用
     *
     * @param activity activity
     */
    public static void onPause(Activity activity) {
        if (isYsdk()) {
            YSDKApi.onPause(activity);
        } else {
            // Mirrors onResume: the engine receives pause only in non-YSDK builds.
            DordaDexEngine.getEngineInstance().onPause(activity);
        }
        ChannelHelper.getInstance().onPause(activity);
    }

    /**
     * Activity的onStop()方法调用
     *
     * @param activity activity
     */
    public static void onStop(Activity activity) {
        // Only YSDK needs stop, restart, activity-result and intent forwarding; in other builds
        // these calls do nothing.
        if (isYsdk()) {
            YSDKApi.onStop(activity);
        }
    }

    /**
     * Activity的onDestroy()方法调用
     *
     * @param activity activity
     */
    public static void onDestroy(Activity activity) {
        if (isYsdk()) {
            YSDKApi.onDestroy(activity);
            // The loop timer is stopped only in YSDK builds.
            SdkHelper.getInstance().stopLoopTimer();
        }
        // The channel exit and the task cancels below run in every build. Anti-addiction,
        // dynamic-content and play-event tasks are cancelled here.
        ChannelHelper.getInstance().onExitApp();
        cancelAntiWork();
        PaynowManager.getInstance().onDestroy();
        cancelDynamicWork();
        cancelPlayEventReportWork();

    }

    /**
     * Activity的onRestart()方法调用
     *
     * @param activity activity
     */
    public static void onRestart(Activity activity) {
        if (isYsdk()) {
            YSDKApi.onRestart(activity);
        }
    }

    /**
     * Activity的onActivityResult()方法调用
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (isYsdk()) {
            YSDKApi.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * @param intent intent
     */
    public static void handleIntent(Intent intent) {
        if (isYsdk()) {
            YSDKApi.handleIntent(intent);
        }
    }

    /**
     * 登录
     *
     * @param activity activity
     */
    public static void login(final Activity activity) {
        // Login has two gates: first the updater waiter must report done, then the protocol
        // sequence. Only after both does the YSDK or engine login start.
        UpdaterTaskWaiter.getInstance().await(new UpdaterTaskWaiter.WaitListener() {
            @Override
            public void done() {
                //协议同意回调
                ProtocolSequence.getInstance().afterProtocolDialogShow(activity, new ProtocolSequence.WaitProtocolShowListener() {
                    @Override
                    public void done() {
                        if (isYsdk()) {
                            YsdkUtils.login(activity);
                        } else {
                            DordaDexEngine.getEngineInstance().startLoginStep();
                        }
                    }
                });
            }
        }, true);
    }

    /**
     * 登出
     *
     * @param activity activity
     */
    public static void logout(Activity activity) {
        // Routes the logout, then cancels the anti-addiction, dynamic-content, play-event and
        // level-up tasks so none keep running for a signed-out user.
        if (isYsdk()) {
            YsdkUtils.logout(activity);
        } else {
            DordaDexEngine.getEngineInstance().sdklogout();
        }
        cancelAntiWork();
        cancelDynamicWork();
        cancelPlayEventReportWork();
        cancelLevelUpWork();
    }

    /**
     * Goes straight to the engine's internal logout whatever the build type, then cancels the same
     * four tasks as logout.
     */
    public static void logoutInternal() {
        DordaDexEngine.getEngineInstance().sdkLogoutInternal();
        cancelAntiWork();
        cancelDynamicWork();
        cancelPlayEventReportWork();
        cancelLevelUpWork();
    }

    /**
     * 初始化监听
     */
    public static void initListener(final Activity activity, final GameListener gameListener) {
        // The game listener is handed to YsdkUtils in both builds. YSDK builds then get their user
        // listener, while the branch below connects the engine callbacks.
        YsdkUtils.setGameListener(gameListener);
        if (isYsdk()) {
            YsdkUtils.setUserListener(activity);
        } else {
            //初始化防沉迷信息
            AntiApi.getInstance().setAntiPopListener(new AntiPopListener() {
                @Override
                public void pop(Indulge indulge) {
                    //进行防沉迷实名认证
                    IdentifyConfigUtils.identifyFromAntiAddiction(indulge);
                }
            });
            // 气泡弹窗监听
            BubbleApi.getInstance().setBubblePopListener(new BubblePopListener() {
                @Override
                public void pop(Bubble bubble) {
                    FloatPopup.getInstance().popBubble(bubble);
                    BubbleApi.getInstance().setBubbleIsShow();
                    // 自动隐藏定时器
                    BubbleDismissTimer.getInstance().startCountDown(new Runnable() {
                        @Override
                        public void run() {
                            FloatPopup.getInstance().dismissBubble();
                            BubbleApi.getInstance().setBubbleIsDismiss();
                        }
                    });
                }
            });



            // On engine login the user id becomes the slug in the LoginResultBean sent to the
            // game. The platform token and id requests then start, followed by the six background
            // tasks.
            UserLoginCallBack userLoginCallBack = new UserLoginCallBack() {
                @Override
                public void loginSuccess(String userId, String token) {
                    LoginResultBean loginResultBean = new LoginResultBean();
                    loginResultBean.setSlug(userId);
                    loginResultBean.setToken(token);
                    gameListener.loginSuccess(loginResultBean);
                    // The token and id requests start together: getPlatformId waits on the token
                    // latch, so it is fine if the token response arrives later.
                    getPlatformToken(activity);
                    getPlatformId(activity);
                    startAntiAddictionWork();
                    startDynamicContentWork();
                    startBubbleWork();
                    startPlayEventReportWork();
                    startLevelUpWork();
                    startAnnouncementWork();

                    // The shake helper is created only when BODY_SENSORS has already been granted.
                    if (ContextCompat.checkSelfPermission(activity, "android.permission.BODY_SENSORS") == PackageManager.PERMISSION_GRANTED)
                    {
                        SensorManagerHelper sensorHelper = new SensorManagerHelper(activity);
                        sensorHelper.setOnShakeListener(new SensorManagerHelper.OnShakeListener() {
                            @Override
                            public void onShake() {
                            }
                        });
                    }
                }

                @Override
                public void loginFail() {
                    gameListener.loginFail();
                }
            };

            // Passes the logout flag to the game, then stops the anti-addiction, bubble,
            // dynamic-content, play-event and announcement tasks.
            LogoutCallBack logoutCallBack = new LogoutCallBack() {
                @Override
                public void logoutCallback(boolean isLogOut) {
                    gameListener.logoutCallback(isLogOut);
                    ClusterSdk.cancelAntiWork();
                    ClusterSdk.cancelBubbleWork();
                    ClusterSdk.cancelDynamicWork();
                    ClusterSdk.cancelPlayEventReportWork();
                    ClusterSdk.cancelAnnouncementWork();
                }
            };

            // Passes identity-verification success, failure (with code and message) and cancel
            // straight through to the game listener.
            IdentifyCallback identifyCallback = new IdentifyCallback() {
                @Override
                public void identifySuc(LoginResultBean loginResultBean) {
                    gameListener.identifySuc(loginResultBean);
                }

                @Override
                public void identifyFail(int errorCode, String msg) {
                    gameListener.identifyFail(errorCode, msg);
                }

                @Override
                public void identifyCancel() {
                    gameListener.identifyCancel();
                }
            };

            // A cancelled payment reaches the game as payFail with the message "取消支付". Success is
            // reported as a PayInfo with payState 1 and extendInfo "success". Each method checks
            // gameListener for null before using it.
            PayCallBack payCallBack = new PayCallBack() {
                @Override
                public void canclePay() {
                    if (null != gameListener) {
                        gameListener.payFail("取消支付");
                    }
                }

                @Override
                public void paySuccess() {
                    if (null != gameListener) {
                        PayInfo payInfo = new PayInfo();
                        payInfo.payState = 1;
                        payInfo.extendInfo = "success";
                        gameListener.paySuccess(payInfo);
                    }
                }

                @Override
                public void payFail(String msg) {
                    if (null != gameListener) {
                        gameListener.payFail(msg);
                    }
                }
            };

            // The callbacks are registered only after all four are built, so the engine never sees
            // a half-wired set.
            DordaDexEngine.getEngineInstance().addLoginSuccessListener(userLoginCallBack);
            DordaDexEngine.getEngineInstance().addLogoutuccessListener(logoutCallBack);
            DordaDexEngine.getEngineInstance().setIdentifyCallback(identifyCallback);
            DordaDexEngine.getEngineInstance().setPayCallBack(payCallBack);
        }
    }

    private static void startAntiAddictionWork() {
        // Started on login success and cancelled on logout and on activity create and destroy.
        AntiTask.getInstance().scheduleTimeout();
    }

    private static void startDynamicContentWork() {
        ObtainDynamicContentTask.getInstance().scheduleTimeout();
    }

    /**
     * 废弃
     * 支付方法
     *
     * @param orderId       要素1
     * @param goodsId       要素2
     * @param goodsName     要素3
     * @param price         要素4
     * @param zoneId        要素5
     * @param zoneName      要素6
     * @param userName      要素7
     * @param serverId      要素8
     * @param extInfo       要素9
     */
    @Deprecated
    public static void pay(Activity activity, String orderId, String goodsId, String goodsName, String price,
                           String zoneId, String zoneName, String userName, String serverId, String extInfo, int tbPrice) {
        // A call that DoubleClickUtils treats as a double click is dropped. This overload passes
        // "" as the pay callback URL.
        if (!DoubleClickUtils.isDoubleClick()) {
            SdkHelper.getInstance().payByThirdOrYsdk(activity, orderId, goodsId, goodsName, price, zoneId, zoneName
                    , userName, serverId, extInfo, "",tbPrice);
        }
    }

    /**
     * 支付方法
     *
     * @param orderId        要素1
     * @param goodsId        要素2
     * @param goodsName      要素3
     * @param price          要素4
     * @param zoneId         要素5
     * @param zoneName       要素6
     * @param userName       要素7
     * @param serverId       要素8
     * @param extInfo        要素9
     * @param payCallbackUrl 要素10
     */
    public static void pay(Activity activity, String orderId, String goodsId, String goodsName, String price,
                           String zoneId, String zoneName, String userName, String serverId, String extInfo, String payCallbackUrl, int tbPrice) {
        // Same double-click guard as the deprecated overload, but forwards the caller's callback
        // URL.
        if (!DoubleClickUtils.isDoubleClick()) {
            SdkHelper.getInstance().payByThirdOrYsdk(activity, orderId, goodsId, goodsName, price, zoneId, zoneName
                    , userName, serverId, extInfo, payCallbackUrl, tbPrice);
        }
    }

    /**
     * 上传游戏用户信息
     *
     * @param roleID    角色ID
     * @param roleLevel 角色等级
     */
    public static void uploadRoleInfo(String roleID, String roleLevel) {
        // Role info is uploaded only in engine builds; YSDK builds skip it. A failure is silently
        // ignored.
        if (!isYsdk()) {
            DordaDexEngine.getEngineInstance().uploadGameUserInfo(roleID, roleLevel, new UploadGameUserInfoCallback() {
                @Override
                public void onSuccess() {
                    Log.i("Main", "角色上传成功");
                }

                @Override
                public void onFail() {

                }
            });
        }
    }


    /**
     * 上报角色升级
     *
     * @param roleID       角色ID
     * @param roleName     角色名称
     * @param roleCurLevel 角色当前等级
     */
    public static void uploadRoleLevelUp(String roleID, String roleName, String roleCurLevel) {
        // Level-up reports are also engine-only.
        if (!isYsdk()) {
            DordaDexEngine.getEngineInstance().uploadGameUserLevelUp(roleID, roleName, roleCurLevel);
        }
    }

    /**
     * 初始化http配置
     *
     * @param application application对象
     */
    private static void initHttpConfig(Application application) {
        // The error interceptor is added before the logging one, so OkHttp runs it first as the
        // outer application interceptor.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        //------------ 通用请求异常处理拦截器  ----------------------------------------
        builder.addInterceptor(new HandleErrorInterceptor());
        //------------ DEBUG-Log调试部分 ----------------------------------------
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor("HttpManagerOkGo");
        // Cookies are kept in a database-backed store, so they outlast the process.
        builder.cookieJar(new CookieJarImpl(new DBCookieStore(application)));
        //log打印级别，决定了log显示的详细程度：只有可调试的构建才打印
        loggingInterceptor.setPrintLevel((application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0
                ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
        //log颜色级别，决定了log在控制台显示的颜色
        loggingInterceptor.setColorLevel(Level.INFO);
        // A debuggable build logs at BODY level, so full request and response bodies reach the log.
        builder.addInterceptor(loggingInterceptor);
        //------------ DEBUG-Log调试部分 ----------------------------------------
        //超时时间设置
        builder.readTimeout(20000L, TimeUnit.MILLISECONDS);   //全局的读取超时时间
        // Read, write and connect timeouts are each 20000 ms, that is 20 seconds.
        builder.writeTimeout(20000L, TimeUnit.MILLISECONDS);  //全局的写入超时时间
        builder.connectTimeout(20000L, TimeUnit.MILLISECONDS); //全局的连接超时时间

        //-------------
        OkGo.getInstance()
                .init(application)
                .setOkHttpClient(builder.build());                   //设置OkHttpClient
    }


    /**
     * 查询渠道激活状态
     *
     * @param application application对象
     */
    private static void queryChannelActivateState(Application application) {

        // Sets the Info header before the first request leaves, built without phone-permission
        // data.
        updateDeviceInfoHeader(application);


        // Reported only while first_open_app is still true. Only a successful response clears it,
        // so a failed report is tried again on the next launch. OkGo retries each attempt up to 10
        // times.
        if (SPUtils.getBoolean(application, "first_open_app", true)) {
            OkGo.<LzyResponse<ChannelActivateBean>>post("https://api.game-sdk.example/v1/sdk/report")
                    .retryCount(10)
                    .execute(new JsonCallback<LzyResponse<ChannelActivateBean>>() {
                        @Override
                        public void onSuccess(Response<LzyResponse<ChannelActivateBean>> response) {
                            // The server's activation state is stored as channel_report alongside
                            // clearing the first-open flag.
                            boolean state = response.body().data.isState();
                            SPUtils.put(application, "first_open_app", false);
                            SPUtils.put(application, "channel_report", state);
                        }
                    });
        }

    }


    /**
     * 取消防沉迷任务
     */
    private static void cancelAntiWork() {
        // These small wrappers give each background task one place that starts or cancels it.
        AntiTask.getInstance().cancel();
    }

    /**
     * 取消动态内容任务
     */
    private static void cancelDynamicWork() {
        ObtainDynamicContentTask.getInstance().cancel();
    }


    /**
     * 启动事件上报任务
     */
    private static void startPlayEventReportWork() {
        PlayEventReporterTask.getInstance().scheduleTimeout();
    }

    /**
     * 取消事件上报任务
     */
    private static void cancelPlayEventReportWork() {
        PlayEventReporterTask.getInstance().cancel();
    }

    /**
     * 启动升级任务
     */
    private static void startLevelUpWork() {
        LevelUpTask.getInstance().scheduleTimeout();
    }

    /**
     * 取消升级任务
     */
    private static void cancelLevelUpWork() {
        LevelUpTask.getInstance().cancel();
    }

    /**
     * 开始气泡任务
     */
    private static void startBubbleWork() {
        BubbleTask.getInstance().scheduleTimeout();
    }

    /**
     * 取消气泡任务，移除气泡弹窗
     */
    public static void cancelBubbleWork() {
        // The task is cancelled first so no new bubble appears, then any visible bubble is hidden
        // and marked dismissed.
        BubbleTask.getInstance().cancel();
        FloatPopup.getInstance().dismissBubble();
        BubbleApi.getInstance().setBubbleIsDismiss();
    }

    private static void startAnnouncementWork() {
        AnnouncementDialogTask.getInstance().scheduleTimeout();
    }

    public static void cancelAnnouncementWork() {
        AnnouncementDialogTask.getInstance().cancel();
    }

    /**
     * 查看用户协议
     * @param protocol 协议类型
     */
    public static void openProtocol(UserProtocol protocol) {
        // Opening the protocol page and the account-deletion page are both delegated entirely to
        // the engine.
        DordaDexEngine.getEngineInstance().openUserProtocol(protocol);
    }

    /**
     * 打开注销账号
     */
    public static void openDeleteAccount() {
        DordaDexEngine.getEngineInstance().openDeleteAccount();
    }

    /**
     * 获取初始化配置
     */
    private static void getInitialConfiguration(final Context context) {
        // Sent during init with up to 10 retries. The result is consumed through DataManager
        // rather than returned.
        OkGo.<LzyResponse<Initialization>>post("https://api.game-sdk.example/sdk/v1/ball/helper/init")
            .retryCount(10)
            .execute(new JsonCallback<LzyResponse<Initialization>>() {
                @Override
                public void onSuccess(Response<LzyResponse<Initialization>> response) {
                    // 将请求结果存入全局变量
                    // Stored globally before the latch is released, so waiters see the value.
                    DataManager.getInstance().initialization = response.body().data;
                    // This is the only place in this file that releases the initialization latch;
                    // a failed request leaves it unreleased by this method.
                    DataManager.getInstance().initializationCtlFinish();
                }
            });
    }

    /**
     * 获取PlatformToken
     * @param context 上下文
     */
    public static void getPlatformToken(final Context context) {
        // Sent without retries, with the "system" parameter taken from Utils.getCompanyName. On
        // success the token is stored and then the token latch is released, so getPlatformId never
        // reads a null token.
        OkGo.<LzyResponse<PlatformToken>>post("https://api.game-sdk.example/sdk/v1/platform/login")
                .params("system", Utils.getCompanyName())
                .execute(new JsonCallback<LzyResponse<PlatformToken>>() {
                    @Override
                    public void onSuccess(Response<LzyResponse<PlatformToken>> response) {
                        DataManager.getInstance().platformToken = response.body().data;
                        DataManager.getInstance().getPlatformTokenTaskFinish();
                        }
                });
    }

    /**
     * 获取PlatformId
     * @param context 上下文
     */
    public static void getPlatformId(final Context context) {
        // Runs on a pool thread because it blocks on the token latch. Example: if the token
        // arrives after 7 seconds, the 5-second wait fails and a second token request is sent. The
        // 20-second wait then returns true when either request finishes, and the recursive call
        // passes its 5-second wait at once.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // 判断获取Token请求是否完成
                    if(DataManager.getInstance().getPlatformTokenCtl().await(5, TimeUnit.SECONDS)) {
                        // 完成，取得token
                        String token = DataManager.getInstance().platformToken.getPlatformToken();
                        OkGo.<LzyResponse<PlatformId>>post("https://api.game-platform.example/currency/v1/platform/game")
                                .headers("Authorization", token)
                                .params("game_id", Utils.getGameId())
                                .params("system", Utils.getCompanyName())
                                .execute(new JsonCallback<LzyResponse<PlatformId>>() {
                                    @Override
                                    public void onSuccess(Response<LzyResponse<PlatformId>> response) {
                                        // 将结果存入全局变量
                                        // Stored before the id latch is released.
                                        DataManager.getInstance().platformId = response.body().data;
                                        // Releases whoever waits on the platform-id latch, and
                                        // only after a successful response.
                                        DataManager.getInstance().getPlatformIdTaskFinish();
                                    }
                                });
                    }else {
                        // Asks for the token again, then for the id once it has come.
                        getPlatformToken(context);
                        // If the token still has not arrived within 20 seconds, no id request is
                        // made and the chain stops.
                        if (DataManager.getInstance().getPlatformTokenCtl().await(20, TimeUnit.SECONDS)) {
                            getPlatformId(context);
                        }
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The tag is how the single notification view is found again inside the content root.
     */
    private static final String NOTIFICATION_VIEW_TAG = "notification_view_tag";

    private static void popNotification(final Activity activity) {
        // Works on the activity's content root, so the banner sits above the game's own layout.
        final ViewGroup rootView = activity.findViewById(android.R.id.content);
        NotificationView notificationView = rootView.findViewWithTag(NOTIFICATION_VIEW_TAG);
        // A view is added only when none with the tag exists, so repeated calls never stack
        // banners.
        if (notificationView == null) {
            notificationView = new NotificationView(activity);
            notificationView.setTag(NOTIFICATION_VIEW_TAG);
            notificationView.setDismissListener(new NotificationView.DismissListener() {
                @Override
                public void onDismiss(NotificationView view) {
                    // Looks the view up again by tag rather than holding a reference, so removal
                    // is skipped if it is already gone.
                    View v = rootView.findViewWithTag(NOTIFICATION_VIEW_TAG);
                    if (v != null) {
                        rootView.removeView(v);
                    }
                }
            });
            notificationView.setViewDetailListener(new NotificationView.ViewDetailListener() {
                @Override
                public void onClick(NotificationView view) {
                    View v = rootView.findViewWithTag(NOTIFICATION_VIEW_TAG);
                    if (v != null) {
                        rootView.removeView(v);
                    }
                    // Tapping the banner removes it and opens an announcement dialog with fixed
                    // title and text; both buttons only close it.
                    AlertDialog alertDialog = new AlertDialog.Builder(activity)
                            .setTitle("公告")
                            .setMessage("这是一条公告！！！")
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            })
                            .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            })
                            .show();
                }
            });
            rootView.addView(notificationView);
        }
    }



    /**
     * Holds the most recent protocol-switch response and is written only when a request succeeds.
     */
    private static LzyResponse<ProtocolSwitch> body;

    //请求是否显示协议弹窗
    private static void requestProtocolSwitchState(final Context context) {
        // Sent without retries. show_protocol is saved only on success, while onFinish counts the
        // latch down whether the request succeeds or fails, so the waiter in onCreate is always
        // released once the request ends.
        OkGo.<LzyResponse<ProtocolSwitch>>post("https://api.game-sdk.example/sdk/v1/privacy/policy")
                .execute(new JsonCallback<LzyResponse<ProtocolSwitch>>() {

                    @Override
                    public void onSuccess(Response<LzyResponse<ProtocolSwitch>> response) {
                        body = response.body();
                        //把数据保存起来
                        SPUtils.put(context, "show_protocol", body.data.is_open);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        //通知等待协议开关的线程
                        ProtocolDialog.requestProtocolSwitchCtl.countDown();
                    }
                });
    }

    public static void isPermission(Activity activity) {
        // getDay already returns 0 or 1, so parity is the same value. On a parity-0 day "one" is set
        // and "two" cleared, and the next parity-1 day requests again. The request happens once
        // per parity change. After a Saturday request, Sunday does not ask again.
        int parity = getDay() % 2;

        // If this parity's key is already set, permissions were asked earlier on a matching day,
        // so only the protocol step is marked finished.
        if (parity == 0) {
            if (!SPDialog.getBoolean(activity, "one")) {
                needShow(activity);
                SPDialog.put(activity, "one", true);
                SPDialog.getRemove(activity, "two");
            } else {
                ProtocolSequence.getInstance().protocolHandleFinish();
            }
        } else if (parity == 1) {
            // Odd-parity days use "two" and clear "one", mirroring the even branch.
            if (!SPDialog.getBoolean(activity, "two")) {
                needShow(activity);
                SPDialog.put(activity, "two", true);
                SPDialog.getRemove(activity, "one");
            } else {
                ProtocolSequence.getInstance().protocolHandleFinish();
            }
        }
    }

    /**
     * DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), in the default time zone. The result is 0
     * on Monday, Wednesday and Friday and 1 on the other four days: for example Friday, 6, gives
     * 0, and Sunday, 1, gives 1.
     */
    public static int getDay() {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis());
        return c.get(Calendar.DAY_OF_WEEK) % 2;
    }

    public static void needShow(Activity activity) {
        // Runtime permission requests exist only from API 23 (M). On older versions nothing is
        // requested here. The answer arrives in the activity's permission-result callback with
        // request code 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.requestPermissions(new String[]{"android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE"}, 0);
        }
    }

    /**
     * Uses the same parity scheme as isPermission but for the sensor permission, with the keys "
     * show" and "conceal" on the engine's application context. " show" keeps its leading space and
     * must be matched exactly. When this parity's key is already set, nothing happens.
     */
    public static void isYao(){
        int parity = getDay()%2;
        if(parity==0){
            if(!SPDialog.getBoolean(DordaDexEngine.getEngineInstance().getMyapplication(),  " show")){
                YaoShow();
                SPDialog.put(DordaDexEngine.getEngineInstance().getMyapplication(),  " show",true);
                SPDialog.getRemove(DordaDexEngine.getEngineInstance().getMyapplication(), "conceal");
            }
        }else if(parity==1){
            if(!SPDialog.getBoolean(DordaDexEngine.getEngineInstance().getMyapplication(),  "conceal")){
                YaoShow();
                SPDialog.put(DordaDexEngine.getEngineInstance().getMyapplication(),  "conceal",true);
                SPDialog.getRemove(DordaDexEngine.getEngineInstance().getMyapplication(),  " show");
            }
        }

    }
    public static void YaoShow(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Asks for BODY_SENSORS through the activity held by SdkHelper, so an activity must
            // already be registered there.
            SdkHelper.getInstance().getActivity().requestPermissions(new String[]{"android.permission.BODY_SENSORS"}, 0);
        }
    }
}
