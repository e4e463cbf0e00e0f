/*
 * Polls a server every five minutes for push content and shows it over the game activity: a
 * marquee popup at the top for a house item, and an AnnouncementDialog for a notice.
 * scheduleTimeout starts a round, MyHandler turns each message into work on a cached thread pool,
 * and each round ends by queueing the next message five minutes ahead. A round first waits for the
 * platform id and token. If either is missing, it asks for it again and skips to the next round.
 * cancel stops the cycle until scheduleTimeout is called again.
 */
package com.dordadex.ui.dialog;

import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cybefen.clustersdk.ClusterSdk;
import com.cybefen.clustersdk.DataManager;
import com.cybefen.clustersdk.R;
import com.cybefen.clustersdk.SdkHelper;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.dordadex.engine.DordaDexEngine;
import com.dordadex.http.engine.HttpManager;
import com.dordadex.http.update.JsonCallback;
import com.dordadex.http.update.LzyResponse;
import com.dordadex.http.update.SimpleResponse;
import com.dordadex.ui.webview.WebViewStarter;
import com.dordadex.utils.Utils;
import com.dordadex.view.floatview.FloatPopup;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class AnnouncementDialogTask {
    private final static String TAG = "AnnouncementDialogTask";
    /**
     * Floating web view size, passed as strings to startFloatWebView for both the marquee and the
     * notice.
     */
    private static final String HEIGHT = "90";
    private static final String WIDTH = "90";
    private final MyHandler myHandler = new MyHandler(this);
    private final ExecutorService executorService = Executors.newCachedThreadPool();
    private final static int WHAT = 0;
    /**
     * Static, so the latest marquee popup, its item and its view stay reachable. Each poll answer
     * with a house replaces all three.
     */
    public static PopupWindow popupWindow;
    public static DialogBase.house house ;
    public static View inflate;
    /**
     * Delay between rounds: 1000 × 60 × 5 = 300000 ms, or five minutes.
     */
    private final static long TIMEOUT_MILLS = 1000 * 60 * 5L;

    /**
     * Uses a lazy holder, so the instance and its handler and pool are created on the first call.
     * The handler binds to the looper of the thread that first calls getInstance, so that thread
     * must have one.
     */
    public static AnnouncementDialogTask getInstance() {
        return Singleton.instance;
    }

    private static class Singleton {
        private static final AnnouncementDialogTask instance = new AnnouncementDialogTask();

    }

    private static class MyHandler extends Handler {
        public static final int NOT_LOGIN = 0;
        public static final int LOGGED_IN = 1;
        /**
         * Shared by all rounds. scheduleTimeout resets it to LOGGED_IN.
         */
        public int is_login = LOGGED_IN;
        /**
         * Held weakly so the handler does not keep the task alive. Messages that arrive after the
         * task is gone are dropped.
         */
        private WeakReference<AnnouncementDialogTask> taskWeakReference;
        /**
         * Set by cancel and cleared by scheduleTimeout. While it is true, no further rounds are
         * queued.
         */
        private boolean shutdown;

        public MyHandler(AnnouncementDialogTask announcementDialogTask) {
            taskWeakReference = new WeakReference<>(announcementDialogTask);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AnnouncementDialogTask announcementDialogTask = taskWeakReference.get();
            if (announcementDialogTask == null) {
                return;
            }
            // The waits below can block for up to 40 seconds, so they run on the pool rather than
            // on the handler's looper thread.
            announcementDialogTask.executorService.execute(new Runnable() {
                @Override
                public void run() {
                    boolean awaitId = false;
                    boolean awaitToken = false;
                    try {
                        // Each await gives up after 20 s and returns false. An interrupt leaves
                        // both flags false, which is treated as a timeout.
                        awaitId = DataManager.getInstance().getPlatformIdCtl().await(20L, TimeUnit.SECONDS);
                        awaitToken = DataManager.getInstance().getPlatformTokenCtl().await(20L, TimeUnit.SECONDS);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    Log.w(TAG, "get platform id " + (awaitId ? "finish" : "timeout"));
                    Log.w(TAG, "get platform token " + (awaitToken ? "finish" : "timeout"));
                    // A missing id or token is requested again, but only when FloatPopup reports
                    // isH5Helper. The round then ends, and the next poll comes five minutes later.
                    if(!awaitId) {
                        retryGetPlatformId();
                        SendEmptyMsgToLooper();
                        return;
                    }
                    if (!awaitToken) {
                        retryGetPlatformToken();
                        SendEmptyMsgToLooper();
                        return;
                    }

                    String platform_game_id = DataManager.getInstance().platformId.getPlatform_game_id();
                    String token = DataManager.getInstance().platformToken.getPlatformToken();
                    // Even after the waits finish, a null or empty value is handled like a
                    // timeout.
                    if(platform_game_id == null || platform_game_id.isEmpty()) {
                        retryGetPlatformId();
                        SendEmptyMsgToLooper();
                        return;
                    }
                    if (token == null || token.isEmpty()) {
                        retryGetPlatformToken();
                        SendEmptyMsgToLooper();
                        return;
                    }
                    // The request is asynchronous. is_login drops to NOT_LOGIN right after
                    // dispatch, so only the first poll after scheduleTimeout reports the user as
                    // logged in. The answer's dialog and click report this poll's value.
                    final int poll_is_login = is_login;
                    HttpManager.getDialog(Utils.getCompanyName(), Utils.getGameId(), platform_game_id, token, is_login, new JsonCallback<LzyResponse<DialogBase>>() {
                        @Override
                        public void onSuccess(Response<LzyResponse<DialogBase>> response) {
                            LzyResponse<DialogBase> dialogBaseResponse = response.body();
                            // The house and notice are independent, so an answer can show the
                            // marquee, the dialog, both or neither.
                            house = dialogBaseResponse.data.getHouse();
                            DialogBase.notice notice = dialogBaseResponse.data.getNotice();
                            if (house!=null){
                                popupWindow = new PopupWindow();
                                // The layout is picked by the activity's current orientation, with
                                // landscape and portrait each having their own marquee view.
                                Configuration configuration = SdkHelper.getInstance().getActivity().getResources().getConfiguration();
                                int orientation = configuration.orientation;
                                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                                    inflate = View.inflate(SdkHelper.getInstance().getActivity(), R.layout.tc_marquee_dialog_view2,null);
                                } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                                    inflate = View.inflate(SdkHelper.getInstance().getActivity(), R.layout.tc_marquee_dialog_view,null);
                                }
                                popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                                popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                                popupWindow.setContentView(inflate);
                                popupWindow.showAtLocation(inflate, Gravity.TOP, 0, 0);
                                TextView tv_Inform = inflate.findViewById(R.id.tv_Inform);
                                tv_Inform.setText(house.getPush_content());
                                // The marquee closes itself after 30000 ms (30 s), unless a
                                // successful click has closed it first.
                                tv_Inform.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        popupWindow.dismiss();
                                    }
                                }, 30000);
                                // The listener reads the static house when tapped, and nothing
                                // happens if it has no url. The click is reported first, and the
                                // page opens only after a successful report.
                                tv_Inform.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (house.getUrl()!=null) {
                                            PostRequest<SimpleResponse> clickRequest = OkGo.<SimpleResponse>post("https://data.gamedata.example/currency/v1/sdk/push/message/click")//
                                                    .headers("Authorization", token)//
                                                    .params("log_id", house.getLog_id())//
                                                    .params("is_login", poll_is_login);
                                            clickRequest.execute(new JsonCallback<SimpleResponse>() {
                                                @Override
                                                public void onSuccess(Response<SimpleResponse> clickResponse) {
                                                    WebViewStarter.getInstance().startFloatWebView(house.getUrl(), token, 2, WIDTH, HEIGHT);
                                                    popupWindow.dismiss();
                                                }
                                            });
                                        }
                                    }
                                });
                            }
                            if (notice != null) {
                                // The dialog cannot be closed by back or an outside touch; it
                                // closes only through its own buttons.
                                AnnouncementDialog announcementDialog = new AnnouncementDialog(SdkHelper.getInstance().getActivity());
                                announcementDialog.setCancelable(false);
                                announcementDialog.set_tv_refuse(notice.getLog_id(), notice.getUrl(), token, poll_is_login, WIDTH, HEIGHT);
                                Display display = SdkHelper.getInstance().getActivity().getWindowManager().getDefaultDisplay();  //为获取屏幕宽、高

                                WindowManager.LayoutParams params = announcementDialog.getWindow().getAttributes();  //获取对话框当前的参数值
                                Configuration configuration = SdkHelper.getInstance().getActivity().getResources().getConfiguration();
                                int orientation = configuration.orientation;
                                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                                    // Uses 90% of the display each way. For example, a 2340 × 1080
                                    // landscape display gives a 2106 × 972 window and a 1404 px
                                    // headline. The portrait branch computes the same, and other
                                    // orientations get a fixed 500 × 500 with no headline width.
                                    params.width = (int) (display.getWidth() * 90 / 100.0f);
                                    params.height = (int) (display.getHeight() * 90 / 100.0f);

                                    announcementDialog.getWindow().setAttributes(params);     //设置生效
                                    announcementDialog.setHeadLine(notice.getPush_title(),(int)(display.getWidth() * 60 / 100.0f));
                                } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                                    params.width = (int) (display.getWidth() * 90 / 100.0f);
                                    params.height = (int) (display.getHeight() * 90 / 100.0f);

                                    announcementDialog.getWindow().setAttributes(params);     //设置生效
                                    announcementDialog.setHeadLine(notice.getPush_title(),(int)(display.getWidth() * 60 / 100.0f));
                                } else {
                                    params.width = 500;
                                    params.height = 500;
                                    announcementDialog.getWindow().setAttributes(params);     //设置生效
                                }
                                // The content is loaded and the navigation bar hidden before show,
                                // so the dialog opens full screen.
                                announcementDialog.setMessage(notice.getPush_content());
                                announcementDialog.hideNav(announcementDialog);
                                announcementDialog.show();
                            }
                        }
                    });
                    // The next round is queued whether or not the request succeeds.
                    is_login = NOT_LOGIN;
                    SendEmptyMsgToLooper();
                }
            });
        }

        /**
         * Synchronized on the handler, which cancel also locks, so a round cannot queue its next
         * message between cancel clearing the queue and setting shutdown.
         */
        private synchronized void SendEmptyMsgToLooper() {
            if(!shutdown) {
                sendEmptyMessageDelayed(WHAT, TIMEOUT_MILLS);
            }
        }

        private void retryGetPlatformToken() {
            if(FloatPopup.getInstance().isH5Helper()) {
                ClusterSdk.getPlatformToken(DordaDexEngine.getEngineInstance().getMyapplication());
            }
        }

        private void retryGetPlatformId() {
            if(FloatPopup.getInstance().isH5Helper()) {
                ClusterSdk.getPlatformId(DordaDexEngine.getEngineInstance().getMyapplication());
            }
        }
    }

    /**
     * Starts a round on a pool thread. It clears shutdown, marks the first poll as logged in and
     * posts an immediate message, which the handler then runs on its own looper.
     */
    public void scheduleTimeout() {
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                if (Looper.myLooper() == null) {
                    Looper.prepare();
                }

                myHandler.shutdown = false;

                myHandler.is_login = MyHandler.LOGGED_IN;
                myHandler.sendEmptyMessage(WHAT);
            }
        });
    }

    /**
     * Removes any queued round and blocks new ones. A round already running on the pool still
     * sends its request.
     */
    public void cancel() {
        // Locked with SendEmptyMsgToLooper, so a round on the pool cannot queue a poll in between.
        synchronized (myHandler) {
            myHandler.removeCallbacksAndMessages(null);
            myHandler.shutdown = true;
        }
    }
}
