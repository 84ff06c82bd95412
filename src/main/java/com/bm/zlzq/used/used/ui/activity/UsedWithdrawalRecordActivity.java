/*
 * Shows withdrawal records in a vertical RecyclerView inside a pull-to-refresh layout.
 * loadFromServer asks WebServiceAPI for page mPageNo, passing this activity as the callback. For
 * tag 1, OnSuccessData clears mList when on page 1, appends the returned records and has the
 * adapter redraw from that same list. The error, failure and empty callbacks set mInternetIsOver,
 * and onEmpty also empties the list. initAllViews must run before any callback, because the
 * callbacks use mAdapter and mRecyclerView.
 */
package com.bm.zlzq.used.used.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bm.zlzq.Http.APIResponse;
import com.bm.zlzq.Http.WebServiceAPI;
import com.bm.zlzq.R;
import com.bm.zlzq.newversion.widget.refreshlayout.TwinklingRefreshLayout;
import com.bm.zlzq.used.used.adapter.UsedWithdrawalAdapter;
import com.bm.zlzq.used.used.base.BaseActivity2;
import com.bm.zlzq.used.used.bean.WithdrawalBean;
import com.bm.zlzq.used.used.widget.WithDrawalDivider;

import java.util.ArrayList;

/**
 * 提现记录
 */

public class UsedWithdrawalRecordActivity extends BaseActivity2 {

    private Context mContext;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mManager;
    private UsedWithdrawalAdapter mAdapter;
    private int mPageNo = 1;
    private boolean mInternetIsOver;
    private TwinklingRefreshLayout mRefreshLayout;
    private int mTotalPageSize = 1;
    /**
     * Built once and never reassigned: initAllViews hands this instance to the adapter, and later
     * callbacks change it in place before notifying the adapter, so replacing it would leave the
     * adapter on the old list.
     */
    private ArrayList<WithdrawalBean> mList = new ArrayList<>();

    @Override
    protected void beforeSetContentView() {

    }

    @Override
    protected int setLayoutResouceId() {
        return R.layout.used_withdrawal_record;
    }

    @Override
    protected void setWithSavedInstanceState(Bundle savedInstanceState) {

    }

    @Override
    protected void setContextS() {
        mContext = this;
        initTitle2("提现记录",2);
    }

    @Override
    protected boolean needLoadingView() {
        return true;
    }

    @Override
    protected void initAllViews() {
        mRefreshLayout = (TwinklingRefreshLayout) findByID(R.id.withdrawal_refresh_layout);
        // Sets up the refresh layout with load-more enabled, so it must run after the layout is
        // found.
        setRefreshParamWithLoadMore(mRefreshLayout);

        mRecyclerView = (RecyclerView) findByID(R.id.used_withdrawal_record_view);
        mManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(mManager);
        mRecyclerView.addItemDecoration(new WithDrawalDivider(mContext, LinearLayoutManager.VERTICAL));
        // The adapter is given mList while it is still empty; rows appear only once a success
        // callback fills the list and calls notifyDataSetChanged.
        mAdapter = new UsedWithdrawalAdapter(mContext, mList);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initViewsListener() {
    }

    @Override
    protected void getAttribute(Intent intent) {

    }

    @Override
    public void loadFromServer() {
        super.loadFromServer();
        // mPageNo is the page number being requested, starting at 1.
        WebServiceAPI.getInstance().widthdrawal(this,this,this,mPageNo);
    }

    @Override
    public void OnSuccessData(APIResponse response, Integer tag) {
        super.OnSuccessData(response, tag);
        mInternetIsOver = true;
        // Only tag 1 is handled; a response with any other tag is ignored here apart from the base
        // class call and the flag.
        switch (tag) {
            case 1:
                // Clearing on page 1 makes a reload replace the shown rows; without it the same
                // page-1 records would be appended a second time.
                if (mPageNo == 1) if (mList != null && mList.size() != 0) mList.clear();
                // mTotalPageSize starts at 1 and nothing here changes it, so only page 1 is ever
                // added while mPageNo stays at its initial value.
                if (mPageNo <= mTotalPageSize) {
                    mRecyclerView.setVisibility(View.VISIBLE);
                    mList.addAll(response.data.list);
                    // Activity.runOnUiThread runs the notify at once if already on the main
                    // thread, otherwise it posts it there.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mAdapter.notifyDataSetChanged();
                        }
                    });
                }
                break;
        }
    }

    @Override
    public void OnErrorData(String message, Integer tag) {
        super.OnErrorData(message, tag);
        mInternetIsOver = true;
    }

    @Override
    public void OnFailureData(String message, Integer tag) {
        super.OnFailureData(message, tag);
        mInternetIsOver = true;
    }

    @Override
    public void onEmpty() {
        super.onEmpty();
        mInternetIsOver = true;
        // Clearing and notifying removes rows left from an earlier load, so an empty result shows
        // an empty list.
        if (mList != null && mList.size() != 0) mList.clear();
        mAdapter.notifyDataSetChanged();
    }
}
