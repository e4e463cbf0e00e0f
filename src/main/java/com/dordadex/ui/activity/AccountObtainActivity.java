/*
 * Serves as the launch screen for account actions. Each static opener starts it in a new task with
 * one intent extra, and onCreate picks one mode from those extras. If no mode extra is set, it
 * asks for permissions and then tries a silent login with the stored credentials. Success saves
 * the result, notifies every login callback registered with the engine and finishes the activity.
 * Any failure falls back to an AccountObtainDialog, and dismissing that dialog finishes the
 * activity. The activity registers itself with SdkHelper in onCreate and removes that registration
 * in onDestroy.
 */
package com.dordadex.ui.activity;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;

import com.cybefen.channel.utils.ChannelHelper;
import com.cybefen.clustersdk.ClusterSdk;
import com.cybefen.clustersdk.SdkHelper;
import com.cybefen.clustersdk.bean.LoginResultBean;
import com.cybefen.clustersdk.utils.IdentifyConfigUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.callback.RequestCallback;
import com.dordadex.engine.UserLoginCallBack;
import com.dordadex.engine.DordaDexEngine;
import com.dordadex.http.engine.HttpManager;
import com.dordadex.http.update.JsonCallback;
import com.dordadex.http.update.LzyResponse;
import com.dordadex.http.update.bean.LoginFailedResult;
import com.dordadex.http.update.bean.VerifyingLoginResult;
import com.dordadex.ui.accountobtain.AccountObtainDialog;
import com.dordadex.ui.accountobtain.UserProtocol;
import com.dordadex.ui.usercenter.LoggingInDialog;
import com.dordadex.user.UserUtils;

import java.io.Serializable;
import java.util.List;

public class AccountObtainActivity extends FragmentActivity implements UserLoginCallBack{

    /**
     * Intent extra keys. onCreate checks protocol, then delete, then special login, so if an
     * intent carried several, the first in that order wins. Each opener sets only one.
     */
    private static final String DELETE_ACCOUNT = "delete_account";
    private static final String SPECIAL_ACCOUNT_LOGIN = "special_account_login";
    private static final String SPECIAL_ACCOUNT_VALUE = "special_account_value";
    private static final String PROTOCOL_KEY = "protocol";
    /**
     * Set in the login request's onStart and read by the switch-account action and by onFinish. It
     * stays null until a request starts.
     */
    LoggingInDialog loggingInDialog;

    /**
     * Each opener adds FLAG_ACTIVITY_NEW_TASK so that it can be called with a non-activity context
     * such as the application.
     */
    public static void openProtocol(Context context, UserProtocol userProtocol) {
        Intent intent = new Intent(context, AccountObtainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(PROTOCOL_KEY, userProtocol);
        context.startActivity(intent);
    }

    public static void openDeleteAccount(Context context) {
        Intent intent = new Intent(context, AccountObtainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(DELETE_ACCOUNT, true);
        context.startActivity(intent);
    }

    public static void openSpecialAccountToLogin(Context context,String account) {
        Intent intent = new Intent(context, AccountObtainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(SPECIAL_ACCOUNT_LOGIN, true);
        intent.putExtra(SPECIAL_ACCOUNT_VALUE, account);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity registers before any branch, so every mode is reachable through SdkHelper
        // until onDestroy clears it.
        SdkHelper.getInstance().setAccountObtainActivity(this);
        hideNav(getWindow());
        Serializable serializableExtra = getIntent().getSerializableExtra(PROTOCOL_KEY);
        if (serializableExtra instanceof UserProtocol) {
            showUserProtocol((UserProtocol) serializableExtra);
            return;
        }
        boolean deleteAccount = getIntent().getBooleanExtra(DELETE_ACCOUNT, false);
        if (deleteAccount) {
            showDeleteAccount();
            return;
        }
        boolean specialAccountLogin = getIntent().getBooleanExtra(SPECIAL_ACCOUNT_LOGIN, false);
        if (specialAccountLogin) {
            showSpecialAccountLogin(getIntent().getStringExtra(SPECIAL_ACCOUNT_VALUE));
            return;
        }
        // Plain launch. Login starts only after the permission request reports back, and after the
        // device info header, the info upload and the app start have been sent with the grant
        // result.
        PermissionX.init(this)
                .permissions()
                .explainReasonBeforeRequest()
                .request(new RequestCallback() {
                    @Override
                    public void onResult(boolean allPermissionsGranted, List<String> grantedList, List<String> deniedList) {
                        ClusterSdk.updateDeviceInfoHeader(AccountObtainActivity.this, allPermissionsGranted);
                        DordaDexEngine.getEngineInstance().uploadInfo();
                        ChannelHelper.getInstance().startApp(true);
                        startlogin();
                    }
                });

    }

    /**
     * With stored credentials, logs in silently behind a LoggingInDialog. Without them, or on any
     * failure callback, it falls back to the account dialog.
     */
    private void startlogin() {
        if(UserUtils.haveUserInfo()) {
            HttpManager.userLogin(UserUtils.getUsername(), UserUtils.getUserPwd(), new JsonCallback<LzyResponse<LoginResultBean>>() {

                @Override
                public void onStart(Request<LzyResponse<LoginResultBean>, ? extends Request> request) {
                    super.onStart(request);
                    loggingInDialog = new LoggingInDialog();
                    loggingInDialog.show(getFragmentManager(), UserUtils.getUsername(), new LoggingInDialog.SwitchAccountListener() {
                        @Override
                        public void switchAccount() {
                            // Cancels the pending login request by its tag, then dismisses the
                            // progress dialog, logs out and restarts the engine's login step.
                            OkGo.getInstance().cancelTag("https://api.gamesdk.example/sdk/v2/login");
                            loggingInDialog.dismissAllowingStateLoss();
                            //登出 退出
                            DordaDexEngine.getEngineInstance().sdkLogoutInternal();
                            DordaDexEngine.getEngineInstance().startLoginStep();
                        }
                    });
                }

                @Override
                public void onSuccess(Response<LzyResponse<LoginResultBean>> response) {
                    LoginResultBean loginResultBean = response.body().data;
                    // The new result is saved first, so callbacks get the new uid and token.
                    UserUtils.saveLoginResult(loginResultBean);
                    // The uid and token are re-read from UserUtils, the engine callbacks fire,
                    // identification runs, and only then is the activity finished.
                    loginSuccess(UserUtils.getUserUid(),UserUtils.getUserToken());
                    IdentifyConfigUtils.identifyFromLogin(loginResultBean);
                    AccountObtainActivity.this.finish();
                }

                @Override
                public void onLoginException(VerifyingLoginResult verifyingLoginResult) {
                    super.onLoginException(verifyingLoginResult);
                    showAccountObtainDialog();
                }

                @Override
                public void onError(String errorMsg, int errorCode) {
                    // Error code -2 kills the whole app process. For other codes the user is sent
                    // to the account dialog.
                    if (errorCode == -2) {
                        Process.killProcess(Process.myPid());
                    }
                    showAccountObtainDialog();
                }

                @Override
                public void onLoginFailedException(LoginFailedResult loginFailedResult) {
                    // The dialog is shown before the base handler runs.
                    showAccountObtainDialog();
                    super.onLoginFailedException(loginFailedResult);

                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // onFinish runs after every outcome, so the progress dialog is closed here
                    // once. The field is only set in onStart, so it is null if onStart never ran.
                    if (loggingInDialog != null) {
                        loggingInDialog.dismissAllowingStateLoss();
                    }
                }
            });
        }else {
            showAccountObtainDialog();
        }
    }

    /**
     * Manual login path. Dismissing the dialog finishes the activity, as in every show variant
     * below, so the activity lives only as long as its dialog.
     */
    private void showAccountObtainDialog() {
        AccountObtainDialog accountObtainDialog = new AccountObtainDialog();
        accountObtainDialog.setOnDismissListener(new SearchManager.OnDismissListener() {
            @Override
            public void onDismiss() {
                AccountObtainActivity.this.finish();
            }
        });
        accountObtainDialog.show(getFragmentManager(),this);
    }

    /**
     * The three variants below differ only in the arguments passed to AccountObtainDialog.show: a
     * protocol, nothing extra, or an account, each with the flag true.
     */
    public void showUserProtocol(UserProtocol userProtocol) {
        AccountObtainDialog accountObtainDialog = new AccountObtainDialog();
        accountObtainDialog.setOnDismissListener(new SearchManager.OnDismissListener() {
            @Override
            public void onDismiss() {
                AccountObtainActivity.this.finish();
            }
        });
        accountObtainDialog.show(getFragmentManager(),this,true,userProtocol);
    }
    public void showDeleteAccount() {
        AccountObtainDialog accountObtainDialog = new AccountObtainDialog();
        accountObtainDialog.setOnDismissListener(new SearchManager.OnDismissListener() {
            @Override
            public void onDismiss() {
                AccountObtainActivity.this.finish();
            }
        });
        accountObtainDialog.show(getFragmentManager(),this,true);
    }

    public void showSpecialAccountLogin(String account) {
        AccountObtainDialog accountObtainDialog = new AccountObtainDialog();
        accountObtainDialog.setOnDismissListener(new SearchManager.OnDismissListener() {
            @Override
            public void onDismiss() {
                AccountObtainActivity.this.finish();
            }
        });
        accountObtainDialog.show(getFragmentManager(),this,true,account);
    }


    /**
     * Marks the stored login state as OK before notifying, so each registered engine callback sees
     * a logged-in user when it is called.
     */
    @Override
    public void loginSuccess(String uid, String token) {
        UserUtils.setLoginOkState();
        List<UserLoginCallBack> callbacks = DordaDexEngine.getEngineInstance().getLoginCallBackList();
        for (UserLoginCallBack callBack : callbacks) {
            callBack.loginSuccess(uid, token);
        }
    }

    /**
     * Forwards the failure to every callback registered with the engine, in list order. Nothing is
     * stored.
     */
    @Override
    public void loginFail() {
        List<UserLoginCallBack> callbacks = DordaDexEngine.getEngineInstance().getLoginCallBackList();
        for (UserLoginCallBack callBack : callbacks) {
            callBack.loginFail();
        }
    }
    /**
     * Hides the navigation bar now and re-applies full-screen flags on every system UI change, so
     * the bar hides again after the user swipes it in. API 19 and up get sticky immersive mode,
     * and older devices fall back to low profile.
     */
    private void hideNav(final Window window){
        if (window!=null){
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            window.getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    int uiOptions = 0;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                    }else{
                        uiOptions=View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                |  View.SYSTEM_UI_FLAG_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_LOW_PROFILE;
                    }
                    window.getDecorView().setSystemUiVisibility(uiOptions);
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the SdkHelper registration made in onCreate.
        SdkHelper.getInstance().clearAccountObtainActivity();
    }
}
