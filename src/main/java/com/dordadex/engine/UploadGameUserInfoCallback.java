/*
 * Result of uploadGameUserInfo: onSuccess on a success response, onFail after the error toast.
 */
package com.dordadex.engine;

public interface UploadGameUserInfoCallback {

    void onSuccess();

    void onFail();
}
