/*
 * Shows a used-goods home screen: a RecyclerView driven by UsedHomeAdapter over the shared
 * mGoodsList, with a header overlay, a search box and a row of three tabs. Banner and goods
 * requests go out through WebServiceAPI, and their results come back to OnSuccessData, which
 * branches on the tag: 0 fills banners, 1 fills or appends goods, and 2 and 3 flip a row's follow
 * flag and count. The scroll listener turns the running sum of dy into header background alpha, a
 * sideways offset for the search box and a cross-fade between the tab layout and the search text.
 * Switching tabs, from these views or from the adapter's radio group, resets that scroll state,
 * sets mType, returns to page 1 and fetches again. The listener is attached in onResume and in
 * resetAnimation, removed in onPause, and onDestroy drops the views and lists.
 */
package com.bm.zlzq.used.used.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.zlzq.Http.APICallback;
import com.bm.zlzq.Http.APIResponse;
import com.bm.zlzq.Http.WebServiceAPI;
import com.bm.zlzq.R;
import com.bm.zlzq.Urls;
import com.bm.zlzq.bean.UsersBean;
import com.bm.zlzq.constant.UserInfoConstant;
import com.bm.zlzq.newversion.bean.LocationBean;
import com.hyphenate.easeui.glideutil.GlideUtil;
import com.bm.zlzq.newversion.widget.banner.Banner;
import com.bm.zlzq.newversion.widget.refreshlayout.TwinklingRefreshLayout;
import com.bm.zlzq.newversion.widget.shinebutton.ShineButton;
import com.bm.zlzq.used.used.adapter.UsedHomeAdapter;
import com.bm.zlzq.used.used.base.BaseFragment2;
import com.bm.zlzq.used.used.bean.BannerEntity;
import com.bm.zlzq.used.used.bean.GoodsEntity;
import com.bm.zlzq.used.used.ui.activity.UsedDetailsActivity2;
import com.bm.zlzq.used.used.ui.activity.UsedMyCashDepositActivity;
import com.bm.zlzq.used.used.ui.activity.UsedSearchActivity;
import com.bm.zlzq.used.used.ui.activity.UsedShopActivity;
import com.bm.zlzq.used.used.utils.WidgetController;
import com.bm.zlzq.utils.LogManager;
import com.bm.zlzq.view.percent.PercentLinearLayout;
import com.bm.zlzq.view.percent.PercentRelativeLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

public class UsedHomeFragment extends BaseFragment2 implements View.OnClickListener, APICallback.OnResposeListener, UsedHomeAdapter.onWidgetClickListener {
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mManager;
    private LinearLayout mAlphaLayout, mTabLayout;
    /**
     * mTranslate, mDistanceY and mTabTranslate are running sums of every dy seen by onScrolled, so
     * they stand in for the scroll offset. mSeachWidth stays -1 until the search box is first
     * measured.
     */
    int mTranslate = 0, mDistanceY = 0, mSeachWidth = -1, mTabTranslate = 0;
    /**
     * Stays -1 until the magnifier image has been measured once in onPreDraw.
     */
    private int mGlassWidth = -1;
    float mFirstItemHeight = 0;//第一个item的高度
    private TextView mFreshTv, mNearByTv, mAttentionTv, mSeachTextTv;
    private RecyclerView.OnScrollListener mListener;
    /**
     * Recomputed on every scroll as search width minus glass width. For example, 600 - 60 = 540.
     * Before both widths are measured it is -1 - (-1) = 0.
     */
    private int mMaxTranslateDistance;
    /**
     * Adapter position of the row whose collect or uncollect request is pending. Cases 2 and 3 of
     * OnSuccessData read it back as list index mPosition - 3.
     */
    private int mPosition;
    private UsedHomeAdapter mAdapter;
    private TwinklingRefreshLayout mRefreshLayout;
    private ArrayList<BannerEntity> mBannerList;
    private ArrayList<GoodsEntity> mGoodsList;
    /**
     * Goods category sent to usedGetGoods. setCheckedTab sets it to "1", "2" or "3" for the fresh,
     * attention and nearby tabs.
     */
    private String mType;
    private PercentRelativeLayout mContainer;
    private PercentLinearLayout mScaleLl;//搜索框

    /**
     * Starts on type "1", the same value the fresh tab sets.
     */
    public UsedHomeFragment() {
        mGoodsList = new ArrayList<>();
        mBannerList = new ArrayList<>();
        mType = "1";
    }

    @Override
    protected int setLayoutResouceId() {
        return R.layout.used_home_fragment;
    }

    @Override
    public void loadFromServer() {
        super.loadFromServer();
        getBannerFromServer();
        getGoodsFromServer();
    }

    public void getBannerFromServer() {
        WebServiceAPI.getInstance().usedBannerList(this, getActivity());
    }

    public void getGoodsFromServer() {
        // mPageNum comes from the base class. mLng and mLat hold whatever location() last stored,
        // and are still null if no location has arrived yet.
        WebServiceAPI.getInstance().usedGetGoods(this, getActivity(), mPageNum, mType, mLng, mLat);
    }

    public void setGoodsCollection(String goodsId, int position) {
        // The position is stored before the request goes out so the success callback knows which
        // row to update. Only one pending position is kept.
        this.mPosition = position;
        WebServiceAPI.getInstance().used_goods_collection(this, getActivity(), goodsId, "0");
    }

    public void setCancleGoodsCollection(String goodsId, int position) {
        this.mPosition = position;
        WebServiceAPI.getInstance().used_goods_un_collection(this, getActivity(), goodsId, "0");
    }

    @Override
    protected void setContextS() {
    }

    @Override
    protected void initAllViews() {
        needsLocation();
        mRefreshLayout = (TwinklingRefreshLayout) findViewById(R.id.used_home_refresh_layout);
        mContainer = (PercentRelativeLayout) findViewById(R.id.used_home_fragment_container);
        setRefreshParamsWithLoadMore(mRefreshLayout);
        findViewById(R.id.used_back_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        mSeachTextTv = (TextView) findViewById(R.id.used_seach_text);
        mFreshTv = (TextView) findViewById(R.id.used_fresh_btn);
        mAttentionTv = (TextView) findViewById(R.id.used_attention_btn);
        mNearByTv = (TextView) findViewById(R.id.used_nearby_btn);
        final ImageView glassIv = (ImageView) findViewById(R.id.used_glass);
        mScaleLl = (PercentLinearLayout) findViewById(R.id.used_search_layout);
        mAlphaLayout = (LinearLayout) findViewById(R.id.used_alpha);
        mAlphaLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;//屏蔽点击
            }
        });
        mTabLayout = (LinearLayout) findViewById(R.id.used_tab_layout);
        // mutate() gives this view its own drawable state, so later setAlpha calls on the header
        // background do not change other views that share the same drawable. The header starts
        // fully transparent and the tabs start hidden.
        mAlphaLayout.getBackground().mutate().setAlpha(0);
        mTabLayout.setAlpha(0);
        //监听layout的布局过程的全局事件，在layout发生改变时，重新设置
        ViewTreeObserver viewTreeObserver = mScaleLl.getViewTreeObserver();
        // Captures the search box width once, after layout and before the first draw. The < 0
        // guard keeps the first measured value even if the listener were to fire again.
        viewTreeObserver.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                UsedHomeFragment.this.mScaleLl.getViewTreeObserver().removeOnPreDrawListener(this);//只测量一次
                if(mSeachWidth < 0) {
                    mSeachWidth = mScaleLl.getWidth();
                }
                return true;
            }
        });
        ViewTreeObserver glass = glassIv.getViewTreeObserver();
        glass.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                glassIv.getViewTreeObserver().removeOnPreDrawListener(this);//只测量一次
                if(mGlassWidth < 0) {
                    mGlassWidth = glassIv.getWidth();
                }
                return true;
            }
        });
        mRecyclerView = (RecyclerView) findViewById(R.id.used_home_recyclerview);
        mManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mManager);
        mAdapter = new UsedHomeAdapter(mGoodsList, this);
        // The adapter holds the same mGoodsList instance, so every later clear or addAll on the
        // list must be followed by a notify call to reach the screen.
        mRecyclerView.swapAdapter(mAdapter, true);
    }

    @Override
    protected void initViewsListener() {
        mScaleLl.setOnClickListener(this);
        mFreshTv.setOnClickListener(this);
        mAttentionTv.setOnClickListener(this);
        mNearByTv.setOnClickListener(this);
        // Only built here. It is attached in onResume and resetAnimation, and removed in onPause,
        // resetAnimation and onDestroy.
        mListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            /**
             * 最大滑动距离的计算:
             * TabView的做左侧马赛克动画的最大滑动距离 =  搜索框的宽度 - 放大镜图片的宽度
             * Tab的透明度并且加入搜索的移动效果
             *
             * @param recyclerView
             * @param dx 0
             * @param dy 右下方向为正（加） 左上方向为负（减）
             */
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                mMaxTranslateDistance = mSeachWidth - mGlassWidth; //最大移动距离
                final int firstItemPosition = mManager.findFirstVisibleItemPosition();//移动后第一个view即第一个可见view
                mTranslate = mTranslate + dy;//Tab移动距离
                mDistanceY = mDistanceY + dy;//头部：轮播图+广告图的透明度
                mTabTranslate += dy;

                // Item 0's height is cached only while item 0 is on screen. The item-1 branch
                // below relies on this value, which stays 0 until a scroll happens with item 0
                // visible.
                if(firstItemPosition == 0) {        //第一个item的高度
                    View view = mManager.findViewByPosition(0);
                    mFirstItemHeight = view.getHeight(); //第一个的高度
                }

                // Alpha grows linearly over the first 640 px of accumulated scroll. For example,
                // mDistanceY 320 gives scale 0.5 and alpha (int) 127.5 = 127. At 640 px and above
                // the background is fully opaque.
                if(mDistanceY <= 0) {                //透明度为0
                    mAlphaLayout.getBackground().setAlpha(0);
                } else if(mDistanceY > 0 && mDistanceY <= 640) { //滑动距离在0-640之间
                    float scale = (float) mDistanceY / 640;
                    int alpha = (int) (255 * scale);//透明度的值,640是我自己的，透明度渐变
                    mAlphaLayout.getBackground().setAlpha(alpha);
                } else {                                  //滑动距离大于640
                    mAlphaLayout.getBackground().setAlpha(255);
                }

                // While item 0 is still the first visible item, the search box gets offset 0, the
                // tabs are hidden and the search text is fully shown.
                if(firstItemPosition < 1) {            //隐藏Tablayout,显示搜索
                    mTabLayout.setAlpha(0);
                    mSeachTextTv.setAlpha(1);
                    WidgetController.setLayoutX(mScaleLl, 0, mMaxTranslateDistance, 0);
                } else if(firstItemPosition == 1) {    //第二个item刚进入时
                    // totalHeight is the combined height of items 0 and 1. mTranslate then falls
                    // into one of three phases: still within item 0, inside item 1, or past both
                    // items.
                    View view = mManager.findViewByPosition(1);
                    int height = view.getHeight();
                    float totalHeight = height + mFirstItemHeight;
                    if(mTranslate <= mFirstItemHeight) {//恢复原样
                        WidgetController.setLayoutX(mScaleLl, 0, mMaxTranslateDistance, 0);
                        mTabLayout.setAlpha(0);
                        mSeachTextTv.setAlpha(1);
                    } else if(mTranslate > mFirstItemHeight && mTranslate <= totalHeight) {   //刚开始滑动第二个
                        // The tabs only fade in during the last third of the two items. For
                        // example, with item 0 at 400 and item 1 at 300, totalHeight is 700 and
                        // the fade starts past 466.67. The divisor is 300 / 2 = 150 in integer
                        // math, so mTabTranslate 541.67 gives 0.5, and the value is clamped to 1
                        // from 616.67.
                        if(mTranslate > totalHeight / 3.0 * 2.0) {//即将滑出时
                            mTabLayout.setVisibility(View.VISIBLE);
                            float alphaPercent = (float) (mTabTranslate - (totalHeight / 3.0 * 2.0)) / ((height) / 2);
                            if(alphaPercent >= 1) {
                                alphaPercent = 1f;
                            }
                            mTabLayout.setAlpha(alphaPercent);
                            mSeachTextTv.setAlpha(1 - alphaPercent);
                        } else {
                            mTabLayout.setAlpha(0);
                            mSeachTextTv.setAlpha(1);
                            mTabLayout.setVisibility(View.GONE);
                        }
                        // The search offset is proportional to progress through item 1. Continuing
                        // the example, mTranslate 550 gives distance 150, percent 0.5, and with
                        // mSeachWidth 600 an offset of 300.
                        float distance = mTranslate - mFirstItemHeight;
                        float percent = distance / height;
                        int translate = (int) (mSeachWidth * percent);
                        WidgetController.setLayoutX(mScaleLl, translate, mMaxTranslateDistance, 0);
                    } else {//即将要离开
                        // Once past both items, the search box gets the full offset of search
                        // width minus glass width, which equals mMaxTranslateDistance.
                        WidgetController.setLayoutX(mScaleLl, mSeachWidth - mGlassWidth, mMaxTranslateDistance, 0);
                    }
                } else if(firstItemPosition > 1) {
                    // When item 1 has scrolled off, the search box is fully shifted, the tabs are
                    // opaque and the search text is hidden.
                    WidgetController.setLayoutX(mScaleLl, mSeachWidth - mGlassWidth, mMaxTranslateDistance, 0);
                    mTabLayout.setAlpha(1);
                    mSeachTextTv.setAlpha(0);
                }
            }
        };
    }

    @Override
    protected void getArguments(Bundle arguments) {

    }

    @Override
    protected boolean needLoadingView() {
        return true;
    }

    @Override
    public void onClick(View v) {
        // The three tab views do not switch tabs directly. They forward the chosen id to the
        // adapter's holder through setCheckedTab on that holder.
        UsedHomeAdapter.SecondViewHolder viewHolder = null;
        if(mAdapter != null) {
            viewHolder = mAdapter.getHolder();
        }
        switch (v.getId()) {
            case R.id.used_fresh_btn:            //新鲜
                viewHolder.setCheckedTab(R.id.used_fresh_btn);
                break;

            case R.id.used_attention_btn:            //关注
                viewHolder.setCheckedTab(R.id.used_attention_btn);
                break;

            case R.id.used_nearby_btn:            //附近
                viewHolder.setCheckedTab(R.id.used_nearby_btn);
                break;

            case R.id.used_search_layout:
                // Opens the search screen with enter_type 0.
                Intent intent = new Intent(getActivity(), UsedSearchActivity.class);
                intent.putExtra("enter_type", 0);
                startActivity(intent);
                break;
        }
    }

    /**
     * Every branch does the same steps in the same order: clear the list and restore the header,
     * set mType, set the base-class mInternetIsOver flag, reset to page 1, fetch, then highlight
     * the chosen tab white and the other two grey (#606060).
     */
    public void setCheckedTab(int tabIndex) {
        switch (tabIndex) {
            case R.id.used_fresh_btn:            //新鲜
                resetAnimation();
                mType = "1";
                mInternetIsOver = true;
                mPageNum = 1;
                getGoodsFromServer();
                mFreshTv.setTextColor(Color.parseColor("#FFFFFF"));
                mAttentionTv.setTextColor(Color.parseColor("#606060"));
                mNearByTv.setTextColor(Color.parseColor("#606060"));
                break;

            case R.id.used_attention_btn:            //关注
                resetAnimation();
                mType = "2";
                mInternetIsOver = true;
                mPageNum = 1;
                getGoodsFromServer();
                mFreshTv.setTextColor(Color.parseColor("#606060"));
                mAttentionTv.setTextColor(Color.parseColor("#FFFFFF"));
                mNearByTv.setTextColor(Color.parseColor("#606060"));
                break;

            case R.id.used_nearby_btn:            //附近
                resetAnimation();
                mType = "3";
                mInternetIsOver = true;
                mPageNum = 1;
                getGoodsFromServer();
                mFreshTv.setTextColor(Color.parseColor("#606060"));
                mAttentionTv.setTextColor(Color.parseColor("#606060"));
                mNearByTv.setTextColor(Color.parseColor("#FFFFFF"));
                break;
        }
    }

    @Override
    public void OnFailureData(String error, Integer tag) {
        super.OnFailureData(error, tag);
        mContainer.setVisibility(View.GONE);
    }

    @Override
    public void onEmpty() {
        super.onEmpty();
        if(mGoodsList != null) {
            mGoodsList.clear();
        }
        mAdapter.notifyDataSetChanged();
    }

    public void resetAnimation() {
        // clearOnScrollListeners removes every scroll listener on the RecyclerView, not just
        // mListener. The list is emptied and the overlay put back to its unscrolled look before
        // mListener is attached again. mTabTranslate is not reset here.
        mRecyclerView.clearOnScrollListeners();
        if(mGoodsList.size() != 0) {
            mGoodsList.clear();
            mAdapter.notifyDataSetChanged();
        }
        this.mTranslate = 0;
        this.mDistanceY = 0;
        mTabLayout.setAlpha(0);
        mSeachTextTv.setAlpha(1);
        mAlphaLayout.getBackground().setAlpha(0);
        WidgetController.setLayoutX(mScaleLl, 0, mMaxTranslateDistance, 0);
        mRecyclerView.addOnScrollListener(mListener);
    }

    @Override
    public void OnSuccessData(APIResponse apiResponse, Integer tag) {
        super.OnSuccessData(apiResponse, tag);
        // After onDestroy sets mAdapter to null, late replies stop here and never touch the
        // cleared lists.
        if (mAdapter == null) {
            return;
        }
        mContainer.setVisibility(View.VISIBLE);
        switch (tag) {
            case 0:                //banner图
                if(mBannerList != null) {
                    mBannerList.clear();
                } else {
                    mBannerList = new ArrayList<>();
                }
                // Banners are always replaced, never appended, so a repeated banner request does
                // not duplicate entries.
                mBannerList.addAll(apiResponse.data.list);
                if(mBannerList != null) {
                    try {
                        mAdapter.setBannerType(mBannerList);
                    } catch (NullPointerException e) {
                        LogManager.LogShow("UsedHomeFragment", "   null   " + e.getMessage(), 112);
                    }
                }
                break;

            case 1:                //相关商品
                // Page 1 replaces the list and later pages append to it. beforeSize and afterSize
                // bound the newly added rows for the range notify below.
                if(mPageNum == 1 && mGoodsList != null) {
                    mGoodsList.clear();
                }
                int beforeSize = mGoodsList.size();
                mGoodsList.addAll(apiResponse.data.list);
                int afterSize = mGoodsList.size();
                Gson g = new Gson();
                try {
                    int size = mGoodsList.size();
                    // The loop walks every row, including earlier pages. A head that is already an
                    // absolute URI is left as it is, so rows prefixed on a previous page are not
                    // prefixed again. A head that cannot be parsed throws URISyntaxException,
                    // which is caught outside the loop, so the remaining rows are skipped.
                    for (int i = 0; i < size; i++) {
                        StringBuilder builder = new StringBuilder();
                        GoodsEntity entity = mGoodsList.get(i);
                        if(!new URI(entity.head).isAbsolute()) {
                            builder.append(Urls.INSTANCE.getPHOTO()).append(entity.head);
                            entity.head = builder.toString();
                        }
                        builder.setLength(0);
                        String jsonImgs = entity.imgThu;
                        // imgThu holds a JSON array of strings and is parsed into a fresh list
                        // each time, so the photo prefix below is applied once per parse rather
                        // than accumulating. A null or empty imgThu gives an empty list.
                        ArrayList<String> imgs = g.fromJson(jsonImgs, new TypeToken<List<String>>() {
                        }.getType());
                        entity.imgs = imgs != null ? imgs : new ArrayList<String>();
                        int size2 = entity.imgs.size();
                        for (int j = 0; j < size2; j++) {
                            String url = entity.imgs.get(j);
                            entity.imgs.set(j, new StringBuilder().append(Urls.INSTANCE.getPHOTO()).append(url).toString());
                        }
                    }
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
                // Page 1 refreshes everything; later pages report the appended rows, which sit 3
                // adapter positions ahead of their list index.
                if(mPageNum == 1) {
                    this.mAdapter.notifyDataSetChanged();
                } else {
                    this.mAdapter.notifyItemRangeInserted(beforeSize + 3, afterSize - beforeSize);
                }
                break;

            case 2:
                Toast.makeText(mContext, "操作成功", Toast.LENGTH_SHORT).show();
                // Adapter positions sit 3 ahead of list indexes. The count is kept as a string, so
                // "5" becomes "6". A count that is not numeric throws NumberFormatException.
                mGoodsList.get(mPosition - 3).follow = "1";
                int count = Integer.parseInt(mGoodsList.get(mPosition - 3).count);
                mGoodsList.get(mPosition - 3).count = String.valueOf(count + 1);
                mAdapter.notifyItemChanged(mPosition);
                break;

            case 3:
                Toast.makeText(mContext, "操作成功", Toast.LENGTH_SHORT).show();
                // Mirror of case 2: clears the follow flag and lowers the count by one, for
                // example "6" to "5".
                mGoodsList.get(mPosition - 3).follow = "0";
                int count2 = Integer.parseInt(mGoodsList.get(mPosition - 3).count);
                mGoodsList.get(mPosition - 3).count = String.valueOf(count2 - 1);
                mAdapter.notifyItemChanged(mPosition);
                break;
        }
    }

    @Override
    public void OnErrorData(String code, Integer tag) {
        super.OnErrorData(code, tag);
        mContainer.setVisibility(View.GONE);
    }

    //item部分从结构上看布局不同，各有好几种，但也可以复用其中的一种
    //item上的点击无参数
    @Override
    public void onWidgetClickWithoutParameter(View view) {
        switch (view.getId()) {
            case R.id.usedhome_adapter_forth_viewholder_itemview:
                // Opens the deposit screen only for a logged-in user. For anyone else the tap does
                // nothing.
                if(UserInfoConstant.isCurrentLogin(getActivity())) {
                    startActivity(new Intent(getActivity(), UsedMyCashDepositActivity.class));
                }
                break;

        }
    }

    @Override
    public void onWidgetClickWithParameter(View view, int position, Object object) {
        switch (view.getId()) {
            case R.id.usedhome_adapter_third_viewholder_itemview:
                // Only positions above 1 open details, and each maps to list index position - 3.
                if(position > 1) {
                    GoodsEntity entity = mGoodsList.get(position - 3);
                    UsedDetailsActivity2.launch(getActivity(), entity.id, entity.user_id);
                }
                break;

            case R.id.used_user_head:
                if(UserInfoConstant.isCurrentLogin(getActivity())) {
                    GoodsEntity entity = mGoodsList.get(position - 3);
                    String publisUserId = entity.user_id;// 商品发布者id
                    // The user's own goods open their own shop with no extras. Anyone else's goods
                    // open that seller's shop with a UsersBean built from the row's head, id and
                    // nickname.
                    if(UserInfoConstant.getUserId().equals(publisUserId)) {
                        //跳转自己的店铺
                        startActivity(new Intent(getActivity(), UsedShopActivity.class));
                    } else {
                        UsersBean bean = new UsersBean();
                        bean.head = entity.head;
                        bean.id = entity.user_id;
                        bean.nickname = entity.nickname;
                        UsedShopActivity.launch(getActivity(), entity.user_id, bean);
                    }
                }
                break;

            case R.id.used_collection_status:
                // A follow value of "0" sends a collect request, and any other value sends an
                // uncollect. When logged out, the ShineButton is unchecked again so it does not
                // stay checked without a request being sent.
                GoodsEntity entity = (GoodsEntity) object;
                if(UserInfoConstant.isCurrentLogin(getActivity())) {
                    String goodsId = entity.id;
                    if(entity.follow.equals("0")) {
                        setGoodsCollection(goodsId, position);
                    } else {
                        setCancleGoodsCollection(goodsId, position);
                    }
                } else {
                    ((ShineButton) view).setChecked(false, true);
                }
                break;
        }
    }

    @Override
    public void onWidgetCheckChange(RadioGroup group, @IdRes int checkedId, RadioButton radioButton, RadioButton lastRadioButton) {
        // Fresh and nearby switch at once. Attention needs a login; without one, the previous
        // radio button is checked again and the new one unchecked.
        switch (checkedId) {
            case R.id.used_fresh_btn:
                setCheckedTab(R.id.used_fresh_btn);
                break;

            case R.id.used_attention_btn:
                if(UserInfoConstant.isCurrentLogin(getActivity())) {
                    setCheckedTab(R.id.used_attention_btn);
                } else {
                    lastRadioButton.setChecked(true);
                    radioButton.setChecked(false);
                }
                break;

            case R.id.used_nearby_btn:
                setCheckedTab(R.id.used_nearby_btn);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pairs with clearOnScrollListeners in onPause, so scroll effects only run while the
        // fragment is resumed.
        mRecyclerView.addOnScrollListener(mListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removes scroll listeners, stops the banner's auto-play and pauses Glide loads while the
        // fragment is in the background.
        mRecyclerView.clearOnScrollListeners();
        stopBanner();
        GlideUtil.pause(getActivity());
    }

    @Override
    public void onStop() {
        super.onStop();
        GlideUtil.stop(getActivity());
    }

    /**
     * The banner lives in the holder at adapter position 0. This returns null when that holder is
     * not currently bound, and in that case nothing is stopped.
     */
    public Banner stopBanner() {
        UsedHomeAdapter.FristViewHolder holder1 = (UsedHomeAdapter.FristViewHolder) mRecyclerView.findViewHolderForAdapterPosition(0);
        Banner banner = null;
        if(holder1 != null) {
            holder1.getBanner().stopAutoPlay();
            banner = holder1.getBanner();
        }
        return banner;
    }

    public void releaseBanner() {
        // Each stopBanner call looks up the position 0 holder again and stops auto-play before
        // returning the banner.
        if(stopBanner() != null) {
            stopBanner().clearAnimation();
            stopBanner().releaseBanner();
        }
    }

    @Override
    public void onDestroy() {
        // releaseBanner runs before mAdapter is set to null and while mRecyclerView is still set.
        // From then on OnSuccessData returns early because mAdapter is null.
        super.onDestroy();
        mRecyclerView.clearOnScrollListeners();
        mListener = null;
        mLocationClient = null;
        myListener = null;
        mAdapter.cleanListener();
        mAttentionTv = null;
        mScaleLl = null;
        mSeachTextTv = null;
        mAlphaLayout = null;
        mFreshTv = null;
        mTabLayout = null;
        mRefreshLayout = null;
        releaseBanner();
        mAdapter = null;
        mBannerList.clear();
        mBannerList = null;
        mGoodsList.clear();
        mGoodsList = null;
        // The Glide call may throw once the activity is being destroyed. The exception is caught
        // and only logged.
        try {
            GlideUtil.onLowMemory(getActivity());
        } catch (Exception e) {
            LogManager.LogShow("IllegalArgumentException", "You cannot start a load for a destroyed activity", 112);
        }
    }

    private String mLng;
    private String mLat;

    @Override
    public void location(LocationBean locationBean) {          //必须的定位参数
        super.location(locationBean);
        mLng = locationBean.longitude;
        mLat = locationBean.latitude;
        mLocationListener = null;
    }
}
