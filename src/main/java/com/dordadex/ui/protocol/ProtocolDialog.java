package com.dordadex.ui.protocol;

import android.content.Context;

import com.dordadex.ui.BaseDialogFragment;

import java.util.concurrent.CountDownLatch;

// SKELETON
public class ProtocolDialog extends BaseDialogFragment {
    public static CountDownLatch requestProtocolSwitchCtl = new CountDownLatch(1);
    public static boolean needShow(Context context) { return false; }
}
