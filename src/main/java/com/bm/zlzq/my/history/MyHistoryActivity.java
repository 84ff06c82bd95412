/*
 * Shows the stored browsing history in a swipe list, one row per product. Tapping a row opens
 * QuPinDetailActivity with that entry's flag and id. The row's revealed right-hand panel deletes
 * the entry, saves the shortened list under "browsing_history" and redraws the list. The
 * activity's history field and the adapter's rows share one list, indexed by the same position.
 */
package com.bm.zlzq.my.history;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.zlzq.BaseActivity;
import com.bm.zlzq.R;
import com.bm.zlzq.bean.ProductListBean;
import com.bm.zlzq.commodity.QuPinDetailActivity;
import com.bm.zlzq.constant.UserInfoConstant;
import com.bm.zlzq.newversion.util.StringUtils;
import com.bm.zlzq.utils.ViewHolder;
import com.bm.zlzq.view.RoundImageView;
import com.bm.zlzq.view.SwipeListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MyHistoryActivity extends BaseActivity {

	private SwipeListView swp_listview;
	private SwipeAdapter adapter;
	private List<ProductListBean> history;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_browsing_history);
		initTitle("浏览记录");
		// initData has to run before initView, because the adapter reads history as soon as the
		// list asks it for rows; a null history would fail in getCount.
		initData();
		initView();
		addListener();
	}

	private void initData() {
		history = UserInfoConstant.getBrowsingHistory();
	}

	private void initView() {
		swp_listview = (SwipeListView) findViewById(R.id.swp_listview);
		adapter = new SwipeAdapter();
		swp_listview.setAdapter(adapter);
	}

	private void addListener() {
		swp_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(MyHistoryActivity.this, QuPinDetailActivity.class);
				// The row position indexes history directly, since getCount is history.size() and
				// rows map one-to-one to entries.
				intent.putExtra("flag", history.get(position).flag);
				intent.putExtra("id", history.get(position).id);
				startActivity(intent);
			}
		});
	}

	public class SwipeAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return history.size();
		}

		@Override
		public Object getItem(int position) {
			// getItem and getItemId are stubs: the click listener and getView read history by
			// position instead.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(MyHistoryActivity.this, R.layout.history_item, null);
			}
			final View item_right = ViewHolder.get(convertView, R.id.item_right);
			TextView item_right_text = ViewHolder.get(convertView, R.id.item_right_txt);
			TextView tv_name = ViewHolder.get(convertView, R.id.tv_name);
			TextView tv_price = ViewHolder.get(convertView, R.id.tv_price);
			RoundImageView iv_image = ViewHolder.get(convertView, R.id.iv_image);

			ImageLoader.getInstance().displayImage(StringUtils.getPhotoUrl(history.get(position).path), iv_image, getImageOptions());
			tv_name.setText(history.get(position).name);
			// Flag 0 shows a purchase price, and flag 1 shows a monthly rental price. With any
			// other flag, tv_price keeps whatever text a recycled view already had.
			if (history.get(position).flag == 0) {
				tv_price.setText("购买价格：" + history.get(position).oldPrice + "元");
			} else if (history.get(position).flag == 1) {
				tv_price.setText("租赁单价：" + history.get(position).oldPrice + "元/月");
			}

			// The delete panel is given the same width that the SwipeListView reports for its
			// right view.
			LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(swp_listview.getRightViewWidth(), LinearLayout.LayoutParams.MATCH_PARENT);
			item_right.setLayoutParams(lp2);
			item_right_text.setText("删除");
			item_right.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The position was captured when the row was bound. After the removal is
					// saved, notifyDataSetChanged rebinds every row, so each later row gets a
					// listener with its shifted position.
					history.remove(position);
					UserInfoConstant.putList("browsing_history", history);
					adapter.notifyDataSetChanged();
				}
			});
			return convertView;
		}
	}
}
