/*
 * Base class for SDK tests under Robolectric: canned answers are SDK JSON envelopes from ok() and
 * error(), the listener turns each GameListener callback into a line of text in events, and the
 * helpers run the paused main looper until a condition holds, then read back the last request to a
 * path and its form fields. The map and lists are concurrent because the dispatcher fills them on
 * the server's threads while the test reads them on the main one.
 */
package com.cybefen.clustersdk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.cybefen.clustersdk.bean.LoginResultBean;
import com.cybefen.clustersdk.bean.PayInfo;
import com.cybefen.clustersdk.listener.GameListener;
import com.lzy.okgo.OkGo;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Runs the SDK against a MockWebServer: answers are set per path, every request is recorded, and
 * OkGo's client is pointed at the server right after init, as the example does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    protected final Map<String, String> answers = new ConcurrentHashMap<>();
    protected final List<RecordedRequest> requests = new CopyOnWriteArrayList<>();
    protected final List<String> events = new CopyOnWriteArrayList<>();
    protected Application app;
    protected MockWebServer server;

    protected final GameListener gameListener = new GameListener() {
        public void InitSuccess(boolean success) { events.add("InitSuccess:" + success); }
        public void loginSuccess(LoginResultBean b) { events.add("loginSuccess:" + b.getSlug() + ":" + b.getToken()); }
        public void loginFail() { events.add("loginFail"); }
        public void logoutCallback(boolean isLogOut) { events.add("logout:" + isLogOut); }
        public void identifySuc(LoginResultBean b) { events.add("identifySuc"); }
        public void identifyFail(int code, String msg) { events.add("identifyFail:" + code + ":" + msg); }
        public void identifyCancel() { events.add("identifyCancel"); }
        public void paySuccess(PayInfo p) { events.add("paySuccess:" + p.payState + ":" + p.extendInfo); }
        public void payFail(String msg) { events.add("payFail:" + msg); }
    };

    @Before
    public void startServer() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Answers every test starts with; putting the same path again replaces one.
        answers.put("/v1/sdk/report", ok("{\"state\":true}"));
        answers.put("/sdk/v1/ball/helper/init", ok("{\"h5_helper\":false}"));
        answers.put("/sdk/v1/identify/config", ok("{\"is_open\":false}"));
        answers.put("/sdk/v1/pay/way", ok("[\"支付宝\",\"微信支付\"]"));
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                requests.add(request);
                // getPath includes the query, so it is parsed against a dummy host to keep only
                // the encoded path: /sdk/v1/update?a=1 looks up /sdk/v1/update.
                String body = answers.get(HttpUrl.get("http://x" + request.getPath()).encodedPath());
                // A path with no answer gets a 404 with an empty body.
                return body == null ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(body);
            }
        });
        server.start();
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    /**
     * data goes in unquoted, so it must already be JSON: ok("{}") gives
     * {"code":0,"msg":"ok","data":{}}.
     */
    protected static String ok(String data) {
        return "{\"code\":0,\"msg\":\"ok\",\"data\":" + data + "}";
    }

    /**
     * An envelope without data: error(5, "no") gives {"code":5,"msg":"no"}.
     */
    protected static String error(int code, String msg) {
        return "{\"code\":" + code + ",\"msg\":\"" + msg + "\"}";
    }

    /** ClusterSdk.init, then every request goes to the mock server. */
    protected void initSdk(Application application) {
        ClusterSdk.init(application, "1001");
        // The client is rebuilt from the one OkGo holds after init, keeping its settings and
        // adding an interceptor that changes only scheme, host and port, so path, query and body
        // reach the server as the SDK built them.
        OkGo.getInstance().setOkHttpClient(OkGo.getInstance().getOkHttpClient().newBuilder()
                .addInterceptor(chain -> chain.proceed(chain.request().newBuilder().url(chain.request().url().newBuilder()
                        .scheme("http").host(server.getHostName()).port(server.getPort()).build()).build()))
                .build());
    }

    /** Runs the main looper until the condition holds, failing after 10 s. */
    protected void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // The looper is idled before each check, so posted main-thread work such as OkGo
            // deliveries has run when the condition is read, and the condition is read once more
            // in the pass after the deadline.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what + "; events " + events);
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Runs the main looper until no request is under way in OkHttp. */
    protected void waitForNetworkIdle(String what) {
        // Only running calls are counted, not ones waiting in the dispatcher's queue.
        waitFor(what, () -> OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
    }

    /** The last request to the path, waiting for it. */
    protected RecordedRequest request(String path) {
        // Matching is by prefix, so /sdk/v1/update also matches /sdk/v1/update?x=1; the latest
        // match is returned, as find keeps the last one in arrival order.
        waitFor("request " + path, () -> find(path) != null);
        return find(path);
    }

    private RecordedRequest find(String path) {
        RecordedRequest found = null;
        for (RecordedRequest request : requests) {
            if (request.getPath().startsWith(path)) {
                found = request;
            }
        }
        return found;
    }

    /** The form parameters of a recorded request. */
    protected static Map<String, String> params(RecordedRequest request) throws Exception {
        Map<String, String> params = new HashMap<>();
        // The body is cloned so reading does not drain the recorded request and params can read it
        // again. A pair without '=' is dropped and a repeated key keeps its last value:
        // a=1&b=x%20y gives a=1 and b=x y.
        for (String pair : request.getBody().clone().readUtf8().split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                params.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], StandardCharsets.UTF_8.name()));
            }
        }
        return params;
    }
}
