/*
 * Callbacks the game implements for init, login, logout, real-name checks and payments. YsdkUtils
 * calls the login, logout and pay methods, and SdkHelper's poll calls logoutCallback.
 */
package com.cybefen.clustersdk.listener;

import com.cybefen.clustersdk.bean.LoginResultBean;
import com.cybefen.clustersdk.bean.PayInfo;

/**
 * 游戏实现的SDK回调
 */
public interface GameListener {

    void InitSuccess(boolean success);

    void loginSuccess(LoginResultBean loginResultBean);

    void loginFail();

    void logoutCallback(boolean isLogOut);

    void identifySuc(LoginResultBean loginResultBean);

    void identifyFail(int errorCode, String msg);

    void identifyCancel();

    void paySuccess(PayInfo payInfo);

    void payFail(String msg);
}
