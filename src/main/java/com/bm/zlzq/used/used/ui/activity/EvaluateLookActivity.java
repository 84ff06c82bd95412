/*
 * Shows the evaluations for one order as a vertical list with dividers inside a refresh layout.
 * The order id comes from the launching intent's "order" extra. loadFromServer sends it to
 * findevaluate with this activity as every callback, and a tag-1 success replaces the whole list
 * and redraws the adapter. Failures and errors only dismiss the progress dialog.
 */
package com.bm.zlzq.used.used.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import com.bm.zlzq.Http.APIResponse;
import com.bm.zlzq.Http.WebServiceAPI;
import com.bm.zlzq.R;
import com.bm.zlzq.newversion.widget.refreshlayout.TwinklingRefreshLayout;
import com.bm.zlzq.used.used.adapter.UsedEvaluateAdapter;
import com.bm.zlzq.used.used.base.BaseActivity2;
import com.bm.zlzq.used.used.bean.EvaluateBean;
import com.bm.zlzq.used.used.widget.XRecyclerView;
import com.bm.zlzq.utils.ProgressUtils;
import com.bm.zlzq.view.DividerItemDecoration;

import java.util.ArrayList;

public class EvaluateLookActivity extends BaseActivity2 {

    private Context mContext;
    /**
     * The same list instance is handed to the adapter, so OnSuccessData refills it in place
     * instead of assigning a new one.
     */
    private ArrayList<EvaluateBean> list = new ArrayList<>();
    private TwinklingRefreshLayout mRefreshLayout;
    private XRecyclerView mRecycleView;
    private UsedEvaluateAdapter mEvalueAdapter;
    private String mOrderId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra leaves mOrderId null, and that null is passed to findevaluate as is.
        mOrderId = getIntent().getStringExtra("order");

    }

    @Override
    protected void beforeSetContentView() {

    }

    @Override
    protected int setLayoutResouceId() {
        return R.layout.activity_evaluate_look;
    }

    @Override
    protected void setWithSavedInstanceState(Bundle savedInstanceState) {

    }

    @Override
    protected void setContextS() {
        mContext = this;
    }

    @Override
    protected boolean needLoadingView() {
        return true;
    }

    @Override
    protected void initAllViews() {
        initTitle("评价");
        mRefreshLayout = (TwinklingRefreshLayout) findViewById(R.id.rfl_lv);
        setRefreshParamWithLoadMore(mRefreshLayout);
        mRecycleView = (XRecyclerView) findViewById(R.id.recyclerview);
        mRecycleView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mEvalueAdapter = new UsedEvaluateAdapter(list);
        mRecycleView.addItemDecoration(new DividerItemDecoration(mContext, LinearLayoutManager.VERTICAL));

        mRecycleView.setAdapter(mEvalueAdapter);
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
        // The second argument is always an empty string and the flag is always false; responses
        // come back through OnSuccessData, OnFailureData and OnErrorData below.
        WebServiceAPI.getInstance().findevaluate(mOrderId, "", this, this, this, false);

    }

    @Override
    public void OnFailureData(String error, Integer tag) {
        super.OnFailureData(error, tag);
        ProgressUtils.cancleProgressDialog();

    }

    @Override
    public void OnSuccessData(APIResponse apiResponse, Integer tag) {
        super.OnSuccessData(apiResponse, tag);
        switch (tag) {
            case 1:
                // Clearing before addAll makes each response replace what is shown rather than
                // extend it; with 3 old entries and 5 returned, 5 remain. Other tags are ignored.
                list.clear();
                list.addAll(apiResponse.data.list);
                mEvalueAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void OnErrorData(String code, Integer tag) {
        // Only dismisses the progress dialog; the list keeps whatever it last showed.
        ProgressUtils.cancleProgressDialog();

    }

    @Override
    public void onEmpty() {
        super.onEmpty();
    }
}
