/*
 * Test helpers shared by the market tests. They sign a user in to the test server and give direct
 * access to the rows it stores. They send one API request as a chosen user and block until its
 * callback has fired. They publish a post or insert a goods record with fixed field values. They
 * also lay out a `RecyclerView` and search a view tree by text, so tests can reach rows and dialog
 * buttons. `call` signs in before each request, so consecutive calls can act as different users.
 */
package com.bm.zlzq.used;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bm.zlzq.Http.APICallback;
import com.bm.zlzq.Http.APIResponse;
import com.bm.zlzq.TestServer;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.ArrayList;
import java.util.function.Consumer;

/** Test set-up for the market: the server, a signed-in user, views found by their text. */
public final class UsedTests {

    /**
     * Only static helpers; never instantiated.
     */
    private UsedTests() {
    }

    /** Starts the server and signs in as the user (prefs of UserInfoConstant are cached statically). */
    public static void as(String userId) {
        TestServer.signIn(userId);
    }

    /**
     * Returns the stored row itself. Tests change balances on it with `addProperty` and later read
     * changes the server made from the same object.
     */
    public static JsonObject row(String table, String id) {
        return TestServer.store().find(table, "id", id);
    }

    /** Lays the list out 480 px wide and height px tall, so that its rows within that height have views. */
    public static void layout(RecyclerView list, int height) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, height);
    }

    /** The first row's view id of the screen's list once it has loaded. */
    public static View firstRow(Activity screen, int listId, int id) {
        // Waits until the adapter exists and has at least one item. It then lays the list out 2000
        // px tall so that position 0 has a view holder, and returns the child with the given id.
        final RecyclerView list = screen.findViewById(listId);
        TestServer.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0, 10000);
        layout(list, 2000);
        return list.findViewHolderForAdapterPosition(0).itemView.findViewById(id);
    }

    /** The first TextView under root whose text contains part, or null. */
    public static TextView text(View root, String part) {
        // A depth-first, pre-order search: a `TextView` is tested before its siblings' subtrees,
        // and the first match found is returned.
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
        // Signing in first makes the request go out as `userId`. This is why consecutive calls in
        // one test can act as buyer and seller.
        as(userId);
        Answer a = new Answer();
        request.accept(a);
        // Blocks until one of the callbacks has run, with the 10000 limit passed to
        // `TestServer.await`.
        TestServer.await(() -> a.done, 10000);
        return a;
    }

    /**
     * Publishes a post of the user in category type as the publish page sends it: 4 + 2 photos, the quality as its
     * QulityEditText gives it ("9成新"), no video, the default address; returns the answer (data.id the post's id).
     */
    public static Answer publish(String userId, String type, String transactionType, String newPrice, String oldPrice) {
        ArrayList<com.bm.zlzq.used.used.bean.ImageFolderBean> photos = new ArrayList<>();
        try {
            // One temporary file backs all four entries. An `IOException` is rethrown unchecked so
            // that callers need no `throws`.
            File photo = File.createTempFile("used", ".png");
            java.nio.file.Files.write(photo.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
            for (int i = 0; i < 4; i++) {
                com.bm.zlzq.used.used.bean.ImageFolderBean b = new com.bm.zlzq.used.used.bean.ImageFolderBean();
                b.file = photo;
                photos.add(b);
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        // The user's address is the first row of `addresses` with their `user_id`. An empty string
        // is sent when there is none.
        JsonObject address = TestServer.store().find("addresses", "user_id", userId);
        // All four photos go as the home pictures and the first two as the banner pictures. An
        // empty `ArrayList<File>` is passed for the last argument.
        return call(userId, a -> com.bm.zlzq.Http.WebServiceAPI.getInstance().publishGoods(a, org.robolectric.RuntimeEnvironment.getApplication(),
                "闲置" + type, "乐高", "九成新", "9成新", newPrice, oldPrice, type, "[]", transactionType, "0", "117.18", "34.26", "徐州市",
                photos, photos.subList(0, 2), address == null ? "" : address.get("id").getAsString(), 0, "", "0", "1", "", new ArrayList<File>()));
    }

    /** A second-hand goods record of the user, on sale. */
    public static String goods(String userId, String type, String exchangeType, String price, String bond) {
        JsonObject g = new JsonObject();
        // Fixed field values for a goods record. `exchange_type` is the JSON list of wanted
        // categories, `bond` is the deposit a swap holds, and `status` "0" is the value the order
        // test sees change to "2".
        for (String[] kv : new String[][]{{"user_id", userId}, {"title", "测试宝贝" + type}, {"commodity_type", type}, {"exchange_type", exchangeType},
                {"new_price", price}, {"bond", bond}, {"status", "0"}, {"transaction_type", "3"}, {"quality", "9"}, {"create_time", "1"},
                {"expenses", "0.00"}, {"online", "1"}, {"cityline", "0"}, {"brand", "乐高"}, {"describe", "九成新"}, {"city", "徐州市"}, {"video", ""},
                {"old_price", "300.00"}, {"image", "[\"/zlzq_upload/used1.png\"]"}, {"detail_image", "[\"/zlzq_upload/used1.png\"]"},
                {"imgThu", "[\"/zlzq_upload/used1.png\"]"}}) {
            g.addProperty(kv[0], kv[1]);
        }
        // Returns the id the store generated for the inserted row.
        return TestServer.store().insert("used_goods", g).get("id").getAsString();
    }
}
