/*
 * Shows the current user's refunds as a paged list with two tabs, type 0 and type 1, and lets the
 * user act on single orders. loadFromServer sends the current mType and mPageNum to WebServiceAPI,
 * and the result comes back through OnSuccessData under a tag. Tag 0 fills the shared list. Tags 1
 * to 4 count as a finished order action: the list is cleared, the page reloaded and a toast shown.
 * mOrderId carries an order id from acceptRefund or confirm_the_harvest to onActivityResult
 * request code 11, which sends it with the address chosen there.
 */
package com.bm.zlzq.used.used.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.zlzq.Http.APIResponse;
import com.bm.zlzq.Http.WebServiceAPI;
import com.bm.zlzq.R;
import com.bm.zlzq.bean.AddressBean;
import com.bm.zlzq.newversion.widget.refreshlayout.TwinklingRefreshLayout;
import com.bm.zlzq.used.used.adapter.UsedMyRefundAdapter;
import com.bm.zlzq.used.used.base.BaseActivity2;
import com.bm.zlzq.used.used.bean.UsedOrderBean;
import com.bm.zlzq.used.used.widget.WithDrawalDivider;

import java.util.ArrayList;

/**
 * 我的退款列表
 */
public class UsedMyRefundActivity extends BaseActivity2
{
    private TextView          mMyRefundTv;//我的退款記錄
    private TextView          mBuyerRefundTv;//买家退款
    private RecyclerView      mRecyclerView;//显示不同状态的退款列表
    private TwinklingRefreshLayout mRefreshLayout;
    private UsedMyRefundAdapter mAdapter;
    private LinearLayoutManager mManager;
    private ArrayList<UsedOrderBean> mList;
    private Context    mContext;
    /**
     * Sent as the status in loadFromServer and passed to the adapter through setType; the tab
     * handlers in onClick set it to 0 or 1.
     */
    private int        mType    = 0;   //默认0 退款服务 1 买家退款
    /**
     * Holds the id between acceptRefund (or confirm_the_harvest) and the address result handled
     * under request code 11.
     */
    private String     mOrderId = ""; //订单id

    @Override
    protected void beforeSetContentView() {

    }

    @Override
    protected int setLayoutResouceId() {
        return R.layout.used_my_refund_activity;
    }

    @Override
    protected void getAttribute(Intent intent) {

    }

    @Override
    protected void setWithSavedInstanceState(Bundle savedInstanceState) {

    }

    @Override
    protected void setContextS() {
        mContext = this;
    }

    @Override
    protected void initAllViews() {
        initTitle2("我的退款",2);
        mRefreshLayout = findByID(R.id.used_my_refund_refresh);
        setRefreshParamWithLoadMore(mRefreshLayout);
        mMyRefundTv = findByID(R.id.my_refund);   //退款服务
        mBuyerRefundTv = findByID(R.id.buyer_refund);   //买家退款
        mRecyclerView = findByID(R.id.my_refund_view);
        mManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(mManager);
        mRecyclerView.addItemDecoration(new WithDrawalDivider(mContext, LinearLayoutManager.VERTICAL));
        // The adapter is given this same list instance, so the later clear and addAll calls on
        // mList change what the adapter shows once notifyDataSetChanged runs.
        if (mList == null) mList = new ArrayList<>();
        mAdapter = new UsedMyRefundAdapter(this,mContext, mList);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected boolean needLoadingView() {
        return true;
    }

    @Override
    protected void initViewsListener() {
        mMyRefundTv.setOnClickListener(this);
        mBuyerRefundTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            // Switching tab resets paging to page 1 and ends any refresh or load-more still
            // running; getRefreshOrLoadTag true selects finishRefreshing. mType must be set before
            // loadFromServer, because the request reads it when called, and page 1 makes tag 0
            // replace the list rather than append to it.
            case R.id.my_refund:
                mPageNum = 1;
                mTotalPageSize = 0;
                if (mRefreshLayout.getRefreshOrLoadTag()) {
                    mRefreshLayout.finishRefreshing();
                } else {
                    mRefreshLayout.finishLoadmore();
                }
                mType = 0;
                loadFromServer();
                changeTextColor(mMyRefundTv,mBuyerRefundTv);
                mAdapter.setType(0);
                break;
            case R.id.buyer_refund:
                mPageNum = 1;
                mTotalPageSize = 0;
                if (mRefreshLayout.getRefreshOrLoadTag()) {
                    mRefreshLayout.finishRefreshing();
                } else {
                    mRefreshLayout.finishLoadmore();
                }
                mType = 1;
                loadFromServer();
                changeTextColor(mBuyerRefundTv,mMyRefundTv);
                mAdapter.setType(1);
                break;
            default:break;
        }
    }

    /**
     * The first view gets used_cursor_color to mark the active tab, and the second is set back to
     * black1.
     */
    public void changeTextColor(TextView selectView,TextView cursorView){
        selectView.setTextColor(getResources().getColor(R.color.used_cursor_color));
        cursorView.setTextColor(getResources().getColor(R.color.black1));
    }

    /**
     * Reads mType and mPageNum at call time, so callers set both first; the response arrives in
     * OnSuccessData with tag 0, or in onEmpty.
     */
    @Override
    public void loadFromServer() {
        super.loadFromServer();
        //传递status的方式 0 退款服务 1 买家退款
        WebServiceAPI.getInstance().used_my_refund(this,this,mContext,mType,mPageNum);
    }

    @Override
    public void OnSuccessData(APIResponse apiResponse, Integer tag) {
        super.OnSuccessData(apiResponse, tag);
        switch (tag){
            case 0:
                if (mList==null) mList=new ArrayList<>();
                // Page 1 replaces the list, so page data from a previous tab or request never
                // mixes in; later pages are appended.
                if (mPageNum == 1) mList.clear();
                // With mPageNum 2, the rows of page 2 are added after the page 1 rows already
                // held.
                mList.addAll(apiResponse.data.list);
                mAdapter.notifyDataSetChanged();
                break;
            // All four tags are handled alike; the reload requests whatever page mPageNum holds at
            // that moment.
            case 1:
            case 2:
            case 3:
            case 4:
                // The list is cleared and the adapter notified before the reload, and rows
                // reappear only when the reload returns through tag 0.
                mList.clear();
                mAdapter.notifyDataSetChanged();
                loadFromServer();
                Toast.makeText(mContext, "操作成功", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    public void onEmpty() {
        // An empty response clears the rows, so rows from the previous tab or page do not stay on
        // screen.
        super.onEmpty();
        if (mList != null){
            mList.clear();
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 卖家拒绝退款
     *
     * @param orderId 订单号
     */
    public void refuseRefund(String orderId) {
        WebServiceAPI.getInstance().used_refuseRefund(this, mContext, orderId);
    }

    /**
     * 卖家同意退款 并确认收货
     */
    public void confirm_the_harvest(String orderId) {
        // The id is stored as well as sent, so an address result arriving later under request code
        // 11 can still find it.
        this.mOrderId = orderId;
        WebServiceAPI.getInstance().refund(this, mContext, orderId);
    }

    /**
     * Sends nothing; the accept request goes out in onActivityResult case 11, once an address has
     * been returned.
     */
    public void acceptRefund(String orderId) {
        this.mOrderId = orderId;
    }

    public void usedAcceptRefuse(String orderId) {
        WebServiceAPI.getInstance().usedAcceptRefuse(orderId, this, mContext);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 11:   //用户同意退款提交地址
                    // Expects a Serializable AddressBean under the "address" extra; its id goes to
                    // used_acceptRefund together with the mOrderId stored earlier.
                    AddressBean addressBean = (AddressBean) data.getSerializableExtra("address");
                    String addressid = addressBean.id;
                    WebServiceAPI.getInstance().used_acceptRefund(this, mContext, mOrderId, addressid);
                    break;
                case 12:   //退款列表刷新
                    // Reloads with the current tab and page number.
                    loadFromServer();
                    break;
            }
        }
    }
}
