/*
 * Builds the order info string once in the constructor through AliPay.orderInfo, and sendWXPayReq
 * sends it to WeChat as a PayReq. The shorter constructors fill in defaults: type "0", empty
 * strings and zero amounts.
 */
package com.bm.zlzq.wxapi;

import android.content.Context;

import com.bm.zlzq.newversion.callback.IPayCallBack;
import com.bm.zlzq.newversion.pay.AliPay;
import com.bm.zlzq.used.used.utils.AppUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 微信支付：组织订单后调起微信，结果由 WXPayEntryActivity 经 IPayListenerManager 通知（0 成功）。
 * type：0 商品订单 1 会员卡 2 激活码开卡 3/4/5 二手
 */
public class WeiXinPay {
    public static final String APP_ID = "wx_zlzq";
    private Context mContext;
    private String mOrderInfo;

    public WeiXinPay(Context context, String orderNum, String money, String type, String cardId, String secretId, float reward, float account, String maintain, String code) {
        mContext = context;
        mOrderInfo = AliPay.orderInfo(money, orderNum, type, cardId, false, reward, account, maintain, code, secretId);
    }

    public WeiXinPay(Context context, String orderNum, String money) {
        this(context, orderNum, money, "0", "", "", 0, 0, "", "");
    }

    /** 续租订单 */
    public WeiXinPay(Context context, String orderNum, String money, Boolean isRenewal) {
        mContext = context;
        // Uses the same defaults as the short form, but passes the renewal flag through.
        mOrderInfo = AliPay.orderInfo(money, orderNum, "0", "", isRenewal, 0, 0, "", "", "");
    }

    public WeiXinPay(Context context, String orderNum, String money, String type) {
        this(context, orderNum, money, type, "", "", 0, 0, "", "");
    }

    /** 保证金充值（类型 4），订单号 CZ + 时间 */
    public WeiXinPay(Context context, String money) {
        // The order number is "CZ" followed by the current local time as 14 digits down to the
        // second, and the type is "4".
        this(context, "CZ" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()), money, "4");
    }

    public void sendWXPayReq() {
        // 发起支付的页面实现了 IPayCallBack 时由它接收结果
        if (mContext instanceof IPayCallBack) AppUtils.setPayListeners((IPayCallBack) mContext);
        IWXAPI api = WXAPIFactory.createWXAPI(mContext, APP_ID);
        // The app id is registered before the request is sent.
        api.registerApp(APP_ID);
        PayReq req = new PayReq();
        req.appId = APP_ID;
        // extData carries the order info string built in the constructor.
        req.extData = mOrderInfo;
        api.sendReq(req);
    }
}
