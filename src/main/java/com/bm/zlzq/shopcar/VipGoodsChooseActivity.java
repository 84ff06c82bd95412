/*
 * Lets the user pick a set number of VIP goods from a list passed in the launching Intent, then
 * sends the split result on to ConfirmOrderActivity. initData copies the incoming lists and saves
 * each VIP item's two prices. The grid adapter toggles picks into listgoods_vip_select, and
 * vip_select keeps the running count, capped by the count in the ShopCarVipBean. Confirming
 * requires that count to be reached. It then restores the saved prices, sets the picked items'
 * prices to zero and moves the unpicked VIP items into the zu list before starting the next
 * screen.
 */
package com.bm.zlzq.shopcar;

import android.widget.Toast;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.zlzq.BaseActivity;
import com.bm.zlzq.R;
import com.bm.zlzq.bean.ShopCarBean;
import com.bm.zlzq.bean.ShopCarVipBean;
import com.hyphenate.easeui.glideutil.GlideUtil;
import com.bm.zlzq.utils.AndTools;
import com.bm.zlzq.utils.NewToast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * des:会员商品选择界面
 */
public class VipGoodsChooseActivity extends BaseActivity{


    /**
     * Its count string is parsed as the pick limit each time a limit is checked, and the bean is
     * passed on unchanged to the next screen.
     */
    private ShopCarVipBean  mShopCarVipBean;//限定数量需要
    private List<ShopCarBean> listgoods_vip;
    /**
     * Items picked in the grid, in click order; only these reach the next screen as list_vip, with
     * zero prices.
     */
    private List<ShopCarBean> listgoods_vip_select = new ArrayList<ShopCarBean>();
    private List<ShopCarBean> listgoods_zu_select = new ArrayList<ShopCarBean>();
    private List<ShopCarBean> listgoods_mai_select = new ArrayList<ShopCarBean>();
    /**
     * Scratch list rebuilt on each confirm: every VIP item minus the picked ones.
     */
    private List<ShopCarBean> listgoods_vip_remain = new ArrayList<ShopCarBean>();
    /**
     * Parallel to listgoods_vip by index: element i holds item i's original {priceOne, priceTwo}.
     * It lets confirm undo the zeroing from an earlier tap.
     */
    private List<String[]> listgoods_vip_price = new ArrayList<String[]>();

    private GridView grid;
    private TextView tv_next;
    private TextView tv_count;
    private GridViewAdapter mAdapter;
    /**
     * Always equals listgoods_vip_select.size(), because both change together in the item click
     * handler.
     */
    private int vip_select = 0;
    private String isNew;
    private String newDiscount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_goods_choose);
        initTitle("会员选择");
        initData();
        initview();
        addClickListener();
    }

    private void initData() {
        listgoods_vip = (List<ShopCarBean>) getIntent().getSerializableExtra("list_vip");
        // Start with every VIP item unpicked.
        listgoods_vip_remain.addAll(listgoods_vip);
        for (ShopCarBean bean : listgoods_vip) {
            // Copies the two price strings before any are overwritten with "0.00" on confirm.
            listgoods_vip_price.add(new String[]{bean.priceOne, bean.priceTwo});
        }
        listgoods_zu_select.addAll((List<ShopCarBean>) getIntent().getSerializableExtra("list_zu"));
        listgoods_mai_select.addAll((List<ShopCarBean>) getIntent().getSerializableExtra("list_mai"));
        mShopCarVipBean = (ShopCarVipBean) getIntent().getSerializableExtra("shop_car_vip_bean");
        isNew = getIntent().getStringExtra("isnew");
        newDiscount = getIntent().getStringExtra("newDiscount");
    }

    private void initview() {
        grid = (GridView) findViewById(R.id.grid);
        tv_next = (TextView) findViewById(R.id.tv_next);
        tv_count = (TextView) findViewById(R.id.tv_count);
        // The count is a String here and is parsed with Integer.parseInt wherever it serves as a
        // limit.
        tv_count.setText(mShopCarVipBean.count);

        // With an empty list the grid gets no adapter and no layout changes, so nothing can be
        // picked.
        if(listgoods_vip==null||listgoods_vip.size()==0)
            return;
        setGridViewParam();
        mAdapter = new GridViewAdapter();
        grid.setAdapter(mAdapter);
    }

    private void addClickListener() {
        tv_next.setOnClickListener(this);
    }

    /**
     * gridview控制后，单行排列，需要根据gridview中item的个数，计算gridview宽度，重设gridview参数
     */
    private void setGridViewParam() {
        int goodsSize = listgoods_vip.size();
        int itemWidth = 100;
        // Each column takes 100dp plus 5dp spacing. For 4 goods the grid is 420dp wide with 4
        // columns of 100dp, which places them all in a single row.
        int gridviewWidth = AndTools.dp2px(this, goodsSize * 105);
        int item_width = AndTools.dp2px(this, itemWidth);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                gridviewWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        grid.setLayoutParams(params);
        grid.setColumnWidth(item_width);
        grid.setHorizontalSpacing(AndTools.dp2px(this, 5.0F));
        // NO_STRETCH keeps columns at 100dp, so the computed total width matches the columns.
        grid.setStretchMode(GridView.NO_STRETCH);
        grid.setNumColumns(goodsSize);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_next://确认选择
                // Picks are capped at count in the adapter, so passing this check means exactly
                // count items are picked. For example, with count "2" and one item picked, the
                // toast shows and nothing happens.
                if (this.vip_select < Integer.parseInt(mShopCarVipBean.count)) {
                    NewToast.show(this, "请选择会员商品", Toast.LENGTH_LONG);
                    return;
                }
                //组装商品参数,重置此参数
                listgoods_zu_select.clear();
                // Reloaded from the Intent so a second confirm does not append the unpicked VIP
                // items again.
                listgoods_zu_select.addAll((List<ShopCarBean>) getIntent().getSerializableExtra("list_zu"));
                listgoods_vip_remain.clear();
                listgoods_vip_remain.addAll(listgoods_vip);
                // removeAll matches by ShopCarBean.equals, so which items drop out depends on how
                // that class defines equality.
                listgoods_vip_remain.removeAll(listgoods_vip_select);
                // Unpicked VIP goods travel on in the zu list at their normal prices.
                listgoods_zu_select.addAll(listgoods_vip_remain);

                // Restores every VIP item from the saved prices first. An item picked on an
                // earlier confirm and later unpicked then gets its real price back instead of
                // keeping "0.00".
                for (int i = 0; i < listgoods_vip.size(); i++) {
                    listgoods_vip.get(i).priceOne = listgoods_vip_price.get(i)[0];
                    listgoods_vip.get(i).priceTwo = listgoods_vip_price.get(i)[1];
                }

                //价格都设为0
                for (int i = 0; i < listgoods_vip_select.size(); i++) {
                    // These are the same objects held in listgoods_vip, so zeroing them also
                    // changes the grid's data until the next restore.
                    listgoods_vip_select.get(i).priceOne = "0.00";
                    listgoods_vip_select.get(i).priceTwo = "0.00";
                }

                Intent next_intent = new Intent(VipGoodsChooseActivity.this, ConfirmOrderActivity.class);
                next_intent.putExtra("flag", 0);
                next_intent.putExtra("shop_car_vip_bean", mShopCarVipBean);
                next_intent.putExtra("isnew",isNew);
                next_intent.putExtra("newDiscount",newDiscount);
                // The lists are passed as Serializable, so the next screen receives copies.
                next_intent.putExtra("list_vip",(Serializable) listgoods_vip_select);
                next_intent.putExtra("list_zu",(Serializable) listgoods_zu_select);
                next_intent.putExtra("list_mai", (Serializable) listgoods_mai_select);
                startActivity(next_intent);
                break;
        }
    }

    /**
     * vip选择商品适配器
     */
    class GridViewAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return listgoods_vip.size();
        }

        @Override
        public ShopCarBean getItem(int position) {
            return listgoods_vip.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {

            // Inflates a fresh view on every call and ignores convertView. Each call therefore
            // starts with the check mark's tag set to false.
            View view = LayoutInflater.from(VipGoodsChooseActivity.this).inflate(R.layout.item_vip_goods_choose_grid, null);

            LinearLayout ll_root = (LinearLayout) view.findViewById(R.id.ll_root);
            ImageView iv_pic = (ImageView) view.findViewById(R.id.iv_pic);
            final ImageView iv_check = (ImageView) view.findViewById(R.id.iv_check);
            iv_check.setTag(false);

            GlideUtil.displayNormalImage(VipGoodsChooseActivity.this, listgoods_vip.get(position).path, iv_pic);

            ll_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag on iv_check stores whether this cell is picked, and the mark is
                    // shown or hidden to match.
                    if ((boolean) iv_check.getTag()) {
                        iv_check.setVisibility(View.INVISIBLE);
                        iv_check.setTag(false);
                        vip_select--;
                        listgoods_vip_select.remove(getItem(position));
                    } else if (vip_select < Integer.parseInt(mShopCarVipBean.count)) {
                        iv_check.setVisibility(View.VISIBLE);
                        iv_check.setTag(true);
                        vip_select++;
                        listgoods_vip_select.add(getItem(position));
                    } else {
                        NewToast.show(VipGoodsChooseActivity.this, "超过最大数量", Toast.LENGTH_LONG);
                        return;
                    }
                }
            });

            return view;
        }

    }
}
