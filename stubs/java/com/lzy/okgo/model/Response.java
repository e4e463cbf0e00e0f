// Stand-in for OkGo's Response (com.lzy.okgo.model): the converted body, or the failure.
package com.lzy.okgo.model;

/**
 * Holds no raw call or response, unlike OkGo's Response.
 */
public class Response<T> {
    private final T body;
    private final Throwable exception;

    private Response(T body, Throwable exception) {
        this.body = body;
        this.exception = exception;
    }

    public static <T> Response<T> success(T body) {
        return new Response<T>(body, null);
    }

    public static <T> Response<T> error(Throwable exception) {
        return new Response<T>(null, exception);
    }

    public T body() {
        return body;
    }

    public Throwable getException() {
        return exception;
    }
}
