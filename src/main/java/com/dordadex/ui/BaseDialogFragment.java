/*
 * Thin wrappers that let subclasses store and read their parameters through the fragment's
 * arguments Bundle.
 */
package com.dordadex.ui;

import android.app.DialogFragment;
import android.os.Bundle;

/**
 * SDK 弹窗的基类，参数放在 arguments 中，重建后仍在
 */
public class BaseDialogFragment extends DialogFragment {

    public void setArgs(Bundle args) {
        setArguments(args);
    }

    public Bundle getArgs() {
        return getArguments();
    }
}
