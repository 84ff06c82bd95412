/*
 * Drives the search screen and checks where a typed word goes. A helper opens the screen with an
 * entry type, types the word and taps search. With type 2 the screen starts a results screen and
 * saves the word in the goods search history. With type 1 it hands the word back as the activity
 * result and saves it in the toy review history. The goods test also reopens the screen to check
 * that the history shows as clickable tags. It then opens results screens and waits on the test
 * server for the list and the switch to the rent tab.
 */
package com.bm.zlzq.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.bm.zlzq.R;
import com.bm.zlzq.TestServer;
import com.bm.zlzq.constant.UserInfoConstant;
import com.bm.zlzq.home.search.QuPinSearchActivity;
import com.bm.zlzq.used.used.ui.activity.UsedSearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * The enter_type extra is placed on the intent before setup, so the screen reads it during
     * creation. The helper then fills the search bar and clicks the search button. It returns the
     * activity so the caller can inspect what it started or returned.
     */
    private static UsedSearchActivity search(int enterType, String word) {
        UsedSearchActivity a = Robolectric.buildActivity(UsedSearchActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                UsedSearchActivity.class).putExtra("enter_type", enterType)).setup().get();
        ((EditText) a.findViewById(R.id.search_bar_view)).setText(word);
        a.findViewById(R.id.tv_sousuo).performClick();
        return a;
    }

    @Test
    public void goodsSearchKeepsTheWordInTheHistoryAndFindsTheGoods() {
        Goods.session(false);
        UsedSearchActivity a = search(2, "乐高");
        assertEquals(Collections.singletonList("乐高"), UserInfoConstant.getGoodsListSearchHistory());
        Intent results = shadowOf(a).getNextStartedActivity();
        assertEquals(QuPinSearchActivity.class.getName(), results.getComponent().getClassName());
        assertEquals("乐高", results.getStringExtra("search"));
        assertTrue(a.isFinishing());

        // 再次打开（回到前台后也一样）时历史为标签，点标签直接搜索
        UsedSearchActivity b = Robolectric.buildActivity(UsedSearchActivity.class, new Intent().putExtra("enter_type", 2)).setup().pause().resume().get();
        // The pause and resume check that the tags still appear after the screen returns to the
        // foreground. One saved word gives exactly one tag.
        ViewGroup flow = b.findViewById(R.id.flow_layout);
        assertEquals(1, flow.getChildCount());
        flow.getChildAt(0).performClick();
        assertEquals("乐高", shadowOf(b).getNextStartedActivity().getStringExtra("search"));

        // 购买里没有乐高商品，自动转到租用
        QuPinSearchActivity s = Robolectric.buildActivity(QuPinSearchActivity.class, results).setup().get();
        // The results intent from the first search is reused, so this screen searches the same
        // word. The wait needs one row in the list and the rent tab's underline visible.
        ListView lv = s.findViewById(R.id.lv_qupin);
        TestServer.await(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1
                && s.findViewById(R.id.tv_zu_line).getVisibility() == View.VISIBLE, 10000);

        // a word with goods in neither tab is searched in both, then no more
        QuPinSearchActivity none = Robolectric.buildActivity(QuPinSearchActivity.class, new Intent(results).putExtra("search", "无此商品")).setup().get();
        // Waiting until the server is quiet lets both tab searches run before the rent underline
        // is checked.
        TestServer.awaitQuiet();
        assertEquals(View.VISIBLE, none.findViewById(R.id.tv_zu_line).getVisibility());
    }

    @Test
    public void searchWordIsHandedBackToTheCaller() {
        Goods.session(false);
        // Entry type 1 ends with RESULT_OK and a search extra instead of starting a results
        // screen. The word goes to the toy review history, not the goods one.
        UsedSearchActivity a = search(1, "积木");
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("积木", shadowOf(a).getResultIntent().getStringExtra("search"));
        assertEquals(Collections.singletonList("积木"), UserInfoConstant.getToyReviewSearchHistory());
    }
}
