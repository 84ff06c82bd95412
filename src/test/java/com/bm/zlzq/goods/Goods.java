/*
 * Test set-up for the goods area. A single static counter gives each call a fresh mobile suffix or
 * category id, so data added by earlier tests in the same run never clashes with new data. Both
 * helpers write straight into TestServer's store.
 */
package com.bm.zlzq.goods;

import com.bm.zlzq.TestServer;
import com.bm.zlzq.backend.Store;
import com.google.gson.JsonObject;


/** Test set-up for the goods area: the server, a signed-in fresh user, goods in a fresh category. */
final class Goods {

    /**
     * Shared by session and category and never reset, so ids keep rising across tests in one JVM.
     */
    private static int next = 9900;

    private Goods() {
    }

    /** Starts the server, binds UserInfoConstant's cached prefs to this test's application; signs in a fresh user (true). */
    static String session(boolean signIn) {
        // Runs even when signIn is true, so the server is started before any user is inserted.
        TestServer.signIn(null);
        if (!signIn) return null;
        JsonObject u = new JsonObject();
        // For example, the first call in a run gives "1379900".
        u.addProperty("mobile", "137" + next++);
        // The id comes from the store's insert, not from the counter.
        String id = Store.str(TestServer.store().insert("users", u), "id");
        TestServer.signIn(id);
        return id;
    }

    /** A fresh sub-category of 益智玩具 holding n rent goods: good i has monthly price 10+i, count (7i mod n), age "3-6" for odd i. */
    static String category(int n) {
        String cat = String.valueOf(next++);
        JsonObject c = new JsonObject();
        c.addProperty("id", cat);
        // Parent id "1" is why GoodsListTest finds goods when it queries category "1".
        c.addProperty("parentid", "1");
        c.addProperty("name", "分类" + cat);
        TestServer.store().insert("categories", c);
        for (int i = 0; i < n; i++) {
            JsonObject g = new JsonObject();
            g.addProperty("name", "玩具" + cat + "-" + i);
            g.addProperty("Price", "5.00");
            // oldPrice runs from 10 to 9 + n, which gives 10 to 21 for n = 12; Price is the same
            // for every good.
            g.addProperty("oldPrice", String.valueOf(10 + i));
            // For n = 12 the counts are 0, 7, 2, 9, 4, 11, 6, 1, 8, 3, 10, 5. Because 7 and 12
            // share no factor, every count from 0 to 11 appears once, and the good with count 11
            // is i = 5.
            g.addProperty("count", String.valueOf(7 * i % n));
            g.addProperty("type", "1");
            g.addProperty("lease", "1");
            g.addProperty("type_id", cat);
            // Odd i get "3-6", so n = 12 gives six such goods.
            g.addProperty("age", i % 2 == 1 ? "3-6" : "0-1");
            g.addProperty("path", "/zlzq_upload/goods1.png");
            g.addProperty("collect", "0");
            TestServer.store().insert("goods", g);
        }
        return cat;
    }
}
