/*
 * Shows the user's withdrawal history as a vertical list that loads from the server one page at a
 * time. initAllViews builds its own loading view and hands mList to the adapter. It then requests
 * page mPageNo straight away, with no wait for a user action. A response with tag 1 hides the
 * loading view, adds the returned records to mList and has the adapter redraw. Every success,
 * failure or error callback sets mInternetIsOver to true.
 */
package com.bm.zlzq.used.used.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.bm.zlzq.Http.APIResponse;
import com.bm.zlzq.Http.WebServiceAPI;
import com.bm.zlzq.R;
import com.bm.zlzq.newversion.widget.refreshlayout.TwinklingRefreshLayout;
import com.bm.zlzq.used.used.adapter.UsedWithdrawalAdapter;
import com.bm.zlzq.used.used.base.BaseFragment2;
import com.bm.zlzq.used.used.bean.WithdrawalBean;
import com.bm.zlzq.used.used.widget.WithDrawalDivider;
import com.bm.zlzq.used.used.widget.XRecyclerView;
import com.bm.zlzq.used.used.widget.loading.LoadHelpView;

import java.util.ArrayList;

/**
 * 提现记录
 */

public class UsedWithdrawalRecordFragment extends BaseFragment2{
    private Context mContext;
    private UsedWithdrawalAdapter mAdapter;
    private LinearLayoutManager mManager;
    private XRecyclerView mRecyclerView;
    private TwinklingRefreshLayout mRefreshLayout;
    /**
     * Set to true by each network callback, whatever its outcome.
     */
    private boolean mInternetIsOver;
    /**
     * 当前页码
     */
    private int mPageNo = 1;
    /**
     * 总页数
     */
    private int mTotalPageSize = 1;
    /**
     * 提现记录
     */
    private ArrayList<WithdrawalBean> mList = new ArrayList<>();

    @Override
    protected int setLayoutResouceId() {
        return R.layout.used_withdrawal_record_fragment;
    }

    @Override
    protected void setContextS() {
        mContext = getActivity();
    }

    @Override
    protected void initAllViews() {
        //开始加载第一页数据
        TextView tv = (TextView) findViewById(R.id.used_loading);
        // The fragment makes its own loading view on the used_loading text view, and
        // needLoadingView returns false to match.
        mLoadHelpView = new LoadHelpView(tv);
        mLoadHelpView.showLoading();

        //RecyclerView初始化
        mRefreshLayout = (TwinklingRefreshLayout) findViewById(R.id.withdrawal_refresh_layout);
        mRecyclerView = (XRecyclerView)findViewById(R.id.used_withdrawal_record_view);
        mManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(mManager);
        mRecyclerView.addItemDecoration(new WithDrawalDivider(mContext,LinearLayoutManager.VERTICAL));
        mAdapter = new UsedWithdrawalAdapter(mContext, mList);
        mRecyclerView.setAdapter(mAdapter);
        setRefreshParamsWithLoadMore(mRefreshLayout);
        //开始从网络加载
        loadFromServer();
    }

    @Override
    protected void initViewsListener() {

    }

    @Override
    protected void getArguments(Bundle arguments) {

    }

    @Override
    protected boolean needLoadingView() {
        return false;
    }

    @Override
    public void OnFailureData(String error, Integer tag) {
        super.OnFailureData(error, tag);
        mInternetIsOver = true;
    }

    @Override
    public void OnSuccessData(APIResponse apiResponse, Integer tag) {
        super.OnSuccessData(apiResponse, tag);
        mInternetIsOver = true;
        switch (tag){
            case 1:
                mLoadHelpView.dismiss();
                // On page 1 the old items are cleared first, so reloading the first page replaces
                // the list rather than adding duplicates.
                if (mPageNo == 1 && mList.size() != 0) {
                    mList.clear();
                }

                // mTotalPageSize is never updated here, so only responses while mPageNo is at
                // most 1 are added.
                if (mPageNo <= mTotalPageSize) {
                    mRecyclerView.setVisibility(View.VISIBLE);
                    mList.addAll(apiResponse.data.list);

                    // The adapter redraw is posted to the UI thread through the activity after the
                    // list has been changed.
                    getActivity().runOnUiThread(new Runnable() {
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
    public void OnErrorData(String code, Integer tag) {
        super.OnErrorData(code, tag);
        mInternetIsOver = true;
    }

    @Override
    public void loadFromServer() {
        super.loadFromServer();
        // Requests the page currently held in mPageNo.
        WebServiceAPI.getInstance().widthdrawal(this,this,getActivity(),mPageNo);
    }

    @Override
    public void onEmpty() {
        super.onEmpty();
    }
}
