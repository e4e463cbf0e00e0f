/*
 * First-run consent dialog. needShow stays true until the user agrees once, which is stored under
 * the istheFirstTime key. Disagreeing finishes the activity. Agreeing stores the flag and then
 * either shows PermissionExplanationDialog or, if that was already seen, tells ProtocolSequence
 * the consent step is done. Subclasses change the outcome by overriding choose.
 */
package com.dordadex.ui.protocol;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.dordadex.ui.BaseDialogFragment;
import com.dordadex.ui.protocol.explanation.explanation.PermissionExplanationDialog;

import java.util.concurrent.CountDownLatch;

/**
 * 用户协议与隐私政策弹窗
 */
public class ProtocolDialog extends BaseDialogFragment {
    public static CountDownLatch requestProtocolSwitchCtl = new CountDownLatch(1);

    public static boolean needShow(Context context) {
        // A stored true means the user already agreed. A missing key reads as false, so the dialog
        // shows.
        return !SPDialog.getBoolean(context, "istheFirstTime");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Cancelable is turned off so back presses and outside touches cannot close the dialog;
        // the user must press a button.
        setCancelable(false);
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Both buttons share one listener. Only the positive button counts as agreement.
                choose(which == DialogInterface.BUTTON_POSITIVE);
            }
        };
        return new AlertDialog.Builder(getActivity())
                .setMessage("请阅读并同意《用户协议》和《隐私政策》后开始游戏。")
                .setPositiveButton("同意", listener)
                .setNegativeButton("不同意", listener)
                .create();
    }

    /**
     * 用户的选择
     */
    protected void choose(boolean agree) {
        Activity activity = getActivity();
        if (!agree) {
            // A refusal stores nothing, so needShow is still true on the next launch.
            activity.finish();
            return;
        }
        // The flag is stored before the next step, so agreement is kept even if that step never
        // finishes.
        SPDialog.put(activity, "istheFirstTime", true);
        if (PermissionExplanationDialog.needShow(activity)) {
            // The permission dialog takes over. It is the one that later calls
            // protocolHandleFinish.
            new PermissionExplanationDialog().show(getFragmentManager(), PermissionExplanationDialog.class.getSimpleName());
        } else {
            ProtocolSequence.getInstance().protocolHandleFinish();
        }
    }
}
