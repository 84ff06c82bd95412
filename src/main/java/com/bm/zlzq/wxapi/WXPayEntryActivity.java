/*
 * Receives WeChat's pay result. The intent the activity is started or re-delivered with goes to
 * the SDK, which calls onResp; a pay response is forwarded, and the activity then finishes.
 */
package com.bm.zlzq.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.bm.zlzq.newversion.callback.IPayListenerManager;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付结果页：把结果码（0 成功，-1 错误，-2 取消）交给 IPayListenerManager 后关闭
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, WeiXinPay.APP_ID);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the latest intent when this instance is reused.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onResp(BaseResp resp) {
        // Other response types are ignored, but the activity still finishes.
        if (resp.getType() == BaseResp.TYPE_PAY) {
            if (resp.errCode == 0) {// 支付成功时通知等待的页面（闲置的购买页）
                sendBroadcast(new Intent("PAY_SUCCESS"));
            }
            // Called for every pay result code, with an empty message.
            IPayListenerManager.getInstance().payCallBackResult(resp.errCode, "");
        }
        finish();
    }
}
