package com.bm.zlzq.community;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.bm.zlzq.R;
import com.bm.zlzq.newversion.constant.RequestCode;
import com.bm.zlzq.TestServer;
import com.bm.zlzq.commodity.QuPinDetailActivity;
import com.bm.zlzq.newversion.ui.activity.ToyReviewActivity;
import com.bm.zlzq.newversion.ui.activity.ToyReviewDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ToyReviewTest {

    /**
     * Reads the title bar text; both detail pages are checked through it.
     */
    private static String title(Activity a) {
        return ((TextView) a.findViewById(R.id.mTitleTv)).getText().toString();
    }

    @Test
    public void listSearchAndTheVideoPage() {
        TestServer.start();
        ActivityController<ToyReviewActivity> c = Robolectric.buildActivity(ToyReviewActivity.class).setup();
        ToyReviewActivity list = c.get();
        RecyclerView rv = list.findViewById(R.id.mRecyclerView);
        TestServer.await(() -> rv.getAdapter().getItemCount() == 2, 10000);

        // 搜索：搜索页带回关键字，回到列表时按它查询
        list.findViewById(R.id.mSearchView).performClick();
        ShadowActivity.IntentForResult search = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(RequestCode.RESULT_TOY_REVIEW_CODE, search.requestCode);
        // The result is delivered between pause and resume, which matches the lifecycle of coming
        // back from the search screen.
        c.pause();
        shadowOf(list).receiveResult(search.intent, Activity.RESULT_OK, new Intent().putExtra("search", "健身架"));
        c.resume();
        TestServer.await(() -> rv.getAdapter().getItemCount() == 1, 10000);
        // Position 0 is the only row left after the keyword filter.
        Util.tap(rv, 0);
        ToyReviewDetailsActivity page = Robolectric.buildActivity(ToyReviewDetailsActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        assertEquals("健身架怎么玩", title(page));

        // 链接打开的视频页：标题、同款商品
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("zlzq://video?VIDEO=1"));
        ToyReviewDetailsActivity linked = Robolectric.buildActivity(ToyReviewDetailsActivity.class, link).setup().get();
        // The linked page loads its title from the server asynchronously, so the test waits for a
        // non-empty title before comparing it.
        TestServer.await(() -> title(linked).length() > 0, 10000);
        assertEquals("乐高消防局开箱", title(linked));
        linked.findViewById(R.id.mInsideTv).performClick();
        Intent product = shadowOf(linked).getNextStartedActivity();
        assertEquals(QuPinDetailActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("1", product.getStringExtra("id"));
    }
}
