/*
 * One dialog fragment serves three modes, and each mode is named by the layout it inflates: login,
 * protocol viewer and account deletion. The public show overloads choose the mode and an optional
 * value. The private show stores them with the callback, and onCreateView wires the views for that
 * mode. onClick then closes the dialog, deletes the account or logs in, and login reports through
 * UserLoginCallBack.
 */
package com.dordadex.ui.accountobtain;

import android.app.FragmentManager;
import android.app.SearchManager;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Toast;

import com.cybefen.clustersdk.bean.LoginResultBean;
import com.cybefen.clustersdk.utils.IdentifyConfigUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.dordadex.engine.DordaDexEngine;
import com.dordadex.engine.UserLoginCallBack;
import com.dordadex.http.engine.HttpManager;
import com.dordadex.http.update.JsonCallback;
import com.dordadex.http.update.LzyResponse;
import com.dordadex.http.update.SimpleResponse;
import com.dordadex.ui.BaseDialogFragment;
import com.dordadex.user.UserUtils;
import com.dordadex.utils.CommonUtils;

/**
 * 账号弹窗：登录、协议、注销账号，模式即布局名
 */
public class AccountObtainDialog extends BaseDialogFragment implements View.OnClickListener {
    private static final String LOGIN = "tc_account_login";
    private static final String PROTOCOL = "tc_account_protocol";
    private static final String DELETE = "tc_account_delete";
    private UserLoginCallBack callBack;
    /**
     * mode is one of the three layout names above. value is the prefilled account name in login
     * mode and the url in protocol mode; otherwise it is null.
     */
    private String mode, value;
    private SearchManager.OnDismissListener onDismissListener;
    /**
     * Bound only in login and delete modes. Protocol mode leaves them null.
     */
    private EditText account, password;

    public void setOnDismissListener(SearchManager.OnDismissListener listener) {
        onDismissListener = listener;
    }

    public void show(FragmentManager manager, UserLoginCallBack callBack) {
        show(manager, callBack, LOGIN, null);
    }

    /**
     * The protocol flag only selects this overload; its value is ignored. userProtocol must not be
     * null, because getUrl is called on it.
     */
    public void show(FragmentManager manager, UserLoginCallBack callBack, boolean protocol, UserProtocol userProtocol) {
        show(manager, callBack, PROTOCOL, userProtocol.getUrl());
    }

    /**
     * The value of deleteAccount is ignored. Any call opens delete mode.
     */
    public void show(FragmentManager manager, UserLoginCallBack callBack, boolean deleteAccount) {
        show(manager, callBack, DELETE, null);
    }

    /**
     * specialAccount is ignored. account becomes the name prefilled in login mode.
     */
    public void show(FragmentManager manager, UserLoginCallBack callBack, boolean specialAccount, String account) {
        show(manager, callBack, LOGIN, account);
    }

    private void show(FragmentManager manager, UserLoginCallBack callBack, String mode, String value) {
        // These are plain fields, not arguments, so they exist only on the instance that show was
        // called on.
        this.callBack = callBack;
        this.mode = mode;
        this.value = value;
        // The style resource is looked up by name at run time.
        setStyle(STYLE_NO_FRAME, CommonUtils.getStyleRes("WanGameDialogStyle"));
        // Back presses and outside touches do nothing. Only the close view, or a successful
        // action, ends the dialog.
        setCancelable(false);
        show(manager, "AccountObtainDialog");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Because the mode string is the layout name, each mode inflates its own layout.
        View view = inflater.inflate(CommonUtils.getLayoutRes(mode), container);
        view.findViewById(CommonUtils.getWidgetRes("close_view")).setOnClickListener(this);
        // Protocol mode has only the close view and a web view. It returns before btn_ok and the
        // input fields are looked up.
        if (PROTOCOL.equals(mode)) {
            ((WebView) view.findViewById(CommonUtils.getWidgetRes("web_protocol"))).loadUrl(value);
            return view;
        }
        view.findViewById(CommonUtils.getWidgetRes("btn_ok")).setOnClickListener(this);
        account = view.findViewById(CommonUtils.getWidgetRes("et_account"));
        password = view.findViewById(CommonUtils.getWidgetRes("et_password"));
        // Only login mode prefills the name. With the plain show overload, value is null and the
        // field stays empty.
        if (LOGIN.equals(mode)) {
            account.setText(value);
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        // Any clicked view other than btn_ok is the close view. Closing in login mode reports
        // loginFail so the caller gets an answer. Protocol and delete modes just dismiss.
        if (v.getId() != CommonUtils.getWidgetRes("btn_ok")) {
            if (LOGIN.equals(mode)) {
                callBack.loginFail();
            }
            dismissAllowingStateLoss();
        } else if (DELETE.equals(mode)) {
            deleteAccount();
        } else {
            // Login mode lands here. Protocol mode never does, because its btn_ok is not wired.
            login(account.getText().toString(), password.getText().toString());
        }
    }

    private void login(final String name, final String pwd) {
        // An empty name or password is rejected locally with a toast and no request is sent. Input
        // of only spaces still passes, since isEmpty does not trim.
        if (name.isEmpty() || pwd.isEmpty()) {
            Toast.makeText(getActivity(), "账号和密码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        HttpManager.userLogin(name, pwd, new JsonCallback<LzyResponse<LoginResultBean>>() {
            @Override
            public void onSuccess(Response<LzyResponse<LoginResultBean>> response) {
                // This runs only on success. Any failure leaves the dialog open for another try,
                // with JsonCallback's own handling.
                LoginResultBean bean = response.body().data;
                // First the credentials and the login result are stored. Then the caller gets the
                // slug and token, and identity handling runs on the same bean. The dialog closes
                // last.
                UserUtils.saveUser(name, pwd);
                UserUtils.saveLoginResult(bean);
                callBack.loginSuccess(bean.getSlug(), bean.getToken());
                IdentifyConfigUtils.identifyFromLogin(bean);
                dismissAllowingStateLoss();
            }
        });
    }

    private void deleteAccount() {
        OkGo.<SimpleResponse>post("https://api.game-sdk.example/sdk/v1/user/delete")
                .headers("Authorization", UserUtils.getUserToken())
                .execute(new JsonCallback<SimpleResponse>() {
                    @Override
                    public void onSuccess(Response<SimpleResponse> response) {
                        // The engine logs out before the dialog closes. If the request fails,
                        // neither step runs and the dialog stays open.
                        DordaDexEngine.getEngineInstance().sdklogout();
                        dismissAllowingStateLoss();
                    }
                });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs on every dismissal, whether by closing or after success. The listener must be set
        // before the dialog is dismissed.
        onDismissListener.onDismiss();
    }
}
