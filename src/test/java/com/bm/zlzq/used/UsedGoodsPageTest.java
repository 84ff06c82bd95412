/*
 * As user 3 on user 2's goods page, checks that the like, follow, share and shop taps each reach
 * their target. Liking adds a used_likes row for the goods. Following adds a follows row from 3 to
 * 2 and changes the button label. Sharing to WeChat is recorded by the ShareSDK stub, and the
 * seller tap starts UsedShopActivity. The page is first awaited until the title shows the goods
 * name, so the buttons act on loaded data.
 */
package com.bm.zlzq.used;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.bm.zlzq.R;
import com.bm.zlzq.TestServer;
import com.bm.zlzq.used.used.ui.activity.UsedDetailsActivity2;
import com.bm.zlzq.used.used.ui.activity.UsedShopActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

/** 宝贝详情：喜欢、关注卖家、分享到微信，进卖家的店铺。 */
@RunWith(RobolectricTestRunner.class)
public class UsedGoodsPageTest {

    @Test
    public void likeFollowShareAndOpenTheShop() {
        String goods = UsedTests.goods("2", "21", "[11]", "120.00", "0");
        UsedTests.as("3");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UsedDetailsActivity2.class).putExtra("id", goods).putExtra("userid", "2");
        final UsedDetailsActivity2 page = Robolectric.buildActivity(UsedDetailsActivity2.class, intent).setup().get();
        final TextView title = page.findViewById(R.id.used_detail_title);
        TestServer.await(() -> title.getText().toString().contains("测试宝贝"), 10000);

        page.findViewById(R.id.used_details_like).performClick();
        // The like must write exactly one used_likes row for the goods.
        TestServer.await(() -> TestServer.store().where("used_likes", "goods_id", goods).size() == 1, 10000);
        page.findViewById(R.id.used_details_attention).performClick();
        final TextView follow = page.findViewById(R.id.used_details_attention);
        // The follow button's text changes once the server accepts. After that, the store must
        // hold user 3 following user 2.
        TestServer.await(() -> "已关注".contentEquals(follow.getText()), 10000);
        assertEquals("2", TestServer.store().where("follows", "user_id", "3").get(0).get("follow_id").getAsString());

        page.findViewById(R.id.used_details_share_Iv).performClick();
        // The share icon opens a dialog, and its WeChat entry must leave a share recorded under
        // Wechat.NAME.
        Dialog share = ShadowDialog.getLatestDialog();
        share.findViewById(R.id.view_share_weixin).performClick();
        assertNotNull(ShareSDK.lastShare(Wechat.NAME));

        // Tapping the seller block opens the seller's shop screen.
        page.findViewById(R.id.used_details_user_info_layout).performClick();
        assertEquals(UsedShopActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }
}
