/*
 * Shows a dialog that cannot be cancelled and names the saved account being logged in. Its one
 * button hands control back through SwitchAccountListener. Callers must use the three-argument
 * show, which stores the name and listener in fields before the framework calls onCreateDialog,
 * where the AlertDialog is built from those fields.
 */
package com.dordadex.ui.usercenter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;

import com.dordadex.ui.BaseDialogFragment;

/**
 * 用已保存的账号自动登录时显示，可切换账号
 */
public class LoggingInDialog extends BaseDialogFragment {
    private String userName;
    private SwitchAccountListener listener;

    public void show(FragmentManager manager, String userName, SwitchAccountListener listener) {
        this.userName = userName;
        this.listener = listener;
        // Back presses and outside touches cannot close the dialog. It goes away only through its
        // button or when the caller dismisses it.
        setCancelable(false);
        show(manager, "LoggingInDialog");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage(userName + " 正在登录...")
                .setPositiveButton("切换账号", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.switchAccount();
                    }
                })
                .create();
    }

    public interface SwitchAccountListener {
        void switchAccount();
    }
}
