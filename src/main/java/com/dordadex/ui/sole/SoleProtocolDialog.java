/*
 * Variant of ProtocolDialog that hands the choice to the game's DialogCallbackPopup. Agreement
 * still stores the flag. A refusal does not finish the activity, and neither the permission step
 * nor the ProtocolSequence release follows.
 */
package com.dordadex.ui.sole;

import com.cybefen.clustersdk.SdkHelper;
import com.dordadex.ui.protocol.ProtocolDialog;
import com.dordadex.ui.protocol.SPDialog;

/**
 * initPopup 的协议弹窗，选择交给游戏
 */
public class SoleProtocolDialog extends ProtocolDialog {

    @Override
    protected void choose(boolean agree) {
        if (agree) {
            SPDialog.put(getActivity(), "istheFirstTime", true);
        }
        DialogCallbackPopup popup = SdkHelper.getInstance().getDialogCallbackPopup();
        // With no popup registered, the choice is simply dropped.
        if (popup != null) {
            popup.callback(agree);
        }
    }
}
