package com.dordadex.ui.protocol.explanation.explanation;

import android.content.Context;

import com.dordadex.ui.BaseDialogFragment;

// SKELETON
public class PermissionExplanationDialog extends BaseDialogFragment {
    public static boolean needShow(Context context) { return false; }
}
