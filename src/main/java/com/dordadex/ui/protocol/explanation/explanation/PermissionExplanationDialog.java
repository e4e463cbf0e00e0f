/*
 * Second consent step. Until its flag is stored, it explains why permissions are needed and offers
 * a single button. Pressing the button stores the flag, calls ClusterSdk.needShow with the
 * activity, and then calls protocolHandleFinish, which releases the actions queued in
 * ProtocolSequence.
 */
package com.dordadex.ui.protocol.explanation.explanation;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.cybefen.clustersdk.ClusterSdk;
import com.dordadex.ui.BaseDialogFragment;
import com.dordadex.ui.protocol.ProtocolSequence;
import com.dordadex.ui.protocol.SPDialog;

/**
 * 说明申请权限的原因，确认后申请权限并结束协议流程
 */
public class PermissionExplanationDialog extends BaseDialogFragment {
    private static final String KEY = "permission_explained";

    public static boolean needShow(Context context) {
        return !SPDialog.getBoolean(context, KEY);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Not cancelable, so the button is the only way out, and the press always reaches
        // protocolHandleFinish.
        setCancelable(false);
        return new AlertDialog.Builder(getActivity())
                .setMessage("需要电话权限识别设备以保障账号安全，存储权限保存游戏资源。")
                .setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The flag is stored first, so needShow returns false from now on, even if
                        // a later step is interrupted.
                        SPDialog.put(getActivity(), KEY, true);
                        ClusterSdk.needShow(getActivity());
                        // Called last, so queued actions run only after the flag is stored and
                        // ClusterSdk.needShow has been called.
                        ProtocolSequence.getInstance().protocolHandleFinish();
                    }
                })
                .create();
    }
}
