/*
 * Feeds a GridView with product cells built from a list of ProductListBean. getView fills each
 * cell's image, name, prices and count. The click listener on each cell appends that product to
 * the stored browsing history and then launches the detail screen with the product's type and id.
 * The list is kept by reference, so getCount and getView reflect any change the caller makes to
 * it.
 */
package com.bm.zlzq.home.classify;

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
import com.bm.zlzq.bean.ProductListBean;
import com.bm.zlzq.commodity.QuPinDetailActivity;
import com.bm.zlzq.constant.UserInfoConstant;
import com.bm.zlzq.newversion.util.StringUtils;
import com.bm.zlzq.utils.ScreenUtil;
import com.bm.zlzq.utils.ViewHolder;
import com.bm.zlzq.view.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class HotBrandAdapter extends BaseAdapter {
    private Context mContext;
    private List<ProductListBean> list;
    /**
     * Scratch list reused by every click: it is refilled from the stored history when one exists;
     * otherwise it keeps the items appended by earlier clicks on this adapter.
     */
    private List<ProductListBean> history = new ArrayList<>();
    private int flag;
    private String from;

    public void setFlag (int flag) {
        this.flag = flag;
    }

    public HotBrandAdapter(Context mContext, List<ProductListBean> list) {
        this.mContext = mContext;
        this.flag = flag;
        this.list = list;
    }

    @Override
    public int getCount() {
        // list must be non-null, or this call throws NullPointerException.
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
        TextView tv_month = ViewHolder.get(convertView, R.id.tv_month);
        TextView tv_count = ViewHolder.get(convertView, R.id.tv_count);
        TextView tv_price_old = ViewHolder.get(convertView, R.id.tv_price_old);
        ImageView iv_australian = ViewHolder.get(convertView, R.id.iv_australian);
        // setFlags replaces the paint's existing flags, so the old price is drawn struck through
        // and anti-aliased.
        setTextFlags(tv_price_old, Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        int screenWidth = ScreenUtil.INSTANCE.getScreenWidth(mContext);
        ScreenUtil.INSTANCE.getScreenHeight(mContext);
        ViewGroup.LayoutParams lp = iv_image.getLayoutParams();
        // The image is made square at half the screen width minus 90 px: on a 1080 px wide screen
        // both sides become 450 px.
        lp.width = screenWidth / 2 - 90;

        lp.height = screenWidth / 2 - 90;
        iv_image.setLayoutParams(lp);
        ImageLoader.getInstance().displayImage(StringUtils.getPhotoUrl(
                list.get(position).path), iv_image, ((BaseActivity) mContext).getImageOptions());
        if (!TextUtils.isEmpty(list.get(position).name)) {
            // A name containing the marker text has it removed, and the iv_australian badge is
            // shown in its place; an empty or null name leaves tv_name as it was.
            if (list.get(position).name.contains("澳洲直邮")) {
                iv_australian.setVisibility(View.VISIBLE);
                tv_name.setText(list.get(position).name.replace("澳洲直邮", ""));
            } else {
                iv_australian.setVisibility(View.GONE);
                tv_name.setText(list.get(position).name);
            }
        }
        tv_price.setText("¥" + list.get(position).Price);
        // Type "1" shows oldPrice as the main price next to tv_month and hides the struck-through
        // price; any other type shows Price with oldPrice struck through beside it.
        if ("1".equals(list.get(position).type)) {
            tv_price_old.setVisibility(View.GONE);
            tv_month.setVisibility(View.VISIBLE);
            tv_price.setText("¥" + list.get(position).oldPrice);
            tv_count.setText(list.get(position).count);
        } else {
            tv_price_old.setVisibility(View.VISIBLE);
            tv_price_old.setText("¥" + list.get(position).oldPrice);
            tv_month.setVisibility(View.GONE);
            tv_count.setText(list.get(position).count);
        }

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // type must parse as an integer, or parseInt throws NumberFormatException before
                // the history is saved or the detail screen opens. Nothing checks for duplicates,
                // so clicking the same product twice adds it twice.
                List<ProductListBean> temp = UserInfoConstant.getBrowsingHistory();
                if (temp != null) {
                    history.clear();
                    history.addAll(temp);
                    list.get(position).flag = Integer.parseInt(list.get(position).type);
                    history.add(list.get(position));
                    UserInfoConstant.putList("browsing_history", history);
                } else {
                    list.get(position).flag = Integer.parseInt(list.get(position).type);
                    history.add(list.get(position));
                    UserInfoConstant.putList("browsing_history", history);
                }

                QuPinDetailActivity.launch(mContext, Integer.parseInt(list.get(position).type), list.get(position).id);
            }
        });
        return convertView;
    }

    public void setTextFlags(TextView textView, int flag) {
        textView.getPaint().setFlags(flag);
    }
}
