/*
 * Stands in for the WeChat payment SDK (billing). sendReq answers unpaid (errCode -2, user cancelled) unless a test has
 * called setPaid(true); then it posts extData (form text with notify_url) to the merchant server. Like WeChat, it
 * hands the result to the app's <package>.wxapi.WXPayEntryActivity, which reads it with handleIntent.
 */
package com.tencent.mm.opensdk.openapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;

public class WXAPIFactory {

    private static boolean paid;

    /** For tests only: whether the next payments succeed. */
    public static void setPaid(boolean p) {
        paid = p;
    }

    public static IWXAPI createWXAPI(final Context context, String appId) {
        return new IWXAPI() {
            public boolean registerApp(String id) {
                return true;
            }

            public boolean sendReq(final PayReq req) {
                new Thread(new Runnable() {
                    public void run() {
                        int code = paid ? "9000".equals(PayTask.notifyMerchant(req.extData)) ? 0 : -1 : -2;
                        final Intent i = new Intent().setComponent(new ComponentName(context.getPackageName(), context.getPackageName() + ".wxapi.WXPayEntryActivity"));
                        i.putExtra("_wxapi_baseresp_errcode", code).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            public void run() {
                                context.startActivity(i);
                            }
                        });
                    }
                }).start();
                return true;
            }

            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (!intent.hasExtra("_wxapi_baseresp_errcode")) return false;
                // Only errCode is filled, and getType always reports pay, whereas the WeChat SDK
                // rebuilds the whole response (a PayResp for payments) from the intent's extras.
                BaseResp r = new BaseResp();
                r.errCode = intent.getIntExtra("_wxapi_baseresp_errcode", -1);
                handler.onResp(r);
                return true;
            }
        };
    }
}
