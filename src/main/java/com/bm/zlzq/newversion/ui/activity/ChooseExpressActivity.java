/*
 * Collects return-shipping details: one or more tracking numbers in a growing list of ExpressView
 * rows, a recipient name, and a courier company picked in ExpressListActivity. getAttribute builds
 * the rows from the incoming ExpressBean. That is one empty row for a fresh form, or one row per
 * comma-separated number when the form is edited again. The add button appends rows, and a row's
 * delete callback removes it and renumbers the rest. Confirm validates the fields, joins the rows'
 * text with commas back into the same bean, and returns it as the result. mList and the child
 * views of mPercentLinearLayout are kept in the same order, so an index into one matches the
 * other.
 */
package com.bm.zlzq.newversion.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bm.zlzq.R;
import com.bm.zlzq.my.refundapplication.ExpressListActivity;
import com.bm.zlzq.my.refundapplication.ReturnOrderActivity;
import com.bm.zlzq.newversion.bean.ExpressBean;
import com.bm.zlzq.newversion.util.StringUtils;
import com.bm.zlzq.newversion.widget.ExpressView;
import com.bm.zlzq.used.used.base.BaseActivity2;

import java.util.ArrayList;

public class ChooseExpressActivity extends BaseActivity2 implements ExpressView.DeleteListener {

	private LinearLayout  mPercentLinearLayout;// 动态输入框布局
	/**
	 * Holds the rows in display order. delete uses a row's reported position as an index here, and
	 * onDestroy sets the list to null.
	 */
	private ArrayList<ExpressView> mList = new ArrayList<>();//自定义视图集合
	private EditText mChoiceCompanyEt;
	private Button   mConfirmBtn;
	private EditText mConsignerEt;
	private ImageView       mAddView;
	private ExpressBean mEntity;

	@Override
	protected void beforeSetContentView() {

	}

	@Override
	protected int setLayoutResouceId() {
		return R.layout.zlzq_activity_choice_express;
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
		initTitle2("填写快递信息", 2);
		mAddView = (ImageView) findByID(R.id.express_add);
		mPercentLinearLayout = (LinearLayout) findByID(R.id.express_parent);
		mChoiceCompanyEt = (EditText) findByID(R.id.choice_express_company_name_et);
		mConsignerEt = (EditText) findByID(R.id.choice_express_consigner_et);
		mConfirmBtn = (Button) findByID(R.id.express_confirm);
	}

	@Override
	protected void initViewsListener() {
		mAddView.setOnClickListener(this);
		mConfirmBtn.setOnClickListener(this);
		mChoiceCompanyEt.setOnClickListener(this);
	}

	@Override
	protected void getAttribute(Intent intent) {
		// The bean is read without a null check, so callers must always put an ExpressBean under
		// "orderNum". Only its orderNumber decides between a fresh form and editing.
		mEntity = (ExpressBean) intent.getSerializableExtra("orderNum");
		if (mEntity.orderNumber == null) {

			//null，就添加空布局
			ExpressView view = new ExpressView(this);
			view.setPosition(0);
			mList.add(view);
			mPercentLinearLayout.addView(view);


		} else {
			//有数据，此处代表二次进入修改信息
			ArrayList<String> list = StringUtils.toArrayList(mEntity.orderNumber, ",");
			int size = list.size();
			for (int i = 0; i < size; i++) {
				ExpressView view = new ExpressView(this);
				// Rows after the first get a delete listener and position mList.size()+1, so for
				// "A,B,C" the positions are 0, 2 and 3. The first row gets no delete listener.
				if (i > 0) {
					view.setDeleteListener(this);
					view.setPosition(mList.size() + 1);
				} else {
					view.setPosition(0);
				}

				view.setContentText(list.get(i));
				mList.add(view);
				mPercentLinearLayout.addView(view);
			}

			mConsignerEt.setText(mEntity.consigner);
			mChoiceCompanyEt.setText(mEntity.company);




		}

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {
			case R.id.choice_express_company_name_et: {
				//选择快递
				Intent companyIntent = new Intent(this, ExpressListActivity.class);
				// 4098 is the request code that onActivityResult matches to fill the company
				// field.
				startActivityForResult(companyIntent, 4098);
				break;
			}
			case R.id.express_add: {
				if (mList == null) {
					mList = new ArrayList<>();
				}

				// A new row is only added when the last row holds non-blank text.
				if (StringUtils.isEmptyString(mList.get(mList.size() - 1).getContent().trim())) {
					Toast.makeText(this, "请输入订单号", Toast.LENGTH_SHORT).show();
					break;
				}

				ExpressView view = new ExpressView(this);
				view.setDeleteListener(this);
				view.setPosition(mList.size() + 1);
				mList.add(view);
				mPercentLinearLayout.addView(view);
				break;
			}
			case R.id.express_confirm: {

				ArrayList<String> orderNums = new ArrayList<>();
				int size = mList.size();
				for (int i = 0; i < size; i++) {
					// The raw text of every row is collected, so a blank row becomes an empty
					// entry when joined, as in "A,,B".
					orderNums.add(mList.get(i).getContent());
				}

				if (screenData()) {
					if (orderNums.size() <= 0 ) {
						Toast.makeText(this, "请输入订单号", Toast.LENGTH_SHORT).show();
						break;
					}
					Intent intent = new Intent(this, ReturnOrderActivity.class);
					intent.putExtra("way","0");

					if (mEntity == null) {
						mEntity = new ExpressBean();
					}


					// merchantId is set to "10" on every confirm, whatever the bean held before.
					mEntity.merchantId = "10";
					mEntity.company = mChoiceCompanyEt.getText().toString();
					mEntity.consigner = mConsignerEt.getText().toString();
					mEntity.orderNumber = TextUtils.join(",", orderNums);

					intent.putExtra("orderNum", mEntity);
					// -1 is Activity.RESULT_OK, and the caller reads the updated bean back from
					// the "orderNum" extra.
					setResult(-1, intent);
					finish();

				}


			}

			break;


		}
	}

	/**
	 * Checks the recipient before the company and shows a toast for the first empty field only. It
	 * returns false so that confirm stops.
	 */
	public boolean screenData() {

		if (StringUtils.isEmptyString(mConsignerEt.getText().toString())) {
			Toast.makeText(this, "请填写收件人姓名", Toast.LENGTH_SHORT).show();
			return false;
		} else if (StringUtils.isEmptyString(mChoiceCompanyEt.getText().toString())) {
			Toast.makeText(this, "请选择快递公司", Toast.LENGTH_SHORT).show();
			return false;
		}

		return true;
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only RESULT_OK results are used, and the picked company name arrives in the
		// "expressname" extra.
		if (resultCode == -1) {
			switch (requestCode) {

				case 4098:
					mChoiceCompanyEt.setText(data.getStringExtra("expressname"));
					break;

				default:
					break;
			}
		}

	}


	@Override
	public void delete(View view, int position) {
		// The position reported by the row is used directly as the index into mList. The view
		// leaves the layout and the list together, so the two stay aligned.
		ExpressView expressView = mList.get(position); //获取当前的输入框
		mPercentLinearLayout.removeView(expressView);
		mList.remove(position); //将这个输入框移除
		int size = mList.size();
		for (int i = 0; i < size; i++) {//校准位置
			ExpressView remainingView = mList.get(i);
			// Renumbers with the same scheme as creation: the first row gets 0 and the row at
			// index i gets i+1.
			if (i == 0) {
				remainingView.setPosition(0);
			} else {
				remainingView.setPosition(i + 1);
			}
			mPercentLinearLayout.postInvalidate();       //通知刷新界面
		}


	}

	//--------------------------------- 页面销毁-------------------

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Each row's listener is cleared before the list is dropped, so no row keeps a callback
		// into this activity.
		if (mList != null && mList.size() > 0) {
			int size = mList.size();
			for (int i = 0; i < size; i++) {
				mList.get(i).cleanListener();
			}

			mList.clear();
			mList = null;
			mPercentLinearLayout.removeAllViews();
		}

	}
}
