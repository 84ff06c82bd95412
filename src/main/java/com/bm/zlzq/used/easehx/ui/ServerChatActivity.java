/*
 * Hosts a chat conversation in a fragment. It is started through three static launchers that first
 * check login and connection state. initChatServer lets a launch go ahead only when the app
 * reports a current login and the chat client is both logged in and connected. When the app login
 * holds but the chat state does not, it shows a dialog that leads to LoginActivity. The launchers
 * put the target under "userId", and getAttribute hands all extras to the chat fragment. A static
 * activityInstance points at the live screen from setContextS until onDestroy.
 */
package com.bm.zlzq.used.easehx.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.bm.zlzq.R;
import com.bm.zlzq.constant.UserInfoConstant;
import com.bm.zlzq.newversion.ui.activity.HomeActivity;
import com.bm.zlzq.newversion.ui.activity.login.LoginActivity;
import com.bm.zlzq.newversion.util.StringUtils;
import com.bm.zlzq.used.easehx.DemoHelper;
import com.bm.zlzq.used.easehx.ui.fragment.ChatFragment;
import com.bm.zlzq.used.used.base.BaseActivity2;
import com.bm.zlzq.used.used.utils.EMMessageUtils;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.easeui.domain.OrderEntity;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.hyphenate.easeui.widget.sweetalert.SweetAlertDialog;
import com.hyphenate.util.EasyUtils;

/**
 * 客服聊天
 */

public class ServerChatActivity extends BaseActivity2 {

    private EaseChatFragment chatFragment;
    public String toChatUsername;
    /**
     * Static reference to the current screen: set in setContextS, cleared in onDestroy, and null
     * when none exists.
     */
    public static ServerChatActivity activityInstance;

    //启动普通聊天界面
    public static void launchNormal(String toId, String toAvatar, String toNickName, Context context) {
        // Nothing is cached and no screen opens unless initChatServer returns true. The avatar is
        // stored as the URL built by StringUtils.getPhotoUrl.
        if (initChatServer(context)) {

            //缓存聊天对象信息
            EMMessageUtils.insertSingleUser(toId, StringUtils.getPhotoUrl(toAvatar), toNickName);

            Intent intent = new Intent(context, ServerChatActivity.class);

            Bundle bundle = new Bundle();
            bundle.putString("userId", toId);
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }

    /**
     * 启动客服聊天界面
     */
    public static void launchService(Context context) {
        if (initChatServer(context)) {
            Intent intent = new Intent(context, ServerChatActivity.class);

            Bundle bundle = new Bundle();
            // The fixed target id shared with launchServiceWithGoosInfo and used again below to
            // look up the conversation.
            bundle.putString("userId", "88888888");
            intent.putExtras(bundle);
            context.startActivity(intent);
            EMConversation conversation = EMClient.getInstance().chatManager().getConversation("88888888");

            // The conversation can be null when no messages with this id exist yet, so the read
            // mark is skipped then.
            if (conversation != null) {
                //设置信息已读
                conversation.markAllMessagesAsRead();
            }
        }
    }


    /**
     * 商品详情联系客服，发送消息提醒客服
     *
     * @param needGoods 是否需要发送动态消息给客户
     * @param entity    消息属性
     * @param context   上下文
     */
    public static void launchServiceWithGoosInfo(Context context, boolean needGoods, OrderEntity entity) {
        if (initChatServer(context)) {

            Intent intent = new Intent(context, ServerChatActivity.class);

            Bundle bundle = new Bundle();
            bundle.putBoolean("needGoods", needGoods);
            // needGoods and the order entity reach ChatFragment as arguments through getAttribute.
            // This launcher does not mark messages read.
            bundle.putSerializable("order", entity);
            bundle.putString("userId", "88888888");

            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }

    private static boolean initChatServer(final Context context) {

        boolean isSuccess = false;
        // Without a current app login the method returns false and shows nothing, so the launch is
        // silently dropped.
        if (UserInfoConstant.isCurrentLogin(context)) {
            boolean isLoggedIn = DemoHelper.getInstance().isLoggedIn();
            boolean isConnected = EMClient.getInstance().isConnected();
            // Both checks must hold. For example, a client that is logged in but disconnected
            // still gets the dialog and no chat screen.
            if (isLoggedIn && isConnected) {
                isSuccess = true;
            } else {

                SweetAlertDialog dialog = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE);
                dialog.setTitleText("服务器连接异常")
                        .setContentText("请重新登录")
                        .setConfirmText("确定")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();

                                // Uses the launcher's context, so the login screen opens from
                                // wherever the chat was requested.
                                Intent intent = new Intent(context, LoginActivity.class);
                                context.startActivity(intent);
                            }
                        })
                        .show();
            }

        }

        // True only on the logged-in and connected path; every dialog path returns false.
        return isSuccess;
    }

    @Override
    protected int setLayoutResouceId() {
        return R.layout.em_activity_chat;
    }

    @Override
    protected void setContextS() {

        // Recorded here so other code can reach the open chat screen through the static field.
        activityInstance = ServerChatActivity.this;
    }

    @Override
    protected boolean needLoadingView() {
        return false;
    }

    @Override
    protected void initAllViews() {

    }

    @Override
    protected void initViewsListener() {

    }

    @Override
    protected void getAttribute(Intent intent) {

        toChatUsername = intent.getStringExtra("userId");
        // A fragment restored from saved state is reused; otherwise a new one is added.
        Fragment restored = getSupportFragmentManager().findFragmentById(R.id.container);
        // Only an EaseChatFragment found in the container counts as restored; anything else leads
        // to adding a new ChatFragment.
        if (restored instanceof EaseChatFragment) {
            chatFragment = (EaseChatFragment) restored;
        } else {
            chatFragment = new ChatFragment();
            //传入参数
            chatFragment.setArguments(intent.getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.container, chatFragment).commit();
        }

    }

    public void getIntentAndBundleData(Intent intent) {
        // Reads the same "userId" key as getAttribute, but through the extras bundle.
        toChatUsername = intent.getExtras().getString("userId");
    }

    @Override
    protected void beforeSetContentView() {

    }

    @Override
    protected void setWithSavedInstanceState(Bundle savedInstanceState) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static reference so it does not keep pointing at a destroyed screen.
        activityInstance = null;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // make sure only one chat activity is opened
        String username = intent.getStringExtra("userId");
        // With the same target, the intent goes to the normal handling. With a different one, for
        // example chatting with "A" and receiving an intent for "B", this screen finishes and a
        // new one starts for "B".
        if (toChatUsername.equals(username))
            super.onNewIntent(intent);
        else {
            finish();
            startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
        // Back is first handed to the chat fragment.
        chatFragment.onBackPressed();
        // When this is the only activity in its task, HomeActivity is started as well.
        if (EasyUtils.isSingleActivity(this)) {
            Intent intent = new Intent(this, HomeActivity.class);
            startActivity(intent);
        }
    }

    public String getToChatUsername() {
        return toChatUsername;
    }

}
