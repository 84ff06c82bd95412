/*
 * Screen listing the user's coupons, in one of two modes chosen by the from_order intent extra. In
 * browse mode one couponList request with empty filters fills three lists, owned (available plus
 * not yet started), claimable and expired, each bound to its own adapter; claiming or redeeming a
 * code triggers another request and a full reload. In order mode the request carries the order's
 * prices and types, only available coupons are shown, and AdapterClic toggles selections in
 * checked_list under per-type limits. tv_sure then returns the selected ids, deductions and list
 * to the caller through setResult.
 */
package com.bm.zlzq.my.coupon;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.zlzq.BaseActivity;
import com.bm.zlzq.Http.APICallback;
import com.bm.zlzq.Http.APIResponse;
import com.bm.zlzq.Http.WebServiceAPI;
import com.bm.zlzq.R;
import com.bm.zlzq.bean.CouponListBean;
import com.bm.zlzq.utils.AndTools;
import com.bm.zlzq.utils.ProgressUtils;
import com.bm.zlzq.view.NoScrollListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MyCouponActivity extends BaseActivity implements APICallback.OnResposeListener {
    private NoScrollListView lv_my_coupon;
    private NoScrollListView lv_can_coupon;
    private TextView tv_sure, tv_no_coupon;
    private CouponAdapter myAdapter;
    /**
     * These lists are the same instances handed to the adapters, so OnSuccessData refills them in
     * place and then notifies.
     */
    private List<CouponListBean> mylist = new ArrayList<CouponListBean>();
    private List<CouponListBean> canlist = new ArrayList<CouponListBean>();
    //过期优惠券
    private List<CouponListBean> expiredlist = new ArrayList<CouponListBean>();
    private CouponAdapter canAdapter;
    private ExpiredCouponAdapter expiredAdapter;
    private NoScrollListView lv_expired;
    private LinearLayout ll_expired;
    private String rentPrice;
    private String buyPrice;
    private String types;
    /**
     * Read from the intent once in onCreate; it decides the request filters, the adapter mode and
     * how replies are handled.
     */
    private boolean from_order;
    private LinearLayout ll_back;
    /**
     * Accumulates the sum of the selected deductions when tv_sure is pressed.
     */
    private double price = 0;
    /**
     * Selected coupons in order mode, seeded from the caller's "list" extra so earlier picks start
     * checked; null in browse mode.
     */
    private List<CouponListBean> checked_list;
    //限制类型
    private int mType;
    private EditText mCommandEt;
    private LinearLayout mCommandLayout;
    private Button mCommandBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_mycoupon);
        rentPrice = getIntent().getStringExtra("rentPrice");
        buyPrice = getIntent().getStringExtra("buyPrice");
        types = getIntent().getStringExtra("types");
        // Missing extras become empty strings so later code never sees null; in order mode both
        // prices are still parsed, and Float.parseFloat throws NumberFormatException on an empty
        // string, so the caller must pass both.
        if (rentPrice == null) {
            rentPrice = "";
        }
        if (buyPrice == null) {
            buyPrice = "";
        }
        if (types == null) {
            types = "";
        }
        from_order = getIntent().getBooleanExtra("from_order", false);
        if (from_order) {
            checked_list = (ArrayList<CouponListBean>) getIntent()
                    .getSerializableExtra("list");
            if (checked_list == null) {
                checked_list = new ArrayList<CouponListBean>();
            }
            // Example: rentPrice "30" and buyPrice "0" skip the first branch, set mType to 1, and
            // keep it because the buy check fails; if only buyPrice is positive mType becomes 0.
            if (Float.parseFloat(rentPrice) > 0 && Float.parseFloat(buyPrice) > 0) {
                mType = 2;
            } else {
                if (Float.parseFloat(rentPrice) > 0) {
                    mType = 1;
                }
                if (Float.parseFloat(buyPrice) > 0) {
                    mType = 0;
                }
            }
        }
        // initView must run first: it creates the adapters that the reply to initData's request
        // notifies.
        initView();
        initData();
    }

    private void initData() {
        ProgressUtils.showProgressDialog("", MyCouponActivity.this);
        // Order mode filters the list by the order's prices and types; browse mode sends empty
        // filters to get every category.
        if (from_order) {
            WebServiceAPI.getInstance().couponList(rentPrice, buyPrice, types,
                    MyCouponActivity.this, this);
        } else {
            WebServiceAPI.getInstance().couponList("", "", "", MyCouponActivity
                    .this, this);
        }
    }

    private void initView() {
        mCommandLayout = (LinearLayout) findViewById(R.id.command_layout);
        mCommandEt = (EditText) findViewById(R.id.command_et);
        mCommandBtn = (Button) findViewById(R.id.command_btn);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        lv_my_coupon = (NoScrollListView) findViewById(R.id.lv_my_coupon);
        tv_sure = (TextView) findViewById(R.id.tv_sure);
        lv_can_coupon = (NoScrollListView) findViewById(R.id.lv_can_coupon);
        lv_expired = (NoScrollListView) findViewById(R.id.lv_expired);
        ll_expired = (LinearLayout) findViewById(R.id.ll_expired);
        if (from_order) {
            tv_sure.setVisibility(View.VISIBLE);
        }

        tv_no_coupon = (TextView) findViewById(R.id.tv_no_coupon);
        //是从订单页面过来的
        if (from_order) {
            // AdapterClic indexes the same mylist the adapter shows, so a row's tag is a valid
            // index into it.
            AdapterClic clic = new AdapterClic(mylist);
            myAdapter = new CouponAdapter(this, mylist, false, clic, new
                    CouponAdapter.getClickListener() {
                        @Override
                        public void onGetClick(int position) {

                        }
                    });
        } else {
            // With isCanList false the adapter never attaches a tv_get listener, so this empty
            // callback is never called.
            myAdapter = new CouponAdapter(this, mylist, false, new CouponAdapter.getClickListener() {
                @Override
                public void onGetClick(int position) {

                }
            });
        }
        canAdapter = new CouponAdapter(this, canlist, true, new CouponAdapter
                .getClickListener() {

            @Override
            public void onGetClick(int position) {
                // Claims the tapped claimable coupon; the reply comes back through OnSuccessData.
                WebServiceAPI.getInstance().couponAdd(canlist.get(position).id,
                        MyCouponActivity.this, MyCouponActivity.this);
            }
        });
        expiredAdapter = new ExpiredCouponAdapter(this, expiredlist);

        lv_my_coupon.setAdapter(myAdapter);
        lv_can_coupon.setAdapter(canAdapter);
        lv_expired.setAdapter(expiredAdapter);
        ll_back.setOnClickListener(this);
        tv_sure.setOnClickListener(this);
        mCommandBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_sure:
                // Builds the result from the selected coupons. The loop keeps the last rent
                // deduction in rentDeduction and the last non-rent deduction in buyDeduction.
                if (checked_list.size() != 0) {
                    String[] idArray = new String[checked_list.size()];
                    float rentDeduction = 0, buyDeduction = 0;
                    for (int i = 0; i < checked_list.size(); i++) {
                        CouponListBean bean = checked_list.get(i);
                        if (bean.type.equals("1")) {
                            rentDeduction = Float.parseFloat(bean.deduction);
                        }
                        if (!bean.type.equals("1")) {
                            buyDeduction = Float.parseFloat(bean.deduction);
                        }
                        // price sums every selected deduction, e.g. coupons of "10.00" and "5.00"
                        // add 15.0.
                        price += Double.parseDouble(checked_list.get(i).deduction);
                        idArray[i] = checked_list.get(i).id;
                    }
                    // The caller reads back the ids array, the two float deductions under "rent"
                    // and "buy", and the selected list so a later visit can restore the checks.
                    Intent intent = new Intent();
                    intent.putExtra("id", idArray);
                    intent.putExtra("rent", rentDeduction);
                    intent.putExtra("buy", buyDeduction);
                    intent.putExtra("list", (Serializable) checked_list);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else {
                    AndTools.showToast(getApplicationContext(), "请选择优惠券");
                }
                break;
            case R.id.command_btn: //确认兑换
                // An empty code shows a toast and returns without sending a request.
                if (TextUtils.isEmpty(mCommandEt.getText().toString())) {
                    Toast.makeText(this, "请输入兑换口令", Toast.LENGTH_SHORT).show();
                    return;
                }
                WebServiceAPI.getInstance().couponCommand(mCommandEt.getText()
                        .toString(), this, this);
                break;
        }
    }

    @Override
    public void OnFailureData(String error, Integer tag) {
        // Only the progress dialog is dismissed; the lists keep their previous contents.
        ProgressUtils.cancleProgressDialog();
    }

    @Override
    public void OnErrorData(String code, Integer tag) {
    }

    @Override
    public void OnSuccessData(APIResponse apiResponse, Integer tag) {
        // Any reply whose status is not "0" or that carries no data is ignored before the tag
        // switch.
        if (!apiResponse.status.equals("0") || apiResponse.data == null) return;
        switch (tag) {
            case 0:
                ProgressUtils.cancleProgressDialog();
                // Lists are cleared before refilling so a reload does not duplicate rows.
                mylist.clear();
                canlist.clear();
                expiredlist.clear();
                if (!from_order) {
                    mylist.addAll(apiResponse.data.coupon.availableList);
                    mylist.addAll(apiResponse.data.coupon.notStartList);
                    canlist.addAll(apiResponse.data.coupon.canList);
                    expiredlist.addAll(apiResponse.data.coupon.expiredList);
                    myAdapter.notifyDataSetChanged();
                    canAdapter.notifyDataSetChanged();
                    expiredAdapter.notifyDataSetChanged();
                    if (expiredlist.size() != 0) {
                        ll_expired.setVisibility(View.VISIBLE);
                    } else {
                        ll_expired.setVisibility(View.GONE);
                    }
                } else {
                    // Order mode shows only available coupons; canlist and expiredlist stay empty
                    // after the clear above.
                    mylist.addAll(apiResponse.data.coupon.availableList);
                    // Marks each fetched coupon whose id matches a previously selected one, so
                    // selections passed in through the intent reappear checked; ids are compared
                    // because the fetched beans are new objects.
                    if (checked_list != null) {
                        int size = mylist.size();
                        for (int i = 0; i < size; i++) {
                            CouponListBean entity = mylist.get(i);
                            for (int j = 0; j < checked_list.size(); j++) {
                                CouponListBean bean = checked_list.get(j);
                                if (entity.id.equals(bean.id)) {
                                    entity.isCheck = true;
                                }
                            }
                        }
                    }
                    myAdapter.notifyDataSetChanged();
                }
                // The empty notice appears only when all three lists are empty after this reply.
                if (mylist.size() == 0 && canlist.size() == 0 && expiredlist.size() == 0) {
                    tv_no_coupon.setVisibility(View.VISIBLE);
                } else {
                    tv_no_coupon.setVisibility(View.GONE);
                }
                break;
            case 1:
                // Reloads the full list with empty filters, showing the dialog again for case 0 to
                // dismiss.
                ProgressUtils.showProgressDialog("", this);
                WebServiceAPI.getInstance().couponList("", "", "", this, this);
                break;
            case 2:
                // Shows the success toast and reloads the full list so a newly added coupon
                // appears.
                Toast.makeText(this, "兑换成功", Toast.LENGTH_SHORT).show();
                WebServiceAPI.getInstance().couponList("", "", "", this,
                        MyCouponActivity.this);
                break;
        }
    }

    /**
     * 自定义Adapter的回调监听
     */
    private class AdapterClic implements View.OnClickListener {
        private List<CouponListBean> list;

        public AdapterClic(List<CouponListBean> list) {
            this.list = list;
        }

        @Override
        public void onClick(View v) {
            // The tag is the row position set by CouponAdapter, which doubles as an index into
            // list.
            int postion = (Integer) v.getTag();
            if (this.list.size() != 0) {
                CouponListBean coupon = list.get(postion);
                switch (v.getId()) {
                    case R.id.iv_check:
                        // Tapping a checked coupon unchecks it and removes the checked_list entry
                        // with the same id.
                        if (coupon.isCheck) {
                            coupon.isCheck = false;
                            CouponListBean bean = null;
                            int szie = checked_list.size();
                            for (int i = 0; i < szie; i++) {
                                bean = checked_list.get(i);
                                if (bean.id.equals(coupon.id)) {
                                    break;
                                }
                            }
                            checked_list.remove(bean);
                        } else {
                            // The first pick must match the order type: with mType 0 a rent coupon
                            // (type "1") is refused, with mType 1 a non-rent coupon is refused,
                            // and mType 2 accepts any.
                            if (checked_list.size() == 0) {
                                if (mType == 0 && coupon.type.equals("1")) {
                                    Toast.makeText(MyCouponActivity.this, "该订单只可以选择购买的优惠券", Toast.LENGTH_SHORT).show();
                                    // break leaves the switch, so a refused pick skips
                                    // notifyDataSetChanged and the row keeps its unchecked icon.
                                    break;
                                } else if (mType == 1 && !coupon.type.equals("1")) {
                                    Toast.makeText(MyCouponActivity.this, "该订单只可以选择租赁的优惠券", Toast.LENGTH_SHORT).show();
                                    break;
                                } else {
                                    coupon.isCheck = true;
                                    checked_list.add(coupon);
                                }
                            } else if (checked_list.size() == 1) {
                                //这里判断如果本张优惠券的类型和本地集合的优惠券类型相似就toast提示，否则就加入集合
                                if (coupon.type.equals(checked_list.get(0).type)) {//优惠券类型跟已选择的优惠券类型相同时就不让选择此优惠券
                                    AndTools.showToast(getApplicationContext(), "同类优惠券只可选择一张~");
                                } else {//优惠券类型跟已选择的优惠券类型不相同时
                                    //判断是否是租赁类优惠卷
                                    if (!"1".equals(coupon.type) && !"1".equals(checked_list.get(0).type)) {//选择的优惠券两个都不是租赁类
                                        AndTools.showToast(getApplicationContext(), "同类优惠券只可选择一张~");
                                    } else {
                                        // So a second coupon is accepted only when exactly one of
                                        // the two is a rent coupon: "1" plus "0" passes, while "0"
                                        // plus "3" or two of type "1" are refused.
                                        coupon.isCheck = true;
                                        checked_list.add(coupon);
                                    }
                                }
                            } else {
                                // Two selections is the limit, at most one rent and one non-rent
                                // coupon.
                                AndTools.showToast(getApplicationContext(), "不能选择更多优惠券了~");
                            }
                        }
                        // Redraws the rows so iv_check shows each bean's new isCheck state.
                        myAdapter.notifyDataSetChanged();
                        break;

                    default:
                        break;
                }
            }
        }
    }

}
