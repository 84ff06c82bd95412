/*
 * Lists the user's addresses, with row buttons to set the default, edit and delete, plus an add
 * button. Each row button holds its row index as its tag and shares the screen's onClick. The list
 * reply (tag 10) refills the shared list and rebuilds each display address, while any other
 * successful reply reloads the list. Add and edit open AddAddressActivity with REQUEST_EDIT and
 * reload on RESULT_OK. With flag 1, tapping a row returns that address instead.
 */
package com.bm.zlzq.my.address;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.zlzq.Http.APIResponse;
import com.bm.zlzq.Http.WebServiceAPI;
import com.bm.zlzq.R;
import com.bm.zlzq.bean.AddressBean;
import com.bm.zlzq.used.used.base.BaseActivity2;
import com.bm.zlzq.utils.AddressUtil;
import com.bm.zlzq.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 收货地址：列表、设为默认、编辑、删除、新增；flag 为 1 时点选一条地址返回（"address"）
 */
public class MyAddressActivity extends BaseActivity2 implements AdapterView.OnItemClickListener {

    /**
     * Both add and edit use this request code, so one branch in onActivityResult handles both.
     */
    private static final int REQUEST_EDIT = 4103;
    /**
     * The adapter shares this list, and it is only changed with clear and addAll.
     */
    private List<AddressBean> mList = new ArrayList<>();
    private AddressAdapter mAdapter = new AddressAdapter();
    /**
     * Only 1 turns on pick mode; any other value, including the default 0 when the extra is
     * missing, makes row taps do nothing.
     */
    private int mFlag;

    @Override
    protected void beforeSetContentView() {
    }

    @Override
    protected int setLayoutResouceId() {
        return R.layout.activity_my_address;
    }

    @Override
    protected void setWithSavedInstanceState(Bundle savedInstanceState) {
    }

    @Override
    protected void setContextS() {
    }

    @Override
    protected boolean needLoadingView() {
        return false;
    }

    @Override
    protected void initAllViews() {
        initTitle("收货地址");
        ListView listView = findByID(R.id.my_address_list);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void initViewsListener() {
        findByID(R.id.my_address_add).setOnClickListener(this);
    }

    @Override
    protected void getAttribute(Intent intent) {
        mFlag = intent.getIntExtra("flag", 0);
    }

    @Override
    public void loadFromServer() {
        WebServiceAPI.getInstance().address(this, this, true);
    }

    @Override
    public void onLoad() {
        // onLoad simply repeats the list request.
        loadFromServer();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only row buttons carry a tag, so other views get -1, and only cases that ignore the
        // position can match them.
        int position = v.getTag() == null ? -1 : (Integer) v.getTag();
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.my_address_add:
                startActivityForResult(new Intent(this, AddAddressActivity.class), REQUEST_EDIT);
                break;
            case R.id.address_item_default:
                // Setting the default and deleting both end in OnSuccessData with a tag other than
                // 10, which reloads the list so the new state shows.
                WebServiceAPI.getInstance().defaultAddress(mList.get(position).id, this, this);
                break;
            case R.id.address_item_edit:
                startActivityForResult(new Intent(this, AddAddressActivity.class).putExtra("address", mList.get(position)), REQUEST_EDIT);
                break;
            case R.id.address_item_delete:
                WebServiceAPI.getInstance().delAddress(mList.get(position).id, this, this);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //选择地址
        if (mFlag == 1) {
            // The bean returned is the list's own, including the addressAll built at load time.
            setResult(RESULT_OK, new Intent().putExtra("address", mList.get(position)));
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled editor returns without RESULT_OK and triggers no reload.
        if (requestCode == REQUEST_EDIT && resultCode == RESULT_OK) {
            loadFromServer();
        }
    }

    @Override
    public void OnSuccessData(APIResponse response, Integer tag) {
        super.OnSuccessData(response, tag);
        // Tag 10 is the list reply; every other successful reply is treated as a change and
        // reloads the list.
        if (tag == 10) {
            mList.clear();
            if (response.data.list != null) {
                mList.addAll(response.data.list);
            }
            for (AddressBean bean : mList) {
                // addressAll is rebuilt on the device from the area name for the three ids plus
                // the street, replacing whatever the server sent.
                bean.addressAll = AddressUtil.getInstance(this).getCityNameById(bean.provincesId, bean.citysId, bean.areasId, false) + bean.street;
            }
            mAdapter.notifyDataSetChanged();
            // The empty placeholder shows only when the refreshed list has no entries.
            findByID(R.id.my_address_empty).setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
        } else {
            loadFromServer();
        }
    }

    private class AddressAdapter extends BaseAdapter {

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
                convertView = View.inflate(MyAddressActivity.this, R.layout.item_my_address, null);
            }
            AddressBean bean = mList.get(position);
            ((TextView) ViewHolder.get(convertView, R.id.address_item_name)).setText(bean.consignee + "  " + bean.mobile);
            ((TextView) ViewHolder.get(convertView, R.id.address_item_address)).setText(bean.addressAll);
            TextView defaultTv = ViewHolder.get(convertView, R.id.address_item_default);
            // The default row's button reads "默认地址" and the others read "设为默认"; it stays clickable
            // in both cases.
            defaultTv.setText("1".equals(bean.status) ? "默认地址" : "设为默认");
            for (int id : new int[]{R.id.address_item_default, R.id.address_item_edit, R.id.address_item_delete}) {
                View v = ViewHolder.get(convertView, id);
                // The tag is reset on every bind because recycled rows move to new positions, and
                // the activity reads it back in onClick.
                v.setTag(position);
                v.setOnClickListener(MyAddressActivity.this);
            }
            return convertView;
        }
    }
}
