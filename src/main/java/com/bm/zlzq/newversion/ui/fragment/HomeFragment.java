package com.bm.zlzq.newversion.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bm.zlzq.R;
import com.bm.zlzq.constant.ConstantIntentCode;
import com.bm.zlzq.constant.UserInfoConstant;
import com.bm.zlzq.home.location.CityActivity;
import com.bm.zlzq.newversion.util.StringUtils;
import com.bm.zlzq.newversion.ui.activity.HomeActivity;
import com.bm.zlzq.used.used.base.BaseFragment2;
import com.hyphenate.chat.EMClient;

/**
 * 首页：推荐、专题（文章，分类菜单在侧边栏）、找小英雄 三个子页面
 */
public class HomeFragment extends BaseFragment2 implements RadioGroup.OnCheckedChangeListener {

    private RecommendFragment mRecommendFragment;
    private SubjectFragment mSubjectFragment;
    private LookingForLittleHeroFragment mLittleHeroFragment;
    private RadioGroup mTabGroup;
    private View mMenuBtn;
    private TextView mUnReadTv;
    private TextView mCityTv;
    private boolean mLittleHero;

    @Override
    protected int setLayoutResouceId() {
        return R.layout.zlzq_home_fragment;
    }

    @Override
    protected void setContextS() {
    }

    @Override
    protected void initAllViews() {
        mTabGroup = (RadioGroup) findViewById(R.id.home_tab_group);
        mMenuBtn = findViewById(R.id.home_menu_btn);
        mUnReadTv = (TextView) findViewById(R.id.home_unread_tv);
        mCityTv = (TextView) findViewById(R.id.home_city_tv);
        if (!StringUtils.isEmptyString(UserInfoConstant.getCity())) {
            mCityTv.setText(UserInfoConstant.getCity());
        }
    }

    @Override
    protected void initViewsListener() {
        mTabGroup.setOnCheckedChangeListener(this);
        mMenuBtn.setOnClickListener(this);
        mCityTv.setOnClickListener(this);
    }

    @Override
    protected void getArguments(Bundle arguments) {
        // 从推送进入时直接显示找小英雄
        mLittleHero = arguments != null && arguments.getBoolean("littleHero", false);
        ((RadioButton) findViewById(mLittleHero ? R.id.home_tab_hero : R.id.home_tab_recommend)).setChecked(true);
        refreshUnReadLable();
    }

    @Override
    protected boolean needLoadingView() {
        return false;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.home_menu_btn) {
            ((HomeActivity) getActivity()).open();
        } else if (v.getId() == R.id.home_city_tv) {
            // 选择城市，选中的城市由 CityActivity 保存并返回
            startActivityForResult(new Intent(getActivity(), CityActivity.class), ConstantIntentCode.HOME_CITY_CODE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ConstantIntentCode.HOME_CITY_CODE && resultCode == Activity.RESULT_OK && data != null) {
            mCityTv.setText(data.getStringExtra("city"));
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        hide(transaction, mRecommendFragment);
        hide(transaction, mSubjectFragment);
        hide(transaction, mLittleHeroFragment);
        mMenuBtn.setVisibility(checkedId == R.id.home_tab_subject ? View.VISIBLE : View.GONE);
        if (checkedId == R.id.home_tab_recommend) {
            if (mRecommendFragment == null) {
                mRecommendFragment = new RecommendFragment();
                transaction.add(R.id.home_fragment_container, mRecommendFragment);
            } else {
                transaction.show(mRecommendFragment);
            }
        } else if (checkedId == R.id.home_tab_subject) {
            if (mSubjectFragment == null) {
                mSubjectFragment = new SubjectFragment();
                // 侧边栏选中文章类型时通知专题页
                ((HomeActivity) getActivity()).setChangeArticleTypeListener(mSubjectFragment);
                transaction.add(R.id.home_fragment_container, mSubjectFragment);
            } else {
                transaction.show(mSubjectFragment);
            }
        } else {
            if (mLittleHeroFragment == null) {
                mLittleHeroFragment = new LookingForLittleHeroFragment();
                transaction.add(R.id.home_fragment_container, mLittleHeroFragment);
            } else {
                transaction.show(mLittleHeroFragment);
            }
        }
        transaction.commitAllowingStateLoss();
    }

    private void hide(FragmentTransaction transaction, Fragment fragment) {
        if (fragment != null) {
            transaction.hide(fragment);
        }
    }

    /**
     * 刷新未读消息数
     */
    public void refreshUnReadLable() {
        if (mUnReadTv == null) {
            return;
        }
        int count = EMClient.getInstance().chatManager().getUnreadMessageCount();
        mUnReadTv.setText(String.valueOf(count));
        mUnReadTv.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }
}
