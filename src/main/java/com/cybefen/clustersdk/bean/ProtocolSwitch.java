/*
 * A single on/off switch. IdentifyConfigUtils reads is_open from the server's data.
 */
package com.cybefen.clustersdk.bean;

/**
 * 开关配置
 */
public class ProtocolSwitch {
    public boolean is_open;
}
