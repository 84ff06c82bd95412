/*
 * Shows the user's swap-out orders and drives each order's next step from a row tap.
 * loadFromServer asks WebServiceAPI.findList for page pageNum of size pageSize. A tag 0 success
 * replaces mList in place and reattaches the adapter, while successes with tags 1 to 5 just
 * request the list again so the rows show the new statuses. Row taps branch on the tapped view and
 * the order's status string, either opening another screen or sending an order action, and mFlag
 * blocks further taps from an action request until the next tag 0 list response. Status "11" rows
 * open a payment chooser whose buttons come back to onClick, which uses the price and order id
 * saved at tap time.
 */
package com.bm.zlzq.used.used.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bm.zlzq.Http.APIResponse;
import com.bm.zlzq.Http.WebServiceAPI;
import com.bm.zlzq.R;
import com.bm.zlzq.constant.Constant;
import com.bm.zlzq.my.myorder.ExpressInfoActivity;
import com.bm.zlzq.newversion.callback.IPayCallBack;
import com.bm.zlzq.newversion.pay.AliPay;
import com.bm.zlzq.newversion.util.StringUtils;
import com.bm.zlzq.newversion.widget.dialog.DeliveryDialog;
import com.bm.zlzq.newversion.widget.refreshlayout.TwinklingRefreshLayout;
import com.bm.zlzq.used.used.adapter.UsedMySwapOutAdapter;
import com.bm.zlzq.used.used.base.BaseActivity2;
import com.bm.zlzq.used.used.bean.UsedOrderBean;
import com.bm.zlzq.used.used.utils.AppUtils;
import com.bm.zlzq.view.DividerItemDecoration;
import com.bm.zlzq.view.ZulzuqDialog;
import com.bm.zlzq.wxapi.WeiXinPay;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 我换出的
 */
public class MySwapOutActivity extends BaseActivity2 implements IPayCallBack {

    private TwinklingRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private UsedMySwapOutAdapter mSwapOutAdapter;
    private DeliveryDialog mDeliveryDialog;
    /**
     * Price of the order last chosen for payment, copied from the row in the status "11" branch
     * and read by onClick for every payment method and for the balance check.
     */
    private String totalPrice;
    /**
     * Id of the order last chosen for payment; it is set together with totalPrice so the two
     * always describe the same row.
     */
    private String mOrderNum;
    /**
     * Every list request, including the reloads after an action, sends these two values as
     * strings, so with the values shown it asks for page "1" of "10" rows.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    /**
     * The same list instance is handed to the adapter, so OnSuccessData refills it with clear and
     * addAll instead of replacing it.
     */
    private ArrayList<UsedOrderBean> mList=new ArrayList<>();
    /**
     * True while rows accept taps; it is set false when an order action request is sent and back
     * to true only when a list response with tag 0 arrives, so a second action cannot be fired
     * before the list reloads.
     */
    private boolean mFlag=true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void beforeSetContentView() {
    }

    @Override
    protected int setLayoutResouceId() {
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
        initTitle("我换出的");
        mRefreshLayout = (TwinklingRefreshLayout) findViewById(R.id.rfl_lv);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL_LIST));
        setRefreshParamWithLoadMore(mRefreshLayout);
        // The adapter is created here but attached to the RecyclerView only in OnSuccessData, once
        // data has arrived.
        mSwapOutAdapter = new UsedMySwapOutAdapter(mList);
    }

    @Override
    public void loadFromServer() {
        super.loadFromServer();
        WebServiceAPI.getInstance().findList(pageNum + "", pageSize + "", this, this, this);
    }

    @Override
    protected void initViewsListener() {
        mSwapOutAdapter.setOnItemClickListener(new UsedMySwapOutAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, UsedOrderBean data) {
                // Taps that arrive while mFlag is false are dropped entirely, including those that
                // would only open another screen.
                if(mFlag) {
                    switch (view.getId()) {
                        case R.id.swapout_connect:
                            AppUtils.chatWithNormalUser(data.uId, data.head, data.nickname, MySwapOutActivity.this);
                            break;
                        case R.id.usedOrderOut_tv_set:
                            // Status is compared as a string; a status not listed here leaves this
                            // action view doing nothing.
                            switch (data.status) {
                                // Statuses "11" and "12" cancel the order, "0" refuses it and "-1"
                                // deletes it; each of these sends a request and locks taps until
                                // the list reloads.
                                case "11":
                                case "12":
                                    WebServiceAPI.getInstance().cancelorder(data.id, MySwapOutActivity.this, MySwapOutActivity.this);
                                    mFlag=false;
                                    break;
                                case "0":
                                    WebServiceAPI.getInstance().orderRefuse(data.id, MySwapOutActivity.this, MySwapOutActivity.this);
                                    mFlag=false;
                                    break;
                                // Statuses "1" and "2" only open screens and leave mFlag
                                // unchanged: "1" passes the order id to the express entry screen,
                                // and "2" passes the waybill number and company to the tracking
                                // screen.
                                case "1":
                                    Intent intent = new Intent(MySwapOutActivity.this, UsedExpressActivity.class);
                                    intent.putExtra("id", data.id);
                                    startActivity(intent);
                                    break;
                                case "2":
                                    Intent intent2 = new Intent(MySwapOutActivity.this, ExpressInfoActivity.class);
                                    intent2.putExtra("waybillnum", data.waybillnum);
                                    intent2.putExtra("company", data.company);
                                    startActivity(intent2);
                                    break;
                                case "-1":
                                    WebServiceAPI.getInstance().order_delete(data.id, MySwapOutActivity.this, MySwapOutActivity.this);
                                    mFlag=false;
                                    break;
                                case "3":
                                    // imgThu holds a JSON array of image strings and its first
                                    // entry is passed on, so this branch expects at least one
                                    // image.
                                    final ArrayList<String> imgs = new Gson().fromJson(data.imgThu, new TypeToken<List<String>>() {
                                    }.getType());
                                    Intent intent4 = new Intent(MySwapOutActivity.this, EvaluateLookActivity.class);
                                    intent4.putExtra("order", data.id);
                                    intent4.putExtra("url", imgs.get(0));
                                    intent4.putExtra("goodname", data.title);
                                    startActivity(intent4);
                                    break;
                            }
                            break;
                        case R.id.usedOrderOut_tv_modify:
                            // On the second action view, status "11" opens the payment chooser and
                            // status "0" adopts the order; other statuses do nothing.
                            if (data.status.equals("11")) {
                                totalPrice = data.price;
                                mOrderNum=data.id;
                                // The dialog is built once and reused, so later payments only
                                // update totalPrice and mOrderNum before showing it again.
                                if (mDeliveryDialog == null) {
                                    mDeliveryDialog = new DeliveryDialog(MySwapOutActivity.this, R.style
                                            .Used_Change_Only, MySwapOutActivity.this);
                                    mDeliveryDialog.setCanceledOnTouchOutside(true);
                                }
                                mDeliveryDialog.show();

                                // Labels are set after show, on every showing of the dialog.
                                mDeliveryDialog.setNames("余额","支付宝","微信");
                            } else if (data.status.equals("0")) {
                                if(mFlag) {
                                    mFlag=false;
                                    WebServiceAPI.getInstance().order_adopt(data.id, MySwapOutActivity.this, MySwapOutActivity.this);
                                }
                            }
                            break;
                        case R.id.usedOrderOut_iv_goodPic:
                            UsedDetailsActivity2.launch(MySwapOutActivity.this, data.target_id, data.user_id);
                            break;
                        // Any other tapped view, such as the row itself, opens the order detail
                        // screen with the counterpart's user id, the order id, head, exchange id
                        // and evaluation count, plus the first imgThu entry turned into a full
                        // photo URL by StringUtils.getPhotoUrl.
                        default:
                            final ArrayList<String> imgs = new Gson().fromJson(data.imgThu, new TypeToken<List<String>>() {
                            }.getType());
                            String heanUrl = imgs.get(0);
                            Intent intent3 = new Intent(MySwapOutActivity.this, UsedOrderInfo_outActivity.class);
                            intent3.putExtra("id", data.uId);
                            intent3.putExtra("orderId", data.id);
                            intent3.putExtra("head", data.head);
                            intent3.putExtra("exchange_id",data.exchange_id);
                            intent3.putExtra("firstUrl", StringUtils.getPhotoUrl(heanUrl));
                            intent3.putExtra("eva_count",data.eva_count);
                            startActivity(intent3);
                            break;
                    }
                }
            }

        });
    }

    @Override
    protected void getAttribute(Intent intent) {
    }

    @Override
    public void OnFailureData(String error, Integer tag) {
        super.OnFailureData(error, tag);
        // Only a failure with tag 2 triggers a fresh list request; other failure tags are left to
        // the base class.
        switch (tag) {
            case 2:
               WebServiceAPI.getInstance().findList(pageNum + "", pageSize + "", this, this, this);
                break;
        }
    }

    @Override
    public void OnSuccessData(APIResponse apiResponse, Integer tag) {
        super.OnSuccessData(apiResponse, tag);
        switch (tag) {
            case 0:
                // The list is cleared and refilled in place, so the adapter that holds mList sees
                // the new rows after notifyDataSetChanged.
                mList.clear();
                mList.addAll(apiResponse.data.list);
                mRecyclerView.setAdapter(mSwapOutAdapter);
                mSwapOutAdapter.notifyDataSetChanged();
                // Re-enables row taps that an earlier action request disabled.
                mFlag=true;
                break;
            // Tags 1 to 5 all reload page pageNum so the changed order status appears; the reload
            // then arrives as tag 0.
            case 1:
                WebServiceAPI.getInstance().findList(pageNum + "", pageSize + "", this, this, this);
                break;
            case 2:
                WebServiceAPI.getInstance().findList(pageNum + "", pageSize + "", this, this, this);
                break;
            case 3:
                WebServiceAPI.getInstance().findList(pageNum + "", pageSize + "", this, this, this);
                break;
            case 4:
                WebServiceAPI.getInstance().findList(pageNum + "", pageSize + "", this, this, this);
                break;
            case 5:
                WebServiceAPI.getInstance().findList(pageNum + "", pageSize + "", this, this, this);
                break;
        }
    }

    @Override
    public void OnErrorData(String code, Integer tag) {
        // Unlike the other callbacks this one does not call super, and only tag 2 leads to a list
        // reload.
        switch (tag) {
            case 2:
              WebServiceAPI.getInstance().findList(pageNum + "", pageSize + "", this, this, this);
                break;
        }
    }

    @Override
    public void payResult(int wxcode, String alipayResult) {

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            // Each payment button first closes the chooser, then pays for the order in mOrderNum
            // at totalPrice, as stored when the status "11" row was tapped.
            case R.id.send_back_by_yourself: // 支付宝支付
                mDeliveryDialog.dismiss();
                AliPay aliPay=new AliPay();
                aliPay.initData(this,totalPrice,mOrderNum,"5","",false,0,0,"","","");
                aliPay.pay();
                break;

            case R.id.other_come_and_get: // 微信支付
                mDeliveryDialog.dismiss();
                WeiXinPay weiXinPay=new WeiXinPay(this,mOrderNum,totalPrice,"5");
                weiXinPay.sendWXPayReq();
                break;

            case R.id.expressage: // 余额支付
                mDeliveryDialog.dismiss();
                // Both the stored balance and the price are parsed as doubles, so each must be a
                // numeric string. For example, a balance of "50.00" and a price of "30.00" pays
                // from the balance, while a balance of "20.00" opens the recharge prompt.
                if(Double.parseDouble(Constant.MONEY)>=Double.parseDouble(totalPrice)){
                    WebServiceAPI.getInstance().usedDepositPay(MySwapOutActivity.this,this,mOrderNum,"0");
                }else{
                    showRechargeDialog();
                }
                break;

        }
    }

    @Override
    public void onEmpty() {
        super.onEmpty();
    }

    /**
     * Asks whether to recharge: the button labelled with the platform "no" string reloads the
     * list, and the one labelled "yes" opens the deposit screen.
     */
    void showRechargeDialog(){
        new ZulzuqDialog.Builder(this)
                .setMessage("是否去充值余额")
                .setPositiveButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        WebServiceAPI.getInstance().findList(pageNum + "", pageSize + "", MySwapOutActivity.this, MySwapOutActivity.this, MySwapOutActivity.this);
                    }
                })
                .setNegativeButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent intent = new Intent(MySwapOutActivity.this, UsedMyCashDepositActivity.class);
                        startActivity(intent);
                    }
                })
                .create().show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mList=null;
    }

}
