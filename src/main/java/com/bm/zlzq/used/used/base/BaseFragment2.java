/*
 * A base fragment for screens that load paged server data. It inflates a layout chosen by the
 * subclass, runs the subclass setup hooks in a fixed order, and drives a loading/error/empty
 * placeholder. It reacts to the API callbacks by ending whichever pull-to-refresh or load-more
 * gesture is running. The page counters mPageNum and mTotalPageSize are shared: the refresh
 * listeners change them, and OnSuccessData fills them from the server's page info. On request it
 * also asks for location permissions through the generated dispatcher and starts a Baidu
 * LocationClient that reports one fix to location(). It further offers permission dialogs and a
 * bottom share sheet for four social platforms through ShareSDK.
 */
package com.bm.zlzq.used.used.base;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.bm.zlzq.Http.APICallback;
import com.bm.zlzq.Http.APIResponse;
import com.bm.zlzq.R;
import com.bm.zlzq.newversion.bean.LocationBean;
import com.bm.zlzq.newversion.callback.ILocation;
import com.bm.zlzq.newversion.widget.refreshlayout.RefreshListenerAdapter;
import com.bm.zlzq.newversion.widget.refreshlayout.TwinklingRefreshLayout;
import com.bm.zlzq.newversion.widget.refreshlayout.footer.ZLZQFooter;
import com.bm.zlzq.newversion.widget.refreshlayout.header.ZLZQHeader;
import com.bm.zlzq.used.used.widget.loading.LoadHelpView;
import com.bm.zlzq.utils.LogManager;
import com.bm.zlzq.view.SuperSwipeRefreshLayout;
import com.hyphenate.easeui.widget.sweetalert.SweetAlertDialog;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * The annotation makes PermissionsDispatcher generate BaseFragment2PermissionsDispatcher, which is
 * used in onCreateView and onRequestPermissionsResult. The annotated handlers below must stay
 * non-private so that generated class can call them.
 */
@RuntimePermissions
public abstract class BaseFragment2 extends Fragment
        implements APICallback.OnResposeListener,
        APICallback.OnResposeListener2,
        SuperSwipeRefreshLayout.OnPullRefreshListener,
        View.OnClickListener, ILocation {
    public static final String TAG = "BaseFragment2";
    public Context mContext;
    protected FragmentActivity mActivity;
    public LoadHelpView mLoadHelpView;
    protected View mRootView;
    public ImageView mDynamicImage;
    /**
     * Read only at the end of onCreateView, so needsLocation() must run before then, for example
     * in beforeSetContent or one of the init hooks.
     */
    private boolean mNeedsLocation = false;
    private boolean mRecyclerViewHaventExecuteFirstAnimation = true;
    /**
     * Frames for the custom pull header, chosen by onPullDistance. There are 29 entries, so valid
     * indexes are 0 to 28.
     */
    public final int[] imageIDs = new int[]{
            R.drawable.s4_, R.drawable.s5_, R.drawable.s6_,
            R.drawable.s7_, R.drawable.s8_, R.drawable.s9_, R.drawable.s10_,
            R.drawable.s11_, R.drawable.s12_, R.drawable.s13_, R.drawable.s14_,
            R.drawable.s15_, R.drawable.s16_, R.drawable.s17_, R.drawable.s18_,
            R.drawable.s19_, R.drawable.s20_, R.drawable.s21_, R.drawable.s22_,
            R.drawable.s23_, R.drawable.s24_, R.drawable.s25_, R.drawable.s26_,
            R.drawable.s27_, R.drawable.s28_, R.drawable.s29_, R.drawable.s30_,
            R.drawable.s31_, R.drawable.s32_};
    public LocationClient mLocationClient = null;
    /**
     * Registered with the client in initLocation and unregistered in onDestroy.
     */
    public BDLocationListener myListener = new BaseFragment2.MyLocationListener();
    /**
     * One-based page number: reset to 1 by a refresh and advanced by one on each load-more that
     * has pages left.
     */
    public int mPageNum = 1;
    /**
     * Overwritten from the server's page info in OnSuccessData. While it is still 1, load-more
     * finishes at once without a request.
     */
    public int mTotalPageSize = 1;
    /**
     * Set to true by the offline path and by every server callback; nothing in this class sets it
     * back to false.
     */
    public boolean mInternetIsOver;
    /**
     * Points at this fragment once initLocation runs, so MyLocationListener delivers fixes to the
     * location() override.
     */
    public ILocation mLocationListener;
    private TwinklingRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    /**
     * Only set by setRefreshParamsWithLoadMore; it stays null otherwise, which is why
     * OnSuccessData checks it.
     */
    private ZLZQFooter mBottomView;
    /**
     * Becomes true once onCreateView has finished the setup hooks. Together with mIsVisible it
     * gates the lazy load in onVisibleToUser.
     */
    protected boolean mIsPrepare;

    protected boolean mIsVisible;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both fields hold the host activity, so they are ready before any onCreateView hook uses
        // them.
        mContext = getActivity();
        mActivity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // mRootView must be assigned first, because findViewById and initLoadingView read it
        // during the hooks below.
        mRootView = inflater.inflate(setLayoutResouceId(), container, false);
        // Hooks run in a fixed order: context, placeholder, views, listeners, then arguments.
        // After that the fragment is marked prepared and onLazyLoad and onLoad are called
        // unconditionally.
        setContextS();
        initLoadingView();
        initAllViews();
        initViewsListener();
        getArguments(getArguments());
        mIsPrepare = true;
        onLazyLoad();
        onLoad();

        // Runs only when needsLocation() was called earlier. The dispatcher either starts
        // initLocation right away or asks for the permissions first.
        if (mNeedsLocation) {
            BaseFragment2PermissionsDispatcher.initLocationWithCheck(this);
        }
        return mRootView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs in onCreate, before onCreateView, which makes it a place where a subclass can call
        // needsLocation().
        beforeSetContent();
    }

    public void beforeSetContent() {
    }

    public void needsLocation() {
        mNeedsLocation = true;
    }

    /**
     * In this class it only handles the offline case. When the network is up, or the subclass
     * shows no loading view, nothing happens here.
     */
    public void loadFromServer() {
        // isNetworkAvailable is evaluated first, so its toast appears even when needLoadingView()
        // is false.
        if (!isNetworkAvailable(getActivity()) && needLoadingView()) {
            if (mLoadHelpView != null) {
                // Ends any running refresh or load-more gesture so its spinner does not stay on
                // screen while the error shows.
                mInternetIsOver = true;
                finishRefreshOrLoad();
                try {
                    // Retry switches back to loading and reruns loadFromServer, onLoad and
                    // onLazyLoad, the same trio a pull-to-refresh runs.
                    mLoadHelpView.showError(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mLoadHelpView.showLoading();
                            loadFromServer();
                            onLoad();
                            onLazyLoad();
                        }
                    });
                } catch (NullPointerException e) {
                    LogManager.LogShow("空指针 -- fragment", "没有used_base -- include －－－－－－－－－空指针", 112);
                }
            }
        }
    }

    /**
     * Returns true only when an active network exists, is connected and is in state CONNECTED.
     * Every false result also shows a short toast.
     */
    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            if (info != null && info.isConnected() && info.getState() == NetworkInfo.State.CONNECTED) {
                return true;
            }
        }
        Toast.makeText(getActivity(), "网络不可用", Toast.LENGTH_SHORT).show();
        return false;
    }


    public void onLoad() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Called on every resume, so an offline fragment shows its error placeholder again each
        // time it comes back.
        loadFromServer();
    }

    protected abstract void initAllViews();

    protected abstract void initViewsListener();

    protected abstract void setContextS();

    protected abstract void getArguments(Bundle arguments);

    protected abstract int setLayoutResouceId();

    protected abstract boolean needLoadingView();

    /**
     * Finds the placeholder text view in the root layout and either shows loading or hides it,
     * depending on needLoadingView(). The catch covers layouts without that view.
     */
    private void initLoadingView() {
        try {
            TextView tv = findViewById(R.id.used_loading);
            mLoadHelpView = new LoadHelpView(tv);
            if (needLoadingView()) {
                mLoadHelpView.showLoading();
            } else {
                mLoadHelpView.dismiss();
            }
        } catch (NullPointerException e) {
            LogManager.LogShow("空指针 -- fragment", "没有used_base -- include －－－－－－－－－空指针", 112);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogManager.LogShow("setUserVisibleHint", "base --------- >setUserVisibleHint", 112);
        mIsVisible = isVisibleToUser;
        if (isVisibleToUser) {
            onVisibleToUser();
        }
    }


    /**
     * onLazyLoad runs here only when the views are built and the fragment is visible.
     */
    protected void onVisibleToUser() {
        if (mIsPrepare && mIsVisible) {
            onLazyLoad();
        }
    }

    protected void onLazyLoad() {

    }

    protected <T extends View> T findViewById(int id) {
        // Unchecked cast to the caller's expected view type. Returns null before onCreateView has
        // inflated the root.
        return mRootView == null ? null : (T) mRootView.findViewById(id);
    }

    public void startActivityWitoutParams(Class cla) {
        startActivity(new Intent(getActivity(), cla));
    }

    /**
     * Attaches the header and footer, turns on auto load-more, caps the header height at 140, and
     * hides the bottom overscroll.
     */
    protected void setRefreshParamsWithLoadMore(TwinklingRefreshLayout refreshParams) {
        mRefreshLayout = refreshParams;
        ZLZQHeader headerView = new ZLZQHeader(getActivity());
        mRefreshLayout.setHeaderView(headerView);
        mRefreshLayout.setAutoLoadMore(true);
        mBottomView = new ZLZQFooter(getActivity());
        mRefreshLayout.setBottomView(mBottomView);
        mRefreshLayout.setMaxHeadHeight(140);
        mRefreshLayout.setOverScrollBottomShow(false);
        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // The page is reset before loadFromServer so that a request built by the subclass
                // asks for page 1. The footer is reset so a previous "last page" state is cleared.
                mPageNum = 1;
                mBottomView.resetAllViews();
                loadFromServer();
                onLoad();
                onLazyLoad();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // Example: with mTotalPageSize 3 and mPageNum 2, the page becomes 3 and a request
                // is made. When both are 3, the footer spinner just stops.
                if (mTotalPageSize > mPageNum) {
                    mPageNum++;
                    loadFromServer();
                } else {
                    refreshLayout.finishLoadmore();
                }
            }
        });
    }

    /**
     * Same header setup, but load-more is disabled and a refresh does not reset mPageNum.
     */
    protected void setRefreshParamsWithoutLoadMore(TwinklingRefreshLayout refreshParams) {
        mRefreshLayout = refreshParams;
        ZLZQHeader headerView = new ZLZQHeader(getActivity());
        mRefreshLayout.setHeaderView(headerView);
        mRefreshLayout.setMaxHeadHeight(140);
        mRefreshLayout.setOverScrollBottomShow(false);
        mRefreshLayout.setEnableLoadmore(false);
        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                loadFromServer();
                onLoad();
                onLazyLoad();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
            }
        });
    }

    @Override
    public void onRefresh() {
        mPageNum = 1;
        // anim_refresh must be an animation-list drawable, or the cast to AnimationDrawable fails.
        mDynamicImage.setImageResource(R.drawable.anim_refresh);
        AnimationDrawable ad = (AnimationDrawable) mDynamicImage.getDrawable();
        ad.start();
        loadFromServer();
        onLoad();
        onLazyLoad();
    }

    @Override
    public void onPullDistance(int distance) {
        // The step is 64dp in pixels divided by 32. At density 3.0 that is 192 / 32 = 6 px per
        // frame, so a distance of 60 gives index 10, which shows s14_.
        int index = distance / ((int) (64 * getResources().getDisplayMetrics().density) / 32);
        // Distances past the last frame keep the current image instead of reading outside the
        // array.
        if (index >= 0 && index < imageIDs.length) {
            mDynamicImage.setImageResource(imageIDs[index]);
        }
    }

    @Override
    public void onPullEnable(boolean enable) {
    }

    public View createHeaderView() {
        // Inflates with mRefreshLayout's context, so mRefreshLayout must be set before this is
        // called. It also stores the header image used by onPullDistance and onRefresh.
        View headView = LayoutInflater.from(mRefreshLayout.getContext()).inflate(R.layout.ac_headview, null);
        mDynamicImage = (ImageView) headView.findViewById(R.id.iv_header);
        return headView;
    }

    @Override
    public void onClick(View v) {

    }


    /**
     * Reached only through the dispatcher once both location permissions are granted. It asks for
     * high accuracy, bd09ll coordinates, address, GPS, a location description and a POI list.
     */
    @NeedsPermission({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    public void initLocation() {
        LogManager.LogShow("BaseFragment2", "BaseFragment2定位开启", 112);
        mLocationListener = this;
        mLocationClient = new LocationClient(mContext);
        mLocationClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        option.setIsNeedLocationDescribe(true);
        option.setIsNeedLocationPoiList(true);
        option.SetIgnoreCacheException(false);
        option.setEnableSimulateGps(false);
        mLocationClient.setLocOption(option);
        mLocationClient.start();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The dispatcher turns the result into a call to initLocation or to one of the denied
        // handlers below.
        BaseFragment2PermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @OnShowRationale({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    void onShowRationaleBDLocation(PermissionRequest request) {
        showRationaleDialog(getResources().getString(R.string.need_location_permission),
                getResources().getString(R.string.need_permission_with_allow), request);
    }

    @OnPermissionDenied({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    void onPermissionDeniedBDLocation() {
        // A denial and a "never ask again" both lead to the same dialog that points the user to
        // the app settings.
        showGoSettingDialog(
                getResources().getString(R.string.permission_location_never_askagain),
                getResources().getString(R.string.need_permission_explan));
    }

    @OnNeverAskAgain({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    void onNeverAskAgainBDLocation() {
        showGoSettingDialog(
                getResources().getString(R.string.permission_location_never_askagain),
                getResources().getString(R.string.need_permission_explan));
    }

    @Override
    public void location(LocationBean locationBean) {
    }

    /**
     * The dialog cannot be dismissed by back or outside taps, so the user must choose. Cancel
     * calls request.cancel(), which leads to the denied handler; confirm calls request.proceed(),
     * which shows the system prompt.
     */
    public void showRationaleDialog(String message, String explan, final PermissionRequest request) {
        SweetAlertDialog dialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE);
        dialog.setCancelable(false);
        dialog.setTitleText(message)
                .setContentText(explan)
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

    /**
     * Despite its name, the first parameter is the title text itself, not a resource id.
     */
    public void showGoSettingDialog(String messageResId, String explan) {
        SweetAlertDialog dialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE);
        dialog.setCancelable(false);
        dialog.setTitleText(messageResId)
                .setContentText(explan)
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
                        // Opens this app's details page in system settings, where permissions can
                        // be granted by hand.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.parse("package:" + getActivity().getPackageName());
                        intent.setData(uri);
                        startActivity(intent);
                    }
                })
                .show();
    }

    /**
     * A non-static inner class, so it can reach the fragment's client, listener and activity.
     */
    public class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(final BDLocation location) {
            try {
                // The three parts are joined with single spaces, for example province, city and
                // district become "P C D".
                final String area = location.getProvince() + " " + location.getCity() + " " + location.getDistrict();
                // The fix is passed on inside runOnUiThread so location() runs on the main thread.
                // Any exception here, including a detached fragment, is caught and printed.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mLocationListener.location(new LocationBean(location.getProvince(),
                                location.getCity(), location.getDistrict(),
                                area, String.valueOf(location.getLongitude()),
                                String.valueOf(location.getLatitude())));
                    }
                });
                // Stopping after the first fix makes each initLocation a one-shot lookup.
                mLocationClient.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onConnectHotSpotMessage(String s, int i) {
        }
    }

    @Override
    public void onDestroy() {
        // The client exists only if initLocation ran, so fragments without location skip this
        // cleanup.
        if (mLocationClient != null) {
            mLocationClient.unRegisterLocationListener(myListener);
            mLocationClient.stop();
        }
        super.onDestroy();
    }


    /**
     * Shows a bottom sheet with four platform tiles and a cancel button. Each tile builds its own
     * share parameters, and any click, cancel included, dismisses the dialog.
     */
    public void showShareDialog(final PlatformActionListener platformActionListener, final String title, final String content, final String imageUrl, final String intentUrl) {

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_share, null);
        final Dialog dialog = new Dialog(getActivity(), R.style.common_dialog);
        dialog.setContentView(view);
        dialog.show();
        final ViewGroup mViewSina;
        ViewGroup mViewWeixin;
        ViewGroup mViewPengyou;
        ViewGroup mViewQQ;
        Button mBtnCancel;

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.view_share_sina:
                        Platform.ShareParams params = new Platform.ShareParams();
                        // Weibo has no separate URL field here, so the link is appended to the
                        // title.
                        params.setTitle(title + intentUrl);
                        params.setText(content);
                        params.setImageUrl(imageUrl);
                        Platform sinaweibo = ShareSDK.getPlatform(SinaWeibo.NAME);
                        sinaweibo.setPlatformActionListener(platformActionListener);
                        sinaweibo.share(params);
                        break;

                    case R.id.view_share_weixin:
                        Platform.ShareParams paramsWX = new Platform.ShareParams();
                        // WeChat friends and Moments share as a web page, with the link in setUrl.
                        paramsWX.setShareType(Platform.SHARE_WEBPAGE);
                        paramsWX.setTitle(title);
                        paramsWX.setText(content);
                        paramsWX.setImageUrl(imageUrl);
                        paramsWX.setUrl(intentUrl);
                        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
                        wechat.setPlatformActionListener(platformActionListener);
                        wechat.share(paramsWX);
                        break;

                    case R.id.view_share_pengyou:
                        Platform.ShareParams paramsPYQ = new Platform.ShareParams();
                        paramsPYQ.setShareType(Platform.SHARE_WEBPAGE);
                        paramsPYQ.setTitle(title);
                        paramsPYQ.setText(content);
                        paramsPYQ.setImageUrl(imageUrl);
                        paramsPYQ.setUrl(intentUrl);
                        Platform wechatMoments = ShareSDK.getPlatform(WechatMoments.NAME);
                        wechatMoments.setPlatformActionListener(platformActionListener);
                        wechatMoments.share(paramsPYQ);
                        break;

                    case R.id.view_share_qq:
                        Platform.ShareParams paramsQQ = new Platform.ShareParams();
                        paramsQQ.setTitle(title);
                        paramsQQ.setText(content);
                        // QQ takes the link through the title URL.
                        paramsQQ.setTitleUrl(intentUrl);
                        paramsQQ.setImageUrl(imageUrl);
                        Platform qq = ShareSDK.getPlatform(QQ.NAME);
                        qq.setPlatformActionListener(platformActionListener);
                        qq.share(paramsQQ);
                        break;
                    default:
                        break;
                }
                dialog.dismiss();
            }
        };
        mViewSina = (ViewGroup) view.findViewById(R.id.view_share_sina);
        mViewWeixin = (ViewGroup) view.findViewById(R.id.view_share_weixin);
        mViewPengyou = (ViewGroup) view.findViewById(R.id.view_share_pengyou);
        mViewQQ = (ViewGroup) view.findViewById(R.id.view_share_qq);
        mBtnCancel = (Button) view.findViewById(R.id.share_cancel_btn);
        mViewSina.setOnClickListener(listener);
        mViewWeixin.setOnClickListener(listener);
        mViewPengyou.setOnClickListener(listener);
        mViewQQ.setOnClickListener(listener);
        mBtnCancel.setOnClickListener(listener);
        // The padding is removed and the width set to match the parent, so the sheet spans the
        // screen at the bottom.
        Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);

    }

    @Override
    public void OnSuccessData(APIResponse apiResponse, Integer tag) {
        if (apiResponse.data.page != null) {
            mTotalPageSize = apiResponse.data.page.totalPage;
            if (apiResponse.data.page.currentPage == mTotalPageSize) {
                if (mBottomView != null) {
                    mBottomView.setLastData();
                }
            }
        }
        mInternetIsOver = true;
        if (mLoadHelpView != null) {
            try {
                mLoadHelpView.dismiss();
            } catch (NullPointerException e) {
                LogManager.LogShow("LoadHelpView -- view NullPointerException", "view为null", 112);
            }
        }
        finishRefreshOrLoad();

    }

    /**
     * Ends the running gesture, if there is a refresh layout: the tag tells whether it was a
     * pull-to-refresh (true) or a load-more (false), so the matching finish call stops the right
     * spinner.
     */
    private void finishRefreshOrLoad() {
        if (mRefreshLayout != null) {
            if (mRefreshLayout.getRefreshOrLoadTag()) {
                mRefreshLayout.finishRefreshing();
            } else {
                mRefreshLayout.finishLoadmore();
            }
        }
    }

    @Override
    public void OnErrorData(String code, Integer tag) {
        mInternetIsOver = true;
        try {
            if (mRefreshLayout.getRefreshOrLoadTag()) {
                mRefreshLayout.finishRefreshing();
            } else {
                mRefreshLayout.finishLoadmore();
            }
        } catch (NullPointerException e) {
            LogManager.LogShow("NullPointerException", "刷新控件tag为空", 112);
        }
    }

    @Override
    public void onEmpty() {
        mInternetIsOver = true;
        // Unlike the other callbacks, this one uses mLoadHelpView without a null check, so it must
        // be set up for fragments that receive onEmpty.
        finishRefreshOrLoad();
        mLoadHelpView.showEmpty(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLoadHelpView.showLoading();
                loadFromServer();
                onLoad();
                onLazyLoad();
            }
        });
    }

    @Override
    public void OnFailureData(String error, Integer tag) {
        mInternetIsOver = true;
        finishRefreshOrLoad();
        if (needLoadingView() && mLoadHelpView != null) {
            try {
                mLoadHelpView.showError(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mLoadHelpView.showLoading();
                        loadFromServer();
                        onLoad();
                        onLazyLoad();
                    }
                });
            } catch (NullPointerException e) {
                LogManager.LogShow("空指针 -- fragment", "没有used_base -- include －－－－－－－－－空指针", 112);
            }
        }
    }
}
