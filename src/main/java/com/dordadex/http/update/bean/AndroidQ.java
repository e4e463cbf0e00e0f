/*
 * Plain holder for three device identifiers, oaid, aaid and vaid, each with a getter and a setter
 * and null until set. DataManager keeps one in its androidQ field.
 */
package com.dordadex.http.update.bean;

/**
 * Android Q 及以上的设备标识
 */
public class AndroidQ {
    private String oaid;
    private String aaid;
    private String vaid;

    public String getOaid() {
        return oaid;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public String getAaid() {
        return aaid;
    }

    public void setAaid(String aaid) {
        this.aaid = aaid;
    }

    public String getVaid() {
        return vaid;
    }

    public void setVaid(String vaid) {
        this.vaid = vaid;
    }
}
