// Stand-in for the Hyphenate chat SDK's com.hyphenate.chat.EMClient: an in-process chat service. It keeps the accounts
// (createAccount), the log-in of this device, and holds messages for accounts that are not logged in here until they
// log in. Stand-in hook: serverDeliver(message) is the chat server handing over a message, as from customer service.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMError;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EMClient {
    private static final EMClient instance = new EMClient();
    private final Map<String, String> accounts = new HashMap<>();
    private final Map<String, List<EMMessage>> offline = new HashMap<>();
    private final EMChatManager chatManager = new EMChatManager();
    private String currentUser;

    public static EMClient getInstance() {
        return instance;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public synchronized void createAccount(String username, String password) throws HyphenateException {
        if (username == null || username.isEmpty() || password == null || password.isEmpty()) {
            throw new HyphenateException(EMError.USER_ILLEGAL_ARGUMENT, "illegal user name or password");
        }
        if (accounts.containsKey(username)) {
            throw new HyphenateException(EMError.USER_ALREADY_EXIST, "user already exist");
        }
        accounts.put(username, password);
    }

    /**
     * Login here runs synchronously, calls the callback on the caller's thread, and then delivers
     * held messages. In the Hyphenate SDK, login is asynchronous.
     */
    public void login(String username, String password, EMCallBack callback) {
        List<EMMessage> waiting;
        synchronized (this) {
            String stored = accounts.get(username);
            if (stored == null || !stored.equals(password)) {
                int code = stored == null ? EMError.USER_NOT_FOUND : EMError.USER_AUTHENTICATION_FAILED;
                if (callback != null) callback.onError(code, "login failed");
                return;
            }
            currentUser = username;
            waiting = offline.remove(username);
        }
        if (callback != null) callback.onSuccess();
        if (waiting != null) {
            for (EMMessage m : waiting) chatManager.receive(m);
        }
    }

    /**
     * This stub ignores unbindToken and calls the callback at once, unlike the Hyphenate SDK,
     * which logs out asynchronously.
     */
    public void logout(boolean unbindToken, EMCallBack callback) {
        synchronized (this) {
            currentUser = null;
        }
        if (callback != null) callback.onSuccess();
    }

    public synchronized boolean isLoggedInBefore() {
        return currentUser != null;
    }

    /**
     * This is true exactly when someone is logged in, with no network involved, unlike the
     * Hyphenate SDK, which reports the live server connection.
     */
    public synchronized boolean isConnected() {
        return currentUser != null;
    }

    public synchronized String getCurrentUser() {
        return currentUser;
    }

    /**
     * The chat server hands a message (from getFrom() to getTo()) over: at once when its receiver is logged in on this
     * device, else when the receiver logs in. E.g. customer service:
     * m = EMMessage.createTxtSendMessage("您好", user); m.setFrom("88888888"); EMClient.serverDeliver(m);
     */
    public static void serverDeliver(EMMessage message) {
        synchronized (instance) {
            if (!message.getTo().equals(instance.currentUser)) {
                List<EMMessage> box = instance.offline.get(message.getTo());
                if (box == null) instance.offline.put(message.getTo(), box = new ArrayList<>());
                box.add(message);
                return;
            }
        }
        instance.chatManager.receive(message);
    }
}
