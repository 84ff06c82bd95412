package com.bm.zlzq.community;

import static com.bm.zlzq.community.Util.layout;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.bm.zlzq.R;
import com.bm.zlzq.TestServer;
import com.bm.zlzq.backend.Store;
import com.bm.zlzq.newversion.ui.activity.LittleHeroDetailsActivity;
import com.bm.zlzq.newversion.ui.activity.LittleHeroH5DetailsActivity;
import com.bm.zlzq.newversion.ui.fragment.LookingForLittleHeroFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LittleHeroTest {

    /**
     * Set by the test before row() is used; row() lays it out and reads it.
     */
    private RecyclerView rv;

    @Before
    public void setUp() {
        Util.signIn("1");
    }

    /**
     * A null userId hands where a null field, and posts(null) is used as the count of every post.
     */
    private int posts(String userId) {
        return TestServer.store().where("posts", userId == null ? null : "user_id", userId).size();
    }

    /** The laid-out row of the first post by this nickname. */
    private RecyclerView.ViewHolder row(String nickname) {
        layout(rv);
        // Starts at 2 because the list holds the posts plus 2 items, and the first two positions
        // are not posts.
        for (int p = 2; p < rv.getAdapter().getItemCount(); p++) {
            RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(p);
            if (nickname.equals(text(h, R.id.little_hero_name))) return h;
        }
        throw new AssertionError("no row of " + nickname);
    }

    private static String text(RecyclerView.ViewHolder h, int id) {
        return ((TextView) h.itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void heroPage_top3_tabs_voteAndFollowChangeTheServersAnswer() {
        FragmentActivity a = Robolectric.setupActivity(FragmentActivity.class);
        // commitNow adds the fragment at once, so its views can be looked up on the next line.
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new LookingForLittleHeroFragment()).commitNow();
        rv = a.findViewById(R.id.little_hero_recyclerview);
        TestServer.await(() -> rv.getAdapter().getItemCount() == posts(null) + 2, 10000);
        layout(rv);
        // Last week's strip shows 2 heroes, and this week's shows user 1's posts.
        RecyclerView last = rv.findViewById(R.id.little_hero_lastweek_hero), now = rv.findViewById(R.id.little_hero_thisweek_hero);
        assertEquals(2, last.getAdapter().getItemCount());
        assertEquals(posts("1"), now.getAdapter().getItemCount());

        // 投票：票数加一；今天的票用完后再投只有提示
        assertEquals("5", text(row("乐乐"), R.id.vote_count));
        row("乐乐").itemView.findViewById(R.id.little_hero_vote_layout).performClick();
        // The vote count goes from 5 to 6 once the server accepts the vote.
        TestServer.await(() -> "6".equals(text(row("乐乐"), R.id.vote_count)), 10000);
        row("小红").itemView.findViewById(R.id.little_hero_vote_layout).performClick();
        // The second vote is refused with a toast. Post 1 is 小红's, as postOpenedByItsLink shows,
        // and it keeps 3 votes in the store.
        assertEquals("您今天的票数用光了，请明天再来吧!", ShadowToast.getTextOfLatestToast());
        assertEquals("3", Store.str(TestServer.store().find("posts", "id", "1"), "votes"));

        // 分享
        row("乐乐").itemView.findViewById(R.id.little_hero_share_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.view_share_weixin).performClick();
        TestServer.await(() -> "微信分享成功".equals(ShadowToast.getTextOfLatestToast()), 10000);

        // 关注乐乐后，"关注"里有他的晒单
        row("乐乐").itemView.findViewById(R.id.little_hero_attention).performClick();
        TestServer.await(() -> "已关注".equals(text(row("乐乐"), R.id.little_hero_attention)), 10000);
        TabLayout tabs = rv.findViewById(R.id.home_fragment_tablayout);
        // Tab 1 lists the posts of users 2 and 3, and tab 2 those of user 1, each with the same 2
        // leading items.
        tabs.getTabAt(1).select();
        TestServer.await(() -> rv.getAdapter().getItemCount() == posts("2") + posts("3") + 2, 10000);
        tabs.getTabAt(2).select();
        TestServer.await(() -> rv.getAdapter().getItemCount() == posts("1") + 2, 10000);

        // 上周前三的第一名：他的全部晒单
        layout(rv);
        last = rv.findViewById(R.id.little_hero_lastweek_hero);
        layout(last).findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent open = shadowOf(a).getNextStartedActivity();
        LittleHeroDetailsActivity details = Robolectric.buildActivity(LittleHeroDetailsActivity.class, open).setup().get();
        RecyclerView list = details.findViewById(R.id.mRecyclerView);
        // The details list holds user 3's posts plus one more item.
        TestServer.await(() -> list.getAdapter().getItemCount() == posts("3") + 1, 10000);
    }

    @Test
    public void postOpenedByItsLink() {
        // The link carries post id 1.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("zlzq://hero?HERO=1"));
        LittleHeroH5DetailsActivity a = Robolectric.buildActivity(LittleHeroH5DetailsActivity.class, link).setup().get();
        TextView content = a.findViewById(R.id.mContentTv);
        TestServer.await(() -> content.getText().length() > 0, 10000);
        assertEquals("宝宝很喜欢这套积木", content.getText().toString());
        assertEquals("小红", ((TextView) a.findViewById(R.id.mUserNickNameTv)).getText().toString());
        // The author is shown as already followed for the signed-in user 1.
        assertEquals("已关注", ((TextView) a.findViewById(R.id.mAttationBtn)).getText().toString());
    }

    @Test
    public void aVoteOnTheLinkedPostUsesUpTodaysVote() {
        // User 3 replaces setUp's user 1.
        Util.signIn("3");
        LittleHeroH5DetailsActivity a = Robolectric.buildActivity(LittleHeroH5DetailsActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("zlzq://hero?HERO=1"))).setup().get();
        final TextView votes = a.findViewById(R.id.mVoteCountIv);
        TestServer.await(() -> votes.getText().length() > 0, 10000);
        // Before voting, the count is not shown in the spent grey color.
        int spent = android.support.v4.content.ContextCompat.getColor(a, R.color.order_text_hint);
        assertFalse(votes.getCurrentTextColor() == spent);
        a.findViewById(R.id.mVoteLayout).performClick();
        TestServer.await(() -> votes.getCurrentTextColor() == spent, 10000);// the re-queried state greys the count
    }
}
