package com.bm.zlzq.newversion.callback;

public interface IAliPayListener {
    /**
     * 小程序支付宝支付结果返回
     * @param code   收款码
     */
    void payResult(String code);
}
