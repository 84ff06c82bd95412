/*
 * Walks the used-goods market as a reader would. A new seller publishes through UsedTests, and the
 * classification API with filter 9 must return the post. Then, as user 1, the home feed is checked
 * against the store's on-sale goods and the followed tab against user 2's goods. The bottom tabs
 * are switched, and two UsedClassfyDetailsActivity screens are opened: one for category 11 and one
 * for a keyword search. Expected counts are read from the test server's store, so they follow its
 * seed data.
 */
package com.bm.zlzq.used;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.bm.zlzq.Http.WebServiceAPI;
import com.bm.zlzq.R;
import com.bm.zlzq.TestServer;
import com.bm.zlzq.used.used.bean.ClassfyAllEntity;
import com.bm.zlzq.used.used.bean.GoodsEntity;
import com.bm.zlzq.used.used.ui.UsedMainActivity;
import com.bm.zlzq.used.used.ui.activity.UsedClassfyDetailsActivity;
import com.bm.zlzq.used.used.ui.fragment.UsedHomeFragment;
import com.bm.zlzq.used.used.widget.MainNavigateTabBar;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 逛市场：首页的新鲜/关注，分类下的宝贝，关键字搜索。 */
@RunWith(RobolectricTestRunner.class)
public class UsedBrowseTest {

    /**
     * Counts the used_goods rows with status "0", which this test treats as on sale. A null key
     * counts all of them; otherwise only rows whose key field equals value are counted. For
     * example, onSale("user_id", "2") counts user 2's goods on sale.
     */
    private static int onSale(String key, String value) {
        int n = 0;
        for (JsonObject g : TestServer.store().where("used_goods", "status", "0")) {
            if (key == null || value.equals(g.get(key).getAsString())) n++;
        }
        return n;
    }

    /**
     * Opens the category or search screen with the intent and returns its list. Callers wait on
     * the list because it fills asynchronously.
     */
    private static RecyclerView list(Intent intent) {
        UsedClassfyDetailsActivity screen = Robolectric.buildActivity(UsedClassfyDetailsActivity.class, intent).setup().get();
        return screen.findViewById(R.id.classfy_details_recyclerview);
    }

    /** A new user publishes (a money post without its price is refused); the feed shows the post first, the quality filter 9 finds it. */
    @Test
    public void feedTabsCategoryAndSearchShowTheGoodsOnSale() {
        String seller = TestServer.store().insert("users", new JsonObject()).get("id").getAsString();
        // The publish with empty trailing arguments must be refused with the server's price
        // prompt. The second publish, with 50 and 300, succeeds and gives the post id.
        assertEquals("请输入您想交换的价格", UsedTests.publish(seller, "11", "1", "", "").error);
        String post = UsedTests.publish(seller, "11", "3", "50", "300").response.data.id;
        // Calls usedClassfyDetails as user 1 with "11" as the category and "9" in the filter
        // position. The new post must be among the returned goods.
        UsedTests.Answer nine = UsedTests.call("1", a -> WebServiceAPI.getInstance().usedClassfyDetails(a, null, RuntimeEnvironment.getApplication(), 1, "1", "", "11", "", "9", ""));
        assertTrue(nine.response.data.list.stream().anyMatch(g -> post.equals(((GoodsEntity) g).id)));

        UsedTests.as("1");
        UsedMainActivity main = Robolectric.buildActivity(UsedMainActivity.class).setup().get();
        final RecyclerView feed = main.findViewById(R.id.used_home_recyclerview);
        // The expected feed count is capped at 10, the feed's first page. The goods follow 3
        // leading rows, which is why the first goods row is at position 3.
        final int all = Math.min(10, onSale(null, null)), followed = onSale("user_id", "2");
        TestServer.await(() -> feed.getAdapter().getItemCount() == 3 + all, 10000);
        // 列表在屏幕上有高度，第一件宝贝那一行也排得出来
        assertTrue(feed.getHeight() > 0 && feed.findViewHolderForAdapterPosition(3).itemView.getHeight() > 0);
        // Laying out the feed 8000 tall binds enough rows to read the first goods row's text.
        UsedTests.layout(feed, 8000);
        assertNotNull(UsedTests.text(feed.findViewHolderForAdapterPosition(3).itemView, "闲置11"));
        ((UsedHomeFragment) main.getSupportFragmentManager().findFragmentByTag("首页")).setCheckedTab(R.id.used_attention_btn);
        // After switching to the attention tab, user 1's feed should hold exactly the goods on
        // sale from user 2.
        TestServer.await(() -> feed.getAdapter().getItemCount() == 3 + followed, 10000);

        // 分类、我的两个标签页也能打开
        MainNavigateTabBar tabs = main.findViewById(R.id.used_main_bottom_bar);
        // Tabs 1 and 3 are selected in turn so both fragments are opened. Only the final selection
        // is asserted.
        tabs.setCurrentSelectedTab(1);
        tabs.setCurrentSelectedTab(3);
        TestServer.await(() -> "我的".equals(tabs.getCurrentSelectedTag()), 1000);

        // The parent category (1) and child category (11) are passed with details=true. The
        // expected count is the store's on-sale goods of type 11.
        ClassfyAllEntity big = new ClassfyAllEntity();
        big.id = "1";
        big.name = "益智玩具";
        ClassfyAllEntity.LittleEntity little = new ClassfyAllEntity.LittleEntity();
        little.id = "11";
        final RecyclerView category = list(new Intent(RuntimeEnvironment.getApplication(), UsedClassfyDetailsActivity.class)
                .putExtra("details", true).putExtra("entity", little).putExtra("parent", big));
        TestServer.await(() -> category.getAdapter().getItemCount() == onSale("commodity_type", "11"), 10000);

        // With only a search extra, the same screen runs a keyword search, which must find exactly
        // one item.
        final RecyclerView found = list(new Intent(RuntimeEnvironment.getApplication(), UsedClassfyDetailsActivity.class).putExtra("search", "绘本"));
        TestServer.await(() -> found.getAdapter().getItemCount() == 1, 10000);
    }
}
