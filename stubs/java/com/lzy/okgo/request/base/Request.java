// Stand-in for OkGo's base Request (com.lzy.okgo.request.base): builds a form POST and runs it on OkHttp 3.
package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;

public abstract class Request<T, R extends Request> {
    private static final Set<Call> UNDELIVERED = Collections.synchronizedSet(new HashSet<Call>());

    private final String url;
    private final Map<String, String> params = new LinkedHashMap<String, String>();
    private final Map<String, String> headers = new LinkedHashMap<String, String>();
    private int retryCount;
    private Object tag;

    protected Request(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    private R self() {
        return (R) this;
    }

    public R params(String key, String value) {
        params.put(key, value);
        return self();
    }

    public R params(String key, int value) {
        return params(key, String.valueOf(value));
    }

    public R headers(String key, String value) {
        headers.put(key, value);
        return self();
    }

    public R retryCount(int count) {
        retryCount = Math.max(0, count);
        return self();
    }

    public R tag(Object tag) {
        this.tag = tag;
        return self();
    }

    /** Cancels calls with this tag whose outcome is not yet delivered; used by OkGo.cancelTag. */
    public static void cancelUndelivered(Object tag) {
        // Only calls sent here and not yet delivered are cancelled, including ones OkHttp has
        // finished; OkGo's cancelTag looks through the client dispatcher's queued and running
        // calls.
        synchronized (UNDELIVERED) {
            for (Call call : UNDELIVERED) {
                if (tag.equals(call.request().tag())) {
                    call.cancel();
                }
            }
        }
    }

    /**
     * onStart, then onSuccess or onError (neither when cancelled), then onFinish; all on the main thread.
     * The request is built and sent from the main thread after onStart, with the client and common
     * headers as they are then.
     */
    public void execute(final AbsCallback<T> callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onStart(Request.this);
                send(main, callback);
            }
        });
    }

    private void send(final Handler main, final AbsCallback<T> callback) {
        okhttp3.Request request;
        try {
            okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(url).tag(tag);
            for (Map.Entry<String, String> e : OkGo.getInstance().getCommonHeaders().entrySet()) {
                builder.header(e.getKey(), e.getValue());
            }
            for (Map.Entry<String, String> e : headers.entrySet()) {
                builder.header(e.getKey(), e.getValue());
            }
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                form.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
            }
            request = builder.post(form.build()).build();
        } catch (RuntimeException e) { // bad url or header value
            deliver(main, callback, null, Response.<T>error(e));
            return;
        }
        final int retries = retryCount;
        Call first = OkGo.getInstance().getOkHttpClient().newCall(request);
        UNDELIVERED.add(first);
        first.enqueue(new Callback() {
            private int left = retries;

            @Override
            public void onFailure(Call call, IOException e) {
                // Any IOException is retried here; OkGo retries only socket timeouts.
                if (!call.isCanceled() && left-- > 0) {
                    Call again = call.clone();
                    UNDELIVERED.add(again);
                    UNDELIVERED.remove(call);
                    again.enqueue(this);
                } else {
                    deliver(main, callback, call, Response.<T>error(e));
                }
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                Response<T> result;
                try {
                    // A 404 or 5xx status is converted like any other here, where OkGo reports it
                    // through onError without converting.
                    result = Response.success(callback.convertResponse(response));
                } catch (Throwable t) {
                    result = Response.error(t);
                } finally {
                    response.close();
                }
                deliver(main, callback, call, result);
            }
        });
    }

    private static <T> void deliver(Handler main, final AbsCallback<T> callback, final Call call,
                                    final Response<T> result) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (call != null) {
                    UNDELIVERED.remove(call);
                }
                try {
                    if (call == null || !call.isCanceled()) {
                        if (result.getException() == null) {
                            callback.onSuccess(result);
                        } else {
                            callback.onError(result);
                        }
                    }
                } finally {
                    callback.onFinish();
                }
            }
        });
    }
}
