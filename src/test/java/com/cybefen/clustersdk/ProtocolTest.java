/*
 * Tests ClusterSdk's first-run protocol dialogs, its init popup and its once-per-day permission
 * requests under Robolectric, with every answer coming from SdkTestBase's mock server. fresh()
 * resets the ProtocolSequence and UpdaterTaskWaiter singletons by reflection and gives
 * ProtocolDialog a new latch, so flags and queues left by an earlier test do not leak in. game()
 * sets the privacy switch answer, inits the SDK and builds an activity; click() and waitForLogin()
 * then drive the dialogs by idling the main looper.
 */
package com.cybefen.clustersdk;

import static android.content.DialogInterface.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog;

import android.app.*;
import android.os.Looper;

import com.cybefen.channel.utils.ChannelHelper;
import com.dordadex.task.update.UpdaterTaskWaiter;
import com.dordadex.ui.protocol.*;

import org.junit.*;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.*;
import java.util.concurrent.CountDownLatch;

public class ProtocolTest extends SdkTestBase {
    @Before // fresh process state
    public void fresh() throws Exception {
        ProtocolDialog.requestProtocolSwitchCtl = new CountDownLatch(1);
        for (Object o : new Object[]{ProtocolSequence.getInstance(), UpdaterTaskWaiter.getInstance()}) {
            for (Field f : o.getClass().getDeclaredFields()) {
                f.setAccessible(true);
                // A Map field yields its values view, so the clear below empties the map itself; a
                // null field matches neither test and is left alone, as are fields of any other
                // type.
                Object v = f.get(o) instanceof Map ? ((Map) f.get(o)).values() : f.get(o);
                if (v instanceof Boolean) f.set(o, false);
                if (v instanceof Collection) ((Collection) v).clear();
            }
        }
    }

    private Activity activity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    private Activity game(boolean open) {
        answers.put("/sdk/v1/privacy/policy", ok("{\"is_open\":" + open + "}"));
        initSdk(app);
        return activity();
    }

    /**
     * Waits for a dialog other than shown (with null, any dialog), so a dialog already handled is
     * not pressed twice; the pressed one is returned for the next call to compare against.
     */
    private AlertDialog click(AlertDialog shown, int button) {
        waitFor("dialog", () -> getLatestAlertDialog() != shown);
        AlertDialog d = getLatestAlertDialog();
        d.getButton(button).performClick();
        idle();
        return d;
    }

    private void waitForLogin() {
        // getNextStartedActivity takes the intent off the queue, so the login intent is consumed
        // and a later check sees the activity started after it.
        waitFor("login", () -> Optional.ofNullable(shadowOf(app).getNextStartedActivity()).map(i -> i.getComponent()).isPresent());
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String permission(Activity a) {
        return shadowOf(a).getLastRequestedPermission().requestedPermissions[0];
    }

    @Test
    public void firstRunRefuseFinishes() {
        Activity a = game(true);
        ClusterSdk.onCreate(a);
        click(null, BUTTON_NEGATIVE);
        waitFor("finish", a::isFinishing);
    }

    @Test
    public void firstRunAgreeExplainsThenFinishes() {
        answers.put("/sdk/v1/update", ok("{}"));
        Activity a = game(true);
        ClusterSdk.onCreate(a);
        AlertDialog protocol = click(null, BUTTON_POSITIVE);
        assertTrue(SPDialog.getBoolean(app, "istheFirstTime"));
        // Before the explanation is agreed, the channel helper is not yet bound to this activity.
        assertNotSame(a, ChannelHelper.getInstance().activity);
        AlertDialog explanation = click(protocol, BUTTON_POSITIVE);
        waitFor("channel", () -> ChannelHelper.getInstance().activity == a);
        assertEquals("android.permission.READ_PHONE_STATE", permission(a));
        ClusterSdk.login(a);
        waitForLogin();
        assertSame(explanation, getLatestAlertDialog());
    }

    @Test
    public void switchOffLoginWaitsForUpdate() throws Exception {
        answers.put("/sdk/v1/update", ok("{\"url\":\"http://u\"}"));
        Activity a = game(false);
        ClusterSdk.initListener(a, gameListener);
        ClusterSdk.login(a);
        ClusterSdk.onCreate(a);
        waitForLogin();
        assertTrue(getLatestAlertDialog().isShowing());
        assertEquals("1.0.0", params(request("/sdk/v1/update")).get("version"));
        assertTrue(events.contains("InitSuccess:true"));
        assertTrue(SPDialog.getBoolean(app, ClusterSdk.getDay() == 0 ? "one" : "two"));
        assertEquals("android.permission.READ_PHONE_STATE", permission(a));
        // The positive button opens the update url, and it is the next started activity because
        // waitForLogin already consumed the login intent.
        click(null, BUTTON_POSITIVE);
        assertEquals("http://u", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void initPopupUntilAgreed() {
        Activity a = activity();
        List<Boolean> choices = new ArrayList<>();
        AlertDialog shown = null;
        // Refuse, then agree, each on a fresh initPopup call; shown carries the pressed dialog so
        // each click waits for a new one.
        for (int button : new int[]{BUTTON_NEGATIVE, BUTTON_POSITIVE}) {
            ClusterSdk.initPopup(a, choices::add);
            shown = click(shown, button);
        }
        // Once agreed, a third call must show nothing and report nothing, leaving exactly the two
        // choices.
        ClusterSdk.initPopup(a, choices::add);
        idle();
        assertSame(shown, getLatestAlertDialog());
        assertEquals(Arrays.asList(false, true), choices);
        assertFalse(a.isFinishing());
    }

    @Test
    public void requestsOncePerParityDay() {
        initSdk(app);
        Activity a = activity(), b = activity();
        SdkHelper.getInstance().activity = a;
        ClusterSdk.isPermission(a);
        ClusterSdk.isYao();
        assertEquals("android.permission.BODY_SENSORS", permission(a));
        SdkHelper.getInstance().activity = b;
        // The same calls for a second activity on the same day make no permission request.
        ClusterSdk.isPermission(b);
        ClusterSdk.isYao();
        assertNull(shadowOf(b).getLastRequestedPermission());
    }
}
