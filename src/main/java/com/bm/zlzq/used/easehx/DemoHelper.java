/*
 * Singleton that wraps the chat client. init() stores the application context and registers a
 * listener that, for each received message, hands it to EMMessageUtils with this helper, then
 * sends one "newMessage" broadcast. The contact map is loaded lazily from UserDao and cached until
 * logout clears it. init() must run before any message arrives or getContactList() is called,
 * since both use appContext.
 */
package com.bm.zlzq.used.easehx;

import android.content.Context;
import android.content.Intent;

import com.bm.zlzq.used.easehx.db.UserDao;
import com.bm.zlzq.used.used.utils.EMMessageUtils;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.domain.EaseUser;

import java.util.List;
import java.util.Map;

/**
 * 环信聊天助手：登录状态、联系人，收到新消息时缓存发送人信息并广播 "newMessage"
 */
public class DemoHelper {
    private static DemoHelper instance;
    private Context appContext;
    private String currentUserName;
    private Map<String, EaseUser> contactList;
    private final DemoModel demoModel = new DemoModel();

    /**
     * Only onMessageReceived acts; every other callback is ignored.
     */
    private final EMMessageListener messageListener = new EMMessageListener() {
        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            for (EMMessage message : messages) {
                EMMessageUtils.getAttributeFromMessage(message, DemoHelper.this);
            }
            // One broadcast per batch rather than per message, so a batch of three messages sends
            // one broadcast.
            appContext.sendBroadcast(new Intent("newMessage"));
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {
        }

        @Override
        public void onMessageRead(List<EMMessage> messages) {
        }

        @Override
        public void onMessageDelivered(List<EMMessage> messages) {
        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {
        }
    };

    /**
     * synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized DemoHelper getInstance() {
        if (instance == null) instance = new DemoHelper();
        return instance;
    }

    /** 应用启动时调用 */
    public void init(Context context) {
        appContext = context.getApplicationContext();
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
    }

    public boolean isLoggedIn() {
        return EMClient.getInstance().isLoggedInBefore();
    }

    public void setCurrentUserName(String username) {
        currentUserName = username;
    }

    public void logout(boolean unbindDeviceToken, EMCallBack callback) {
        currentUserName = null;
        // Cleared so the next getContactList() rereads the database, for example after another
        // user logs in.
        contactList = null;
        EMClient.getInstance().logout(unbindDeviceToken, callback);
    }

    public void saveContact(EaseUser user) {
        // Goes into the cached map only and nothing is written to the database here; a username
        // already present is replaced.
        getContactList().put(user.getUsername(), user);
    }

    public Map<String, EaseUser> getContactList() {
        if (contactList == null) contactList = new UserDao(appContext).getContactList();
        return contactList;
    }

    public DemoModel getModel() {
        return demoModel;
    }

    /**
     * Only records the flag in the model.
     */
    public void notifyContactsSyncListener(boolean success) {
        demoModel.setContactSynced(success);
    }

    public static class DemoModel {
        private boolean contactSynced;

        public void setContactSynced(boolean synced) {
            contactSynced = synced;
        }
    }
}
