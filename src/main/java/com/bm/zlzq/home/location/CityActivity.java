/*
 * Lets the user pick a city in one of three ways: from a province list sorted by pinyin initial,
 * from a hot-city list, or from a device location fix. The choice is returned as the "city" result
 * extra and stored through UserInfoConstant. onCreate loads asset data through LocationUtil and
 * turns it into ProvinceModle rows in the static mList. It then wires two RecyclerViews
 * (provinces, and the cities of one province) plus a letter bar, and asks the permissions
 * dispatcher to start a single Baidu location fix. translate opens the second list for one
 * province, and the set...Back methods deliver a chosen city and finish.
 */
package com.bm.zlzq.home.location;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.bm.zlzq.BaseActivity;
import com.bm.zlzq.Http.APICallback;
import com.bm.zlzq.Http.APIResponse;
import com.bm.zlzq.Http.WebServiceAPI;
import com.bm.zlzq.R;
import com.bm.zlzq.constant.UserInfoConstant;
import com.bm.zlzq.home.city.MyLetterSortView;
import com.bm.zlzq.utils.LogManager;
import com.bm.zlzq.utils.ProgressUtils;
import com.github.promeg.pinyinhelper.Pinyin;
import com.hyphenate.easeui.widget.sweetalert.SweetAlertDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class CityActivity extends BaseActivity implements APICallback.OnResposeListener {

    /**
     * Static, so one list object is shared by every CityActivity instance and given to
     * ProvinceAdapter. initData clears and refills it in place rather than replacing it, so any
     * holder of this reference sees the rebuilt rows.
     */
    public static List<ProvinceModle> mList = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private RecyclerView mCityRecyclerView;
    private Context mContext;
    private PinyinComparator mConparator;
    private MyLetterSortView mBar;
    private TextView mStickyTv;
    private TextView mBarText;
    private LinearLayoutManager mManager;
    /**
     * Replaced in getProvince by LocationUtil's cached list; the empty list here is only a
     * placeholder until then.
     */
    private List<ProvinceEntity.City> mFromJson = new ArrayList<>();//省市
    private List<HotCityEntity.Hot> mHotJson = new ArrayList<>();//热门城市
    private LocationClient mLocationClient = null;
    private BDLocationListener myListener = new MyLocationListener();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_city);
        mContext = this;

        initTitle("选择城市");

        // Order matters. getProvince must fill mFromJson before initData builds rows from it.
        // initData must fill mList before initView hands it to the adapter. initView must create
        // mLocationClient before the permission check can call initBDLocation, which uses it.
        getProvince();

        initData();  //初始化构造数据源

        initView();  //初始化View

        CityActivityPermissionsDispatcher.initBDLocationWithCheck(this);

    }

    //数据构造
    public void initData() {

        // Cleared first because mList is static and may still hold rows from an earlier instance;
        // without this, reopening the screen would duplicate every province.
        if (mList != null && mList.size() != 0)
            mList.clear();

        //获取拼音排序规则
        mConparator = new PinyinComparator();
        //构造数据源
        for (int i = 0; i < mFromJson.size(); i++) {
            ProvinceModle modle = new ProvinceModle();
            ProvinceEntity.City city = mFromJson.get(i);
            modle.cityName = city.name;
            //存入Pinyin
            modle.cityPinyin = transformPinYin(city.name);
            // Any name containing 重庆 gets a fixed spelling, so the row files under C whatever the
            // per-character conversion produced for its first character.
            if (modle.cityName.contains("重庆"))
                modle.cityPinyin = "CHONGQINGSHI";
            // Only this first letter drives the sort. An empty province name would make substring
            // throw, so names from city.json must be non-empty.
            modle.firstPinYin = modle.cityPinyin.substring(0, 1);
            // These entries are what translate later shows in the second list when this province
            // is opened.
            modle.areaLists.addAll(city.cityList);
            mList.add(modle);
        }

        //根据首字母排序
        Collections.sort(mList, mConparator);
    }

    //将汉字转换成拼音
    public String transformPinYin(String character) {
        // Converts one character at a time and joins the results with no separator, so a
        // two-character name becomes two syllables run together.
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < character.length(); i++) {
            char c = character.charAt(i);
            buffer.append(Pinyin.toPinyin(c));
        }
        return buffer.toString();
    }

    /**
     * All three response callbacks are empty. The setLocation request sent on a selection gets no
     * handling of its outcome, and the set...Back methods call finish right after sending it.
     */
    @Override
    public void OnFailureData(String errorMsg, Integer tag) {

    }

    @Override
    public void OnSuccessData(APIResponse response, Integer tag) {

    }

    @Override
    public void OnErrorData(String errorCode, Integer tag) {

    }

    /**
     * Runs the same permission check as onCreate. Because the listener stops the client after each
     * fix, every new fix needs a fresh start.
     */
    public void reLocation() {

        CityActivityPermissionsDispatcher.initBDLocationWithCheck(this);

    }

    /**
     * Reached only through CityActivityPermissionsDispatcher, once all four permissions are
     * granted. It shows a progress dialog that the listener closes on the fix, configures a
     * single-shot request, and starts the client created in initView.
     */
    @NeedsPermission({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void initBDLocation() {
        ProgressUtils.showProgressDialog("定位中，请稍后..", mContext);
        LocationClientOption option = new LocationClientOption();
        //可选，设置定位模式，默认高精度
//LocationMode.Hight_Accuracy：高精度；
//LocationMode. Battery_Saving：低功耗；
//LocationMode. Device_Sensors：仅使用设备；
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);

        //可选，设置返回经纬度坐标类型，默认gcj02
//gcj02：国测局坐标；
//bd09ll：百度经纬度坐标；
//bd09：百度墨卡托坐标；
//海外地区定位，无需设置坐标类型，统一返回wgs84类型坐标
        option.setCoorType("bd09ll");

        //可选，设置发起定位请求的间隔，int类型，单位ms
//如果设置为0，则代表单次定位，即仅定位一次，默认为0
//如果设置非0，需设置1000ms以上才有效
        option.setScanSpan(0);

        //可选，设置是否使用gps，默认false
//使用高精度和仅用设备两种定位模式的，参数必须设置为true
        option.setOpenGps(true);

        //可选，设置是否当GPS有效时按照1S/1次频率输出GPS结果，默认false
        option.setLocationNotify(true);

        //可选，定位SDK内部是一个service，并放到了独立进程。
//设置是否在stop的时候杀死这个进程，默认（建议）不杀死，即setIgnoreKillProcess(true)
        option.setIgnoreKillProcess(false);

        //可选，设置是否收集Crash信息，默认收集，即参数为false
        option.SetIgnoreCacheException(false);

        option.setEnableSimulateGps(false);

        //可选，设置是否需要位置描述，默认为false
        option.setIsNeedLocationDescribe(true);
        //可选，设置是否需要位置POI，默认为false
        option.setIsNeedLocationPoiList(true);
        //可选，设置是否需要地址信息，默认为不需要
        option.setIsNeedAddress(true);
        mLocationClient.setLocOption(option);
        mLocationClient.start();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding lets the dispatcher match its request code and then either start the fix or
        // route to the denied or never-ask handlers.
        CityActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * 在用户已拒绝授权时给用户提供额外的UI操作流程
     */
    @OnShowRationale({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void onShowRationaleBDLocation(PermissionRequest request) {
        // The dialog's buttons act on the request passed here: allow asks for the permissions
        // again, while refuse goes through cancel to onPermissionDeniedBDLocation.
        showRationaleDialog(getResources().getString(R.string.need_location_permission), getResources().getString(R.string.need_permission_with_allow), request);
    }

    /**
     * 当权限被拒绝的时候给用户一些提示或者做些什么事情
     */
    @OnPermissionDenied({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void onPermissionDeniedBDLocation() {
        // Denied and never-ask-again both end in the same go-to-settings dialog with the same
        // texts.
        showGoSettingDialog(getResources().getString(R.string.permission_location_never_askagain), getResources().getString(R.string.need_permission_explan));
    }

    /**
     * 当用户选择了“Never Ask Again.”时候，我们给用户一些提示 告诉用户某个权限对使用应用很重要，让用户手动去修改这个权限
     */
    @OnNeverAskAgain({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void onNeverAskAgainBDLocation() {
        showGoSettingDialog(getResources().getString(R.string.permission_location_never_askagain), getResources().getString(R.string.need_permission_explan));
    }

    @Override
    public void showRationaleDialog(final String message, String explan, final PermissionRequest request) {
        // The dialog is not cancelable, so it closes only through a button, and each button
        // settles the request with either proceed or cancel.
        SweetAlertDialog dialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
        dialog.setCancelable(false);
        dialog.setTitleText(message).
                setContentText(explan)
                .setCancelText(getResources().getString(R.string.refuse))
                .setConfirmText(getResources().getString(R.string.allow))
                .showCancelButton(true)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.cancel();
                        request.cancel();
                    }
                })
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismissWithAnimation();
                        request.proceed();
                    }
                })
                .show();
    }

    @Override
    public void showGoSettingDialog(String messageResId, String explan) {

        // Offers only a jump to the system app-details page; nothing re-runs the location check
        // when the user comes back.
        SweetAlertDialog dialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
        dialog.setCancelable(false);
        dialog.setTitleText(messageResId).
                setContentText(explan)
                .setCancelText(getResources().getString(R.string.cancle))
                .setConfirmText(getResources().getString(R.string.go_and_setting))
                .showCancelButton(true)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.cancel();
                    }
                })
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismissWithAnimation();
                        // 跳转到系统设置权限页面
                        try {
                            // 启动Activity让用户授权
                            Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            // The package: URI picks this app's own details page.
                            intent.setData(Uri.parse("package:" + getPackageName()));
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            // If no activity handles the settings intent, the failure is only
                            // logged; the dialog has already been dismissed.
                            LogManager.LogShow("ActivityNotFoundException", "跳转设置页面的时候出现了名称不匹配的问题", 112);
                        }
                    }
                })
                .show();

    }


    /*************************************************************************************************/
    public class MyLocationListener implements BDLocationListener {
        /**
         * Handles the fix requested by initBDLocation. The progress dialog is closed before the
         * city check, so it also disappears when no city comes back; in that case the client is
         * stopped and nothing is stored. Otherwise the city and coordinates go to UserInfoConstant
         * and the city is passed to the adapter.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            try {
                //获取城市信息
                final String city = String.valueOf(location.getCity());
                String longitude = String.valueOf(location.getLongitude());
                String latitude = String.valueOf(location.getLatitude());
                Log.e("Longitude", longitude);
                Log.e("Latitude", latitude);
                Log.e("city", city);
                ProgressUtils.cancleProgressDialog();
                if (TextUtils.isEmpty(location.getCity())) {
                    mLocationClient.stop();
                    return;
                }
                UserInfoConstant.putStringValue("city", city);
                // Always true, since String.valueOf of a double is never empty; the coordinates
                // are stored for every fix that carries a city.
                if (!TextUtils.isEmpty(longitude) && !TextUtils.isEmpty(latitude)) {
                    //存储经纬度
                    UserInfoConstant.putStringValue("lontitude", longitude);
                    UserInfoConstant.putStringValue("latitude", latitude);
                }

                // Posted to the UI thread so the adapter change happens on the main thread
                // whichever thread delivered the callback.
                CityActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mAdapter.setLocationCity(city);
                    }
                });

                // Stopping here keeps each start single-shot; reLocation has to start the client
                // again for another fix.
                mLocationClient.stop();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onConnectHotSpotMessage(String s, int i) {

        }
    }

    /**
     * Created in initView and used by the location listener and the letter bar, both of which act
     * only after initView has run.
     */
    private ProvinceAdapter mAdapter;

    //获取省份列表
    public void getProvince() {
        // Both lists are LocationUtil's own cached instances, parsed from assets on first use.
        mFromJson = LocationUtil.getInstance(mContext).getListProvince();
        mHotJson = LocationUtil.getInstance(mContext).getHotCity();

    }

    //初始化View
    public void initView() {
        // Created here rather than in initBDLocation, so the listener is registered once even when
        // reLocation starts several fixes.
        mLocationClient = new LocationClient(this); // 声明LocationClient类
        mLocationClient.registerLocationListener(myListener);// 注册监听函数
        //获取组件对象
        mStickyTv = (TextView) findViewById(R.id.city_sticky_head_view);
        mBarText = (TextView) findViewById(R.id.tv_mid_letter);
        mBar = (MyLetterSortView) findViewById(R.id.right_letter);
        mBar.setTextView(mBarText);
        assert mStickyTv != null;

//        省份列表的线性管理器
        mManager = new LinearLayoutManager(mContext);
        // This list gets its layout manager and adapter only in translate; until then it carries
        // just the divider.
        mCityRecyclerView = (RecyclerView) findViewById(R.id.city_list);
        //省份列表
        mRecyclerView = (RecyclerView) findViewById(R.id.province_list);
        //如果可以确定每个item的高度是固定的，设置这个选项可以提高性能
        mRecyclerView.setHasFixedSize(true);
        //设置布局管理器
        mRecyclerView.setLayoutManager(mManager);
        //设置分割线
        CityDivider itemDecoration = new CityDivider(mContext, LinearLayoutManager.VERTICAL);
        // The same divider instance decorates both lists.
        mRecyclerView.addItemDecoration(itemDecoration);
        mCityRecyclerView.addItemDecoration(itemDecoration);
        //初始化Adapter
        mAdapter = new ProvinceAdapter(this, mList, mHotJson);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                try {
                    // The row under a point 5 px below the list's top supplies the header text
                    // from its content description, so the sticky header names the section
                    // currently at the top.
                    View stickyInfoView = recyclerView.findChildViewUnder(mStickyTv.getMeasuredWidth() / 2, 5);

                    if (stickyInfoView != null) {
                        String value = String.valueOf(stickyInfoView.getContentDescription());
                        mStickyTv.setText(value);
                    }

                    // The row just under the header's bottom edge decides whether the header must
                    // be pushed. Its tag, which must be an Integer, tells whether that row carries
                    // a section title.
                    View transInfoView = recyclerView.findChildViewUnder(mStickyTv.getMeasuredWidth() / 2, mStickyTv.getMeasuredHeight() + 1);
                    if (transInfoView != null && transInfoView.getTag() != null) {
                        int transViewStatus = (int) transInfoView.getTag();
                        // Example: with a 40 px header and a titled row whose top is at 25 px,
                        // dealtY is -15, so the old header slides up 15 px as the new section
                        // approaches. Once that row's top reaches 0, or an untitled row is there,
                        // the translation resets to 0.
                        int dealtY = transInfoView.getTop() - mStickyTv.getMeasuredHeight();
                        // 2：带吸顶标题的条目；3：不带吸顶标题的条目
                        if (transViewStatus == ProvinceAdapter.HAS_STICKY_VIEW) {
                            if (transInfoView.getTop() > 0) {
                                mStickyTv.setTranslationY(dealtY);
                            } else {
                                mStickyTv.setTranslationY(0);
                            }
                        } else if (transViewStatus == ProvinceAdapter.NONE_STICKY_VIEW) {
                            mStickyTv.setTranslationY(0);
                        }
                    }
                } catch (NullPointerException e) {
                    // A null pointer during the lookup is only logged, and the header keeps its
                    // state for this scroll event.
                    LogManager.LogShow("excptipn", e.getLocalizedMessage() + "\n" + e.getMessage(), 112);
                    e.getStackTrace();
                }
            }

        });

        mBar.setOnTouchingLetterChangedListener(new MyLetterSortView.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // getPositionForSection returns -1 when no row matches the touched letter, and
                // then the list does not move; otherwise the scroll target is that index shifted
                // by two rows.
                int position = mAdapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    // 滑动到指定位置
                    mRecyclerView.scrollToPosition(position + 2);
                }

            }
        });
    }

    /**
     * Shows the cities of one province in the second list, building a fresh adapter on every call.
     * A touch listener on the province list hides that city list on any touch. The listener
     * returns false, so the province list still handles its own scrolling and clicks. Each call
     * replaces the previous listener.
     */
    public void translate(ProvinceModle moudle) {
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        mCityRecyclerView.setLayoutManager(manager);
        CityAdapter adapter = new CityAdapter(this, moudle.areaLists);
        mCityRecyclerView.setAdapter(adapter);

        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (mCityRecyclerView.getVisibility() == View.VISIBLE) {
                    mCityRecyclerView.setVisibility(View.GONE);
                }
                return false;
            }
        });

        if (mCityRecyclerView.getVisibility() == View.GONE) {
            mCityRecyclerView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * The four selection methods share the same steps. Each puts the name into the result intent
     * under "city", stores it as the current city, sends it to the server with setLocation only
     * when a user is logged in (checked without a dialog), then finishes. This one takes the name
     * from a province row.
     */
    public void setNormlBack(ProvinceModle moudle) {
        String city = moudle.cityName;

        Intent intent = new Intent();
        intent.putExtra("city", city);
        setResult(Activity.RESULT_OK, intent);

        UserInfoConstant.putStringValue("city", city);
        if (UserInfoConstant.isCurrentLoginNoDialog()) {
            setLocation(city);
        }
        finish();
    }


    /**
     * Used for the located city, which arrives as a plain string.
     */
    public void setLocationBack(String city) {
        Intent intent = new Intent();
        intent.putExtra("city", city);
        setResult(Activity.RESULT_OK, intent);

        UserInfoConstant.putStringValue("city", city);

        if (UserInfoConstant.isCurrentLoginNoDialog()) {
            setLocation(city);
        }
        finish();

    }

    /**
     * Uses the hot entry's hot_name as the city.
     */
    public void setHotBack(HotCityEntity.Hot moudle) {
        Intent intent = new Intent();
        intent.putExtra("city", moudle.hot_name);
        setResult(Activity.RESULT_OK, intent);

        UserInfoConstant.putStringValue("city", moudle.hot_name);
        if (UserInfoConstant.isCurrentLoginNoDialog()) {
            setLocation(moudle.hot_name);
        }
        finish();
    }

    /**
     * Takes the name from a ProvinceEntity.AreaList entry.
     */
    public void setCityBack(ProvinceEntity.AreaList moudle) {
        String city = moudle.name;
        Intent intent = new Intent();
        intent.putExtra("city", moudle.name);
        setResult(Activity.RESULT_OK, intent);

        UserInfoConstant.putStringValue("city", city);
        if (UserInfoConstant.isCurrentLoginNoDialog()) {
            setLocation(city);
        }


        finish();
    }

    /**
     * This activity serves as both context and response listener, and its listener callbacks are
     * empty.
     */
    public void setLocation(String city) {
        WebServiceAPI.getInstance().setLocation(this, this, city);
    }

    /**
     * Back first closes an open city list and keeps the activity; only when that list is hidden
     * does Back finish the activity. Other keys keep the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mCityRecyclerView.getVisibility() == View.VISIBLE) {
                mCityRecyclerView.setVisibility(View.GONE);
                ret = false;
            } else {
                ret = true;
                this.finish();
            }
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    /**
     * Holds the activity only through a weak reference; handleMessage adds nothing to Handler's
     * default behaviour.
     */
    public static class RefreshHandler extends Handler {
        WeakReference<CityActivity> mRefreshReference;

        RefreshHandler(CityActivity obj) {
            mRefreshReference = new WeakReference<>(obj);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }

    }


    /**
     * Orders rows by getFirstPinYin alone using String.compareTo, leaving order within one letter
     * to the stable sort.
     */
    public class PinyinComparator implements Comparator<ProvinceModle> {
        @Override
        public int compare(ProvinceModle provinceBean, ProvinceModle t1) {
            return provinceBean.getFirstPinYin().compareTo(t1.getFirstPinYin());
        }
    }
}
