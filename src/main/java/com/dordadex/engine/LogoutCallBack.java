/*
 * Logout listener. DordaDexEngine.sdklogout calls each one with whether a user was logged in.
 */
package com.dordadex.engine;

public interface LogoutCallBack {

    void logoutCallback(boolean isLogOut);
}
