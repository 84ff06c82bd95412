/*
 * Shows the wallet balance and offers refund or top-up. loadFromServer asks for user info, and
 * OnSuccessData reads the balance, defaults it to "0.00" when empty and hands the parsed number to
 * the RunningTextView. The return button opens UsedRefundDepositActivity with the stored balance
 * string. The recharge button opens a PayDialog whose two buttons start an Alipay or WeChat
 * payment for the entered amount.
 */
package com.bm.zlzq.used.used.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.bm.zlzq.Http.APIResponse;
import com.bm.zlzq.Http.WebServiceAPI;
import com.bm.zlzq.R;
import com.bm.zlzq.constant.Constant;
import com.bm.zlzq.constant.UserInfoConstant;
import com.bm.zlzq.newversion.callback.IPayCallBack;
import com.bm.zlzq.newversion.pay.AliPay;
import com.bm.zlzq.newversion.util.StringUtils;
import com.bm.zlzq.used.used.base.BaseActivity2;
import com.bm.zlzq.used.used.widget.PayDialog;
import com.bm.zlzq.used.used.widget.RunningTextView;
import com.bm.zlzq.wxapi.WeiXinPay;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 *
 * 我的保证金
 */

public class UsedMyCashDepositActivity extends BaseActivity2 implements IPayCallBack {
    private RunningTextView mMoneyTv;
    private Context mContext;
    private Button mReturnBtn,mRechargeBtn;
    /**
     * Balance string as received; it stays null until the user-info response arrives, and it is
     * what the refund screen receives.
     */
    private String mLeftMoney;
    @Override
    protected void beforeSetContentView() {

    }

    @Override
    protected int setLayoutResouceId() {
        return R.layout.used_my_cash_deposit_activity;
    }

    @Override
    protected void setWithSavedInstanceState(Bundle savedInstanceState) {

    }

    @Override
    protected void setContextS() {
        // Kept so the dialog listeners and the refund launch can use the activity as their
        // Context.
        mContext=this;
    }

    @Override
    protected boolean needLoadingView() {
        return false;
    }

    @Override
    protected void initAllViews() {
        initTitle2("我的钱包",2);
        mMoneyTv= (RunningTextView) findByID(R.id.used_cash_deposit_balance);
        mReturnBtn= (Button) findByID(R.id.return_money);
        mRechargeBtn= (Button) findByID(R.id.recharge);
    }

    @Override
    protected void initViewsListener() {
        mReturnBtn.setOnClickListener(this);
        mRechargeBtn.setOnClickListener(this);
    }

    @Override
    protected void getAttribute(Intent intent) {

    }

    @Override
    public void loadFromServer() {
        super.loadFromServer();
        WebServiceAPI.getInstance().usersinfo(this, this);

    }

    @Override
    public void OnSuccessData(APIResponse apiResponse, Integer tag) {
        super.OnSuccessData(apiResponse, tag);
        switch (tag) {
            case 0:
                //钱
                mLeftMoney = apiResponse.data.users.money;
                if (StringUtils.isEmptyString(mLeftMoney)) {
                    mLeftMoney = "0.00";
                }
                if (!mLeftMoney.equals("")) {
                    // Double.parseDouble throws for a non-numeric balance, leaving the display
                    // unchanged.
                    double number = Double.parseDouble(mLeftMoney);
                    mMoneyTv.playNumber(number);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.return_money:
                // The "1" argument and the balance string are passed through unchanged.
                UsedRefundDepositActivity.launch(mContext,"1",mLeftMoney);
                break;
            case R.id.recharge:
                showRechargeDialog();
                break;
        }
    }

    public void showRechargeDialog() {

        // Both button listeners read the entered amount back from this builder at click time, not
        // when the dialog is built.
        PayDialog.Builder builder = new PayDialog.Builder(this).setOnlyChoiceType(false);
        builder.setPositiveButton("支付宝", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String money = builder.getInputMoney();
                // Only an empty amount is rejected; the dialog stays open so the user can type one
                // in.
                if (StringUtils.isEmptyString(money)) {
                    Toast.makeText(mContext, "请输入您要充值的金额", Toast.LENGTH_SHORT).show();
                } else {
                    dialog.dismiss();
                    // Both flags are stored before the payment starts, and the WeChat path stores
                    // the same pair.
                    UserInfoConstant.putBoolean(Constant.ORDER_FROM_USED, true);
                    //保证金
                    UserInfoConstant.putBoolean(Constant.ORDER_CASH_DEPOSIT, true);

                    AliPay aliPay = new AliPay();
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");//设置时间格式
                    // Order id is "CZ" followed by the local time to the second as 14 digits.
                    String order = "CZ" + sdf.format(new Date());
                    //充值类型4

                    aliPay.initData(UsedMyCashDepositActivity.this, money, order, "4", "", false, 0, 0, "", "", "");
                    aliPay.pay();
                }

            }
        });


        builder.setNegativeButton("微信", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String money = builder.getInputMoney();

                if (StringUtils.isEmptyString(money)) {

                    Toast.makeText(mContext, "请输入您要充值的金额", Toast.LENGTH_SHORT).show();

                } else {
                    dialog.dismiss();
                    UserInfoConstant.putBoolean(Constant.ORDER_FROM_USED, true);
                    //保证金
                    UserInfoConstant.putBoolean(Constant.ORDER_CASH_DEPOSIT, true);
                    // The WeChat path passes only the amount; no order id is built here.
                    WeiXinPay weiXinPay = new WeiXinPay(UsedMyCashDepositActivity.this, money);
                    weiXinPay.sendWXPayReq();
                }
            }
        });

        builder.create().show();
    }
    @Override
    public void payResult(int wxcode, String alipayResult) {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
