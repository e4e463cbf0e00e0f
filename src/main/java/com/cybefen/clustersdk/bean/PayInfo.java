/*
 * Payment result handed to the game. The YSDK path fills in payState 1 and extendInfo "success".
 */
package com.cybefen.clustersdk.bean;

/**
 * 支付结果
 */
public class PayInfo {
    /**
     * 1 支付完成
     */
    public int payState;
    public String extendInfo;
}
