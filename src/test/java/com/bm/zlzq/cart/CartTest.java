/*
 * Robolectric tests of the shopping cart fragment. Each test seeds a non-vip user, one rent row
 * and one buy row through Cart, shows ShoppingCarFragment and drives it. The first follows
 * select-all, check-out into ConfirmOrderActivity and submission, then checks the new order and
 * the emptied cart. The other two delete rows with the delete button or a row's swipe menu and
 * check which row is left. Adapter positions run header, rent rows, header, buy rows, so position
 * 1 is the rent row and 3 the buy row.
 */
package com.bm.zlzq.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bm.zlzq.R;
import com.bm.zlzq.TestServer;
import com.bm.zlzq.bean.ShopCarBean;
import com.bm.zlzq.backend.Store;
import com.bm.zlzq.newversion.ui.activity.MyOrderActivity;
import com.bm.zlzq.newversion.ui.fragment.ShoppingCarFragment;
import com.bm.zlzq.shopcar.ConfirmOrderActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CartTest {

    /** Cart: rent and buy sections, select all and its total, check out (one row per unit), submit; unpaid order waits for payment. */
    @Test
    public void selectAllCheckOutAndSubmit_orderLeftUnpaid() {
        String uid = Cart.user(false);
        // Rent row: two units at 39.00 a month with a 200.00 deposit. Buy row: one unit at 129.00.
        Cart.cart(uid, "1", 2, "39.00", "200.00", "1");
        Cart.cart(uid, "0", 1, "0", "129.00", "0");
        ShoppingCarFragment f = Cart.show(new ShoppingCarFragment());
        final RecyclerView rv = f.getView().findViewById(R.id.shoppingcar_recyclerview);
        // 2 headers, 1 rent row, 1 buy row
        TestServer.await(() -> rv.getAdapter().getItemCount() == 4, 5000);
        TestServer.awaitQuiet();

        f.getView().findViewById(R.id.shoppingcar_checkall).performClick();
        // 2 × (1 × 39 + 200) + 129
        assertEquals("¥607.0", ((TextView) f.getView().findViewById(R.id.shoppingcar_total_price)).getText().toString());

        f.getView().findViewById(R.id.shoppingcar_close_an_account).performClick();
        // Check-out starts ConfirmOrderActivity. The rent count of 2 becomes two list_zu entries,
        // one per unit, and list_mai holds the single buy unit.
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ConfirmOrderActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(2, ((List<?>) i.getSerializableExtra("list_zu")).size());
        assertEquals(1, ((List<?>) i.getSerializableExtra("list_mai")).size());

        ConfirmOrderActivity c = Robolectric.buildActivity(ConfirmOrderActivity.class, i).setup().get();
        TextView address = c.findViewById(R.id.confirm_order_address);
        TestServer.await(() -> address.getText().toString().contains("中山路"), 5000);
        TestServer.awaitQuiet();
        // new user: rent × 0.8 (newbie discount); + freight 15 (non-member): 2 × 39 × 0.8 + 400 + 129 + 15
        assertEquals("合计：¥606.4", ((TextView) c.findViewById(R.id.confirm_order_total)).getText().toString());
        c.findViewById(R.id.confirm_order_submit).performClick();
        TestServer.await(c::isFinishing, 5000);

        // Submitting leaves exactly one order in status "0" with three lines, one per unit, and
        // removes all of the user's cart rows.
        List<JsonObject> orders = TestServer.store().where("orders", "user_id", uid);
        assertEquals(1, orders.size());
        assertEquals("0", Store.str(orders.get(0), "status"));
        assertEquals(3, orders.get(0).getAsJsonArray("orderinfoList").size());
        assertTrue(TestServer.store().where("cart", "user_id", uid).isEmpty());
        // After submit, the order list is opened on order_type "0", the same status the new unpaid
        // order carries.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MyOrderActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("0", next.getStringExtra("order_type"));
    }

    /** The delete button deletes the checked items on the server, and only those. */
    @Test
    public void deleteRemovesTheCheckedItems() {
        String uid = Cart.user(false);
        Cart.cart(uid, "1", 1, "39.00", "200.00", "1");
        Cart.cart(uid, "0", 1, "0", "129.00", "0");
        ShoppingCarFragment f = Cart.show(new ShoppingCarFragment());
        RecyclerView rv = f.getView().findViewById(R.id.shoppingcar_recyclerview);
        TestServer.await(() -> rv.getAdapter().getItemCount() == 4, 5000);
        // Rows need a layout pass before findViewHolderForAdapterPosition can return the rent
        // row's holder at position 1.
        Cart.layout(rv);
        // Checks only the rent row, so the delete must leave the buy row, type "0", in the store.
        rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_shoppingcar_choice_style).performClick();
        f.getView().findViewById(R.id.shoppingcar_delete).performClick();
        TestServer.await(() -> TestServer.store().where("cart", "user_id", uid).size() == 1, 5000);
        assertEquals("0", Store.str(TestServer.store().where("cart", "user_id", uid).get(0), "type"));
    }

    /** A row's swipe menu deletes that row only: the buy row sits after the rent rows and both headers. */
    @Test
    public void swipeMenuDeletesItsOwnRow() {
        String uid = Cart.user(false);
        Cart.cart(uid, "1", 1, "39.00", "200.00", "1");
        Cart.cart(uid, "0", 1, "0", "129.00", "0");
        ShoppingCarFragment f = Cart.show(new ShoppingCarFragment());
        RecyclerView rv = f.getView().findViewById(R.id.shoppingcar_recyclerview);
        TestServer.await(() -> rv.getAdapter().getItemCount() == 4, 5000);
        Cart.layout(rv);
        // Position 3 is the buy row. Its last child holds the swipe menu, and that menu's first
        // child is the delete action, so only the rent row, type "1", should remain.
        ViewGroup row = (ViewGroup) rv.findViewHolderForAdapterPosition(3).itemView;
        ((ViewGroup) row.getChildAt(row.getChildCount() - 1)).getChildAt(0).performClick();
        TestServer.await(() -> TestServer.store().where("cart", "user_id", uid).size() == 1, 5000);
        assertEquals("1", Store.str(TestServer.store().where("cart", "user_id", uid).get(0), "type"));
    }
}
