/*
 * Checks the wallet screen end to end. A click before the balance has loaded is refused, and then
 * the balance appears. A withdrawal is confirmed through the fee dialog, and the user row and the
 * new `withdrawals` row are read back from the store.
 */
package com.bm.zlzq.used;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bm.zlzq.R;
import com.bm.zlzq.TestServer;
import com.bm.zlzq.used.used.ui.activity.UsedMyMoneyActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 我的资金：余额、提现（0.6% 服务费）与提现记录。 */
@RunWith(RobolectricTestRunner.class)
public class UsedWalletTest {

    @Test
    public void withdrawTheBalanceWithTheFeeAndSeeItInTheRecords() {
        UsedTests.as("3");
        JsonObject user = UsedTests.row("users", "3");
        user.addProperty("money", "250.00");
        final UsedMyMoneyActivity screen;
        // The screen is built and the button clicked while the store's monitor is held. The click
        // therefore runs before the balance is shown, and the screen answers "可提现余额不足".
        synchronized (TestServer.store()) {
            screen = Robolectric.buildActivity(UsedMyMoneyActivity.class).setup().get();
            screen.findViewById(R.id.tv_sure).performClick(); // before the balance came
        }
        assertEquals("可提现余额不足", ShadowToast.getTextOfLatestToast());
        final TextView balance = screen.findViewById(R.id.balance);
        TestServer.await(() -> balance.getText().toString().contains("250.00"), 10000);

        ((EditText) screen.findViewById(R.id.et_name)).setText("乐乐");
        ((EditText) screen.findViewById(R.id.et_phone)).setText("13800000003");
        // Picks the Alipay method, which the stored record later shows as `paymode` "0". The
        // account number typed into `et_bank` is kept as `bankno`.
        screen.findViewById(R.id.tv_alipay).performClick();
        ((EditText) screen.findViewById(R.id.et_bank)).setText("13800000003");
        screen.findViewById(R.id.tv_sure).performClick();

        // 服务费 250 × 0.6% = 1.5，到账 248.5
        Dialog confirm = ShadowDialog.getLatestDialog();
        View root = confirm.getWindow().getDecorView();
        assertNotNull(UsedTests.text(root, "扣除1.5元的服务费后，您将收到248.5元"));
        // The dialog's confirm button is found by its text, the string `R.string.refund`.
        UsedTests.text(root, screen.getString(R.string.refund)).performClick();
        TestServer.await(screen::isFinishing, 10000);

        // The whole 250.00 leaves the balance, while the record holds only the 248.50 after the
        // fee.
        assertEquals("0.00", user.get("money").getAsString());
        JsonObject record = TestServer.store().find("withdrawals", "user_id", "3");
        assertEquals("248.50", record.get("money").getAsString());
        assertEquals("0", record.get("paymode").getAsString());
        assertEquals("13800000003", record.get("bankno").getAsString());
    }
}
