/*
 * Collects a deposit-refund or withdrawal request: the user picks Alipay, WeChat or bank card,
 * fills in name, phone and account, and onClick checks these before passing them to
 * WebServiceAPI.used_getMoney. getAttribute reads the "from" and "money" extras that launch sets,
 * shows the balance and picks the title. mPayMode is set by the three mode buttons. It decides
 * which input supplies the account and whether a branch name is required. bankName comes from the
 * card-number listener and is joined with the branch text. A success callback with tag 0 or 1
 * closes the progress dialog, shows a confirmation toast and finishes the activity.
 */
package com.bm.zlzq.used.used.ui.activity;

import android.content.Context;
import android.content.Intent;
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
import com.bm.zlzq.used.used.base.BaseActivity2;
import com.bm.zlzq.utils.NewToast;
import com.bm.zlzq.utils.ProgressUtils;
import com.lsh.library.BankNumEditText;

public class UsedRefundDepositActivity extends BaseActivity2 {
    private Context mContext;

    /**
     * Copied from the inputs on each tap of the submit button. They are not kept in sync as the
     * user types.
     */
    private String mNameStr = "";
    private String mBankStr = "";
    private String mPhoneStr = "";

    private TextView mBalanceTv;
    private EditText mNameEt;
    private EditText mCashAccountEt;
    private BankNumEditText mBankEt;
    private EditText mPhoneEt;

    private TextView mPublishTv;
    private TextView mAlipayTv;
    private TextView mWechatTv;
    private TextView mBbankTv;

    private String mSubBranchStr;
    private EditText mSubBankEt;
    private LinearLayout mSubBankLayout;

    /**
     * Stays empty until one of the three mode buttons is tapped, and submit stops with a toast
     * while it is empty.
     */
    private String mPayMode = "";//支付宝--0  微信--1  银行卡--2

    /**
     * Filled only by the card-number listener; cleared when the typed card number is no longer
     * recognised.
     */
    private String bankName = "";

    private TextView mBelongTv;

    /**
     * Both are filled from the launch extras in getAttribute. mFrom is also sent with the request,
     * while mMoneyStr is only shown and checked on this screen.
     */
    private String mFrom;
    private String mMoneyStr;

    /**
     * money must be a numeric string such as "12.50", because submit parses it with
     * Double.parseDouble. from must not be null, because getAttribute calls equals on it.
     */
    public static void launch(Context context, String from, String money) {
        Intent intent = new Intent(context, UsedRefundDepositActivity.class);
        intent.putExtra("from", from);
        intent.putExtra("money", money);
        context.startActivity(intent);
    }


    @Override
    protected void beforeSetContentView() {

    }

    @Override
    protected int setLayoutResouceId() {
        return R.layout.used_refund_deposit_activity;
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

    @Override
    protected void initAllViews() {
        // The casts assume these ids exist in used_refund_deposit_activity with matching widget
        // types.
        mBalanceTv = (TextView) findByID(R.id.balance);
        mNameEt = (EditText) findByID(R.id.et_name);
        mBankEt = (BankNumEditText) findByID(R.id.et_bank);
        mCashAccountEt = (EditText) findByID(R.id.cash_account);
        mPhoneEt = (EditText) findByID(R.id.et_phone);
        mPublishTv = (TextView) findByID(R.id.tv_sure);
        mAlipayTv = (TextView) findByID(R.id.tv_alipay);
        mWechatTv = (TextView) findByID(R.id.tv_wechat);
        mBbankTv = (TextView) findByID(R.id.tv_bank);
        mBelongTv = (TextView) findByID(R.id.tv_affiliation);
        mSubBankEt = (EditText) findByID(R.id.sub_branch);
        mSubBankLayout = (LinearLayout) findByID(R.id.sub_branch_layout);
    }

    @Override
    protected void initViewsListener() {
        // All four views share this activity as listener, and onClick dispatches on the view id.
        mPublishTv.setOnClickListener(this);
        mAlipayTv.setOnClickListener(this);
        mWechatTv.setOnClickListener(this);
        mBbankTv.setOnClickListener(this);

        // Shows the bank name only while the typed card number is recognised; failure hides the
        // label and clears bankName.
        mBankEt.setBankNameListener(new BankNumEditText.BankNameListener() {
            @Override
            public void success(String name) {
                mBelongTv.setVisibility(View.VISIBLE);
                mBelongTv.setText("所属银行：" + name);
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
    protected void getAttribute(Intent intent) {
        // Needs mBalanceTv to be bound already. A "money" of "30" shows as "¥30".
        mFrom = intent.getStringExtra("from");
        mMoneyStr = intent.getStringExtra("money");
        mBalanceTv.setText("¥" + mMoneyStr);
        // Only the exact string "0" gives the deposit-refund title. Any other value gives the
        // withdrawal title.
        if (mFrom.equals("0")) {
            initTitle2("退还保证金", 2);
        } else {
            initTitle2("提现", 2);
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_sure:
                // mBankStr is only reassigned when a mode is chosen. With no mode it keeps its
                // earlier value, but the mode check below stops the request first.
                mNameStr = mNameEt.getText().toString().trim();
                if ("0".equals(mPayMode)) {//支付宝
                    mBankStr = mCashAccountEt.getText().toString().trim();
                } else if ("1".equals(mPayMode)) {//微信
                    mBankStr = mCashAccountEt.getText().toString().trim();
                } else if ("2".equals(mPayMode)) {//银行卡
                    // Spaces that BankNumEditText shows between digit groups are removed, so "1234
                    // 5678 90" becomes "1234567890".
                    mBankStr = mBankEt.getText().toString().trim().replace(" ", "");
                }
                mPhoneStr = mPhoneEt.getText().toString().trim();
                mSubBranchStr = mSubBankEt.getText().toString().trim();
                // Checks the balance passed in at launch, not a fresh one from the server. "0.00"
                // or none stops here with the insufficient-balance toast, and input that is not a
                // number throws.
                if (!StringUtils.isEmptyString(mMoneyStr) && Double.parseDouble(mMoneyStr) > 0) {
                    // Fields are checked in a fixed order: name, phone, mode, account, then branch
                    // for cards. Only the first missing one gets a toast.
                    if (TextUtils.isEmpty(mNameStr)) {
                        NewToast.show(mContext, "请输入姓名", Toast.LENGTH_LONG);
                    } else if (TextUtils.isEmpty(mPhoneStr)) {
                        NewToast.show(mContext, "请输入银行预留手机号", Toast.LENGTH_LONG);
                    } else if (TextUtils.isEmpty(mPayMode)) {
                        NewToast.show(mContext, "请选择提现方式", Toast.LENGTH_LONG);

                    } else if (TextUtils.isEmpty(mBankStr)) {
                        // The prompt names the account type that matches the selected mode.
                        if ("0".equals(mPayMode)) {
                            NewToast.show(mContext, "请输入支付宝账号", Toast.LENGTH_LONG);
                        } else if ("1".equals(mPayMode)) {
                            NewToast.show(mContext, "请输入微信账号", Toast.LENGTH_LONG);
                        } else if ("2".equals(mPayMode)) {
                            NewToast.show(mContext, "请输入银行卡号", Toast.LENGTH_LONG);
                        }

                    } else if ("2".equals(mPayMode) && StringUtils.isEmptyString(mSubBranchStr)) {
                        NewToast.show(mContext, "请输入支行名称", Toast.LENGTH_LONG);

                    } else {
                        // The fifth argument is bankName, a space, then the branch text, in every
                        // mode. Switching modes does not clear bankName, so it keeps its last
                        // listener value.
                        WebServiceAPI.getInstance().used_getMoney(mNameStr, mPhoneStr, mPayMode, mBankStr, bankName + " " + mSubBranchStr, this, this, mFrom);

                    }
                } else {
                    NewToast.show(mContext, "可提现余额不足", Toast.LENGTH_LONG);
                }
                break;
            // Each mode button sets mPayMode, gives itself the stroke background and white text,
            // and resets the other two. It also swaps which account input is visible. Only the
            // bank mode shows the bank label and the branch row.
            case R.id.tv_alipay:
                mPayMode = "0";
                mBelongTv.setVisibility(View.GONE);
                mSubBankLayout.setVisibility(View.GONE);
                mAlipayTv.setBackgroundResource(R.drawable.shape_cir_black_32_stroke);
                mAlipayTv.setTextColor(getResources().getColor(R.color.white));
                mWechatTv.setBackgroundResource(R.drawable.shape_square_black_32);
                mWechatTv.setTextColor(getResources().getColor(R.color.order_black));
                mBbankTv.setBackgroundResource(R.drawable.shape_cir_black_32_right);
                mBbankTv.setTextColor(getResources().getColor(R.color.order_black));
                mCashAccountEt.setVisibility(View.VISIBLE);
                mBankEt.setVisibility(View.GONE);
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
                mCashAccountEt.setVisibility(View.VISIBLE);
                mBankEt.setVisibility(View.GONE);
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
                mCashAccountEt.setVisibility(View.GONE);
                mBankEt.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public void OnSuccessData(APIResponse apiResponse, Integer tag) {
        super.OnSuccessData(apiResponse, tag);
        // Tags 0 and 1 take the same path: the dialog is closed before finish so it does not
        // outlive the screen.
        switch (tag) {
            case 0:
            case 1:
                ProgressUtils.cancleProgressDialog();
                NewToast.show(mContext, "已提交请求，将在2~3个工作日内完成提现", Toast.LENGTH_LONG);
                finish();
                break;
            default:
                break;
        }
    }
}
