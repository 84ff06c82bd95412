/*
 * Handles paying for and activating a membership. A running price starts from FRANCHISE_SERVICE,
 * gains the margin from the intent and changes with the vip_activate_maintain checkbox; tapping
 * pay opens DeductionDialog to choose balance and reward deductions. If money is still owed,
 * MemberCardPayDialog chooses Alipay or WeChat pay, otherwise cardregister runs at once; server
 * replies then refresh stored user info and show a success dialog that closes the screen.
 */
package com.bm.zlzq.my.activate;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.bm.zlzq.Http.APIResponse;
import com.bm.zlzq.Http.WebServiceAPI;
import com.bm.zlzq.R;
import com.bm.zlzq.bean.UsersBean;
import com.bm.zlzq.constant.UserInfoConstant;
import com.bm.zlzq.home.zhinan.Guide5Activity;
import com.bm.zlzq.newversion.callback.IPayCallBack;
import com.bm.zlzq.newversion.constant.AppConfig;
import com.bm.zlzq.newversion.pay.AliPay;
import com.bm.zlzq.newversion.util.StringUtils;
import com.bm.zlzq.newversion.widget.dialog.DeductionDialog;
import com.bm.zlzq.newversion.widget.dialog.MemberCardPayDialog;
import com.bm.zlzq.used.used.base.BaseActivity2;
import com.bm.zlzq.wxapi.WeiXinPay;
import com.hyphenate.easeui.widget.sweetalert.SweetAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

public class VIPActivateActivity extends BaseActivity2 implements IPayCallBack, DeductionDialog.DeductionPayListener, MemberCardPayDialog.IMemberCardPayListener {
    private String mSecredId;
    /**
     * Order number built from the current time to the second; it is rebuilt on each deduction and
     * payment, and two builds in the same second give the same number.
     */
    private String mOrderNum;
    /**
     * Running price: starts at FRANCHISE_SERVICE, gets the margin added in getAttribute and moves
     * by FRANCHISE_SERVICE on each checkbox change. Example: with a margin of 200 and
     * FRANCHISE_SERVICE of F, the total is 200 + F, and unchecking the box gives 200.
     */
    private float mTotalPrice = AppConfig.Companion.getFRANCHISE_SERVICE();
    private CheckBox mMainTainCb;
    private UsersBean mUsersBean;
    private TextView mMarginTv;
    private float mMarginPrice;

    @Override
    protected void beforeSetContentView() {

    }

    @Override
    protected int setLayoutResouceId() {
        return R.layout.activity_vipactivate;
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
        mMarginTv = (TextView) findViewById(R.id.margin_tv);
        mMainTainCb = (CheckBox) findViewById(R.id.vip_activate_maintain);

        // The tag mirrors the checkbox as "1" or "0" and is what payment and registration send;
        // starting at "1" matches the FRANCHISE_SERVICE already counted in mTotalPrice.
        mMainTainCb.setTag("1");
    }

    @Override
    protected void initViewsListener() {
        initTitle("激活会员");

        findViewById(R.id.tv_new).setOnClickListener(this);
        findViewById(R.id.tv_pay).setOnClickListener(this);

        mMainTainCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Adding and subtracting the same amount keeps the total in step with the tag as
                // long as events alternate between checked and unchecked.
                if (isChecked) {
                    mTotalPrice = mTotalPrice + AppConfig.Companion.getFRANCHISE_SERVICE();
                    mMainTainCb.setTag("1");
                } else {
                    mTotalPrice = mTotalPrice - AppConfig.Companion.getFRANCHISE_SERVICE();
                    mMainTainCb.setTag("0");
                }
            }
        });
    }

    @Override
    protected void getAttribute(Intent intent) {
        mSecredId = intent.getStringExtra("secret_key");
        // getFloatExtra falls back to 200.00 when the extra is missing or not stored as a float.
        mMarginPrice = intent.getFloatExtra("margin", 200.00f);
        mUsersBean = (UsersBean) intent.getSerializableExtra("user_info");
        // Relies on mMarginTv having been set by initAllViews before this runs.
        mMarginTv.setText(StringUtils.insertFront(String.valueOf(mMarginPrice), "¥"));
        mTotalPrice = mTotalPrice + mMarginPrice;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_new:
                gotoOtherActivity(Guide5Activity.class);
                break;
            case R.id.tv_pay:
                showDeductionDialog();
                break;
        }
    }

    /**
     * Hands the remaining amount and both deductions to the payment dialog with pay_type 1; the
     * user's choice comes back through onPay.
     */
    private void showPayDialog(float money, float accountReduce, float rewardReduce) {
        MemberCardPayDialog payDialog = new MemberCardPayDialog();
        Bundle bundle = new Bundle();
        bundle.putFloat("money", money);
        bundle.putFloat("account", accountReduce);
        bundle.putFloat("reward", rewardReduce);
        bundle.putInt("pay_type", 1);
        payDialog.setArguments(bundle);
        payDialog.show(getSupportFragmentManager(), "membercard");
        payDialog.setOnPay(this);
    }

    private void showDeductionDialog() {
        DeductionDialog myDialogFragment = new DeductionDialog();
        myDialogFragment.setDeductionPayListener(this);
        Bundle bundle = new Bundle();
        // Float.parseFloat throws if the user's account or reward string is null or not numeric,
        // so the dialog does not open in that case.
        bundle.putFloat("account", Float.parseFloat(mUsersBean.account));
        bundle.putFloat("reward", Float.parseFloat(mUsersBean.reward));
        bundle.putFloat("money", mTotalPrice);
        myDialogFragment.setArguments(bundle);
        myDialogFragment.show(getSupportFragmentManager(), "DeductionDialog");
    }

    @Override
    public void payResult(int wxcode, String alipayResult) {
        // A WeChat code of 0 or an Alipay result of "9000" counts as success and triggers a
        // user-info refresh; other results are ignored.
        if (wxcode == 0 || alipayResult.equals("9000")) {
            WebServiceAPI.getInstance().usersinfo(this, this);
        }
    }

    @Override
    public void onDeduction(float money, float accountDerate, float rewardDerate) {
        // Money above zero means the deductions do not cover the total, so the user pays the rest;
        // zero or less registers the card at once using only the deductions.
        if (money > 0) {
            showPayDialog(money, accountDerate, rewardDerate);
        } else {

            mOrderNum = new SimpleDateFormat("yyyyMMddHHmmss").format(Long
                    .valueOf(new Date().getTime()));
            WebServiceAPI.getInstance().cardregister(mSecredId, accountDerate, rewardDerate, mOrderNum, mMainTainCb.getTag().toString(), this, this);
        }
    }

    @Override
    public void onPay(int type, float money, float accountDerate, float rewardDerate) {
        mOrderNum = new SimpleDateFormat("yyyyMMddHHmmss").format(Long
                .valueOf(new Date().getTime()));
        // Type 0 goes to Alipay and type 1 to WeChat pay, both sending the secret id, deductions
        // and checkbox tag; any other type builds an order number but sends nothing.
        if (type == 0) {
            AliPay alipay = new AliPay();
            alipay.initData(this, String.valueOf(money), mOrderNum, "2", "", false, rewardDerate, accountDerate, mMainTainCb.getTag().toString(), "", mSecredId);
            alipay.pay();
        } else if (type == 1) {
            WeiXinPay weiXinPay = new WeiXinPay(this, mOrderNum, String.valueOf(mTotalPrice), "2", "", mSecredId, rewardDerate, accountDerate, mMainTainCb.getTag().toString(), "");
            weiXinPay.sendWXPayReq();
        }
    }

    @Override
    public void OnSuccessData(APIResponse apiResponse, Integer tag) {
        super.OnSuccessData(apiResponse, tag);
        // Tag 0 reads the users object from the reply and stores id, vip code, vip flag, nickname,
        // head and sex in UserInfoConstant before showing the success dialog; tag 1 requests user
        // info again.
        switch (tag) {
            case 0:
                UsersBean sUsersBean = apiResponse.data.users;
                UserInfoConstant.putStringValue("userid", sUsersBean.id);
                UserInfoConstant.putStringValue("vip_code", sUsersBean.code);
                UserInfoConstant.putBoolean("isvip", sUsersBean.isVip);
                UserInfoConstant.putStringValue("nickname", sUsersBean.nickname);
                UserInfoConstant.putStringValue("head", sUsersBean.head);
                UserInfoConstant.putStringValue("sex", sUsersBean.sex);
                new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE).setTitleText("开通成功!").setConfirmText("我知道了").showCancelButton(false).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismissWithAnimation();
                        // Closing the dialog also finishes the activity, ending the activation
                        // flow.
                        finish();
                    }
                }).show();
                break;
            case 1:
                WebServiceAPI.getInstance().usersinfo(this, this);
                break;
        }
    }


}
