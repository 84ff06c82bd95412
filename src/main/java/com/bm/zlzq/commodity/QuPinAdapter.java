/*
 * Binds a list of ProductListBean items to rows inflated from lv_item_qupin, showing image, name,
 * prices and a buyer count, with the constructor's flag choosing a rental or a purchase layout.
 * getView reuses a recycled row when one is given, rebinds every view for the current position,
 * and on a tap opens QuPinDetailActivity with the same flag and the tapped item's id.
 */
package com.bm.zlzq.commodity;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bm.zlzq.BaseActivity;
import com.bm.zlzq.R;
import com.bm.zlzq.bean.ProductListBean;
import com.bm.zlzq.newversion.util.StringUtils;
import com.bm.zlzq.utils.ViewHolder;
import com.bm.zlzq.view.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class QuPinAdapter extends BaseAdapter {

    /**
     * Held by reference, not copied, so changes the caller makes to this list show up once the
     * adapter is notified.
     */
    private List<ProductListBean> list;
    private Context mContext;
    /**
     * Also passed unchanged to QuPinDetailActivity.launch when a row is tapped.
     */
    private int flag;//标注：1 为租用，否则为购买

    public QuPinAdapter(Context context, int flag, List<ProductListBean> beanList) {
        mContext = context;
        this.flag = flag;
        list = beanList;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null convertView means there is no recycled row, so a fresh one is inflated; otherwise
        // an old row is rebound, which is why both branches below set every visibility and text.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.lv_item_qupin, null);
        }
        RoundImageView iv_image = ViewHolder.get(convertView, R.id.iv_image);
        TextView tv_name = ViewHolder.get(convertView, R.id.tv_name);
        TextView tv_price = ViewHolder.get(convertView, R.id.tv_price);
        TextView tv_price_old = ViewHolder.get(convertView, R.id.tv_price_old);
        TextView tv_month = ViewHolder.get(convertView, R.id.tv_month);
        TextView tv_count = ViewHolder.get(convertView, R.id.tv_count);
        tv_price_old.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线

        // mContext must be a BaseActivity, because the image options come through this cast.
        ImageLoader.getInstance().displayImage(StringUtils.getPhotoUrl(list.get(position).path), iv_image,
                ((BaseActivity) mContext).getImageOptions());
        tv_name.setText(list.get(position).name);
        tv_price.setText("¥" + list.get(position).Price);
        // setFlags replaces the paint's whole flag set, so this overrides the strike-through set
        // above and also turns on anti-aliasing.
        setTextFlags(tv_price_old, Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        // Rental case: the month label shows and tv_price is overwritten with oldPrice, so Price
        // is not shown; oldPrice 99 gives "¥99" and count 5 gives "5人租用". Purchase case: Price
        // stays in tv_price, and oldPrice shows struck through beside it.
        if (flag == 1) {
            tv_month.setVisibility(View.VISIBLE);
            tv_price_old.setVisibility(View.GONE);
            tv_price.setText("¥" + list.get(position).oldPrice);
            tv_count.setText(list.get(position).count + "人租用");
        } else {
            tv_month.setVisibility(View.GONE);
            tv_price_old.setVisibility(View.VISIBLE);
            tv_price_old.setText("¥" + list.get(position).oldPrice);
            tv_count.setText(list.get(position).count + "人购买");
        }
        // A new listener is set on each bind so that a recycled row opens the item now at this
        // position, not the one it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                QuPinDetailActivity.launch(mContext, flag, list.get(position).id);
            }
        });
        return convertView;
    }

    public void setTextFlags(TextView textView, int flags) {
        textView.getPaint().setFlags(flags);
    }
}
