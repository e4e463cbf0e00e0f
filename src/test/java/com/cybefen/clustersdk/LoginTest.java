/*
 * Robolectric tests of the login flows: the account form, automatic login with a saved account,
 * switching away from it, and the identity check. They also cover role uploads, logout, protocol
 * pages and account deletion. Helpers start the SDK on a plain activity and trigger login. They
 * then rebuild the AccountObtainActivity the SDK started and drive its fragments by tag and by
 * widget names resolved through CommonUtils.
 */
package com.cybefen.clustersdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog;
import static org.robolectric.shadows.ShadowToast.showedToast;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.dordadex.ui.accountobtain.UserProtocol;
import com.dordadex.ui.activity.AccountObtainActivity;
import com.dordadex.user.UserUtils;
import com.dordadex.utils.CommonUtils;
import com.lzy.okgo.OkGo;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.locks.LockSupport;

public class LoginTest extends SdkTestBase {
    private static final String ACCOUNT = "AccountObtainDialog", IDENTIFY = "IdentifyDialog";
    /**
     * A successful login body with slug u1 and token t1 whose identify flag is already true.
     */
    private static final String USER = ok("{\"slug\":\"u1\",\"token\":\"t1\",\"identify\":true}");
    private Activity game;

    private void start() {
        // The privacy policy is answered as closed so no policy prompt stands in front of login.
        answers.put("/sdk/v1/privacy/policy", ok("{\"is_open\":false}"));
        initSdk(app);
        game = Robolectric.buildActivity(Activity.class).setup().get();
        ClusterSdk.initListener(game, gameListener);
        ClusterSdk.onCreate(game);
        ClusterSdk.onResume(game);
        request("/sdk/v1/update");
        waitForNetworkIdle("init");
        // Start-up events are cleared so each test sees only what its own actions report.
        events.clear();
    }

    private Activity login(String answer) {
        answers.put("/sdk/v2/login", answer);
        ClusterSdk.login(game);
        return opened();
    }

    private Activity opened() {
        Intent[] next = new Intent[1];
        // Robolectric only records the started intent, so the activity is built from it here to
        // let the test drive the screen the SDK asked for.
        waitFor("account activity", () -> (next[0] = shadowOf(app).getNextStartedActivity()) != null
                && next[0].getComponent() != null);
        return Robolectric.buildActivity(AccountObtainActivity.class, next[0]).setup().get();
    }

    private <T extends View> T view(Activity a, String tag, String id) {
        waitFor("", () -> true);
        return a.getFragmentManager().findFragmentByTag(tag).getView().findViewById(CommonUtils.getWidgetRes(id));
    }

    /**
     * The account form takes a name and password, and any other tag means the identity form with
     * name and ID number. Both forms are submitted with btn_ok.
     */
    private void fill(Activity a, String tag, String x, String y) {
        ((TextView) view(a, tag, ACCOUNT.equals(tag) ? "et_account" : "et_name")).setText(x);
        ((TextView) view(a, tag, ACCOUNT.equals(tag) ? "et_password" : "et_id_number")).setText(y);
        view(a, tag, "btn_ok").performClick();
    }

    @Test
    public void accountFormLogsInThenRolesAndLogouts() throws Exception {
        start();
        AccountObtainActivity.openSpecialAccountToLogin(app, "vip");
        assertEquals("vip", ((TextView) view(opened(), ACCOUNT, "et_account")).getText().toString());
        answers.put("/sdk/v1/platform/login", ok("{\"platformToken\":\"pt\"}"));
        Activity a = login(error(1002, "密码错误"));
        fill(a, ACCOUNT, "bob", "");
        assertTrue(showedToast("账号和密码不能为空"));
        fill(a, ACCOUNT, "bob", "pw");
        waitFor("wrong", () -> showedToast("密码错误"));
        answers.put("/sdk/v2/login", USER);
        view(a, ACCOUNT, "btn_ok").performClick();
        // After a successful answer the account activity finishes, and the platform login leads to
        // the platform game request.
        waitFor("login", a::isFinishing);
        request("/currency/v1/platform/game");
        ClusterSdk.uploadRoleInfo("r1", "5");
        assertEquals("5", params(request("/sdk/v1/role/upload")).get("role_level"));
        ClusterSdk.uploadRoleLevelUp("r1", "hero", "6");
        assertEquals("hero", params(request("/sdk/v1/role/level")).get("role_name"));
        ClusterSdk.logout(game);
        assertFalse(UserUtils.haveUserInfo());
        UserUtils.saveUser("bob", "pw");
        // logoutInternal must clear a saved account but report no second logout event to the game.
        ClusterSdk.logoutInternal();
        assertFalse(UserUtils.haveUserInfo());
        assertEquals("[loginSuccess:u1:t1, logout:true]", events.toString());
    }

    @Test
    public void storedUserLogsInThenProtocolAndDelete() {
        start();
        UserUtils.saveUser("bob", "pw");
        answers.put("/sdk/v1/user/delete", ok("null"));
        // With a saved account the login goes through without the form, while the dialog names the
        // account being logged in.
        waitFor("login", login(USER)::isFinishing);
        assertEquals("bob 正在登录...", shadowOf(getLatestAlertDialog()).getMessage());
        ClusterSdk.openProtocol(UserProtocol.PRIVACY_POLICY);
        WebView web = view(opened(), ACCOUNT, "web_protocol");
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/sdk/v1/protocol/privacy"));
        ClusterSdk.openDeleteAccount();
        Activity a = opened();
        // Confirming deletion must send the stored token t1, close the activity and report a
        // logout.
        view(a, ACCOUNT, "btn_ok").performClick();
        waitFor("logout", a::isFinishing);
        assertEquals("[loginSuccess:u1:t1, logout:true]", events.toString());
        assertEquals("t1", request("/sdk/v1/user/delete").getHeader("Authorization"));
    }

    @Test
    public void refusedOrSwitchedStoredUserGetsForm() {
        start();
        UserUtils.saveUser("bob", "bad");
        Activity a = login(error(1002, "密码错误"));
        waitFor("back", () -> a.getFragmentManager().findFragmentByTag(ACCOUNT) != null);
        // 应答晚到
        OkGo.getInstance().setOkHttpClient(OkGo.getInstance().getOkHttpClient().newBuilder()
                .addInterceptor(c -> { LockSupport.parkNanos(5000000000L); return c.proceed(c.request()); }).build());
        // From here every request is held for 5 s by the interceptor. The successful answer
        // therefore arrives only after button1, the dialog's positive switch button, has been
        // pressed.
        Activity b = login(USER);
        shadowOf(getLatestAlertDialog()).clickOn(android.R.id.button1);
        waitFor("switch", b::isFinishing);
        // Switching must drop the saved account. Closing the form that follows reports a single
        // loginFail, and the late success reports nothing.
        assertFalse(UserUtils.haveUserInfo());
        view(opened(), ACCOUNT, "close_view").performClick();
        assertEquals("[loginFail]", events.toString());
    }

    @Test
    public void unidentifiedLoginAsksIdentity() {
        answers.put("/sdk/v1/identify/config", ok("{\"is_open\":true}"));
        answers.put("/sdk/v1/identify", error(1004, "号码错误"));
        start();
        UserUtils.saveUser("bob", "pw");
        // Setting the identify flag to false makes login ask for identity. USER contains only one
        // "true", so nothing else changes.
        String u = USER.replace("true", "false");
        login(u);
        fill(game, IDENTIFY, "张三", "123");
        // The 1004 answer must reach the game as identifyFail with its code and message.
        waitFor("fail", () -> events.contains("identifyFail:1004:号码错误"));
        answers.put("/sdk/v1/identify", USER);
        view(game, IDENTIFY, "btn_ok").performClick();
        waitFor("suc", () -> events.contains("identifySuc"));
        login(u);
        view(game, IDENTIFY, "close_view").performClick();
        // Closing the identity dialog on a second login must report identifyCancel as the fifth
        // event.
        assertEquals("identifyCancel", events.get(4));
    }
}
