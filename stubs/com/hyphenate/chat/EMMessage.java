// Stand-in for the Hyphenate chat SDK's com.hyphenate.chat.EMMessage: one text message of the in-process chat service.
package com.hyphenate.chat;

import com.hyphenate.EMError;
import com.hyphenate.exceptions.HyphenateException;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class EMMessage {
    public enum Direct {SEND, RECEIVE}

    public enum Status {SUCCESS, FAIL, INPROGRESS, CREATE}

    public enum Type {TXT}

    private final String msgId = UUID.randomUUID().toString();
    private String from, to;
    private long msgTime = System.currentTimeMillis();
    private Direct direct = Direct.SEND;
    Status status = Status.CREATE;
    boolean unread;
    private final EMMessageBody body;
    private final Map<String, Object> attributes = new HashMap<>();

    private EMMessage(String to, EMMessageBody body) {
        this.to = to;
        this.body = body;
    }

    public static EMMessage createTxtSendMessage(String content, String username) {
        return new EMMessage(username, new EMTextMessageBody(content));
    }

    /** A copy as the receiving side stores it. */
    EMMessage received() {
        EMMessage m = new EMMessage(to, body);
        m.from = from;
        m.msgTime = msgTime;
        m.direct = Direct.RECEIVE;
        m.status = Status.SUCCESS;
        m.unread = true;
        m.attributes.putAll(attributes);
        return m;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }

    public Direct direct() {
        return direct;
    }

    public Status status() {
        return status;
    }

    public Type getType() {
        // This is always TXT in this stub, which has only text bodies, whereas the Hyphenate SDK
        // also has image, voice, location and other message types.
        return Type.TXT;
    }

    public EMMessageBody getBody() {
        return body;
    }

    public boolean isUnread() {
        return unread;
    }

    public void setAttribute(String key, String value) {
        attributes.put(key, value);
    }

    public void setAttribute(String key, JSONObject value) {
        attributes.put(key, value.toString());
    }

    public String getStringAttribute(String key, String defaultValue) {
        Object v = attributes.get(key);
        return v == null ? defaultValue : v.toString();
    }

    public JSONObject getJSONObjectAttribute(String key) throws HyphenateException {
        Object v = attributes.get(key);
        if (v == null) {
            throw new HyphenateException(EMError.MESSAGE_INVALID, "attribute " + key + " not found");
        }
        try {
            return new JSONObject(v.toString());
        } catch (JSONException e) {
            throw new HyphenateException(EMError.MESSAGE_INVALID, e.getMessage());
        }
    }
}
