/*
 * Polls the bubble endpoint each period with the user's token. Any non-null bubble is handed to
 * BubbleApi, which decides whether it appears.
 */
package com.dordadex.task.bubble;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.dordadex.http.update.JsonCallback;
import com.dordadex.http.update.LzyResponse;
import com.dordadex.http.update.bean.Bubble;
import com.dordadex.task.PeriodicTask;
import com.dordadex.user.UserUtils;

// 气泡轮询：有气泡时交给 BubbleApi 弹出
public class BubbleTask extends PeriodicTask {

    public static BubbleTask getInstance() {
        return Singleton.instance;
    }

    private static class Singleton {
        private static final BubbleTask instance = new BubbleTask();
    }

    @Override
    protected void doWork() {
        OkGo.<LzyResponse<Bubble>>post("https://api.game-sdk.example/sdk/v1/bubble")
                .headers("Authorization", UserUtils.getUserToken())
                .execute(new JsonCallback<LzyResponse<Bubble>>() {
                    @Override
                    public void onSuccess(Response<LzyResponse<Bubble>> response) {
                        Bubble bubble = response.body().data;
                        // Null data means no bubble this round. Nothing happens until the next
                        // period.
                        if (bubble != null) {
                            // pop is package-private, so only this package can push bubbles into
                            // BubbleApi.
                            BubbleApi.getInstance().pop(bubble);
                        }
                    }
                });
    }
}
