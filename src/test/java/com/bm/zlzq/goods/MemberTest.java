/*
 * Checks that the member tab lists rent categories, and that each category row opens the goods
 * list while each product in a row opens the product detail. A fresh two-good category is added,
 * the fragment is hosted through BrandTest.host, and the last row is scrolled into view and bound
 * before it is clicked.
 */
package com.bm.zlzq.goods;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.os.Looper;

import com.bm.zlzq.BaseActivity;
import com.bm.zlzq.R;
import com.bm.zlzq.TestServer;
import com.bm.zlzq.bean.MemberAllBean;
import com.bm.zlzq.commodity.QuPinDetailActivity;
import com.bm.zlzq.my.member.MemberAdapter;
import com.bm.zlzq.my.member.MemberFragment;
import com.bm.zlzq.my.member.MemberHorizontalAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MemberTest {

    @Test
    public void memberTabShowsRentCategoriesWhoseRowsAndProductsOpenListOrDetail() {
        Goods.session(false);
        String cat = Goods.category(2);
        BaseActivity a = BrandTest.host(new MemberFragment());
        RecyclerView rv = a.findViewById(R.id.member_list_view);
        TestServer.await(() -> rv.getAdapter() != null, 10000);
        MemberAdapter adapter = (MemberAdapter) rv.getAdapter();
        // The newest category appears in the last row.
        int row = adapter.getItemCount() - 1;
        // getItem is indexed one lower than adapter positions here, so item row - 1 holds the data
        // for adapter position row.
        assertEquals(cat, ((MemberAllBean) adapter.getItem(row - 1)).typeid);
        rv.scrollToPosition(row);
        // Idles the looper so the scroll completes and the holder at row is bound before it is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        MemberAdapter.ContentViewHolder h = (MemberAdapter.ContentViewHolder) rv.findViewHolderForAdapterPosition(row);
        h.itemView.performClick();
        Intent list = shadowOf(a).getNextStartedActivity();
        assertEquals(cat, list.getStringExtra("filter_id"));

        RecyclerView strip = h.itemView.findViewById(R.id.member_gridview);
        // The row's horizontal strip holds the category's two goods.
        assertEquals(2, strip.getAdapter().getItemCount());
        // A fresh holder is created and its click handler is called directly instead of tapping a
        // bound child.
        MemberHorizontalAdapter.MemberItemViewHolder item = ((MemberHorizontalAdapter) strip.getAdapter()).onCreateViewHolder(strip, 0);
        item.onRecyclerViewItemClick(item);
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(QuPinDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1, detail.getIntExtra("access", -1));
    }
}
