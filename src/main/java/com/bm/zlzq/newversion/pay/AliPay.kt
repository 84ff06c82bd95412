/*
 * Builds an Alipay order string and runs the payment. initData must come first: it stores the
 * Activity, registers that page for the result when it implements IPayCallBack, and builds the
 * order text with orderInfo. pay then runs PayTask on a worker thread and returns to the UI
 * thread. There it broadcasts "PAY_SUCCESS" on success and reports the status through
 * IPayListenerManager.
 */
package com.bm.zlzq.newversion.pay

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.alipay.sdk.app.PayTask
import com.bm.zlzq.Urls
import com.bm.zlzq.constant.UserInfoConstant
import com.bm.zlzq.newversion.callback.IPayCallBack
import com.bm.zlzq.newversion.callback.IPayListenerManager
import com.bm.zlzq.used.used.utils.AppUtils
import java.net.URLEncoder

/**
 * 支付宝支付：initData 组织订单（金额、订单号、业务类型 type：0 商品订单 1 会员卡 2 激活码开卡 3/4/5 二手），
 * pay 调起支付宝，结果（"9000" 成功）经 IPayListenerManager 通知注册的页面；支付成功后支付宝通知服务器 payNotify
 */
class AliPay {
    /**
     * Set by initData; pay returns without doing anything while this is null, so initData must be
     * called first.
     */
    private var mActivity: Activity? = null
    private var mOrderInfo = ""

    @JvmOverloads
    fun initData(context: Context?, money: String, orderNo: String, type: String = "0", cardId: String? = "", isRenewal: Boolean = false,
                 reward: Float = 0f, account: Float = 0f, maintain: String? = "", code: String? = "", secretId: String? = "") {
        // context must be an Activity; the cast fails for any other context, null included.
        mActivity = context as Activity
        // 发起支付的页面实现了 IPayCallBack 时由它接收结果
        if (context is IPayCallBack) AppUtils.setPayListeners(context)
        mOrderInfo = orderInfo(money, orderNo, type, cardId, isRenewal, reward, account, maintain, code, secretId)
    }

    fun pay() {
        val activity = mActivity ?: return
        // payV2 blocks until the user leaves the cashier, so it runs off the main thread; the
        // result is then handled on the UI thread.
        Thread(Runnable {
            val result = PayTask(activity).payV2(mOrderInfo, true)
            activity.runOnUiThread {
                // 支付成功时通知等待的页面（闲置的购买页）
                if (result["resultStatus"] == "9000") activity.sendBroadcast(Intent("PAY_SUCCESS"))
                // Every outcome, success or not, is reported with code -1 and the raw
                // resultStatus, or an empty string when the map has none.
                IPayListenerManager.getInstance().payCallBackResult(-1, result["resultStatus"] ?: "")
            }
        }).start()
    }

    companion object {
        /** 订单参数（表单文本），支付平台在支付成功后原样回传给 notify_url */
        @JvmStatic
        fun orderInfo(money: String, orderNo: String, type: String, cardId: String?, isRenewal: Boolean, reward: Float, account: Float,
                      maintain: String?, code: String?, secretId: String?): String {
            // linkedMapOf keeps insertion order, so the parameters always appear in this order;
            // Float values print as text such as "0.0" and the boolean prints as "false" or
            // "true".
            val map = linkedMapOf("out_trade_no" to orderNo, "total_amount" to money, "type" to type, "cardid" to cardId,
                    "renewal" to isRenewal.toString(), "reward" to reward.toString(), "account" to account.toString(), "maintain" to maintain,
                    "code" to code, "secret_id" to secretId, "userid" to UserInfoConstant.getUserId(), "notify_url" to Urls.api("payNotify"))
            // null values become empty, and each value is UTF-8 URL-encoded. Example: money "0.01"
            // and orderNo "A1" give
            // "out_trade_no=A1&total_amount=0.01&type=0&cardid=&renewal=false&reward=0.0…".
            return map.entries.joinToString("&") { it.key + "=" + URLEncoder.encode(it.value ?: "", "UTF-8") }
        }
    }
}
