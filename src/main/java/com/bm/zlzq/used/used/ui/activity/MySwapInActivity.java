/*
 * Lists orders the user received in swaps and sends each tapped control to the matching action.
 * Actions are chat, goods detail, refund or refuse, cancel, tracking, pay, delete, evaluate or
 * order detail. The order to follow is chosen from the order's status string. List loads and
 * action requests all report back to this activity. A response with tag 0 replaces the list. Any
 * other tag is taken as a finished action and starts a fresh fetch, so the list reflects the new
 * status.
 */
package com.bm.zlzq.used.used.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.bm.zlzq.Http.APIResponse;
import com.bm.zlzq.Http.WebServiceAPI;
import com.bm.zlzq.R;
import com.bm.zlzq.my.myorder.ExpressInfoActivity;
import com.bm.zlzq.newversion.widget.refreshlayout.TwinklingRefreshLayout;
import com.bm.zlzq.used.used.adapter.UsedMySwapInAdapter;
import com.bm.zlzq.used.used.base.BaseActivity2;
import com.bm.zlzq.used.used.bean.UsedOrderBean;
import com.bm.zlzq.used.used.utils.AppUtils;
import com.bm.zlzq.view.DividerItemDecoration;

import java.util.ArrayList;

/**
 * 我换到的
 */
public class MySwapInActivity extends BaseActivity2 {

    private RecyclerView mRecyclerView;
    private UsedMySwapInAdapter mAdapter;
    /**
     * Handed to the adapter once in initAllViews, so it is always cleared and refilled in place
     * and never replaced, or the adapter would keep showing the old list.
     */
    private ArrayList<UsedOrderBean> mList = new ArrayList<>();

    @Override
    protected void beforeSetContentView() {
    }

    @Override
    protected int setLayoutResouceId() {
        // Reuses the swap-out layout, so that layout must contain the recyclerView and rfl_lv ids
        // looked up below.
        return R.layout.activity_my_swap_out;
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
        initTitle("我换到的");
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL_LIST));
        // Pull-to-refresh only, with no paging, which matches loadFromServer always asking for the
        // first page.
        setRefreshParamsWithoutLoadMore((TwinklingRefreshLayout) findViewById(R.id.rfl_lv));
        mAdapter = new UsedMySwapInAdapter(mList);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void loadFromServer() {
        super.loadFromServer();
        // Always page "1" with size "10", so at most the first ten orders are shown.
        WebServiceAPI.getInstance().findInList("1", "10", this, this, this);
    }

    @Override
    protected void initViewsListener() {
        mAdapter.setOnItemClickListener(new UsedMySwapInAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, UsedOrderBean data) {
                switch (view.getId()) {
                    case R.id.swapin_connect:
                        AppUtils.chatWithNormalUser(data.uId, data.head, data.nickname, MySwapInActivity.this);
                        break;
                    case R.id.usedOrderIn_iv_goodPic:
                        UsedDetailsActivity2.launch(MySwapInActivity.this, data.target_id, data.uId);
                        break;
                    case R.id.usedOrderIn_tv_refund:
                    // Both refund and refuse open the evaluate screen with flag false, the
                    // reason-and-photo form rather than a rating.
                    case R.id.usedOrderIn_tv_refuse:
                        // 退款、拒绝收货：填写原因和照片
                        evaluate(data, false);
                        break;
                    case R.id.usedOrderIn_tv_set:
                        // Statuses "0", "11" and "12" turn this button into cancel. Any other
                        // status opens tracking with the order's waybill number and company.
                        if ("0".equals(data.status) || "11".equals(data.status) || "12".equals(data.status)) {
                            WebServiceAPI.getInstance().cancelorder(data.id, MySwapInActivity.this, MySwapInActivity.this);
                        } else {
                            ExpressInfoActivity.launch(MySwapInActivity.this, data.waybillnum, data.company);
                        }
                        break;
                    case R.id.usedOrderIn_tv_modify:
                        // Status "0" or "11" pays from the balance, "1" only shows a reminder
                        // toast, and "-1" deletes the order. Every other status falls to the
                        // evaluate branch below.
                        switch (data.status) {
                            case "0":
                            case "11":
                                // 余额支付货款或保证金
                                WebServiceAPI.getInstance().usedDepositPay(MySwapInActivity.this, MySwapInActivity.this, data.id, "0");
                                break;
                            case "1":
                                Toast.makeText(MySwapInActivity.this, "已提醒卖家发货", Toast.LENGTH_SHORT).show();
                                break;
                            case "-1":
                                WebServiceAPI.getInstance().order_delete(data.id, MySwapInActivity.this, MySwapInActivity.this);
                                break;
                            default:
                                // 确认收货即评价；已评价的查看评价
                                if ("0".equals(data.eva_count) || "2".equals(data.status) || "9".equals(data.status)) {
                                    evaluate(data, true);
                                } else {
                                    Intent intent = new Intent(MySwapInActivity.this, EvaluateLookActivity.class);
                                    intent.putExtra("order", data.id);
                                    intent.putExtra("goodname", data.title);
                                    startActivity(intent);
                                }
                                break;
                        }
                        break;
                    default:
                        // Any other view id, including the row itself, opens the order detail with
                        // the user id, order id, target id and evaluation count.
                        Intent intent = new Intent(MySwapInActivity.this, UsedOrderInfoActivity.class);
                        intent.putExtra("id", data.uId);
                        intent.putExtra("orderId", data.id);
                        intent.putExtra("target_id", data.target_id);
                        intent.putExtra("eva_count", data.eva_count);
                        startActivity(intent);
                        break;
                }
            }
        });
    }

    /**
     * One entry into the evaluate screen for both uses. The flag tells it apart: true rates the
     * trade, false collects a refund or refusal reason.
     */
    private void evaluate(UsedOrderBean data, boolean flag) {
        Intent intent = new Intent(this, EvaluateActivity.class);
        intent.putExtra("order", data.id);
        intent.putExtra("userid", data.uId);
        intent.putExtra("flag", flag);
        startActivity(intent);
    }

    @Override
    protected void getAttribute(Intent intent) {
    }

    @Override
    public void OnSuccessData(APIResponse apiResponse, Integer tag) {
        super.OnSuccessData(apiResponse, tag);
        // Tag 0 is the list response. Every other tag comes from cancel, pay or delete and only
        // triggers a reload.
        if (tag == 0) {
            mList.clear();
            // Replaces rather than appends, since only one page is ever fetched.
            mList.addAll(apiResponse.data.list);
            mAdapter.notifyDataSetChanged();
        } else {
            loadFromServer();
        }
    }

    @Override
    public void onEmpty() {
        super.onEmpty();
        // Clears stale rows so an empty result does not leave the previous list on screen.
        mList.clear();
        mAdapter.notifyDataSetChanged();
    }
}
