/*
 * Adapter that fills one item_goods row per ShopCarBean for an order's goods list. getView reuses
 * or inflates a row, finds its views through ViewHolder.get, and sets name, price, quantity,
 * specs, lease period, days to deadline, gift and return tags, and an image loaded with the host
 * BaseActivity's image options. The order id, number and status given to the constructor are
 * shared by all rows. They drive a review button that opens DisplayOrderActivity for the tapped
 * item.
 */
package com.bm.zlzq.my.myorder;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bm.zlzq.BaseActivity;
import com.bm.zlzq.R;
import com.bm.zlzq.bean.ShopCarBean;
import com.bm.zlzq.newversion.util.StringUtils;
import com.bm.zlzq.utils.ViewHolder;
import com.bm.zlzq.view.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MyGoodsAdapter extends BaseAdapter {
	private Context context;
	private List<ShopCarBean> list;
	private LayoutInflater mInflater;
	private String orderid;// 订单id
	private String ordernum;
	private String status;// 订单的状态
	/**
	 * Only 0 makes getView set up the review button; any other value leaves that button as the
	 * layout or recycled row had it.
	 */
	private int flag = 0;// 0:显示评价按钮

	public MyGoodsAdapter(Context c, List<ShopCarBean> list, String orderid, String ordernum,
						  String status, int flag) {
		mInflater = LayoutInflater.from(c);
		this.context = c;
		this.list = list;
		this.ordernum = ordernum;
		this.status = status;
		this.orderid = orderid;
		this.flag = flag;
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
		if (convertView == null) {
			// Rows are recycled, so every branch below sets or clears each view rather than
			// relying on its inflated state.
			convertView = mInflater.inflate(R.layout.item_goods, null);
		}
		TextView tv_name = ViewHolder.get(convertView, R.id.tv_name);
		TextView tv_price = ViewHolder.get(convertView, R.id.tv_price);
		TextView tv_num = ViewHolder.get(convertView, R.id.tv_num);
		TextView tv_guige = ViewHolder.get(convertView, R.id.tv_guige);
		TextView tv_rend_date = ViewHolder.get(convertView, R.id.tv_rend_date);
		// 租金
		TextView tv_zujin = ViewHolder.get(convertView, R.id.tv_zujin);
		// 月租金
		TextView tv_rent = ViewHolder.get(convertView, R.id.tv_rent);
		TextView deadline = ViewHolder.get(convertView, R.id.deadline);
		// 会员商品
		TextView tv_vip_goods = ViewHolder.get(convertView, R.id.tv_vip_goods);
		// 退货中
		TextView tv_tui = ViewHolder.get(convertView, R.id.tv_tui);
		// 按钮
		TextView tv_black_btn = ViewHolder.get(convertView, R.id.tv_black_btn);
		RoundImageView img_gwc = ViewHolder.get(convertView, R.id.img_gwc_pic);
		tv_name.setText(list.get(position).productName);
		if (!TextUtils.isEmpty(list.get(position).type)) {
			// Type "1" shows deposit (foregift), rent and per-month rent. Any other or empty type
			// shows only price and blanks the two rent fields so a recycled rental row shows no
			// stale values.
			if (list.get(position).type.equals("1")) {
				tv_price.setText("押金：￥" + list.get(position).foregift);
				tv_zujin.setText("租金：￥" + list.get(position).price);
				tv_rent.setText("￥" + list.get(position).rent + "/月");
			} else {
				tv_price.setText("￥" + list.get(position).price);
				tv_zujin.setText("");
				tv_rent.setText("");
			}
		} else {
			tv_price.setText("￥" + list.get(position).price);
			tv_zujin.setText("");
			tv_rent.setText("");
		}
		tv_num.setText("x" + list.get(position).count);
		tv_guige.setText("规格:" + list.get(position).specs);
		if (!TextUtils.isEmpty(list.get(position).lease)) {
			tv_rend_date.setText("租赁期:" + list.get(position).lease + "个月");
		} else {
			tv_rend_date.setText("");
		}
		// 如果是租赁就显示到期时间（正或负）
		if (!TextUtils.isEmpty(list.get(position).days)) {
			// A non-numeric days string throws NumberFormatException; when days is 0 or empty the
			// deadline text is cleared.
			int days = Integer.parseInt(list.get(position).days);
			// For example, days "-3" shows 超期3天 and days "5" shows 5天后到期.
			if (days < 0)
				deadline.setText("超期" + Math.abs(days) + "天");
			else if (days > 0)
				deadline.setText(days + "天后到期");
			else
				deadline.setText("");
		} else {
			deadline.setText("");
		}
		// 当前价钱*数量计算是否赠送

		if (Double.parseDouble(list.get(position).price) * Integer.parseInt(list.get(position).count) == 0) {
			// The gift tag shows when price times count is exactly 0, e.g. price "0.00" with count
			// 2. A non-numeric price or count throws NumberFormatException.
			tv_vip_goods.setVisibility(View.VISIBLE);
		} else {
			tv_vip_goods.setVisibility(View.GONE);
		}
		// 状态为2时显示退货中
		if ("2".equals(list.get(position).status)) {
			tv_tui.setVisibility(View.VISIBLE);
		} else {
			tv_tui.setVisibility(View.GONE);
		}
		ImageLoader.getInstance().displayImage(StringUtils.getPhotoUrl(list.get(position).productPath), img_gwc,
				((BaseActivity) context).getImageOptions());
		if (flag == 0) {
			// 订单状态为3、4、6时显示评价按钮
			if ("3".equals(status) || "4".equals(status) || "6".equals(status)) {
				tv_black_btn.setVisibility(View.VISIBLE);
				// If iscomment is neither "0" nor "1", the text and clickability stay as the
				// recycled row left them.
				if ("0".equals(list.get(position).iscomment)) {
					tv_black_btn.setText("晒单评价");
					tv_black_btn.setClickable(true);
				} else if ("1".equals(list.get(position).iscomment)) {
					tv_black_btn.setText("已评价");
					tv_black_btn.setClickable(false);
				}
			} else {
				// INVISIBLE rather than GONE keeps the button's space in the row layout.
				tv_black_btn.setVisibility(View.INVISIBLE);
			}
			// The position travels in the tag so the click handler reads the item for this row.
			tv_black_btn.setTag(position);
			tv_black_btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int pos = (Integer) v.getTag();
					// The label check is what limits the launch to items not yet reviewed.
					if (tv_black_btn.getText().toString().equals("晒单评价")) {
						Intent intent = new Intent(context, DisplayOrderActivity.class);
						intent.putExtra("orderid", orderid);
						intent.putExtra("productid", list.get(pos).productId);
						intent.putExtra("ordernumber", "订单号:" + ordernum);
						intent.putExtra("pic", list.get(pos).productPath);
						intent.putExtra("rule", "规格:" + list.get(pos).specs);
						intent.putExtra("timer", "租赁期:" + list.get(pos).lease);
						// Price extra uses foregift for type "1" and price for "0"; other types
						// send no price extra.
						if (list.get(pos).type.equals("1")) {
							intent.putExtra("price", "￥" + list.get(pos).foregift);
						} else if (list.get(pos).type.equals("0")) {
							intent.putExtra("price", "￥" + list.get(pos).price);
						}
						intent.putExtra("count", "x" + list.get(pos).count);
						intent.putExtra("name", list.get(pos).productName);
						context.startActivity(intent);
					}
				}
			});
		}
		return convertView;
	}

}
