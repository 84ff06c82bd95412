/*
 * Reports a payment outcome code together with the raw Alipay result text.
 */
package com.bm.zlzq.newversion.callback;

public interface IPayCallBack {
    void payResult(int code, String alipayResult);
}
