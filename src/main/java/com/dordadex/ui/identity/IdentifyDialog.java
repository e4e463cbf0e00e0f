/*
 * Real-name verification dialog. open adds it to the activity unless one with the same tag is
 * already attached. The view shows the passed message above a name field and an ID-number field.
 * onClick either cancels, or submits both fields with the user's token. Every outcome goes to the
 * engine's IdentifyCallback: success with the returned LoginResultBean, a cancel, or a failure
 * with a code and message from one of three error paths.
 */
package com.dordadex.ui.identity;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cybefen.clustersdk.bean.LoginResultBean;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.dordadex.engine.DordaDexEngine;
import com.dordadex.engine.IdentifyCallback;
import com.dordadex.http.update.JsonCallback;
import com.dordadex.http.update.LzyResponse;
import com.dordadex.http.update.bean.LoginFailedResult;
import com.dordadex.http.update.bean.VerifyingLoginResult;
import com.dordadex.ui.BaseDialogFragment;
import com.dordadex.user.UserUtils;
import com.dordadex.utils.CommonUtils;

/**
 * 实名认证弹窗，结果交给引擎的 IdentifyCallback
 */
public class IdentifyDialog extends BaseDialogFragment implements View.OnClickListener {
    /**
     * Bound in onCreateView. onClick reads them only after the view exists.
     */
    private EditText name, idNumber;

    public static void open(Activity activity, String msg) {
        // A second open while one dialog is attached returns without doing anything. This keeps
        // dialogs from stacking.
        if (activity.getFragmentManager().findFragmentByTag("IdentifyDialog") != null) {
            return;
        }
        IdentifyDialog dialog = new IdentifyDialog();
        Bundle bundle = new Bundle();
        // The message is stored in arguments, so onCreateView can still read it after the fragment
        // is recreated.
        bundle.putString("msg", msg);
        dialog.setArgs(bundle);
        dialog.setStyle(STYLE_NO_FRAME, CommonUtils.getStyleRes("WanGameDialogStyle"));
        dialog.setCancelable(false);
        // The dialog is added with a tag so the check above can find it. commitAllowingStateLoss
        // lets the add go through even after the activity has saved its state.
        activity.getFragmentManager().beginTransaction().add(dialog, "IdentifyDialog").commitAllowingStateLoss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(CommonUtils.getLayoutRes("tc_identify_dialog"), container);
        ((TextView) view.findViewById(CommonUtils.getWidgetRes("tv_identify_msg"))).setText(getArgs().getString("msg"));
        name = view.findViewById(CommonUtils.getWidgetRes("et_name"));
        idNumber = view.findViewById(CommonUtils.getWidgetRes("et_id_number"));
        view.findViewById(CommonUtils.getWidgetRes("close_view")).setOnClickListener(this);
        view.findViewById(CommonUtils.getWidgetRes("btn_ok")).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // The callback is fetched on each click, so whichever callback the engine holds at that
        // moment gets the result.
        final IdentifyCallback callback = DordaDexEngine.getEngineInstance().getIdentifyCallback();
        // Any view other than btn_ok is the close view. Closing reports identifyCancel and
        // dismisses.
        if (v.getId() != CommonUtils.getWidgetRes("btn_ok")) {
            callback.identifyCancel();
            dismissAllowingStateLoss();
        } else if (name.length() == 0 || idNumber.length() == 0) {
            Toast.makeText(getActivity(), "请填写姓名和身份证号", Toast.LENGTH_SHORT).show();
        } else {
            OkGo.<LzyResponse<LoginResultBean>>post("https://api.game-sdk.example/sdk/v1/identify")
                    .headers("Authorization", UserUtils.getUserToken())
                    .params("name", name.getText().toString())
                    .params("id_number", idNumber.getText().toString())
                    .execute(new JsonCallback<LzyResponse<LoginResultBean>>() {
                        @Override
                        public void onSuccess(Response<LzyResponse<LoginResultBean>> response) {
                            callback.identifySuc(response.body().data);
                            // Only success closes the dialog. Each failure path below reports the
                            // failure and leaves the dialog open for correction.
                            dismissAllowingStateLoss();
                        }

                        @Override
                        public void onError(String errorMsg, int code) {
                            // Each override calls super first, so JsonCallback's own handling
                            // still runs, and then reports to the callback.
                            super.onError(errorMsg, code);
                            callback.identifyFail(code, errorMsg);
                        }

                        @Override
                        public void onLoginException(VerifyingLoginResult verifyingLoginResult) {
                            super.onLoginException(verifyingLoginResult);
                            // CODE_VERIFYING_LOGIN and CODE_LOGIN_FAILED are inherited through
                            // JsonCallback. They let the callback tell these two cases apart from
                            // the codes passed through onError.
                            callback.identifyFail(CODE_VERIFYING_LOGIN, verifyingLoginResult.getMessage());
                        }

                        @Override
                        public void onLoginFailedException(LoginFailedResult loginFailedResult) {
                            super.onLoginFailedException(loginFailedResult);
                            callback.identifyFail(CODE_LOGIN_FAILED, loginFailedResult.getMessage());
                        }
                    });
        }
    }
}
