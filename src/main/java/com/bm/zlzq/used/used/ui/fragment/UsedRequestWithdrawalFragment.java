/*
 * Shows the withdrawable balance, lets the user pick one of three payout modes, checks the entered
 * name, phone, account and (for bank cards) subbranch, then asks the user to accept a 0.6% fee in
 * a dialog before sending the request. The balance comes either from the "money" argument or from
 * a user-info request answered in OnSuccessData. Mode taps and the card-number listener set
 * mPayMode and bankName. The submit click reads those two fields together with the text fields it
 * copies into the m*Str fields. The progress dialog opened on confirmation is closed by the
 * success, failure or error callbacks, and on success the host activity finishes.
 */
package com.bm.zlzq.used.used.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.zlzq.Http.APIResponse;
import com.bm.zlzq.Http.WebServiceAPI;
import com.bm.zlzq.R;
import com.bm.zlzq.newversion.util.StringUtils;
import com.bm.zlzq.used.used.base.BaseFragment2;
import com.bm.zlzq.utils.NewToast;
import com.bm.zlzq.utils.ProgressUtils;
import com.hyphenate.easeui.widget.sweetalert.SweetAlertDialog;
import com.lsh.library.BankNumEditText;

/**
 * :提现
 */

public class UsedRequestWithdrawalFragment extends BaseFragment2 implements View.OnClickListener {
    private Context mContext;
    private TextView mBalanceTv;//可提现金额
    private EditText mNameEt;// 姓名
    private BankNumEditText mBankEt;
    private EditText mPhoneEt;// 手机号
    private TextView mPublishTv;// 发布
    private String mNameStr = "";
    private String mBankStr = "";
    private String mPhoneStr = "";
    private TextView mAlipayTv, mWechatTv, mBbankTv, mBelongTv;//支付宝、微信、银行卡、所属银行、
    private EditText mSubBankEt;
    private String mSubBranchStr;
    /**
     * Payout mode code: "0" for the tv_alipay tab, "1" for tv_wechat, "2" for tv_bank. It stays
     * empty until a tab is tapped, and while it is empty submission is blocked.
     */
    private String mPayMode = "";
    /**
     * Filled by the card-number listener and sent, joined with the subbranch text, as part of the
     * withdrawal request.
     */
    private String bankName = "";//银行卡所属银行
    private LinearLayout mSubBankLayout;
    /**
     * Balance as text, parsed as a double both in the submit check and when the fee is worked out.
     */
    private String mMoneyStr = "";//可提现金额

    @Override
    protected void setContextS() {
        mContext = getActivity();
    }

    @Override
    protected void initAllViews() {
        mBalanceTv = (TextView) findViewById(R.id.balance);
        mNameEt = (EditText) findViewById(R.id.et_name);
        mBankEt = (BankNumEditText) findViewById(R.id.et_bank);
        mPhoneEt = (EditText) findViewById(R.id.et_phone);
        mPublishTv = (TextView) findViewById(R.id.tv_sure);
        mAlipayTv = (TextView) findViewById(R.id.tv_alipay);
        mWechatTv = (TextView) findViewById(R.id.tv_wechat);
        mBbankTv = (TextView) findViewById(R.id.tv_bank);
        mBelongTv = (TextView) findViewById(R.id.tv_affiliation);
        mSubBankEt = (EditText)findViewById(R.id.sub_branch);
        mSubBankLayout = (LinearLayout)findViewById(R.id.sub_branch_layout);
    }

    @Override
    protected void initViewsListener() {
        mPublishTv.setOnClickListener(this);
        mAlipayTv.setOnClickListener(this);
        mWechatTv.setOnClickListener(this);
        mBbankTv.setOnClickListener(this);

        // The card field reports the recognised bank. Success shows the name under the field, and
        // failure hides the label and clears bankName so an earlier bank name is not submitted.
        mBankEt.setBankNameListener(new BankNumEditText.BankNameListener() {
            @Override
            public void success(String  name) {
                mBelongTv.setVisibility(View.VISIBLE);
                mBelongTv.setText("所属银行："+name);
               bankName = name;
            }

            @Override
            public void failure() {
                mBelongTv.setText("所属银行：");
                mBelongTv.setVisibility(View.GONE);
                bankName = "";
            }
        });

    }

    @Override
    protected void getArguments(Bundle arguments) {
        // With a non-empty "money" argument no network call is made and the loading view is
        // dismissed at once. Otherwise the balance arrives later in OnSuccessData.
        mMoneyStr = arguments.getString("money");
        if (StringUtils.isEmptyString(mMoneyStr)){
            getDataFromServer();
        }else {
            mBalanceTv.setText("可提现金额：¥"+mMoneyStr);
            mLoadHelpView.dismiss();
        }
    }

    public void getDataFromServer(){
        WebServiceAPI.getInstance().usersinfo(this,getActivity());
    }


    @Override
    protected boolean needLoadingView() {
        return true;
    }

    @Override
    protected int setLayoutResouceId() {
        return R.layout.used_request_withdrawal_fragment;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_sure:// 发布
                mNameStr = mNameEt.getText().toString().trim();
                // Spaces are stripped so the account is sent as one unbroken run of characters.
                mBankStr = mBankEt.getText().toString().trim().replace(" ", "");
                mPhoneStr = mPhoneEt.getText().toString().trim();
                mSubBranchStr = mSubBankEt.getText().toString().trim();
                // Checks run in a fixed order and only the first failing one is shown. A balance
                // of "0.00" stops here with the insufficient-balance message.
                if (StringUtils.isEmptyString(mMoneyStr) || Double.parseDouble(mMoneyStr) <= 0) {
                    NewToast.show(mContext, "可提现余额不足", Toast.LENGTH_LONG);
                } else if (TextUtils.isEmpty(mNameStr)) {
                    NewToast.show(mContext, "请输入姓名", Toast.LENGTH_LONG);
                } else if (TextUtils.isEmpty(mPhoneStr)) {
                    NewToast.show(mContext, "请输入银行预留手机号", Toast.LENGTH_LONG);
                } else if (TextUtils.isEmpty(mPayMode)){
                    NewToast.show(mContext,"请选择提现方式",Toast.LENGTH_LONG);
                }else if (TextUtils.isEmpty(mBankStr)) {
                    if ("0".equals(mPayMode)){
                        NewToast.show(mContext,"请输入支付宝账号",Toast.LENGTH_LONG);
                    }else if ("1".equals(mPayMode)){
                        NewToast.show(mContext,"请输入微信账号",Toast.LENGTH_LONG);
                    }else if ("2".equals(mPayMode)){
                        NewToast.show(mContext, "请输入银行卡号", Toast.LENGTH_LONG);
                    }
                } else if ("2".equals(mPayMode) && StringUtils.isEmptyString(mSubBranchStr)){
                    NewToast.show(mContext, "请输入支行名称", Toast.LENGTH_LONG);
                }else {
                    // Reached only when every check passed. The fee is taken from the whole
                    // balance, not from an amount the user enters.
                    poundage(Double.parseDouble(mMoneyStr));
                }
                break;
            case R.id.tv_alipay:
                // Each mode tab marks itself with the stroke drawable and white text, and resets
                // the other two tabs to their plain drawables and dark text. Only the bank tab
                // shows the bank label and the subbranch row.
                mPayMode = "0";
                mBelongTv.setVisibility(View.GONE);
                mSubBankLayout.setVisibility(View.GONE);
                mAlipayTv.setBackgroundResource(R.drawable.shape_cir_black_32_stroke);
                mAlipayTv.setTextColor(getResources().getColor(R.color.white));
                mWechatTv.setBackgroundResource(R.drawable.shape_square_black_32);
                mWechatTv.setTextColor(getResources().getColor(R.color.order_black));
                mBbankTv.setBackgroundResource(R.drawable.shape_cir_black_32_right);
                mBbankTv.setTextColor(getResources().getColor(R.color.order_black));
                break;
            case R.id.tv_wechat:
                mPayMode = "1";
                mBelongTv.setVisibility(View.GONE);
                mSubBankLayout.setVisibility(View.GONE);
                mAlipayTv.setBackgroundResource(R.drawable.shape_cir_black_32);
                mAlipayTv.setTextColor(getResources().getColor(R.color.order_black));
                mWechatTv.setBackgroundResource(R.drawable.shape_square_black_32_stroke);
                mWechatTv.setTextColor(getResources().getColor(R.color.white));
                mBbankTv.setBackgroundResource(R.drawable.shape_cir_black_32_right);
                mBbankTv.setTextColor(getResources().getColor(R.color.order_black));
                break;
            case R.id.tv_bank:
                mPayMode = "2";
                mBelongTv.setVisibility(View.VISIBLE);
                mSubBankLayout.setVisibility(View.VISIBLE);
                mAlipayTv.setBackgroundResource(R.drawable.shape_cir_black_32);
                mAlipayTv.setTextColor(getResources().getColor(R.color.order_black));
                mWechatTv.setBackgroundResource(R.drawable.shape_square_black_32);
                mWechatTv.setTextColor(getResources().getColor(R.color.order_black));
                mBbankTv.setBackgroundResource(R.drawable.shape_cir_black_32_right_stroke);
                mBbankTv.setTextColor(getResources().getColor(R.color.white));
                break;

        }
    }

    public void poundage(double total){
      // Fee is 0.6% of the total, so a balance of 100 gives a fee of 0.6 and a payout of 99.4.
      // Both values are doubles joined into the dialog text without rounding.
      double serverMoney = total * 0.006;
      double leftMoney = total -serverMoney;
        SweetAlertDialog dp = new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE);
        // Not cancelable, so a back press or an outside tap cannot close it and the user must pick
        // a button.
        dp.setCancelable(false);
        dp.setTitleText("根据相关支付平台政策，租来租趣将收取总金额的0.6%作为提现服务费，确定要提现吗？")
                .setContentText("扣除" + serverMoney + "元的服务费后，您将收到" + leftMoney + "元")
                .setCancelText(getResources().getString(R.string.cancle))
                .setConfirmText(getResources().getString(R.string.refund))
                .showCancelButton(true)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.cancel();
                    }
                })
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        // The confirm dialog closes before the progress dialog opens, so the two
                        // are not stacked.
                        sDialog.dismissWithAnimation();

                        ProgressUtils.showProgressDialog("", mContext);
                        // Sends the values captured at the last submit click, with the last
                        // argument "0" passed as given. The branch text is bankName, a space, then
                        // the subbranch, so in non-bank modes it may be just a space plus whatever
                        // the hidden field held.
                        WebServiceAPI.getInstance().used_getMoney(mNameStr, mPhoneStr, mPayMode,mBankStr,bankName+" "+mSubBranchStr,UsedRequestWithdrawalFragment.this, mContext, "0");


                    }
                })
                .show();
    }

    @Override
    public void OnSuccessData(APIResponse apiResponse, Integer tag) {
        super.OnSuccessData(apiResponse, tag);
        switch (tag){
            case 0:
                // An empty money value becomes "0.00", which the submit check then treats as no
                // balance.
                mMoneyStr = apiResponse.data.users.money;
                if (StringUtils.isEmptyString(mMoneyStr)){
                    mMoneyStr = "0.00";
                }
                mBalanceTv.setText("可提现金额：¥"+mMoneyStr);
                break;
            case 1:
                // Closes the progress dialog opened in the confirm handler, then leaves the
                // screen.
                ProgressUtils.cancleProgressDialog();
                NewToast.show(mContext, "已提交请求，将在2~3个工作日内完成提现", Toast.LENGTH_LONG);
                getActivity().finish();
                break;
        }
    }

    @Override
    public void OnFailureData(String error, Integer tag) {
        super.OnFailureData(error, tag);
        // Failure and error both close the progress dialog, so a failed submission does not leave
        // it on screen.
        ProgressUtils.cancleProgressDialog();
    }

    @Override
    public void OnErrorData(String code, Integer tag) {
        super.OnErrorData(code, tag);
        ProgressUtils.cancleProgressDialog();
    }
}
