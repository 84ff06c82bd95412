/*
 * Drives publishing a post about a bought product against the test server. It signs in user 1,
 * waits for the product picker to list that user's bought items, taps one and builds the publish
 * screen from the intent that tap started. It then checks that publishing is refused without text
 * and then without a photo, feeds a picked image back as an album result, and waits for the screen
 * to finish. Finally it fetches the user's own posts through WebServiceAPI and checks that the new
 * post comes first with the entered text and chosen sex.
 */
package com.bm.zlzq.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.bm.zlzq.R;
import com.bm.zlzq.TestServer;
import com.bm.zlzq.Http.APICallback;
import com.bm.zlzq.Http.APIResponse;
import com.bm.zlzq.Http.WebServiceAPI;
import com.bm.zlzq.newversion.bean.LittleHeroBean;
import com.bm.zlzq.newversion.ui.activity.ChoiceProductsForHeroActivity;
import com.bm.zlzq.newversion.ui.activity.PublishLittleHeroActivity;
import com.bm.zlzq.used.used.bean.ImageFolderBean;
import com.google.gson.JsonObject;
import com.bm.zlzq.used.used.ui.activity.image_select.FolderListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class PublishLittleHeroTest {

    @Test
    public void publishWithTextAndPhotoShowsInMine_withoutEitherIsRefused() throws Exception {
        Util.signIn("1");
        ChoiceProductsForHeroActivity choice = Robolectric.setupActivity(ChoiceProductsForHeroActivity.class);
        RecyclerView products = choice.findViewById(R.id.mRecyclerView);
        int bought = 0;
        // Counts the order lines of user 1's orders whose status is anything but exactly "0" or
        // "5". matches() needs the whole string to match, so "50" would still count. Each such
        // order adds the length of its orderinfoList.
        for (JsonObject o : TestServer.store().where("orders", "user_id", "1")) {
            if (!o.get("status").getAsString().matches("[05]")) bought += o.getAsJsonArray("orderinfoList").size(); // 已付款的订单
        }
        // The picker shows one header row plus at most ten bought items on its first page. For
        // example, 13 bought items give 11 rows and none gives 1.
        final int rows = Math.min(bought, 10) + 1; // 标题行 + 第一页买过的商品
        TestServer.await(() -> products.getAdapter().getItemCount() == rows, 10000);
        // Position 1 is the first product, because position 0 is the header row.
        Util.tap(products, 1);
        Intent open = shadowOf(choice).getNextStartedActivity();

        PublishLittleHeroActivity publish = Robolectric.buildActivity(PublishLittleHeroActivity.class, open).setup().get();
        // Each picker dialog is confirmed with its "确定" button without changing the choice, so the
        // defaults are kept. The default sex shows as "男" here and comes back from the server as
        // "1".
        for (int id : new int[]{R.id.mChoiceSexLayout, R.id.mAgeTv}) {
            publish.findViewById(id).performClick();
            Util.byText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        }
        assertEquals("男", ((TextView) publish.findViewById(R.id.mSexTv)).getText().toString());
        // Taken before publishing so the post count read afterwards can be compared as before + 1.
        int before = TestServer.store().where("posts", "user_id", "1").size();

        publish.findViewById(R.id.mHeroPublishBtn).performClick();
        // The text is checked first: with no text, the photo rule is never reached.
        assertEquals("请说说它陪伴宝贝的欢乐时光吧", ShadowToast.getTextOfLatestToast());
        ((EditText) publish.findViewById(R.id.mHeroEvaluateEt)).setText("每天都要玩");
        publish.findViewById(R.id.mHeroPublishBtn).performClick();
        assertEquals("最少需要上传一张图片", ShadowToast.getTextOfLatestToast());
        // The screen must stay open after both refusals, since the later await relies on it
        // finishing only after a real publish.
        assertFalse(publish.isFinishing());

        // 相册选回一张图片后发布
        File photo = File.createTempFile("hero", ".png");
        Files.write(photo.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        ImageFolderBean bean = new ImageFolderBean();
        // Both the full path and the thumbnail path point at the one temp file.
        bean.path = bean.thumbnailsPath = photo.getAbsolutePath();
        ArrayList<ImageFolderBean> picked = new ArrayList<>();
        picked.add(bean);
        ((GridView) publish.findViewById(R.id.mHeroGridView)).performItemClick(null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_album).performClick();
        Intent album = shadowOf(publish).getNextStartedActivityForResult().intent;
        assertEquals(FolderListActivity.class.getName(), album.getComponent().getClassName());
        shadowOf(publish).receiveResult(album, android.app.Activity.RESULT_OK, new Intent().putExtra("list", picked));
        publish.findViewById(R.id.mHeroPublishBtn).performClick();
        // The screen finishes only after publishing succeeds, so this wait also covers the upload.
        TestServer.await(publish::isFinishing, 10000);

        // "我的"：这位用户的晒单，新发布的在前
        final APIResponse[] mine = new APIResponse[1];
        // Only a successful answer is stored. An error or failure leaves mine[0] null, and the
        // following await then times out.
        WebServiceAPI.getInstance().getLittleHeroPage(1, "2", "1", new APICallback.OnResposeListener() {
            public void OnSuccessData(APIResponse r, Integer tag) { mine[0] = r; }
            public void OnErrorData(String e, Integer tag) { }
            public void OnFailureData(String f, Integer tag) { }
        }, publish);
        TestServer.await(() -> mine[0] != null, 10000);
        assertEquals(before + 1, mine[0].data.list.size());
        LittleHeroBean post = (LittleHeroBean) mine[0].data.list.get(0);
        assertEquals("每天都要玩", post.getContent());
        assertEquals("1", post.getSex());
        // The stored image path starts with the server's upload prefix, which shows the photo was
        // uploaded rather than kept as a local path.
        assertTrue(post.getFast_image().startsWith("/zlzq_upload/"));
    }
}
