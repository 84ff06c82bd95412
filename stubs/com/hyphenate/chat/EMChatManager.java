// Stand-in for the Hyphenate chat SDK's com.hyphenate.chat.EMChatManager: each account's local conversations on this
// device, sending through the in-process chat server (EMClient) and the message listeners.
package com.hyphenate.chat;

import com.hyphenate.EMMessageListener;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
    private final Map<String, Map<String, EMConversation>> stores = new HashMap<>();
    /** conversations removed from the list with their messages kept: they come back with the next message */
    private final Map<String, EMConversation> kept = new HashMap<>();
    private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<>();

    EMChatManager() {
    }

    private Map<String, EMConversation> store() {
        String user = EMClient.getInstance().getCurrentUser();
        if (user == null) return new LinkedHashMap<>();
        Map<String, EMConversation> s = stores.get(user);
        if (s == null) stores.put(user, s = Collections.synchronizedMap(new LinkedHashMap<String, EMConversation>()));
        return s;
    }

    private EMConversation open(String id) {
        Map<String, EMConversation> s = store();
        EMConversation c = s.get(id);
        if (c == null) {
            c = kept.remove(EMClient.getInstance().getCurrentUser() + "/" + id);
            s.put(id, c != null ? c : (c = new EMConversation(id)));
        }
        return c;
    }

    public void addMessageListener(EMMessageListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    public Map<String, EMConversation> getAllConversations() {
        return store();
    }

    /** null when there is no conversation with that id */
    public EMConversation getConversation(String id) {
        return store().get(id);
    }

    public boolean deleteConversation(String id, boolean deleteMessages) {
        EMConversation c = store().remove(id);
        if (c != null && !deleteMessages) kept.put(EMClient.getInstance().getCurrentUser() + "/" + id, c);
        return c != null;
    }

    public int getUnreadMessageCount() {
        int n = 0;
        for (EMConversation c : store().values()) n += c.getUnreadMsgCount();
        return n;
    }

    /** Sends as the logged-in account; without a login the message fails and is not stored. */
    public void sendMessage(EMMessage message) {
        EMClient client = EMClient.getInstance();
        if (!client.isConnected()) {
            message.status = EMMessage.Status.FAIL;
            return;
        }
        message.setFrom(client.getCurrentUser());
        message.status = EMMessage.Status.SUCCESS;
        open(message.getTo()).messages.add(message);
        EMClient.serverDeliver(message);
    }

    /** A message the server hands to the logged-in account. */
    void receive(EMMessage message) {
        EMMessage m = message.received();
        open(m.getFrom()).messages.add(m);
        // Listeners run synchronously on the delivering thread, whereas the Hyphenate SDK calls
        // them from its own background thread.
        for (EMMessageListener l : listeners) l.onMessageReceived(Collections.singletonList(m));
    }
}
