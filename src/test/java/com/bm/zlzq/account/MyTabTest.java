/*
 * Robolectric tests of the account tab fragment and the two-step sign-up screens against the
 * TestServer store. The first test seeds a user and three orders, hosts MyFragment2 in a bare
 * FragmentActivity and reads the title, balance and order badges. The second signs out, registers
 * a phone by SMS code and checks the login state. badge reads the QBadgeView that sits beside a
 * button in the same parent.
 */
package com.bm.zlzq.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bm.zlzq.R;
import com.bm.zlzq.TestServer;
import com.bm.zlzq.backend.Store;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.bm.zlzq.constant.UserInfoConstant;
import com.bm.zlzq.newversion.ui.activity.login.RegistFirstStepActivity;
import com.bm.zlzq.newversion.ui.activity.login.RegistSecondStepActivity;
import com.bm.zlzq.newversion.ui.fragment.MyFragment2;
import com.bm.zlzq.used.used.widget.badge.QBadgeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.smssdk.SMSSDK;

@RunWith(RobolectricTestRunner.class)
public class MyTabTest {

    /** The badge shown on the button, 0 when none. */
    private static int badge(View button) {
        ViewGroup parent = (ViewGroup) button.getParent();
        for (int i = 0; i < parent.getChildCount(); i++)
            if (parent.getChildAt(i) instanceof QBadgeView) return ((QBadgeView) parent.getChildAt(i)).getBadgeNumber();
        return 0;
    }

    @Test
    public void myTabShowsTheUsersDataAndOrderCounts() {
        // No password is set here: balance 20.00, reward 5.00, not vip.
        JsonObject u = TestServer.store().insert("users", new JsonParser().parse(
                "{\"mobile\":\"139\",\"nickname\":\"小亮\",\"isVip\":false,\"money\":\"20.00\",\"reward\":\"5.00\",\"isreal\":\"0\"}").getAsJsonObject());
        // Two orders with status "0" and one with "2". The badges expected below are obligation 2,
        // send goods 0 and take goods 1, so status "2" is counted under take goods.
        for (String status : new String[]{"0", "0", "2"}) {
            JsonObject o = new JsonObject();
            o.addProperty("user_id", Store.str(u, "id"));
            o.addProperty("status", status);
            TestServer.store().insert("orders", o);
        }
        // Signs in only after the orders exist, so the fragment's first load already sees them.
        TestServer.signIn(Store.str(u, "id"));
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MyFragment2()).commitNow();
        TextView title = host.findViewById(R.id.my_fragment_title);
        TestServer.await(() -> "小亮".equals(title.getText().toString()) && badge(host.findViewById(R.id.my_fragment_obligation_badge)) == 2, 10000);
        // The balance shown is money plus reward, 20.00 + 5.00, shown as "25.0".
        assertEquals("25.0", ((TextView) host.findViewById(R.id.my_fragment_balance)).getText().toString());
        assertEquals(0, badge(host.findViewById(R.id.my_fragment_send_goods_badge)));
        assertEquals(1, badge(host.findViewById(R.id.my_fragment_take_goods_badge)));
    }

    @Test
    public void signUpScreens_smsCodeAndPassword_thenLoggedIn() {
        // Passing null signs out, so registration starts with no one logged in.
        TestServer.signIn(null);
        String phone = "13912340009";
        RegistFirstStepActivity first = Robolectric.buildActivity(RegistFirstStepActivity.class).setup().get();
        ((EditText) first.findViewById(R.id.register_user_name_et)).setText(phone);
        first.findViewById(R.id.register_sing_in_btn).performClick();
        TestServer.await(first::isFinishing, 10000);
        Intent next = shadowOf(first).getNextStartedActivity();
        RegistSecondStepActivity second = Robolectric.buildActivity(RegistSecondStepActivity.class, next).setup().get();
        ((EditText) second.findViewById(R.id.register_verification_et)).setText("0000".equals(SMSSDK.lastCode(phone)) ? "0001" : "0000");
        ((EditText) second.findViewById(R.id.register_password_et)).setText("pass123");
        ((EditText) second.findViewById(R.id.register_confirm_et)).setText("pass123");
        // The first submit uses a code that differs from the last one sent: "0001" if that was
        // "0000", otherwise "0000". The code-error toast is therefore expected before the real
        // code is entered.
        second.findViewById(R.id.register_sing_in_btn).performClick();
        TestServer.await(() -> "验证码错误".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()), 10000);
        ((EditText) second.findViewById(R.id.register_verification_et)).setText(SMSSDK.lastCode(phone));
        second.findViewById(R.id.register_sing_in_btn).performClick();
        TestServer.await(second::isFinishing, 10000);
        // Finishing the second step must leave the new user logged in under this phone number.
        assertTrue(UserInfoConstant.isCurrentLoginNoDialog());
        assertEquals(phone, UserInfoConstant.getUserPhone());
    }
}
