/*
 * Static set-up helpers for the cart tests. user inserts a user with a default address and signs
 * it in; cart and order insert rows for that user; show hosts a fragment; layout sizes a view so
 * RecyclerView rows get holders; confirm clicks a SweetAlertDialog's confirm button. Every row
 * goes into TestServer.store(), so user must run first to supply the uid the other inserts take.
 */
package com.bm.zlzq.cart;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.bm.zlzq.TestServer;
import com.bm.zlzq.backend.Store;
import com.bm.zlzq.constant.UserInfoConstant;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;


/** Test set-up for the cart area: a fresh signed-in user with a default address, cart rows and orders in the store. */
final class Cart {

    /**
     * Not meant to be instantiated; all members are static.
     */
    private Cart() {
    }

    /** Starts the server and signs in a fresh user (member of card 1 when vip); returns the user's id. */
    static String user(boolean vip) {
        Store st = TestServer.store();
        JsonObject u = new JsonObject();
        u.addProperty("nickname", "测试");
        u.addProperty("money", "100.00");
        u.addProperty("reward", "10.00");
        u.addProperty("isVip", vip);
        // A vip user gets vipcard_id "1", and others get an empty string.
        u.addProperty("vipcard_id", vip ? "1" : "");
        String id = Store.str(st.insert("users", u), "id");
        JsonObject a = new JsonObject();
        a.addProperty("user_id", id);
        a.addProperty("consignee", "测试");
        a.addProperty("mobile", "13700000000");
        a.addProperty("addressAll", "江苏省徐州市鼓楼区中山路1号");
        // status "1" marks this address as the user's default.
        a.addProperty("status", "1");
        st.insert("addresses", a);
        TestServer.signIn(id);
        // The vip flag is also saved in local storage under isvip, separate from the store row.
        UserInfoConstant.putBoolean("isvip", vip);
        return id;
    }

    /** A cart row: type "1" rent (priceOne a month, priceTwo deposit, lease 1 month) or "0" buy (priceTwo). */
    static JsonObject cart(String uid, String type, int count, String priceOne, String priceTwo, String viprights) {
        JsonObject c = new JsonObject();
        c.addProperty("user_id", uid);
        c.addProperty("productId", "1");
        c.addProperty("name", "玩具" + type);
        c.addProperty("type", type);
        c.addProperty("count", String.valueOf(count));
        // Rent rows lease one month and copy priceTwo into foregift; buy rows get "0" for both.
        // E.g. cart(uid, "1", 2, "39.00", "200.00", "1") is two units at 39.00 with a 200.00
        // foregift.
        c.addProperty("lease", "1".equals(type) ? "1" : "0");
        c.addProperty("priceOne", priceOne);
        c.addProperty("priceTwo", priceTwo);
        c.addProperty("foregift", "1".equals(type) ? priceTwo : "0");
        c.addProperty("viprights", viprights);
        return TestServer.store().insert("cart", c);
    }

    /** An order with status and one line per line id: a rented toy (39 a month, lease 1, deposit 200). */
    static JsonObject order(String uid, String status, String... lineIds) {
        JsonObject o = new JsonObject();
        o.addProperty("user_id", uid);
        // nanoTime gives each order a distinct ordernum within a run.
        o.addProperty("ordernum", "N" + System.nanoTime());
        o.addProperty("status", status);
        // 254.00 = 39 rent + 200 deposit + 15 expenses, which fits one line. The value is fixed
        // and does not grow with the number of lineIds.
        o.addProperty("price", "254.00");
        o.addProperty("expenses", "15.00");
        o.addProperty("payMode", "支付宝");
        o.addProperty("deliverMode", "0");
        o.addProperty("lease", "1");
        JsonArray lines = new JsonArray();
        // Each id becomes one identical rented line; passing no ids gives an empty orderinfoList.
        for (String id : lineIds) {
            JsonObject l = new JsonObject();
            l.addProperty("id", id);
            l.addProperty("productId", "1");
            l.addProperty("productName", "乐高城市消防局");
            l.addProperty("type", "1");
            l.addProperty("price", "39.00");
            l.addProperty("rent", "39.00");
            l.addProperty("foregift", "200.00");
            l.addProperty("count", "1");
            l.addProperty("lease", "1");
            l.addProperty("days", "30");
            l.addProperty("status", "1");
            lines.add(l);
        }
        o.add("orderinfoList", lines);
        return TestServer.store().insert("orders", o);
    }

    /** Taps the confirm button of the latest SweetAlertDialog (title, text, then cancel and confirm). */
    static void confirm() {
        // Keeps the last SweetAlertDialog in the shown list, so at least one must have been shown
        // for the lookups below to work.
        android.app.Dialog d = null;
        for (android.app.Dialog shown : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (shown instanceof com.hyphenate.easeui.widget.sweetalert.SweetAlertDialog) d = shown;
        }
        // Walks the dialog's fixed layout: the content root's first child, then its third child
        // (the button row after title and text), then the second button there, which is confirm.
        android.view.ViewGroup root = (android.view.ViewGroup) ((android.view.ViewGroup) d.findViewById(android.R.id.content)).getChildAt(0);
        ((android.view.ViewGroup) root.getChildAt(2)).getChildAt(1).performClick();
    }

    /** Lays the list out so its rows exist. */
    static void layout(android.view.View v) {
        // Measures at exactly 1080 × 4000 and lays out at that size, so a RecyclerView binds its
        // rows and findViewHolderForAdapterPosition can return them.
        v.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(4000, android.view.View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 4000);
    }

    /** The fragment shown (resumed) in a bare host activity. */
    static <T extends Fragment> T show(T f) {
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow adds the fragment at once, so its view exists when show returns.
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        return f;
    }
}
