package com.dordadex.http.update;

/**
 * 后台应答的信封：code 为 0 表示成功
 */
public class LzyResponse<T> {
    public int code;
    public String msg;
    public T data;
}
