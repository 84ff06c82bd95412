/*
 * Shows the user's favourite goods, each row with a delete button. loadFromServer requests the
 * list: a tag 0 reply replaces the shared list, any other successful reply, such as a delete,
 * reloads it, and onEmpty clears the rows before the base class shows its empty state.
 * needLoadingView returns true, so the base class manages a loading view around these requests.
 */
package com.bm.zlzq.my.collection;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.zlzq.Http.APIResponse;
import com.bm.zlzq.Http.WebServiceAPI;
import com.bm.zlzq.R;
import com.bm.zlzq.newversion.bean.GoodsListBean;
import com.bm.zlzq.newversion.util.StringUtils;
import com.bm.zlzq.used.used.base.BaseActivity2;
import com.bm.zlzq.utils.ViewHolder;
import com.hyphenate.easeui.glideutil.GlideUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏：收藏的商品，可取消收藏
 */
public class MyCollectionActivity extends BaseActivity2 {

    private List<GoodsListBean> mList = new ArrayList<>();
    private CollectionAdapter mAdapter = new CollectionAdapter();

    @Override
    protected void beforeSetContentView() {
    }

    @Override
    protected int setLayoutResouceId() {
        return R.layout.activity_my_collection;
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
        initTitle("我的收藏");
        ((ListView) findByID(R.id.my_collection_list)).setAdapter(mAdapter);
    }

    @Override
    protected void initViewsListener() {
    }

    @Override
    protected void getAttribute(Intent intent) {
    }

    @Override
    public void onLoad() {
        loadFromServer();
    }

    @Override
    public void loadFromServer() {
        WebServiceAPI.getInstance().collectionList(1, this, this, this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.collection_delete) {
            // The row index comes from the tag set in getView.
            GoodsListBean bean = mList.get((Integer) v.getTag());
            WebServiceAPI.getInstance().delCollection(bean.getId(), this, this);
        }
    }

    @Override
    public void OnSuccessData(APIResponse response, Integer tag) {
        super.OnSuccessData(response, tag);
        if (tag == 0) {
            mList.clear();
            // No null check is made here, so a tag 0 reply must carry a list.
            mList.addAll(response.data.list);
            mAdapter.notifyDataSetChanged();
        } else {
            loadFromServer();
        }
    }

    @Override
    public void onEmpty() {
        // Clearing first keeps stale rows from showing once the base class switches to the empty
        // state.
        mList.clear();
        mAdapter.notifyDataSetChanged();
        super.onEmpty();
    }

    private class CollectionAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(MyCollectionActivity.this, R.layout.item_my_collection, null);
            }
            // The image URL is built from the bean's path by StringUtils, and the price is shown
            // as received with a "¥" prefix.
            GoodsListBean bean = mList.get(position);
            GlideUtil.displayNormalImage(MyCollectionActivity.this, StringUtils.getPhotoUrl(bean.getPath()), ViewHolder.get(convertView, R.id.collection_pic));
            ((TextView) ViewHolder.get(convertView, R.id.collection_name)).setText(bean.getName());
            ((TextView) ViewHolder.get(convertView, R.id.collection_price)).setText("¥" + bean.getPrice());
            View delete = ViewHolder.get(convertView, R.id.collection_delete);
            // The tag is reset on every bind because recycled rows change position.
            delete.setTag(position);
            delete.setOnClickListener(MyCollectionActivity.this);
            return convertView;
        }
    }
}
