/*
 * Runs a host activity under Robolectric that starts the SDK, registers a listener that prints
 * each callback, and asks for login. The test then drives the main looper until the SDK starts its
 * login activity and that activity shows its dialog fragment. An OkHttp interceptor sends every
 * SDK request to the scheme, host and port of the sdk.server system property, keeping its path and
 * query. The activity's lifecycle methods pass on to the matching ClusterSdk hooks.
 */
package com.cybefen.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.cybefen.clustersdk.ClusterSdk;
import com.cybefen.clustersdk.bean.LoginResultBean;
import com.cybefen.clustersdk.bean.PayInfo;
import com.cybefen.clustersdk.listener.GameListener;
import com.dordadex.ui.activity.AccountObtainActivity;
import com.lzy.okgo.OkGo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import okhttp3.HttpUrl;

/**
 * The example game, run under Robolectric: mvn -q test -Dtest=ExampleGame -Dsdk.server=http://127.0.0.1:8080
 * It does the game's part and prints each game listener callback, up to the login dialog being shown.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {

    public static class GameActivity extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            ClusterSdk.init(getApplication(), "1001");
            // sdk.server: every request of the SDK goes to this machine's backend
            final HttpUrl server = HttpUrl.get(System.getProperty("sdk.server", "http://127.0.0.1:8080"));
            // Swaps in a copy of OkGo's client with the interceptor added, so requests sent after
            // this point are redirected. Only scheme, host and port change. For example, with
            // sdk.server pointing at local port 9000, a request keeps its path and query but goes
            // to that port.
            OkGo.getInstance().setOkHttpClient(OkGo.getInstance().getOkHttpClient().newBuilder()
                    .addInterceptor(chain -> chain.proceed(chain.request().newBuilder().url(chain.request().url().newBuilder()
                            .scheme(server.scheme()).host(server.host()).port(server.port()).build()).build()))
                    .build());
            // Each callback only prints. loginSuccess reads the slug of the bean it is given.
            ClusterSdk.initListener(this, new GameListener() {
                public void InitSuccess(boolean success) { print("InitSuccess " + success); }
                public void loginSuccess(LoginResultBean bean) { print("loginSuccess " + bean.getSlug()); }
                public void loginFail() { print("loginFail"); }
                public void logoutCallback(boolean isLogOut) { print("logoutCallback " + isLogOut); }
                public void identifySuc(LoginResultBean bean) { print("identifySuc"); }
                public void identifyFail(int code, String msg) { print("identifyFail " + code + " " + msg); }
                public void identifyCancel() { print("identifyCancel"); }
                public void paySuccess(PayInfo payInfo) { print("paySuccess " + payInfo.extendInfo); }
                public void payFail(String msg) { print("payFail " + msg); }
            });
            ClusterSdk.uploadDeviceInfo(this);
            ClusterSdk.onCreate(this);
            ClusterSdk.login(this);
        }

        @Override
        protected void onResume() {
            super.onResume();
            ClusterSdk.onResume(this);
        }

        @Override
        protected void onPause() {
            super.onPause();
            ClusterSdk.onPause(this);
        }

        @Override
        protected void onDestroy() {
            super.onDestroy();
            ClusterSdk.onDestroy(this);
        }
    }

    static void print(String line) {
        System.out.println("[game] " + line);
    }

    @Test
    public void play() throws Exception {
        // setup runs create, start and resume, so the login request from onCreate has already been
        // made before polling starts.
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        Intent intent;
        // idle runs the tasks queued on the main looper, and the short sleep gives background work
        // time to post back to it. The loop stops once the game has started an activity with an
        // explicit component; implicit intents are passed over.
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            intent = shadowOf(game).getNextStartedActivity();
        } while (intent == null || intent.getComponent() == null);
        // Robolectric does not launch started activities by itself, so the captured intent is used
        // to build and set up the login activity by hand.
        AccountObtainActivity login = Robolectric.buildActivity(AccountObtainActivity.class, intent).setup().get();
        // Spins the main looper, with no sleep, until a fragment tagged AccountObtainDialog is
        // attached.
        while (login.getFragmentManager().findFragmentByTag("AccountObtainDialog") == null) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        print("登录框已显示");
    }
}
