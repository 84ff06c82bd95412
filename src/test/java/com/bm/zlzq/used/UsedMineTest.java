/*
 * Covers the "mine" side of the used market, with each test starting from a fresh user made by
 * user(). Four helpers support the tests. One switches the market's bottom tab and waits for its
 * requests. One taps a view and builds the screen it started. One waits for a list to reach a row
 * count before reading a row. One presses the confirm button of the latest SweetAlertDialog. The
 * tests edit, take down and delete posts, and top up the wallet through the WeChat stub both
 * unpaid and paid. They also list follows, likes and fans inserted straight into the store, list a
 * withdrawal, and open the help pages and their pictures.
 */
package com.bm.zlzq.used;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bm.zlzq.R;
import com.bm.zlzq.TestServer;
import com.bm.zlzq.home.message.MessageAllActivity;
import com.bm.zlzq.used.used.bean.GoodsEntity;
import com.bm.zlzq.used.used.ui.UsedMainActivity;
import com.bm.zlzq.used.used.ui.activity.HelpCenterActivity;
import com.bm.zlzq.used.used.ui.activity.MyConcernActivity;
import com.bm.zlzq.used.used.ui.activity.MyFansActivity;
import com.bm.zlzq.used.used.ui.activity.ShowHelpCenterActivity;
import com.bm.zlzq.used.used.ui.activity.UsedMyCashDepositActivity;
import com.bm.zlzq.used.used.ui.activity.UsedMyIssueActivity;
import com.bm.zlzq.used.used.ui.activity.UsedMyLoveActivity;
import com.bm.zlzq.used.used.ui.activity.UsedPublishActivity;
import com.bm.zlzq.used.used.ui.activity.UsedShopActivity;
import com.bm.zlzq.used.used.ui.activity.UsedWithdrawalRecordActivity;
import com.bm.zlzq.used.used.widget.MainNavigateTabBar;
import com.bm.zlzq.wxapi.WXPayEntryActivity;
import com.google.gson.JsonObject;
import com.hyphenate.easeui.widget.sweetalert.SweetAlertDialog;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** 二手市场“我的”：我发布的（编辑、下架、删除），钱包充值，关注/喜欢/粉丝，帮助中心。 */
@RunWith(RobolectricTestRunner.class)
public class UsedMineTest {

    /** Signs in a fresh user with the balance; returns the user's id. */
    private static String user(String money) {
        // The server is started first so the insert goes into its store. The nanoTime suffix gives
        // each fresh user a different nickname, and the new row's id is the one signed in.
        TestServer.start();
        JsonObject u = new JsonObject();
        u.addProperty("nickname", "用户" + System.nanoTime() % 10000);
        u.addProperty("money", money);
        String id = TestServer.store().insert("users", u).get("id").getAsString();
        UsedTests.as(id);
        return id;
    }

    /** The market opened on a tab (0 首页, 3 我的) once its requests are answered; returns the tab's view. */
    private static View market(UsedMainActivity main, int tab) {
        ((MainNavigateTabBar) main.findViewById(R.id.used_main_bottom_bar)).setCurrentSelectedTab(tab);
        // Waiting for quiet lets the tab's requests finish so its view shows server data. Tab 0
        // maps to the 首页 fragment tag and any other tab to 我的.
        TestServer.awaitQuiet();
        return main.getSupportFragmentManager().findFragmentByTag(tab == 0 ? "首页" : "我的").getView();
    }

    /** Taps v and opens the screen of class c that from started. */
    private static <T extends Activity> T tap(Activity from, View v, Class<T> c) {
        // After the click, started intents are drained until one names class c. Intents without a
        // component are skipped. The matching intent is then built into a set-up activity.
        v.performClick();
        Intent i;
        while ((i = shadowOf(from).getNextStartedActivity()).getComponent() == null || !c.getName().equals(i.getComponent().getClassName())) ;
        return Robolectric.buildActivity(c, i).setup().get();
    }

    /** The view id of row position of the list once it holds count rows. */
    private static View row(final RecyclerView list, final int count, int position, int id) {
        // Waits for exactly count rows, then lays the list out 4000 tall so the row is bound. It
        // returns the view with that id in the row, or the whole row when id is 0.
        TestServer.await(() -> list.getAdapter().getItemCount() == count, 10000);
        UsedTests.layout(list, 4000);
        View item = list.findViewHolderForAdapterPosition(position).itemView;
        return id == 0 ? item : item.findViewById(id);
    }

    /** Taps the confirm button of the latest SweetAlertDialog. */
    private static void confirm() {
        Dialog d = null;
        // The loop keeps the last SweetAlertDialog among the shown dialogs. Its confirm button is
        // the second child of the third child of the content root.
        for (Dialog shown : ShadowDialog.getShownDialogs()) if (shown instanceof SweetAlertDialog) d = shown;
        ViewGroup root = (ViewGroup) ((ViewGroup) d.findViewById(android.R.id.content)).getChildAt(0);
        ((ViewGroup) root.getChildAt(2)).getChildAt(1).performClick();
    }

    @Test
    public void editTakeDownAndDeleteMyPosts() {
        String me = user("0.00");
        // Two posts are set up: one published through the API, whose id is kept, and one plain
        // goods row. The list therefore starts with two rows, and row 0 is the published post.
        final String postId = UsedTests.publish(me, "21", "1", "120", "300").response.data.id;
        UsedTests.goods(me, "21", "[]", "80.00", "0");
        UsedMainActivity main = Robolectric.buildActivity(UsedMainActivity.class).setup().get();
        UsedMyIssueActivity posts = tap(main, market(main, 3).findViewById(R.id.usedMyFragment_wofabude), UsedMyIssueActivity.class);
        RecyclerView list = posts.findViewById(R.id.recyclerView);

        row(list, 2, 0, R.id.tv_edit).performClick();
        Intent edit = shadowOf(posts).getNextStartedActivity();
        assertEquals(UsedPublishActivity.class.getName(), edit.getComponent().getClassName());
        // Editing starts UsedPublishActivity with enter_type 1 and the post as a serialized
        // entity, and the form must show the post's name.
        assertEquals(1, edit.getIntExtra("enter_type", 0));
        assertEquals(postId, ((GoodsEntity) edit.getSerializableExtra("entity")).id);
        TestServer.bindFileDownloader();
        UsedPublishActivity form = Robolectric.buildActivity(UsedPublishActivity.class, edit).setup().get();
        assertEquals("闲置21", ((TextView) form.findViewById(R.id.goods_name)).getText().toString());

        // Taking the post down needs the dialog's confirmation. The post's status becomes "-2" and
        // it drops out of the list, leaving one row.
        row(list, 2, 0, R.id.tv_sold_out).performClick();
        confirm();
        TestServer.await(() -> "-2".equals(UsedTests.row("used_goods", postId).get("status").getAsString()), 10000);
        assertEquals(1, list.getAdapter().getItemCount());

        // After tv_check the list holds the single taken-down post, and the same button now reads
        // 删除. Confirming removes the row from the store entirely.
        posts.findViewById(R.id.tv_check).performClick();
        TextView delete = (TextView) row(list, 1, 0, R.id.tv_sold_out);
        assertEquals("删除", delete.getText().toString());
        delete.performClick();
        confirm();
        TestServer.await(() -> UsedTests.row("used_goods", postId) == null, 10000);
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void anUnpaidRechargeLeavesTheWalletAsItWas_aPaidOneCreditsIt() {
        String me = user("20.00");
        UsedMainActivity main = Robolectric.buildActivity(UsedMainActivity.class).setup().get();
        // The wallet entry is row 2 of the home feed. Passing the feed's current count means row()
        // only waits for the layout.
        RecyclerView feed = market(main, 0).findViewById(R.id.used_home_recyclerview);
        UsedMyCashDepositActivity wallet = tap(main, row(feed, feed.getAdapter().getItemCount(), 2, 0), UsedMyCashDepositActivity.class);
        TestServer.awaitQuiet();

        // There are two rounds on the same wallet. The unpaid round must leave 20.00; the paid
        // round adds the 50 typed in, giving 70.00. The WeChat stub decides the outcome, and
        // building WXPayEntryActivity delivers it.
        for (boolean paid : new boolean[]{false, true}) {
            WXAPIFactory.setPaid(paid);
            wallet.findViewById(R.id.recharge).performClick();
            View title = UsedTests.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "请输入充值金额");
            // The amount field is the second child of the box that holds the dialog's title.
            ViewGroup box = (ViewGroup) title.getParent();
            ((EditText) box.getChildAt(1)).setText("50");
            UsedTests.text(box, "微信").performClick();
            // A one-element array lets the lambda keep the intent it finds, since captured locals
            // must be effectively final.
            final Intent[] answer = new Intent[1];
            // (a permission request may come first)
            TestServer.await(() -> (answer[0] = shadowOf(wallet).getNextStartedActivity()) != null && answer[0].getComponent() != null, 10000);
            assertEquals(WXPayEntryActivity.class.getName(), answer[0].getComponent().getClassName());
            Robolectric.buildActivity(WXPayEntryActivity.class, answer[0]).setup();
            TestServer.awaitQuiet();
            assertEquals(paid ? "70.00" : "20.00", UsedTests.row("users", me).get("money").getAsString());
        }
        // The stub is reset so the paid state does not carry into later tests.
        WXAPIFactory.setPaid(false);
    }

    @Test
    public void myFollowsLikesAndFansListWhatTheStoreHolds() {
        String me = user("0.00");
        String shop = TestServer.store().find("users", "id", "2").get("nickname").getAsString();
        String fan = TestServer.store().find("users", "id", "1").get("nickname").getAsString();
        // Seeds the store directly: the user follows user 2, user 1 follows the user, and the user
        // likes goods 3. Each list below should therefore hold one row.
        JsonObject f = new JsonObject();
        f.addProperty("user_id", me);
        f.addProperty("follow_id", "2");
        TestServer.store().insert("follows", f);
        f = new JsonObject();
        f.addProperty("user_id", "1");
        f.addProperty("follow_id", me);
        TestServer.store().insert("follows", f);
        JsonObject like = new JsonObject();
        like.addProperty("user_id", me);
        like.addProperty("goods_id", "3");
        TestServer.store().insert("used_likes", like);

        UsedMainActivity main = Robolectric.buildActivity(UsedMainActivity.class).setup().get();
        View mine = market(main, 3);
        // The mine tab's counters must show the one followed shop and the one liked goods.
        assertEquals("1", ((TextView) mine.findViewById(R.id.used_mylove_shopNum)).getText().toString());
        assertEquals("1", ((TextView) mine.findViewById(R.id.used_mylove_goodsNum)).getText().toString());

        MyConcernActivity follows = tap(main, mine.findViewById(R.id.used_mylove_shop), MyConcernActivity.class);
        assertEquals(shop, ((TextView) row(follows.findViewById(R.id.recyclerview), 1, 0, R.id.usedMyfan_tv_userName)).getText().toString());

        UsedMyLoveActivity likes = tap(main, mine.findViewById(R.id.used_mylove_goods), UsedMyLoveActivity.class);
        assertNotNull(UsedTests.text(row(likes.findViewById(R.id.recyclerview), 1, 0, 0), "乐高积木一箱"));

        UsedShopActivity myShop = tap(main, mine.findViewById(R.id.usedMyFragment_wodequpu), UsedShopActivity.class);
        RecyclerView header = myShop.findViewById(R.id.used_my_shop_recyclerview);
        // The fans link sits in row 0 of the shop screen's header list, and the fans list must
        // name user 1.
        MyFansActivity fans = tap(myShop, row(header, header.getAdapter().getItemCount(), 0, R.id.my_shop_fans), MyFansActivity.class);
        assertEquals(fan, ((TextView) row(fans.findViewById(R.id.recyclerview), 1, 0, R.id.usedMyfan_tv_userName)).getText().toString());
    }

    @Test
    public void withdrawalRecordListsMyWithdrawals() {
        String me = user("0.00");
        JsonObject w = new JsonObject();
        // Builds the withdrawal row from key/value pairs. The record list must show its 248.50
        // with the amount prefix and currency sign.
        for (String[] kv : new String[][]{{"user_id", me}, {"name", "乐乐"}, {"phone", "13800000003"}, {"paymode", "0"}, {"bankno", "13800000003"},
                {"money", "248.50"}, {"status", "0"}, {"create_time", "2026-12-14"}, {"dispose_time", ""}}) w.addProperty(kv[0], kv[1]);
        TestServer.store().insert("withdrawals", w);
        UsedMainActivity main = Robolectric.buildActivity(UsedMainActivity.class).setup().get();
        UsedWithdrawalRecordActivity records = tap(main, market(main, 3).findViewById(R.id.withdrawal_record), UsedWithdrawalRecordActivity.class);
        TextView money = (TextView) row(records.findViewById(R.id.used_withdrawal_record_view), 1, 0, R.id.money);
        assertEquals("提现金额：¥248.50", money.getText().toString());
    }

    @Test
    public void helpCentreShowsItsPagesAndOpensTheMessages() throws Exception {
        user("0.00");
        UsedMainActivity main = Robolectric.buildActivity(UsedMainActivity.class).setup().get();
        HelpCenterActivity help = tap(main, market(main, 3).findViewById(R.id.usedMyFragment_helpCentre), HelpCenterActivity.class);
        ShowHelpCenterActivity page = tap(help, help.findViewById(R.id.helpCentre_tv_deposite), ShowHelpCenterActivity.class);
        assertEquals("换来换趣保证金", ((TextView) page.findViewById(R.id.tv_content)).getText().toString());
        // The topic page loads a picture URL into its WebView; for the deposit topic the URL ends
        // in /hlhq/3.jpg.
        String url = shadowOf((android.webkit.WebView) page.findViewById(R.id.showHelpCenter_webview)).getLastLoadedUrl();
        assertEquals(true, url.endsWith("/hlhq/3.jpg"));
        // each topic's picture is served
        for (int topic : new int[]{R.id.helpCentre_tv_hlhq, R.id.helpCentre_tv_use, R.id.helpCentre_tv_deposite, R.id.helpCentre_tv_cancle}) {
            // Each topic's URL is read with ImageIO, which returns null when no image reader
            // accepts the data. assertNotNull therefore shows a real picture is served.
            ShowHelpCenterActivity p = tap(help, help.findViewById(topic), ShowHelpCenterActivity.class);
            assertNotNull(javax.imageio.ImageIO.read(new java.net.URL(shadowOf((android.webkit.WebView) p.findViewById(R.id.showHelpCenter_webview)).getLastLoadedUrl())));
        }

        // Both the help centre and a topic page have the customer service button, which must open
        // the message centre.
        for (android.app.Activity a : new android.app.Activity[]{help, page}) {
            a.findViewById(R.id.iv_kefu).performClick();
            assertEquals(MessageAllActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
