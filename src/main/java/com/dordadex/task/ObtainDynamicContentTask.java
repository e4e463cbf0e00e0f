/*
 * Polls the dynamic-content endpoint each period with the user's token. When the reply holds at
 * least one text, it opens VerifyDialog on the SDK's current activity. The first text is always
 * passed, and the second only if one exists; otherwise null is passed.
 */
package com.dordadex.task;

import com.cybefen.clustersdk.SdkHelper;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.dordadex.http.update.JsonCallback;
import com.dordadex.http.update.LzyResponse;
import com.dordadex.ui.verify.VerifyDialog;
import com.dordadex.user.UserUtils;

import java.util.List;

// 动态内容轮询：有内容时打开 VerifyDialog
public class ObtainDynamicContentTask extends PeriodicTask {

    public static ObtainDynamicContentTask getInstance() {
        return Singleton.instance;
    }

    /**
     * Holder-class idiom: the instance is built on the first getInstance call, and class
     * initialization makes that thread-safe.
     */
    private static class Singleton {
        private static final ObtainDynamicContentTask instance = new ObtainDynamicContentTask();
    }

    @Override
    protected void doWork() {
        OkGo.<LzyResponse<List<String>>>post("https://api.game-sdk.example/sdk/v1/dynamic/content")
                .headers("Authorization", UserUtils.getUserToken())
                .execute(new JsonCallback<LzyResponse<List<String>>>() {
                    @Override
                    public void onSuccess(Response<LzyResponse<List<String>>> response) {
                        List<String> texts = response.body().data;
                        // An empty list shows nothing. A list such as ["a","b","c"] opens the
                        // dialog with "a" and "b" and ignores the rest.
                        if (!texts.isEmpty()) {
                            VerifyDialog.open(SdkHelper.getInstance().getActivity(), texts.get(0),
                                    texts.size() > 1 ? texts.get(1) : null);
                        }
                    }
                });
    }
}
