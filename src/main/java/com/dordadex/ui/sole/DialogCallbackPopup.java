package com.dordadex.ui.sole;

/**
 * Receives the user's choice from SoleProtocolDialog: true when the user agreed.
 */
public interface DialogCallbackPopup {
    void callback(boolean agree);
}
