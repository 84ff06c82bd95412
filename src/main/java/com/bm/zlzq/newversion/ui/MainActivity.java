/*
 * Hosts the app's main screen: a bottom bar with five fragment tabs, plus a request to be exempted
 * from battery optimization on Android 6.0 and later. When the activity is restored from a bundle
 * flagged for account removal or a conflict, it sends the user to the login screen instead, and
 * also logs out on removal. A receiver for "newMessage" broadcasts is registered while the tabs
 * are built and unregistered in onDestroy, so that field is shared between those two points.
 */
package com.bm.zlzq.newversion.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;

import com.bm.zlzq.R;
import com.bm.zlzq.home.receiver.LocalBroadcastReceiver;
import com.bm.zlzq.newversion.ui.activity.login.LoginActivity;
import com.bm.zlzq.newversion.ui.fragment.HomeFragment;
import com.bm.zlzq.newversion.ui.fragment.MemberCardFragment;
import com.bm.zlzq.newversion.ui.fragment.MyFragment2;
import com.bm.zlzq.used.easehx.DemoHelper;
import com.bm.zlzq.used.used.base.BaseActivity2;
import com.bm.zlzq.used.used.ui.fragment.UsedClassfyFragment;
import com.bm.zlzq.used.used.ui.fragment.UsedHomeFragment;
import com.bm.zlzq.used.used.widget.MainNavigateTabBar;

/**
 * 主页
 */

public class MainActivity extends BaseActivity2 {
    private static final String TAG_PAGE_MESSAGE = "购物车";
    private static final String TAG_PAGE_PERSON = "我的";
    private static final String TAG_PAGE_CITY = "会员趣";
    private static final String TAG_PAGE_HOME = "主页";
    private static final String TAG_PAGE_PUBLISH = "会员卡";
    /**
     * Bottom bar that owns the tab fragments; assigned in initAllViews.
     */
    MainNavigateTabBar navigateTabBar;
    /**
     * Created in registerLocalBroadcastReceiver and released in onDestroy, which expects it to
     * have been registered.
     */
    private MyLocalBroadcastReceiver mLocalBroadcastReceiver;


    /**
     * Receives "newMessage" broadcasts but adds nothing to the base receiver's handling.
     */
    public class MyLocalBroadcastReceiver extends LocalBroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            super.onReceive(context, intent);
        }
    }

    @Override
    protected void beforeSetContentView() {
        //需要在onCreate()开始的时候（setContentView()方法之前）
        if (Build.VERSION.SDK_INT >= 23) {
            String packageName = getPackageName();
            PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
            //判断是否在Doze模式白名单中
            if (!pm.isIgnoringBatteryOptimizations(packageName)) {
                // The suppression silences the lint warning against asking for this exemption
                // directly.
                @SuppressLint("BatteryLife") Intent intent = new Intent();
                intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                // The package: URI makes the system prompt about this app only.
                intent.setData(Uri.parse("package:" + packageName));
                // Launches only when some activity can handle the intent, since startActivity
                // would otherwise throw ActivityNotFoundException.
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                }
            }
        }
    }

    @Override
    protected int setLayoutResouceId() {
        return R.layout.activity_main2;
    }

    @Override
    protected void setWithSavedInstanceState(Bundle savedInstanceState) {

        // A fresh start passes a null bundle and skips both branches. On account removal the chat
        // session is logged out before this screen closes and login opens.
        if (savedInstanceState != null && savedInstanceState.getBoolean("account_removed", false)) {
            DemoHelper.getInstance().logout(false, null);
            finish();
            startActivity(new Intent(this, LoginActivity.class));
        } else if (savedInstanceState != null && savedInstanceState.getBoolean("isConflict", false)) {
            finish();
            startActivity(new Intent(this, LoginActivity.class));
        }
    }

    @Override
    protected void setContextS() {

    }

    @Override
    protected boolean needLoadingView() {
        return false;
    }

    @Override
    protected void initAllViews() {
        navigateTabBar = findViewById(R.id.main_bottom_bar);

        // Each tab pairs a fragment class with two icon resources and a title, and the title
        // constants above double as the labels.
        navigateTabBar.addTab(this, MyFragment2.class, new MainNavigateTabBar.TabParam(
                R.mipmap.wode, R.mipmap.wode1, TAG_PAGE_PERSON));
        navigateTabBar.addTab(this, UsedClassfyFragment.class, new MainNavigateTabBar.TabParam(
                R.drawable.members_uc, R.drawable.members, TAG_PAGE_CITY));
        navigateTabBar.addTab(this, MemberCardFragment.class, new MainNavigateTabBar.TabParam(
                R.mipmap.login_logo, R.mipmap.login_logo, TAG_PAGE_PUBLISH));
        navigateTabBar.addTab(this, UsedHomeFragment.class, new MainNavigateTabBar.TabParam(
                R.mipmap.gouwuche, R.mipmap.gouwuche1, TAG_PAGE_MESSAGE));
        navigateTabBar.addTab(this, HomeFragment.class, new MainNavigateTabBar.TabParam(
                R.mipmap.home_news2x, R.mipmap.home_ews2x, TAG_PAGE_HOME));
        // Registered once the views exist; onDestroy is the matching unregister.
        registerLocalBroadcastReceiver();
    }

    @Override
    protected void initViewsListener() {
    }



    @Override
    protected void getAttribute(Intent intent) {

    }

    private void registerLocalBroadcastReceiver() {
        //注册新消息广播接收器
        mLocalBroadcastReceiver = new MyLocalBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // Only the action string "newMessage" is matched.
        intentFilter.addAction("newMessage");
        // This is a context-wide registration rather than a local one, so it must be undone in
        // onDestroy or the activity leaks through the receiver.
        registerReceiver(mLocalBroadcastReceiver, intentFilter);
    }

    public void onClickPublish(View v) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering a receiver that was never registered throws IllegalArgumentException, so
        // this depends on initAllViews having run.
        unregisterReceiver(mLocalBroadcastReceiver);
    }
}
