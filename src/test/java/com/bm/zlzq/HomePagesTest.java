/*
 * Robolectric tests that open HomeActivity against the test server, click into home-feed entries
 * and follow each one to the screen it starts. They check texts, list sizes and what the share
 * sheet sends. home() starts the server and waits for the feed. next() reads the intent the
 * previous screen started, checks its target class and builds that screen from the same intent.
 * share() presses a share-sheet button and returns the captured share parameters. Tests that add
 * rows to the store remove them again in a finally block, so later tests see the original data.
 */
package com.bm.zlzq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.bm.zlzq.constant.UserInfoConstant;
import com.bm.zlzq.newversion.ui.activity.HomeActivity;
import com.bm.zlzq.used.easehx.ChatTest;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/** Home pages reached from the feed: guides, baby party, ranking, invite, hot brand. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class HomePagesTest {

    /** HomeActivity with the feed (4 fixed rows and the brand row) loaded. */
    private static HomeActivity home() {
        // The server is started before the activity is built, because setup() runs the activity's
        // creation and any request sent then needs an answer.
        TestServer.start();
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Waits up to 10000 ms until the feed has all 5 items and position 4, the brand row, has a
        // view holder. brandRowImageOpensTheHotBrandPageWithItsToys clicks that holder directly.
        TestServer.await(() -> {
            RecyclerView rv = home.findViewById(R.id.home_recyclerview);
            return rv != null && rv.getAdapter() != null && rv.getAdapter().getItemCount() == 5
                    && rv.findViewHolderForAdapterPosition(4) != null;
        }, 10000);
        return home;
    }

    /** The screen the activity started, created and shown, its server answers delivered. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T next(Activity from, Class<T> expected) {
        // Runs the queued main-thread work first, so a click whose activity start was posted has
        // happened before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Each call takes the next recorded started intent off the shadow, so it is consumed. If
        // nothing was started the result is null, and the next line fails with a
        // NullPointerException rather than an assertion message.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // Building from the same intent hands its extras to the new screen, as a real start would.
        T a = Robolectric.buildActivity(expected, intent).setup().get();
        TestServer.awaitQuiet();
        return a;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Clicks the share sheet's button and returns what was shared to that platform. */
    private static Platform.ShareParams share(int button, String platform) {
        // The latest dialog is the share sheet the caller just opened, and button picks the
        // platform row in it.
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        return ShareSDK.lastShare(platform);
    }

    @Test
    public void newcomerGuideListsTheGuides_aRowOpensItsPageFromTheServer() throws Exception {
        HomeActivity home = home();
        home.findViewById(R.id.recommend_new_guy_layout).performClick();
        Activity guides = next(home, com.bm.zlzq.home.zhinan.Guide0Activity.class);
        assertEquals("新手指南", text(guides, R.id.tv_content));
        guides.findViewById(R.id.rl_guide3).performClick();
        Activity guide = next(guides, com.bm.zlzq.home.zhinan.Guide3Activity.class);
        assertEquals("三、定损赔付标准", text(guide, R.id.tv_content));
        // The WebView's last loaded URL is fetched again with a real OkHttp call. This proves the
        // server actually serves a page containing that heading, not just that a URL was set.
        String url = shadowOf((WebView) guide.findViewById(R.id.mwebView)).getLastLoadedUrl();
        okhttp3.Response page = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(url).build()).execute();
        assertTrue(page.body().string().contains("定损赔付标准"));
    }

    @Test
    public void babyPartyListsTheServersParties_anItemOpensItsDetails_whoseShareSendsIt() {
        HomeActivity home = home();
        home.findViewById(R.id.home_baby_party_layout).performClick();
        final Activity party = next(home, com.bm.zlzq.commodity.BabyPartyActivity.class);
        RecyclerView list = party.findViewById(R.id.baby_party_list);
        // Position 1 must be bound as well as counted, because its row view is read next.
        TestServer.await(() -> list.getAdapter().getItemCount() == 3 && list.findViewHolderForAdapterPosition(1) != null, 10000);
        View item = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("宝贝狂欢节 会员半价", ((TextView) item.findViewById(R.id.baby_party_text)).getText().toString());
        TestServer.tap(item);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the ripple, then the click
        Activity details = next(party, com.bm.zlzq.commodity.BabyPartyDetailsActivity.class);
        assertEquals(View.VISIBLE, details.findViewById(R.id.iv_share).getVisibility());
        details.findViewById(R.id.iv_share).performClick();
        Platform.ShareParams sent = share(R.id.view_share_weixin, Wechat.NAME);
        assertEquals("宝贝狂欢节 会员半价", sent.get("text"));
        // The shared url stays the relative article path, while imageUrl gets the PHOTO host
        // prefix.
        assertEquals("/zlzq_upload/article/2.html", sent.get("url"));
        assertEquals(Urls.INSTANCE.getPHOTO() + "/zlzq_upload/party2.png", sent.get("imageUrl"));
    }

    @Test
    public void rankingShowsTheUsersLeases_itsDetailsTheSavingsRanking_sharedAsAScreenshot() {
        // Signs in user 1 and stores a local nickname, which the details screen shows at the
        // mSelfNick check. The storage permissions let the screenshot be written to a file.
        ChatTest.signIn("1");
        UserInfoConstant.putStringValue("nickname", "小明");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        HomeActivity home = home();
        home.findViewById(R.id.home_ranking_list).performClick();
        Activity ranking = next(home, com.bm.zlzq.newversion.ui.activity.RankingListActivity.class);
        // user 1 leased 3 toys (2 rent orders), saving 560 + 560 + 280 on the original prices
        assertEquals("3", text(ranking, R.id.mAccumulativeTv));
        assertEquals("90", text(ranking, R.id.mTotalTimeTv));
        // 560 + 560 + 280 = 1400, shown with one decimal as 1400.0.
        assertEquals("1400.0", text(ranking, R.id.mTotalMoneyTv));
        // There are two rows, one per rent order, even though the toy count above is 3.
        assertEquals(2, ((RecyclerView) ranking.findViewById(R.id.mRecyclerView)).getAdapter().getItemCount());
        ranking.findViewById(R.id.mLeaseDetails).performClick();
        final Activity details = next(ranking, com.bm.zlzq.newversion.ui.activity.RankingListDetailsActivity.class);
        // Rank 1 with a one-row list, because user 1 is the only user with leases here; the next
        // test adds two more users and gets 3 rows.
        assertEquals("1", text(details, R.id.mSelfRanking));
        assertEquals("¥ 1400.0", text(details, R.id.mRankingMoney));
        assertEquals("小明", text(details, R.id.mSelfNick));
        assertEquals(1, ((RecyclerView) details.findViewById(R.id.mRecyclerView)).getAdapter().getItemCount());
        details.findViewById(R.id.share_btn).performClick();
        // the screenshot is taken off the main thread, then the share sheet opens (a home dialog is open too)
        TestServer.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.view_share_qq) != null, 10000);
        assertTrue(((android.widget.ImageView) details.findViewById(R.id.mScreenShoot)).getDrawable() != null);
        String path = (String) share(R.id.view_share_qq, QQ.NAME).get("imagePath");
        // The path doubles as the failure message. A non-empty file shows the screenshot was saved
        // before it was shared.
        assertTrue(path, new File(path).length() > 0);
    }

    @Test
    public void rankingDetailsBadgeTheFirstThreePlacesInOrder() {
        ChatTest.signIn("1");
        // Keeping the inserted rows lets the finally block remove exactly those. With i = 0 the
        // order is for user 2 with count 2, and with i = 1 for user 3 with count 1. That gives
        // 1120 and 560, both below user 1's 1400.
        JsonObject[] leases = new JsonObject[2];
        for (int i = 0; i < 2; i++) // users 2 and 3 saved 1120 and 560, after user 1's 1400
            leases[i] = TestServer.store().insert("orders", new com.google.gson.JsonParser().parse("{\"user_id\":\"" + (i + 2)
                    + "\",\"lease\":\"1\",\"orderinfoList\":[{\"productId\":\"1\",\"price\":\"39.00\",\"count\":\"" + (2 - i) + "\"}]}").getAsJsonObject());
        try {
            // Opened directly, without the home feed, since only its list is checked.
            Activity details = Robolectric.buildActivity(com.bm.zlzq.newversion.ui.activity.RankingListDetailsActivity.class).setup().get();
            final RecyclerView list = details.findViewById(R.id.mRecyclerView);
            TestServer.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3, 10000);
            // Laid out at 2000 so that all three rows get view holders.
            // findViewHolderForAdapterPosition returns null for rows that are not laid out.
            com.bm.zlzq.used.UsedTests.layout(list, 2000);
            // Badge resources in rank order. Position p must show badges[p], so position 0 holds
            // the largest saving.
            int[] badges = {R.mipmap.first, R.mipmap.second, R.mipmap.third};
            for (int p = 0; p < 3; p++) {
                android.widget.ImageView badge = list.findViewHolderForAdapterPosition(p).itemView.findViewById(R.id.ranking_tag);
                // getCreatedFromResId gives the resource the drawable was loaded from, so the
                // check compares resource ids, not pixels.
                assertEquals(badges[p], shadowOf(badge.getDrawable()).getCreatedFromResId());
            }
        } finally {
            // Runs even when an assertion fails, so the next test sees only the original orders.
            for (JsonObject o : leases) TestServer.store().remove("orders", o);
        }
    }

    @Test
    public void inviteBannerShowsAMemberHisCodeInTheInviteDialog_whoseShareSendsIt() {
        // Marks user 2 in local settings as a member with code VIP0002 and nickname 小红. The invite
        // dialog and the shared text below show these values.
        ChatTest.signIn("2");
        UserInfoConstant.putBoolean("isvip", true);
        UserInfoConstant.putStringValue("vip_code", "VIP0002");
        UserInfoConstant.putStringValue("nickname", "小红");
        // A banner of type 7 with sort 0; the click below on the first page opens the invite
        // dialog from it.
        JsonObject banner = new JsonObject();
        banner.addProperty("image", "/zlzq_upload/invite.png");
        banner.addProperty("title", "邀请有奖");
        banner.addProperty("type", "7");
        banner.addProperty("isbanner", "1");
        banner.addProperty("sort", "0");
        TestServer.store().insert("banners", banner);
        try {
            HomeActivity home = home();
            ViewPager pager = (ViewPager) ((ViewGroup) home.findViewById(R.id.home_banner)).getChildAt(0);
            // Three pages, the inserted banner among them.
            assertEquals(3, pager.getAdapter().getCount());
            pager.getChildAt(0).performClick(); // the first banner (lowest sort) is shown first
            shadowOf(Looper.getMainLooper()).idle();
            // The invite dialog is a DialogFragment under the tag "dialog". The idle() above let
            // it be added.
            DialogFragment invite = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("dialog");
            Dialog dialog = invite.getDialog();
            assertEquals("您的专属邀请码", ((TextView) dialog.findViewById(R.id.invite_title_tv)).getText().toString());
            assertEquals("VIP0002", ((TextView) dialog.findViewById(R.id.invite_code)).getText().toString());
            assertTrue(((TextView) dialog.findViewById(R.id.invite_notes)).getText().toString().contains("可得到20.00元现金"));
            dialog.findViewById(R.id.invite_wx_friend).performClick();
            Platform.ShareParams sent = ShareSDK.lastShare(WechatMoments.NAME);
            // The shared text is built from the nickname and code stored at the start of the test.
            assertEquals("小红邀请您成为租来租趣会员，输入邀请码，立减10元！邀请码VIP0002", sent.get("text"));
            assertEquals(Urls.INSTANCE.getAPP_DOWN_URL(), sent.get("url"));
        } finally {
            // Removed even on failure, so other tests keep their banner count.
            TestServer.store().remove("banners", banner);
        }
    }

    @Test
    public void brandRowImageOpensTheHotBrandPageWithItsToys() {
        HomeActivity home = home();
        RecyclerView feed = home.findViewById(R.id.home_recyclerview);
        // Position 4 is the brand row, and its top image is the view that is clicked.
        feed.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.home_list_top_img).performClick();
        Activity brand = next(home, com.bm.zlzq.home.classify.HotBrandActivity.class);
        assertEquals("乐高专区", text(brand, R.id.tv_content));
        assertEquals("丹麦积木品牌", text(brand, R.id.tv_description));
        // The brand's grid holds one toy.
        assertEquals(1, ((GridView) brand.findViewById(R.id.gridview)).getAdapter().getCount());
    }
}
