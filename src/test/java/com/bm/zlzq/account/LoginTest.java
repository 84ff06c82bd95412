/*
 * Covers account flows against the backend: sign-up with an SMS code, log-in by phone and
 * password, third-party log-in with phone binding, password recovery and log-out. Every test
 * starts signed out through the @Before method, which clears the preferences so that no login
 * carries over. Screens are driven by filling their EditTexts and clicking. Requests made directly
 * through WebServiceAPI report into Answer, and TestServer.await waits until that answer arrives
 * or a screen finishes.
 */
package com.bm.zlzq.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.bm.zlzq.Http.APICallback;
import com.bm.zlzq.Http.APIResponse;
import com.bm.zlzq.Http.WebServiceAPI;
import com.bm.zlzq.R;
import com.bm.zlzq.TestServer;
import com.bm.zlzq.backend.Store;
import com.bm.zlzq.constant.UserInfoConstant;
import com.bm.zlzq.login.ForgetPassword_OneActivity;
import com.bm.zlzq.login.ForgetPassword_TwoActivity;
import com.bm.zlzq.my.settings.MySettingsActivity;
import com.bm.zlzq.newversion.bean.ThirdRegistBean;
import com.bm.zlzq.newversion.callback.LogoutListenerManager;
import com.bm.zlzq.newversion.ui.activity.login.LoginActivity;
import com.hyphenate.chat.EMClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.smssdk.SMSSDK;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /** Records the answer of a request made the way the sign-up screens make it. */
    static class Answer implements APICallback.OnResposeListener {
        /**
         * done turns true on any callback. error holds either the server's message or a failure
         * text, so a null error once done means success.
         */
        APIResponse response;
        String error;
        boolean done;

        public void OnSuccessData(APIResponse r, Integer t) { response = r; done = true; }
        public void OnErrorData(String e, Integer t) { error = e; done = true; }
        public void OnFailureData(String f, Integer t) { error = f; done = true; }
    }

    @Before
    public void signedOut() {
        TestServer.signIn(null);
    }

    /** Taps the confirm button of a SweetAlertDialog (title, text, then cancel and confirm). */
    static void confirm(android.app.Dialog d) {
        // Walks the layout by position: the content view's first child is the dialog root, its
        // third child is the button row, and that row's second child is the confirm button.
        android.view.ViewGroup root = (android.view.ViewGroup) ((android.view.ViewGroup) d.findViewById(android.R.id.content)).getChildAt(0);
        ((android.view.ViewGroup) root.getChildAt(2)).getChildAt(1).performClick();
    }

    /** Logs in on the log-in screen; returns it. */
    static LoginActivity logIn(String phone, String password) {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.login_phone_et)).setText(phone);
        ((EditText) a.findViewById(R.id.login_password_et)).setText(password);
        // Only clicks; the caller waits for the result, usually the screen finishing.
        a.findViewById(R.id.login_btn).performClick();
        return a;
    }

    @Test
    public void signUpWithSmsCodeThenLogIn_duplicatePhoneRefused() {
        String phone = "13912340001";
        // Requests a code, so the submission below uses the code that lastCode returns for this
        // phone.
        SMSSDK.getVerificationCode("86", phone);
        final boolean[] verified = {false};
        cn.smssdk.EventHandler h = new cn.smssdk.EventHandler() {
            @Override
            public void afterEvent(int event, int result, Object data) {
                // Set only for a completed code-submission event. Any other event, or a failed
                // result, leaves it false.
                verified[0] = event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE && result == SMSSDK.RESULT_COMPLETE;
            }
        };
        // The handler is registered only around the submission and removed afterwards, so later
        // SMSSDK events cannot change this test's flag.
        SMSSDK.registerEventHandler(h);
        SMSSDK.submitVerificationCode("86", phone, SMSSDK.lastCode(phone));
        SMSSDK.unregisterEventHandler(h);
        assertTrue(verified[0]);
        final Answer first = new Answer(), again = new Answer();
        WebServiceAPI.getInstance().regist(phone, "pass123", "", null, "reg", first, RuntimeEnvironment.getApplication());
        TestServer.await(() -> first.done, 10000);
        // The second registration is sent only after the first has answered, so the server already
        // holds the phone and refuses it.
        WebServiceAPI.getInstance().regist(phone, "other1", "", null, "reg", again, RuntimeEnvironment.getApplication());
        TestServer.await(() -> again.done, 10000);
        assertNull(first.error);
        assertEquals("该手机号已注册", again.error);

        LoginActivity a = logIn(phone, "pass123");
        // The log-in screen finishes on success, which is the signal waited for.
        TestServer.await(a::isFinishing, 10000);
        assertTrue(UserInfoConstant.isCurrentLoginNoDialog());
        // The stored user id and the chat client's current user both equal the id returned at
        // sign-up.
        assertEquals(first.response.data.id, UserInfoConstant.getUserId());
        assertEquals("用户0001", UserInfoConstant.getUserNickName());
        assertEquals(first.response.data.id, EMClient.getInstance().getCurrentUser());
    }

    @Test
    public void wrongPasswordAndEmptyFieldRefused() {
        // An empty password is refused at once, before any request, so the toast is checked
        // without waiting.
        LoginActivity a = logIn("13800000001", "");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.login_password_et)).setText("654321");
        // 654321 is the seeded password of 13800000002, not of this phone, which logs in with
        // 123456 in logOutClearsTheAccountAndTellsTheMyTab.
        a.findViewById(R.id.login_btn).performClick();
        TestServer.await(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertFalse(a.isFinishing());
        assertFalse(UserInfoConstant.isCurrentLoginNoDialog());
    }

    @Test
    public void thirdPartyLogIn_newAccountGoesToBindPhone_boundAccountLogsIn() {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        a.findViewById(R.id.login_qq).performClick();
        // An unknown QQ account leads to the bind-phone screen. peekNextStartedActivity leaves the
        // intent in place for getNextStartedActivity to consume below.
        TestServer.await(() -> shadowOf(a).peekNextStartedActivity() != null, 10000);
        Intent bind = shadowOf(a).getNextStartedActivity();
        assertEquals("com.bm.zlzq.newversion.ui.activity.login.RetrievePasswordFirstStepActivity", bind.getComponent().getClassName());
        assertEquals(2, bind.getIntExtra("login_type", 0));
        ThirdRegistBean bean = (ThirdRegistBean) bind.getSerializableExtra("third_bean");
        assertEquals("2", bean.type);

        // the bind screen registers the phone with the third-party account, then log-in succeeds
        final Answer bound = new Answer();
        // Does what the bind screen would do: registers a phone carrying the third-party bean, so
        // the same QQ account is known afterwards.
        WebServiceAPI.getInstance().regist("13912340002", "pass123", "", bean, "reg", bound, RuntimeEnvironment.getApplication());
        TestServer.await(() -> bound.done, 10000);
        // The second QQ click now finds the bound account and finishes the screen. The stored
        // nickname is the one from the third-party bean.
        a.findViewById(R.id.login_qq).performClick();
        TestServer.await(a::isFinishing, 10000);
        assertEquals("1", UserInfoConstant.getLoginType());
        assertEquals(bound.response.data.id, UserInfoConstant.getUserId());
        assertEquals(bean.nickName, UserInfoConstant.getUserNickName());
    }

    @Test
    public void recoverPasswordWithSmsCode_wrongCodeRefused_thenLogInWithNewOne() {
        String phone = "13912340003";
        com.google.gson.JsonObject u = new com.google.gson.JsonObject();
        u.addProperty("mobile", phone);
        u.addProperty("password", "old123");
        // The user exists only in the store, with an old password, and its id is read from u at
        // the end.
        TestServer.store().insert("users", u);
        ForgetPassword_OneActivity one = Robolectric.buildActivity(ForgetPassword_OneActivity.class).setup().get();
        ((EditText) one.findViewById(R.id.et_mobile)).setText(phone);
        one.findViewById(R.id.tv_send).performClick();
        // Runs the code request before any code is typed.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) one.findViewById(R.id.et_verify_code)).setText("wrong");
        one.findViewById(R.id.tv_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // A wrong code starts no screen.
        assertNull(shadowOf(one).getNextStartedActivity());
        ((EditText) one.findViewById(R.id.et_verify_code)).setText(SMSSDK.lastCode(phone));
        // the number edited after the code was sent is not the one whose password is reset
        ((EditText) one.findViewById(R.id.et_mobile)).setText("13800000001");
        one.findViewById(R.id.tv_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(one).getNextStartedActivity();
        assertEquals(ForgetPassword_TwoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(phone, next.getStringExtra("phone"));

        // Built from the captured intent, so the phone extra reaches the second step.
        ForgetPassword_TwoActivity two = Robolectric.buildActivity(ForgetPassword_TwoActivity.class, next).setup().get();
        ((EditText) two.findViewById(R.id.et_password)).setText("newpass1");
        ((EditText) two.findViewById(R.id.et_password_again)).setText("newpass1");
        two.findViewById(R.id.tv_submit).performClick();
        TestServer.await(two::isFinishing, 10000);
        // Reads the password stored for that mobile, proving that the reset wrote it.
        assertEquals("newpass1", Store.str(TestServer.store().find("users", "mobile", phone), "password"));

        LoginActivity a = logIn(phone, "newpass1");
        TestServer.await(a::isFinishing, 10000);
        // Logging in with the new password signs in as the inserted user.
        assertEquals(Store.str(u, "id"), UserInfoConstant.getUserId());
    }

    @Test
    public void logOutClearsTheAccountAndTellsTheMyTab() {
        LoginActivity a = logIn("13800000001", "123456");
        TestServer.await(a::isFinishing, 10000);
        final boolean[] told = {false};
        // Registered before the settings screen opens, so the log-out notice reaches this
        // listener.
        LogoutListenerManager.getInstance().setLogoutListener(() -> told[0] = true);
        MySettingsActivity settings = Robolectric.buildActivity(MySettingsActivity.class).setup().get();
        settings.findViewById(R.id.settings_logout).performClick();
        // The log-out click only opens a confirmation dialog, and confirming it is what logs out.
        confirm(ShadowDialog.getLatestDialog());
        assertTrue(settings.isFinishing());
        assertFalse(UserInfoConstant.isCurrentLoginNoDialog());
        // After log-out the user id reads as an empty string, not null.
        assertEquals("", UserInfoConstant.getUserId());
        assertTrue(told[0]);
    }
}
