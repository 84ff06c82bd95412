/*
 * Handles broadcasts from the JPush SDK. onReceive first sends an unread broadcast, then branches
 * on the intent action and logs registration ids, custom messages, received notifications,
 * rich-push callbacks and connection changes. Only a notification the user opened goes further,
 * into openNotification. That method parses the notification's extra JSON and picks a screen from
 * its "type" field. Because the screen is started from the receiver's context, each launch carries
 * FLAG_ACTIVITY_NEW_TASK.
 */
package com.bm.zlzq.Jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.bm.zlzq.brand.BrandActivity;
import com.bm.zlzq.commodity.QuPinDetailActivity;
import com.bm.zlzq.constant.UserInfoConstant;
import com.bm.zlzq.home.message.MessageActivity;
import com.bm.zlzq.my.coupon.MyCouponActivity;
import com.bm.zlzq.newversion.ui.activity.GoodsListActivity;
import com.bm.zlzq.newversion.ui.activity.HomeActivity;
import com.bm.zlzq.newversion.ui.activity.ToyReviewDetailsActivity;
import com.bm.zlzq.newversion.ui.activity.WebActivity;
import com.bm.zlzq.used.used.bean.ClassfyAllEntity;
import com.bm.zlzq.used.used.ui.UsedMainActivity;
import com.bm.zlzq.used.used.ui.activity.MySwapOutActivity;
import com.bm.zlzq.used.used.ui.activity.UsedClassfyDetailsActivity;
import com.bm.zlzq.used.used.ui.activity.UsedMyIssueActivity;
import com.bm.zlzq.used.used.ui.activity.UsedMyRefundActivity;
import com.bm.zlzq.utils.LogManager;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {
    /**
     * Log tag shared by every log call in this receiver, including the parse-failure message in
     * openNotification.
     */
    private static final String TAG = "JPush";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // Sent before the action is checked, so listeners for "cn.jpush.android.unread" are
        // notified on every JPush broadcast, registration and connection changes included.
        Intent intentUn = new Intent("cn.jpush.android.unread");
        context.sendBroadcast(intentUn);

        // Each branch compares the action to one JPush constant; an action matching none of them
        // only reaches the final log line.
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);

        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));

        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");

            // The notification id is read only for logging here; nothing else in this class uses
            // it.
            int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
            Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);

        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {//用户点击了推送信息
            Log.d(TAG, "[MyReceiver] 用户点击打开了通知");
            // The only branch that starts another screen; every other action just logs.
            openNotification(context, bundle);

        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

        } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
            // Falls back to false when the extra is absent, so a missing value is logged as
            // disconnected.
            boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
            Log.w(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
        } else {
            Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
        }

    }

    // 打开自定义的Activity
    private void openNotification(Context context, Bundle bundle) {
        // JSON string the push carried, with the keys type, commodity, id and typeName.
        String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
        // Empty defaults, plus org.json's optString returning "" for missing keys, mean an absent
        // "type" reaches the default branch of the switch below.
        String type = "";
        String commodity = "";
        String id = "";
        String name = "";
        try {
            JSONObject extrasJson = new JSONObject(extras);
            type = extrasJson.optString("type");
            commodity = extrasJson.optString("commodity");
            id = extrasJson.optString("id");
            name = extrasJson.optString("typeName");
        } catch (Exception e) {
            // Any parse failure stops here, so no screen is opened for a push whose extras are not
            // JSON.
            LogManager.LogShow(TAG, "Unexpected: extras is not a valid json", 112);
            return;
        }
        Intent extraIntent = new Intent();
        // Starting an activity from a receiver's non-Activity context needs
        // FLAG_ACTIVITY_NEW_TASK; the default branch replaces these flags with its own set.
        extraIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Types "0" and "14" share the product detail screen, and unmatched strings, "" included,
        // fall to the message list.
        switch (type) {//根据type进行跳转
            case "0":
            case "14":
                extraIntent.setClass(context, QuPinDetailActivity.class);
                // access is 1 only when commodity is exactly "0"; "1", "" or any other value gives
                // 0.
                if (commodity.equals("0")) {
                    extraIntent.putExtra("access", 1);
                } else {
                    extraIntent.putExtra("access", 0);
                }
                extraIntent.putExtra("id", id);
                context.startActivity(extraIntent);
                break;
            case "1":
                // commodity "1" opens the goods list in mode 0 with the shopping-mall labels; any
                // other value, including empty, opens mode 1 with the rental label.
                if ("1".equals(commodity)) {
                    GoodsListActivity.launch(context, 0, name, id, "孕妈商城,宝贝商城,全球购", true);
                } else {
                    GoodsListActivity.launch(context, 1, name, id, "租赁产品", true);
                }
                break;
            // Type "2" starts no activity, so tapping such a notification only dismisses it.
            case "2":

                break;
            case "3"://跳转卡券
                extraIntent.setClass(context, MyCouponActivity.class);
                context.startActivity(extraIntent);
                break;
            case "4"://跳转品牌活动
                extraIntent.setClass(context, BrandActivity.class);
                extraIntent.putExtra("enter_into", 2);
                extraIntent.putExtra("id", id);
                context.startActivity(extraIntent);
                break;
            case "5"://跳转换闲置进度
                extraIntent.setClass(context, MySwapOutActivity.class);
                context.startActivity(extraIntent);
                break;

            case "6"://跳转闲置交易
                // Same target as type "5"; the two types differ only in the push, not in the
                // screen opened.
                extraIntent.setClass(context, MySwapOutActivity.class);
                context.startActivity(extraIntent);
                break;

            case "7"://跳转至闲置退款
                extraIntent.setClass(context, UsedMyRefundActivity.class);
                context.startActivity(extraIntent);
                break;

            case "8"://跳转特惠活动
                // Passes the push id as the page identifier with mode 3; the two null arguments
                // are sent to launch as they are.
                WebActivity.Companion.launch(context, 3, null, null, id);
                break;

            case "9"://跳转小英雄
                extraIntent.setClass(context, HomeActivity.class);
                // The action string, not an extra, marks this launch of HomeActivity.
                extraIntent.setAction("LITTLE_HERO");
                context.startActivity(extraIntent);
                break;
            case "10"://跳转我的闲置
                extraIntent.setClass(context, UsedMyIssueActivity.class);
                context.startActivity(extraIntent);
                break;
            case "11"://跳转玩具测评
                extraIntent.setClass(context, ToyReviewDetailsActivity.class);
                extraIntent.putExtra("jpush", id);
                context.startActivity(extraIntent);
                break;
            // Looks up the push id in the cached category tree: a top-level match sends that
            // entity with details=false, and a child match sends the child, its parent and
            // details=true.
            case "12":
                extraIntent.setClass(context, UsedClassfyDetailsActivity.class);
                ArrayList<ClassfyAllEntity> biglist = UserInfoConstant.getAllClassfySession();
                int size = biglist.size();
                // The loop has no break, so a later match overwrites the extras of an earlier one.
                // If nothing matches, only biglist is sent.
                for (int i = 0; i < size; i++) {
                    ClassfyAllEntity bigEntity = biglist.get(i);
                    if (id.equals(bigEntity.id)) {
                        extraIntent.putExtra("entity", bigEntity);
                        extraIntent.putExtra("details", false);
                    } else {
                        ArrayList<ClassfyAllEntity.LittleEntity> list = bigEntity.list;
                        int littleSize = list.size();
                        for (int j = 0; j < littleSize; j++) {
                            ClassfyAllEntity.LittleEntity littleEntity = list.get(j);
                            if (id.equals(littleEntity.id)) {
                                extraIntent.putExtra("parent", bigEntity);
                                extraIntent.putExtra("entity", littleEntity);
                                extraIntent.putExtra("details", true);
                            }
                        }
                    }
                }
                // The whole tree is sent whatever the lookup found, so the target screen has every
                // category available.
                extraIntent.putExtra("biglist", biglist);
                context.startActivity(extraIntent);
                break;
            case "13":
                extraIntent.setClass(context, UsedMainActivity.class);
                context.startActivity(extraIntent);
                break;

            default:
                extraIntent.setClass(context, MessageActivity.class);
                // The message list receives the whole original JPush bundle, not just the parsed
                // fields.
                extraIntent.putExtras(bundle);
                // setFlags replaces the NEW_TASK flag set earlier, so this call has to add it back
                // alongside CLEAR_TOP.
                extraIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(extraIntent);
                break;
        }

    }
}
