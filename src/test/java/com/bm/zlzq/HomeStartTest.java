package com.bm.zlzq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.bm.zlzq.constant.UserInfoConstant;
import com.bm.zlzq.newversion.bean.AdvertisementBean;
import com.bm.zlzq.newversion.ui.activity.AdvertisementActivity;
import com.bm.zlzq.newversion.ui.activity.GuideActivity;
import com.bm.zlzq.newversion.ui.activity.HomeActivity;
import com.bm.zlzq.newversion.ui.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** The start: launcher, first-run guide, ad. */
@RunWith(RobolectricTestRunner.class)
public class HomeStartTest {

    private static String next(android.app.Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void firstLaunchShowsGuideWhoseButtonStoresFlagAndOpensHome() {
        UserInfoConstant.putBoolean("isopenmain", false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(GuideActivity.class.getName(), next(splash));
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.mGuidViewPager);
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        guide.findViewById(R.id.go_home).performClick();
        assertTrue(UserInfoConstant.getIsOpenMain());
        assertEquals(HomeActivity.class.getName(), next(guide));
    }

    @Test
    public void laterLaunchShowsServersAdThenHomeAfterCountdown() {
        TestServer.start();
        UserInfoConstant.putBoolean("isopenmain", true);
        final ActivityController<SplashActivity> c = Robolectric.buildActivity(SplashActivity.class).setup();
        TestServer.await(() -> c.get().isFinishing(), 10000);
        Intent ad = shadowOf(c.get()).getNextStartedActivity();
        assertEquals("/zlzq_upload/ad1.png", ((AdvertisementBean) ad.getSerializableExtra("bean")).getImage());
        AdvertisementActivity a = Robolectric.buildActivity(AdvertisementActivity.class, ad).setup().get();
        assertEquals("3s 跳过", ((TextView) a.findViewById(R.id.mTimeTv)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(HomeActivity.class.getName(), next(a));
        assertTrue(a.isFinishing());
    }
}
