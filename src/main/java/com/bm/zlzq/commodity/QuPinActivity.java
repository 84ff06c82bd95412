/*
 * Shows products page by page in a list. loadFromServer requests the page in mPageNum, and
 * OnSuccessData merges each reply into mList. Page 1 replaces the rows and later pages append to
 * them. The adapter holds the same mList, so a notifyDataSetChanged call is all the list needs to
 * refresh.
 */
package com.bm.zlzq.commodity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.bm.zlzq.Http.APIResponse;
import com.bm.zlzq.Http.WebServiceAPI;
import com.bm.zlzq.R;
import com.bm.zlzq.bean.ProductListBean;
import com.bm.zlzq.used.used.base.BaseActivity2;

import java.util.ArrayList;
import java.util.List;

/**
 * 趣品列表：flag 1 为租用商品，否则为购买商品，下拉刷新、上拉加载更多
 */
public class QuPinActivity extends BaseActivity2 {

    private int flag;
    private List<ProductListBean> mList = new ArrayList<>();
    private QuPinAdapter mAdapter;

    @Override
    protected void beforeSetContentView() {
    }

    @Override
    protected int setLayoutResouceId() {
        return R.layout.ac_qupin;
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
        setRefreshParamWithLoadMore(findByID(R.id.qupin_refresh_layout));
    }

    @Override
    protected void initViewsListener() {
    }

    @Override
    protected void getAttribute(Intent intent) {
        // Any value other than 1, including a missing extra (default 0), means purchase products.
        flag = intent.getIntExtra("flag", 0);
        initTitle(flag == 1 ? "租用趣品" : "购买趣品");
        // The adapter needs flag, so it is built here after flag is read. It is given mList itself
        // rather than a copy of its contents.
        mAdapter = new QuPinAdapter(this, flag, mList);
        ((ListView) findByID(R.id.lv_qupin)).setAdapter(mAdapter);
    }

    @Override
    public void loadFromServer() {
        // Only flag and the page number are sent; the other filter arguments are empty strings.
        WebServiceAPI.getInstance().productList(flag, "", "", "", "", "", mPageNum, this, this);
    }

    @Override
    public void OnSuccessData(APIResponse response, Integer tag) {
        super.OnSuccessData(response, tag);
        // Page 1 means a fresh load, so old rows are dropped. For example, page 2's items land
        // after page 1's.
        if (mPageNum == 1) {
            mList.clear();
        }
        mList.addAll(response.data.list);
        mAdapter.notifyDataSetChanged();
    }
}
