/*
 * Envelope without data. JsonCallback parses every body into this class first to check code.
 */
package com.dordadex.http.update;

/**
 * 不带数据的应答
 */
public class SimpleResponse {
    public int code;
    public String msg;
}
