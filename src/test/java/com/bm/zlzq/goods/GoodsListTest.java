/*
 * Checks the goods list at two levels. page() calls productList2 directly and waits for its
 * callback to check filters, sorting, paging and the random order on a fresh 12-good category. The
 * second test drives GoodsListActivity through its sort and age menus, paging, layout toggle and
 * taps, and then reads the footprint history. The third test opens the list from the category
 * fragment hosted by BrandTest.host.
 */
package com.bm.zlzq.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.bm.zlzq.Http.APICallback;
import com.bm.zlzq.Http.APIResponse;
import com.bm.zlzq.Http.WebServiceAPI;
import com.bm.zlzq.BaseActivity;
import com.bm.zlzq.R;
import com.bm.zlzq.TestServer;
import com.bm.zlzq.brand.Class_Fragment;
import com.bm.zlzq.commodity.QuPinDetailActivity;
import com.bm.zlzq.constant.UserInfoConstant;
import com.bm.zlzq.newversion.bean.GoodsListBean;
import com.bm.zlzq.newversion.bean.GoodsListFilterBean;
import com.bm.zlzq.newversion.ui.activity.GoodsListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class GoodsListTest {

    /** One productList2 answer (an empty list when the server says empty). */
    private static List<GoodsListBean> page(String cat, String min, String max, String sort, String age, int page, int random) {
        final List<GoodsListBean> out = new ArrayList<>();
        final boolean[] done = {false};
        // One object implements both listener interfaces because productList2 takes two listeners.
        class Listener implements APICallback.OnResposeListener, APICallback.OnResposeListener2 {
            public void OnSuccessData(APIResponse r, Integer t) { out.addAll(r.data.list); done[0] = true; }
            public void OnErrorData(String e, Integer t) { done[0] = true; }
            public void OnFailureData(String f, Integer t) { done[0] = true; }
            public void onEmpty() { done[0] = true; }
        }
        Listener listener = new Listener();
        // An empty string for min, max, sort or age leaves that filter unset, as the calls below
        // rely on.
        WebServiceAPI.getInstance().productList2(1, null, cat, min, max, sort, age, page, random, listener, RuntimeEnvironment.getApplication(), listener);
        TestServer.await(() -> done[0], 10000);
        return out;
    }

    @Test
    public void filtersSortingAndPagingGiveTheRightGoods() {
        Goods.session(false);
        String cat = Goods.category(12);
        // With 12 goods and a page size of 10, page 1 holds 10 goods and page 2 holds 2.
        List<GoodsListBean> p1 = page(cat, "0", "", "", "", 1, 3), p2 = page(cat, "0", "", "", "", 2, 3);
        assertEquals(10, p1.size());
        assertEquals(2, p2.size());
        // With min "0" and no sort, page 1 starts at oldPrice 10 and page 2 ends at 21, the lowest
        // and highest prices made by Goods.category.
        assertEquals("10", p1.get(0).getOldPrice());
        assertEquals("21", p2.get(1).getOldPrice());
        // With only a max given, the first good is the one with oldPrice 21.
        assertEquals("21", page(cat, "", "50000", "", "", 1, 3).get(0).getOldPrice());
        // 按热度排序优先于价格顺序
        assertEquals("11", page(cat, "0", "", "1", "", 1, 3).get(0).getCount());
        // Only the six odd-indexed goods carry age "3-6".
        assertEquals(6, page(cat, "", "", "", "3-6", 1, 3).size());
        // 默认顺序按 random 打乱，同一个 random 两页不重不漏
        Set<String> ids = new HashSet<>();
        for (GoodsListBean b : page(cat, "", "", "", "", 1, 5)) ids.add(b.getId());
        for (GoodsListBean b : page(cat, "", "", "", "", 2, 5)) ids.add(b.getId());
        assertEquals(12, ids.size());
        // The same random value gives the same first page when asked twice.
        assertEquals(page(cat, "", "", "", "", 1, 5), page(cat, "", "", "", "", 1, 5));
        // 分类是上级分类时包含其下的商品；购买商品不在租用列表里
        assertEquals(0, page("21", "", "", "", "", 1, 3).size());
        assertNotEquals(0, page("1", "", "", "", "", 1, 3).size());
    }

    /** Lets answers still on their way (a filter choice may ask twice: refresh and load) land. */
    private static void settle() {
        long end = System.currentTimeMillis() + 500;
        TestServer.await(() -> System.currentTimeMillis() > end, 5000);
    }

    /**
     * Sends a real down and up pair 10 ms apart at the centre of the child, because the list
     * detects item clicks from touch events. findViewByPosition returns null for a row that is not
     * laid out, and the method then throws.
     */
    private static void tap(RecyclerView rv, int position) {
        View child = rv.getLayoutManager().findViewByPosition(position);
        float x = child.getLeft() + child.getWidth() / 2f, y = child.getTop() + child.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void categoryOpensTheListWithSortAgePagingViewsAndFootprint() {
        Goods.session(false);
        String cat = Goods.category(12);
        final GoodsListActivity a = Robolectric.buildActivity(GoodsListActivity.class, new Intent(RuntimeEnvironment.getApplication(), GoodsListActivity.class)
                .putExtra("access", 1).putExtra("enter_type", "宝贝趣租").putExtra("filter_id", cat).putExtra("big_type", "租赁产品")).setup().get();
        // The first page of 10 goods must load before any filter is chosen.
        TestServer.await(() -> a.getMList().size() == 10, 10000);

        a.findViewById(R.id.mMiddleTag).performClick();
        // The menu is opened by a click, but the choice is made by calling onItemClick directly
        // with position 1 and a "价格从低到高" bean.
        a.onItemClick(a.findViewById(R.id.mMiddleTag), 1, new GoodsListFilterBean("价格从低到高", "", "", "", ""));
        TestServer.await(() -> "10".equals(a.getMList().get(0).getOldPrice()), 10000);
        settle();
        // Page 2 is requested directly, and its two goods are appended in price order, so item 11
        // has oldPrice 21.
        a.mPageNum = 2;
        a.loadFromServer();
        settle();
        assertEquals(12, a.getMList().size());
        assertEquals("21", a.getMList().get(11).getOldPrice());

        a.findViewById(R.id.mRightTag).performClick();
        // The age menu is not picked from until the tag on mRightTag has been set.
        TestServer.await(() -> a.findViewById(R.id.mRightTag).getTag() != null, 10000);
        a.onItemClick(a.findViewById(R.id.mRightTag), 3, new GoodsListFilterBean("3-6岁", "3-6", "", "", ""));
        settle();
        // The age "3-6" filter replaces the list with the six odd-indexed goods.
        assertEquals(6, a.getMList().size());

        RecyclerView rv = a.findViewById(R.id.mRecyclerView);
        a.findViewById(R.id.mListChangeTag).performClick();
        // The toggle switches the grid to a single column.
        assertEquals(1, ((GridLayoutManager) rv.getLayoutManager()).getSpanCount());
        a.findViewById(R.id.mBackToTheTop).performClick();

        // 点过的商品排在浏览记录最前，不重复
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // Taps rows 1, 0 and 1. The history keeps one entry per good with the latest tap first, so
        // it holds row 1 and then row 0.
        tap(rv, 1);
        tap(rv, 0);
        tap(rv, 1);
        List<GoodsListBean> history = UserInfoConstant.getFootPrintHistory();
        assertEquals(2, history.size());
        assertEquals(a.getMList().get(1), history.get(0));
        assertEquals(a.getMList().get(0), history.get(1));
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(QuPinDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail intent carries access 1, the same value the list was opened with.
        assertEquals(1, detail.getIntExtra("access", 0));
    }

    @Test
    public void categoryPageOpensTheGoodsListOfASubCategory() {
        Goods.session(false);
        BaseActivity a = BrandTest.host(Class_Fragment.newInstance());
        ListView lv = a.findViewById(R.id.lv_class);
        TestServer.await(() -> lv.getAdapter().getCount() == 2, 10000);
        // getView with a null convertView builds a fresh row for the first category, and clicking
        // the first cell of its grid opens that sub-category.
        GridView grid = lv.getAdapter().getView(0, null, lv).findViewById(R.id.gridview);
        grid.getAdapter().getView(0, null, grid).performClick();
        Intent goods = shadowOf(a).getNextStartedActivity();
        assertEquals(GoodsListActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals(1, goods.getIntExtra("access", -1));
        assertEquals("租赁产品", goods.getStringExtra("big_type"));
    }
}
