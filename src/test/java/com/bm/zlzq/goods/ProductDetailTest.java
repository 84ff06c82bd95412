/*
 * Tests the product detail screen for a rent good and a sale good. open() builds
 * QuPinDetailActivity with either an "access" or a "flag" extra and waits until the specification
 * radio buttons exist, which shows that the detail has loaded. The tests choose a specification,
 * add to the cart and read the cart and collection rows straight from TestServer's store.
 * covered() checks that the name is not painted over by a later view.
 */
package com.bm.zlzq.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bm.zlzq.R;
import com.bm.zlzq.TestServer;
import com.bm.zlzq.backend.Store;
import com.bm.zlzq.commodity.QuPinDetailActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProductDetailTest {

    /**
     * The key parameter lets one helper open the screen with either an "access" or a "flag" extra.
     */
    private static QuPinDetailActivity open(String key, int access, String id) {
        QuPinDetailActivity a = Robolectric.buildActivity(QuPinDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                QuPinDetailActivity.class).putExtra(key, access).putExtra("id", id)).setup().get();
        TestServer.await(() -> ((RadioGroup) a.findViewById(R.id.detail_specs)).getChildCount() > 0, 10000);
        return a;
    }

    private static String text(QuPinDetailActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Whether a shown view drawn over v (a later sibling of v or of a parent) paints a background or text there. */
    private static boolean covered(View v) {
        Rect at = new Rect(), over = new Rect();
        v.getGlobalVisibleRect(at);
        // Walks up through the parents. At each level it checks the siblings after c in child
        // order, because those are drawn on top of c.
        for (View c = v; c.getParent() instanceof ViewGroup; c = (View) c.getParent()) {
            ViewGroup p = (ViewGroup) c.getParent();
            for (int i = p.indexOfChild(c) + 1; i < p.getChildCount(); i++) {
                View o = p.getChildAt(i);
                // getGlobalVisibleRect returns false for a view with no visible area, so such
                // views are skipped.
                if (o.isShown() && o.getGlobalVisibleRect(over) && Rect.intersects(at, over)
                        && (o.getBackground() != null || o instanceof TextView && ((TextView) o).length() > 0)) return true;
            }
        }
        return false;
    }

    private static List<JsonObject> cart(String uid) {
        return TestServer.store().where("cart", "user_id", uid);
    }

    @Test
    public void rentWithASpecificationAddToCartTwiceAndCollect() {
        String uid = Goods.session(true);
        QuPinDetailActivity a = open("access", 1, "1");
        assertEquals("乐高城市消防局", text(a, R.id.detail_name));
        assertFalse(covered(a.findViewById(R.id.detail_name)));
        assertEquals("租用", text(a, R.id.tv_content));
        a.findViewById(R.id.detail_add_car).performClick();
        // Adding to the cart before a specification is chosen is refused with a toast.
        assertEquals("请选择规格", ShadowToast.getTextOfLatestToast());
        ((RadioGroup) a.findViewById(R.id.detail_specs)).check(2);
        assertEquals("¥59.00/月  押金¥300.00", text(a, R.id.detail_price));
        a.findViewById(R.id.detail_add_car).performClick();
        TestServer.await(() -> "已加入购物车".equals(ShadowToast.getTextOfLatestToast()), 10000);
        // A rent row stores the specification name, type "1", the monthly price in priceOne and
        // the deposit in priceTwo.
        JsonObject row = cart(uid).get(0);
        assertEquals("豪华版", Store.str(row, "specs"));
        assertEquals("1", Store.str(row, "type"));
        assertEquals("59.00", Store.str(row, "priceOne"));
        assertEquals("300.00", Store.str(row, "priceTwo"));
        // A second add of the same good and specification raises count to 2 on the existing row
        // instead of adding a new row.
        a.findViewById(R.id.detail_add_car).performClick();
        TestServer.await(() -> "2".equals(Store.str(cart(uid).get(0), "count")), 10000);
        assertEquals(1, cart(uid).size());

        // Collecting toggles: the first click stores a row for good "1", and the second click
        // removes it.
        a.findViewById(R.id.detail_collect).performClick();
        TestServer.await(() -> "已收藏".equals(text(a, R.id.detail_collect)), 10000);
        assertEquals("1", Store.str(TestServer.store().find("collections", "user_id", uid), "goods_id"));
        a.findViewById(R.id.detail_collect).performClick();
        TestServer.await(() -> "收藏".equals(text(a, R.id.detail_collect)), 10000);
        assertNull(TestServer.store().find("collections", "user_id", uid));
    }

    @Test
    public void buyFromTheHistoryFlagPutsASaleRowInTheCart() {
        String uid = Goods.session(true);
        // Opened with flag 0 instead of access, good "3" shows as a purchase.
        QuPinDetailActivity a = open("flag", 0, "3");
        assertEquals("购买", text(a, R.id.tv_content));
        assertEquals("¥129.00", text(a, R.id.detail_price));
        ((RadioGroup) a.findViewById(R.id.detail_specs)).check(1);
        a.findViewById(R.id.detail_add_car).performClick();
        TestServer.await(() -> cart(uid).size() == 1, 10000);
        // A sale row has type "0" and keeps the sale price in priceTwo.
        assertEquals("0", Store.str(cart(uid).get(0), "type"));
        assertEquals("129.00", Store.str(cart(uid).get(0), "priceTwo"));
    }
}
