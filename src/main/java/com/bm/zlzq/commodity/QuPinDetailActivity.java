/*
 * Shows one product and lets the user collect it or add a chosen spec to the cart. getAttribute
 * reads id and access from the intent, and onLoad requests productInfo. The reply (tag 0) fills
 * the name, banner, spec radio buttons, price and collect label. Each spec button's id is its list
 * index plus one, so the checked id maps straight back into mSpecs. Replies to uncollect, collect
 * and add-to-cart arrive as tags 1, 2 and 3 and only update the label or show a toast.
 */
package com.bm.zlzq.commodity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.zlzq.Http.APIResponse;
import com.bm.zlzq.Http.WebServiceAPI;
import com.bm.zlzq.R;
import com.bm.zlzq.bean.GuigeBean;
import com.bm.zlzq.bean.ProductListBean;
import com.bm.zlzq.constant.UserInfoConstant;
import com.bm.zlzq.newversion.util.StringUtils;
import com.bm.zlzq.newversion.widget.banner.Banner;
import com.bm.zlzq.used.used.base.BaseActivity2;
import com.bm.zlzq.used.used.widget.GlideImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情：图片、价格；按进入方式租用（access 1）或购买（0），选规格后加入购物车；收藏
 */
public class QuPinDetailActivity extends BaseActivity2 {

    private int access;
    private String id;
    private ProductListBean mProduct;
    private List<GuigeBean> mSpecs = new ArrayList<>();
    /**
     * Null means no spec is picked. The price then falls back to the product's own values, and
     * add-to-cart is refused.
     */
    private GuigeBean mSpec;// 选中的规格
    private RadioGroup mSpecGroup;
    private TextView mPriceTv, mCollectTv;

    /**
     * Pass access 1 to rent or 0 to buy. The same value is later sent with add-to-cart.
     */
    public static void launch(Context context, int access, String id) {
        Intent intent = new Intent(context, QuPinDetailActivity.class);
        intent.putExtra("access", access);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    protected void beforeSetContentView() {
    }

    @Override
    protected int setLayoutResouceId() {
        return R.layout.ac_qupin_details;
    }

    @Override
    protected void setWithSavedInstanceState(Bundle savedInstanceState) {
    }

    @Override
    protected void setContextS() {
    }

    @Override
    protected boolean needLoadingView() {
        return true;
    }

    @Override
    protected void initAllViews() {
        mSpecGroup = findByID(R.id.detail_specs);
        mPriceTv = findByID(R.id.detail_price);
        mCollectTv = findByID(R.id.detail_collect);
    }

    @Override
    protected void initViewsListener() {
        mCollectTv.setOnClickListener(this);
        findByID(R.id.detail_add_car).setOnClickListener(this);
        mSpecGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Button ids start at 1, so checkedId 3 selects mSpecs.get(2). The -1 that
                // RadioGroup reports when nothing is checked gives null.
                mSpec = checkedId > 0 ? mSpecs.get(checkedId - 1) : null;
                // showPrice reads mProduct; spec buttons exist only after tag 0 has set it.
                showPrice();
            }
        });
    }

    @Override
    protected void getAttribute(Intent intent) {
        // 浏览记录传 flag，其他页面传 access
        access = intent.getIntExtra("access", intent.getIntExtra("flag", 1));
        id = intent.getStringExtra("id");
        initTitle(access == 1 ? "租用" : "购买");
    }

    @Override
    public void onLoad() {
        WebServiceAPI.getInstance().productInfo(id, this, this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.detail_collect:
                // Does nothing until the product has loaded. The current collect value decides
                // whether to delete or add.
                if (mProduct != null && UserInfoConstant.isCurrentLogin(this)) {
                    if ("1".equals(mProduct.collect)) {
                        WebServiceAPI.getInstance().delCollection(id, this, this);
                    } else {
                        WebServiceAPI.getInstance().addCollection(id, this, this);
                    }
                }
                break;
            case R.id.detail_add_car:
                if (mSpec == null) {
                    Toast.makeText(this, "请选择规格", Toast.LENGTH_SHORT).show();
                } else if (UserInfoConstant.isCurrentLogin(this)) {
                    // Sends access along with the spec id, so the cart entry is either a rental or
                    // a purchase.
                    WebServiceAPI.getInstance().addShopcar(id, mSpec.id, access, this, this);
                }
                break;
        }
    }

    @Override
    public void OnSuccessData(APIResponse response, Integer tag) {
        super.OnSuccessData(response, tag);
        switch (tag) {
            case 0:// 商品详情：data.product，图片 data.images，规格 data.list
                // Must be set before showPrice and showCollect below, because both read mProduct.
                mProduct = response.data.product;
                ((TextView) findByID(R.id.detail_name)).setText(mProduct.name);
                List<String> images = new ArrayList<>();
                // Each image path goes through StringUtils.getPhotoUrl before it reaches the
                // banner.
                for (Object path : response.data.images) {
                    images.add(StringUtils.getPhotoUrl((String) path));
                }
                ((Banner) findByID(R.id.detail_banner)).setImages(images).setImageLoader(new GlideImageLoader()).start();
                // The specs and their buttons are rebuilt on every load, so a reload leaves no
                // stale entries. Index i gets id i + 1, matching the listener's checkedId - 1.
                mSpecs.clear();
                mSpecs.addAll(response.data.list);
                mSpecGroup.removeAllViews();
                for (int i = 0; i < mSpecs.size(); i++) {
                    RadioButton rb = new RadioButton(this);
                    rb.setId(i + 1);
                    rb.setText(mSpecs.get(i).name);
                    mSpecGroup.addView(rb);
                }
                showPrice();
                showCollect();
                break;
            case 1:// 取消收藏
            case 2:// 收藏
                // Updates the state locally without refetching: tag 2 marks the product collected
                // ("1") and tag 1 marks it not collected ("0").
                mProduct.collect = tag == 2 ? "1" : "0";
                showCollect();
                break;
            case 3:
                Toast.makeText(this, "已加入购物车", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * 租用显示月租和押金，购买显示售价；未选规格时为商品的价格
     */
    private void showPrice() {
        if (access == 1) {
            // With a spec whose price_one is 99 and quality is 500, this shows "¥99/月  押金¥500".
            // With no spec it shows the product's oldPrice per month.
            mPriceTv.setText(mSpec == null ? "¥" + mProduct.oldPrice + "/月" : "¥" + mSpec.price_one + "/月  押金¥" + mSpec.quality);
        } else {
            // Buying falls back to the product's Price, while renting falls back to oldPrice.
            mPriceTv.setText("¥" + (mSpec == null ? mProduct.Price : mSpec.price_one));
        }
    }

    private void showCollect() {
        // Only "1" counts as collected; null or any other value shows the plain label.
        mCollectTv.setText("1".equals(mProduct.collect) ? "已收藏" : "收藏");
    }
}
