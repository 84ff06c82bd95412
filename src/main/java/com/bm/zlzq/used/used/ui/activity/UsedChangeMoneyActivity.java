/*
 * Shows a checkout screen for a second-hand listing passed in the launch intent. The user picks a
 * delivery address and chooses balance, Alipay or WeChat payment, then submits the order.
 * getAttribute fills the goods and seller views and computes mPrice, the total that the balance
 * check, confirmOrder and the order request all read. The balance from the usersinfo response
 * decides whether balance payment may be chosen. The order response either reports direct success,
 * which broadcasts PAY_SUCCESS to a receiver that closes this screen, or returns an order number
 * that is handed to WeChat or Alipay according to mPayType.
 */
package com.bm.zlzq.used.used.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.zlzq.Http.APIResponse;
import com.bm.zlzq.Http.WebServiceAPI;
import com.bm.zlzq.R;
import com.bm.zlzq.bean.AddressBean;
import com.bm.zlzq.constant.UserInfoConstant;
import com.bm.zlzq.home.receiver.LocalBroadcastReceiver;
import com.bm.zlzq.my.address.MyAddressActivity;
import com.bm.zlzq.newversion.callback.IPayCallBack;
import com.bm.zlzq.newversion.pay.AliPay;
import com.bm.zlzq.newversion.util.StringUtils;
import com.hyphenate.easeui.glideutil.GlideUtil;
import com.bm.zlzq.used.used.base.BaseActivity2;
import com.bm.zlzq.used.used.bean.UsedDetailsEntity;
import com.bm.zlzq.used.used.widget.CornerImageView;
import com.bm.zlzq.utils.AddressUtil;
import com.bm.zlzq.utils.LogManager;
import com.bm.zlzq.view.RoundImageView;
import com.bm.zlzq.wxapi.WeiXinPay;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.easeui.widget.sweetalert.SweetAlertDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * desc：二手换米
 */

public class UsedChangeMoneyActivity extends BaseActivity2 implements IPayCallBack {
    /**
     * Set to this activity in setContextS and used for toasts and Glide loads; it must be assigned
     * before setViewData or any onClick runs.
     */
    private Context mContext;

    /**
     * Passes the listing as a Serializable extra under "entity", which getAttribute reads back to
     * build the whole screen.
     */
    public static void lauch(Context context, UsedDetailsEntity entity) {
        Intent intent = new Intent();
        intent.setClass(context, UsedChangeMoneyActivity.class);
        intent.putExtra("entity", entity);
        context.startActivity(intent);
    }

    @Override
    protected void beforeSetContentView() {

    }

    @Override
    protected int setLayoutResouceId() {
        return R.layout.used_change_money_activity;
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
        return false;
    }

    /**
     * The three choice ImageViews act as radio markers: each pay-layout click shows one and hides
     * the other two, keeping the visible tick in step with mPayType.
     */
    private TextView mAddress, mUserNick, mAnt, mVip, mLocation, mGoodsName, mGoodsPrice, mPostage, mTotalPrice, mLeftMoneyTv;
    private CornerImageView mGoodsFirstIv;
    private Button mPublisBtn;
    private RoundImageView mUserHeader;
    private RelativeLayout mAlipayLayout, mWChatLayout, mLeftMoneyLayout;
    private ImageView mAlipayIv, mWxChatIv, mLeftMoneyIv;

    @Override
    protected void initAllViews() {
        mAddress = (TextView) findViewById(R.id.used_change_money_address);
        mUserHeader = (RoundImageView) findByID(R.id.used_change_user_head);
        mUserNick = (TextView) findByID(R.id.used_user_name);
        mAnt = (TextView) findByID(R.id.used_user_ant);
        mVip = (TextView) findByID(R.id.used_user_vip);
        mLocation = (TextView) findByID(R.id.used_location);

        mGoodsFirstIv = (CornerImageView) findByID(R.id.used_horizontal_image);
        mGoodsName = (TextView) findByID(R.id.used_goods_name);
        mGoodsPrice = (TextView) findByID(R.id.used_money);
        mPostage = (TextView) findByID(R.id.used_postage);

        mAlipayLayout = (RelativeLayout) findByID(R.id.used_alipay_layout);
        mWChatLayout = (RelativeLayout) findByID(R.id.used_wxchat_layout);
        mLeftMoneyLayout = (RelativeLayout) findByID(R.id.used_leftmoney_layout);

        mTotalPrice = (TextView) findByID(R.id.used_total_price);

        mPublisBtn = (Button) findByID(R.id.used_change);

        mAlipayIv = (ImageView) findByID(R.id.alipay_choiced);
        mWxChatIv = (ImageView) findByID(R.id.wchat_choiced);
        mLeftMoneyIv = (ImageView) findByID(R.id.leftmoney_choiced);
        mLeftMoneyTv = (TextView) findByID(R.id.title_left_money);

        initTitle2("换米", 2);
    }

    @Override
    protected void initViewsListener() {
        // Every clickable view routes to the single onClick below, which tells them apart by view
        // id.
        mPublisBtn.setOnClickListener(this);
        mAlipayLayout.setOnClickListener(this);
        mWChatLayout.setOnClickListener(this);
        mLeftMoneyLayout.setOnClickListener(this);
        mAddress.setOnClickListener(this);
    }

    @Override
    public void loadFromServer() {
        super.loadFromServer();
        // Requests the user's account info; the reply arrives in OnSuccessData with tag 0 and sets
        // mLeftMoneyCanPay.
        WebServiceAPI.getInstance().usersinfo(this, this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.used_change:
                // mAddressId stays empty until the address picker returns RESULT_OK.
                if (StringUtils.isEmptyString(mAddressId)) {
                    Toast.makeText(mContext, "请添加收货地址", Toast.LENGTH_SHORT).show();
                    break;
                }
                // mPayType starts as an empty string and only becomes "0", "1" or "2" through the
                // pay-layout clicks below.
                if (StringUtils.isEmptyString(mPayType)) {
                            Toast.makeText(mContext, "请选择支付方式", Toast.LENGTH_SHORT).show();
                            break;
                }
                // The total is sent as String.valueOf(mPrice), e.g. 99.9 becomes "99.9"; the reply
                // comes back through OnSuccessData tag 1.
                if (confirmOrder()) {
                    WebServiceAPI.getInstance().requestChangeMoney(this, this, mAddressId, mEntity.id, String.valueOf(mPrice),
                            mPayType);
                }
                else {
                    Toast.makeText(mContext, "系统繁忙， 请稍后", Toast.LENGTH_SHORT).show();
                    return;
                }
                break;
            case R.id.used_change_money_address:
                // The address picker opens only for a logged-in user; request code 11 is the one
                // onActivityResult matches to read the chosen address.
                if (UserInfoConstant.isCurrentLogin(mContext)) {
                    Intent intent = new Intent(this, MyAddressActivity.class);// 选择地址
                    intent.putExtra("flag", 1);
                    intent.putExtra("from", true);
                    startActivityForResult(intent, 11);
                }
                break;
            case R.id.used_alipay_layout:
                mAlipayIv.setVisibility(View.VISIBLE);
                mWxChatIv.setVisibility(View.GONE);
                mLeftMoneyIv.setVisibility(View.GONE);
                // Pay type codes used in this class: "1" Alipay, "2" WeChat, "0" account balance;
                // OnSuccessData branches on the same strings.
                mPayType = "1";
                break;
            case R.id.used_wxchat_layout:
                mAlipayIv.setVisibility(View.GONE);
                mLeftMoneyIv.setVisibility(View.GONE);
                mWxChatIv.setVisibility(View.VISIBLE);
                mPayType = "2";
                break;
            case R.id.used_leftmoney_layout:
                // Balance payment can be selected only if the last balance reply covered mPrice;
                // otherwise the recharge dialog is shown and mPayType is left unchanged.
                if (mLeftMoneyCanPay) {
                    mLeftMoneyIv.setVisibility(View.VISIBLE);
                    mAlipayIv.setVisibility(View.GONE);
                    mWxChatIv.setVisibility(View.GONE);
                    mPayType = "0";
                }
                else {
                    showRationaleDialog();
                }
                break;
        }
    }

    /**
     * Non-cancelable warning dialog: the cancel button just closes it so another method can be
     * picked, and the confirm button opens the deposit screen to add funds.
     */
    public void  showRationaleDialog(){
        final SweetAlertDialog pDialog = new SweetAlertDialog(UsedChangeMoneyActivity.this, SweetAlertDialog.WARNING_TYPE);
        pDialog.setCancelable(false);
        pDialog.setTitleText("当前余额不足，请充值")
                .setContentText("充值后可直接购买")
                .setCancelText("选择其他方式")
                .setConfirmText("去充值")
                .showCancelButton(true)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.cancel();
                        // Only the balance tick is hidden; mPayType is not touched, so whatever
                        // method was chosen before stays selected.
                        mLeftMoneyIv.setVisibility(View.GONE);
                    }
                })
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismissWithAnimation();
                        startActivity(new Intent(UsedChangeMoneyActivity.this, UsedMyCashDepositActivity.class));
                    }
                })
                .show();
    }


    private UsedDetailsEntity mEntity;
    @Override
    protected void getAttribute(Intent intent) {
        // The listing's image field holds a JSON array of URLs, parsed with Gson, and only the
        // first URL is shown as the goods picture.
        mEntity = (UsedDetailsEntity) intent.getSerializableExtra("entity");
        Gson gson = new Gson();
        ArrayList<String> imgs = gson.fromJson(mEntity.image, new TypeToken<List<String>>() {
        }.getType());
        if (mEntity != null) {
            setViewData(imgs.get(0));
        }
    }

    public void setViewData(String firstUrl) {
        GlideUtil.displayCircleImage(mContext, mEntity.head, mUserHeader);
        GlideUtil.displayNormalImage(mContext, firstUrl, mGoodsFirstIv);
        mUserNick.setText(mEntity.nickname);
        // The sesame and useable fields are compared with the string "0"; "0" hides the badge and
        // any other value shows it.
        if (mEntity.sesame.equals("0")) {
            mAnt.setVisibility(View.GONE);
        } else {
            mAnt.setVisibility(View.VISIBLE);
        }
        if (mEntity.useable.equals("0")) {
            mVip.setVisibility(View.GONE);
        } else {
            mVip.setVisibility(View.VISIBLE);
        }
        mLocation.setText(mEntity.city);
        mGoodsName.setText(mEntity.title);
        mGoodsPrice.setText("¥" + mEntity.new_price);
        String postage = mEntity.expenses;
        // Free shipping is shown only for the exact string "0.00"; a value such as "0" would be
        // displayed as "¥0".
        if (postage.equals("0.00")) {
            mPostage.setText("邮费：包邮");
        } else {
            mPostage.setText("邮费：¥" + postage);
        }
        // Total is postage plus item price summed as decimals, e.g. "10.00" + "89.90" gives 99.9,
        // and the same value is what is charged.
        mPrice = new BigDecimal(postage).add(new BigDecimal(mEntity.new_price)).floatValue();
        mTotalPrice.setText("¥" + mPrice);
    }

    @Override
    public void OnSuccessData(APIResponse apiResponse, Integer tag) {
        super.OnSuccessData(apiResponse, tag);

        switch (tag) {
            case 0:
                // Tag 0 carries the account balance in data.users.money, parsed as a float and
                // shown in colored HTML.
                float money = Float.parseFloat(apiResponse.data.users.money);
                StringBuilder builder = new StringBuilder("账户余额：<font color='#fc05e1'>");
                builder.append("¥").append(money);
                // Example: mPrice 99.9 and balance 50 gives the "recharge" note and
                // mLeftMoneyCanPay false; balance 120 gives true. If mPrice is still 0 here, any
                // non-negative balance counts as enough.
                if (mPrice > money) {
                    builder.append("(余额不足，请充值)").append("</font>");
                    mLeftMoneyCanPay = false;
                } else {
                    builder.append("</font>");
                    mLeftMoneyCanPay = true;
                }
                mLeftMoneyTv.setText(Html.fromHtml(builder.toString()));
                break;
            case 1:
                // The receiver is registered before PAY_SUCCESS is sent below, so that very
                // broadcast, or any later one, finishes this activity.
                registerLocalBroadcastReceiver();
                if (apiResponse.data.status.equals("1")) {
                    Toast.makeText(mContext, "支付成功", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent("PAY_SUCCESS");
                    mContext.sendBroadcast(intent);
                } else {// 未直接支付成功，按返回的订单号走第三方支付
                    // Status other than "1" means the order was not settled directly; the returned
                    // order number is paid through a third-party SDK, and a missing number only
                    // shows the server message.
                    mOrderNum = apiResponse.data.ordernum;
                    Toast.makeText(mContext, apiResponse.data.msg, Toast.LENGTH_SHORT).show();
                    if (!StringUtils.isEmptyString(mOrderNum)) {
                        LogManager.LogShow("address", "" + mOrderNum, 'p');
                        String totalPrice = String.valueOf(mPrice);
                        // Only "2" and "1" start a third-party payment; balance type "0" has no
                        // branch here, so a non-"1" status with balance payment only shows the
                        // message.
                        if (mPayType.equals("2")) {
                            WeiXinPay weiXinPay = new WeiXinPay(this, mOrderNum, totalPrice, "3");
                            weiXinPay.sendWXPayReq();
                        } else if (mPayType.equals("1")) {
                            AliPay aliPay = new AliPay();
                            aliPay.initData(this, totalPrice, mOrderNum, "3", "", false, 0, 0, "", "", "");
                            aliPay.pay();
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void OnFailureData(String error, Integer tag) {
        super.OnFailureData(error, tag);

    }

    @Override
    public void OnErrorData(String code, Integer tag) {
        super.OnErrorData(code, tag);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hides the base class's loading view on every resume, including returns from the address
        // picker and payment screens.
        mLoadHelpView.dismiss();
    }

    private String mAddressId;
    private String mOrderNum;
    private float mPrice;
    private boolean mLeftMoneyCanPay;
    private String mPayType = "";

    /**
     * Rejects the order when mPrice is zero or negative, which includes the default 0 if
     * setViewData never computed a total; the bad value is logged.
     */
    public boolean confirmOrder() {
        boolean isTrue = true;

        if (mPrice <= 0) {
            isTrue = false;
            LogManager.LogShow("confirm", "" + mPrice, 'p');
        }

        return isTrue;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 11:
                    // Stores the address id that the submit check requires, then shows two lines:
                    // consignee and mobile, then region names resolved from the province, city and
                    // area ids followed by street and detail address.
                    AddressBean addressBean = (AddressBean) data.getSerializableExtra("address");
                    mAddressId = addressBean.id;
                    String address = addressBean.consignee + " " + addressBean.mobile + "\n";
                    address += AddressUtil.getInstance(this).getCityNameById(addressBean.provincesId, addressBean.citysId, addressBean.areasId, true) + "/"
                            + addressBean.street + addressBean.address;
                    mAddress.setText(address);
                    mAddress.setVisibility(View.VISIBLE);
                    break;

                default:
                    break;
            }
        }
    }

    private MyLocalBroadcastReceiver mLocalBroadcastReceiver;
    private IntentFilter mIntentFilter;

    /**
     * Each call creates and registers a new receiver for PAY_SUCCESS; onDestroy unregisters the
     * one held in the field.
     */
    private void registerLocalBroadcastReceiver() {
        mLocalBroadcastReceiver = new MyLocalBroadcastReceiver();
        mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("PAY_SUCCESS");
        registerReceiver(mLocalBroadcastReceiver, mIntentFilter);
    }

    @Override
    public void payResult(int wxcode, String alipayResult) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mLocalBroadcastReceiver != null) {
            unregisterReceiver(mLocalBroadcastReceiver);
        }
        mLocalBroadcastReceiver = null;
    }

    /**
     * On any PAY_SUCCESS broadcast it runs the base receiver logic and then closes the enclosing
     * checkout screen.
     */
    public class MyLocalBroadcastReceiver extends LocalBroadcastReceiver {
        public MyLocalBroadcastReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            super.onReceive(context, intent);
            finish();
        }
    }
}
