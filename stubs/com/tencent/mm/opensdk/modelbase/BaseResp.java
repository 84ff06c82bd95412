/*
 * Stands in for the WeChat SDK's response base (billing stand-in, see WXAPIFactory).
 */
package com.tencent.mm.opensdk.modelbase;

public class BaseResp {
    public static final int TYPE_PAY = 5;
    public int errCode;
    public String errStr;

    /**
     * Always the pay type in this stub; in the WeChat SDK, BaseResp is abstract and each response
     * subclass reports its own type.
     */
    public int getType() {
        return TYPE_PAY;
    }
}
