/*
 * Robolectric tests of the app's start paths. Each test sets the stored "isopenmain" flag,
 * launches the manifest's launcher activity and follows the chain of activities it starts. A false
 * flag leads through the guide pages to home. A true flag makes the splash screen fetch ads and
 * then show the ad screen or go straight home. launch, next and show start each screen, let
 * pending server answers reach the main looper without moving the fake clock, and print every
 * screen's visible texts.
 */
package com.bm.zlzq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bm.zlzq.constant.UserInfoConstant;
import com.bm.zlzq.newversion.bean.AdvertisementBean;
import com.bm.zlzq.newversion.ui.activity.AdvertisementActivity;
import com.bm.zlzq.newversion.ui.activity.GuideActivity;
import com.bm.zlzq.newversion.ui.activity.HomeActivity;
import com.bm.zlzq.newversion.ui.activity.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The start (README: mvn -B test -Dtest=AppStartTest): the backend stand-in, then the app from its
 * manifest's launcher, following each screen it opens and printing the texts each one shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void firstRunShowsTheGuideWhoseButtonStoresTheFlagAndOpensHome() {
        // False sends the launcher to the guide rather than down the splash and ad path.
        UserInfoConstant.putBoolean("isopenmain", false);
        Activity guide = next(launch());
        assertEquals(GuideActivity.class, guide.getClass());
        ViewPager pager = guide.findViewById(R.id.mGuidViewPager);
        // The guide has three pages. The home button sits on the last page, index 2, which the
        // test jumps to without animation and settles by idling the looper.
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        guide.findViewById(R.id.go_home).performClick();
        // One click both stores the flag, so later starts skip the guide, and opens HomeActivity.
        assertTrue(UserInfoConstant.getIsOpenMain());
        assertEquals(HomeActivity.class, next(guide).getClass());
    }

    @Test
    public void laterRunShowsTheServersAdThenHomeAfterTheCountdown() {
        UserInfoConstant.putBoolean("isopenmain", true);
        final Activity splash = launch();
        // Waits up to 10 s of real time for the splash screen to finish once its ad request is
        // answered.
        TestServer.await(splash::isFinishing, 10000);
        Activity ad = next(splash);
        assertEquals(AdvertisementActivity.class, ad.getClass());
        // The ad passed in the intent carries the image path from the server's seeded data.
        assertEquals("/zlzq_upload/ad1.png", ((AdvertisementBean) ad.getIntent().getSerializableExtra("bean")).getImage());
        assertEquals("3s 跳过", ((TextView) ad.findViewById(R.id.mTimeTv)).getText().toString());
        // Moving the fake clock on by 4 s lets the 3 s countdown run out, which opens home and
        // finishes the ad screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(HomeActivity.class, next(ad).getClass());
        assertTrue(ad.isFinishing());
    }

    @Test
    public void laterRunWithNoAdOnTheServerGoesHome() {
        UserInfoConstant.putBoolean("isopenmain", true);
        // ads is the live table in the server's store, so it is emptied in place. The deep copy
        // keeps the rows that finally puts back, so later tests still find the seeded ad.
        com.google.gson.JsonArray ads = TestServer.store().table("advertisements"), kept = ads.deepCopy();
        while (ads.size() > 0) ads.remove(0);
        try {
            final Activity splash = launch();
            TestServer.await(splash::isFinishing, 10000);
            // With no ad available, the splash screen goes directly to home.
            assertEquals(HomeActivity.class, next(splash).getClass());
        } finally {
            ads.addAll(kept);
        }
    }

    @Test
    public void aTapOnTheAdOpensHomeAndTheAdsTarget() {
        UserInfoConstant.putBoolean("isopenmain", true);
        final Activity splash = launch();
        TestServer.await(splash::isFinishing, 10000);
        Activity ad = next(splash);
        // One tap on the ad image starts two activities. The web target comes back first, with
        // type extra 4, and home comes second.
        ad.findViewById(R.id.mIv).performClick();
        // home, then over it the target: the seeded ad is of type 8, a web page (the newest start comes first)
        Intent web = shadowOf(ad).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(4, web.getIntExtra("type", -1));
        assertEquals(HomeActivity.class.getName(), shadowOf(ad).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void homeTabsShowTheirScreens_theCartAsksALoggedOutUserToLogIn() {
        // Reaches home through the guide, the same way as the first-run test.
        UserInfoConstant.putBoolean("isopenmain", false);
        Activity guide = next(launch());
        ((ViewPager) guide.findViewById(R.id.mGuidViewPager)).setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        guide.findViewById(R.id.go_home).performClick();
        HomeActivity home = (HomeActivity) next(guide);
        // tabs and shown are parallel arrays: clicking tabs[i] must leave the fragment class named
        // shown[i] visible.
        int[] tabs = {R.id.rb_collect, R.id.rb_qu, R.id.rb_my, R.id.rb_home};
        String[] shown = {"MemberFragment", "MemberCardFragment", "MyFragment2", "HomeFragment"};
        for (int i = 0; i < tabs.length; i++) {
            home.findViewById(tabs[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Fragment f = null;
            // When more than one fragment is visible, the last one in the manager's list is the
            // one checked.
            for (Fragment x : home.getSupportFragmentManager().getFragments()) if (x.isVisible()) f = x;
            assertEquals(shown[i], f.getClass().getSimpleName());
            StringBuilder texts = new StringBuilder();
            collect(f.getView(), texts);
            System.out.println("[" + shown[i] + "]" + texts);
        }
        home.findViewById(R.id.rb_shopcar).performClick();
        // A logged-out user who taps the cart tab gets the login screen instead of a fragment.
        assertEquals("LoginActivity", next(home).getClass().getSimpleName());
    }

    /** Starts the server and the manifest's launcher activity. */
    private static Activity launch() {
        // The server is started first so that the first screen's requests find it.
        TestServer.start();
        // Uses the manifest's launcher intent, so the test follows whatever activity the manifest
        // marks as the entry point.
        Intent main = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return show(main);
    }

    /** The screen that activity opened, started and shown. */
    private static Activity next(Activity from) {
        // Idling first lets the previous screen finish its pending work and start its next
        // activity.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Activities started through the application context are recorded on the application
        // rather than on the activity, so both places are checked.
        if (intent == null) intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return show(intent);
    }

    @SuppressWarnings("unchecked")
    private static Activity show(Intent intent) {
        try {
            Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // setup() takes the activity through create, start, resume and visible, so the screen
            // is shown as in a real launch.
            Activity a = Robolectric.buildActivity(c, intent).setup().get();
            // Twenty rounds of idling plus a 50 ms real sleep give background answers about a
            // second to post back, while the fake clock, and with it any countdown, stays where it
            // is.
            for (int i = 0; i < 20; i++) { // let the server's answers arrive, without moving the clock
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            StringBuilder texts = new StringBuilder();
            collect(a.getWindow().getDecorView(), texts);
            System.out.println("[" + c.getSimpleName() + "]" + texts);
            return a;
        } catch (ClassNotFoundException | InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    private static void collect(View v, StringBuilder out) {
        // A hidden view and everything under it is skipped, so only text a user could see is
        // printed.
        if (!v.isShown()) return;
        // Each non-empty text is appended as " | text", in depth-first order.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.append(" | ").append(((TextView) v).getText());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }
}
