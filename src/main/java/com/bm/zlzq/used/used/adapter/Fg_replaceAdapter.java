/*
 * Shows goods entries as reusable item views, each filled with its first thumbnail, title, count
 * and prices. getView inflates gv_item_fg_replace only when no recycled view is given. It finds
 * child views through ViewHolder.get and formats the prices by transaction_type.
 */
package com.bm.zlzq.used.used.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bm.zlzq.BaseActivity;
import com.bm.zlzq.R;
import com.bm.zlzq.newversion.util.StringUtils;
import com.bm.zlzq.used.used.bean.GoodsEntity;
import com.bm.zlzq.utils.ViewHolder;
import com.bm.zlzq.view.RoundImageView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Fg_replaceAdapter extends BaseAdapter {


    private Context mContext;
    private List<GoodsEntity> list;

    public Fg_replaceAdapter(Context mContext, List<GoodsEntity> list) {
        this.mContext = mContext;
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

    /**
     * The annotation marks getView as needing API level 16 (Jelly Bean) or higher.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.gv_item_fg_replace, null);
        }
        RoundImageView iv_image = ViewHolder.get(convertView, R.id.iv_image);
        TextView tv_name = ViewHolder.get(convertView, R.id.tv_name);
        TextView tv_price = ViewHolder.get(convertView, R.id.tv_price);
        TextView tv_price_old = ViewHolder.get(convertView, R.id.tv_price_old);
        TextView tv_count = ViewHolder.get(convertView, R.id.tv_count);

        // The strike-through is set on every row before the type branch, so rows of type 2 also
        // keep the flag on tv_price_old, whose text is then empty.
        setTextFlags(tv_price_old, Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        // imgThu is parsed as a JSON array of strings. When the result is null or empty, no image
        // is loaded. Otherwise only the first entry is turned into a URL by
        // StringUtils.getPhotoUrl.
        ArrayList<String> imgs = new Gson().fromJson(list.get(position).imgThu, new TypeToken<List<String>>() {
        }.getType());
        if (imgs != null && imgs.size() != 0) {
            // mContext must be a BaseActivity, because the display options come from
            // getImageOptions on it.
            ImageLoader.getInstance().displayImage(StringUtils.getPhotoUrl(imgs.get(0)), iv_image, ((BaseActivity) mContext).getImageOptions());
        }


        tv_name.setText(list.get(position).title);
        tv_count.setText(list.get(position).count);

        // Types 1 and 3 show the new price, with the old price struck through beside it. Type 2
        // shows only the old price, labelled as the original price. Any other value sets neither
        // price text.
        if ("1".equals(list.get(position).transaction_type) || "3".equals(list.get(position).transaction_type)) {
            tv_price.setText("¥" + list.get(position).new_price);
            tv_price_old.setText("¥" + list.get(position).old_price);
            tv_price_old.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        } else if ("2".equals(list.get(position).transaction_type)) {
            tv_price.setText("原价：¥" + list.get(position).old_price);
            tv_price_old.setText("");
        }
        return convertView;
    }

    /**
     * Paint.setFlags replaces all of the paint's flags with the given value; it does not add to
     * the existing flags.
     */
    public void setTextFlags(TextView textView, int flag) {
        textView.getPaint().setFlags(flag);
    }
}
