/*
 * Base callback that parses the backend's JSON envelope. convertResponse reads the body once and
 * checks code; on success it parses the same text again into the subclass's declared type. A
 * non-zero code becomes an ApiException, which OkGo hands to onError(Response), where it is routed
 * by code. Subclasses override the typed hooks, which by default show a toast on the engine's
 * application.
 */
package com.dordadex.http.update;

import android.widget.Toast;

import com.google.gson.Gson;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;
import com.dordadex.engine.DordaDexEngine;
import com.dordadex.http.update.bean.LoginFailedResult;
import com.dordadex.http.update.bean.VerifyingLoginResult;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 按子类声明的泛型类型用 Gson 解析应答。code 0 走 onSuccess；1001 走 onLoginException；
 * 1002 走 onLoginFailedException；其余 code 走 onError(msg, code)；网络或解析失败走 onError(message, -1)。
 */
public abstract class JsonCallback<T> extends AbsCallback<T> {
    private static final Gson GSON = new Gson();
    protected static final int CODE_VERIFYING_LOGIN = 1001;
    protected static final int CODE_LOGIN_FAILED = 1002;

    @Override
    public T convertResponse(okhttp3.Response response) throws Throwable {
        // string() consumes the body, so the text is kept in a variable and parsed twice rather
        // than read again.
        String json = response.body().string();
        SimpleResponse envelope = GSON.fromJson(json, SimpleResponse.class);
        // Gson returns null for an empty body. That case is raised as an IOException so it takes
        // the -1 path.
        if (envelope == null) {
            throw new IOException("empty response");
        }
        if (envelope.code != 0) {
            throw new ApiException(envelope.code, envelope.msg);
        }
        // Reads T from the type argument of the direct superclass, so each callback needs to
        // directly extend JsonCallback with a concrete type. For example, new
        // JsonCallback<SimpleResponse>() gives SimpleResponse.
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        return GSON.fromJson(json, type);
    }

    @Override
    public void onError(Response<T> response) {
        Throwable exception = response.getException();
        if (!(exception instanceof ApiException)) {
            // Network and parse errors carry no API code and get -1. A null exception or a null
            // message becomes the text "null".
            onError(String.valueOf(exception == null ? null : exception.getMessage()), -1);
            return;
        }
        ApiException apiException = (ApiException) exception;
        // Example: code 1001 with message m calls onLoginException(m), 1002 calls
        // onLoginFailedException(m), and code 5 calls onError(m, 5).
        if (apiException.code == CODE_VERIFYING_LOGIN) {
            onLoginException(new VerifyingLoginResult(apiException.getMessage()));
        } else if (apiException.code == CODE_LOGIN_FAILED) {
            onLoginFailedException(new LoginFailedResult(apiException.getMessage()));
        } else {
            onError(apiException.getMessage(), apiException.code);
        }
    }

    public void onLoginException(VerifyingLoginResult verifyingLoginResult) {
        showToast(verifyingLoginResult.getMessage());
    }

    public void onLoginFailedException(LoginFailedResult loginFailedResult) {
        showToast(loginFailedResult.getMessage());
    }

    public void onError(String errorMsg, int code) {
        showToast(errorMsg);
    }

    private static void showToast(String msg) {
        Toast.makeText(DordaDexEngine.getEngineInstance().getMyapplication(), msg, Toast.LENGTH_SHORT).show();
    }

    private static class ApiException extends Exception {
        private final int code;

        ApiException(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }
}
