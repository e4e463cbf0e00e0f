package com.dordadex.ui.usercenter;

import android.app.FragmentManager;

import com.dordadex.ui.BaseDialogFragment;

// SKELETON
public class LoggingInDialog extends BaseDialogFragment {
    public void show(FragmentManager manager, String userName, SwitchAccountListener listener) { }
    public interface SwitchAccountListener { void switchAccount(); }
}
