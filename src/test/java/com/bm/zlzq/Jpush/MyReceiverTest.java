/*
 * Checks how tapped push notifications are routed to screens, and that each push also posts unread
 * broadcasts. tap() sends a notification whose extras JSON carries the given type with a fixed id
 * "1", commodity "0" and a typeName. It then opens the notification, runs the main looper and
 * returns the intent of the screen that was started, or null when none was. The test first caches
 * a category list so the category route has an entity to pass, registers a counting receiver,
 * walks the route table, and then checks the extras of a few routes.
 */
package com.bm.zlzq.Jpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.bm.zlzq.constant.UserInfoConstant;
import com.bm.zlzq.used.used.bean.ClassfyAllEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;

import cn.jpush.android.api.JPushInterface;

@RunWith(RobolectricTestRunner.class)
public class MyReceiverTest {

    /**
     * One application is shared by tap() and the receiver, so both the broadcasts and the started
     * activities are seen on it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Pushes a notification of the type and taps it; returns the screen it opens. */
    private Intent tap(String type) {
        int id = JPushInterface.sendNotification(app, "租了这些", "通知", "{\"type\":\"" + type + "\",\"id\":\"1\",\"commodity\":\"0\",\"typeName\":\"积木\"}");
        JPushInterface.openNotification(app, id);
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity consumes the intent, so each tap sees only the screen its own
        // notification started.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void eachPushTypeOpensItsScreenAndPostsUnread() {
        // Drains work queued while the application started, before anything is counted.
        shadowOf(Looper.getMainLooper()).idle();
        // the market's categories, as its home caches them
        ClassfyAllEntity blocks = new ClassfyAllEntity();
        // The id "1" matches the id in tap()'s payload. Type 12 is expected to pass this entity,
        // which is checked by its id below.
        blocks.id = "1";
        blocks.list = new ArrayList<>();
        UserInfoConstant.setClassfyDataToSession(new ArrayList<>(Collections.singletonList(blocks)));
        // A one-element array, so the anonymous receiver can change the count.
        final int[] unread = {0};
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                unread[0]++;
            }
        }, new IntentFilter("cn.jpush.android.unread"));
        // Types 0 and 14 both open the product page, 5 and 6 both open the swap-out list, and 77
        // opens the message screen.
        String[][] routes = {
                {"0", "com.bm.zlzq.commodity.QuPinDetailActivity"}, {"14", "com.bm.zlzq.commodity.QuPinDetailActivity"},
                {"1", "com.bm.zlzq.newversion.ui.activity.GoodsListActivity"}, {"3", "com.bm.zlzq.my.coupon.MyCouponActivity"},
                {"4", "com.bm.zlzq.brand.BrandActivity"}, {"5", "com.bm.zlzq.used.used.ui.activity.MySwapOutActivity"},
                {"6", "com.bm.zlzq.used.used.ui.activity.MySwapOutActivity"}, {"7", "com.bm.zlzq.used.used.ui.activity.UsedMyRefundActivity"},
                {"8", "com.bm.zlzq.newversion.ui.activity.WebActivity"}, {"9", "com.bm.zlzq.newversion.ui.activity.HomeActivity"},
                {"10", "com.bm.zlzq.used.used.ui.activity.UsedMyIssueActivity"}, {"11", "com.bm.zlzq.newversion.ui.activity.ToyReviewDetailsActivity"},
                {"12", "com.bm.zlzq.used.used.ui.activity.UsedClassfyDetailsActivity"}, {"13", "com.bm.zlzq.used.used.ui.UsedMainActivity"},
                {"77", "com.bm.zlzq.home.message.MessageActivity"}};
        for (String[] route : routes) {
            assertEquals("type " + route[0], route[1], tap(route[0]).getComponent().getClassName());
        }
        Intent product = tap("0");
        assertEquals(1, product.getIntExtra("access", -1));
        assertEquals("1", product.getStringExtra("id"));
        assertEquals("LITTLE_HERO", tap("9").getAction());
        assertEquals("1", tap("11").getStringExtra("jpush"));
        assertEquals(blocks.id, ((ClassfyAllEntity) tap("12").getSerializableExtra("entity")).id);
        // Type 2 starts no screen, yet its two broadcasts still count.
        assertNull(tap("2"));
        // every push broadcast (received and opened) posts the unread broadcast
        assertEquals(2 * (routes.length + 5), unread[0]);
    }
}
