/*
 * Stands in for the WeChat SDK's pay request (billing stand-in, see WXAPIFactory).
 */
package com.tencent.mm.opensdk.modelpay;

public class PayReq {
    public String appId, partnerId, prepayId, packageValue, nonceStr, timeStamp, sign;
    /** the merchant's own text, handed to its server with the paid notice */
    public String extData;
}
