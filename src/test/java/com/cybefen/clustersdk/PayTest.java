/*
 * Robolectric tests of the payment flow. Choosing a fetched pay way posts an order whose result
 * reaches the game. A repeated call is dropped, and cancelling is reported. A YSDK build sends
 * lifecycle calls and payments through YSDKApi. Helpers start the SDK, step the main looper clock
 * and open the pay-way dialog.
 */
package com.cybefen.clustersdk;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog;

import android.app.*;

import com.cybefen.clustersdk.bean.LoginResultBean;
import com.cybefen.clustersdk.utils.DoubleClickUtils;
import com.dordadex.user.UserUtils;
import com.tencent.ysdk.api.YSDKApi;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.io.*;
import java.time.Duration;
import java.util.*;
import java.util.zip.*;

public class PayTest extends SdkTestBase {
    private Activity activity;

    private void start(Application application) {
        initSdk(application);
        waitForNetworkIdle("answers");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ClusterSdk.initListener(activity, gameListener);
    }

    private void ready() {
        // A click check followed by two seconds of looper time keeps the next pay call from being
        // taken as a repeat. doubleCallIsDroppedAndCancelReported shows that an immediate repeat
        // is dropped.
        DoubleClickUtils.isDoubleClick();
        idle(2);
    }

    private AlertDialog pay(String url) {
        ready();
        ClusterSdk.pay(activity, "o", "g", "n", "6", "z", "zn", "u", "s", "e", url, 600);
        return getLatestAlertDialog();
    }

    private void idle(long seconds) {
        // Advances the main looper's clock so delayed tasks due within that time run.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void choiceOfFetchedWayPostsOrderAndAnswerReachesGame() throws Exception {
        start(app);
        var user = new LoginResultBean();
        user.setToken("tk");
        UserUtils.saveLoginResult(user);
        answers.put("/sdk/v1/pay/order", ok("{}"));
        var dialog = pay("cb");
        // The dialog lists the pay ways fetched at init, in order.
        assertEquals(List.of("支付宝", "微信支付"), List.of(shadowOf(dialog).getItems()));
        shadowOf(dialog).clickOnItem(1);
        var order = request("/sdk/v1/pay/order");
        assertEquals("tk", order.getHeader("Authorization"));
        // TreeMap sorts the parameters into a fixed order. pay_way carries the chosen label,
        // game_id the stored 1001, and tb_price the last argument 600.
        assertEquals("{ext_info=e, game_id=1001, goods_id=g, goods_name=n, order_id=o, pay_callback_url=cb, pay_way=微信支付,"
                + " price=6, server_id=s, tb_price=600, user_name=u, zone_id=z, zone_name=zn}", new TreeMap<>(params(order)).toString());
        waitFor("success", () -> events.contains("paySuccess:1:success"));
        answers.put("/sdk/v1/pay/order", error(2001, "未支付"));
        ready();
        ClusterSdk.pay(activity, "o", "g", "n", "6", "z", "zn", "u", "s", "e", 600);
        shadowOf(getLatestAlertDialog()).clickOnItem(0);
        waitFor("payFail", () -> events.contains("payFail:未支付"));
        // Error 2001 reaches the game as payFail with the server message. The overload without a
        // callback URL must send that parameter as an empty string.
        assertEquals("", params(request("/sdk/v1/pay/order")).get("pay_callback_url"));
        answers.put("/sdk/v1/pay/order", error(1001, "登录已失效"));
        shadowOf(pay("")).clickOnItem(0);
        // Code 1001 on an order also ends as payFail with its message.
        waitFor("payFail 1001", () -> events.contains("payFail:登录已失效"));
    }

    @Test
    public void doubleCallIsDroppedAndCancelReported() {
        start(app);
        var dialog = pay("");
        ClusterSdk.pay(activity, "o", "g", "n", "6", "z", "zn", "u", "s", "e", "", 600);
        // A second call straight after the first opens no new dialog.
        assertEquals(dialog, getLatestAlertDialog());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        pay("").onBackPressed();
        idle(0);
        // The negative button and the back press each report the same cancel failure. idle(0) runs
        // the already-posted tasks first.
        assertEquals(List.of("payFail:取消支付", "payFail:取消支付"), events);
    }

    @Test
    public void ysdkBuildGoesThroughYsdkApi() throws Exception {
        // 天美投放版
        File apk = File.createTempFile("ysdk", ".apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("assets/ysdkconf.ini"));
            // A temporary APK holding assets/ysdkconf.ini is added as an asset path, and KEY42 is
            // expected in the YSDK pay log below.
            zip.write("YYB_GAME_KEY=KEY42".getBytes());
        }
        app.getAssets().addAssetPath(apk.getPath());
        // The Application wrapper reports a different package name. With it, the test expects
        // lifecycle and pay calls to reach YSDKApi.
        start(new Application() {
            { attachBaseContext(app); }
            public String getPackageName() { return "com.tencent.demo"; }
        });
        answers.put("/sdk/v1/privacy/policy", ok("{\"is_open\":false}"));
        ClusterSdk.onCreate(activity);
        request("/sdk/v1/update");
        waitForNetworkIdle("update check");
        events.clear();
        ClusterSdk.onResume(activity);
        ClusterSdk.onPause(activity);
        ClusterSdk.onStop(activity);
        ClusterSdk.onRestart(activity);
        ClusterSdk.onActivityResult(1, 0, null);
        ClusterSdk.handleIntent(null);
        pay("");
        ClusterSdk.login(activity);
        YSDKApi.setForTest("a", true);
        pay("");
        ClusterSdk.login(activity);
        YSDKApi.setForTest(null, false);
        idle(300);
        YSDKApi.setForTest("a", false);
        ClusterSdk.login(activity);
        ClusterSdk.logout(activity);
        idle(300);
        YSDKApi.setForTest("a", false);
        ClusterSdk.login(activity);
        ClusterSdk.onDestroy(activity);
        YSDKApi.setForTest(null, false);
        idle(300);
        // The YSDKApi log must show each forwarded lifecycle call, plus both payments with the
        // key, zone, price and order ID.
        assertEquals(List.of("onCreate", "onResume", "onPause", "onStop", "onRestart", "onActivityResult", "handleIntent",
                "pay KEY42 z 6 o", "pay KEY42 z 6 o", "onDestroy"),
                ShadowLog.getLogsForTag("YSDKApi").stream().map(l -> l.msg).toList());
        // Game events must arrive in this order: one unpaid failure, one loginFail, one success,
        // three loginSuccess for user a and two logouts.
        assertEquals(List.of("payFail:未支付", "loginFail", "paySuccess:1:success", "loginSuccess:a:token_a", "logout:true",
                "loginSuccess:a:token_a", "logout:true", "loginSuccess:a:token_a"), events);
    }
}
