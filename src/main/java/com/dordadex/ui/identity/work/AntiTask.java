/*
 * Polls the anti-addiction endpoint each period with the user's token. The Indulge data goes to
 * AntiApi only when its should_notify flag is true; otherwise the poll ends quietly until the next
 * period.
 */
package com.dordadex.ui.identity.work;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.dordadex.http.update.JsonCallback;
import com.dordadex.http.update.LzyResponse;
import com.dordadex.http.update.bean.Indulge;
import com.dordadex.task.PeriodicTask;
import com.dordadex.user.UserUtils;

// 防沉迷轮询：需要提醒时交给 AntiApi 弹出
public class AntiTask extends PeriodicTask {

    public static AntiTask getInstance() {
        return Singleton.instance;
    }

    private static class Singleton {
        private static final AntiTask instance = new AntiTask();
    }

    @Override
    protected void doWork() {
        OkGo.<LzyResponse<Indulge>>post("https://api.game-sdk.example/sdk/v1/anti/indulge")
                .headers("Authorization", UserUtils.getUserToken())
                .execute(new JsonCallback<LzyResponse<Indulge>>() {
                    @Override
                    public void onSuccess(Response<LzyResponse<Indulge>> response) {
                        Indulge indulge = response.body().data;
                        // A reply with should_notify false is dropped, so the listener sees only
                        // the notices the server flags.
                        if (indulge.isShouldNotify()) {
                            AntiApi.getInstance().pop(indulge);
                        }
                    }
                });
    }
}
