/*
 * Shows a dialog that cannot be cancelled by back press or outside touch. It lists up to two
 * bullet lines of text and has a button that fetches a link from a remote endpoint and opens it.
 * The static open method packs the texts into a Bundle through setArgs, and onCreate reads them
 * back into the two fields. onCreateView builds the bullet text and wires the close and button
 * listeners, and onResume sizes the window. The button callback stores the parsed reply on the
 * DataManager singleton, then starts a view intent or shows a toast.
 */
package com.dordadex.ui.verify;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentTransaction;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.cybefen.clustersdk.DataManager;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.dordadex.engine.DordaDexEngine;
import com.dordadex.http.update.JsonCallback;
import com.dordadex.http.update.LzyResponse;
import com.dordadex.ui.BaseDialogFragment;
import com.dordadex.utils.CommonUtils;
import com.dordadex.utils.DeviceUtils;

import java.util.Date;

public class VerifyDialog extends BaseDialogFragment {
    private static final String TAG = "VerifyDialog";
    private static final String FIRST_TEXT = "key_first_key";
    private static final String SECOND_TEXT = "key_second_key";
    private String firstText,secondText;

    /**
     * A null text is never put in the bundle, so getString later returns null and that bullet is
     * skipped. commitAllowingStateLoss lets the add go through even after the activity has saved
     * its state.
     */
    public static void open(Activity activity,String firstText,String secondText){
        VerifyDialog dialog = new VerifyDialog();
        Bundle bundle = new Bundle();
        if (firstText!= null){
            bundle.putString(FIRST_TEXT, firstText);
        }
        if (secondText!= null){
            bundle.putString(SECOND_TEXT, secondText);
        }

        dialog.setArgs(bundle);
        FragmentTransaction ft = activity.getFragmentManager().beginTransaction();
        ft.add(dialog, TAG);
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, CommonUtils.getStyleRes("WanGameDialogStyle"));
        // With cancelling off, the iv_close listener is the only dismissal path in this dialog.
        setCancelable(false);
        Bundle bundle = getArgs();
        if (bundle != null){
            firstText =  bundle.getString(FIRST_TEXT);
            secondText =  bundle.getString(SECOND_TEXT);
        }
    }





    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(CommonUtils.getLayoutRes("dialog_verify"), container);
        final TextView contentTv  = contentView.findViewById(CommonUtils.getWidgetRes("contentTv"));
        View iv_close  = contentView.findViewById(CommonUtils.getWidgetRes("iv_close"));
        Button goto_wx_public_btn = contentView.findViewById(CommonUtils.getWidgetRes("goto_wx_public_btn"));


        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VerifyDialog.this.dismissAllowingStateLoss();
            }
        });
        if (firstText!=null){
            // The trailing newline puts the second bullet on its own line. If firstText is null,
            // the second bullet is appended to whatever text the layout already holds.
            contentTv.setText(" • "+firstText+'\n');
        }

        if (secondText!=null){
            contentTv.append(" • " + secondText);
        }

        goto_wx_public_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request signature: MD5 of the shared secret followed by the scaled timestamp
                String time = String.valueOf((new Date().getTime()*1000L)/1300);
                String secret = "YOUR_SIGN_SECRET";
                // The sign hashes the exact string sent as the time parameter, so both parameters
                // must come from the same value.
                String SignStr = DeviceUtils.toMD5(secret+time);

                OkGo.<LzyResponse<VerifyBase>> post("https://api.sdk.example/web/v1/wx/scheme").params("time",time).params("sign",SignStr).execute(new JsonCallback<LzyResponse<VerifyBase>>() {
                    @Override
                    public void onSuccess(Response<LzyResponse<VerifyBase>> response) {
                        // The reply is stored and verifyBaseCtlFinish runs before any open
                        // attempt, so the shared state changes even if the jump then fails.
                        DataManager.getInstance().verifyBase = response.body().data;
                        DataManager.getInstance().verifyBaseCtlFinish();
                        // If the reply carries no data, calling IsOpen throws a
                        // NullPointerException, which lands in the generic branch below. A link
                        // that no installed app can handle throws ActivityNotFoundException from
                        // startActivity.
                        try {
                            if (DataManager.getInstance().verifyBase.IsOpen()){
                                Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(DataManager.getInstance().verifyBase.getOpenLink()));
                                startActivity(intent);
                            }else{
                                Toast.makeText(DordaDexEngine.getEngineInstance().getMyapplication(),"当前不支持跳转微信公众号，请前往微信搜索Demo公众号",Toast.LENGTH_SHORT).show();
                            }


                        }catch (Exception e){
                            if (e instanceof ActivityNotFoundException) {
                                Toast.makeText(getActivity(), "当前关注唤起失败，请直接搜索公众号名称，或扫描二维码关注", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(DordaDexEngine.getEngineInstance().getMyapplication(), "跳转失败请联系客服", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onError(String errorMsg, int code) {
                        super.onError(errorMsg, code);
                        // The server or network message is shown ahead of the fixed failure text.
                        Toast.makeText(DordaDexEngine.getEngineInstance().getMyapplication(), errorMsg+"：跳转失败请联系客服", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

        return contentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The guard keeps setLayout from running on a detached fragment or a dialog without a
        // window. The width and height come from dimension resources looked up by name.
        if (getDialog().getWindow() != null && getActivity() != null) {
            getDialog().getWindow().setLayout(CommonUtils.getDimenResPixelSize("dp_dialog_verify_width"),CommonUtils.getDimenResPixelSize("dp_dialog_verify_height"));
        }
    }
}
