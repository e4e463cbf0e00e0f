package com.dordadex.ui.protocol;

import android.app.Activity;

// SKELETON
public class ProtocolSequence {
    public static ProtocolSequence getInstance() { return new ProtocolSequence(); }
    public void afterProtocolDialogShow(Activity activity, WaitProtocolShowListener listener) { }
    public void protocolHandleFinish() { }
    public interface WaitProtocolShowListener { void done(); }
}
