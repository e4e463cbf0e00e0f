/*
 * Handles third-party payment. getPayWay loads the names of the pay ways from the backend into
 * payWays. pay builds the order request, shows those names in a choice dialog, and posts the order
 * with the chosen way. Results go to the engine's PayCallBack: paySuccess on a success response,
 * payFail on an error or login error, and canclePay when the dialog is cancelled by the Cancel
 * button, the back key or onDestroy. getPayWay has to complete before pay, since the dialog lists
 * whatever payWays holds at that moment and it starts empty.
 */
package com.cybefen.clustersdk.paynow;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.dordadex.engine.DordaDexEngine;
import com.dordadex.http.update.JsonCallback;
import com.dordadex.http.update.LzyResponse;
import com.dordadex.http.update.SimpleResponse;
import com.dordadex.http.update.bean.LoginFailedResult;
import com.dordadex.http.update.bean.VerifyingLoginResult;
import com.dordadex.user.UserUtils;
import com.dordadex.utils.Utils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

/**
 * 第三方支付
 */
public class PaynowManager {
    /**
     * Replaced as a whole by each successful getPayWay. Dialog row indices map straight into this
     * array.
     */
    private String[] payWays = {};
    /**
     * Only the dialog from the most recent pay call, kept so onDestroy can cancel it.
     */
    private AlertDialog dialog;

    public static PaynowManager getInstance() {
        return Singleton.instance;
    }

    private static class Singleton {
        private static final PaynowManager instance = new PaynowManager();
    }

    public void getPayWay() {
        OkGo.<LzyResponse<String[]>>post("https://api.game-sdk.example/sdk/v1/pay/way")
                .execute(new JsonCallback<LzyResponse<String[]>>() {
                    @Override
                    public void onSuccess(Response<LzyResponse<String[]>> response) {
                        // On failure the previous list is kept, because JsonCallback's default
                        // error handling only shows a toast.
                        payWays = response.body().data;
                    }
                });
    }

    public void init(Activity activity) {
        // 弹窗用 pay 传入的 activity，无需保存
    }

    public void onDestroy() {
        // 取消还开着的支付弹窗，游戏收到取消支付
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
        dialog = null;
    }

    public void pay(Activity activity, String orderId, String goodsId, String goodsName, String price, String zoneId,
                    String zoneName, String userName, String serverId, String extInfo, String payCallbackUrl, int tbPrice) {
        // Built once per pay call, with the Authorization token read at this moment. pay_way is
        // added only when a way is picked.
        final PostRequest<SimpleResponse> order = OkGo.<SimpleResponse>post("https://api.game-sdk.example/sdk/v1/pay/order")
                .headers("Authorization", UserUtils.getUserToken())
                .params("order_id", orderId).params("goods_id", goodsId).params("goods_name", goodsName)
                .params("price", price).params("zone_id", zoneId).params("zone_name", zoneName)
                .params("user_name", userName).params("server_id", serverId).params("ext_info", extInfo)
                .params("pay_callback_url", payCallbackUrl).params("tb_price", tbPrice)
                .params("game_id", Utils.getGameId());
        // 选中即下单；取消按钮和返回键都是取消支付
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                // setItems and the Cancel button share this listener. A row click passes its index
                // (0, 1, ...) as which, while Cancel passes BUTTON_NEGATIVE, a negative constant
                // that can't clash with an index. Calling cancel sends the Cancel button through
                // the same OnCancelListener as the back key.
                if (which == DialogInterface.BUTTON_NEGATIVE) {
                    d.cancel();
                    return;
                }
                // Example: with payWays {"a","b"}, a click on the second row gives which = 1 and
                // sends pay_way "b".
                order.params("pay_way", payWays[which]).execute(new JsonCallback<SimpleResponse>() {
                    @Override
                    public void onSuccess(Response<SimpleResponse> response) {
                        DordaDexEngine.getEngineInstance().getPayCallBack().paySuccess();
                    }

                    @Override
                    public void onError(String errorMsg, int code) {
                        DordaDexEngine.getEngineInstance().getPayCallBack().payFail(errorMsg);
                    }

                    @Override
                    public void onLoginException(VerifyingLoginResult verifyingLoginResult) {
                        // super shows the toast, then the game gets payFail with the same message.
                        super.onLoginException(verifyingLoginResult);
                        DordaDexEngine.getEngineInstance().getPayCallBack().payFail(verifyingLoginResult.getMessage());
                    }

                    @Override
                    public void onLoginFailedException(LoginFailedResult loginFailedResult) {
                        super.onLoginFailedException(loginFailedResult);
                        DordaDexEngine.getEngineInstance().getPayCallBack().payFail(loginFailedResult.getMessage());
                    }
                });
            }
        };
        // Picking a row dismisses the dialog without cancelling it, so canclePay is not sent; the
        // order's outcome arrives later through the callbacks above.
        dialog = new AlertDialog.Builder(activity)
                .setTitle("选择支付方式")
                .setItems(payWays, listener)
                .setNegativeButton("取消", listener)
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface d) {
                        DordaDexEngine.getEngineInstance().getPayCallBack().canclePay();
                    }
                })
                .show();
    }
}
