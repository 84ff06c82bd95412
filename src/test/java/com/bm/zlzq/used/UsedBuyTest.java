/*
 * Drives the used-goods purchase screens under Robolectric and checks the order rows in
 * TestServer's store as each step lands. Each test seeds users and goods through UsedTests, picks
 * the acting user with UsedTests.as, and opens each next screen from the intent the previous one
 * started. Because the screens answer asynchronously, every step is confirmed by polling with
 * TestServer.await for up to 10000 ms. The expected order status runs from 1 (paid) through 2
 * (shipped) to 3 (evaluated), or from 4 (refund asked) to 5 (refund accepted).
 */
package com.bm.zlzq.used;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.bm.zlzq.R;
import com.bm.zlzq.TestServer;
import com.bm.zlzq.bean.AddressBean;
import com.bm.zlzq.used.used.ui.activity.EvaluateActivity;
import com.bm.zlzq.used.used.ui.activity.MySwapInActivity;
import com.bm.zlzq.used.used.ui.activity.MySwapOutActivity;
import com.bm.zlzq.used.used.ui.activity.UsedChangeMoneyActivity;
import com.bm.zlzq.used.used.ui.activity.UsedDetailsActivity2;
import com.bm.zlzq.used.used.ui.activity.UsedExpressActivity;
import com.bm.zlzq.used.used.ui.activity.UsedMyRefundActivity;
import com.bm.zlzq.used.used.ui.activity.UsedOrderInfoActivity;
import com.bm.zlzq.wxapi.WXPayEntryActivity;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** 换米：余额付款，卖家填快递发货，买家确认收货并评价，货款转给卖家；或买家申请退款，卖家同意并给出退货地址。 */
@RunWith(RobolectricTestRunner.class)
public class UsedBuyTest {

    private static <T extends Activity> T open(Class<T> c, Intent i) {
        // setup runs create, start and resume, so the views exist and can be clicked as soon as
        // this returns.
        return Robolectric.buildActivity(c, i).setup().get();
    }

    /** The checkout the goods page's buy button opens, once it shows the balance, with the buyer's address 2 picked. */
    private static UsedChangeMoneyActivity checkout(UsedDetailsActivity2 page, String balance) {
        final TextView title = page.findViewById(R.id.used_detail_title);
        // The buy button is pressed only after the goods title has been filled in, so the details
        // have loaded first.
        TestServer.await(() -> title.getText().length() > 0, 10000);
        page.findViewById(R.id.used_details_change_money).performClick();
        // The checkout is built from the intent the goods page started, so it gets whatever extras
        // the page put in.
        final UsedChangeMoneyActivity buy = open(UsedChangeMoneyActivity.class, shadowOf(page).getNextStartedActivity());
        final TextView left = buy.findViewById(R.id.title_left_money);
        // The match uses contains, so a balance of "0" or "500" also matches shown text such as
        // "0.00" or "500.00".
        TestServer.await(() -> left.getText().toString().contains(balance), 10000);
        buy.findViewById(R.id.used_change_money_address).performClick();
        // The address picker is never opened. Its result is fed back directly with an AddressBean
        // whose id is "2", through the intent recorded by startActivityForResult.
        ShadowActivity.IntentForResult pick = shadowOf(buy).getNextStartedActivityForResult();
        AddressBean address = new AddressBean();
        address.id = "2";
        shadowOf(buy).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("address", address));
        return buy;
    }

    @Test
    public void aPaidAlipayOrWechatPurchaseClosesTheCheckoutAndTheGoodsPage() {
        // Buyer 3 starts at 0.00, which is the balance checkout() waits to see before either
        // outside payment is chosen.
        UsedTests.row("users", "3").addProperty("money", "0.00");
        PayTask.setPaid(true);
        WXAPIFactory.setPaid(true);
        try {
            // Each pass creates its own goods row and its own pages, so Alipay and WeChat are each
            // checked on a separate order.
            for (int pay : new int[]{R.id.used_alipay_layout, R.id.used_wxchat_layout}) {
                String goods = UsedTests.goods("2", "21", "[]", "60.00", "0");
                UsedTests.as("3");
                final UsedDetailsActivity2 page = open(UsedDetailsActivity2.class, new Intent().putExtra("id", goods).putExtra("userid", "2"));
                final UsedChangeMoneyActivity buy = checkout(page, "0");
                buy.findViewById(pay).performClick();
                buy.findViewById(R.id.used_change).performClick();
                // The WeChat route ends only after WXPayEntryActivity runs, so the poll builds
                // that activity when it is the next one started. Otherwise the poll just waits for
                // both screens to finish.
                TestServer.await(() -> {
                    Intent wx = shadowOf(buy).peekNextStartedActivity();// 微信把结果交给 WXPayEntryActivity
                    if (wx != null && WXPayEntryActivity.class.getName().equals(wx.getComponent().getClassName()))
                        Robolectric.buildActivity(WXPayEntryActivity.class, shadowOf(buy).getNextStartedActivity()).setup();
                    return buy.isFinishing() && page.isFinishing();
                }, 10000);
                // Status "1" is the paid state, the same one the wallet test checks.
                assertEquals("1", TestServer.store().find("used_orders", "target_id", goods).get("status").getAsString());
            }
        } finally {
            // Both flags are reset even if an assertion fails, so later tests don't start with
            // payments already marked as paid.
            PayTask.setPaid(false);
            WXAPIFactory.setPaid(false);
        }
    }

    @Test
    public void payFromTheWalletShipAndConfirmByEvaluating() {
        String goods = UsedTests.goods("2", "21", "[]", "120.00", "0");
        JsonObject buyer = UsedTests.row("users", "3"), seller = UsedTests.row("users", "2");
        buyer.addProperty("money", "500.00");
        seller.addProperty("money", "0.00");
        UsedTests.as("3");
        final UsedChangeMoneyActivity buy = checkout(open(UsedDetailsActivity2.class, new Intent().putExtra("id", goods).putExtra("userid", "2")), "500");
        buy.findViewById(R.id.used_leftmoney_layout).performClick();
        buy.findViewById(R.id.used_change).performClick();
        // The wallet is charged the full price, 500.00 - 120.00 = 380.00. Waiting on this ensures
        // payment has landed before the order row is read.
        TestServer.await(() -> "380.00".equals(buyer.get("money").getAsString()), 10000);
        final JsonObject order = TestServer.store().find("used_orders", "target_id", goods);
        assertEquals("1", order.get("status").getAsString());

        UsedTests.as("2");
        // The seller ships from the swap-out list. The courier choice comes back as expressname
        // and expresscode extras, the waybill is typed in, and the status moves to "2".
        MySwapOutActivity out = open(MySwapOutActivity.class, new Intent());
        UsedTests.firstRow(out, R.id.recyclerView, R.id.usedOrderOut_tv_set).performClick();
        UsedExpressActivity ship = open(UsedExpressActivity.class, shadowOf(out).getNextStartedActivity());
        ship.findViewById(R.id.tv_company).performClick();
        shadowOf(ship).receiveResult(shadowOf(ship).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("expressname", "顺丰").putExtra("expresscode", "SF"));
        ((EditText) ship.findViewById(R.id.et_number)).setText("SF1001");
        ship.findViewById(R.id.tv_sure).performClick();
        TestServer.await(() -> "2".equals(order.get("status").getAsString()), 10000);

        UsedTests.as("3");
        MySwapInActivity in = open(MySwapInActivity.class, new Intent());
        ((android.view.View) UsedTests.firstRow(in, R.id.recyclerView, R.id.usedOrderIn_tv_message).getParent()).performClick();
        final UsedOrderInfoActivity info = open(UsedOrderInfoActivity.class, shadowOf(in).getNextStartedActivity());
        final TextView buyerName = info.findViewById(R.id.usedOrderInfoIn_tv_Buyer);
        // The names are read only once the buyer field is filled, since the details arrive after
        // the screen opens.
        TestServer.await(() -> buyerName.getText().length() > 0, 10000);
        assertEquals("乐乐", buyerName.getText().toString());
        assertEquals("小红", ((TextView) info.findViewById(R.id.usedOrderInfoIn_tv_seller)).getText().toString());
        // Confirming receipt is done by evaluating. After the comment is sent the status becomes
        // "3" and the seller goes from 0.00 to 120.00, the full price.
        UsedTests.firstRow(in, R.id.recyclerView, R.id.usedOrderIn_tv_modify).performClick();
        EvaluateActivity evaluate = open(EvaluateActivity.class, shadowOf(in).getNextStartedActivity());
        ((EditText) evaluate.findViewById(R.id.et_comment)).setText("很好");
        evaluate.findViewById(R.id.tv_commit).performClick();
        TestServer.await(() -> "3".equals(order.get("status").getAsString()), 10000);
        assertEquals("120.00", seller.get("money").getAsString());
        // The waybill typed by the seller is stored on the order under waybillnum.
        assertEquals("SF1001", order.get("waybillnum").getAsString());
    }

    @Test
    public void askARefundThatTheSellerAcceptsWithAReturnAddress() {
        String goods = UsedTests.goods("2", "21", "[]", "90.00", "0");
        UsedTests.row("users", "3").addProperty("money", "500.00");
        // The order for 90.00 is placed straight through WebServiceAPI as user 3, without the
        // screens. The returned ordernum is the key of the order row.
        String id = UsedTests.call("3", a -> com.bm.zlzq.Http.WebServiceAPI.getInstance().requestChangeMoney(a, RuntimeEnvironment.getApplication(), "2", goods, "90.00", "0")).response.data.ordernum;
        final JsonObject order = UsedTests.row("used_orders", id);
        // Setting status "2" and relation_status "2" puts the order in the shipped state, skipping
        // the seller's shipping step.
        order.addProperty("status", "2");
        order.addProperty("relation_status", "2");

        UsedTests.as("3");
        MySwapInActivity in = open(MySwapInActivity.class, new Intent());
        UsedTests.firstRow(in, R.id.recyclerView, R.id.usedOrderIn_tv_refund).performClick();
        // The refund reason is entered on the same EvaluateActivity used for evaluating; sending
        // it moves the status to "4".
        EvaluateActivity refuse = open(EvaluateActivity.class, shadowOf(in).getNextStartedActivity());
        ((EditText) refuse.findViewById(R.id.et_comment)).setText("有破损");
        refuse.findViewById(R.id.tv_commit).performClick();
        TestServer.await(() -> "4".equals(order.get("status").getAsString()), 10000);

        UsedTests.as("2");
        UsedMyRefundActivity refunds = open(UsedMyRefundActivity.class, new Intent());
        TestServer.awaitQuiet(); // the first tab's answer is in before the other tab is asked for
        // The seller's buyer_refund tab is where the request from buyer 3 is listed.
        refunds.findViewById(R.id.buyer_refund).performClick();
        UsedTests.firstRow(refunds, R.id.my_refund_view, R.id.type1).performClick();
        AddressBean address = new AddressBean();
        address.id = "2";
        // Accepting the refund starts an address pick, answered with address 2 in the same way as
        // in checkout(). The status "5" and return_address_id "2" confirm it.
        shadowOf(refunds).receiveResult(shadowOf(refunds).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().putExtra("address", address));
        TestServer.await(() -> "5".equals(order.get("status").getAsString()), 10000);
        assertEquals("2", order.get("return_address_id").getAsString());
    }
}
