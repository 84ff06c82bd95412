/*
 * Shows the user's funds screen, switching between a withdrawal-request fragment and a
 * withdrawal-record fragment with a radio group. getAttribute reads the money extra and adds the
 * request fragment with that amount as its arguments. That step needs mFmgr, which setContextS
 * sets. Each radio change hides both fragments, found again by their tags, then either adds the
 * checked one if it does not exist yet or shows it, all in one transaction.
 */
package com.bm.zlzq.used.used.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioGroup;

import com.bm.zlzq.R;
import com.bm.zlzq.used.used.base.BaseActivity2;
import com.bm.zlzq.used.used.ui.fragment.UsedRequestWithdrawalFragment;
import com.bm.zlzq.used.used.ui.fragment.UsedWithdrawalRecordFragment;

/**
 * 我的资金
 */
public class UsedMyMoneyActivity extends BaseActivity2 implements RadioGroup.OnCheckedChangeListener {
    private RadioGroup mGroup;
    private UsedRequestWithdrawalFragment mRequestWithdrawalFragment;
    private UsedWithdrawalRecordFragment mWithdrawalRecordFragment;
    /**
     * Tags for finding the two fragments again: index 0 is the request fragment, index 1 the
     * record fragment.
     */
    private String[] TAG_FRAGMENT = {"UsedRequestWithdrawalFragment", "UsedWithdrawalRecordFragment"};
    private FragmentManager mFmgr;
    private String mMoneyStr; //可提现金额
    private Bundle mBundle;


    @Override
    protected void beforeSetContentView() {

    }

    @Override
    protected int setLayoutResouceId() {
        return R.layout.used_my_capital;
    }

    @Override
    protected void setWithSavedInstanceState(Bundle savedInstanceState) {
        // On recreation the system restores the fragments; popping every back-stack entry reverts
        // the add that initFragment recorded, so the restored request fragment is taken off.
        if (savedInstanceState != null)
            getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    @Override
    protected void setContextS() {
        mFmgr = getSupportFragmentManager();

    }

    @Override
    protected boolean needLoadingView() {
        return false;
    }

    @Override
    protected void initAllViews() {
        mGroup = (RadioGroup) findByID(R.id.used_my_money_group);
        findByID(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    protected void initViewsListener() {
        mGroup.setOnCheckedChangeListener(this);

    }

    @Override
    protected void getAttribute(Intent intent) {
        mBundle = new Bundle();
        // The amount is passed on unchanged as the request fragment's money argument.
        mMoneyStr = intent.getStringExtra("money");
        mBundle.putString("money", mMoneyStr);
        initFragment();
    }

    /**
     * 初始化界面
     */
    public void initFragment() {
        FragmentTransaction ft = mFmgr.beginTransaction();
        mRequestWithdrawalFragment = new UsedRequestWithdrawalFragment();
        mRequestWithdrawalFragment.setArguments(mBundle);
        ft.add(R.id.container, mRequestWithdrawalFragment, TAG_FRAGMENT[0]);
        // This add goes on the back stack, which setWithSavedInstanceState pops on recreation and
        // onBackPressed bypasses.
        ft.addToBackStack(TAG_FRAGMENT[0]);
        ft.commit();
    }

    /**
     * 隐藏所有Fragment并返回该事务
     * {@link #onCheckedChanged(android.widget.RadioGroup, int)}
     */
    public FragmentTransaction hideAllFragments() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // Re-reads both fragments by tag, so a null field afterwards means that fragment has not
        // been added yet.
        mRequestWithdrawalFragment = (UsedRequestWithdrawalFragment) mFmgr.findFragmentByTag(TAG_FRAGMENT[0]);
        mWithdrawalRecordFragment = (UsedWithdrawalRecordFragment) mFmgr.findFragmentByTag(TAG_FRAGMENT[1]);
        if (mRequestWithdrawalFragment != null)
            transaction.hide(mRequestWithdrawalFragment);
        if (mWithdrawalRecordFragment != null)
            transaction.hide(mWithdrawalRecordFragment);
        return transaction;
    }

    @Override
    public void onBackPressed() {

        // Finishes at once; the default back handling would first pop the back-stack entry from
        // initFragment and leave the container empty.
        finish();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        FragmentTransaction transaction = hideAllFragments();
        switch (checkedId) {
            case R.id.request_withdrawal:
                if (mRequestWithdrawalFragment == null) {
                    mRequestWithdrawalFragment = new UsedRequestWithdrawalFragment();
                    transaction.add(R.id.container, mRequestWithdrawalFragment, TAG_FRAGMENT[0]);
                } else {
                    // If the checked fragment is already visible, returns without committing, so
                    // the hide steps are dropped and nothing changes.
                    if (mRequestWithdrawalFragment.isVisible()) {
                        return;
                    }
                    transaction.show(mRequestWithdrawalFragment);
                }
                transaction.commit();
                break;
            case R.id.withdrawal_record:
                if (mWithdrawalRecordFragment == null) {
                    mWithdrawalRecordFragment = new UsedWithdrawalRecordFragment();
                    // The record fragment is added without a back-stack entry, so later switches
                    // only hide and show it.
                    transaction.add(R.id.container, mWithdrawalRecordFragment, TAG_FRAGMENT[1]);
                } else {
                    if (mWithdrawalRecordFragment.isVisible()) {
                        return;
                    }
                    transaction.show(mWithdrawalRecordFragment);
                }
                transaction.commit();
                break;
        }
    }
}
