/*
 * Shows one order's details in two steps. getAttribute fills the order number, payment mode, paid
 * amount and one MyOrderItem row per product from the MyOrderNewBean passed as "order_details". It
 * then asks the server for the full order by bigId. OnSuccessData fills the consignee, phone,
 * address, freight and goods total from the returned OrderBean. Tapping a product row opens its
 * product page through click.
 */
package com.bm.zlzq.newversion.ui.activity;

import android.content.Intent;

import java.math.BigDecimal;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.zlzq.Http.APIResponse;
import com.bm.zlzq.Http.WebServiceAPI;
import com.bm.zlzq.R;
import com.bm.zlzq.bean.OrderBean;
import com.bm.zlzq.commodity.QuPinDetailActivity;
import com.bm.zlzq.newversion.bean.myorder.ContentBean;
import com.bm.zlzq.newversion.bean.myorder.MyOrderNewBean;
import com.bm.zlzq.newversion.util.StringUtils;
import com.bm.zlzq.newversion.widget.MyOrderItem;
import com.bm.zlzq.used.used.base.BaseActivity2;

/**
 * 订单详情
 */
public class MyOrderDetailsActivity extends BaseActivity2 implements MyOrderItem.OnClickListener {

	private TextView       mOrderNumTv; //标题 订单号
	private TextView       mConsigneeTv;//收货人姓名
	private TextView       mPhoneTv;//手机号
	private TextView       mAddressTv;//收货地址
	private LinearLayout   mGoodsLayout;//商品布局
	private TextView       mFreightTv;//运费
	private TextView mRealitPricetTv;//实付款
	private TextView       mPayModeTv;//支付方式
	/**
	 * Starts empty and is replaced by the server's buyOrderInfo on success.
	 */
	private OrderBean      mOrderBean = new OrderBean();
	private TextView       mTotalPriceTv;

	@Override
	protected void beforeSetContentView() {

	}

	@Override
	protected int setLayoutResouceId() {
		return R.layout.zlzq_activity_my_order_details;
	}

	@Override
	protected void setWithSavedInstanceState(Bundle savedInstanceState) {

	}

	@Override
	protected void setContextS() {

	}

	@Override
	protected boolean needLoadingView() {
		return true; //加载数据
	}

	@Override
	protected void initAllViews() {
		initTitle2("订单详情", 0);
		mOrderNumTv = (TextView) findByID(R.id.my_order_details_ordernum);
		mConsigneeTv = (TextView) findByID(R.id.my_order_consignee_name);
		mPhoneTv = (TextView) findByID(R.id.my_order_consignee_phone);
		mAddressTv = (TextView) findByID(R.id.my_order_consignee_address);
		mGoodsLayout = (LinearLayout) findByID(R.id.my_order_goods);
		mPayModeTv = (TextView) findByID(R.id.my_order_details_pay_mod);
		mFreightTv = (TextView) findByID(R.id.my_order_details_freight); //运费
		mTotalPriceTv = (TextView) findByID(R.id.my_order_details_total_price);
		mRealitPricetTv = (TextView) findByID(R.id.my_order_details_reality_price);// 实付款
	}

	@Override
	protected void initViewsListener() {


	}

	@Override
	protected void getAttribute(Intent intent) {
		//获取数据进行加载显示
		MyOrderNewBean entity = (MyOrderNewBean) intent.getSerializableExtra("order_details");
		mOrderNumTv.setText(StringUtils.insertFront(entity.ordernum, "订单号："));
		mPayModeTv.setText(entity.payMode);
		mRealitPricetTv.setText(StringUtils.insertFront(entity.bigPrice, "实付款：¥"));
		// Offset 4 skips the four characters 实付款：, so the colour covers the ¥ sign and the amount
		// after it, for example ¥99.00 in 实付款：¥99.00.
		SpannableStringBuilder style = new SpannableStringBuilder(mRealitPricetTv.getText().toString());
		ForegroundColorSpan colore = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.used_cursor_color));
		style.setSpan(colore,4, style.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		mRealitPricetTv.setText(style);


		int size = entity.orderinfoList.size();
		for (int i = 0; i < size; i++) {

			ContentBean bean = entity.orderinfoList.get(i);
			MyOrderItem itemView = new MyOrderItem(this);
			// Passing this activity as the listener routes each row's taps to click.
			itemView.setData(bean, this);
			mGoodsLayout.addView(itemView);

		}

		WebServiceAPI.getInstance().buyorderinfo(entity.bigId, this, this);

	}

	@Override
	public void OnSuccessData(APIResponse apiResponse, Integer tag) {
		super.OnSuccessData(apiResponse, tag);

		mOrderBean = apiResponse.data.buyOrderInfo;

		mConsigneeTv.setText("收货人姓名:" + mOrderBean.consignee);
		mAddressTv.setText("收货地址:" + mOrderBean.address);
		mPhoneTv.setText(mOrderBean.mobile);

		// The goods total is price minus freight, computed in BigDecimal to avoid binary rounding:
		// "105.50" minus "5.50" gives "100.00". toPlainString keeps the result out of exponent
		// form. A non-numeric price or freight string throws NumberFormatException.
		mTotalPriceTv.setText(StringUtils.insertFront(
				new BigDecimal(mOrderBean.price).subtract(new BigDecimal(mOrderBean.expenses)).toPlainString(), "¥")); //总计
		mFreightTv.setText(StringUtils.insertFront(mOrderBean.expenses, "¥"));//运费
	}

	@Override
	public void click(ContentBean entity) {
		// type must be numeric text, because parseInt throws on anything else.
		QuPinDetailActivity.launch(this, Integer.parseInt(entity.type), entity.productId);
	}
}
