/*
 * Stands in for part of the app's backend server (see BackendServer): the chat area's requests (the notice list of
 * the message centre, the chosen city), and the chat accounts the server keeps for its users on the chat service.
 */
package com.bm.zlzq.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.bm.zlzq.backend.Store.str;

class ChatApi {

    static void register(BackendServer s) {
        for (JsonObject u : BackendServer.store().where("users", null, null)) account(str(u, "id"));
        // 通知：当前用户的和发给所有人的（user_id 为 "0"），新的在前，按日期分组
        s.on("message", r -> {
            String me = str(r.user(), "id");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject m : r.store.where("messages", null, null)) {
                if (str(m, "user_id").equals(me) || str(m, "user_id").equals("0")) rows.add(m);
            }
            rows.sort((a, b) -> str(b, "create_time").compareTo(str(a, "create_time")));
            Map<String, JsonArray> days = new LinkedHashMap<>();
            for (JsonObject m : rows) {
                String day = str(m, "create_time").split(" ")[0];
                if (!days.containsKey(day)) days.put(day, new JsonArray());
                JsonObject c = new JsonObject();
                for (String k : new String[]{"id", "type", "content", "extrasparam"}) c.addProperty(k, str(m, k));
                days.get(day).add(c);
            }
            List<JsonObject> groups = new ArrayList<>();
            for (Map.Entry<String, JsonArray> e : days.entrySet()) {
                JsonObject g = new JsonObject();
                g.addProperty("createTime", e.getKey());
                g.add("contentList", e.getValue());
                groups.add(g);
            }
            return Store.list(groups);
        });
        s.on("setLocation", r -> {
            if (r.str("city").isEmpty()) throw new BackendServer.ApiException("请选择城市");
            r.user().addProperty("city", r.str("city"));
            return null;
        });
    }

    /** The user's account on the chat service (name = user id, the password the app logs in with). */
    static void account(String userId) {
        try {
            EMClient.getInstance().createAccount(userId, "123456");
        } catch (HyphenateException e) {
            // already there
        }
    }
}
