/*
 * Shows the order built from cart items passed in the Intent, lets the user pick an address and
 * coupons, and submits the order before starting payment. getAttribute reads the three item lists,
 * draws one row per item and asks the server for addresses. The address and coupon screens return
 * through onActivityResult, and each coupon change recomputes mTotal through showTotal. The reply
 * carrying an order number starts Alipay or WeChat Pay according to the radio choice, and
 * payResult moves on to the finish page or the order list.
 */
package com.bm.zlzq.shopcar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.zlzq.Http.APIResponse;
import com.bm.zlzq.Http.WebServiceAPI;
import com.bm.zlzq.R;
import com.bm.zlzq.bean.AddressBean;
import com.bm.zlzq.bean.ShopCarBean;
import com.bm.zlzq.bean.ShopCarVipBean;
import com.bm.zlzq.my.address.MyAddressActivity;
import com.bm.zlzq.my.coupon.MyCouponActivity;
import com.bm.zlzq.newversion.callback.IPayCallBack;
import com.bm.zlzq.newversion.callback.IPayListenerManager;
import com.bm.zlzq.newversion.pay.AliPay;
import com.bm.zlzq.newversion.ui.activity.MyOrderActivity;
import com.bm.zlzq.newversion.util.StringUtils;
import com.bm.zlzq.used.used.base.BaseActivity2;
import com.bm.zlzq.wxapi.WeiXinPay;

import java.util.ArrayList;
import java.util.List;

/**
 * 确认订单：收货地址、租赁/购买/会员商品（每件一条）、优惠券、运费、合计，提交订单后支付
 */
public class ConfirmOrderActivity extends BaseActivity2 implements IPayCallBack {
    private static final int RESULT_ADDRESS = 4103, RESULT_COUPON = 4104;
    private ArrayList<ShopCarBean> mRentList, mBuyList, mVipList;
    private ShopCarVipBean mVipBean;
    private String mIsNew, mDiscount;
    private AddressBean mAddress;
    /**
     * Empty until coupons are chosen, so an order submitted before that carries an empty coupon id
     * list.
     */
    private String[] mCouponIds = new String[0];
    /**
     * Coupon amounts from the coupon screen, and the last computed total, which is both shown and
     * sent as the payment amount.
     */
    private float mRentCoupon, mBuyCoupon, mTotal;
    private TextView mAddressTv, mCouponTv, mFreightTv, mTotalTv;
    /**
     * Compared as text in OnSuccessData to choose the payment path; anything other than the Alipay
     * string goes to WeChat.
     */
    private String mPayType = "支付宝";

    @Override
    protected void beforeSetContentView() {
    }

    @Override
    protected int setLayoutResouceId() {
        return R.layout.ac_confirm_order;
    }

    @Override
    protected void setWithSavedInstanceState(Bundle savedInstanceState) {
    }

    @Override
    protected void setContextS() {
    }

    @Override
    protected boolean needLoadingView() {
        return false;
    }

    @Override
    protected void initAllViews() {
        initTitle2("确认订单", 0);
        mAddressTv = findByID(R.id.confirm_order_address);
        mCouponTv = findByID(R.id.confirm_order_coupon);
        mFreightTv = findByID(R.id.confirm_order_freight);
        mTotalTv = findByID(R.id.confirm_order_total);
    }

    @Override
    protected void initViewsListener() {
        mAddressTv.setOnClickListener(this);
        mCouponTv.setOnClickListener(this);
        findByID(R.id.confirm_order_submit).setOnClickListener(this);
        ((RadioGroup) findByID(R.id.confirm_order_pay_group)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                mPayType = checkedId == R.id.confirm_order_wchat ? "微信支付" : "支付宝";
            }
        });
    }

    @Override
    protected void getAttribute(Intent intent) {
        mVipBean = (ShopCarVipBean) intent.getSerializableExtra("shop_car_vip_bean");
        mIsNew = intent.getStringExtra("isnew");
        mDiscount = intent.getStringExtra("newDiscount");
        mRentList = list(intent, "list_zu");
        mBuyList = list(intent, "list_mai");
        mVipList = list(intent, "list_vip");
        LinearLayout goods = findByID(R.id.confirm_order_goods);
        // Rows are added in the order vip, rent, buy, and comparing list identity picks the
        // wording for each row.
        for (List<ShopCarBean> l : new List[]{mVipList, mRentList, mBuyList}) {
            for (ShopCarBean b : l) {
                TextView tv = new TextView(this);
                tv.setText(b.name + (l == mBuyList ? "  购买 ¥" + b.priceTwo : l == mVipList ? "  会员租赁" : "  租赁" + b.lease + "个月 ¥" + b.priceOne + "/月 押金¥" + b.priceTwo));
                goods.addView(tv);
            }
        }
        // Freight is charged when there is at least one rent or vip item, even if the order also
        // holds purchases.
        mFreightTv.setText(StringUtils.insertFront(freight(mVipBean, mRentList.size() + mVipList.size() > 0), "运费：¥"));
        WebServiceAPI.getInstance().address(this, this, false);
        showTotal();
    }

    @SuppressWarnings("unchecked")
    private static ArrayList<ShopCarBean> list(Intent intent, String key) {
        ArrayList<ShopCarBean> l = (ArrayList<ShopCarBean>) intent.getSerializableExtra(key);
        // A missing extra becomes an empty list, so the loops, sizes and totals below work without
        // null checks.
        return l == null ? new ArrayList<ShopCarBean>() : l;
    }

    private void showTotal() {
        mTotal = total(mRentList, mBuyList, mVipList, mVipBean, mIsNew, mDiscount, mRentCoupon, mBuyCoupon);
        mTotalTv.setText(StringUtils.insertFront(mTotal, "合计：¥"));
    }

    /** 运费：订单含租赁（或会员）商品时收一次快递费（ShopCarVipBean.freight），只买商品不收 */
    public static float freight(ShopCarVipBean vip, boolean hasRent) {
        return hasRent && vip != null && !TextUtils.isEmpty(vip.freight) ? Float.parseFloat(vip.freight) : 0f;
    }

    /**
     * 合计 = 租金（每件 lease 个月 × priceOne，新用户 isnew "1" 乘新人折扣）− 租赁券 + 押金（priceTwo）
     * + 购买（priceTwo）− 购买券 + 运费；会员权益商品（list_vip）不计租金和押金；券抵扣不低于 0
     */
    public static float total(List<ShopCarBean> rents, List<ShopCarBean> buys, List<ShopCarBean> vips, ShopCarVipBean vip,
                              String isNew, String discount, float rentCoupon, float buyCoupon) {
        // Example: rents of 3 months at 10 and 1 month at 20 give rent 50, and isNew "1" with
        // discount "0.8" makes it 40, less a 5 rent coupon gives 35. Deposits of 100 and 50 add
        // 150. A purchase of 30 with a 40 buy coupon adds max(0, -10) = 0. Freight "10" adds 10,
        // for a total of 195.
        float rent = rent(rents), deposit = 0, buy = buy(buys);
        for (ShopCarBean b : rents) {
            deposit += Float.parseFloat(b.priceTwo);
        }
        if ("1".equals(isNew) && !TextUtils.isEmpty(discount)) {
            rent *= Float.parseFloat(discount);
        }
        // Each coupon is capped at its own subtotal, so a larger buy coupon cannot eat into rent,
        // deposit or freight.
        return Math.max(0, rent - rentCoupon) + deposit + Math.max(0, buy - buyCoupon) + freight(vip, rents.size() + vips.size() > 0);
    }

    /** 租金：每件 lease 个月 × priceOne */
    private static float rent(List<ShopCarBean> rents) {
        float rent = 0;
        for (ShopCarBean b : rents) rent += Integer.parseInt(b.lease) * Float.parseFloat(b.priceOne);
        return rent;
    }

    /** 购买金额：每件 priceTwo */
    private static float buy(List<ShopCarBean> buys) {
        float buy = 0;
        for (ShopCarBean b : buys) buy += Float.parseFloat(b.priceTwo);
        return buy;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.confirm_order_address:
                startActivityForResult(new Intent(this, MyAddressActivity.class).putExtra("flag", 1), RESULT_ADDRESS);
                break;
            case R.id.confirm_order_coupon:
                startActivityForResult(new Intent(this, MyCouponActivity.class).putExtra("from_order", true)
                        .putExtra("rentPrice", String.valueOf(rent(mRentList))).putExtra("buyPrice", String.valueOf(buy(mBuyList))), RESULT_COUPON);
                break;
            case R.id.confirm_order_submit:
                // Submission needs an address, set either from the server's address list or by the
                // address screen.
                if (mAddress == null) {
                    Toast.makeText(this, "请选择收货地址", Toast.LENGTH_SHORT).show();
                    return;
                }
                goToThePayment();
                break;
        }
    }

    /** 每件一条：购物车 id、租金（会员商品 0）、租期 */
    @Override
    public void goToThePayment() {
        super.goToThePayment();
        List<String> ids = new ArrayList<>(), rents = new ArrayList<>(), leases = new ArrayList<>();
        // The lists are walked in the same vip, rent, buy order as the rows, so the i-th entries
        // of ids, rents and leases describe the same item. Example: a vip item with lease 6, a
        // rent item at 10 for 3 months and a purchase at 30 give rents "0,10,30" and leases
        // "6,3,0".
        for (List<ShopCarBean> l : new List[]{mVipList, mRentList, mBuyList}) {
            for (ShopCarBean b : l) {
                ids.add(b.id);
                rents.add(l == mVipList ? "0" : l == mRentList ? b.priceOne : b.priceTwo);
                leases.add(l == mBuyList ? "0" : b.lease);
            }
        }
        WebServiceAPI.getInstance().saveOrder(mPayType, String.valueOf(mTotal), TextUtils.join(",", rents), TextUtils.join(",", mCouponIds), "1",
                TextUtils.join(",", ids), TextUtils.join(",", leases), mAddress.id, this, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK || data == null) return;
        if (requestCode == RESULT_ADDRESS) {
            mAddress = (AddressBean) data.getSerializableExtra("address");
            mAddressTv.setText(mAddress.consignee + " " + mAddress.mobile + "\n" + mAddress.addressAll);
        } else if (requestCode == RESULT_COUPON) {
            // A new coupon result replaces the previous selection entirely, and the total is
            // recomputed with the new amounts.
            mCouponIds = data.getStringArrayExtra("id");
            mRentCoupon = data.getFloatExtra("rent", 0);
            mBuyCoupon = data.getFloatExtra("buy", 0);
            mCouponTv.setText(StringUtils.insertFront(mRentCoupon + mBuyCoupon, "优惠券：-¥"));
            showTotal();
        }
    }

    @Override
    public void OnSuccessData(APIResponse apiResponse, Integer tag) {
        super.OnSuccessData(apiResponse, tag);
        if (tag == 10) {
            // 默认地址（status "1"），没有则第一条
            List<AddressBean> list = apiResponse.data.list;
            for (AddressBean b : list) {
                // The first entry is taken as a fallback, then any entry with status "1" replaces
                // it, so a later status "1" wins over an earlier one. An address already chosen on
                // the address screen is kept unless some entry has status "1".
                if (mAddress == null || "1".equals(b.status)) mAddress = b;
            }
            if (mAddress != null) mAddressTv.setText(mAddress.consignee + " " + mAddress.mobile + "\n" + mAddress.addressAll);
        } else if (tag == 0) {
            // Tag 0 carries the new order number; the amount paid is mTotal as last shown, not a
            // value from the reply.
            String orderNum = apiResponse.data.ordernum;
            if ("支付宝".equals(mPayType)) {
                AliPay aliPay = new AliPay();
                aliPay.initData(this, String.valueOf(mTotal), orderNum, "0", "", false, 0, 0, "", "", "");
                aliPay.pay();
            } else {
                new WeiXinPay(this, orderNum, String.valueOf(mTotal)).sendWXPayReq();
            }
        }
    }

    /** 支付成功到完成页；未支付时订单留在"待付款" */
    @Override
    public void payResult(int wxcode, String alipayResult) {
        operatPaySuccessNotFinishResult(wxcode, alipayResult);
        // Either a WeChat code of 0 or the Alipay result "9000" counts as paid; otherwise the
        // order list opens with argument "0". The screen finishes in both cases.
        if (wxcode == 0 || "9000".equals(alipayResult)) {
            gotoOtherActivity(FinishOrderActivity.class);
        } else {
            MyOrderActivity.Companion.launch(this, "0");
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters this activity from IPayListenerManager when it is destroyed.
        IPayListenerManager.getInstance().removeSingleExample(this);
    }
}
