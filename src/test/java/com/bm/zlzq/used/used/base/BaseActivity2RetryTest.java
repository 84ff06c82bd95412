/*
 * Tests the retry path of BabyPartyActivity's loading view under Robolectric. With the host aimed
 * at a local port nothing listens on, the first load fails and load_error replaces used_loading.
 * After TestServer.start(), clicking load_error loads again. The list fills, used_loading returns,
 * and the list holds as many items as the server store's baby_party rows.
 */
package com.bm.zlzq.used.used.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.support.v7.widget.RecyclerView;

import com.bm.zlzq.R;
import com.bm.zlzq.TestServer;
import com.bm.zlzq.Urls;
import com.bm.zlzq.commodity.BabyPartyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;

/**
 * BaseActivity2 的加载视图：请求失败后显示重试图，点击重试再次请求，成功后换回原来的内容（used_loading）。
 */
@RunWith(RobolectricTestRunner.class)
public class BaseActivity2RetryTest {

    @Test
    public void retryAfterFailedRequestLoadsListAndRestoresContent() throws Exception {
        int port;
        // The socket is closed as soon as its free port is read, so the first request meets a port
        // with no listener.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        Urls.setHOST("http://127.0.0.1:" + port);
        final BabyPartyActivity activity = Robolectric.buildActivity(BabyPartyActivity.class).setup().get();
        TestServer.await(() -> activity.findViewById(R.id.load_error) != null, 10000);
        assertNull(activity.findViewById(R.id.used_loading));

        TestServer.start();
        activity.findViewById(R.id.load_error).performClick();
        final RecyclerView list = activity.findViewById(R.id.baby_party_list);
        TestServer.await(() -> list.getAdapter().getItemCount() > 0, 10000);
        assertNull(activity.findViewById(R.id.load_error));
        assertNotNull(activity.findViewById(R.id.used_loading));
        assertEquals(TestServer.store().where("baby_party", null, null).size(), list.getAdapter().getItemCount());
    }
}
