/*
 * Base activity for screens that load paged server data, show a loading/empty/error helper, host a
 * pull-to-refresh layout and may request a Baidu location fix. onCreate runs the abstract hooks in
 * a fixed order and onResume calls loadFromServer again on every resume, so subclasses supply
 * loading through onLoad, loadFromServer and onLoadWithResume. The API callbacks update the shared
 * paging fields, the loading helper and the refresh layout after each request, and the refresh
 * listeners read those fields to decide whether another page is fetched. Permission checks run
 * through the generated PermissionsDispatcher class, and initLocation broadcasts a good fix to the
 * app's own package.
 */
package com.bm.zlzq.used.used.base;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.bm.zlzq.BaseActivity;
import com.bm.zlzq.Http.APICallback;
import com.bm.zlzq.Http.APIResponse;
import com.bm.zlzq.R;
import com.bm.zlzq.newversion.widget.refreshlayout.RefreshListenerAdapter;
import com.bm.zlzq.newversion.widget.refreshlayout.TwinklingRefreshLayout;
import com.bm.zlzq.newversion.widget.refreshlayout.footer.ZLZQFooter;
import com.bm.zlzq.newversion.widget.refreshlayout.header.ZLZQHeader;
import com.bm.zlzq.used.used.widget.loading.LoadHelpView;
import com.bm.zlzq.utils.LogManager;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * activity 的起始基类
 * used-包含分页的activity基类
 */
@RequiresApi(api = Build.VERSION_CODES.KITKAT)
@RuntimePermissions
public abstract class BaseActivity2 extends BaseActivity implements APICallback.OnResposeListener, APICallback.OnResposeListener2 {

	// -----------------设置Activity下的父类引用和实例引用
	private Context mContext;// 当前Activity 引用
	//------******************分页
	public int mPageNum = 1; //当前第几页
	/**
	 * Taken from the last response that carried page data; until then it stays 1, so load-more
	 * does not advance past page 1.
	 */
	public int mTotalPageSize = 1;//总页面数
	/**
	 * Set to true by all four response callbacks; this class never sets it back to false.
	 */
	public boolean mInternetIsOver = false;//访问网络是否完毕

	/**
	 * Created only by setRefreshParamWithLoadMore; OnSuccessData null-checks it, so other refresh
	 * modes leave it null.
	 */
	public ZLZQFooter mBottomView;//尾部加载更多视图
	/**
	 * Stays null unless a subclass calls one of the setRefreshParam methods; every callback checks
	 * it before finishing a refresh.
	 */
	private TwinklingRefreshLayout mRefreshLayout;
	//---*******************loadview
	public LoadHelpView mLoadHelpView;//loading
	//---*******************定位
	public LocationClient mLocationClient = null;

	/**
	 * Shared by every client initLocation creates, and removed from the client in onDestroy.
	 */
	public BDLocationListener myListener = new MyLocationListener();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before the layout is set, so views are not yet available here.
		beforeSetContentView();
		// The layout must include the used_loading view for initLoadingView to build the loading
		// helper.
		setContentView(setLayoutResouceId());
		// Assigned after setContentView, so hooks that use mContext must run after this line;
		// initLocation relies on it.
		mContext = this;//activity  引用
		// 获得所有实例引用
		setContextS();//子类获取整个布局的引用
		// 初始化所有控件
		initAllViews();
		// 设置内容初始值
		setWithSavedInstanceState(savedInstanceState);
		// 设置处理所有控件响应实例
		initViewsListener();
		//初始化loading
		initLoadingView();

		// 获取上个界面传递过来的参数
		getAttribute(getIntent());

		//初始化加载动作
		onLoad();
		// 活动数据加载
		onLoadWithResume();

	}

	/**
	 * 实例化 LoadHelpView
	 */
	private void initLoadingView() {
		// A NullPointerException during this setup is caught and logged with the top activity's
		// name instead of stopping onCreate.
		try {
			TextView loading = (TextView) findViewById(R.id.used_loading);
			mLoadHelpView = new LoadHelpView(loading);
			if (needLoadingView()) {//判断是否需要loading
				mLoadHelpView.showLoading();
			} else {
				mLoadHelpView.dismiss();
			}
		} catch (NullPointerException e) {
			LogManager.LogShow("空指针 -- activity", getTopActivity() + "  没有used_base -- include －－－－－－－－－空指针", 112);
		}
	}

	/**
	 * 初始化 findViewById
	 */
	protected <T extends View> T findByID(int id) {
		// Unchecked cast: the type inferred at the call site must match the view, or a
		// ClassCastException appears where the result is assigned.
		return (T) super.findViewById(id);
	}

	/**
	 * 需要刷新的界面有刷新功能和上拉加载更多功能
	 *
	 * @param refreshParams
	 */
	protected void setRefreshParamWithLoadMore(TwinklingRefreshLayout refreshParams) {
		this.mRefreshLayout = refreshParams;
		ZLZQHeader headerView = new ZLZQHeader(this);
		mRefreshLayout.setHeaderView(headerView);
		mRefreshLayout.setAutoLoadMore(true);
		mBottomView = new ZLZQFooter(this);
		mRefreshLayout.setBottomView(mBottomView);
		mRefreshLayout.setMaxHeadHeight(140);
		mRefreshLayout.setOverScrollBottomShow(false);
		mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
			@Override
			public void onRefresh(TwinklingRefreshLayout refreshLayout) {
				// A refresh always restarts paging at page 1 and clears the footer's last-page
				// state before reloading.
				mPageNum = 1;//下拉刷新是第一页面
				mBottomView.resetAllViews();
				loadFromServer();

				onLoadWithResume();
			}

			@Override
			public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
				// Advances only while pages remain: with mTotalPageSize 3 and mPageNum 2 it
				// fetches page 3; at page 3 it only ends the load-more.
				if (mTotalPageSize > mPageNum) {
					mPageNum = mPageNum + 1;
					loadFromServer();

					onLoadWithResume();
				} else {
					//这里完成 刷新动作
					refreshLayout.finishLoadmore();
				}

			}
		});
	}

	/**
	 * 需要刷新的界面只有刷新功能,不包含加载下一页功能
	 *
	 * @param refreshParams
	 */
	protected void setRefreshParamsWithoutLoadMore(TwinklingRefreshLayout refreshParams) {
		this.mRefreshLayout = refreshParams;
		ZLZQHeader headerView = new ZLZQHeader(this);
		mRefreshLayout.setHeaderView(headerView);
		mRefreshLayout.setMaxHeadHeight(140);
		mRefreshLayout.setOverScrollBottomShow(false);
		// Turns load-more off, so onLoadMore below stays empty and mPageNum is never changed by
		// this mode.
		mRefreshLayout.setEnableLoadmore(false);//不允许加载更多
		mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
			@Override
			public void onRefresh(TwinklingRefreshLayout refreshLayout) {
				loadFromServer();
				onLoadWithResume();
			}

			@Override
			public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
			}
		});
	}

	/**
	 * 纯滚动模式,不包含刷新功能
	 *
	 * @param refreshParams
	 */
	protected void setRefreshParamsWithoutRefresh(TwinklingRefreshLayout refreshParams) {
		this.mRefreshLayout = refreshParams;
		mRefreshLayout.setOverScrollBottomShow(false);
		// Pure scroll mode sets no header and no refresh listener, so pulling never triggers a
		// reload.
		mRefreshLayout.setPureScrollModeOn();
	}


	/**
	 * 不需要头部和尾部的刷新功能和下拉刷新功能
	 *
	 * @param refreshParams
	 */
	protected void setRefreshParamsWithoutTopAndBottom(TwinklingRefreshLayout refreshParams) {
		this.mRefreshLayout = refreshParams;
		mRefreshLayout.setOverScrollBottomShow(false);
		mRefreshLayout.setOverScrollTopShow(false);
		mRefreshLayout.setPureScrollModeOn();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including right after onCreate, so loadFromServer must tolerate
		// repeated calls.
		loadFromServer();
		// 注册广播
		registLocalBroadReceiver();

	}

	@Override
	protected void onPause() {
		super.onPause();
		// 反注册广播
		unRegistLocalBroadReceiver();
	}

	/**
	 * 进入活动初始加载
	 */
	public void onLoad() {
	}

	/**
	 * 从网络获取数据
	 */
	public void loadFromServer() {
	}

	/**
	 * 从网络获取数据--onResume专属
	 */
	public void onLoadWithResume() {
	}

	/**
	 * response.data must be non-null, since the page check reads it without a guard.
	 */
	@Override
	public void OnSuccessData(APIResponse response, Integer tag) {
		//---------------分页
		if (response.data.page != null) {
			mTotalPageSize = response.data.page.totalPage;
			// Marks the footer as showing the last page when the server's page is the final one,
			// for example currentPage 2 of totalPage 2.
			if (response.data.page.currentPage == mTotalPageSize) {
				if (mBottomView != null)
					mBottomView.setLastData();
			}
		}
		mInternetIsOver = true;
		//---------------loading
		if (response.controlLoading) {
			if (mLoadHelpView != null) {
				try {
					mLoadHelpView.dismiss();
				} catch (NullPointerException e) {
					LogManager.LogShow("LoadHelpView -- view NullPointerException", "view为null", 112);
				}
			}
		}
		if (mRefreshLayout != null) {// 刷新完成之后关闭刷新和加更多刷新
			// The layout's tag tells which gesture started the request, so only the matching
			// spinner is closed; the same check repeats in each callback.
			if (mRefreshLayout.getRefreshOrLoadTag()) {// true 为刷新
				mRefreshLayout.finishRefreshing();
			} else {
				mRefreshLayout.finishLoadmore();
			}
		}
	}

	@Override
	public void OnErrorData(String error, Integer tag) {
		// Unlike the success path, an error leaves the loading helper as it is.
		mInternetIsOver = true;
		if (mRefreshLayout != null) {// 刷新完成之后关闭刷新和加更多刷新
			if (mRefreshLayout.getRefreshOrLoadTag()) {// true 为刷新
				mRefreshLayout.finishRefreshing();
			} else {
				mRefreshLayout.finishLoadmore();
			}
		}
	}

	@Override
	public void OnFailureData(String failure, Integer tag) {
		mInternetIsOver = true;
		if (mRefreshLayout != null) {// 刷新完成之后关闭刷新和加更多刷新
			if (mRefreshLayout.getRefreshOrLoadTag()) {// true 为刷新
				mRefreshLayout.finishRefreshing();
			} else {
				mRefreshLayout.finishLoadmore();
			}
		}
		// The retry listener reruns the three load hooks in the order loadFromServer,
		// onLoadWithResume, onLoad.
		if (mLoadHelpView != null) {
			try {
				mLoadHelpView.showError(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// 点击后重新请求数据
						loadFromServer();
						onLoadWithResume();// 活动数据加载
						onLoad();//初始化加载动作
					}
				});
			} catch (NullPointerException e) {
				LogManager.LogShow("空指针", "没有used_base -- include －－－－－－－－－空指针", 112);
			}
		}
	}

	@Override
	public void onEmpty() {
		mInternetIsOver = true;
		if (mRefreshLayout != null) {// 刷新完成之后关闭刷新和加更多刷新
			if (mRefreshLayout.getRefreshOrLoadTag()) {// true 为刷新
				mRefreshLayout.finishRefreshing();
			} else {
				mRefreshLayout.finishLoadmore();
			}
		}
		// Compares the top activity's name as a string; for that screen an empty result only hides
		// the loading view.
		if ("ChoiceProductsForHeroActivity".equals(getTopActivity())){//该界面不进行空数据处理，只关闭loading
			if (mLoadHelpView != null) {
				try {
					mLoadHelpView.dismiss();
				} catch (NullPointerException e) {
					LogManager.LogShow("LoadHelpView -- view NullPointerException", "view为null", 112);
				}
			}
		}else {
			// mLoadHelpView is not null-checked here, so a null helper ends in the caught
			// NullPointerException and a log entry.
			try {
				mLoadHelpView.showEmpty(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// 点击后重新请求数据
						mLoadHelpView.showLoading();
						loadFromServer();
						onLoadWithResume();// 活动数据加载
						onLoad();//初始化加载动作
					}
				});
			} catch (NullPointerException e) {
				LogManager.LogShow("空指针", "列表为空的时候空指针异常－－－－－－－－－空指针", 112);
			}
		}

	}

	/**
	 * 显示照相机
	 */
	@NeedsPermission(Manifest.permission.CAMERA)
	public void showCamera() {

	}

	/**
	 * 显示读写文件权限
	 */
	@NeedsPermission({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})
	public void showPictrues() {

	}

	/**
	 * 显示读写文件权限
	 */
	@NeedsPermission({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})
	public void showPictruesWithParams(int type) {

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		BaseActivity2PermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
	}

	/**
	 * Each rationale dialog gets the PermissionRequest so the user's choice can proceed or cancel
	 * that request.
	 */
	@OnShowRationale(Manifest.permission.CAMERA)
	public void showRationaleCamera(final PermissionRequest request) {
		showRationaleDialog(getResources().getString(R.string.need_camera_permission), getResources().getString(R.string.need_permission_with_allow), request);
	}

	@OnShowRationale({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})
	public void showRationalePicture(final PermissionRequest request) {
		showRationaleDialog(getResources().getString(R.string.need_read_and_write_permission), getResources().getString(R.string.need_permission_with_allow), request);
	}

	@OnShowRationale(Manifest.permission.ACCESS_COARSE_LOCATION)
	public void showRationaleBDLocation(final PermissionRequest request) {
		showRationaleDialog(getResources().getString(R.string.need_location_permission), getResources().getString(R.string.need_permission_with_allow), request);
	}

	//-------------拒绝之后的操作-------------
	@OnPermissionDenied(Manifest.permission.CAMERA)
	public void showDeniedCamera() {
		// Denial and never-ask-again show the same go-to-settings dialog for each permission
		// group.
		showGoSettingDialog(getResources().getString(R.string.permission_camera_never_askagain), getResources().getString(R.string.need_permission_explan));
	}

	@OnPermissionDenied({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})
	public void showDeniedPicture() {
		showGoSettingDialog(getResources().getString(R.string.permission_read_and_write_never_askagain), getResources().getString(R.string.need_permission_explan));
	}

	@OnPermissionDenied(Manifest.permission.ACCESS_COARSE_LOCATION)
	public void showDeniedLocation() {
		showGoSettingDialog(getResources().getString(R.string.permission_location_never_askagain), getResources().getString(R.string.need_permission_explan));
	}

	//-------------不在弹框显示的时候操作-------------
	@OnNeverAskAgain(Manifest.permission.CAMERA)
	public void showNeverAskAgainCamera() {
		showGoSettingDialog(getResources().getString(R.string.permission_camera_never_askagain), getResources().getString(R.string.need_permission_explan));
	}

	@OnNeverAskAgain({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})
	public void showNeverAskAgainPicture() {
		showGoSettingDialog(getResources().getString(R.string.permission_read_and_write_never_askagain), getResources().getString(R.string.need_permission_explan));
	}

	@OnNeverAskAgain(Manifest.permission.ACCESS_COARSE_LOCATION)
	public void showNeverAskAgainLocation() {
		showGoSettingDialog(getResources().getString(R.string.permission_location_never_askagain), getResources().getString(R.string.need_permission_explan));
	}

	/**
	 * Reached through the generated dispatcher once all four permissions are granted; each call
	 * builds a new client bound to mContext.
	 */
	@NeedsPermission({Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
			Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE})
	public void initLocation() {

		mLocationClient = new LocationClient(mContext);
		mLocationClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//可选，默认高精度，设置定位模式，高精度，低功耗，仅设备
		option.setCoorType("bd09ll");//可选，默认gcj02，设置返回的定位结果坐标系
		option.setIsNeedAddress(true);//可选，是否需要地址信息，默认为不需要，即参数为false如果开发者需要获得当前点的地址信息，此处必须为true
		option.setOpenGps(true);//可选，默认false,设置是否使用gps
		option.setLocationNotify(true);//可选，默认false，设置是否当gps有效时按照1S/1次频率输出GPS结果
		option.setIsNeedLocationDescribe(true);//可选，默认false，设置是否需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到，结果类似于“在北京天安门附近”
		option.setIsNeedLocationPoiList(true);//可选，默认false，设置是否需要POI结果，可以在BDLocation.getPoiList里得到
		option.setIgnoreKillProcess(false);//可选，默认false，定位SDK内部是一个SERVICE，并放到了独立进程，设置是否在stop的时候杀死这个进程，默认杀死
		option.SetIgnoreCacheException(false);//可选，默认false，设置是否收集CRASH信息，默认收集
		option.setEnableSimulateGps(false);//可选，默认false，设置是否需要过滤gps仿真结果，默认需要

		// Options must be set before start, and requestLocation asks for a fix right after
		// starting.
		mLocationClient.setLocOption(option);
		mLocationClient.start();

		mLocationClient.requestLocation();
	}

	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation bdLocation) {
			//Receive Location
			try {
				// The result is sent only for a successful fix. A null bdLocation
				// or a failed read is caught and only printed.
				String str = bdLocation.getProvince() + " " + bdLocation.getCity() + " " + bdLocation.getDistrict();
				String lon = String.valueOf(bdLocation.getLongitude());
				String lat = String.valueOf(bdLocation.getLatitude());

				// Only GPS, network and offline fixes count as success; any other type sends
				// nothing.
				int locType = bdLocation.getLocType();
				if (locType == BDLocation.TypeGpsLocation || locType == BDLocation.TypeNetWorkLocation
						|| locType == BDLocation.TypeOffLineLocation) {
					// 发送广播
					Intent i = new Intent("LOCATION_SUCCESS");
					// Restricting the Intent to this package keeps the broadcast inside the app.
					i.setPackage(getPackageName());
					i.putExtra("area", str);
					i.putExtra("lon", lon);
					i.putExtra("lat", lat);
					sendBroadcast(i);
				}
				// Stops after every callback, successful or not, so each start yields one result
				// and a retry needs another initLocation call.
				mLocationClient.stop();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		@Override
		public void onConnectHotSpotMessage(String s, int i) {

		}
	}
	//定位结束

	public void registLocalBroadReceiver() {
	}

	/**
	 * Paired with registLocalBroadReceiver in onResume, so subclass receivers listen only while
	 * the activity is resumed and miss broadcasts sent while paused.
	 */
	public void unRegistLocalBroadReceiver() {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Also runs in onPause, so subclasses implementing it must allow a second unregister. The
		// client is stopped and its listener removed before it is nulled.
		unRegistLocalBroadReceiver();//反注册
		if (mLocationClient != null) {
			mLocationClient.unRegisterLocationListener(myListener);
			mLocationClient.stop();
		}
		// With these fields nulled, the null checks in the callbacks skip the helper and refresh
		// layout for responses arriving after destruction.
		mLoadHelpView = null;
		mLocationClient = null;
		mRefreshLayout = null;
		myListener = null;
	}

	/**
	 * 获得所有引用的参数
	 */
	protected abstract void setContextS();

	/**
	 * 初始化所有控件
	 */
	protected abstract void initAllViews();

	/**
	 * 设置处理所有控件响应
	 */
	protected abstract void initViewsListener();

	/**
	 * 获取上个界面传递过来的参数
	 *
	 * @param intent
	 */
	protected abstract void getAttribute(Intent intent);

	/**
	 * 设置内容初始值
	 */
	protected abstract void setWithSavedInstanceState(Bundle savedInstanceState);

	/**
	 * 设置布局文件
	 */
	protected abstract int setLayoutResouceId();

	/**
	 * 页面正式显示前的操作
	 */
	protected abstract void beforeSetContentView();

	/**
	 * 是否需要loading
	 *
	 * @return
	 */
	protected abstract boolean needLoadingView();

}
