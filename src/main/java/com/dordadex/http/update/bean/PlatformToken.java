/*
 * Read-only holder for a platform token string, exposed through one getter.
 */
package com.dordadex.http.update.bean;

public class PlatformToken {
    private String platformToken;

    public String getPlatformToken() {
        return platformToken;
    }
}
