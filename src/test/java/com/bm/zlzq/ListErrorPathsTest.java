/*
 * Checks that BabyPartyActivity shows its load_error view when its request cannot connect. It uses
 * a just-freed local port with nothing listening, and it restores the backend host in the finally
 * block so later tests reach the server again.
 */
package com.bm.zlzq;

import com.bm.zlzq.commodity.BabyPartyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;

/** A list screen (the baby party page) shows the retry view when its request fails. */
@RunWith(RobolectricTestRunner.class)
public class ListErrorPathsTest {

    @Test
    public void failedRequestShowsRetryView() throws Exception {
        int port;
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        Urls.setHOST("http://127.0.0.1:" + port);
        try {
            final BabyPartyActivity failed = Robolectric.buildActivity(BabyPartyActivity.class).setup().get();
            TestServer.await(() -> failed.findViewById(R.id.load_error) != null, 10000);
        } finally {
            TestServer.start();
        }
    }
}
