/*
 * Singleton engine at the centre of the SDK. It keeps the Application, the registered login and
 * logout listeners, the identify and pay callbacks, and the last reported role. Its lifecycle
 * hooks record the resumed activity in SdkHelper and hide the floating bubble on pause. Login
 * starts AccountObtainActivity from the application context. Logout clears stored user data and
 * the role, finishes any open login activity, and then tells each logout listener whether a user
 * was logged in. Role uploads and level reports are posted to the backend with the current user
 * token.
 */
package com.dordadex.engine;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.cybefen.clustersdk.SdkHelper;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.dordadex.http.update.JsonCallback;
import com.dordadex.http.update.SimpleResponse;
import com.dordadex.task.bubble.BubbleApi;
import com.dordadex.ui.accountobtain.UserProtocol;
import com.dordadex.ui.activity.AccountObtainActivity;
import com.dordadex.user.UserUtils;
import com.dordadex.utils.Utils;
import com.dordadex.view.floatview.FloatPopup;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * SDK 引擎：持有 Application、登录/登出/实名/支付回调，并负责登录流程的启动与登出
 */
public class DordaDexEngine {
    private Application myapplication;
    /**
     * Copy-on-write lists let listeners be added while a notification loop is iterating.
     * Duplicates are kept, so a listener added twice is notified twice.
     */
    private final List<UserLoginCallBack> loginCallBackList = new CopyOnWriteArrayList<>();
    private final List<LogoutCallBack> logoutCallBackList = new CopyOnWriteArrayList<>();
    private IdentifyCallback identifyCallback;
    private PayCallBack payCallBack;
    /**
     * 最近一次上报升级的角色，供 LevelUpTask 定时上报
     */
    private String roleId;
    private String roleName;
    private String roleLevel;

    public static DordaDexEngine getEngineInstance() {
        return Singleton.instance;
    }

    private static class Singleton {
        private static final DordaDexEngine instance = new DordaDexEngine();
    }

    public void initEngine(Application application) {
        // Has to run before startLoginStep, openUserProtocol, openDeleteAccount and any
        // JsonCallback toast, since all of them use this application.
        myapplication = application;
    }

    public Application getMyapplication() {
        return myapplication;
    }

    /**
     * 上传设备信息，设备信息本身在通用头 Info 中
     */
    public void uploadInfo() {
        OkGo.<SimpleResponse>post("https://api.game-sdk.example/sdk/v1/device/info")
                .params("game_id", Utils.getGameId())
                .execute(new JsonCallback<SimpleResponse>() {
                    @Override
                    public void onSuccess(Response<SimpleResponse> response) {
                    }
                });
    }

    public void onResume(Activity activity) {
        // This write is how SdkHelper.getActivity learns the foreground activity used for dialogs.
        SdkHelper.getInstance().activity = activity;
    }

    public void onPause(Activity activity) {
        // Hides the floating bubble on pause and marks it as dismissed in BubbleApi.
        FloatPopup.getInstance().dismissBubble();
        BubbleApi.getInstance().setBubbleIsDismiss();
    }

    public void startLoginStep() {
        Intent intent = new Intent(myapplication, AccountObtainActivity.class);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from an Application
        // context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        myapplication.startActivity(intent);
    }

    /**
     * 清除本地登录信息与密码、保存的角色，关闭打开着的登录界面
     */
    public void sdkLogoutInternal() {
        UserUtils.clearUserInfo();
        // Clearing roleId stops reportRoleLevel from sending the old role after logout.
        roleId = roleName = roleLevel = null;
        Activity accountObtainActivity = SdkHelper.getInstance().getAccountObtainActivity();
        if (accountObtainActivity != null) {
            accountObtainActivity.finish();
        }
    }

    public void sdklogout() {
        // The login state is read before clearing, so listeners get true only if a user was logged
        // in. For example, a logout with nobody logged in reports false.
        boolean isLogin = UserUtils.isLogin();
        sdkLogoutInternal();
        for (LogoutCallBack logoutCallBack : logoutCallBackList) {
            logoutCallBack.logoutCallback(isLogin);
        }
    }

    public void addLoginSuccessListener(UserLoginCallBack userLoginCallBack) {
        loginCallBackList.add(userLoginCallBack);
    }

    public List<UserLoginCallBack> getLoginCallBackList() {
        return loginCallBackList;
    }

    public void addLogoutuccessListener(LogoutCallBack logoutCallBack) {
        logoutCallBackList.add(logoutCallBack);
    }

    public IdentifyCallback getIdentifyCallback() {
        return identifyCallback;
    }

    public void setIdentifyCallback(IdentifyCallback identifyCallback) {
        this.identifyCallback = identifyCallback;
    }

    public PayCallBack getPayCallBack() {
        return payCallBack;
    }

    public void setPayCallBack(PayCallBack payCallBack) {
        this.payCallBack = payCallBack;
    }

    public void uploadGameUserInfo(String roleId, String roleLevel, final UploadGameUserInfoCallback callback) {
        OkGo.<SimpleResponse>post("https://api.game-sdk.example/sdk/v1/role/upload")
                .headers("Authorization", UserUtils.getUserToken())
                .params("game_id", Utils.getGameId())
                .params("role_id", roleId)
                .params("role_level", roleLevel)
                .execute(new JsonCallback<SimpleResponse>() {
                    @Override
                    public void onSuccess(Response<SimpleResponse> response) {
                        // Only success responses and onError(msg, code) reach the caller. Codes
                        // 1001 and 1002 take JsonCallback's login handlers instead, and those only
                        // show a toast.
                        callback.onSuccess();
                    }

                    @Override
                    public void onError(String errorMsg, int code) {
                        // super shows the error toast before onFail is called.
                        super.onError(errorMsg, code);
                        callback.onFail();
                    }
                });
    }

    public void uploadGameUserLevelUp(String roleId, String roleName, String roleLevel) {
        // Stores the role before reporting, so later reportRoleLevel calls send this role again.
        this.roleId = roleId;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
        reportRoleLevel();
    }

    /**
     * 上报保存的角色等级，尚无角色时不上报
     */
    public void reportRoleLevel() {
        // Nothing is sent when no role is stored yet, or after logout has cleared it.
        if (roleId == null) {
            return;
        }
        OkGo.<SimpleResponse>post("https://api.game-sdk.example/sdk/v1/role/level")
                .headers("Authorization", UserUtils.getUserToken())
                .params("game_id", Utils.getGameId())
                .params("role_id", roleId)
                .params("role_name", roleName)
                .params("role_level", roleLevel)
                .execute(new JsonCallback<SimpleResponse>() {
                    @Override
                    public void onSuccess(Response<SimpleResponse> response) {
                    }
                });
    }

    public void openUserProtocol(UserProtocol userProtocol) {
        AccountObtainActivity.openProtocol(myapplication, userProtocol);
    }

    public void openDeleteAccount() {
        AccountObtainActivity.openDeleteAccount(myapplication);
    }
}
