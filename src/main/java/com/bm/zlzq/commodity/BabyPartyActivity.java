/*
 * Lists carnival entries in a RecyclerView with pull-to-refresh but no load-more, filling the
 * BaseActivity2 hooks for layout, views and loading. loadFromServer requests babyParty with this
 * activity as the callback. OnSuccessData with tag 0 refills mList in place. The adapter holds
 * that same list, so notifyDataSetChanged is enough to update the screen.
 */
package com.bm.zlzq.commodity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.bm.zlzq.Http.APIResponse;
import com.bm.zlzq.Http.WebServiceAPI;
import com.bm.zlzq.R;
import com.bm.zlzq.bean.BabyPartyBean;
import com.bm.zlzq.newversion.widget.refreshlayout.TwinklingRefreshLayout;
import com.bm.zlzq.used.used.base.BaseActivity2;
import com.bm.zlzq.view.DividerItemDecoration;

import java.util.ArrayList;

/**
 * 宝贝狂欢节
 */

public class BabyPartyActivity extends BaseActivity2 {

    private static final String TAG = BabyPartyActivity.class.getSimpleName();

    private RecyclerView mRecyclerView;

    private LinearLayoutManager mLinearManager;

    private ArrayList<BabyPartyBean> mList;

    private BabyPartyAdapter mAdapter;

    @Override
    protected void beforeSetContentView() {

    }

    @Override
    protected int setLayoutResouceId() {
        return R.layout.ac_babyparty;
    }

    @Override
    protected void setWithSavedInstanceState(Bundle savedInstanceState) {


    }

    @Override
    protected void setContextS() {
    }

    @Override
    protected boolean needLoadingView() {
        return true;
    }

    @Override
    protected void initAllViews() {
        initTitle(getResources().getString(R.string.baby_party));
        // Sets up the refresh layout for pull-down refresh only, with no load-more.
        setRefreshParamsWithoutLoadMore(findByID(R.id.baby_refreshlayout));
        mRecyclerView = findByID(R.id.baby_party_list);
        mLinearManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLinearManager);
        DividerItemDecoration divider = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL_LIST);
        mRecyclerView.addItemDecoration(divider);
        // The list is created once and handed to the adapter by reference. Reassigning mList later
        // would leave the adapter showing the old list.
        mList = new ArrayList<>();
        mAdapter = new BabyPartyAdapter();
        mAdapter.setList(mList);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initViewsListener() {

    }

    @Override
    protected void getAttribute(Intent mBundle) {

    }

    @Override
    public void loadFromServer() {
        super.loadFromServer();
        // The reply arrives in OnSuccessData with tag 0.
        WebServiceAPI.getInstance().babyParty(this, this);
    }

    @Override
    public void OnSuccessData(APIResponse mAPIResponse, Integer tag) {
        // The base handling runs before the list is updated.
        super.OnSuccessData(mAPIResponse, tag);
        switch (tag) {
            case 0:
                // The list is cleared before it is refilled. A refresh therefore replaces the
                // entries rather than appending a second copy.
                if (mList.size() != 0) {
                    mList.clear();
                }
                mList.addAll(mAPIResponse.data.list);
                mAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }
}
