/*
 * Payment outcome hooks. PaynowManager calls canclePay when the dialog is cancelled and one of the
 * other two for each order response.
 */
package com.dordadex.engine;

public interface PayCallBack {

    void canclePay();

    void paySuccess();

    void payFail(String msg);
}
