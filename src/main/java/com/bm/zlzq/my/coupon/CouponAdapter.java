/*
 * Binds a list of CouponListBean rows to coupon cards in a ListView, in a mode fixed at
 * construction. With isCanList true each row uses the claimable layout and its tv_get view reports
 * the row position through getClickListener; otherwise the owned-coupon layout is used. The second
 * constructor also turns on a checkbox per row, and one shared click listener learns the row
 * position from the view tag. Each bind trims amounts and dates from the bean's strings and picks
 * a type label and background.
 */
package com.bm.zlzq.my.coupon;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.zlzq.R;
import com.bm.zlzq.bean.CouponListBean;
import com.hyphenate.easeui.glideutil.GlideUtil;
import com.bm.zlzq.utils.ViewHolder;

import java.util.List;

public class CouponAdapter extends BaseAdapter {
    private Context context;
    private List<CouponListBean> list;
    /**
     * Chooses both the row layout and whether tv_get gets a click handler; it never changes after
     * construction, so recycled rows always share one layout.
     */
    private boolean isCanList;
    private getClickListener getClickListener;
    //判断是否是从订单提交页面过来的
    private boolean from_order;
    /**
     * Shared by every row's iv_check; stays null when the first constructor was used.
     */
    private View.OnClickListener  clic;

    public CouponAdapter(Context context, List<CouponListBean> list, boolean
                         isCanList, getClickListener getClickListener) {
        this.context = context;
        this.list = list;
        this.isCanList = isCanList;
        this.getClickListener = getClickListener;
    }

    /**
     * Selection-mode constructor: it sets from_order, which the first constructor leaves false.
     */
    public CouponAdapter(Context context, List<CouponListBean> list, boolean
                         isCanList, View.OnClickListener  clic, getClickListener getClickListener) {
        this.context = context;
        this.list = list;
        this.isCanList = isCanList;
        this.getClickListener = getClickListener;
        this.from_order=true;
        this.clic=clic;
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
            if (isCanList) {
                convertView = LayoutInflater.from(context).inflate(R.layout
                        .item_coupon, null);
            } else {
                convertView = LayoutInflater.from(context).inflate(R.layout
                        .item_coupon_my, null);
            }
        }
        CouponListBean entity = list.get(position);
        TextView tv_price_1 = ViewHolder.get(convertView, R.id.tv_price_1);
        TextView tv_price_2 = ViewHolder.get(convertView, R.id.tv_price_2);
        TextView tv_type = ViewHolder.get(convertView, R.id.tv_type);
        TextView tv_get = ViewHolder.get(convertView, R.id.tv_get);
        TextView tv_start = ViewHolder.get(convertView, R.id.tv_start);
        TextView tv_end = ViewHolder.get(convertView, R.id.tv_end);
        ImageView couponBg = ViewHolder.get(convertView,R.id.iv_bg);
        LinearLayout typeLayout = ViewHolder.get(convertView,R.id.type_layout);
        ImageView lineIv = ViewHolder.get(convertView,R.id.iv_mid);
        // Every bind sets iv_check's visibility either way, because a recycled row keeps whatever
        // state the previous row left on it.
        if (from_order) {
            //选择优惠券的书还应该更新状态和文字
            ImageView iv_check = ViewHolder.get(convertView, R
                    .id.iv_check);
            iv_check.setVisibility(View.VISIBLE);
            iv_check.setOnClickListener(clic);
            // The listener reads this tag back to know which row, and so which list entry, was
            // tapped.
            iv_check.setTag(position);
            if (entity.isCheck) {
                iv_check.setImageResource(R.mipmap.gwc_xz);
            } else {
                iv_check.setImageResource(R.mipmap.gwc_wxz);
            }
        } else {
            ImageView iv_check = ViewHolder.get(convertView, R.id.iv_check);
            iv_check.setVisibility(View.GONE);
        }

        // Drops the last three characters, so a money value of "100.00" shows as "100"; a string
        // shorter than three characters makes substring throw.
        tv_price_1.setText(entity.money.substring(0,entity.money
                .length()-3));
        tv_price_2.setText(entity.deduction.substring(0,entity.deduction
                .length()-3));

        // Type "2" and unknown types clear tv_type.
        if ("0".equals(entity.type)) {
            tv_type.setText("购物满");
        } else if ("1".equals(entity.type)) {
            tv_type.setText("租赁满");
        } else if ("3".equals(entity.type)){
            tv_type.setText(entity.product_name + "类商品满");
        } else if ("4".equals(entity.type)){
            tv_type.setText(entity.product_type + "类商品满");
        } else {
            tv_type.setText("");
        }

        // Keeps only the first ten characters of each time string; a shorter string makes
        // substring throw.
        tv_start.setText(entity.startTime.substring(0, 10));
        tv_end.setText(entity.expireTime.substring(0, 10));
        // A custom image replaces the drawn card, so the type block and divider are hidden; the
        // else branch shows them again because a recycled row may have hidden them.
        if(!TextUtils.isEmpty(entity.image)){
            try {
                GlideUtil.displayCouponNormalImage(context,entity.image,couponBg);
                typeLayout.setVisibility(View.GONE);
                lineIv.setVisibility(View.GONE);
            }catch (Exception e){
                GlideUtil.displayCouponNormalImage(context,R.mipmap.coupon_bg,couponBg);
            }
        }else{
            GlideUtil.displayCouponNormalImage(context,R.mipmap.coupon_bg,couponBg);
            typeLayout.setVisibility(View.VISIBLE);
            lineIv.setVisibility(View.VISIBLE);
        }

        if (isCanList) {
            // A new listener on each bind captures this row's position, replacing the one left on
            // a recycled view.
            tv_get.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getClickListener.onGetClick(position);
                }
            });
        }
        return convertView;
    }

    /**
     * Callback for tv_get clicks in claimable mode, given the tapped row's position in the
     * adapter's list.
     */
    public interface getClickListener {
        void onGetClick(int position);
    }
}
