/*
 * Exercises WebServiceAPI's three callback paths against the test backend: a server success, a
 * server-reported error and a transport failure. Listener records whichever callback arrives
 * together with its tag, and answered() turns true on the first callback of any kind, so
 * TestServer.await can wait for it. The failure test points Urls at a port where nothing listens,
 * and it restores the backend in a finally block so later tests still reach it.
 */
package com.bm.zlzq.Http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.EditText;

import com.bm.zlzq.R;
import com.bm.zlzq.TestServer;
import com.bm.zlzq.Urls;
import com.bm.zlzq.newversion.ui.activity.login.RegistSecondStepActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;

import cn.smssdk.SMSSDK;

@RunWith(RobolectricTestRunner.class)
public class WebServiceAPITest {

    /** Records what reaches the listener. */
    static class Listener implements APICallback.OnResposeListener {
        /**
         * Holds only the latest callback. tag stays null until one arrives, which is what
         * answered() tests.
         */
        APIResponse response;
        Integer tag;
        String error, failure;

        public void OnSuccessData(APIResponse r, Integer t) { response = r; tag = t; }
        public void OnErrorData(String e, Integer t) { error = e; tag = t; }
        public void OnFailureData(String f, Integer t) { failure = f; tag = t; }

        boolean answered() { return tag != null; }
    }

    @Test
    public void loginWithSeededUserReachesOnSuccessData_wrongPasswordOnErrorData() {
        TestServer.start();
        final Listener ok = new Listener(), bad = new Listener();
        // Both logins are in flight at once on the same client. await below waits until both
        // listeners have answered and no call is pending.
        WebServiceAPI.getInstance().login("13800000002", "654321", "reg", ok, RuntimeEnvironment.getApplication());
        WebServiceAPI.getInstance().login("13800000002", "wrong", "reg", bad, RuntimeEnvironment.getApplication());
        TestServer.await(() -> ok.answered() && bad.answered(), 10000);
        // The success path passes back tag 0. The wrong password lands on OnErrorData with the
        // server's message and no response.
        assertEquals(Integer.valueOf(0), ok.tag);
        assertEquals("2", ok.response.data.id);
        assertEquals("VIP0002", ok.response.data.code);
        assertEquals(true, ok.response.data.isVip);
        assertNull(bad.response);
        assertEquals("账号或密码错误", bad.error);
    }

    @Test
    public void aRefusedSignUpShowsTheServersMsgAndClosesTheScreensDialog() {
        // Signed out, with cleared preferences. The phone below is already registered in the
        // backend, so the sign-up is refused.
        TestServer.signIn(null);
        String phone = "13800000001";
        // Requests a code so that lastCode can supply a valid one. The refusal must then come from
        // the server, not from a wrong code.
        SMSSDK.getVerificationCode("86", phone);
        RegistSecondStepActivity a = Robolectric.buildActivity(RegistSecondStepActivity.class, new Intent().putExtra("phone", phone)).setup().get();
        ((EditText) a.findViewById(R.id.register_verification_et)).setText(SMSSDK.lastCode(phone));
        ((EditText) a.findViewById(R.id.register_password_et)).setText("pass123");
        ((EditText) a.findViewById(R.id.register_confirm_et)).setText("pass123");
        a.findViewById(R.id.register_sing_in_btn).performClick();
        TestServer.await(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()), 10000);
        // The latest dialog is the screen's progress dialog, recognised by its message. It must be
        // dismissed after the error while the screen stays open for another try.
        android.app.ProgressDialog d = (android.app.ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("注册中请稍后", org.robolectric.Shadows.shadowOf(d).getMessage());
        assertFalse(d.isShowing());
        assertFalse(a.isFinishing());
    }

    @Test
    public void requestToClosedPortReachesOnFailureData() throws Exception {
        int port;
        // Binding port 0 yields a free port, and closing the socket leaves nothing listening
        // there, so the request below fails to connect.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        Urls.setHOST("http://127.0.0.1:" + port);
        final Listener l = new Listener();
        try {
            WebServiceAPI.getInstance().usersinfo(l, RuntimeEnvironment.getApplication());
            TestServer.await(l::answered, 10000);
        } finally {
            // Restores the backend host even if the wait times out.
            TestServer.start();
        }
        // Only OnFailureData fired, and the failure path still reports tag 0.
        assertNotNull(l.failure);
        assertNull(l.response);
        assertNull(l.error);
        assertEquals(Integer.valueOf(0), l.tag);
    }
}
