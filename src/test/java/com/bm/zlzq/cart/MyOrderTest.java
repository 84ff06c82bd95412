/*
 * Drives 我的订单 and the screens it opens: cancel, refund, delete, confirm receipt, review with a
 * photo, logistics, renewal and the tabs by status. Orders are created in the TestServer store
 * through Cart helpers, and each screen is opened with the intent the previous one started. Every
 * check reads the store or the list adapter. Status values used here are 0 unpaid, 1 paid, 2
 * shipped, 3 to review, 5 cancelled and 8 refunding.
 */
package com.bm.zlzq.cart;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.bm.zlzq.R;
import com.bm.zlzq.newversion.constant.RequestCode;
import com.bm.zlzq.TestServer;
import com.bm.zlzq.backend.Store;
import com.bm.zlzq.newversion.ui.activity.ApplyForRenewalActivity;
import com.bm.zlzq.newversion.ui.activity.BaskInASingleActivity2;
import com.bm.zlzq.newversion.ui.activity.LogisticsQueryActivity;
import com.bm.zlzq.newversion.ui.activity.MyOrderDetailsActivity;
import com.bm.zlzq.newversion.ui.activity.MyOrderActivity;
import com.bm.zlzq.newversion.ui.fragment.ShoppingCarFragment;
import com.bm.zlzq.shopcar.ConfirmOrderActivity;
import com.bm.zlzq.used.used.bean.ImageFolderBean;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyOrderTest {

    /**
     * Opens the order list on one tab and waits until the adapter holds the given number of rows;
     * each order makes three rows, so 3 means one order and 12 means four. The list is laid out
     * before it is returned so that findViewWithTag and findViewHolderForAdapterPosition can find
     * rows.
     */
    private static RecyclerView orders(String type, int rows) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), MyOrderActivity.class).putExtra("order_type", type);
        MyOrderActivity a = Robolectric.buildActivity(MyOrderActivity.class, i).setup().get();
        RecyclerView rv = a.findViewById(R.id.my_order_recyclerview);
        TestServer.await(() -> rv.getAdapter().getItemCount() == rows, 5000);
        Cart.layout(rv);
        return rv;
    }

    /** An order placed through the cart: a rented toy checked out and submitted (as CartTest does); the user's latest order. */
    private static JsonObject placed(String uid) {
        Cart.cart(uid, "1", 1, "39.00", "200.00", "1");
        ShoppingCarFragment f = Cart.show(new ShoppingCarFragment());
        RecyclerView rv = f.getView().findViewById(R.id.shoppingcar_recyclerview);
        // A single cart item shows as three adapter rows.
        TestServer.await(() -> rv.getAdapter().getItemCount() == 3, 5000);
        f.getView().findViewById(R.id.shoppingcar_checkall).performClick();
        f.getView().findViewById(R.id.shoppingcar_close_an_account).performClick();
        // Robolectric only records started activities, so each next screen is built by hand from
        // the recorded intent.
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ConfirmOrderActivity c = Robolectric.buildActivity(ConfirmOrderActivity.class, i).setup().get();
        // Submits only after the default address has been loaded into the confirm page.
        TestServer.await(() -> ((TextView) c.findViewById(R.id.confirm_order_address)).getText().toString().contains("中山路"), 5000);
        c.findViewById(R.id.confirm_order_submit).performClick();
        TestServer.await(c::isFinishing, 5000);
        // Drains the intent that submitting starts, so the test's later getNextStartedActivity
        // calls see only the intents the test itself causes.
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); // 我的订单
        List<JsonObject> orders = TestServer.store().where("orders", "user_id", uid);
        // The last matching store record is taken as the order just submitted.
        return orders.get(orders.size() - 1);
    }

    /**
     * Orders by state: cancel the unpaid one; confirm receipt of the shipped one (placed through the cart), then review it
     * with a photo; its logistics; to review, it shows the rented toy's days left and opens its renewal.
     */
    @Test
    public void cancelConfirmReviewAndLogistics() throws Exception {
        String uid = Cart.user(false);
        JsonObject unpaid = Cart.order(uid, "0", "9301");
        JsonObject shipped = placed(uid);
        // The JSON object is the store's own record, so fields set here change what the server
        // answers. The server's later writes also show up in it, which the waits below rely on.
        shipped.addProperty("status", "2"); // 商家发货
        shipped.addProperty("company", "SF");
        shipped.addProperty("waybillnum", "SF0000000001");

        // one order: head, line, foot
        orders("0", 3).findViewWithTag("取消订单").performClick();
        Cart.confirm();
        // Cancelling moves the unpaid order to status 5.
        TestServer.await(() -> "5".equals(Store.str(unpaid, "status")), 5000);

        RecyclerView rv = orders("2", 3);
        rv.findViewWithTag("查看物流").performClick();
        Intent li = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LogisticsQueryActivity.class.getName(), li.getComponent().getClassName());
        RecyclerView track = Robolectric.buildActivity(LogisticsQueryActivity.class, li).setup().get().findViewById(R.id.logistics_query_recyclerview);
        // The logistics screen loads three tracking rows for the waybill.
        TestServer.await(() -> track.getAdapter().getItemCount() == 3, 5000);

        Cart.layout(rv); // laid out again by its window meanwhile
        rv.findViewWithTag("确认收货").performClick();
        Cart.confirm();
        // Confirming receipt moves the order to 3; a second dialog then offers 去晒单, and confirming
        // it opens the review page.
        TestServer.await(() -> "3".equals(Store.str(shipped, "status")), 5000);
        Cart.confirm(); // "去晒单"
        Intent bi = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BaskInASingleActivity2.class.getName(), bi.getComponent().getClassName());

        BaskInASingleActivity2 b = Robolectric.buildActivity(BaskInASingleActivity2.class, bi).setup().get();
        // A tiny temporary file stands in for the photo; only its path is handed to the page.
        File photo = File.createTempFile("review", ".jpg");
        try (FileOutputStream o = new FileOutputStream(photo)) {
            o.write(new byte[]{1, 2, 3});
        }
        ImageFolderBean img = new ImageFolderBean();
        img.path = img.thumbnailsPath = photo.getAbsolutePath();
        ArrayList<ImageFolderBean> list = new ArrayList<>();
        list.add(img);
        // onActivityResult is called through reflection, with the picker's request code and a
        // "list" extra of ImageFolderBean, as the image picker would return it.
        Method m = BaskInASingleActivity2.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
        m.setAccessible(true);
        m.invoke(b, RequestCode.PICTURE_CODE, Activity.RESULT_OK, new Intent().putExtra("list", list));
        ((EditText) b.findViewById(R.id.evaluate)).setText("孩子很喜欢");
        b.findViewById(R.id.publish_order).performClick();
        TestServer.await(() -> !TestServer.store().where("comments", "order_id", Store.str(shipped, "id")).isEmpty(), 5000);
        JsonObject c = TestServer.store().find("comments", "order_id", Store.str(shipped, "id"));
        assertEquals("孩子很喜欢", Store.str(c, "content"));
        assertEquals(1, c.getAsJsonArray("images").size());

        // The reviewed order now lists under tab "3", and row 1 is its goods line, showing the
        // rented toy's days left.
        RecyclerView toReview = orders("3", 3);
        TextView days = toReview.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.my_order_goods_type);
        assertEquals("剩余天数：30天", days.getText().toString());
        toReview.findViewWithTag("续租").performClick();
        assertEquals(ApplyForRenewalActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    /** 我的订单 opened on 全部 lists every order; each status tab, tapped, lists that status's order only. */
    @Test
    public void eachTabListsItsStatusOrders() {
        String uid = Cart.user(false);
        int[] tabs = {R.id.my_order_obligation, R.id.my_order_send_goods, R.id.my_order_take_goods, R.id.my_order_evaluate};
        String[] nums = new String[tabs.length];
        // Creates one order per status 0 to 3, with ids "940" to "943", and keeps each order
        // number for the per-tab check.
        for (int s = 0; s < tabs.length; s++) nums[s] = Store.str(Cart.order(uid, String.valueOf(s), "94" + s), "ordernum");
        // An empty order type is the 全部 tab: four orders at three rows each gives 12 rows.
        RecyclerView rv = orders("", 12);
        MyOrderActivity a = (MyOrderActivity) rv.getContext();
        for (int s = 0; s < tabs.length; s++) {
            TestServer.tap(a.findViewById(tabs[s]));
            TestServer.await(() -> rv.getAdapter().getItemCount() == 3, 5000);
            Cart.layout(rv);
            TextView num = rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.my_order_order_num);
            assertEquals(nums[s], num.getText().toString());
        }
        // a tab with no orders keeps none of the last tab's
        TestServer.store().find("orders", "ordernum", nums[0]).addProperty("status", "5");
        TestServer.tap(a.findViewById(tabs[0]));
        TestServer.await(() -> rv.getAdapter().getItemCount() == 0, 5000);
        TestServer.tap(a.findViewById(R.id.my_order_all));
        TestServer.await(() -> rv.getAdapter().getItemCount() == 12, 5000);
    }

    /** A paid order is refunded (退款中), a cancelled one deleted; a row opens the order's details. */
    @Test
    public void refundDeleteAndDetails() {
        String uid = Cart.user(false);
        // One paid order and one cancelled order; the cancelled one is the only row tagged 删除订单 on
        // the 全部 tab.
        JsonObject paid = Cart.order(uid, "1", "9303");
        Cart.order(uid, "5", "9304");
        orders("1", 3).findViewWithTag("退款").performClick();
        Cart.confirm();
        // Refunding moves the paid order to 8 (退款中).
        TestServer.await(() -> "8".equals(Store.str(paid, "status")), 5000);

        RecyclerView rv = orders("", 6);
        rv.findViewWithTag("删除订单").performClick();
        Cart.confirm();
        // After the deletion only the paid order is left in the store.
        TestServer.await(() -> TestServer.store().where("orders", "user_id", uid).size() == 1, 5000);

        // Row 0 is the head of the remaining order; tapping it opens the details, which show its
        // order number.
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent di = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MyOrderDetailsActivity.class.getName(), di.getComponent().getClassName());
        MyOrderDetailsActivity d = Robolectric.buildActivity(MyOrderDetailsActivity.class, di).setup().get();
        assertEquals("订单号：" + Store.str(paid, "ordernum"), ((TextView) d.findViewById(R.id.my_order_details_ordernum)).getText().toString());
    }
}
