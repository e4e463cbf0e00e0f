/*
 * Checks once for an SDK update by posting a fixed version string. If the reply carries a
 * non-empty url, it shows a dialog whose update button opens that url. Whatever the result,
 * onFinish tells UpdaterTaskWaiter the check is over, which releases the tasks queued until then.
 */
package com.dordadex.task.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.dordadex.http.update.JsonCallback;
import com.dordadex.http.update.LzyResponse;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

/**
 * SDK 更新检查
 */
public class Updater {
    /**
     * Sent to the server as the version parameter of the update request.
     */
    private static final String SDK_VERSION = "1.0.0";

    public static Updater getInstance() {
        return Singleton.instance;
    }

    private static class Singleton {
        private static final Updater instance = new Updater();
    }

    public void checkSDKUpdate(final Activity activity) {
        OkGo.<LzyResponse<Update>>post("https://api.game-sdk.example/sdk/v1/update")
                .params("version", SDK_VERSION)
                .execute(new JsonCallback<LzyResponse<Update>>() {
                    @Override
                    public void onSuccess(Response<LzyResponse<Update>> response) {
                        final Update update = response.body().data;
                        // Null data or an empty url means there is no update, so no dialog is
                        // shown.
                        if (update != null && !TextUtils.isEmpty(update.url)) {
                            new AlertDialog.Builder(activity)
                                    .setTitle("发现新版本")
                                    .setPositiveButton("更新", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            // ACTION_VIEW with the parsed url lets the system
                                            // choose which app opens it. The dialog is dismissed
                                            // by the button itself.
                                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(update.url)));
                                        }
                                    })
                                    .setNegativeButton("稍后", null)
                                    .show();
                        }
                    }

                    @Override
                    public void onFinish() {
                        // OkGo calls onFinish after either success or failure, so waiting tasks
                        // are released even when the check fails. The super call keeps
                        // JsonCallback's own finish step.
                        super.onFinish();
                        UpdaterTaskWaiter.getInstance().updateFinish();
                    }
                });
    }

    /**
     * Shape of the reply data. Only url is read.
     */
    static class Update {
        String url;
    }
}
