/*
 * Drives the publish form and the pages around it under Robolectric. One test fills the form field
 * by field and checks that each press of publish toasts only the first missing item. It also
 * answers the category chooser through a faked activity result. A second test leaves the form and
 * reopens it from the market's main screen to find the typed text again. A third edits a published
 * post and waits for its pictures to download into both grids. The last one shares from the
 * publish-success page.
 */
package com.bm.zlzq.used;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import com.bm.zlzq.R;
import com.bm.zlzq.TestServer;
import com.bm.zlzq.used.used.bean.ClassfyAllEntity;
import com.bm.zlzq.used.used.bean.ImageFolderBean;
import com.bm.zlzq.used.used.ui.UsedMainActivity;
import com.bm.zlzq.used.used.ui.activity.UsedMyIssueActivity;
import com.bm.zlzq.used.used.ui.activity.UsedPublisSuccessActivity;
import com.bm.zlzq.used.used.ui.activity.UsedPublishActivity;
import com.google.gson.JsonObject;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;

/** 发布前的检查：名称、品牌、描述、分类、换米或换物、两组图片，按顺序只提示第一个缺的。 */
@RunWith(RobolectricTestRunner.class)
public class UsedPublishTest {

    /**
     * Presses publish and returns the text of the most recent toast, which is the check's message.
     */
    private static String publish(UsedPublishActivity screen) {
        screen.findViewById(R.id.used_publish_publish).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void publishNamesTheFirstMissingPartBeforeSending() {
        UsedTests.as("3");
        // An empty intent opens the form for a new post rather than for editing one.
        UsedPublishActivity screen = Robolectric.buildActivity(UsedPublishActivity.class, new Intent()).setup().get();
        assertEquals("请填写宝贝名称", publish(screen));
        ((TextView) screen.findViewById(R.id.goods_name)).setText("滑板车");
        assertEquals("请填写宝贝品牌", publish(screen));
        ((TextView) screen.findViewById(R.id.goods_brand)).setText("小米");
        assertEquals("请描述一下宝贝", publish(screen));
        ((TextView) screen.findViewById(R.id.goods_description)).setText("九成新");
        assertEquals("请选择宝贝的所属分类", publish(screen));

        // The chooser's answer is a list of categories under the extra "list"; one category, id
        // "21", is enough to pass the category check.
        ClassfyAllEntity.LittleEntity type = new ClassfyAllEntity.LittleEntity();
        type.id = "21";
        type.name = "滑板车";
        ArrayList<ClassfyAllEntity.LittleEntity> types = new ArrayList<>();
        types.add(type);
        screen.findViewById(R.id.publish_classfy_layout).performClick();
        Intent choose = null;
        // Drains every activity the click started and keeps the last one aimed at
        // `ChoiceClassfyActivity`. `receiveResult` needs that intent to match the result with its
        // request.
        for (Intent i; (i = shadowOf(screen).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().endsWith("ChoiceClassfyActivity")) choose = i;
        }
        shadowOf(screen).receiveResult(choose, Activity.RESULT_OK, new Intent().putExtra("list", types));
        ((TextView) screen.findViewById(R.id.used_publish_location_sure)).setText("徐州市");
        assertEquals("请选择换米或者换物", publish(screen));
    }

    /** The market's 发布闲置: leaving the form keeps what was typed as a draft, which the next 发布闲置 opens. */
    @Test
    public void leavingTheFormKeepsTheTypedTextAsADraft() {
        UsedTests.as("3");
        UsedMainActivity main = Robolectric.buildActivity(UsedMainActivity.class).setup().get();
        UsedPublishActivity screen = open(main);
        String[] typed = {"滑板车", "小米", "九成新"};
        int[] fields = {R.id.goods_name, R.id.goods_brand, R.id.goods_description};
        for (int k = 0; k < 3; k++) ((TextView) screen.findViewById(fields[k])).setText(typed[k]);
        // Leaving the form keeps the draft. `open` is then called again on the same main screen,
        // so the draft must survive the first form.
        screen.onBackPressed();

        UsedPublishActivity draft = open(main);
        for (int k = 0; k < 3; k++) assertEquals(typed[k], ((TextView) draft.findViewById(fields[k])).getText().toString());
    }

    /** 我发布的 → 编辑: the post opens in the form with its pictures (4 + 2), downloaded from the server. */
    @Test
    public void editingAPostOpensItWithItsPictures() throws Exception {
        TestServer.bindFileDownloader();
        // A new user row is inserted, so this post is the only one in "我发布的". The store returns
        // the row with its generated id.
        String me = TestServer.store().insert("users", new JsonObject()).get("id").getAsString();
        // Category "21" gives the post the name "闲置21", because `UsedTests.publish` names posts
        // "闲置" plus their category.
        UsedTests.publish(me, "21", "1", "120", "300");
        UsedMyIssueActivity posts = Robolectric.buildActivity(UsedMyIssueActivity.class).setup().get();
        UsedTests.firstRow(posts, R.id.recyclerView, R.id.tv_edit).performClick();
        // The form is built from the intent the edit button started, so it opens in edit mode for
        // that post.
        UsedPublishActivity form = Robolectric.buildActivity(UsedPublishActivity.class, shadowOf(posts).getNextStartedActivity()).setup().get();
        assertEquals("闲置21", ((TextView) form.findViewById(R.id.goods_name)).getText().toString());
        // The form shows a progress dialog while the pictures download. The dialog is kept so the
        // wait below can see when it closes.
        final ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("图片加载中，请稍后", shadowOf(loading).getMessage());
        TestServer.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));// FileDownloader hands its callbacks over every 10 ms
            // the banner grid closes the dialog once its own two are in; the home grid's may still be coming
            return !loading.isShowing() && form.mHomeList.stream().allMatch(b -> b.path != null);
        }, 10000);
        // Four pictures go to the home grid and two to the banner grid, matching `photos` and
        // `photos.subList(0, 2)` in `UsedTests.publish`.
        int[] grids = {R.id.publish_home_images, R.id.publish_home_banner_images}, counts = {4, 2};
        for (int k = 0; k < 2; k++) {
            Adapter pictures = ((AdapterView<?>) form.findViewById(grids[k])).getAdapter();
            for (int i = 0; i < counts[k]; i++) {
                // Each downloaded file must hold exactly the four bytes `UsedTests.publish` wrote
                // into the uploaded photo.
                assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, Files.readAllBytes(Paths.get(((ImageFolderBean) pictures.getItem(i)).path)));
            }
        }
    }

    /** The publish-success page, opened as the form opens it: a tap on 微信 shares the post's name and link. */
    @Test
    public void aPublishedPostIsSharedFromTheSuccessPage() throws Exception {
        UsedTests.as("3");
        // These are the extras the form passes on: the picture file, the old price, the name and
        // the id. The id is what the shared link carries.
        Intent sent = new Intent().putExtra("url", Files.createTempFile("home", ".png").toString()).putExtra("old", "300")
                .putExtra("goodsName", "滑板车").putExtra("goodsId", "9");
        // `visible()` shows the page's views before the tap.
        UsedPublisSuccessActivity page = Robolectric.buildActivity(UsedPublisSuccessActivity.class, sent).setup().visible().get();
        TestServer.tap(page.findViewById(R.id.publish_success_share_wx));
        Platform.ShareParams shared = ShareSDK.lastShare(Wechat.NAME);
        assertEquals("滑板车", shared.get("text"));
        // The link carries "id=9" from the "goodsId" extra.
        assertTrue(((String) shared.get("url")).contains("id=9"));
    }

    /**
     * Clicks the main screen's publish button and skips the started activities until one targets
     * `UsedPublishActivity`. It then builds that form from the intent.
     */
    private static UsedPublishActivity open(UsedMainActivity main) {
        main.findViewById(R.id.used_main_publish).performClick();
        Intent i;
        while (!UsedPublishActivity.class.getName().equals((i = shadowOf(main).getNextStartedActivity()).getComponent().getClassName())) ;
        return Robolectric.buildActivity(UsedPublishActivity.class, i).setup().get();
    }
}
