/*
 * Checks the city choice path from end to end. The home screen's city label starts the city
 * activity for a result. The province list is laid out and a province is tapped, then a city in
 * the second list. The chosen name must come back as the result, be saved as the user setting,
 * show on the home label and reach the test server's users row for user 1. Location, phone state
 * and storage permissions are granted before the home screen starts.
 */
package com.bm.zlzq.home.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bm.zlzq.R;
import com.bm.zlzq.TestServer;
import com.bm.zlzq.backend.Store;
import com.bm.zlzq.constant.UserInfoConstant;
import com.bm.zlzq.newversion.ui.activity.HomeActivity;
import com.bm.zlzq.used.easehx.ChatTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CityActivityTest {

    /**
     * Measures the view at a fixed 1080 width and up to 20000 tall, then lays it out at the
     * measured height. This makes a RecyclerView bind its rows, so
     * findViewHolderForAdapterPosition can return them instead of null.
     */
    private static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        v.layout(0, 0, 1080, v.getMeasuredHeight());
    }

    @Test
    public void chosenCityIsStoredAndSentToTheServer() {
        ChatTest.signIn("1");
        final Store store = TestServer.store();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // the home tab's city opens the choice, which hands the city back
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.home_city_tv).performClick();
        Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
        CityActivity activity = Robolectric.buildActivity(CityActivity.class, pick).setup().get();
        // Idling the main looper runs the posted work, so the lists are filled before their sizes
        // are read.
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView provinces = activity.findViewById(R.id.province_list);
        ProvinceAdapter adapter = (ProvinceAdapter) provinces.getAdapter();
        // The count is 34 province rows plus two leading rows, and row 0 is the current location.
        assertEquals(34 + 2, adapter.getItemCount());
        assertTrue(provinces.getHeight() > 0);
        // row 0: the current location (the location setting), without 市
        layout(provinces);
        assertEquals("深圳", ((TextView) provinces.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.city_location_name)).getText().toString());
        // provinces A-Z: the letter J jumps to 吉林省, 江西省, 江苏省
        int j = adapter.getPositionForSection('J');
        assertEquals("J", CityActivity.mList.get(j).firstPinYin);
        int jiangsu = j;
        while (!CityActivity.mList.get(jiangsu).cityName.equals("江苏省")) jiangsu++;
        // The adapter position is the mList index plus the two leading rows. That is why the
        // scroll and the click use jiangsu + 2.
        provinces.scrollToPosition(jiangsu + 2);
        layout(provinces);
        provinces.findViewHolderForAdapterPosition(jiangsu + 2).itemView.findViewById(R.id.city_nomal_item).performClick();

        RecyclerView cities = activity.findViewById(R.id.city_list);
        assertEquals(View.VISIBLE, cities.getVisibility());
        // The 100 ms idle lets the city list finish appearing after the province click, before its
        // height is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(cities.getHeight() > 0);
        layout(cities);
        // Row 1 of the city list is the city the assertions below expect back.
        cities.findViewHolderForAdapterPosition(1).itemView.performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("徐州市", shadowOf(activity).getResultIntent().getStringExtra("city"));
        assertEquals("徐州市", UserInfoConstant.getCity());
        // Robolectric does not route activity results by itself, so the result is passed back to
        // the home screen by hand before its label is checked.
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, shadowOf(activity).getResultIntent());
        assertEquals("徐州市", ((TextView) home.findViewById(R.id.home_city_tv)).getText().toString());
        // The city reaches the server asynchronously, so the test polls user 1's row in the store
        // until its city field matches.
        TestServer.await(() -> "徐州市".equals(Store.str(store.find("users", "id", "1"), "city")), 10000);
    }
}
