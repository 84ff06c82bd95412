/*
 * Checks the order rules of the second-hand market against the test server, as seen in the rows it
 * stores. Each step is sent as one user through `UsedTests.call`, and its effect is read back from
 * the `status` and `relation_status` columns of `used_orders` and from user balances. A swap is
 * first refused, then requested again, adopted, paid for with a deposit by each side, delivered
 * and evaluated. A cash purchase is delivered and evaluated, and then its refund is either refused
 * or accepted, returned and paid back.
 */
package com.bm.zlzq.used;

import static com.bm.zlzq.used.UsedTests.call;
import static com.bm.zlzq.used.UsedTests.row;
import static org.junit.Assert.assertEquals;

import com.bm.zlzq.Http.WebServiceAPI;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 订单的状态：换物（申请、拒绝/同意、双方保证金、发货、评价）与退款（申请、拒绝/同意、退货、确认收货）。 */
@RunWith(RobolectricTestRunner.class)
public class UsedOrderRulesTest {
    private static final WebServiceAPI API = WebServiceAPI.getInstance();

    /**
     * Joins the two status columns as "status/relation_status", so one assertion checks both, e.g.
     * "11/12".
     */
    private static String state(String orderId) {
        JsonObject o = row("used_orders", orderId);
        return o.get("status").getAsString() + "/" + o.get("relation_status").getAsString();
    }

    @Test
    public void swapIsRefusedOrAcceptedThenBothDepositsAreHeldUntilTheBuyerEvaluates() {
        // Each good names the other's category in its exchange list (11 wants [21], 21 wants [11])
        // and asks a 20.00 bond, which is the deposit the balances below move by.
        String mine = UsedTests.goods("1", "11", "[21]", "80.00", "20.00"), theirs = UsedTests.goods("2", "21", "[11]", "150.00", "20.00");
        row("users", "1").addProperty("money", "100.00");
        row("users", "2").addProperty("money", "50.00");
        // The first request is only there to be refused. The second request, on the same two
        // goods, shows they can still be asked for after a refusal.
        String refused = call("1", a -> API.requestChange(a, RuntimeEnvironment.getApplication(), mine, theirs)).response.data.id;
        call("2", a -> API.orderRefuse(refused, a, RuntimeEnvironment.getApplication()));
        assertEquals("-1/-1", state(refused));

        String id = call("1", a -> API.requestChange(a, RuntimeEnvironment.getApplication(), mine, theirs)).response.data.id;
        // the order's details carry the requester's address (his default one: his post names none)
        assertEquals("小明", call("2", a -> API.order_info(id, a, RuntimeEnvironment.getApplication())).response.data.addressinfo.consignee);
        // The requester cannot adopt his own request. The server answers him as if the order did
        // not exist, and only user 2 can move it to "11/11".
        assertEquals("订单不存在", call("1", a -> API.order_adopt(id, a, RuntimeEnvironment.getApplication())).error);
        call("2", a -> API.order_adopt(id, a, RuntimeEnvironment.getApplication()));
        assertEquals("11/11", state(id));
        call("1", a -> API.usedDepositPay(a, RuntimeEnvironment.getApplication(), id, "0"));
        // One deposit paid gives "11/12" and takes the 20.00 bond from 100.00, leaving 80.00. The
        // second deposit brings the order to "1/1".
        assertEquals("11/12", state(id));
        assertEquals("80.00", row("users", "1").get("money").getAsString());
        call("2", a -> API.usedDepositPay(a, RuntimeEnvironment.getApplication(), id, "0"));
        assertEquals("1/1", state(id));
        // After both deposits, both goods leave status "0", the value `UsedTests.goods` created
        // them with, and show "2".
        assertEquals("2", row("used_goods", theirs).get("status").getAsString());
        assertEquals("2", row("used_goods", mine).get("status").getAsString());

        // Evaluating before delivery is rejected with "订单状态已改变".
        assertEquals("订单状态已改变", call("1", a -> API.evaluate(id, "好", "1", "2", "1", null, a, RuntimeEnvironment.getApplication())).error);
        call("2", a -> API.deliver(id, "SF", "0", "SF123", a, RuntimeEnvironment.getApplication(), false, true));
        call("1", a -> API.evaluate(id, "好", "1", "2", "1", null, a, RuntimeEnvironment.getApplication()));
        assertEquals("3/3", state(id));
        // After evaluation, both balances are back to their starting values (100.00 and 50.00), so
        // the two deposits were held only until then.
        assertEquals("100.00", row("users", "1").get("money").getAsString());
        assertEquals("50.00", row("users", "2").get("money").getAsString());
    }

    @Test
    public void refundIsRefusedOrAcceptedAndTheReturnedGoodsGiveTheMoneyBack() {
        // User 3 starts with 300.00. Each of the two 100.00 purchases below takes 100.00, leaving
        // 100.00, which the assertion after the loop checks.
        row("users", "3").addProperty("money", "300.00");
        String[] orders = new String[2];
        for (int i = 0; i < 2; i++) {
            String goods = UsedTests.goods("2", "12", "[]", "100.00", "0");
            // `goods` is a new local on each pass, so the lambda can capture it. The order number
            // is stored in the array, because the lambda cannot capture the changing `i`.
            orders[i] = call("3", a -> API.requestChangeMoney(a, RuntimeEnvironment.getApplication(), "1", goods, "100.00", "0")).response.data.ordernum;
            // Copied into an effectively final local so the later lambdas can use it.
            String id = orders[i];
            assertEquals("1/1", state(id));
            call("2", a -> API.deliver(id, "SF", "0", "SF1", a, RuntimeEnvironment.getApplication(), false, true));
            // After delivery and this evaluation, each order reaches "4/4", the state from which a
            // refund is answered.
            call("3", a -> API.evaluate(id, "有破损", "3", "2", "4", null, a, RuntimeEnvironment.getApplication()));
            assertEquals("4/4", state(id));
        }
        assertEquals("100.00", row("users", "3").get("money").getAsString());
        // A refused refund ends the first order at "7/7".
        call("2", a -> API.used_refuseRefund(a, RuntimeEnvironment.getApplication(), orders[0]));
        assertEquals("7/7", state(orders[0]));

        String id = orders[1];
        // The seller's balance is taken before acceptance, so the last assertion shows that
        // accepting and refunding leave it unchanged.
        String sellerMoney = row("users", "2").get("money").getAsString();
        call("2", a -> API.used_acceptRefund(a, RuntimeEnvironment.getApplication(), id, "2"));
        assertEquals("5/5", state(id));
        // The buyer sends the goods back through the same `deliver` call the seller used, with its
        // first boolean set to true. This moves the order from "5/5" to "6/6".
        call("3", a -> API.deliver(id, "YT", "0", "YT9", a, RuntimeEnvironment.getApplication(), true, true));
        assertEquals("6/6", state(id));
        call("2", a -> API.refund(a, RuntimeEnvironment.getApplication(), id));
        assertEquals("8/8", state(id));
        // The refund returns the 100.00 to the buyer: 100.00 + 100.00 = 200.00.
        assertEquals("200.00", row("users", "3").get("money").getAsString());
        assertEquals(sellerMoney, row("users", "2").get("money").getAsString());
    }
}
