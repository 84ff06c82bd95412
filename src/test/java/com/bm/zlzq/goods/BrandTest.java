/*
 * Tests the brand list and the brand page. host() adds a fragment to a bare BaseActivity so that
 * fragment screens can be tested alone, and GoodsListTest and MemberTest reuse it. The test waits
 * for two brands, taps the first, and builds BrandActivity while holding the store's monitor so
 * that the page lays out before the server answers. It then checks the rent goods, the empty sale
 * tab and the story tab. A last case opens the brand by id and taps the sale tab before the brand
 * data arrives.
 */
package com.bm.zlzq.goods;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.zlzq.BaseActivity;
import com.bm.zlzq.R;
import com.bm.zlzq.TestServer;
import com.bm.zlzq.brand.BrandActivity;
import com.bm.zlzq.brand.Brand_List_Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class BrandTest {

    /**
     * commitNow runs the transaction at once, so the fragment's views can be found as soon as this
     * returns.
     */
    static BaseActivity host(Fragment f) {
        BaseActivity a = Robolectric.buildActivity(BaseActivity.class).setup().get();
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        return a;
    }

    @Test
    public void brandListOpensTheBrandPageWithItsProductsAndStory() {
        Goods.session(false);
        BaseActivity list = host(Brand_List_Fragment.newInstance());
        ListView lv = list.findViewById(R.id.lv_class);
        TestServer.await(() -> lv.getAdapter().getCount() == 2, 10000);
        lv.performItemClick(lv.getChildAt(0), 0, 0);
        Intent intent = shadowOf(list).getNextStartedActivity();
        // A brand opened from the list carries enter_into 0, which differs from the by-id case
        // below that passes 2.
        assertEquals(0, intent.getIntExtra("enter_into", -1));

        BrandActivity a;
        // 先布局出两页再让服务器应答（真机上第一帧早于网络应答）：应答要等到放开 store
        synchronized (TestServer.store()) {
            a = Robolectric.buildActivity(BrandActivity.class, intent).setup().get();
            // Advances the main looper by 100 ms while answers are still held back, so the first
            // frame runs before any data.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals("乐高", ((TextView) a.findViewById(R.id.tv_name)).getText().toString());
        GridView grid = a.findViewById(R.id.gridView);
        // The adapter can still be null before the first answer arrives, so both conditions are
        // checked.
        TestServer.await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1, 10000);
        // Lets outstanding requests finish before switching tabs, so the sale tab starts from a
        // settled page.
        TestServer.awaitQuiet();
        // 乐高只有租用商品：切到可售为空
        a.findViewById(R.id.tv_mai).performClick();
        TestServer.await(() -> grid.getAdapter().getCount() == 0, 10000);
        a.findViewById(R.id.tv_brand_story).performClick();
        // Idles the looper so the ViewPager switch takes effect. Page 1 is the story page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(1, ((ViewPager) a.findViewById(R.id.view_pager)).getCurrentItem());
        assertEquals("丹麦积木品牌", ((TextView) a.findViewById(R.id.tv_story)).getText().toString());

        // opened by id, the sale tab tapped before the brand came
        BrandActivity byId;
        synchronized (TestServer.store()) {
            // This screen is opened with enter_into 2 and an id instead of the list's intent, and
            // the sale tab is tapped while answers are still held back.
            byId = Robolectric.buildActivity(BrandActivity.class, new Intent().putExtra("enter_into", 2).putExtra("id", "1")).setup().get();
            byId.findViewById(R.id.tv_mai).performClick();
        }
        // After the lock is released, the brand name must still load even though the tab was
        // tapped early.
        TestServer.awaitQuiet();
        assertEquals("乐高", ((TextView) byId.findViewById(R.id.tv_name)).getText().toString());
    }
}
