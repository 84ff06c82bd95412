/*
 * Hosts the second-hand market as four tabs on MainNavigateTabBar, with a separate publish button.
 * BaseActivity2 template hooks set the layout and register views; most other hooks stay empty and
 * no loading view is used. The message tab carries a badge with the chat client's unread count,
 * refreshed on every resume. Publishing requires login and reopens a saved draft when one exists.
 */
package com.bm.zlzq.used.used.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bm.zlzq.R;
import com.bm.zlzq.constant.UserInfoConstant;
import com.bm.zlzq.newversion.constant.SharedPreferenceKey;
import com.bm.zlzq.used.used.base.BaseActivity2;
import com.bm.zlzq.used.used.bean.GoodsEntity;
import com.bm.zlzq.used.used.ui.activity.UsedPublishActivity;
import com.bm.zlzq.used.used.ui.fragment.UsedClassfyFragment;
import com.bm.zlzq.used.used.ui.fragment.UsedHomeFragment;
import com.bm.zlzq.used.used.ui.fragment.UsedMessageFragment;
import com.bm.zlzq.used.used.ui.fragment.UsedMyFragment;
import com.bm.zlzq.used.used.widget.MainNavigateTabBar;
import com.bm.zlzq.used.used.widget.badge.Badge;
import com.bm.zlzq.used.used.widget.badge.QBadgeView;
import com.hyphenate.chat.EMClient;

/**
 * 二手市场主页：首页、分类、消息、我的，中间为发布
 */
public class UsedMainActivity extends BaseActivity2 {
    private MainNavigateTabBar mTabBar;
    private Badge mBadge;

    @Override
    protected int setLayoutResouceId() {
        return R.layout.activity_used_main;
    }

    @Override
    protected void beforeSetContentView() {
    }

    @Override
    protected void setContextS() {
    }

    @Override
    protected void initAllViews() {
        mTabBar = findViewById(R.id.used_main_bottom_bar);
        mTabBar.addTab(this, UsedHomeFragment.class, new MainNavigateTabBar.TabParam(R.mipmap.home_news2x, R.mipmap.home_ews2x, "首页"));
        mTabBar.addTab(this, UsedClassfyFragment.class, new MainNavigateTabBar.TabParam(R.drawable.members_uc, R.drawable.members, "分类"));
        mTabBar.addTab(this, UsedMessageFragment.class, new MainNavigateTabBar.TabParam(R.mipmap.gouwuche, R.mipmap.gouwuche1, "消息"));
        mTabBar.addTab(this, UsedMyFragment.class, new MainNavigateTabBar.TabParam(R.mipmap.wode, R.mipmap.wode1, "我的"));
        // Index 2 matches the third addTab call, the message tab, when the bar holds one child per
        // tab in order; reordering the addTab calls would move the badge.
        mBadge = new QBadgeView(this).bindTarget(mTabBar.getChildAt(2));
    }

    @Override
    protected void setWithSavedInstanceState(Bundle savedInstanceState) {
    }

    @Override
    protected void initViewsListener() {
        findViewById(R.id.used_main_publish).setOnClickListener(this);
    }

    @Override
    protected void getAttribute(Intent intent) {
    }

    @Override
    protected boolean needLoadingView() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing on each resume lets the badge pick up messages read or received while another
        // screen was in front.
        refreshUnReadLable();
    }

    /**
     * 刷新消息未读数
     */
    public void refreshUnReadLable() {
        // initAllViews must have run first, since mBadge is created there.
        mBadge.setBadgeNumber(EMClient.getInstance().chatManager().getUnreadMessageCount());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // 发布：有草稿时进入草稿箱
        if (v.getId() == R.id.used_main_publish && UserInfoConstant.isCurrentLogin(this)) {
            GoodsEntity draft = UserInfoConstant.getSingleJavaBean(SharedPreferenceKey.PUBLISH_FILL_DATA);
            if (draft != null) {
                // The draft is passed with the value 2; without a draft, a blank publish screen
                // starts instead.
                UsedPublishActivity.launch(this, draft, 2);
            } else {
                startActivity(new Intent(this, UsedPublishActivity.class));
            }
        }
    }
}
