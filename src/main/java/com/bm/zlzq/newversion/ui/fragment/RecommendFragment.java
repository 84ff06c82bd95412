/*
 * Drives the home recommendation screen, a vertical RecyclerView whose RecommendAdapter shares
 * four ImageBean lists with this fragment. Those lists are filled from web responses that arrive
 * in OnSuccessData, keyed by an integer tag. initAllViews creates the lists and the adapter and
 * fires the goods-type and toy-review requests, and onLoad fetches the banner list. The tag-0
 * handler splits that list into banner, single and horizontal rows, then requests the seckill
 * times. The adapter reports taps back through the widget callbacks, while the lifecycle methods
 * start, stop and release the banner at adapter position 0 and release videos when the fragment is
 * hidden.
 */
package com.bm.zlzq.newversion.ui.fragment;

import android.Manifest;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LayoutAnimationController;

import com.bm.zlzq.BaseActivity;
import com.bm.zlzq.Http.APIResponse;
import com.bm.zlzq.Http.WebServiceAPI;
import com.bm.zlzq.R;
import com.bm.zlzq.bean.ImageBean;
import com.bm.zlzq.commodity.BabyPartyActivity;
import com.bm.zlzq.commodity.QuPinDetailActivity;
import com.bm.zlzq.constant.UserInfoConstant;
import com.bm.zlzq.home.zhinan.Guide0Activity;
import com.bm.zlzq.home.zhinan.Guide1Activity;
import com.bm.zlzq.home.zhinan.Guide2Activity;
import com.bm.zlzq.home.zhinan.Guide5Activity;
import com.bm.zlzq.newversion.adapter.RecommendAdapter;
import com.bm.zlzq.newversion.bean.ToyReviewBean;
import com.bm.zlzq.newversion.constant.SharedPreferenceKey;
import com.bm.zlzq.newversion.recyclerviewanimation.MyLayoutAnimationHelper;
import com.bm.zlzq.newversion.ui.activity.GoodsListActivity;
import com.bm.zlzq.newversion.ui.activity.HomeActivity;
import com.bm.zlzq.newversion.ui.activity.RankingListActivity;
import com.bm.zlzq.newversion.ui.activity.ToyReviewActivity;
import com.hyphenate.easeui.glideutil.GlideUtil;
import com.bm.zlzq.newversion.widget.banner.Banner;
import com.bm.zlzq.newversion.widget.dialog.InviteDialog;
import com.bm.zlzq.newversion.widget.refreshlayout.TwinklingRefreshLayout;
import com.bm.zlzq.used.used.base.BaseFragment2;
import com.bm.zlzq.used.used.bean.ClassfyAllEntity;
import com.bm.zlzq.used.used.bean.ClassfyEntity;
import com.bm.zlzq.utils.AndTools;
import com.bm.zlzq.utils.LogManager;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * The permissions library pairs this annotation with RecommendFragmentPermissionsDispatcher, which
 * routes the ranking-list storage request through the annotated methods at the end of the class.
 */
@RuntimePermissions
public class RecommendFragment extends BaseFragment2 implements RecommendAdapter.onWidgetClickListener {
    private RecommendAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private ArrayList<ImageBean> mList;
    private ArrayList<ImageBean> mBannerList;
    private ArrayList<ImageBean> mSingleList;
    /**
     * Created at construction, then cleared and refilled by each toy-review response rather than
     * replaced, and handed to the adapter through setToyList.
     */
    private ArrayList<ToyReviewBean> mToyReviewBeanList = new ArrayList<>();
    private ArrayList<ImageBean> mHorizontalList;
    private InviteDialog mInviteDialog;
    private BeMemberListener mBeMemberListener;
    /**
     * Data for the seckill row. setBannerSources swaps in the list's type-3 bean, and
     * setSecKillTimes writes into whichever object is held at that moment, so the times land on
     * that bean when the seckill response follows the banner list.
     */
    private ImageBean mSecKillEntity = new ImageBean();

    @Override
    protected void setContextS() {

    }

    @Override
    protected void initAllViews() {

        needsLocation();//需要定位的权限申请


        TwinklingRefreshLayout twinklingRefreshLayout = (TwinklingRefreshLayout)
                findViewById(R.id.home_refresh_layout);
        setRefreshParamsWithoutLoadMore(twinklingRefreshLayout);
        mRecyclerView = (RecyclerView) findViewById(R.id.home_recyclerview);
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager mManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mManager);

        //设置自定义的动画效果
        LayoutAnimationController controller = MyLayoutAnimationHelper.makeLayoutAnimationController();
        ViewGroup viewGroup = (ViewGroup) findViewById(R.id.root_layout);
        //给根布局设置动画效果
        viewGroup.setLayoutAnimation(controller);
        //重新执行动画
        viewGroup.scheduleLayoutAnimation();

        // The lists are created once and only cleared afterwards, because the adapter built below
        // keeps references to these same instances; replacing a list would leave the adapter
        // reading the old one.
        if (mList == null) {
            mList = new ArrayList<>();
        }
        if (mBannerList == null) {
            mBannerList = new ArrayList<>();
        }
        if (mSingleList == null) {
            mSingleList = new ArrayList<>();
        }
        if (mHorizontalList == null) {
            mHorizontalList = new ArrayList<>();
        }
        mList.clear();
        mBannerList.clear();
        mSingleList.clear();
        mHorizontalList.clear();

        // Passing this fragment as the listener routes adapter taps back to widthOutParams,
        // widthParams, widthEntityParams and timeCancle.
        mAdapter = new RecommendAdapter(mList, mBannerList, mSingleList, mHorizontalList, this);
        mRecyclerView.setAdapter(mAdapter);
        setGoodsTypeSession();

        // The toy-review request starts at page 1 with an empty string argument; its list reaches
        // the adapter through setToyList in OnSuccessData.
        WebServiceAPI.getInstance().toyReview(1, "", this, getActivity(), this);

    }

    @Override
    protected void initViewsListener() {
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

    }

    @Override
    protected void getArguments(Bundle arguments) {

    }

    @Override
    protected boolean needLoadingView() {
        return false;
    }

    @Override
    protected int setLayoutResouceId() {
        return R.layout.fragment_home2;
    }

    @Override
    public void onLoad() {
        super.onLoad();

        // The banner list is fetched on every load, and its response rebuilds mList and the three
        // lists derived from it.
        WebServiceAPI.getInstance().bannerList(this, getActivity());

    }

    /**
     * Both requests report to this fragment; their handlers only write shared preferences, so they
     * do not need the adapter.
     */
    public void setGoodsTypeSession() {
        WebServiceAPI.getInstance().getGoodsType(this, mContext);
        WebServiceAPI.getInstance().getAllType(this, mContext);
    }

    @Override
    public void OnSuccessData(APIResponse responseData, Integer tag) {
        super.OnSuccessData(responseData, tag);
        // After onDestroy nulls the adapter, late responses for the tags that touch it (0, 3 and
        // 6) are dropped, while tags 1 and 2 still reach preferences.
        if (mAdapter == null && (tag == 0 || tag == 3 || tag == 6)) {
            return;
        }
        switch (tag) {
            case 0:
                // The invite amount from info2 is saved to preferences before the list itself is
                // handled.
                UserInfoConstant.putStringValue(SharedPreferenceKey.INVITE_MONEY_KEY, responseData.data.info2.backMoney);

                if (mList.size() != 0) {
                    mList.clear();//避免数据脏乱
                }
                mList.addAll(responseData.data.list);

                // Sorts ascending by the numeric value of sort, so "2" comes before "10", unlike
                // string order. A null or non-numeric sort makes Integer.parseInt throw
                // NumberFormatException.
                Collections.sort(mList, new Comparator() {
                    @Override
                    public int compare(Object o1, Object o2) {
                        ImageBean imageBean1 = (ImageBean) o1;
                        ImageBean imageBean2 = (ImageBean) o2;
                        if (Integer.parseInt(imageBean1.sort) > Integer.parseInt(imageBean2.sort)) {
                            return 1;
                        } else if (Integer.parseInt(imageBean1.sort) == Integer.parseInt(imageBean2.sort)) {
                            return 0;
                        } else {
                            return -1;
                        }
                    }
                });

                // Runs after the sort so the derived lists keep the sorted order.
                setBannerSources();

                // Requested only after setBannerSources, so mSecKillEntity already points at the
                // type-3 bean when the seckill times arrive.
                WebServiceAPI.getInstance().seckill(this, getActivity());

                mAdapter.notifyDataSetChanged();
                break;

            case 1:
                // The classification list is saved to preferences under the key used_classfy_list.
                ArrayList<ClassfyAllEntity> classfyBeanList = new ArrayList<>();
                UserInfoConstant.putList2("used_classfy_list", classfyBeanList);
                classfyBeanList.addAll(responseData.data.list);
                UserInfoConstant.putList2("used_classfy_list", classfyBeanList);
                break;

            case 2:
                ArrayList<ClassfyEntity> classfyList = responseData.data.list;
                // Each entry becomes a preference keyed by its id with its name as the value; a
                // repeated id overwrites the earlier name.
                for (ClassfyEntity classfyEntity : classfyList) {
                    String id = classfyEntity.id;
                    String name = classfyEntity.name;
                    UserInfoConstant.putStringValue(id, name);
                }
                break;

            case 6:

                // All three times are converted to seconds, and "now" comes from the response, so
                // the adapter can count down against the server's clock rather than the device's.
                setSecKillTimes(AndTools.timeStrToSecond(responseData.data.seckill.seckill_starttime),
                        AndTools.timeStrToSecond(responseData.data.seckill.now),
                        AndTools.timeStrToSecond(responseData.data.seckill.seckill_endtime));

                mAdapter.setSecKillData(mSecKillEntity);
                // Only the row at adapter position 2 is rebound, not the whole list.
                mAdapter.notifyItemChanged(2);
                break;

            case 3:
                if (mToyReviewBeanList.size() != 0) {
                    mToyReviewBeanList.clear();
                }
                mToyReviewBeanList.addAll(responseData.data.list);
                // A NullPointerException from setToyList is logged and swallowed, so position 2 is
                // still refreshed afterwards.
                try {
                    mAdapter.setToyList(mToyReviewBeanList);
                } catch (NullPointerException e) {
                    LogManager.LogShow("NullPointerException", "视频列表为null", 112);
                }

                mAdapter.notifyItemChanged(2);
                break;
        }
    }

    /**
     * Mutates the current mSecKillEntity in place, so the adapter sees the new times on the object
     * it was given.
     */
    public void setSecKillTimes(long startTime, long nowTime, long endTime) {
        mSecKillEntity.startTime = startTime;
        mSecKillEntity.nowTime = nowTime;
        mSecKillEntity.endTime = endTime;
    }

    /**
     * Rebuilds the three derived lists from mList. Each item goes to at most one place, checked in
     * order: banner flag first, then type 2, type 1 and type 3.
     */
    public void setBannerSources() {
        if (mBannerList != null && mBannerList.size() != 0) {
            mBannerList.clear();
        }

        if (mSingleList != null && mSingleList.size() != 0) {
            mSingleList.clear();
        }

        if (mHorizontalList != null && mHorizontalList.size() != 0) {
            mHorizontalList.clear();
        }

        int length = mList.size();

        if (length > 0) {
            for (int i = 0; i < length; i++) {
                ImageBean imageBean = mList.get(i);

                // An item flagged isbanner "1" goes only to the banner list, whatever its type.
                if ("1".equals(imageBean.isbanner)) {
                    mBannerList.add(imageBean);
                } else if ("2".equals(imageBean.type)) {
                    mHorizontalList.add(imageBean);
                } else if ("1".equals(imageBean.type)) {
                    mSingleList.add(imageBean);
                } else if ("3".equals(imageBean.type)) {
                    // Type-3 items get a currency prefix on their price, for example "99" becomes
                    // "¥99" when productType is "0" and "¥99/月" otherwise. If several items are
                    // type 3, the last one becomes the seckill entity. A null productType throws
                    // here.
                    if (imageBean.productType.equals("0")) {
                        imageBean.price = "¥" + imageBean.price;
                    } else {
                        imageBean.price = "¥" + imageBean.price + "/月";
                    }
                    mSecKillEntity = imageBean;
                }
            }
        }
    }

    @Override
    public void widthOutParams(View v) {
        switch (v.getId()) {
            case R.id.home_membercard:
                // The cast assumes the host activity is HomeActivity.
                HomeActivity homeActivity = (HomeActivity) getActivity();
                homeActivity.onTabChange();
                break;
            case R.id.home_fase_travel_layout:
                GoodsListActivity.launch(getActivity(), 1, "便捷出行", "", "", false);
                break;
            case R.id.home_early_education_layout:
                GoodsListActivity.launch(getActivity(), 1, "早教益智", "", "", false);
                break;
            case R.id.home_baby_party_layout:
                ((BaseActivity) getActivity()).gotoOtherActivity(BabyPartyActivity.class);
                break;
            case R.id.home_ranking_list:
                // The ranking list requires a logged-in user first, and the dispatcher then checks
                // the storage permissions before launching it.
                if (UserInfoConstant.isCurrentLoginDirectlyLogin(getActivity())) {

                    RecommendFragmentPermissionsDispatcher.goToRankingListWithCheck(this);
                }
                break;
            case R.id.recommend_new_guy_layout:
                ((BaseActivity) getActivity()).gotoOtherActivity(Guide0Activity.class);
                break;
            case R.id.first_layout:
                ((BaseActivity) getActivity()).gotoOtherActivity(Guide1Activity.class);
                break;
            case R.id.second_layout:
                ((BaseActivity) getActivity()).gotoOtherActivity(Guide2Activity.class);
                break;
            case R.id.third_layout:
                ((BaseActivity) getActivity()).gotoOtherActivity(Guide5Activity.class);
                break;
            case R.id.toy_review:
                ((BaseActivity) getActivity()).gotoOtherActivity(ToyReviewActivity.class);
                break;
        }
    }

    @Override
    public void widthOutParams() {
        // Unlike widthParams, this variant shows the invite dialog without the VIP check.
        if (UserInfoConstant.isCurrentLogin(getActivity())) {
            if (mInviteDialog == null) {
                mInviteDialog = new InviteDialog();
            }
            // The same dialog instance is reused across taps once created.
            mInviteDialog.show(getActivity().getSupportFragmentManager(), "dialog");
        }
    }

    /**
     * 非会员邀请好友时，通知外部处理升级为会员的提示
     */
    public interface BeMemberListener {
        public void beMember(InviteDialog inviteDialog);
    }

    /**
     * A null listener is allowed, because widthParams checks for it before calling.
     */
    public void setBeMemberListener(BeMemberListener listener) {
        mBeMemberListener = listener;
    }

    @Override
    public void widthParams(String money, String share_code) {
        if (UserInfoConstant.isCurrentLogin(getActivity())) {
            if (mInviteDialog == null) {
                mInviteDialog = new InviteDialog();
            }

            // The dialog is shown first, and the same instance is then passed to the listener so
            // the caller can act on it.
            mInviteDialog.show(getActivity().getSupportFragmentManager(), "dialog");

            //非会员邀请好友弹出需要升级为会员的Dialog
            if (!UserInfoConstant.getUserIsVip()) {
                if (mBeMemberListener != null) {
                    mBeMemberListener.beMember(mInviteDialog);
                }
            }
        }
    }

    @Override
    public void widthEntityParams(ImageBean bean) {
        // productType must be numeric, or Integer.parseInt throws.
        QuPinDetailActivity.launch(getActivity(), Integer.parseInt(bean.productType), bean.type_id);
    }

    @Override
    public void timeCancle() {
        // Requests the seckill data again, so the response replaces the expired times and
        // refreshes position 2.
        WebServiceAPI.getInstance().seckill(this, getActivity());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Releases every video player when the fragment is hidden, not when it is shown again; the
        // isAdded check skips fragments not attached to an activity.
        if (isAdded() && hidden) {
            JCVideoPlayer.releaseAllVideos();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //重新显示
        RecommendAdapter.ZeroHolder holder = (RecommendAdapter.ZeroHolder)
                mRecyclerView.findViewHolderForAdapterPosition(0);
        if (holder != null) {
            Banner banner = holder.getBanner();
            banner.startAutoPlay();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        stopBanner();
    }

    /**
     * Returns the banner it stopped, so onDestroy can release it, or null when position 0 has no
     * holder.
     */
    public Banner stopBanner() {
        Banner banner = null;
        RecommendAdapter.ZeroHolder holder = (RecommendAdapter.ZeroHolder)
                mRecyclerView.findViewHolderForAdapterPosition(0);
        if(holder != null){
            banner = holder.getBanner();
            banner.stopAutoPlay();
        }
        return banner;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Each call looks up the holder again and stops autoplay again before clearing and
        // releasing.
        if(stopBanner() != null){
            stopBanner().clearAnimation();
            stopBanner().releaseBanner();
        }

        // Nulling the adapter is what makes the guard in OnSuccessData drop later responses.
        mAdapter.recyclerSources();
        mAdapter = null;
    }

    @NeedsPermission(value = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void goToRankingList() {

        startActivityWitoutParams(RankingListActivity.class);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The dispatcher matches on the request code and reads only the grant results, not the
        // permission names.
        RecommendFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @OnShowRationale(value = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void goToRankingListRationle(PermissionRequest request) {
        showRationaleDialog(getResources().getString(R.string.need_read_and_write_permission),
                getResources().getString(R.string.need_permission_with_allow), request);
    }

    @OnPermissionDenied(value = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void goToRankingListDenied() {

    }

    @OnNeverAskAgain(value = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void goToRankingListNeverAskAgain() {
        showGoSettingDialog(getResources().getString(R.string.permission_read_and_write_never_askagain),
                getResources().getString(R.string.need_permission_explan));
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();

        // Trims Glide's memory use when the system reports low memory.
        GlideUtil.onLowMemory(getActivity());
        LogManager.LogShow("onDetachedFromRecyclerView", "onLowMemory", 112);
    }
}
