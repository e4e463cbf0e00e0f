/*
 * An OkHttp interceptor that passes successful responses through untouched. For any other status
 * it swaps the body for a small JSON envelope built from the status line, so callers always get a
 * parseable body.
 */
package com.dordadex.http.update.interceptor;

import com.google.gson.JsonObject;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 非 2xx 的应答改写成信封 {"code":状态码,"msg":说明}，交给 JsonCallback 按错误处理。
 */
public class HandleErrorInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        if (response.isSuccessful()) {
            return response;
        }
        // The original body is closed because it is thrown away. The code and message read next
        // come from the response head, which stays readable.
        response.close();
        JsonObject envelope = new JsonObject();
        envelope.addProperty("code", response.code());
        // An empty reason phrase, as HTTP/2 gives, falls back to text such as "HTTP 404".
        envelope.addProperty("msg", response.message().isEmpty() ? "HTTP " + response.code() : response.message());
        return response.newBuilder()
                .body(ResponseBody.create(MediaType.parse("application/json; charset=utf-8"), envelope.toString()))
                .build();
    }
}
