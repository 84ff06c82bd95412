/*
 * Groups static helpers called from many screens: a login prompt dialog, registration of logout
 * and payment callbacks on their manager singletons, and entry points into chat with a user or
 * with customer service. Each helper only forwards to the shown dialog, manager or activity.
 */
package com.bm.zlzq.used.used.utils;

import android.content.Context;
import android.content.Intent;

import com.bm.zlzq.newversion.callback.IPayCallBack;
import com.bm.zlzq.newversion.callback.IPayListenerManager;
import com.bm.zlzq.newversion.callback.LogoutListenerManager;
import com.bm.zlzq.newversion.ui.activity.login.LoginActivity;
import com.bm.zlzq.used.easehx.ui.ServerChatActivity;
import com.hyphenate.easeui.widget.sweetalert.SweetAlertDialog;

/**
 * Stateless; every member is static and needs a Context or listener from the caller.
 */
public class AppUtils {

    /**
     * 未登录时提示，确认后去登录
     */
    public static void showLogin(final Context context) {
        new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                .setTitleText("您还没有登录")
                .setContentText("登录后才能继续操作")
                .setCancelText("取消")
                .setConfirmText("去登录")
                .showCancelButton(true)
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        // Closes the dialog before starting login, so it is gone when the user
                        // comes back.
                        sDialog.dismissWithAnimation();
                        context.startActivity(new Intent(context, LoginActivity.class));
                    }
                }).show();
    }

    /**
     * 退出登录时回调（MyFragment2 清空账号信息）
     */
    public static void setLogoutListener(LogoutListenerManager.ILogoutListener listener) {
        LogoutListenerManager.getInstance().setLogoutListener(listener);
    }

    /**
     * 登记支付结果回调（支付宝、微信支付结束时通知）
     */
    public static void setPayListeners(IPayCallBack callBack) {
        IPayListenerManager.getInstance().setPayCallBack(callBack);
    }

    /**
     * 和普通用户聊天
     */
    public static void chatWithNormalUser(String toId, String toAvatar, String toNickName, Context context) {
        // The user id, avatar and nickname are passed through as given.
        ServerChatActivity.launchNormal(toId, toAvatar, toNickName, context);
    }

    /**
     * 联系客服（不带商品信息）
     */
    public static void chatWithServerWithoutGoods(Context context) {
        ServerChatActivity.launchService(context);
    }
}
