/*
 * Stands in for the Alipay payment SDK (billing): PayTask.payV2 answers unpaid ("6001", user cancelled) unless a
 * test has called setPaid(true); then it tells the merchant server (the order's notify_url) and answers "9000".
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static boolean paid;

    /** For tests only: whether the next payments succeed. */
    public static void setPaid(boolean p) {
        paid = p;
    }

    /**
     * The activity is ignored; the real PayTask uses it to show the Alipay payment screen.
     */
    public PayTask(Activity activity) {
    }

    /** orderInfo: form text with out_trade_no, total_amount, notify_url and the merchant's own fields. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> r = new HashMap<>();
        String status = paid ? notifyMerchant(orderInfo) : "6001";
        r.put("resultStatus", status);
        // Echoes the order text; the real payV2 returns Alipay's signed JSON payment response
        // under result.
        r.put("result", orderInfo);
        r.put("memo", "9000".equals(status) ? "" : "用户中途取消");
        return r;
    }

    /** (shared with the WeChat stand-in) Posts the paid order to its notify_url; "9000" when the merchant answered, "6002" (network error) otherwise. */
    public static String notifyMerchant(String orderInfo) {
        try {
            String url = null;
            for (String kv : orderInfo.split("&")) {
                if (kv.startsWith("notify_url=")) url = URLDecoder.decode(kv.substring(11), "UTF-8");
            }
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream o = c.getOutputStream()) {
                o.write((orderInfo + "&trade_status=TRADE_SUCCESS").getBytes("UTF-8"));
            }
            int code = c.getResponseCode();
            c.disconnect();
            return code == 200 ? "9000" : "6002";
        } catch (Exception e) {
            return "6002";
        }
    }
}
