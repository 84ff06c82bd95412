/*
 * Shows the user's shopping cart as two swipe lists: rental goods (type "1") and purchase goods
 * (type "0", with a footer that clears invalid rows). Each resume or pull-to-refresh requests the
 * cart and the new-user info, and OnSuccessData dispatches the replies by tag. A tag 0 reply
 * rebuilds shopCarList, splits it into the two lists and creates a fresh adapter for each. Row
 * clicks and the select-all control change bean.isCheck and listgoods, then call setNum, which
 * recomputes the price and the per-unit selection lists. Checkout reads those lists,
 * vip_num_select and vipBean.count to pick the next screen.
 */
package com.bm.zlzq.shopcar;

import android.widget.Toast;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bm.zlzq.BaseActivity;
import com.bm.zlzq.Http.APICallback;
import com.bm.zlzq.Http.APIResponse;
import com.bm.zlzq.Http.WebServiceAPI;
import com.bm.zlzq.R;
import com.bm.zlzq.bean.ShopCarBean;
import com.bm.zlzq.bean.ShopCarVipBean;
import com.bm.zlzq.constant.UserInfoConstant;
import com.bm.zlzq.newversion.util.StringUtils;
import com.bm.zlzq.utils.NewToast;
import com.bm.zlzq.utils.ProgressUtils;
import com.bm.zlzq.utils.ViewHolder;
import com.bm.zlzq.view.RoundImageView;
import com.bm.zlzq.view.SuperSwipeRefreshLayout;
import com.bm.zlzq.view.SwipeListView;
import com.bm.zlzq.view.ZulzuqDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click handler for its own toolbar views and as the listener for every web request it
 * issues, so all replies land in OnSuccessData, OnFailureData or OnErrorData.
 */
public class ShopCarFragment extends Fragment implements
		APICallback.OnResposeListener, View.OnClickListener,
		APICallback.OnResposeListener2 {
	private TextView tv_edit, tv_price, tv_buy, tv_shixiao, mDeleteTv;
	private SwipeListView swp_listview_zu, swp_listview_mai;
	private ShopCarSwipeAdapter adapter_zu, adapter_mai;
	private RelativeLayout rl_check_all;
	private ImageView iv_check_all;
	/**
	 * isEdit is read by every adapter row to swap the "x count" label for the +/- stepper;
	 * isEditAll is the toggle state of the edit button; isCheckAll tracks whether every valid row
	 * is selected.
	 */
	private boolean isEdit, isEditAll, isCheckAll;
	private View view, footerview;
	private List<String> shixiaoList = new ArrayList<String>();
	/**
	 * Scratch counter shared by the +/- handlers to parse, step and write back a row's count.
	 */
	private int i;
	/**
	 * Filled from the tag 3 reply together with newDiscount and passed to whichever checkout
	 * activity is started.
	 */
	private String isNew;

	private List<ShopCarBean> shopCarList = new ArrayList<ShopCarBean>();// 获取所有的数据，即列表数据
	private List<ShopCarBean> listgoods = new ArrayList<ShopCarBean>();// 选中的商品列表
	private List<ShopCarBean> listgoods_zu = new ArrayList<ShopCarBean>();// 租购商品列表
	private List<ShopCarBean> listgoods_mai = new ArrayList<ShopCarBean>();// 购买商品列表
	private List<ShopCarBean> listgoods_vip = new ArrayList<ShopCarBean>();// 会员商品列表

	private List<ShopCarBean> listgoods_zu_select = new ArrayList<ShopCarBean>();// 选中的租购商品列表
	private List<ShopCarBean> listgoods_mai_select = new ArrayList<ShopCarBean>();// 选中的购买商品列表

	private int vip_num_select;// 选中的会员商品数量
	private String newDiscount;// 新用户折扣

	private ShopCarVipBean vipBean = new ShopCarVipBean();// 会员可免费租赁的商品数量等信息
	/**
	 * When it equals 1, a tag 0 reply preselects the first cart row.
	 */
	private int flag = 0;
	private SuperSwipeRefreshLayout rfl_lv;
	private ImageView iv_header;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept across onCreateView calls, so initView and its listeners run
		// only once. A view can have only one parent, so it is detached from the old container
		// before being returned again.
		if (view != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		} else {
			view = inflater.inflate(R.layout.ac_shopcar, container, false);
			initView();
		}

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refetching on every resume while logged in means returning from checkout or another
		// screen reloads the cart and resets the selection.
		if (UserInfoConstant.isCurrentLoginNoDialog()) {
			initData();
		}
	}

	/**
	 * Both requests reply asynchronously through OnSuccessData. This is also called from
	 * pull-to-refresh and after a successful delete or clear.
	 */
	private void initData() {
		// 购物车列表
		WebServiceAPI.getInstance().shopcarList(this, getActivity(), this);
		WebServiceAPI.getInstance().isnew(UserInfoConstant.getUserId(), this,
				getActivity(), false);
	}

	private void initView() {
		mDeleteTv = (TextView) view.findViewById(R.id.tv_delete);
		rfl_lv = (SuperSwipeRefreshLayout) view.findViewById(R.id.rfl_lv);
		tv_edit = (TextView) view.findViewById(R.id.tv_edit);
		tv_price = (TextView) view.findViewById(R.id.tv_price);
		tv_buy = (TextView) view.findViewById(R.id.tv_buy);
		rl_check_all = (RelativeLayout) view.findViewById(R.id.rl_check_all);
		iv_check_all = (ImageView) view.findViewById(R.id.iv_check_all);
		swp_listview_zu = (SwipeListView) view
				.findViewById(R.id.swp_listview_zu);
		swp_listview_mai = (SwipeListView) view
				.findViewById(R.id.swp_listview_mai);
		footerview = LayoutInflater.from(getActivity()).inflate(
				R.layout.footview_shopcar, null, false);
		tv_shixiao = (TextView) footerview.findViewById(R.id.tv_shixiao);
		// The footer holds tv_shixiao, the control that clears invalid rows, so it only appears
		// under the purchase list.
		swp_listview_mai.addFooterView(footerview);
		rfl_lv.setHeaderViewBackgroundColor(Color.WHITE);
		rfl_lv.setHeaderView(createHeaderView());// add headerView
		rfl_lv.setTargetScrollWithLayout(true);
		// Frames shown one by one while the user pulls, before the refresh animation takes over.
		final int[] imageIDs = { R.drawable.s1_, R.drawable.s2_,
				R.drawable.s3_, R.drawable.s4_, R.drawable.s5_, R.drawable.s6_,
				R.drawable.s7_, R.drawable.s8_, R.drawable.s9_, R.drawable.s10_,
				R.drawable.s11_, R.drawable.s12_, R.drawable.s13_,
				R.drawable.s14_, R.drawable.s15_, R.drawable.s16_,
				R.drawable.s17_, R.drawable.s18_, R.drawable.s19_,
				R.drawable.s20_, R.drawable.s21_, R.drawable.s22_,
				R.drawable.s23_, R.drawable.s24_, R.drawable.s25_,
				R.drawable.s26_, R.drawable.s27_, R.drawable.s28_,
				R.drawable.s29_, R.drawable.s30_, R.drawable.s31_,
				R.drawable.s32_, };
		rfl_lv.setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener() {
			@Override
			public void onRefresh() {
				initData();
				// anim_refresh must be an animation-list drawable, or the cast below fails.
				iv_header.setImageResource(R.drawable.anim_refresh);
				AnimationDrawable ad = (AnimationDrawable) iv_header
						.getDrawable();
				ad.start();
			}

			@Override
			public void onPullDistance(int distance) {
				// Maps pull distance to one of the 32 frames across about 64dp. The step is
				// computed in float; at density 3 the step is 192/32 = 6px per frame.
				int index = (int) (distance
						/ ((getResources().getDisplayMetrics().density * 64) / imageIDs.length));
				// Pulls beyond about 64dp give index 32 or more, and those distances leave the
				// last frame showing instead of overflowing the array.
				if (index < 0 || index >= imageIDs.length) {
					return;
				}
				iv_header.setImageResource(imageIDs[index]);
			}

			@Override
			public void onPullEnable(boolean enable) {

			}
		});

		tv_edit.setOnClickListener(this);
		rl_check_all.setOnClickListener(this);
		tv_buy.setOnClickListener(this);
		tv_shixiao.setOnClickListener(this);
		mDeleteTv.setOnClickListener(this);

		tv_edit.setVisibility(View.VISIBLE);
	}

	/**
	 * Must run before any pull callback, because those callbacks use the iv_header it assigns.
	 */
	private View createHeaderView() {
		View headerView = LayoutInflater.from(rfl_lv.getContext()).inflate(
				R.layout.ac_headview, null);
		iv_header = (ImageView) headerView.findViewById(R.id.iv_header);
		return headerView;
	}

	@Override
	public void onEmpty() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The adapters exist only after the first cart reply. Once they exist, refreshing them
		// re-renders every row in the new edit mode.
		case R.id.tv_edit:
			if (isEditAll) {
				tv_edit.setText("编辑");
				isEdit = false;
			} else {
				tv_edit.setText("完成");
				isEdit = true;
			}
			isEditAll = !isEditAll;
			if (adapter_zu != null && adapter_mai != null) {
				adapter_zu.notifyDataSetChanged();
				adapter_mai.notifyDataSetChanged();
			}
			break;
		case R.id.tv_delete:
			// 批量删除
			StringBuilder ids = new StringBuilder();
			int size = listgoods.size();
			for (int i = 0; i < size; i++) {
				ShopCarBean bean = listgoods.get(i);
				if (i < (size - 1)) {
					ids.append(bean.id).append(",");
				} else {
					ids.append(bean.id);
				}
			}
			WebServiceAPI.getInstance().delShopcar(ids.toString(), this,
					getActivity());
			break;
		// Select-all only touches valid rows (status "0"); invalid rows are never added to
		// listgoods or checked. With 5 rows, one of them invalid, selecting all shows "结算(4)".
		case R.id.rl_check_all:
			if (shopCarList.size() != 0) {
				if (isCheckAll) {
					iv_check_all.setVisibility(View.GONE);
					listgoods.clear();
					tv_buy.setText("结算");

					for (int i = 0; i < shopCarList.size(); i++) {
						if (shopCarList.get(i).status.equals("0"))
							shopCarList.get(i).isCheck = false;
					}
					isCheckAll = false;
					mDeleteTv.setVisibility(View.GONE);
				} else {
					iv_check_all.setVisibility(View.VISIBLE);
					listgoods.clear();
					for (int i = 0; i < shopCarList.size(); i++) {
						if (shopCarList.get(i).status.equals("0"))
							listgoods.add(shopCarList.get(i));
					}

					tv_buy.setText("结算(" + listgoods.size() + ")");
					for (int i = 0; i < shopCarList.size(); i++) {
						if (shopCarList.get(i).status.equals("0"))
							shopCarList.get(i).isCheck = true;
					}
					isCheckAll = true;
					mDeleteTv.setVisibility(View.VISIBLE);
				}
				adapter_zu.notifyDataSetChanged();
				adapter_mai.notifyDataSetChanged();
				setNum();
			} else {
				NewToast.show(getActivity(), "购物车暂无商品", Toast.LENGTH_LONG);
			}
			break;
		// A button text of exactly "结算", without a count, means nothing is selected.
		case R.id.tv_buy:
			// 结算
			if (tv_buy.getText().toString().equals("结算")) {
				NewToast.show(getActivity(), "请选择商品", Toast.LENGTH_LONG);
			} else {
				// 先判断选的会员商品是几件，是否达到免费租借数量，
				// 选了会员商品但少于可免费租借的数量时，弹出框提示可免费租借几件
				if (vip_num_select < Integer.parseInt(vipBean.count)
						&& vip_num_select != 0) {
					new ZulzuqDialog.Builder(getActivity())
							.setMessage(
									"您可免费租赁的会员商品为" + vipBean.count
											+ "件,请选择会员商品")
							.setPositiveButton(android.R.string.no,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									})
							.setNegativeButton(android.R.string.yes,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									}).create().show();

					// 弹出dialog提示数量
				} else if (vip_num_select >= Integer.parseInt(vipBean.count)
						&& vip_num_select != 0
						&& Integer.parseInt(vipBean.count) != 0) {
					// 会员商品数量大于等于免费数量，跳到会员商品选择界面
					for (int i = 0; i < listgoods_zu_select.size(); i++) {
						// setNum already repeats each bean once per unit, so every entry is reset
						// to count "1". These entries are the same objects as the cart rows, so
						// the counts shown in the list change too.
						listgoods_zu_select.get(i).count="1";
					}
					for (int i = 0; i < listgoods_mai_select.size(); i++) {
						listgoods_mai_select.get(i).count="1";
					}
					for (int i = 0; i < listgoods_vip.size(); i++) {
						listgoods_vip.get(i).count="1";
					}

					Intent intent = new Intent(getActivity(),
							VipGoodsChooseActivity.class);
					intent.putExtra("flag", 0);
					// The lists are cast to Serializable so they can go into the intent; the
					// ArrayList instances built in this class satisfy that.
					intent.putExtra("list_zu", (Serializable) listgoods_zu_select);
					intent.putExtra("list_mai", (Serializable) listgoods_mai_select);
					intent.putExtra("shop_car_vip_bean", vipBean);
					intent.putExtra("isnew", isNew);
					intent.putExtra("newDiscount", newDiscount);
					intent.putExtra("list_vip", (Serializable) listgoods_vip);
					startActivity(intent);
				} else if (vip_num_select == 0
						&& Integer.parseInt(vipBean.count) > 0) {
					NewToast.show(
							getActivity(),
							"此次购买不包含会员租赁商品，您还可享受" + vipBean.count
									+ "件会员商品", 1);

					for (int i = 0; i < listgoods_zu_select.size(); i++) {
						listgoods_zu_select.get(i).count="1";
					}
					  for (int i = 0; i < listgoods_mai_select.size(); i++) {
						listgoods_mai_select.get(i).count="1";
					}
					Intent intent = new Intent(getActivity(),
							ConfirmOrderActivity.class);
					intent.putExtra("flag", 0);
					intent.putExtra("shop_car_vip_bean", vipBean);
					intent.putExtra("isnew", isNew);
					intent.putExtra("newDiscount", newDiscount);
					intent.putExtra("list_zu", (Serializable) listgoods_zu_select);
					intent.putExtra("list_mai", (Serializable) listgoods_mai_select);
					startActivity(intent);
				} else {
					// With no free allowance, VIP units are treated as ordinary rentals. setNum
					// rebuilds this list on the next selection change.
					listgoods_zu_select.addAll(listgoods_vip);
					   for (int i = 0; i < listgoods_zu_select.size(); i++) {
							listgoods_zu_select.get(i).count="1";
						}
						  for (int i = 0; i < listgoods_mai_select.size(); i++) {
							listgoods_mai_select.get(i).count="1";
						}
					Intent intent = new Intent(getActivity(),
							ConfirmOrderActivity.class);
					intent.putExtra("flag", 0);
					intent.putExtra("shop_car_vip_bean", vipBean);
					intent.putExtra("isnew", isNew);
					intent.putExtra("newDiscount", newDiscount);
					intent.putExtra("list_zu", (Serializable) listgoods_zu_select);
					intent.putExtra("list_mai", (Serializable) listgoods_mai_select);
					startActivity(intent);
				}
			}
			break;
		case R.id.tv_shixiao:
			// List.toString gives "[a, b]", so stripping the brackets sends "a, b", with a space
			// after each comma, unlike the batch delete ids.
			shixiaoList.clear();
			for (int i = 0; i < shopCarList.size(); i++) {
				if (shopCarList.get(i).status.equals("1"))
					shixiaoList.add(shopCarList.get(i).id);
			}
			if (shixiaoList.size() > 0) {
				WebServiceAPI.getInstance().shopcarEmpty(
						shixiaoList.toString().replace("[", "").replace("]", ""), this,
						getActivity());
			}
			break;
		}
	}

	// 列表项中加减数量和选框的点击处理
	private class AdapterClic implements View.OnClickListener {
		private List<ShopCarBean> list;

		public AdapterClic(List<ShopCarBean> list) {
			this.list = list;
		}

		@Override
		public void onClick(View v) {
			int postion = (Integer) v.getTag();
			ShopCarBean good = list.get(postion);
			switch (v.getId()) {
			case R.id.tv_cut:// 减
				// The count never drops below 1, and pressing minus at 1 returns before setNum
				// runs.
				if (!good.count.equals("1")) {
					i = Integer.parseInt(good.count);
					i--;
					good.count = i + "";
					if ("1".equals(good.type))
						adapter_zu.notifyDataSetChanged();
					else if ("0".equals(good.type))
						adapter_mai.notifyDataSetChanged();
				} else {
					return;
				}
				break;
			case R.id.tv_add:// 加
				i = Integer.parseInt(good.count);
				i++;
				good.count = i + "";
				if ("1".equals(good.type))
					adapter_zu.notifyDataSetChanged();
				else if ("0".equals(good.type))
					adapter_mai.notifyDataSetChanged();
				break;
			case R.id.iv_check:// 选框
				// Unchecking compares against shopCarList.size(), which includes invalid rows,
				// while checking compares against the number of status "0" rows. With 4 rows, one
				// invalid, the third checked row turns select-all on.
				if (good.isCheck) {
					good.isCheck = false;
					listgoods.remove(good);
					if (listgoods.size() < shopCarList.size()) {
						iv_check_all.setVisibility(View.GONE);
						isCheckAll = false;
					}
					if (listgoods.size() == 0) {
						mDeleteTv.setVisibility(View.GONE);
						tv_buy.setText("结算");
						mDeleteTv.setVisibility(View.GONE);
					} else {
						tv_buy.setText("结算(" + listgoods.size() + ")");
						mDeleteTv.setVisibility(View.VISIBLE);
					}

				} else {
					good.isCheck = true;
					listgoods.add(good);
					int num = 0;
					for (int i = 0; i < shopCarList.size(); i++) {
						if (shopCarList.get(i).status.equals("0"))
							num++;
					}
					if (listgoods.size() == num) {
						iv_check_all.setVisibility(View.VISIBLE);
						isCheckAll = true;
					}
					tv_buy.setText("结算(" + listgoods.size() + ")");
					mDeleteTv.setVisibility(View.VISIBLE);
				}
				if ("1".equals(good.type))
					adapter_zu.notifyDataSetChanged();
				else if ("0".equals(good.type))
					adapter_mai.notifyDataSetChanged();
				break;
			}
			// The total and the selection lists are recomputed after every change, so checkout
			// always sees the current counts.
			setNum();
		}
	}

	/**
	 * Rebuilds the price total and three per-unit lists from listgoods. A selected bean with count
	 * n is added n times: rental beans go to listgoods_zu_select and purchase beans to
	 * listgoods_mai_select. A rental bean that also has viprights "1" is added n times to
	 * listgoods_vip and removed n times from the rental list, and its units count towards
	 * vip_num_select.
	 */
	private void setNum() {
		float total = 0.0F;
		vip_num_select = 0;
		listgoods_vip.clear();
		listgoods_zu_select.clear();
		listgoods_mai_select.clear();
		for (ShopCarBean bean : listgoods) {

			if (shopCarList.size() != 0) {
				// Prices containing "." are parsed as float, and others as int, with an empty
				// price counting as 0. For example, a VIP rental at "10.5" with count 2 adds 21.0
				// to the total and leaves 2 entries in listgoods_vip and none in the rental list.
				if (bean.priceTwo.contains(".")) {
					int quantity = Integer.parseInt(bean.count);
					float price = Float.parseFloat(bean.priceTwo);
					total += quantity * price;
					if ("1".equals(bean.type)) {
						for (int i = 0; i < quantity; i++) {
							listgoods_zu_select.add(bean);
						}
					}
					// 判断如果是租购商品  并且 是vip商品 那么加到新的集合
					if ("1".equals(bean.type) && "1".equals(bean.viprights)) {
						vip_num_select += quantity;
						for (int i = 0; i < quantity; i++) {
							listgoods_vip.add(bean);
							listgoods_zu_select.remove(bean);
						}

					}
					if ("0".equals(bean.type)) {
						for (int i = 0; i < quantity; i++) {
							listgoods_mai_select.add(bean);
						}
					}
				} else {
					int quantity = Integer.parseInt(bean.count);
					int price = TextUtils.isEmpty(bean.priceTwo) ? 0 : Integer.parseInt(bean.priceTwo);
					total += quantity * price;
					if ("1".equals(bean.type)) {
						for (int i = 0; i < quantity; i++) {
							bean.hashCode = bean.toString();
							listgoods_zu_select.add(bean);
						}
					}
					if ("1".equals(bean.type) && "1".equals(bean.viprights)) {
						vip_num_select += quantity;
						for (int i = 0; i < quantity; i++) {
							bean.hashCode = bean.toString();
							listgoods_vip.add(bean);
							listgoods_zu_select.remove(bean);
						}
					}
					if ("0".equals(bean.type)) {
						for (int i = 0; i < quantity; i++) {
							listgoods_mai_select.add(bean);
						}
					}
				}
			}
		}
		// DecimalFormat "0.00" always shows two decimals, e.g. 21.0 becomes "¥21.00".
		if (total == 0) {
			tv_price.setText("\u00a50.00");
		} else {
			tv_price.setText("\u00a5" + new DecimalFormat("0.00").format(total));
		}
	}

	/**
	 * Only stops the pull-to-refresh spinner; lists and selection stay unchanged.
	 */
	@Override
	public void OnFailureData(String tips, Integer tag) {
		rfl_lv.setRefreshing(false);
	}


	@Override
	public void OnSuccessData(APIResponse apiResponse, Integer tag) {
		// Replies are handled only when status is "0" and data is present. Any other reply just
		// closes the progress dialog.
		if (apiResponse.status.equals("0") && apiResponse.data != null) {
			switch (tag) {
			case 0:
				rfl_lv.setRefreshing(false);
				vip_num_select = 0;
				shopCarList.clear();
				shopCarList.addAll(apiResponse.data.list);
				vipBean = apiResponse.data.info;
				// An empty allowance is normalised to "0", so the Integer.parseInt calls at
				// checkout get a number.
				if (TextUtils.isEmpty(vipBean.count)) {
					vipBean.count = "0";
				}
				UserInfoConstant.putStringValue("vip_count", vipBean.count);
				tv_buy.setText("结算");
				tv_price.setText("\u00a50.00");
				// A fresh list always starts with no selection and a ¥0.00 total, except when flag
				// preselects the first row.
				listgoods.clear();
				listgoods_zu.clear();
				listgoods_mai.clear();
				listgoods_vip.clear();
				// 默认加第一个商品
				if (flag == 1) {
					listgoods.clear();
					listgoods.add(shopCarList.get(0));
					shopCarList.get(0).isCheck = true;
					tv_buy.setText("结算(" + listgoods.size() + ")");
					setNum();
				}
				// A detached fragment has no Context for the adapters, so the update stops here
				// with shopCarList already replaced.
				if (getActivity() == null) {
					return;
				}
				// Rows whose type is neither "1" nor "0" stay in shopCarList but appear in neither
				// list.
				for (int i = 0; i < shopCarList.size(); i++) {
					// 区分哪些是租购商品，哪些是购买商品
					if ("1".equals(shopCarList.get(i).type)) {
						listgoods_zu.add(shopCarList.get(i));
					} else if ("0".equals(shopCarList.get(i).type)) {
						listgoods_mai.add(shopCarList.get(i));
					}
				}
				// The handlers and adapters wrap the same two list objects that were just
				// refilled, so row positions and bean instances line up with shopCarList.
				AdapterClic clic_zu = new AdapterClic(listgoods_zu);
				AdapterClic clic_mai = new AdapterClic(listgoods_mai);
				adapter_zu = new ShopCarSwipeAdapter(getActivity(),
						swp_listview_zu.getRightViewWidth(), listgoods_zu,
						clic_zu);
				swp_listview_zu.setAdapter(adapter_zu);
				adapter_mai = new ShopCarSwipeAdapter(getActivity(),
						swp_listview_mai.getRightViewWidth(), listgoods_mai,
						clic_mai);
				swp_listview_mai.setAdapter(adapter_mai);
				break;
			// Treated as a successful delete, whether single or batch. The cart is reloaded, which
			// also clears the selection.
			case 1:
				NewToast.show(getActivity(), "删除成功", Toast.LENGTH_LONG);
				mDeleteTv.setVisibility(View.GONE);
				initData();
				break;
			case 2:
				NewToast.show(getActivity(), "已清空", Toast.LENGTH_LONG);
				initData();
				break;
			// Stored only for the checkout intents; nothing on this screen is redrawn.
			case 3:
				isNew = apiResponse.data.isnew;
				newDiscount = apiResponse.data.discount;
			}
		} else {
			ProgressUtils.cancleProgressDialog();
		}
	}

	/**
	 * Resets both loading indicators, leaving the cart data as it was.
	 */
	@Override
	public void OnErrorData(String tips, Integer tag) {
		rfl_lv.setRefreshing(false);
		ProgressUtils.cancleProgressDialog();
	}

	/**
	 * 商品列表适配器
	 * 
	 */
	public class ShopCarSwipeAdapter extends BaseAdapter {

		private Context context;
		/**
		 * Width of the swipe-revealed delete panel, taken from the list's getRightViewWidth.
		 */
		private int mRightWidth = 0;
		private List<ShopCarBean> list;
		private View.OnClickListener clic;

		public ShopCarSwipeAdapter(Context context, int mRightWidth,
				List<ShopCarBean> list, View.OnClickListener clic) {
			super();
			this.context = context;
			this.mRightWidth = mRightWidth;
			this.list = list;
			this.clic = clic;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public ShopCarBean getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Recycled row views are fully rebound here, so every visibility, text and listener is set
		 * again on each call.
		 */
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.shpcat_item, null);
			}
			final View item_left = ViewHolder.get(convertView, R.id.item_left);
			View item_right = ViewHolder.get(convertView, R.id.item_right);
			TextView item_right_text = (TextView) ViewHolder.get(convertView,
					R.id.item_right_txt);
			RoundImageView iv_image = (RoundImageView) ViewHolder.get(
					convertView, R.id.iv_image);
			TextView tv_price = (TextView) ViewHolder.get(convertView,
					R.id.tv_price);
			ImageView iv_check = (ImageView) ViewHolder.get(convertView,
					R.id.iv_check);
			TextView tv_invalid = (TextView) ViewHolder.get(convertView,
					R.id.tv_invalid);
			TextView tv_name = (TextView) ViewHolder.get(convertView,
					R.id.tv_name);
			TextView tv_guige = (TextView) ViewHolder.get(convertView,
					R.id.tv_guige);
			TextView tv_rend_date = (TextView) ViewHolder.get(convertView,
					R.id.tv_rend_date);
			TextView tv_num = (TextView) ViewHolder.get(convertView,
					R.id.tv_num);
			TextView tv_add = (TextView) ViewHolder.get(convertView,
					R.id.tv_add);
			TextView tv_cut = (TextView) ViewHolder.get(convertView,
					R.id.tv_cut);
			TextView tv_cutnum = (TextView) ViewHolder.get(convertView,
					R.id.tv_cutnum);
			TextView tv_zu_price = (TextView) ViewHolder.get(convertView,
					R.id.tv_zu_price);
			LinearLayout ll_add_cut_num = (LinearLayout) ViewHolder.get(
					convertView, R.id.ll_add_cut_num);

			ImageView iv_vip_goods = (ImageView) ViewHolder.get(convertView,
					R.id.iv_vip_goods);

			LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			// The left part fills the row and the right delete panel has a fixed width, so swiping
			// reveals exactly that panel.
			item_left.setLayoutParams(lp1);

			LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
					mRightWidth, LinearLayout.LayoutParams.MATCH_PARENT);
			item_right.setLayoutParams(lp2);
			item_right_text.setText("删除");

			tv_cut.setOnClickListener(clic);
			tv_add.setOnClickListener(clic);
			iv_check.setOnClickListener(clic);

			// The position is stored in the tag on each call, so a recycled row reports its
			// current position to AdapterClic.
			tv_add.setTag(position);
			tv_cut.setTag(position);
			iv_check.setTag(position);

			Log.e("ddddddd", "position = " + position + "vip="+getItem(position).viprights);
			// 显示vip商品
			if ("1".equals(getItem(position).type)&&"1".equals(getItem(position).viprights)) {
				iv_vip_goods.setVisibility(View.VISIBLE);
			}else{
				iv_vip_goods.setVisibility(View.GONE);
			}

			if (list.get(position).isCheck)
				iv_check.setImageResource(R.mipmap.gwc_xz);
			else
				iv_check.setImageResource(R.mipmap.gwc_wxz);
			// isEdit belongs to the fragment, so toggling it and notifying changes every row in
			// both lists at once.
			if (isEdit) {
				tv_num.setVisibility(View.GONE);
				ll_add_cut_num.setVisibility(View.VISIBLE);
			} else {
				tv_num.setVisibility(View.VISIBLE);
				ll_add_cut_num.setVisibility(View.GONE);
			}
			tv_cutnum.setText(String.valueOf(list.get(position).count));
			if (TextUtils.isEmpty(list.get(position).priceTwo)) {
				tv_price.setText("\u00a50.00");
			} else {
				tv_price.setText("\u00a5" + list.get(position).priceTwo);
			}

			if ("1".equals(list.get(position).type)) {
				if (TextUtils.isEmpty(list.get(position).lease)) {
					tv_rend_date.setText("");
				} else {
					tv_rend_date.setText("租赁期:" + list.get(position).lease
							+ "个月");
					tv_zu_price.setText("\u00a5" + list.get(position).priceOne + "/月");
				}
			} else {
				tv_rend_date.setText("");
			}

			// Invalid rows (status "1") hide the checkbox, so they can only be removed by swipe
			// delete or the footer clear action.
			if (list.get(position).status.equals("1")) {
				iv_check.setVisibility(View.GONE);
				tv_invalid.setVisibility(View.VISIBLE);
			} else {
				iv_check.setVisibility(View.VISIBLE);
				tv_invalid.setVisibility(View.GONE);
			}
			tv_name.setText(list.get(position).name);
			tv_guige.setText("规格:" + list.get(position).specs);
			tv_num.setText("x" + list.get(position).count);

			// The host activity must be a BaseActivity, because its display options are reused for
			// every row image.
			ImageLoader.getInstance().displayImage(
					StringUtils.getPhotoUrl(list.get(position).path), iv_image,
					((BaseActivity) getActivity()).getImageOptions());

			item_right.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Deletes just this row by its id; the reply goes through the same
					// OnSuccessData path as a batch delete.
					WebServiceAPI.getInstance().delShopcar(
							list.get(position).id, ShopCarFragment.this,
							getActivity());
				}
			});
			return convertView;
		}
	}
}
