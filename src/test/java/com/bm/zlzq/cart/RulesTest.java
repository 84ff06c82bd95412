/*
 * Checks the order total rule, the member-quota check at checkout, and how Alipay and WeChat
 * payment results reach the payer and the stored order. The total is computed by calling
 * ConfirmOrderActivity.total directly with lists of cart beans. The quota and payment checks use
 * the TestServer store and the static paid switches of the payment stubs, which are reset in
 * finally blocks.
 */
package com.bm.zlzq.cart;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.bm.zlzq.R;
import com.bm.zlzq.TestServer;
import com.bm.zlzq.backend.Store;
import com.bm.zlzq.bean.ShopCarBean;
import com.bm.zlzq.bean.ShopCarVipBean;
import com.bm.zlzq.newversion.callback.IPayCallBack;
import com.bm.zlzq.newversion.pay.AliPay;
import com.bm.zlzq.newversion.ui.activity.VipChoiceActivity;
import com.bm.zlzq.newversion.ui.fragment.ShoppingCarFragment;
import com.bm.zlzq.shopcar.ConfirmOrderActivity;
import com.bm.zlzq.used.used.utils.AppUtils;
import com.bm.zlzq.wxapi.WXPayEntryActivity;
import com.bm.zlzq.wxapi.WeiXinPay;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    /**
     * Cart bean with months leased and two prices. As the totals below use it, priceOne is the
     * monthly rent, and priceTwo is the deposit for a rental or the price for a purchase.
     */
    private static ShopCarBean bean(String lease, String priceOne, String priceTwo) {
        ShopCarBean b = new ShopCarBean();
        b.lease = lease;
        b.priceOne = priceOne;
        b.priceTwo = priceTwo;
        return b;
    }

    /** Rent × months (× newbie discount), coupons never below 0, deposits, purchases, member units free, freight once with rentals. */
    @Test
    public void orderTotals() {
        ShopCarVipBean vip = new ShopCarVipBean();
        vip.freight = "10";
        // rent 2 × 10 = 20 − coupon 30 → 0; deposit 100; buy 50 − 5; freight 10
        assertEquals(155f, ConfirmOrderActivity.total(Collections.singletonList(bean("2", "10", "100")), Collections.singletonList(bean("0", "0", "50")),
                Collections.singletonList(bean("1", "0", "0")), vip, "0", "0.8", 30, 5), 0.001);
        // new user: (3 × 10) × 0.8 + 100 + 10
        assertEquals(134f, ConfirmOrderActivity.total(Collections.singletonList(bean("3", "10", "100")), Collections.<ShopCarBean>emptyList(),
                Collections.<ShopCarBean>emptyList(), vip, "1", "0.8", 0, 0), 0.001);
        // purchases only: no freight
        assertEquals(50f, ConfirmOrderActivity.total(Collections.<ShopCarBean>emptyList(), Collections.singletonList(bean("0", "0", "50")),
                Collections.<ShopCarBean>emptyList(), vip, "0", "0", 0, 0), 0.001);
    }

    /** Member quota = card units (2) − member units still rented (1): choosing 2 member units goes to the quota choice. */
    @Test
    public void memberQuotaSendsToVipChoice() {
        String uid = Cart.user(true);
        // A member unit still on lease for this member: marking the line "vip" makes it count
        // against the card.
        JsonObject o = Cart.order(uid, "3", "9101");
        o.getAsJsonArray("orderinfoList").get(0).getAsJsonObject().addProperty("vip", "1");
        Cart.cart(uid, "1", 2, "39.00", "200.00", "1");
        ShoppingCarFragment f = Cart.show(new ShoppingCarFragment());
        RecyclerView rv = f.getView().findViewById(R.id.shoppingcar_recyclerview);
        TestServer.await(() -> rv.getAdapter().getItemCount() == 3, 5000);
        f.getView().findViewById(R.id.shoppingcar_checkall).performClick();
        f.getView().findViewById(R.id.shoppingcar_close_an_account).performClick();
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VipChoiceActivity.class.getName(), i.getComponent().getClassName());
        // Two member units are chosen with a quota of one left, so checkout goes to
        // VipChoiceActivity carrying that count of "1".
        assertEquals("1", ((ShopCarVipBean) i.getSerializableExtra("shop_car_vip_bean")).count);
    }

    /** Billing answers unpaid: the order stays unpaid; once a test sets it paid, the payer hears 9000 (WeChat 0) and the order is paid. */
    @Test
    public void unpaidThenPaid() {
        String uid = Cart.user(false);
        JsonObject order = Cart.order(uid, "0", "9201");
        // A plain activity is enough as the payers' host.
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        String[] result = new String[1];
        // Starts at 99, so reading 0 later shows the WeChat callback really ran.
        int[] wx = {99};
        IPayCallBack cb = (code, ali) -> {
            result[0] = ali;
            wx[0] = code;
        };

        AppUtils.setPayListeners(cb);
        AliPay unpaid = new AliPay();
        unpaid.initData(a, "254.00", Store.str(order, "ordernum"));
        unpaid.pay();
        TestServer.await(() -> result[0] != null, 5000);
        assertEquals("6001", result[0]);
        assertEquals("0", Store.str(order, "status"));

        try {
            PayTask.setPaid(true);
            // Cleared so the wait below sees the new answer, not the unpaid one.
            result[0] = null;
            AliPay paid = new AliPay();
            paid.initData(a, "254.00", Store.str(order, "ordernum"));
            paid.pay();
            TestServer.await(() -> result[0] != null, 5000);
            assertEquals("9000", result[0]);
            assertEquals("1", Store.str(order, "status"));
        } finally {
            PayTask.setPaid(false);
        }

        JsonObject order2 = Cart.order(uid, "0", "9202");
        try {
            WXAPIFactory.setPaid(true);
            AppUtils.setPayListeners(cb);
            new WeiXinPay(a, Store.str(order2, "ordernum"), "254.00").sendWXPayReq();
            // WeChat reports back by starting WXPayEntryActivity; building that activity delivers
            // code 0 to the listener and marks the order paid.
            TestServer.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 5000);
            Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(WXPayEntryActivity.class.getName(), i.getComponent().getClassName());
            Robolectric.buildActivity(WXPayEntryActivity.class, i).setup();
            assertEquals(0, wx[0]);
            assertEquals("1", Store.str(order2, "status"));
        } finally {
            WXAPIFactory.setPaid(false);
        }
    }
}
