/*
 * Tests what the SDK does by itself once a user is logged in: announcements, bubble popups, a
 * verify dialog with a WeChat link, the identify dialog on an anti-indulgence answer, role level
 * and play event reports until logout, and shake detection. login() answers the platform paths,
 * inits the SDK, binds a fresh activity to SdkHelper and fires the engine's login callbacks by
 * hand. pass() moves the main looper's clock on, then idles for 600 ms of real time so answers to
 * work started in that span arrive.
 */
package com.cybefen.clustersdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowDialog.getLatestDialog;

import android.app.*;
import android.hardware.*;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import com.dordadex.engine.DordaDexEngine;
import com.dordadex.ui.dialog.*;
import com.dordadex.utils.CommonUtils;
import com.dordadex.view.floatview.SensorManagerHelper;
import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.*;
import java.time.Duration;

public class TasksTest extends SdkTestBase {

    private Activity login() {
        answers.put("/sdk/v1/platform/login", ok("{\"platformToken\":\"pt\"}"));
        answers.put("/currency/v1/platform/game", ok("{\"platform_game_id\":\"p1\"}"));
        initSdk(app);
        var activity = org.robolectric.Robolectric.buildActivity(Activity.class).setup().get();
        SdkHelper.getInstance().activity = activity;
        var callbacks = DordaDexEngine.getEngineInstance().getLoginCallBackList();
        callbacks.clear(); // earlier tests' ones
        ClusterSdk.initListener(activity, gameListener);
        // Runs each callback registered since the clear as if user u1 logged in with token t1; the
        // shake test expects loginSuccess:u1:t1 from this.
        for (var cb : callbacks) cb.loginSuccess("u1", "t1");
        return activity;
    }

    // idles that long
    private void pass(int seconds) {
        // idleFor runs every main-looper task due within that span of Robolectric's clock, so
        // timers fire without real waiting; the real 600 ms that follow give OkHttp threads time
        // to answer requests those tasks sent, and pass(0) does only that.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        long end = System.currentTimeMillis() + 600;
        waitFor("", () -> System.currentTimeMillis() > end);
    }

    private static String text(Object v) {
        return ((TextView) v).getText().toString();
    }

    private static void click(int id) {
        getLatestDialog().findViewById(id).performClick();
    }

    @Test
    public void announcements() {
        answers.put("/currency/v1/sdk/push/message", ok("{\"house\":{\"push_content\":\"m\"},"
                + "\"notice\":{\"log_id\":\"7\",\"url\":\"u\",\"push_title\":\"t\",\"push_content\":\"c\"}}"));
        answers.put("/currency/v1/sdk/push/message/click", ok("{}"));
        login();
        waitFor("notice", () -> getLatestDialog() instanceof AnnouncementDialog);
        // The house text ends up in the view AnnouncementDialogTask keeps in its static inflate
        // field.
        assertEquals("m", text(AnnouncementDialogTask.inflate));
        var notice = getLatestDialog();
        assertEquals("t", text(notice.findViewById(R.id.tv_headline)));
        WebView web = notice.findViewById(R.id.web_content_announcement);
        assertEquals("c", shadowOf(web).getLastLoadDataWithBaseURL().data);
        click(R.id.tv_refuse_announcement);
        waitFor("web view", () -> getLatestDialog() != notice);
        // The dialog opened by refusing holds a WebView as the first child of its content root,
        // loaded with ?type=2 added to the notice url.
        web = (WebView) ((ViewGroup) getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("u?type=2", shadowOf(web).getLastLoadedUrl());
        // The notice comes back after 300 s of looper time.
        pass(300);
        waitFor("notice 2", () -> getLatestDialog() instanceof AnnouncementDialog);
        click(R.id.dialog_close);
        assertFalse(getLatestDialog().isShowing());
    }

    // the bubble's popup among all windows (a late answer of an earlier test may add others)
    private static boolean bubbleShown(ShadowWindowManagerImpl wm) {
        return wm.getViews().stream().anyMatch(v -> v instanceof ViewGroup
                && ((ViewGroup) v).getChildAt(0) instanceof TextView && "b".equals(text(((ViewGroup) v).getChildAt(0))));
    }

    @Test
    public void bubbles() {
        answers.put("/sdk/v1/bubble", ok("{\"content\":\"b\"}"));
        ShadowWindowManagerImpl wm = Shadow.extract(login().getWindowManager());
        waitFor("bubble", () -> bubbleShown(wm));
        // Ten seconds later the bubble is gone, after 300 more it is back, and cancelBubbleWork
        // removes it at once.
        pass(10);
        assertFalse(bubbleShown(wm));
        pass(300);
        waitFor("bubble 2", () -> bubbleShown(wm));
        ClusterSdk.cancelBubbleWork();
        assertFalse(bubbleShown(wm));
    }

    @Test
    public void dynamicContent() {
        answers.put("/sdk/v1/dynamic/content", ok("[\"a\",\"b\"]"));
        answers.put("/web/v1/wx/scheme", ok("{\"is_open\":true,\"open_link\":\"weixin://x\"}"));
        login();
        waitFor("verify", () -> getLatestDialog() != null);
        // Each item becomes a line led by ' • ', so [a, b] gives ' • a\n • b'.
        assertEquals(" • a\n • b", text(getLatestDialog().findViewById(R.id.contentTv)));
        click(R.id.goto_wx_public_btn);
        waitFor("wechat", () -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals("weixin://x", shadowOf(app).getNextStartedActivity().getDataString());
        // With the switch turned off the second click shows a toast instead, so the link is asked
        // for again on each click.
        answers.put("/web/v1/wx/scheme", ok("{\"is_open\":false}"));
        click(R.id.goto_wx_public_btn);
        waitFor("toast", () -> ShadowToast.showedToast("当前不支持跳转微信公众号，请前往微信搜索Demo公众号"));
    }

    @Test
    public void backgroundWorkUntilLogout() throws Exception {
        answers.put("/sdk/v1/anti/indulge", ok("{\"should_notify\":true,\"msg\":\"m\"}"));
        var activity = login();
        waitFor("identify", () -> activity.getFragmentManager().findFragmentByTag("IdentifyDialog") != null);
        assertEquals("m", text(activity.getFragmentManager().findFragmentByTag("IdentifyDialog").getView()
                .findViewById(CommonUtils.getWidgetRes("tv_identify_msg"))));
        ClusterSdk.uploadRoleLevelUp("r1", "n", "9");
        pass(0);
        // Requests sent straight away are dropped, so the role level found below comes from work
        // done during the next 300 s.
        requests.clear();
        pass(300);
        assertEquals("9", params(request("/sdk/v1/role/level")).get("role_level"));
        request("/sdk/v1/play/event");
        ClusterSdk.logout(activity);
        // From logout on, 360 s of looper time must add no request.
        int n = requests.size();
        pass(360);
        assertEquals(n, requests.size());
        // a second user: nothing of the first user's role
        DordaDexEngine.getEngineInstance().getLoginCallBackList().forEach(cb -> cb.loginSuccess("u2", "t2"));
        pass(300);
        waitForNetworkIdle("second user");
        assertTrue(requests.stream().skip(n).noneMatch(r -> r.getPath().startsWith("/sdk/v1/role/level")));
    }

    @Test
    public void shake() {
        shadowOf(app).grantPermissions("android.permission.BODY_SENSORS");
        var manager = shadowOf(app.getSystemService(SensorManager.class));
        var sensor = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        manager.addSensor(sensor);
        login();
        assertEquals(1, manager.getListeners().size());
        new SensorManagerHelper(app).setOnShakeListener(() -> events.add("shake"));
        // Each pair is an x reading and a time in ms, turned into ns: 0, 5 and 30 at 100 ms steps,
        // then 0 1.8 s later; exactly one shake must follow, and no other event.
        for (int[] e : new int[][]{{0, 1000}, {5, 1100}, {30, 1200}, {0, 3000}}) {
            manager.sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, new float[]{e[0], 0, 0})
                    .setTimestamp(e[1] * 1000000L).build());
        }
        assertEquals("[loginSuccess:u1:t1, shake]", events.toString());
    }
}
