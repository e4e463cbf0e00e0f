package com.cybefen.clustersdk.bean;

/**
 * 初始化配置
 */
public class Initialization {
    /**
     * 是否开启H5助手
     */
    public boolean h5_helper;
}
