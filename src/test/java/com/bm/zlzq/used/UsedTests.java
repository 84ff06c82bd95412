package com.bm.zlzq.used;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bm.zlzq.Http.APICallback;
import com.bm.zlzq.Http.APIResponse;
import com.bm.zlzq.TestServer;
import com.google.gson.JsonObject;

import java.util.function.Consumer;

/** Test set-up for the market: the server, a signed-in user, views found by their text. */
public final class UsedTests {

    private UsedTests() {
    }

    /** Starts the server and signs in as the user (prefs of UserInfoConstant are cached statically). */
    public static void as(String userId) {
        TestServer.signIn(userId);
    }

    public static JsonObject row(String table, String id) {
        return TestServer.store().find(table, "id", id);
    }

    /** The first TextView under root whose text contains part, or null. */
    public static TextView text(View root, String part) {
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(part)) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView t = text(((ViewGroup) root).getChildAt(i), part);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** Records the answer of one request. */
    public static class Answer implements APICallback.OnResposeListener {
        public APIResponse response;
        public String error;
        boolean done;

        public void OnSuccessData(APIResponse r, Integer t) { response = r; done = true; }
        public void OnErrorData(String e, Integer t) { error = e; done = true; }
        public void OnFailureData(String f, Integer t) { error = f; done = true; }
    }

    /** Sends one request as the user and waits for its answer. */
    public static Answer call(String userId, Consumer<Answer> request) {
        as(userId);
        Answer a = new Answer();
        request.accept(a);
        TestServer.await(() -> a.done, 10000);
        return a;
    }

    /** A second-hand goods record of the user, on sale. */
    public static String goods(String userId, String type, String exchangeType, String price, String bond) {
        JsonObject g = new JsonObject();
        for (String[] kv : new String[][]{{"user_id", userId}, {"title", "测试宝贝" + type}, {"commodity_type", type}, {"exchange_type", exchangeType},
                {"new_price", price}, {"bond", bond}, {"status", "0"}, {"transaction_type", "3"}, {"quality", "9"}, {"create_time", "1"},
                {"expenses", "0.00"}, {"online", "1"}, {"cityline", "0"}, {"brand", "乐高"}, {"describe", "九成新"}, {"city", "徐州市"}, {"video", ""},
                {"old_price", "300.00"}, {"image", "[\"/zlzq_upload/used1.png\"]"}, {"detail_image", "[\"/zlzq_upload/used1.png\"]"},
                {"imgThu", "[\"/zlzq_upload/used1.png\"]"}}) {
            g.addProperty(kv[0], kv[1]);
        }
        return TestServer.store().insert("used_goods", g).get("id").getAsString();
    }
}
