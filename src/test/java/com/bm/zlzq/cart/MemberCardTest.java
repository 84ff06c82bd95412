/*
 * Drives the member-card purchase screen under Robolectric against the TestServer store, checking
 * the total before and after each choice and then the stored user. It waits for the card list and
 * price, toggles the maintenance fee, redeems an invitation word, and goes through the deduction
 * dialog to the pay dialog. Alipay answers unpaid, so the user record must be unchanged.
 */
package com.bm.zlzq.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bm.zlzq.R;
import com.bm.zlzq.TestServer;
import com.bm.zlzq.backend.Store;
import com.bm.zlzq.newversion.constant.AppConfig;
import com.bm.zlzq.newversion.ui.fragment.MemberCardFragment;
import com.bm.zlzq.used.used.utils.AppUtils;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MemberCardTest {

    /** Buy a card: the card's price, an invitation word, the balance deduction, pay by Alipay: left unpaid, no membership. */
    @Test
    public void buyCardLeftUnpaid() {
        String uid = Cart.user(false);
        MemberCardFragment f = Cart.show(new MemberCardFragment());
        View v = f.getView();
        RecyclerView rv = v.findViewById(R.id.member_framgnet_recyclerview);
        TextView price = v.findViewById(R.id.member_framgnet_total_price);
        // Both conditions are needed: the adapter has rows and the price label already carries its
        // "实付款" text, so the tag read below holds a computed total.
        TestServer.await(() -> rv.getAdapter().getItemCount() > 0 && price.getText().toString().startsWith("实付款"), 5000);
        // Lays the views out so that clicks and lookups below reach laid-out children, then has
        // the fragment recompute the total into the price tag.
        Cart.layout(v);
        f.notifyCardContent();
        // The tag holds the bare number, while the text carries the label prefix, so the
        // assertions all read the tag.
        float before = Float.parseFloat(price.getTag().toString());
        // the maintenance fee is in the total from the start, so its box starts ticked: a tap takes it out, another puts it back
        View maintain = v.findViewById(R.id.member_framgnet_sell_maintain_cb);
        maintain.performClick();
        assertEquals(before - AppConfig.Companion.getFRANCHISE_SERVICE(), Float.parseFloat(price.getTag().toString()), 0.01);
        maintain.performClick();
        assertEquals(before, Float.parseFloat(price.getTag().toString()), 0.01);

        ((EditText) v.findViewById(R.id.member_framgnet_sell_invite)).setText("ZLZQ2026");
        v.findViewById(R.id.member_framgnet_verify_btn).performClick();
        TestServer.await(() -> v.findViewById(R.id.member_framgnet_code_reduce_money_layout).getVisibility() == View.VISIBLE, 5000);
        // The verified word takes 30 off the same total that the fee toggles started from.
        assertEquals(before - 30, Float.parseFloat(price.getTag().toString()), 0.01);

        v.findViewById(R.id.member_framgnet_pay).performClick();
        TestServer.await(() -> f.getActivity().getSupportFragmentManager().findFragmentByTag("DeductionDialog") != null, 5000);
        DialogFragment deduction = (DialogFragment) f.getActivity().getSupportFragmentManager().findFragmentByTag("DeductionDialog");
        deduction.getDialog().findViewById(R.id.dialog_money_pay_btn).performClick();
        TestServer.await(() -> f.getActivity().getSupportFragmentManager().findFragmentByTag("membercard") != null, 5000);
        DialogFragment pay = (DialogFragment) f.getActivity().getSupportFragmentManager().findFragmentByTag("membercard");
        TestServer.await(() -> pay.getDialog() != null, 5000);
        // A one-element array lets the listener lambda store the Alipay answer for the wait below
        // to read.
        String[] result = new String[1];
        AppUtils.setPayListeners((code, ali) -> result[0] = ali);
        pay.getDialog().findViewById(R.id.member_card_pay_alipay).performClick();
        TestServer.await(() -> result[0] != null, 5000);
        // "6001" is the unpaid answer, the same one RulesTest expects before
        // PayTask.setPaid(true).
        assertEquals("6001", result[0]);

        // Nothing was charged: the user is not a member, no code use is recorded, and the balance
        // is still 100.00, so the deduction was not taken.
        JsonObject u = TestServer.store().find("users", "id", uid);
        assertFalse(u.get("isVip").getAsBoolean());
        assertTrue(TestServer.store().where("code_uses", "user_id", uid).isEmpty());
        assertEquals("100.00", Store.str(u, "money"));
    }
}
