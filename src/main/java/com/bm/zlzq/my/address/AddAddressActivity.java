/*
 * Edits one AddressBean. getAttribute fills the form from an "address" extra or starts a blank
 * bean. Tapping the area runs three WheelDialog pickers, province then city then district, and the
 * last one writes all three ids at once. Save copies the fields into the bean, validates them in
 * order and sends them. On success the bean takes the server id and is returned under "address"
 * with RESULT_OK. The bean is the one state all these steps share, so picked ids persist until
 * save.
 */
package com.bm.zlzq.my.address;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.zlzq.Http.APIResponse;
import com.bm.zlzq.Http.WebServiceAPI;
import com.bm.zlzq.R;
import com.bm.zlzq.bean.AddressBean;
import com.bm.zlzq.home.location.LocationUtil;
import com.bm.zlzq.home.location.ProvinceEntity;
import com.bm.zlzq.used.used.base.BaseActivity2;
import com.bm.zlzq.utils.AddressUtil;
import com.bm.zlzq.view.WheelDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 新增或编辑（"address"）收货地址；地区用 WheelDialog 依次选省、市、区。保存后返回 "address"
 */
public class AddAddressActivity extends BaseActivity2 {

    private EditText mConsigneeEt, mMobileEt, mStreetEt;
    private TextView mAreaTv;
    private CheckBox mDefaultCb;
    /**
     * This is never null after getAttribute, since it holds either the incoming address or a new
     * one; a new bean sends whatever id AddressBean starts with.
     */
    private AddressBean mBean;

    @Override
    protected void beforeSetContentView() {
    }

    @Override
    protected int setLayoutResouceId() {
        return R.layout.activity_add_address;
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
        mConsigneeEt = findByID(R.id.add_address_consignee);
        mMobileEt = findByID(R.id.add_address_mobile);
        mAreaTv = findByID(R.id.add_address_area);
        mStreetEt = findByID(R.id.add_address_street);
        mDefaultCb = findByID(R.id.add_address_default);
    }

    @Override
    protected void initViewsListener() {
        mAreaTv.setOnClickListener(this);
        findByID(R.id.add_address_save).setOnClickListener(this);
    }

    @Override
    protected void getAttribute(Intent intent) {
        // This uses the fields found in initAllViews, so the base class must call that before
        // getAttribute.
        mBean = (AddressBean) intent.getSerializableExtra("address");
        initTitle(mBean == null ? "新增地址" : "编辑地址");
        if (mBean == null) {
            mBean = new AddressBean();
            return;
        }
        mConsigneeEt.setText(mBean.consignee);
        mMobileEt.setText(mBean.mobile);
        // The area label is rebuilt from the three stored ids rather than read from the bean's
        // text.
        mAreaTv.setText(AddressUtil.getInstance(this).getCityNameById(mBean.provincesId, mBean.citysId, mBean.areasId, false));
        mStreetEt.setText(mBean.street);
        // Status "1" marks the default address, and any other value leaves the box unchecked.
        mDefaultCb.setChecked("1".equals(mBean.status));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.add_address_area:
                chooseProvince();
                break;
            case R.id.add_address_save:
                // Values are copied into the bean before validation, so a failed check still
                // leaves the typed text on it.
                mBean.consignee = mConsigneeEt.getText().toString().trim();
                mBean.mobile = mMobileEt.getText().toString().trim();
                mBean.street = mStreetEt.getText().toString().trim();
                mBean.status = mDefaultCb.isChecked() ? "1" : "0";
                // Checks stop at the first failure: name, then a mobile of exactly 11 digits
                // starting with 1 (so "13800000000" passes and "+8613800000000" fails), then
                // areasId, then street. Checking only areasId is enough because chooseArea sets
                // all three ids together.
                if (TextUtils.isEmpty(mBean.consignee)) {
                    Toast.makeText(this, "请输入收货人姓名", Toast.LENGTH_SHORT).show();
                } else if (!mBean.mobile.matches("^1\\d{10}$")) {
                    Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(mBean.areasId)) {
                    Toast.makeText(this, "请选择所在地区", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(mBean.street)) {
                    Toast.makeText(this, "请输入详细地址", Toast.LENGTH_SHORT).show();
                } else {
                    // The full address joins the area label as shown and the street; for example,
                    // label "XY" with street "Z" gives "XYZ".
                    mBean.addressAll = mAreaTv.getText().toString() + mBean.street;
                    // The activity serves as both context and callback, and the reply arrives in
                    // OnSuccessData.
                    WebServiceAPI.getInstance().saveAddress(mBean.id, mBean.consignee, mBean.mobile, mBean.provincesId, mBean.citysId, mBean.areasId, mBean.street, mBean.addressAll, mBean.status, this, this);
                }
                break;
        }
    }

    //选省
    private void chooseProvince() {
        // The picker reports a name, not an index, so each choice is mapped back to its entry by
        // matching names.
        final List<ProvinceEntity.City> provinces = LocationUtil.getInstance(this).getListProvince();
        List<String> names = new ArrayList<>();
        for (ProvinceEntity.City p : provinces) names.add(p.name);
        WheelDialog.getInstance().ChossDateOrNumDlg(this, "省份", null, names, new WheelDialog.GetCityIdListener() {
            @Override
            public void GetCityId(String pro, String city, String town) {
                for (ProvinceEntity.City p : provinces) {
                    // Matching is by name, so province names must be unique or one choice would
                    // open several city pickers.
                    if (p.name.equals(pro)) chooseCity(p);
                }
            }
        });
    }

    //选市
    private void chooseCity(final ProvinceEntity.City province) {
        List<String> names = new ArrayList<>();
        for (ProvinceEntity.AreaList c : province.cityList) names.add(c.name);
        WheelDialog.getInstance().ChossDateOrNumDlg(this, "城市", null, names, new WheelDialog.GetCityIdListener() {
            @Override
            public void GetCityId(String pro, String city, String town) {
                for (ProvinceEntity.AreaList c : province.cityList) {
                    // Each picker reports its single choice in the first callback argument, which
                    // is why pro is compared even at the city and district steps.
                    if (c.name.equals(pro)) chooseArea(province, c);
                }
            }
        });
    }

    //选区，选定后写入地区
    private void chooseArea(final ProvinceEntity.City province, final ProvinceEntity.AreaList city) {
        List<String> names = new ArrayList<>();
        for (ProvinceEntity.Area a : city.areaList) names.add(a.name);
        WheelDialog.getInstance().ChossDateOrNumDlg(this, "区县", null, names, new WheelDialog.GetCityIdListener() {
            @Override
            public void GetCityId(String pro, String c, String town) {
                for (ProvinceEntity.Area a : city.areaList) {
                    // Ids and label change only once a district is picked, so leaving an earlier
                    // picker keeps the previous area.
                    if (a.name.equals(pro)) {
                        mBean.provincesId = province.id;
                        mBean.citysId = city.id;
                        mBean.areasId = a.id;
                        mAreaTv.setText(province.name + city.name + a.name);
                    }
                }
            }
        });
    }

    @Override
    public void OnSuccessData(APIResponse response, Integer tag) {
        super.OnSuccessData(response, tag);
        // Storing the server id lets the returned bean identify the saved record, including a
        // newly created one.
        mBean.id = response.data.id;
        // In the returned bean, address mirrors street.
        mBean.address = mBean.street;
        setResult(RESULT_OK, new Intent().putExtra("address", mBean));
        finish();
    }
}
