/*
 * Login listener held in DordaDexEngine's login list, which getLoginCallBackList returns.
 */
package com.dordadex.engine;

public interface UserLoginCallBack {

    void loginSuccess(String userId, String token);

    void loginFail();
}
