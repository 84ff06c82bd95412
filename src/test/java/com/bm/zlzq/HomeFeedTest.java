/*
 * Robolectric tests of the home screen against TestServer. They cover the feed rows, the seckill
 * item and the categories the server returns, a pull-down that reloads changed data, the upgrade
 * dialog that downloads a newer package and hands it to the installer, and the article drawer.
 * Tests steer the answers by changing rows in the server's store and set them back afterwards.
 * They poll with TestServer.await because answers arrive asynchronously. The h2000dp screen is
 * tall enough for the lists to lay out the rows that getChildAt reads.
 */
package com.bm.zlzq;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.zlzq.constant.UserInfoConstant;
import com.bm.zlzq.newversion.ui.activity.HomeActivity;
import com.bm.zlzq.newversion.ui.activity.WebActivity;
import com.bm.zlzq.upgrade.UpGradeDialog;
import com.google.gson.JsonObject;
import com.hyphenate.easeui.EaseConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;


/** Home: the feed from the server, and the article drawer. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class HomeFeedTest {

    /**
     * Returns the adapter's item count, or -1 while the view or its adapter does not exist yet, so
     * a wait for a count cannot pass before the list is built.
     */
    private static int count(View root, int id) {
        RecyclerView rv = root.findViewById(id);
        return rv == null || rv.getAdapter() == null ? -1 : rv.getAdapter().getItemCount();
    }

    @Test
    public void homeFeedShowsServersBannersTilesSeckillAndCategories() {
        TestServer.start();
        // setup() takes the activity through to resume, which starts its feed requests.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        final HomeActivity home = controller.get();
        // 2 banners, 4 tiles, 1 brand row and the seckill item: four fixed rows plus the brand row
        TestServer.await(() -> count(home.getWindow().getDecorView(), R.id.home_recyclerview) == 5, 10000);
        TestServer.await(() -> {
            TextView name = home.findViewById(R.id.home_seckill_product_name);
            return name != null && "儿童三轮滑板车".contentEquals(name.getText());
        }, 10000);
        // The price is checked as formatted text, with the currency sign and two decimals.
        assertEquals("¥99.00", ((TextView) home.findViewById(R.id.home_seckill_product_price)).getText().toString());
        // The categories are read from UserInfoConstant's session data; the seeded server data has
        // two of them.
        TestServer.await(() -> UserInfoConstant.getAllClassfySession() != null && UserInfoConstant.getAllClassfySession().size() == 2, 10000);
        // the four function entries (宝贝趣租, 宝贝趣购, 个人闲置, 全球直购) show their pictures with a size
        RecyclerView functions = home.findViewById(R.id.home_functions_recyclerview);
        assertEquals(4, functions.getAdapter().getItemCount());
        // More than one laid-out child is required, and each entry must have a picture and a real
        // measured size, not just an adapter item.
        assertTrue(functions.getChildCount() > 1);
        for (int i = 0; i < functions.getChildCount(); i++) {
            ImageView entry = functions.getChildAt(i).findViewById(R.id.fun_imageId);
            assertTrue(entry.getDrawable() != null && entry.getWidth() > 40 && entry.getHeight() > 20);
        }
        // back twice leaves the app
        home.onBackPressed();
        home.onBackPressed();
        assertTrue(home.isFinishing());
        // Destroying the controller ends the activity's lifecycle before the next test.
        controller.destroy();
    }

    @Test
    public void pullingTheFeedDownReloadsItFromTheServer() {
        TestServer.start();
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Waits for the first feed to render the seckill name before the store is changed.
        TestServer.await(() -> home.findViewById(R.id.home_seckill_product_name) != null, 10000);
        // Retitles the banner row with id 8 in the store; after the reload, the seckill name must
        // show the new title.
        JsonObject seckill = TestServer.store().find("banners", "id", "8");
        seckill.addProperty("title", "儿童平衡车");
        View layout = home.findViewById(R.id.home_refresh_layout);
        // A downward drag at x 200 from y 50 to y 600: a down, four moves, then an up.
        long t = SystemClock.uptimeMillis();
        float[] ys = {100, 200, 400, 600};
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 50, 0));
        // Each move's event time is 20 ms after the one before, reaching 80 ms after the down, and
        // the up follows 20 ms after the last move.
        for (float y : ys) layout.dispatchTouchEvent(MotionEvent.obtain(t, t += 20, MotionEvent.ACTION_MOVE, 200, y, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 200, 600, 0));
        TestServer.await(() -> "儿童平衡车".contentEquals(((TextView) home.findViewById(R.id.home_seckill_product_name)).getText()), 10000);
        // Restores the seeded title so later tests see the original data.
        seckill.addProperty("title", "儿童三轮滑板车");
    }

    @Test
    public void aNewerVersionOnTheServerIsDownloadedByUpdateAndHandedToTheInstaller() throws Exception {
        TestServer.start();
        TestServer.bindFileDownloader();
        // Both storage permissions are granted before the screen starts, since the package is
        // written to EaseConstant.APK_PATH.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // what the system reads from the installed app and from the downloaded archive: this app's package, signed alike
        String name = RuntimeEnvironment.getApplication().getPackageName();
        Signature[] signed = {new Signature("0a0b")};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(name).signatures = signed;
        PackageInfo archive = new PackageInfo();
        archive.packageName = name;
        archive.signatures = signed;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setPackageArchiveInfo(EaseConstant.APK_PATH, archive);
        JsonObject version = TestServer.store().find("version", "id", "1");
        // Setting the server version to 2, above the seeded 1, makes the home screen offer the
        // update; finally sets it back to 1.
        version.addProperty("version", "2");
        try {
            final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            // The dialog is the most recently shown one, as tracked by ShadowDialog.
            TestServer.await(() -> ShadowDialog.getLatestDialog() instanceof UpGradeDialog, 10000);
            Button update = ShadowDialog.getLatestDialog().findViewById(R.id.upgrade_btn);
            assertEquals("立即更新", update.getText().toString());
            update.performClick();
            final Intent[] install = {null};
            TestServer.await(() -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));// FileDownloader hands its callbacks over every 10 ms
                // Every started intent is drained on each round, and the ACTION_VIEW one is kept
                // as the hand-over to the installer.
                for (Intent i; (i = shadowOf(home).getNextStartedActivity()) != null; ) if (Intent.ACTION_VIEW.equals(i.getAction())) install[0] = i;
                return install[0] != null;
            }, 10000);
            assertEquals("application/vnd.android.package-archive", install[0].getType());
            // The downloaded file must equal stubs/files/zlzq.apk byte for byte, which shows the
            // whole file arrived.
            assertArrayEquals(Files.readAllBytes(Paths.get("stubs/files/zlzq.apk")), Files.readAllBytes(Paths.get(EaseConstant.APK_PATH)));
        } finally {
            version.addProperty("version", "1");
        }
    }

    @Test
    public void drawerListsArticleTypes_pickingOneShowsItsArticles_anArticleOpensWebActivity_noneShowsEmptyView() {
        TestServer.start();
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Switches to the subject tab, which loads the drawer menu and the article list.
        home.findViewById(R.id.home_tab_subject).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final View root = home.getWindow().getDecorView();
        // The seeded data gives three menu entries and four articles before any type is picked.
        TestServer.await(() -> count(root, R.id.home_classfy_menu_recyclerView) == 3
                && count(root, R.id.subject_fragment_recyclerview) == 4, 10000);
        // Opening the drawer lays out the menu rows that getChildAt reads below.
        home.findViewById(R.id.home_menu_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView menu = home.findViewById(R.id.home_classfy_menu_recyclerView);
        assertEquals("玩具评测", ((TextView) menu.getChildAt(1).findViewById(R.id.item_menu_btn)).getText().toString());
        // The second menu row is picked; its article list then has two rows, and the type header
        // shows its name.
        TestServer.tap(menu.getChildAt(1));
        TestServer.await(() -> count(root, R.id.subject_fragment_recyclerview) == 2, 10000);
        assertEquals("玩具评测", ((TextView) home.findViewById(R.id.subject_fragment_subject_type)).getText().toString());
        RecyclerView list = home.findViewById(R.id.subject_fragment_recyclerview);
        TextView title = list.getChildAt(1).findViewById(R.id.subject_fragment_item_title);
        assertEquals("积木玩具横评", title.getText().toString());
        // Clicking an article row starts WebActivity, with type extra 1 in the intent.
        list.getChildAt(1).performClick();
        Intent web = shadowOf(home).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(1, web.getIntExtra("type", -1));
        // a type without articles shows the empty view (once the type change's second request is answered too)
        TestServer.awaitQuiet();
        TestServer.tap(menu.getChildAt(2));
        TestServer.await(() -> home.findViewById(R.id.load_empty) != null, 10000);
    }
}
