/*
 * Binds product beans to rows of the classify layout (image, name, prices, collect count). Tapping
 * a row appends that product to a browsing history kept in shared preferences, then opens the
 * detail screen. The flag field chooses between two price layouts and is also copied onto each
 * clicked bean and passed to the detail launch, so rows bound before a setFlag call keep the old
 * layout until they are bound again.
 */
package com.bm.zlzq.commodity;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.zlzq.BaseActivity;
import com.bm.zlzq.R;
import com.bm.zlzq.Urls;
import com.bm.zlzq.bean.ProductListBean;
import com.bm.zlzq.constant.UserInfoConstant;
import com.bm.zlzq.utils.ScreenUtil;
import com.bm.zlzq.utils.SharedPreferencesHelper;
import com.bm.zlzq.utils.ViewHolder;
import com.bm.zlzq.view.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ClassifyAdapter extends BaseAdapter {

	private Context mContext;
	private String from;
	private int flag;
	private List<ProductListBean> list;
	private SharedPreferencesHelper sp = UserInfoConstant.getSp();
	/**
	 * Working buffer for the history write. It is replaced by the stored list on each click where
	 * one exists; otherwise it keeps beans added by earlier clicks in this adapter.
	 */
	private List<ProductListBean> history = new ArrayList<>();

	public ClassifyAdapter(Context context, int flag, List<ProductListBean> list) {
		this.mContext = context;
		this.flag = flag;
		this.list = list;
	}

	public void setFlag(int flag) {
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
			convertView = View.inflate(mContext, R.layout.lv_item_classify, null);
		}
		RoundImageView iv_image = ViewHolder.get(convertView, R.id.iv_image);
		TextView tv_name = ViewHolder.get(convertView, R.id.tv_name);
		TextView tv_price = ViewHolder.get(convertView, R.id.tv_price);
		TextView tv_price_old = ViewHolder.get(convertView, R.id.tv_price_old);
		TextView tv_month = ViewHolder.get(convertView, R.id.tv_month);
		TextView tv_count=ViewHolder.get(convertView,R.id.tv_count);
		ImageView iv_australian = ViewHolder.get(convertView, R.id.iv_australian);
		// setFlags replaces every paint flag, so anti-aliasing is set together with
		// strike-through.
		setTextFlags(tv_price_old, Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		int screenWidth = ScreenUtil.INSTANCE.getScreenWidth(mContext);
		int screenHeight = ScreenUtil.INSTANCE.getScreenHeight(mContext);
		ViewGroup.LayoutParams lp = iv_image.getLayoutParams();
		// The image is a square of half the screen width minus 90 px; for example, a 1080 px wide
		// screen gives 450 by 450.
		lp.width = screenWidth / 2 - 90;
		lp.height = screenWidth / 2 - 90;
		iv_image.setLayoutParams(lp);
		// The context must be a BaseActivity, or this cast throws ClassCastException.
		ImageLoader.getInstance().displayImage(Urls.INSTANCE.getPHOTO() + list.get(position).path, iv_image, ((BaseActivity) mContext).getImageOptions());
		if (!TextUtils.isEmpty(list.get(position).name)) {
			// Names containing the marker text show the icon, and every occurrence of the marker
			// is removed from the displayed name.
			if (list.get(position).name.contains("澳洲直邮")) {
				iv_australian.setVisibility(View.VISIBLE);
				tv_name.setText(list.get(position).name.replace("澳洲直邮", ""));
			} else {
				iv_australian.setVisibility(View.INVISIBLE);
				tv_name.setText(list.get(position).name);
			}
		}
		tv_price.setText("¥" + list.get(position).Price);
		tv_price_old.setText("¥" + list.get(position).oldPrice);
		// With flag 1, oldPrice goes into the main price view, the struck-through view is hidden
		// and the month label is shown. Any other flag shows both prices.
		if (flag == 1) {
			tv_price_old.setVisibility(View.GONE);
			tv_month.setVisibility(View.VISIBLE);
			tv_price.setText("¥" + list.get(position).oldPrice);
			tv_count.setText(list.get(position).collect);
		} else {
			tv_price_old.setVisibility(View.VISIBLE);
			tv_month.setVisibility(View.GONE);
			tv_count.setText(list.get(position).collect);
		}
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// No duplicate check is made, so tapping the same product twice stores it twice.
				List<ProductListBean> temp = sp.getList("browsing_history");
				if (temp != null) {
					history.clear();
					history.addAll(temp);
					// The current flag is stored on the bean so the saved history entry keeps the
					// mode it was opened under.
					list.get(position).flag = flag;
					history.add(list.get(position));
					sp.putList("browsing_history", history);
				} else {
					list.get(position).flag = flag;
					history.add(list.get(position));
					sp.putList("browsing_history", history);
				}
				QuPinDetailActivity.launch(mContext, flag, list.get(position).id);
			}
		});
		return convertView;
	}

	public void setTextFlags(TextView tv, int flags) {
		tv.getPaint().setFlags(flags);
	}
}
