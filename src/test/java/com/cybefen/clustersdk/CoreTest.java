/*
 * Robolectric tests of SDK start-up, device reporting with crash handling, platform token and ID
 * fetching, and how JsonCallback routes server outcomes. Each test starts from initSdk on the
 * shared test application and answers requests by path. Each then checks recorded requests, stored
 * settings and state shared through DataManager and ChannelHelper.
 */
package com.cybefen.clustersdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;

import com.cybefen.channel.utils.ChannelHelper;
import com.cybefen.clustersdk.bean.ChannelActivateBean;
import com.cybefen.clustersdk.utils.CrashHandler;
import com.dordadex.http.update.JsonCallback;
import com.dordadex.http.update.LzyResponse;
import com.dordadex.http.update.bean.LoginFailedResult;
import com.dordadex.http.update.bean.VerifyingLoginResult;
import com.dordadex.utils.SPUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import org.junit.Test;
import org.robolectric.shadows.ShadowBuild;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;
import java.util.logging.StreamHandler;

import okhttp3.mockwebserver.RecordedRequest;

public class CoreTest extends SdkTestBase {

    @Test
    public void initStoresGameIdReportsChannelAndFetchesConfiguration() {
        initSdk(app);
        // Start-up must fetch the initialization config and clear the first-open flag before the
        // channel-report flag and the stored game ID are checked.
        waitFor("initialization", () -> DataManager.getInstance().initialization != null);
        waitFor("channel report", () -> !SPUtils.getBoolean(app, "first_open_app", true));
        assertTrue(SPUtils.getBoolean(app, "channel_report", false));
        assertEquals("1001", SPUtils.getString(app, "game_id", null));
        // Init is also expected to request the identity config and the list of pay ways.
        assertNotNull(request("/sdk/v1/identify/config"));
        assertNotNull(request("/sdk/v1/pay/way"));
    }

    @Test
    public void uploadDeviceInfoSendsAsciiHeaderKeepsIdentifiersAndInstallsCrashHandler() throws Exception {
        List<Throwable> handedOn = new ArrayList<>();
        // The recording handler is installed before init, so the crash handler that the SDK
        // installs has an earlier handler to pass crashes on to.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> handedOn.add(e));
        ShadowBuild.setModel("小米");
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
        initSdk(app);
        ClusterSdk.uploadDeviceInfo(app);

        String info = request("/v1/sdk/report").getHeader("Info");
        assertTrue(info, info.contains("\"model\":\"\\u5c0f\\u7c73\"") && info.contains("\"oaid\":\"a1b2\""));
        // The same identifiers must be persisted in the config file and held in one AndroidQ
        // object shared by DataManager and ChannelHelper.
        assertTrue(SPUtils.getString(app, "KEY_ANDROID_Q_HEADER", "").contains("a1b2"));
        assertSame(DataManager.getInstance().androidQ, ChannelHelper.getInstance().androidQ);
        assertTrue(ChannelHelper.getInstance().started);

        RuntimeException boom = new RuntimeException("boom");
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), boom);
        // The crash must reach the earlier handler exactly once, be written to a crash_ file, and
        // leave the crash handler installed.
        assertEquals(Arrays.asList(boom), handedOn);
        File[] logs = app.getFilesDir().listFiles((dir, name) -> name.startsWith("crash_"));
        assertTrue(new String(Files.readAllBytes(logs[0].toPath()), "UTF-8").contains("boom"));
        assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
    }

    @Test
    public void platformIdWaitsForTheTokenAndAsksForBothAgainWhenItFailedLoggingNothing() throws Exception {
        initSdk(app);
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        StreamHandler handler = new StreamHandler(log, new SimpleFormatter());
        Logger.getLogger("HttpManagerOkGo").addHandler(handler);
        // Both fetches start while the platform login path has no answer yet, so the ID fetch has
        // to wait on the token.
        ClusterSdk.getPlatformToken(app);
        ClusterSdk.getPlatformId(app);
        request("/sdk/v1/platform/login");
        // These answers exist only after the first attempt, so the test passes only if the SDK
        // asks again.
        answers.put("/sdk/v1/platform/login", ok("{\"platformToken\":\"pt\"}"));
        answers.put("/currency/v1/platform/game", ok("{\"platform_game_id\":\"p1\"}"));
        waitFor("token asked again", () -> DataManager.getInstance().getPlatformTokenCtl().getCount() == 0);
        assertEquals("pt", DataManager.getInstance().platformToken.getPlatformToken());
        waitFor("platform id", () -> DataManager.getInstance().getPlatformIdCtl().getCount() == 0);
        assertEquals("p1", DataManager.getInstance().platformId.getPlatform_game_id());
        RecordedRequest game = request("/currency/v1/platform/game");
        // The game request must carry the platform token as Authorization and the stored game ID
        // 1001.
        assertEquals("pt", game.getHeader("Authorization"));
        assertEquals("1001", params(game).get("game_id"));
        handler.flush();
        // Nothing may be logged under HttpManagerOkGo in a build that is not debuggable.
        assertEquals("", log.toString()); // not a debuggable build
    }

    @Test
    public void jsonCallbackRoutesEachOutcomeToItsHandler() throws Exception {
        initSdk(app);
        answers.put("/ok", ok("{\"state\":true}"));
        answers.put("/verify", error(1001, "verifying"));
        answers.put("/failed", error(1002, "wrong password"));
        answers.put("/other", error(7, "other"));
        List<String> got = new ArrayList<>();
        for (String path : new String[]{"/ok", "/verify", "/failed", "/other", "/missing"}) {
            int before = got.size();
            post(path, got);
            // Each post waits for its own result before the next one, so the list order matches
            // the path order.
            waitFor(path, () -> got.size() > before);
        }
        // Stopping the server makes the last post fail at the network level, which must surface as
        // onError with code -1.
        server.shutdown();
        post("/down", got);
        waitFor("network failure", () -> got.size() == 6);
        // Expected mapping: code 1001 goes to onLoginException and 1002 to onLoginFailedException.
        // Any other code goes to onError with that code, and an unanswered path goes to onError
        // with 404.
        assertEquals(Arrays.asList("/ok:true", "/verify:login:verifying", "/failed:failed:wrong password",
                "/other:error:7", "/missing:error:404", "/down:error:-1"), got);
    }

    private static void post(String path, List<String> got) {
        OkGo.<LzyResponse<ChannelActivateBean>>post("https://api.game-sdk.example" + path)
                .execute(new JsonCallback<LzyResponse<ChannelActivateBean>>() {
                    @Override
                    public void onSuccess(Response<LzyResponse<ChannelActivateBean>> response) {
                        got.add(path + ":" + response.body().data.isState());
                    }

                    @Override
                    public void onLoginException(VerifyingLoginResult result) {
                        got.add(path + ":login:" + result.getMessage());
                    }

                    @Override
                    public void onLoginFailedException(LoginFailedResult result) {
                        got.add(path + ":failed:" + result.getMessage());
                    }

                    @Override
                    public void onError(String errorMsg, int code) {
                        got.add(path + ":error:" + code);
                    }
                });
    }
}
