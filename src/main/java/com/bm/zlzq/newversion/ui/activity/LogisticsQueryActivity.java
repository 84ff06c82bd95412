/*
 * Shows courier tracking for one or more waybill numbers passed as a comma-separated string.
 * initAllViews creates the shared ExpressInfoBean and hands it to the adapter, so later changes to
 * its listInfo appear after notifyDataSetChanged. getAttribute splits the numbers and, when there
 * are several, inflates a row of radio tabs whose ids are list indexes. loadFromServer queries the
 * first number, a checked tab queries its own number, and OnSuccessData replaces listInfo with the
 * entries from the response.
 */
package com.bm.zlzq.newversion.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.bm.zlzq.Http.APIResponse;
import com.bm.zlzq.Http.WebServiceAPI;
import com.bm.zlzq.R;
import com.bm.zlzq.bean.ExpressInfoBean;
import com.bm.zlzq.bean.InfoListBean;
import com.bm.zlzq.newversion.adapter.LogisticsQueryAdapter;
import com.bm.zlzq.newversion.util.StringUtils;
import com.bm.zlzq.used.used.base.BaseActivity2;

import java.util.ArrayList;

public class LogisticsQueryActivity extends BaseActivity2 implements RadioGroup.OnCheckedChangeListener {

	private RadioGroup              mGroup;
	private RecyclerView            mRecyclerView;
	private LogisticsQueryAdapter   mAdapter;
	private ExpressInfoBean         mEntity;
	private ArrayList<String> mOrderList;

	//启动
	public static void launch(Context context, String orderNum, String company) {
		Intent intent = new Intent(context, LogisticsQueryActivity.class);
		intent.putExtra("orderNum", orderNum);
		intent.putExtra("company", company);
		context.startActivity(intent);
	}


	@Override
	protected void beforeSetContentView() {

	}

	@Override
	protected int setLayoutResouceId() {
		return R.layout.zlzq_activity_logistics_query;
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
		initTitle2("物流查询", 0);
		mRecyclerView = (RecyclerView) findByID(R.id.logistics_query_recyclerview);
		// mEntity is created here, and getAttribute writes into it, so this method must run before
		// getAttribute.
		if (mEntity == null) {
			mEntity = new ExpressInfoBean();
		}
		mAdapter = new LogisticsQueryAdapter(mEntity);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(this)); //设置管理器
		mRecyclerView.setHasFixedSize(true); //设置是否定长
		mRecyclerView.setAdapter(mAdapter);


	}

	@Override
	protected void initViewsListener() {

	}

	@Override
	protected void getAttribute(Intent intent) {
		//获取物流公司和订单
		mEntity.company = intent.getStringExtra("company");
		mEntity.waybillnum = intent.getStringExtra("orderNum");
		mOrderList = StringUtils.toArrayList(mEntity.waybillnum, ",");
		// waybillnum is cut down to the first number, matching the initial query and the first
		// tab, which starts checked.
		mEntity.waybillnum = mOrderList.get(0);
		if (mOrderList.size() == 1) {//单条订单
			tv_content.setVisibility(View.VISIBLE);
		} else {//多条订单
			tv_content.setVisibility(View.GONE);
			ViewStub viewStub = (ViewStub) findViewById(R.id.logistics_query_view_stub);//获得
			viewStub.inflate(); //加载
			mGroup = (RadioGroup) findViewById(R.id.logistics_query_group);
			mGroup.setOnCheckedChangeListener(this);

			ColorStateList colorStateList = ContextCompat.getColorStateList(this, R.color.logistics_query_more_order_text);//状态选择器
			int size = mOrderList.size();
			// Each tab gets id i, so checkedId maps straight to mOrderList. For "A,B,C" the tabs
			// read 物流1 to 物流3 with left, middle and right backgrounds.
			for (int i = 0; i < size; i++) {
				RadioButton radioButton = new RadioButton(this);
				if (i == 0) {
					radioButton.setChecked(true);
					radioButton.setBackground(ContextCompat.getDrawable(this, R.drawable.logistics_query_more_order_left_tab));//左边
					radioButton.setTextColor(colorStateList);
				} else if (i == size - 1) {
					radioButton.setChecked(false);
					radioButton.setBackground(ContextCompat.getDrawable(this, R.drawable.logistics_query_more_order_right_tab));//右边
					radioButton.setTextColor(colorStateList);
				} else {
					radioButton.setChecked(false);
					radioButton.setBackground(ContextCompat.getDrawable(this, R.drawable.logistics_query_more_order_middle_tab));//中间
					radioButton.setTextColor(colorStateList);
				}

				// Removes the radio circle so that only the tab background and the state-coloured
				// text show.
				radioButton.setButtonDrawable(null);
				radioButton.setText("物流" + (i + 1));
				radioButton.setId(i);
				mGroup.addView(radioButton);

			}

		}
	}


	@Override
	public void loadFromServer() {
		super.loadFromServer();
		//加载应答
		WebServiceAPI.getInstance().searchDeliveryInfo(mEntity.company, mOrderList.get(0), this, this);

	}

	@Override
	public void OnSuccessData(APIResponse apiResponse, Integer tag) {
		super.OnSuccessData(apiResponse, tag);
		// Old entries are cleared first, so a new response replaces the list rather than appending
		// to it.
		if (mEntity.listInfo != null && mEntity.listInfo.size() != 0) {
			mEntity.listInfo.clear();
		}

		ArrayList<InfoListBean> list = new ArrayList<>();
		list.addAll(apiResponse.data.deliveryInfo.listInfo);
		mEntity.listInfo.addAll(list);//获得集合
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
		// Shows the loading view, clears the list and redraws before the request, so the previous
		// waybill's entries are not shown while the new one loads.
		mLoadHelpView.showLoading();//加载数据
		mEntity.listInfo.clear();
		mAdapter.notifyDataSetChanged();//刷新适配器
		WebServiceAPI.getInstance().searchDeliveryInfo(mEntity.company, mOrderList.get(checkedId), this, this);
		mEntity.waybillnum = mOrderList.get(checkedId);//选择订单号
	}
}
