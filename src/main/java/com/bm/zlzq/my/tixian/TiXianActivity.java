/*
 * Collects a withdrawal request. The user enters a name, an account or card number and a reserved
 * phone number, then taps one of three tabs to pick a payout mode. Each tab handler stores the
 * mode as "0", "1" or "2" in paymode and restyles the three tabs. The confirm handler reads and
 * checks the fields in order and, once all pass, shows a progress dialog. The card-number field
 * reports the recognised bank through a listener that fills the affiliation label and bankName;
 * the API callbacks close the dialog, and a good reply for tag 0 shows a notice and finishes the
 * screen.
 */
package com.bm.zlzq.my.tixian;

import android.widget.Toast;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bm.zlzq.BaseActivity;
import com.bm.zlzq.Http.APICallback;
import com.bm.zlzq.Http.APIResponse;
import com.bm.zlzq.R;
import com.bm.zlzq.utils.NewToast;
import com.bm.zlzq.utils.ProgressUtils;
import com.lsh.library.BankNumEditText;

public class TiXianActivity extends BaseActivity implements
		APICallback.OnResposeListener {

	private EditText et_name;
	private BankNumEditText et_bank;
	private EditText et_phone;
	private TextView tv_sure,tv_alipay,tv_wechat,tv_bank,tv_affiliation;
	
	/**
	 * Form state filled by onClick. paymode stays empty until a tab is tapped, which the confirm
	 * check relies on; bankName is set only by the bank-name listener's success callback.
	 */
	private String name="",bank="",phone = "",paymode = "",bankName="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tixian);
		initTitle("提现");
		// initView must run before addClickListener, which dereferences the views it looks up.
		initView();
		initData();
		addClickListener();
	}

	private void initView() {
		et_name = (EditText) findViewById(R.id.et_name);
		et_bank = (BankNumEditText) findViewById(R.id.et_bank);
		et_phone = (EditText) findViewById(R.id.et_phone);
		tv_sure = (TextView) findViewById(R.id.tv_sure);
		tv_alipay = (TextView) findViewById(R.id.tv_alipay);
		tv_wechat = (TextView) findViewById(R.id.tv_wechat);
		tv_bank = (TextView) findViewById(R.id.tv_bank);
		tv_affiliation = (TextView) findViewById(R.id.tv_affiliation);
	}

	private void initData() {
	}

	private void addClickListener() {
		tv_sure.setOnClickListener(this);
		tv_alipay.setOnClickListener(this);
		tv_wechat.setOnClickListener(this);
		tv_bank.setOnClickListener(this);
		
		// The card field calls back with the recognised bank: success shows the label and keeps
		// the name, failure clears and hides the label.
		et_bank.setBankNameListener(new BankNumEditText.BankNameListener() {
			@Override
			public void success(String name) {
				// 改变UI
				tv_affiliation.setVisibility(View.VISIBLE);
				tv_affiliation.setText("所属银行："+name);
				bankName = name;
			}
			
			@Override
			public void failure() {
				// 改变UI
				tv_affiliation.setText("所属银行：");
				tv_affiliation.setVisibility(View.GONE);
			}
		});
	}
	
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_sure:
			name = et_name.getText().toString().trim();
			// All spaces are removed, not just the ends trimmed, so "6222 0200" is read as
			// "62220200".
			bank = et_bank.getText().toString().trim().replace(" ", "");
			phone = et_phone.getText().toString().trim();

			// The checks run in a fixed order and stop at the first empty value, so only one toast
			// shows: name, then phone, then mode, then account. The account prompt depends on
			// paymode because the same field holds the Alipay, WeChat or card number.
			if (TextUtils.isEmpty(name)) {
				NewToast.show(this, "请输入姓名", Toast.LENGTH_LONG);
				return;
			} else if (TextUtils.isEmpty(phone)) {
				NewToast.show(this, "请输入银行预留手机号", Toast.LENGTH_LONG);
				return;
			} else if (TextUtils.isEmpty(paymode)) {
				NewToast.show(this, "请选择提现方式", Toast.LENGTH_LONG);
				return;
			} else if (TextUtils.isEmpty(bank)) {
				if("0".equals(paymode)){
					NewToast.show(this, "请输入支付宝账号", Toast.LENGTH_LONG);
				}else if("1".equals(paymode)){
					NewToast.show(this, "请输入微信账号", Toast.LENGTH_LONG);
				}else if("2".equals(paymode)){
					NewToast.show(this, "请输入银行卡号", Toast.LENGTH_LONG);
				}
				return;
			}
			// Reached only when name, phone, mode and account are all non-empty.
			ProgressUtils.showProgressDialog("", this);
			break;
		// Each mode tab sets paymode and gives itself the stroke drawable and white text while the
		// other two revert to the plain look. The affiliation label is hidden for Alipay and
		// WeChat and shown for the bank card tab.
		case R.id.tv_alipay:
			paymode = "0";
			tv_affiliation.setVisibility(View.GONE);
			tv_alipay.setBackgroundResource(R.drawable.shape_cir_black_32_stroke);
			tv_alipay.setTextColor(getResources().getColor(R.color.white));
			tv_wechat.setBackgroundResource(R.drawable.shape_square_black_32);
			tv_wechat.setTextColor(getResources().getColor(R.color.order_black));
			tv_bank.setBackgroundResource(R.drawable.shape_cir_black_32_right);
			tv_bank.setTextColor(getResources().getColor(R.color.order_black));
			break;
		case R.id.tv_wechat:
			paymode = "1";
			tv_affiliation.setVisibility(View.GONE);
			tv_alipay.setBackgroundResource(R.drawable.shape_cir_black_32);
			tv_alipay.setTextColor(getResources().getColor(R.color.order_black));
			tv_wechat.setBackgroundResource(R.drawable.shape_square_black_32_stroke);
			tv_wechat.setTextColor(getResources().getColor(R.color.white));
			tv_bank.setBackgroundResource(R.drawable.shape_cir_black_32_right);
			tv_bank.setTextColor(getResources().getColor(R.color.order_black));
			break;
		case R.id.tv_bank:
			paymode = "2";
			tv_affiliation.setVisibility(View.VISIBLE);
			tv_alipay.setBackgroundResource(R.drawable.shape_cir_black_32);
			tv_alipay.setTextColor(getResources().getColor(R.color.order_black));
			tv_wechat.setBackgroundResource(R.drawable.shape_square_black_32);
			tv_wechat.setTextColor(getResources().getColor(R.color.order_black));
			tv_bank.setBackgroundResource(R.drawable.shape_cir_black_32_right_stroke);
			tv_bank.setTextColor(getResources().getColor(R.color.white));
			break;	
		default:
			break;
		}
	}
	
	@Override
	public void OnFailureData(String error, Integer tag) {
		NewToast.show(this, "网络不好,请稍后再试!", Toast.LENGTH_LONG);
		ProgressUtils.cancleProgressDialog();
	}

	@Override
	public void OnSuccessData(APIResponse apiResponse, Integer tag) {
		// A status other than "0" or null data returns early, leaving the progress dialog open.
		if (!apiResponse.status.equals("0") || apiResponse.data == null) {
			return;
		}
		// Tag 0 is the only request tag this screen handles.
		switch (tag) {
		case 0:
			ProgressUtils.cancleProgressDialog();
			NewToast.show(this, "已提交请求，将在2~3个工作日内完成提现", Toast.LENGTH_LONG);
			this.finish();
			break;
		}
	}
	
	@Override
	public void OnErrorData(String code, Integer tag) {
		ProgressUtils.cancleProgressDialog();
	}
}
