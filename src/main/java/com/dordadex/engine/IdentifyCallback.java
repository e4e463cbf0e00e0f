/*
 * Real-name check results the engine reports, registered through
 * DordaDexEngine.setIdentifyCallback.
 */
package com.dordadex.engine;

import com.cybefen.clustersdk.bean.LoginResultBean;

public interface IdentifyCallback {

    void identifySuc(LoginResultBean loginResultBean);

    void identifyFail(int errorCode, String msg);

    void identifyCancel();
}
