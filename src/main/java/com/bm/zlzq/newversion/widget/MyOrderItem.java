/*
 * One product row in an order list. It shows the image, name, spec and count, and either a
 * purchase price or a lease term with rent and deposit, depending on entity.type. setData also
 * stores the caller's listener and makes the whole row clickable, handing back the same entity the
 * row was filled with.
 */
package com.bm.zlzq.newversion.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bm.zlzq.R;
import com.bm.zlzq.newversion.bean.myorder.ContentBean;
import com.bm.zlzq.newversion.util.StringUtils;
import com.hyphenate.easeui.glideutil.GlideUtil;

/**
 * <我的订单商品列表条目>
 *
 */
public class MyOrderItem extends RelativeLayout {

    private ImageView mImageView;
    /**
     * 名称
     */
    private TextView mTitleNameTv;

    /**
     * 规格
     */
    private TextView mSpecsTv;

    /**
     * 租赁工期
     */
    private TextView mLeaseTv;

    /**
     * 价格
     */
    private TextView mPriceTv;

    /**
     * 数量
     */
    private TextView mNumTv;
    /*---------------------------------------数据区--------------------------------------------*/
    private OnClickListener mOnClickListener;

    /*---------------------------------------构造区--------------------------------------------*/

    public MyOrderItem(Context context) {
        super(context);
        init();
    }

    public MyOrderItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyOrderItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    /*---------------------------------------控制区--------------------------------------------*/

    public void init() {
        // Inflated without a parent and then attached by addView, so the inflated tree becomes
        // this RelativeLayout's only child.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.my_order_goods, null);
        mImageView = (ImageView) view.findViewById(R.id.my_order_details_image);
        mTitleNameTv = (TextView) view.findViewById(R.id.my_order_details_name);
        mSpecsTv = (TextView) view.findViewById(R.id.my_order_details_specifications);
        mLeaseTv = (TextView) view.findViewById(R.id.my_order_details_lease);
        mPriceTv = (TextView) view.findViewById(R.id.my_order_details_price);
        mNumTv = (TextView) view.findViewById(R.id.my_order_details_num);
        addView(view);
    }


    /**
     * Called with the entity last passed to setData when the row is tapped.
     */
    public interface OnClickListener {
        public void click(ContentBean entity);
    }

    /**
     * 设置数据
     */
    public void setData(final ContentBean entity, OnClickListener listener) {
        GlideUtil.displayNormalImage(getContext(), entity.productPath, mImageView);
        mTitleNameTv.setText(entity.productName);
        mSpecsTv.setText(entity.specs);
        mNumTv.setText(StringUtils.insertFront(entity.count, "X "));
        // Only the string "0" takes the purchase branch; any other value takes the lease branch.
        // entity.type must not be null, since equals is called on it.
        if (entity.type.equals("0")) {
            //购买
            mLeaseTv.setVisibility(GONE);
            mPriceTv.setText(StringUtils.insertFront(entity.price, "\u00A5"));
        } else {
            // Visibility is set in both branches, so a row filled earlier with a purchase entity
            // shows the lease line again.
            mLeaseTv.setVisibility(VISIBLE);
            mLeaseTv.setText(StringUtils.insertFrontAndBack(entity.lease, "租期：", "个月"));
            // entity.price is first wrapped with the rent label and the deposit label; that whole
            // string is then passed as the second argument of insertFront, together with
            // entity.foregift.
            mPriceTv.setText(StringUtils.insertFront(entity.foregift, StringUtils.insertBack(StringUtils.insertFront(entity.price, "租金：\u00A5"), "  押金：\u00A5")));
        }
        mOnClickListener = listener;

        // Each setData call replaces the row's click listener, so a tap always uses the latest
        // entity and listener.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No null check, so setData must be given a non-null listener before the row is
                // tapped.
                mOnClickListener.click(entity);
            }
        });

    }
}
