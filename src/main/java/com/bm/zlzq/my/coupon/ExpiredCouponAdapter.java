/*
 * Shows expired coupons read-only: each row inflates a single layout and displays the trimmed
 * amounts, a type label and the start and end dates, with no click handling. It formats the bean's
 * fields the same way as the owned-coupon rows.
 */
package com.bm.zlzq.my.coupon;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bm.zlzq.R;
import com.bm.zlzq.bean.CouponListBean;
import com.bm.zlzq.utils.ViewHolder;

import java.util.List;

public class ExpiredCouponAdapter extends BaseAdapter{
	private List<CouponListBean> list;
	private Context context;
	public ExpiredCouponAdapter(Context context,List<CouponListBean> list){
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);  
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as is, since every row here shares one layout.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_coupon_expired, null);
		}
		TextView tv_price_1 = ViewHolder.get(convertView, R.id.tv_price_1);
		TextView tv_price_2 = ViewHolder.get(convertView, R.id.tv_price_2);
		TextView tv_type = ViewHolder.get(convertView, R.id.tv_type);
		TextView tv_get = ViewHolder.get(convertView, R.id.tv_get);
		TextView tv_start = ViewHolder.get(convertView, R.id.tv_start);
		TextView tv_end = ViewHolder.get(convertView, R.id.tv_end);
		
		// Removing the last three characters turns "50.00" into "50"; both amount strings need at
		// least three characters.
		tv_price_1.setText(list.get(position).money.substring(0,list.get(position).money.length()-3));
		tv_price_2.setText(list.get(position).deduction.substring(0,list.get(position).deduction.length()-3));
		
		// Type "2" and unknown types clear tv_type.
		if ("0".equals(list.get(position).type)) {
			tv_type.setText("购物满");
		}else if("1".equals(list.get(position).type)){
			tv_type.setText("租赁满");
		}else if ("3".equals(list.get(position).type)){
			tv_type.setText(list.get(position).product_name + "类商品满");
		} else if ("4".equals(list.get(position).type)){
			tv_type.setText(list.get(position).product_type + "类商品满");
		} else {
			tv_type.setText("");
		}
		
		// Only the first ten characters of each time string are shown, so each must be at least
		// that long.
		tv_start.setText(list.get(position).startTime.substring(0,10));
		tv_end.setText(list.get(position).expireTime.substring(0,10));
		
	    return convertView;
	}
	public interface getClickListener {
		void onGetClick(int position);
	}
}
