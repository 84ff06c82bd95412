/*
 * Covers returning rented toys and renewing a lease under Robolectric against the TestServer
 * store. The return flow picks both lines of an order, fills the return page and publishes it. It
 * then walks the return record through 待揽件, 确认发货 and 已退租, changing the store directly where no
 * screen does. The renewal flow builds the bean the renewal page expects, adds a month, and pays
 * first unpaid and then paid.
 */
package com.bm.zlzq.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.bm.zlzq.R;
import com.bm.zlzq.TestServer;
import com.bm.zlzq.backend.Store;
import com.bm.zlzq.my.refundapplication.ReturnOrderActivity2;
import com.bm.zlzq.newversion.bean.myorder.MyOrderNewBean;
import com.bm.zlzq.newversion.ui.activity.ApplicationForRefundOfRentActivity;
import com.bm.zlzq.newversion.ui.activity.ConfirmTheRenewalActivity;
import com.bm.zlzq.newversion.ui.activity.LeaseDetailsActivity;
import com.bm.zlzq.used.used.utils.AppUtils;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp") // the rows tapped below lie within the screen
public class ReturnRenewalTest {

    /** Return rented toys: choose all, courier, time and reason; the return waits for pickup, the user ships it; a returned one shows its details. */
    @Test
    public void returnRentedToys() {
        String uid = Cart.user(false);
        // One order in status 3 with two lines: the return list shows four rows for it.
        JsonObject order = Cart.order(uid, "3", "9401", "9402");
        ApplicationForRefundOfRentActivity a = Robolectric.buildActivity(ApplicationForRefundOfRentActivity.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.mRecyclerView);
        TestServer.await(() -> rv.getAdapter().getItemCount() == 4, 5000);
        ((CheckBox) a.findViewById(R.id.mCheckAll)).setChecked(true);
        a.findViewById(R.id.mRefuntTotalCount).performClick();
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ReturnOrderActivity2.class.getName(), i.getComponent().getClassName());
        // Choosing all and submitting passes both order lines to the return page.
        assertEquals(2, ((List<?>) i.getSerializableExtra("list")).size());

        ReturnOrderActivity2 r = Robolectric.buildActivity(ReturnOrderActivity2.class, i).setup().get();
        TextView name = r.findViewById(R.id.activity_return_order_user_name);
        // Waits for the user's name from the loaded address before filling the page.
        TestServer.await(() -> name.getText().toString().contains("测试"), 5000);
        TextView time = r.findViewById(R.id.activity_return_order_choiced_appointment_time);
        time.setText("2026-12-20 10:00");
        time.setTag("2026-12-20 10:00"); // as the time picker leaves it
        // This choice sets the reason, which is stored as 到期.
        r.findViewById(R.id.activity_return_order_group_expire).performClick();
        r.findViewById(R.id.activity_return_order_publish).performClick();
        TestServer.await(r::isFinishing, 5000);

        // Publishing stores a return record in status 3 (待揽件) with the reason and money shown. The
        // first order line moves to status 2.
        JsonObject back = TestServer.store().find("back_orders", "user_id", uid);
        assertEquals("3", Store.str(back, "status"));
        assertEquals("到期", Store.str(back, "reason"));
        assertEquals("400.0", Store.str(back, "backMoney"));
        assertEquals("2", Store.str(order.getAsJsonArray("orderinfoList").get(0).getAsJsonObject(), "status"));

        // 待揽件: the user ships it (-> 待确认); once returned (已退租), its details
        a.findViewById(R.id.refund_rent_to_send_the_goods).performClick();
        TestServer.await(() -> rv.getAdapter().getItemCount() == 4, 5000);
        Cart.layout(rv);
        // Shipping it moves the return to 4 (待确认); the record is then set to 6 directly, since no
        // screen marks a return as received.
        TestServer.tap(rv.findViewWithTag("确认发货"));
        Cart.confirm();
        TestServer.await(() -> "4".equals(Store.str(back, "status")), 5000);
        back.addProperty("status", "6");
        a.findViewById(R.id.refund_rent_has_been_of).performClick();
        TestServer.await(() -> rv.getAdapter().getItemCount() == 4, 5000);
        Cart.layout(rv);
        // Details show the return's order number once loaded.
        TestServer.tap(rv.findViewWithTag("查看详情"));
        Intent d = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        LeaseDetailsActivity details = Robolectric.buildActivity(LeaseDetailsActivity.class, d).setup().get();
        TextView num = details.findViewById(R.id.mLeaseOrderNum);
        TestServer.await(() -> num.getText().toString().contains(Store.str(back, "ordernum")), 5000);
    }

    /** Renew a rented toy for one more month: total 2 × 39; unpaid leaves the lease; paid adds the months. */
    @Test
    public void renewRentedToy() {
        String uid = Cart.user(false);
        JsonObject order = Cart.order(uid, "3", "9501");
        JsonObject line = order.getAsJsonArray("orderinfoList").get(0).getAsJsonObject();
        // Builds the chosen line as the order list would pass it in the "renewal" extra, with a
        // monthly rent of 39.00 and the line already checked.
        MyOrderNewBean b = new MyOrderNewBean();
        b.id = "9501";
        b.ordernum = Store.str(order, "ordernum");
        b.productName = "乐高城市消防局";
        b.price = b.rent = "39.00";
        b.count = "1";
        b.type = "1";
        b.isChecked = true;
        ArrayList<MyOrderNewBean> list = new ArrayList<>();
        list.add(b);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ConfirmTheRenewalActivity.class).putExtra("renewal", list);
        ConfirmTheRenewalActivity c = Robolectric.buildActivity(ConfirmTheRenewalActivity.class, i).setup().get();
        // One added month gives two months: 2 × 39.00 = ¥78.0.
        c.findViewById(R.id.confirm_renewal_add).performClick();
        assertEquals("¥78.0", ((TextView) c.findViewById(R.id.confim_total_price)).getText().toString());

        String[] result = new String[1];
        AppUtils.setPayListeners((code, ali) -> result[0] = ali);
        c.findViewById(R.id.confim_publish_btn).performClick();
        TestServer.await(() -> result[0] != null, 5000);
        assertEquals("6001", result[0]);
        // Unpaid: the renewal is stored with status 0 and the lease stays at 1 month.
        assertEquals("0", Store.str(TestServer.store().find("renewals", "user_id", uid), "status"));
        assertEquals("1", Store.str(line, "lease"));

        try {
            // The paid switch is static, so it is turned back off in finally to keep other tests
            // unpaid.
            PayTask.setPaid(true);
            c.findViewById(R.id.confim_publish_btn).performClick();
            TestServer.await(c::isFinishing, 5000);
            // Paid: the lease goes from 1 to 3 months with the two months chosen, and days reads
            // 90.
            assertEquals("3", Store.str(line, "lease"));
            assertEquals("90", Store.str(line, "days"));
        } finally {
            PayTask.setPaid(false);
        }
    }
}
