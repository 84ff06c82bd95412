package com.bm.zlzq.Http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.bm.zlzq.TestServer;
import com.bm.zlzq.Urls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;

@RunWith(RobolectricTestRunner.class)
public class WebServiceAPITest {

    /** Records what reaches the listener. */
    static class Listener implements APICallback.OnResposeListener {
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
        WebServiceAPI.getInstance().login("13800000002", "654321", "reg", ok, RuntimeEnvironment.getApplication());
        WebServiceAPI.getInstance().login("13800000002", "wrong", "reg", bad, RuntimeEnvironment.getApplication());
        TestServer.await(() -> ok.answered() && bad.answered(), 10000);
        assertEquals(Integer.valueOf(0), ok.tag);
        assertEquals("2", ok.response.data.id);
        assertEquals("VIP0002", ok.response.data.code);
        assertEquals(true, ok.response.data.isVip);
        assertNull(bad.response);
        assertEquals("账号或密码错误", bad.error);
    }

    @Test
    public void requestToClosedPortReachesOnFailureData() throws Exception {
        int port;
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        Urls.setHOST("http://127.0.0.1:" + port);
        final Listener l = new Listener();
        try {
            WebServiceAPI.getInstance().usersinfo(l, RuntimeEnvironment.getApplication());
            TestServer.await(l::answered, 10000);
        } finally {
            TestServer.start();
        }
        assertNotNull(l.failure);
        assertNull(l.response);
        assertNull(l.error);
        assertEquals(Integer.valueOf(0), l.tag);
    }
}
