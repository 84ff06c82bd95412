/*
 * Shows one second-hand listing. It reads the goods id and seller id from the launching Intent,
 * sends a details request through WebServiceAPI and, when a logged-in viewer is not the seller, a
 * follow-state request, then fills the page in OnSuccessData by integer tag. The parsed listing
 * lives in mEntity and its image paths in mBannerList, which the banner, the photo viewer and the
 * share dialog all read, so most click handlers assume the details reply has already arrived. Like
 * and follow clicks send further requests whose replies update counts, lists and labels in place.
 * Share results come back through PlatformActionListener and become toasts through a static
 * Handler that holds the activity weakly, and a receiver registered while views are bound closes
 * the page on a PAY_SUCCESS broadcast.
 */
package com.bm.zlzq.used.used.ui.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.bm.zlzq.Http.APIResponse;
import com.bm.zlzq.Http.WebServiceAPI;
import com.bm.zlzq.R;
import com.bm.zlzq.bean.UsersBean;
import com.bm.zlzq.constant.UserInfoConstant;
import com.bm.zlzq.home.receiver.LocalBroadcastReceiver;
import com.bm.zlzq.my.member.FullyLinearLayoutManager;
import com.bm.zlzq.newversion.util.StringUtils;
import com.hyphenate.easeui.glideutil.GlideUtil;
import com.bm.zlzq.newversion.widget.banner.Banner;
import com.bm.zlzq.newversion.widget.banner.Transformer;
import com.bm.zlzq.newversion.widget.banner.listener.OnBannerListener;
import com.bm.zlzq.newversion.widget.shinebutton.ShineButton;
import com.bm.zlzq.used.used.adapter.UsedDetailsFansAdapter;
import com.bm.zlzq.used.used.base.BaseActivity2;
import com.bm.zlzq.used.used.bean.ImageFolderBean;
import com.bm.zlzq.used.used.bean.UsedDetailsEntity;
import com.bm.zlzq.used.used.utils.AppUtils;
import com.bm.zlzq.used.used.widget.GlideImageLoader;
import com.bm.zlzq.used.used.widget.zoomview.PullZoomView;
import com.bm.zlzq.utils.LogManager;
import com.bm.zlzq.utils.ScreenUtil;
import com.bm.zlzq.view.percent.PercentRelativeLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the share callback listener and the banner click listener, so share results and banner
 * taps both land in methods of this activity; view clicks reach onClick because the base class is
 * passed as the click listener.
 */
public class UsedDetailsActivity2 extends BaseActivity2 implements PlatformActionListener, OnBannerListener {

    /**
     * Holds this activity itself, set in setContextS, and is used for toasts, image loads and
     * launching other screens.
     */
    private Context mContext;

    /**
     * Scroll container with a zooming header; its parallax, zoom and timing settings are applied
     * in initViewsListener.
     */
    PullZoomView mPullZoomView;
    /**
     * Image paths of the listing in server order. It is cleared and refilled on each details
     * reply, then read by the banner, by the photo viewer on banner taps, and by the share dialog,
     * which uses its first entry as the preview image.
     */
    private ArrayList<String> mBannerList = new ArrayList<>();
    /**
     * Listing data parsed from the details reply; null until that reply arrives, yet most click
     * handlers dereference it without a check. The like and follow replies change follow, count,
     * used_users and userFocus on this same object, so later clicks see the new state.
     */
    private UsedDetailsEntity mEntity;
    /**
     * Goods id and seller id, read from the Intent extras "id" and "userid" in getAttribute.
     */
    private String mGoodsId, mUserId;
    /**
     * Whether the detail image strip is currently shown; flipped on each tap of the show-all text.
     */
    private boolean mIsShowDetails;
    /**
     * Adapter for the horizontal row of users who liked the item; created by setAdapter, either
     * after the details load or on the first like click, and notified when a like is added or
     * removed.
     */
    private UsedDetailsFansAdapter mAdapter;

    /**
     * The view fields from here on are bound by id in initAllViews and then used without null
     * checks.
     */
    TextView mSesameTv;
    private RelativeLayout mVideoLayout;
    /**
     * Receiver that closes this page; registered with mIntentFilter in
     * registerLocalBroadcastReceiver and unregistered in onDestroy.
     */
    private MyLocalBroadcastReceiver mLocalBroadcastReceiver;
    private IntentFilter mIntentFilter;
    TextView mUserNameTv;
    Banner mBanner;
    TextView mTitleTv;
    TextView mNewPriceTv;
    TextView mOldPriceTv;
    TextView mCarriageTv;
    TextView mLocationTv;
    TextView mBrandTv;
    TextView mMoneyTv;
    TextView mOnLineTv;
    TextView mDepositTv;
    TextView mNewPriceTv2;
    TextView mMoneyDegreeTv;
    TextView mGoodsTv;
    TextView mGoodsDegreeTv;
    TextView mChangeTypesTv;
    TextView mInfoTv;
    TextView mDescrptionTv;
    LinearLayout mImageContainerLayout;
    TextView mShowAllTvTv;
    ImageView mUserHeaderIv;
    TextView mNumberOfTradesTv;
    /**
     * Its text is the only visible follow state; userFocus on mEntity holds the same state for the
     * click logic.
     */
    Button mAttentionBtn;
    TextView mVipTv;
    PercentRelativeLayout mGoToShopLayout;
    TextView mLikeNumTv;
    Button mContactWithSellerBtn;
    /**
     * Like button; it is set checked when the details say the item is liked and is toggled again
     * by the like replies.
     */
    ShineButton mShineButton;
    Button mChangeMoneyBtn;
    Button mChangeGoodsBtn;
    /**
     * Status button; it is shown for the seller's own item and for any of the non-active statuses
     * checked after the button branches.
     */
    Button mStatusBtn;
    ImageButton mBackIv;
    ImageButton mShareIv;
    RecyclerView mRecyclerView;
    /**
     * Created together with the activity, so it posts to the thread that builds the activity;
     * share callbacks send their result codes here to get a toast.
     */
    MyHandler mHandler = new MyHandler(this);
    /**
     * Thumbnail inside mVideoLayout; loaded only when the listing has a video.
     */
    private ImageView mVideoThumb;

    /**
     * Starts the details page with the goods id under "id" and the seller id under "userid", the
     * same keys getAttribute reads back.
     */
    public static void launch(Context context, String id, String userId) {
        Intent in = new Intent();
        in.setClass(context, UsedDetailsActivity2.class);
        in.putExtra("id", id);
        in.putExtra("userid", userId);
        context.startActivity(in);
    }

    @Override
    protected void beforeSetContentView() {

    }

    @Override
    protected int setLayoutResouceId() {
        // Layout in which initAllViews looks up every view.
        return R.layout.used_details2_activity;
    }

    @Override
    protected void setWithSavedInstanceState(Bundle savedInstanceState) {

    }

    @Override
    protected void setContextS() {
        // Setting mContext here means every later use of mContext refers to this activity.
        mContext = this;
    }

    @Override
    protected boolean needLoadingView() {
        return true;
    }

    @Override
    protected void initAllViews() {
        // The receiver is registered before any view lookup and stays registered until onDestroy.
        registerLocalBroadcastReceiver();
        // Every field is bound here, and initViewsListener and OnSuccessData use them directly, so
        // this binding has to happen before either of them runs.
        mVideoThumb = findByID(R.id.video_part);
        mVideoLayout = findByID(R.id.video_layout);
        mBanner = findByID(R.id.used_details_banner);
        mTitleTv = findByID(R.id.used_detail_title);
        mNewPriceTv = findByID(R.id.used_details_new_price);
        mOldPriceTv = findByID(R.id.used_details_old_price);
        mCarriageTv = findByID(R.id.used_details_carriage);
        mLocationTv = findByID(R.id.used_details_location);
        mBrandTv = findByID(R.id.used_details_brand);
        mMoneyTv = findByID(R.id.used_details_money);
        mOnLineTv = findByID(R.id.used_details_online);
        mDepositTv = findByID(R.id.used_details_deposit);
        mNewPriceTv2 = findByID(R.id.used_details_new_price2);
        mMoneyDegreeTv = findByID(R.id.used_details_money_degree);
        mGoodsTv = findByID(R.id.used_details_goods);
        mGoodsDegreeTv = findByID(R.id.used_details_goods_degree);
        mChangeTypesTv = findByID(R.id.used_details_change_types);
        mInfoTv = findByID(R.id.used_details_info);
        mDescrptionTv = findByID(R.id.used_details_descrption);
        mImageContainerLayout = findByID(R.id.used_details_image_container);
        mShowAllTvTv = findByID(R.id.used_details_show_all_tv);
        mUserHeaderIv = findByID(R.id.used_details_user_header);
        mNumberOfTradesTv = findByID(R.id.used_details_number_of_trades);
        mUserNameTv = findByID(R.id.used_details_user_name_tv);
        mSesameTv = findByID(R.id.used_details_sesame_tv);
        mVipTv = findByID(R.id.used_details_vip_tv);
        mAttentionBtn = findByID(R.id.used_details_attention);
        mGoToShopLayout = findByID(R.id.used_details_user_info_layout);
        mLikeNumTv = findByID(R.id.used_details_like_num);
        mContactWithSellerBtn = findByID(R.id.used_details_contact_with_seller);
        mShineButton = findByID(R.id.used_details_like);
        mChangeMoneyBtn = findByID(R.id.used_details_change_money);
        mChangeGoodsBtn = findByID(R.id.used_details_change_goods);
        mStatusBtn = findByID(R.id.used_details_status);
        mBackIv = findByID(R.id.used_details_back_Iv);
        mShareIv = findByID(R.id.used_details_share_Iv);
        mPullZoomView = findByID(R.id.pzv);
        mRecyclerView = findByID(R.id.used_details_recyclerview);
    }

    @Override
    protected void initViewsListener() {
        // All these views send their clicks to onClick, which switches on the view id; the banner
        // reports taps through OnBannerClick instead.
        mBackIv.setOnClickListener(this);
        mShareIv.setOnClickListener(this);
        mGoToShopLayout.setOnClickListener(this);
        mAttentionBtn.setOnClickListener(this);
        mContactWithSellerBtn.setOnClickListener(this);
        mShineButton.setOnClickListener(this);
        mChangeMoneyBtn.setOnClickListener(this);
        mChangeGoodsBtn.setOnClickListener(this);
        mStatusBtn.setOnClickListener(this);
        mShowAllTvTv.setOnClickListener(this);
        mBanner.setOnBannerListener(this);
        mVideoLayout.setOnClickListener(this);

        // Header zoom tuning: sensitivity 1.5, parallax and zoom both on, and a zoom time of 500
        // passed straight to PullZoomView.
        float sensitive = 1.5f;
        boolean isParallax = true;
        boolean isZoomEnable = true;
        int zoomTime = 500;

        mPullZoomView.setIsParallax(isParallax);
        mPullZoomView.setIsZoomEnable(isZoomEnable);
        mPullZoomView.setSensitive(sensitive);
        mPullZoomView.setZoomTime(zoomTime);
        // The scroll callbacks have empty bodies, so only the setters above change how the view
        // behaves.
        mPullZoomView.setOnScrollListener(new PullZoomView.OnScrollListener() {
            @Override
            public void onScroll(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
            }

            @Override
            public void onHeaderScroll(int currentY, int maxY) {
            }

            @Override
            public void onContentScroll(int l, int t, int oldl, int oldt) {
            }
        });
        /**
         * 放大后的监听类
         */
        mPullZoomView.setOnPullZoomListener(new PullZoomView.OnPullZoomListener() {
            @Override
            public void onPullZoom(int originHeight, int currentHeight) {
            }

            @Override
            public void onZoomFinish() {

            }
        });
    }

    @Override
    protected void getAttribute(Intent in) {
        // Either value is null if the launcher left the extra out; loadFromServer sends mGoodsId
        // with the details request and compares mUserId with the logged-in user.
        mGoodsId = in.getStringExtra("id");
        mUserId = in.getStringExtra("userid");
    }

    @Override
    public void loadFromServer() {
        // The base call runs first; then the details request goes out with the goods id from the
        // Intent.
        super.loadFromServer();
        WebServiceAPI.getInstance().used_goods_details(this, this, this.mGoodsId);
        // The follow check runs only when the viewer is not the seller. A logged-in viewer gets
        // the follow state requested, while a logged-out viewer just sees the plain follow label.
        if (!(UserInfoConstant.getUserId()).equals(mUserId)) {
            if (UserInfoConstant.isCurrentLoginNoDialog()) {
                WebServiceAPI.getInstance().used_ConcernDetailActivity(UserInfoConstant.getUserId(), mUserId, this, this);
            } else {
                mAttentionBtn.setText("＋ 关注");
            }
        }
    }

    @Override
    public void OnSuccessData(APIResponse obj, Integer tag) {
        super.OnSuccessData(obj, tag);
        switch (tag) {
            case 0:
                // Clearing first keeps a repeated details reply from adding a second copy of the
                // images to the banner list.
                if (mBannerList.size() != 0) {
                    mBannerList.clear();
                }
                // A new entity replaces any earlier one, so values changed by earlier like or
                // follow replies give way to the server's values.
                mEntity = new UsedDetailsEntity();
                mEntity.title = obj.data.title;
                mEntity.id = obj.data.id;
                mEntity.create_time = obj.data.create_time;
                mEntity.detail_image = obj.data.detail_image;
                mEntity.commodity_type = obj.data.commodity_type;
                mEntity.city = obj.data.city;
                mEntity.new_price = obj.data.new_price;
                mEntity.old_price = obj.data.old_price;
                mEntity.describe = obj.data.describe;
                mEntity.transaction_type = obj.data.transaction_type;
                mEntity.quality = obj.data.quality;
                mEntity.exchange_type = obj.data.exchange_type;
                mEntity.lng = obj.data.lng;
                mEntity.user_id = obj.data.user_id;
                mEntity.userFocus = obj.data.userFocus;
                mEntity.bond = obj.data.bond;
                mEntity.cityline = obj.data.cityline;
                mEntity.sesame = obj.data.sesame;
                // video holds two comma-separated parts: the thumbnail first and the video path
                // second, and getPhotoUrl turns the path into the playback URL. For "t.jpg,v.mp4"
                // the thumbnail is "t.jpg" and the video is getPhotoUrl("v.mp4"). With no video,
                // the whole video block is hidden.
                if (!TextUtils.isEmpty(obj.data.video)) {
                    mEntity.video_thumb = obj.data.video.split(",")[0];
                    mEntity.video = StringUtils.getPhotoUrl(obj.data.video.split(",")[1]);
                    mVideoLayout.setVisibility(View.VISIBLE);
                    GlideUtil.displayNormalImage(this, mEntity.video_thumb, mVideoThumb);
                } else {
                    mVideoLayout.setVisibility(View.GONE);
                }
                // Empty bond, userFocus and follow values default to "0", so the later comparisons
                // and the deposit text treat a missing value as "0".
                if (StringUtils.isEmptyString(mEntity.bond)) {
                    mEntity.bond = "0";
                }
                // online decides both the trade-type text and whether a deposit amount is shown.
                mEntity.online = obj.data.online;
                if (StringUtils.isEmptyString(mEntity.userFocus)) {
                    mEntity.userFocus = "0";
                }
                mEntity.head = obj.data.head;
                mEntity.nickname = obj.data.nickname;
                mEntity.score = obj.data.score;
                mEntity.useable = obj.data.useable;
                mEntity.follow = obj.data.follow;
                if (StringUtils.isEmptyString(mEntity.follow)) {
                    mEntity.follow = "0";
                }
                mEntity.count = obj.data.count;
                // used_users is copied only when the reply carries a list.
                if (null != obj.data.used_users) {
                    mEntity.used_users = obj.data.used_users;
                }
                // Finds the current user's position among the likers; if the id appears twice, the
                // last match wins. When the like is withdrawn, the tag 3 reply removes the entry
                // at this index.
                for (int i = 0; i < mEntity.used_users.size(); i++) {
                    if ((mEntity.used_users.get(i).id).equals(UserInfoConstant.getUserId())) {
                        mEntity.location = i;
                    }
                }
                mEntity.brand = obj.data.brand;
                mEntity.image = obj.data.image;
                mEntity.transaction_type = obj.data.transaction_type;
                mEntity.status = obj.data.status;
                // image is a JSON array of path strings, for example ["a.jpg","b.jpg"]. Gson
                // parses it into a list, and a null result, such as for a null input, skips the
                // banner entirely.
                Gson gson = new Gson();

                ArrayList<String> imgUrlList = gson.fromJson(mEntity.image, new TypeToken<List<String>>() {
                }.getType());
                if (imgUrlList != null) {
                    // Each path goes into mBannerList in the same order, and the banner is started
                    // only after the whole list is filled.
                    for (int i = 0; i < imgUrlList.size(); i++) {
                        ImageFolderBean imageFolderBean = new ImageFolderBean();
                        imageFolderBean.path = imgUrlList.get(i);
                        imgUrlList.remove(i);
                        imgUrlList.add(i, imageFolderBean.path);
                        mBannerList.add(imageFolderBean.path);
                    }
                    setBannerImages();
                }
                mTitleTv.setText(mEntity.title);
                // With no new price, both new-price views are hidden and the old price is shown
                // plain, recolored and labelled as the purchase price. With a new price, both
                // new-price views show it and the old price gets a strike-through.
                if (StringUtils.isEmptyString(mEntity.new_price)) {
                    mNewPriceTv.setVisibility(View.GONE);
                    mNewPriceTv2.setVisibility(View.GONE);
                    mOldPriceTv.setTextColor(mContext.getResources().getColor(R.color.used_cursor_color));
                    mOldPriceTv.setText("购入时：¥" + mEntity.old_price);
                } else {
                    mNewPriceTv.setText("¥" + mEntity.new_price);
                    mNewPriceTv2.setText("¥" + mEntity.new_price);
                    mOldPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                    mOldPriceTv.getPaint().setAntiAlias(true);
                    mOldPriceTv.setText("¥" + mEntity.old_price);
                }
                // expenses is copied here, before the branches below that compare it with "0.00".
                mEntity.expenses = obj.data.expenses;
                mLocationTv.setText(mEntity.city);
                mBrandTv.setText(mEntity.brand);
                // exchange_type is turned into its display text by UserInfoConstant.
                String session = UserInfoConstant.getClassfySession(mEntity.exchange_type);
                mChangeTypesTv.setText(session);
                mDescrptionTv.setText(mEntity.describe);
                // The seller viewing their own item gets only the status button, set to the
                // publishing label, and no trade buttons. Inside, transaction_type still chooses
                // which condition, shipping and deposit texts are filled.
                String userPublisId = mEntity.user_id;
                if (UserInfoConstant.isCurrentLoginNoDialog()) {
                    if ((userPublisId).equals(UserInfoConstant.getUserId())) {
                        mStatusBtn.setVisibility(View.VISIBLE);
                        mStatusBtn.setText("发布中");
                        mChangeGoodsBtn.setVisibility(View.GONE);
                        mChangeMoneyBtn.setVisibility(View.GONE);
                        switch (mEntity.transaction_type) {
                            case "1":
                                // Shipping is shown as free only for the exact string "0.00"; any
                                // other value, such as "12.50", is shown as 运费:¥12.50.
                                if (mEntity.expenses.equals("0.00")) {
                                    mCarriageTv.setText("运费:包邮");
                                } else {
                                    mCarriageTv.setText("运费:¥" + mEntity.expenses);
                                }
                                mGoodsTv.setText("成");
                                mChangeTypesTv.setVisibility(View.GONE);
                                // Quality "10" reads as brand new (全新); any other value n reads as
                                // n followed by 成新, so "9" gives 9成新.
                                mGoodsDegreeTv.setText("成色：" + ((mEntity.quality).equals("10") ? "全新" : mEntity.quality + "成新"));
                                mGoodsDegreeTv.setVisibility(View.VISIBLE);
                                mDepositTv.setText("无需支付保证金");
                                break;
                            case "2":
                                mCarriageTv.setText("运费:包邮");
                                mOldPriceTv.setVisibility(View.GONE);
                                mNewPriceTv.setVisibility(View.GONE);
                                mOldPriceTv.setText("购入时：¥" + mEntity.old_price);
                                mMoneyTv.setText("成");
                                mNewPriceTv2.setVisibility(View.GONE);
                                mMoneyDegreeTv.setText(" 成色：" + ((mEntity.quality).equals("10") ? "全新" : mEntity.quality + "成新"));
                                mMoneyDegreeTv.setVisibility(View.VISIBLE);
                                // A deposit amount is shown only for online trades (online "1").
                                // The bond is wrapped in a colored font tag and rendered with
                                // Html.fromHtml, so a bond of "50" shows a colored ¥50.
                                if ("1".equals(mEntity.online)) {
                                    StringBuffer priceString = new StringBuffer();
                                    priceString.append("需要支付的保证金：<font color='#fc05e1'>");
                                    priceString.append("¥").append(mEntity.bond).append("</font>");
                                    mDepositTv.setText(Html.fromHtml(priceString.toString()));
                                } else {
                                    mDepositTv.setText("无需支付保证金");
                                }
                                break;
                            default:
                                if (mEntity.expenses.equals("0.00")) {
                                    mCarriageTv.setText("运费:包邮");
                                } else {
                                    mCarriageTv.setText("运费:¥" + mEntity.expenses);
                                }
                                mMoneyDegreeTv.setText(" 成色：" + ((mEntity.quality).equals("10") ? "全新" : mEntity.quality + "成新"));
                                mMoneyDegreeTv.setVisibility(View.VISIBLE);
                                if ("1".equals(mEntity.online)) {
                                    StringBuffer priceString = new StringBuffer();
                                    priceString.append("需要支付的保证金：<font color='#fc05e1'>");
                                    // Same deposit text as type "2", plus a note that the deposit
                                    // applies only to exchanges.
                                    priceString.append("¥").append(mEntity.bond).append("（仅限换物支付）").append("</font>");
                                    mDepositTv.setText(Html.fromHtml(priceString.toString()));
                                } else {
                                    mDepositTv.setText("无需支付保证金");
                                }
                                break;
                        }
                    } else {
                        // Another logged-in user sees trade buttons by type: type "1" gets only
                        // the money trade button, type "2" only the goods trade button, and any
                        // other type gets both.
                        switch (mEntity.transaction_type) {
                            case "1":
                                mChangeGoodsBtn.setVisibility(View.GONE);
                                mChangeMoneyBtn.setBackgroundColor(getResources().getColor(R.color.used_cursor_color));
                                mChangeMoneyBtn.setVisibility(View.VISIBLE);
                                mStatusBtn.setVisibility(View.GONE);
                                if (mEntity.expenses.equals("0.00")) {
                                    mCarriageTv.setText("运费:包邮");
                                } else {
                                    mCarriageTv.setText("运费:¥" + mEntity.expenses);
                                }
                                mGoodsTv.setText("成");
                                mChangeTypesTv.setVisibility(View.GONE);
                                mGoodsDegreeTv.setText("成色：" + ((mEntity.quality).equals("10") ? "全新" : mEntity.quality + "成新"));
                                mGoodsDegreeTv.setVisibility(View.VISIBLE);
                                mDepositTv.setText("无需支付保证金");
                                break;
                            case "2":
                                mCarriageTv.setText("运费:包邮");
                                mChangeGoodsBtn.setBackgroundColor(getResources().getColor(R.color.used_cursor_color));
                                mChangeGoodsBtn.setVisibility(View.VISIBLE);
                                mChangeMoneyBtn.setVisibility(View.GONE);
                                mStatusBtn.setVisibility(View.GONE);
                                mMoneyTv.setText("成");
                                mNewPriceTv.setVisibility(View.GONE);
                                mOldPriceTv.setVisibility(View.GONE);
                                mMoneyDegreeTv.setText(" 成色：" + ((mEntity.quality).equals("10") ? "全新" : mEntity.quality + "成新"));
                                mMoneyDegreeTv.setVisibility(View.VISIBLE);
                                if ("1".equals(mEntity.online)) {
                                    StringBuffer priceString = new StringBuffer();
                                    priceString.append("需要支付的保证金：<font color='#fc05e1'>");
                                    priceString.append("¥").append(mEntity.bond).append("</font>");
                                    mDepositTv.setText(Html.fromHtml(priceString.toString()));
                                } else {
                                    mDepositTv.setText("无需支付保证金");
                                }
                                break;
                            default:
                                mChangeGoodsBtn.setVisibility(View.VISIBLE);
                                mChangeMoneyBtn.setVisibility(View.VISIBLE);
                                mStatusBtn.setVisibility(View.GONE);
                                if (mEntity.expenses.equals("0.00")) {
                                    mCarriageTv.setText("运费:包邮");
                                } else {
                                    mCarriageTv.setText("运费:¥" + mEntity.expenses);
                                }
                                mMoneyDegreeTv.setText(" 成色：" + ((mEntity.quality).equals("10") ? "全新" : mEntity.quality + "成新"));
                                mMoneyDegreeTv.setVisibility(View.VISIBLE);
                                if ("1".equals(mEntity.online)) {

                                    StringBuffer priceString = new StringBuffer();
                                    priceString.append("需要支付的保证金：<font color='#fc05e1'>");
                                    priceString.append("¥").append(mEntity.bond).append("（仅限换物支付）").append("</font>");
                                    mDepositTv.setText(Html.fromHtml(priceString.toString()));
                                } else {
                                    mDepositTv.setText("无需支付保证金");
                                }
                                break;
                        }
                    }
                } else {
                    // Logged-out viewers get the same buttons as a logged-in buyer; the trade
                    // clicks check login again in onClick before going further.
                    switch (mEntity.transaction_type) {
                        case "1":
                            mChangeGoodsBtn.setVisibility(View.GONE);
                            mChangeMoneyBtn.setBackgroundColor(getResources().getColor(R.color.used_cursor_color));
                            mChangeMoneyBtn.setVisibility(View.VISIBLE);
                            mStatusBtn.setVisibility(View.GONE);
                            if (mEntity.expenses.equals("0.00")) {
                                mCarriageTv.setText("运费:包邮");
                            } else {
                                mCarriageTv.setText("运费:¥" + mEntity.expenses);
                            }
                            mGoodsTv.setText("成");
                            mChangeTypesTv.setVisibility(View.GONE);
                            mGoodsDegreeTv.setText("成色：" + ((mEntity.quality).equals("10") ? "全新" : mEntity.quality + "成新"));
                            mGoodsDegreeTv.setVisibility(View.VISIBLE);
                            mDepositTv.setText("无需支付保证金");
                            break;
                        case "2":
                            mCarriageTv.setText("运费:包邮");
                            mChangeGoodsBtn.setBackgroundColor(getResources().getColor(R.color.used_cursor_color));
                            mChangeGoodsBtn.setVisibility(View.VISIBLE);
                            mChangeMoneyBtn.setVisibility(View.GONE);
                            mStatusBtn.setVisibility(View.GONE);
                            mMoneyTv.setText("成");
                            mNewPriceTv.setVisibility(View.GONE);
                            mOldPriceTv.setVisibility(View.GONE);
                            mMoneyDegreeTv.setText(" 成色：" + ((mEntity.quality).equals("10") ? "全新" : mEntity.quality + "成新"));
                            mMoneyDegreeTv.setVisibility(View.VISIBLE);
                            if ("1".equals(mEntity.online)) {
                                StringBuffer priceString = new StringBuffer();
                                priceString.append("需要支付的保证金：<font color='#fc05e1'>");
                                priceString.append("¥").append(mEntity.bond).append("</font>");
                                mDepositTv.setText(Html.fromHtml(priceString.toString()));
                            } else {
                                mDepositTv.setText("无需支付保证金");
                            }
                            break;
                        default:
                            mChangeGoodsBtn.setVisibility(View.VISIBLE);
                            mChangeMoneyBtn.setVisibility(View.VISIBLE);
                            mStatusBtn.setVisibility(View.GONE);
                            if (mEntity.expenses.equals("0.00")) {
                                mCarriageTv.setText("运费:包邮");
                            } else {
                                mCarriageTv.setText("运费:¥" + mEntity.expenses);
                            }
                            mMoneyDegreeTv.setText(" 成色：" + ((mEntity.quality).equals("10") ? "全新" : mEntity.quality + "成新"));
                            mMoneyDegreeTv.setVisibility(View.VISIBLE);
                            if ("1".equals(mEntity.online)) {
                                StringBuffer priceString = new StringBuffer();
                                priceString.append("需要支付的保证金：<font color='#fc05e1'>");
                                priceString.append("¥").append(mEntity.bond).append("（仅限换物支付）").append("</font>");
                                mDepositTv.setText(Html.fromHtml(priceString.toString()));
                            } else {
                                mDepositTv.setText("无需支付保证金");
                            }
                            break;
                    }
                }
                // These status checks run after the branches above and override their buttons. For
                // "-2", "1" and "2", the trade buttons are hidden and the status button shows its
                // label in a different color. "-1" shows the pending label and keeps the color.
                // Any other status leaves the earlier choice in place.
                if ((mEntity.status).equals("-2")) {
                    mStatusBtn.setVisibility(View.VISIBLE);
                    mStatusBtn.setText("已下架");
                    mChangeGoodsBtn.setVisibility(View.GONE);
                    mChangeMoneyBtn.setVisibility(View.GONE);
                    mStatusBtn.setBackgroundColor(getResources().getColor(R.color.used_list_title_color2));
                }
                if ((mEntity.status).equals("-1")) {
                    mStatusBtn.setVisibility(View.VISIBLE);
                    mStatusBtn.setText("待审核");
                    mChangeGoodsBtn.setVisibility(View.GONE);
                    mChangeMoneyBtn.setVisibility(View.GONE);
                }
                if ((mEntity.status).equals("1")) {
                    mStatusBtn.setVisibility(View.VISIBLE);
                    mStatusBtn.setText("已售出");
                    mChangeGoodsBtn.setVisibility(View.GONE);
                    mChangeMoneyBtn.setVisibility(View.GONE);
                    mStatusBtn.setBackgroundColor(getResources().getColor(R.color.used_list_title_color2));
                }
                if ((mEntity.status).equals("2")) {
                    mStatusBtn.setVisibility(View.VISIBLE);
                    mStatusBtn.setText("已换出");
                    mChangeGoodsBtn.setVisibility(View.GONE);
                    mChangeMoneyBtn.setVisibility(View.GONE);
                    mStatusBtn.setBackgroundColor(getResources().getColor(R.color.used_list_title_color2));
                }

                // Any online value other than "1" is shown as a face-to-face trade.
                if (mEntity.online.equals("1")) {
                    mOnLineTv.setText("交易类型：线上交易");
                } else {
                    mOnLineTv.setText("交易类型：当面交易");
                }
                // The like button is only ever set checked here; an unliked item leaves the button
                // as the layout defines it.
                if (mEntity.follow.equals("1")) {
                    mShineButton.setChecked(true, true);
                }
                // Glide throws IllegalArgumentException when a load starts for a destroyed
                // activity, which can happen if the reply arrives after the page has closed. The
                // exception is logged and the rest of the page is still filled.
                try {
                    GlideUtil.displayCircleImage(mContext, mEntity.head, mUserHeaderIv);

                } catch (IllegalArgumentException e) {
                    LogManager.LogShow("Exception", "You cannot start a load for a destroyed activity", 112);
                }
                mUserNameTv.setText(mEntity.nickname);
                // sesame "0" hides that badge and useable "0" hides the VIP badge; any other value
                // leaves both as laid out.
                if (mEntity.sesame.equals("0")) {
                    mSesameTv.setVisibility(View.GONE);
                }
                if (mEntity.useable.equals("0")) {
                    mVipTv.setVisibility(View.GONE);
                }
                mLikeNumTv.setText(mEntity.count + "个人喜欢这件商品");

                // The liker row is built only when someone has already liked the item; otherwise
                // the like click creates it when needed.
                if (null != mEntity.used_users && mEntity.used_users.size() != 0) {
                    setAdapter();
                }

                // Once the details are shown, one more request is sent with the seller's id.
                WebServiceAPI.getInstance().qz(mEntity.user_id, this, this, false);
                break;
            case 2:
                // Like added: the current user, with their id and avatar, is inserted at the front
                // of the liker list. The count string is then parsed, raised by one and written
                // back, so "3" becomes "4". The count must be a decimal integer string, or
                // parseInt throws.
                mShineButton.setChecked(true, true);
                mEntity.follow = "1";
                Toast.makeText(mContext, "已收藏", Toast.LENGTH_SHORT).show();
                UsersBean userBeans = new UsersBean();
                userBeans.id = UserInfoConstant.getUserId();
                userBeans.head = UserInfoConstant.getUserAvatar();
                mEntity.used_users.add(0, userBeans);
                mAdapter.notifyItemInserted(0);
                int count1 = Integer.parseInt(mEntity.count) + 1;
                mEntity.count = String.valueOf(count1);
                mLikeNumTv.setText(mEntity.count + "个人喜欢这件商品");
                break;
            case 3:
                // Like removed: the entry at mEntity.location, found when the details loaded, is
                // taken out and the count drops by one, for example from "4" to "3".
                mShineButton.setChecked(false, true);
                mEntity.follow = "0";
                Toast.makeText(mContext, "已取消收藏", Toast.LENGTH_SHORT).show();
                mEntity.used_users.remove(mEntity.location);
                mAdapter.notifyDataSetChanged();
                int count = Integer.parseInt(mEntity.count) - 1;
                mEntity.count = String.valueOf(count);
                mLikeNumTv.setText(mEntity.count + "个人喜欢这件商品");
                break;
            case 4:
                // Follow state lives only in userFocus and the button text; the attention click
                // reads userFocus to choose between follow and unfollow.
                mAttentionBtn.setText("已关注");
                mEntity.userFocus = "1";
                Toast.makeText(mContext, "已关注", Toast.LENGTH_SHORT).show();
                break;
            case 5:
                mAttentionBtn.setText("＋ 关注");
                mEntity.userFocus = "0";
                Toast.makeText(mContext, "已取消关注", Toast.LENGTH_SHORT).show();
                break;
            case 6:
                // obj.data.complete is inserted into the trade-count text as it is.
                mNumberOfTradesTv.setText("交易次数:" + obj.data.complete + "次");
                break;
            case 7:
                mAttentionBtn.setText("已关注");
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases all videos whenever the page leaves the foreground.
        JCVideoPlayer.releaseAllVideos();
    }

    /**
     * Shows the likers in one horizontal row; the like and unlike replies edit mEntity.used_users
     * and then notify this adapter.
     */
    public void setAdapter() {
        FullyLinearLayoutManager layoutManager = new FullyLinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new UsedDetailsFansAdapter(mEntity.used_users);
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Configures the banner from mBannerList and starts it. Style 1 and indicator gravity 6 are
     * passed as the banner library's raw codes, and autoplay uses a delay time of 1500.
     */
    public void setBannerImages() {
        //设置banner样式
        mBanner.setBannerStyle(1);
        //设置图片加载器
        mBanner.setImageLoader(new GlideImageLoader());
        //设置图片网址或地址的集合
        mBanner.setImages(mBannerList);
        //设置轮播样式（没有动画效果默认为Default）
        mBanner.setBannerAnimation(Transformer.Default);
        //设置是否自动轮播
        mBanner.isAutoPlay(true);
        //设置轮播时间
        mBanner.setDelayTime(1500);
        //设置指示器位置（当banner模式中有指示器时）
        mBanner.setIndicatorGravity(6);
        //banner设置方法全部调用完毕时最后调用
        mBanner.start();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.used_details_back_Iv:
                finish();
                break;
            // Opens the video full screen; the stored video value is passed through getPhotoUrl
            // again here.
            case R.id.video_layout:
                JCVideoPlayerStandard.startFullscreen(this, JCVideoPlayerStandard.class, StringUtils.getPhotoUrl(mEntity.video), "示例应用");
                break;
            case R.id.used_details_share_Iv:
                showShareDialog();
                break;
            case R.id.used_details_contact_with_seller:
                // Opens a chat with the seller using the seller's id, avatar and nickname from the
                // details.
                AppUtils.chatWithNormalUser(mEntity.user_id, mEntity.head, mEntity.nickname, mContext);
                break;
            case R.id.used_details_like:
                // follow "0" means not liked, and any other value counts as liked and sends the
                // un-collect request. follow, the count and the liker list change only when the
                // reply comes back to OnSuccessData.
                if (UserInfoConstant.isCurrentLogin(mContext)) {
                    boolean isCollected = !mEntity.follow.equals("0");
                    if (isCollected) {
                        WebServiceAPI.getInstance().used_goods_un_collection(this, this, mGoodsId, "0");
                    } else {
                        WebServiceAPI.getInstance().used_goods_collection(this, this, mGoodsId, "0");
                    }
                    // The adapter is created here when the item had no likers at load time, so the
                    // like reply has an adapter to notify.
                    if (null == mAdapter) {
                        setAdapter();
                    }
                } else {
                    // A tap while logged out is undone by forcing the button back to unchecked.
                    mShineButton.setChecked(false, true);
                }
                break;
            case R.id.used_details_change_money:
                // Both trade screens get the whole entity, and isCurrentLogin decides whether to
                // open them.
                if (UserInfoConstant.isCurrentLogin(mContext)) {
                    UsedChangeMoneyActivity.lauch(this, mEntity);
                }
                break;
            case R.id.used_details_change_goods:
                if (UserInfoConstant.isCurrentLogin(mContext)) {
                    UsedChangeGoodsActivity.lauch(this, mEntity);
                }
                break;
            case R.id.used_details_status:
                // The status button only repeats the state in a toast. For an active item, it
                // shows the publishing label to the seller and does nothing for anyone else.
                if (mEntity.status.equals("-2")) {
                    Toast.makeText(mContext, "已下架", Toast.LENGTH_SHORT).show();
                } else if (mEntity.status.equals("-1")) {
                    Toast.makeText(mContext, "待审核", Toast.LENGTH_SHORT).show();
                } else if (mEntity.status.equals("1")) {
                    Toast.makeText(mContext, "已售出", Toast.LENGTH_SHORT).show();
                } else if (mEntity.status.equals("2")) {
                    Toast.makeText(mContext, "已换出", Toast.LENGTH_SHORT).show();
                } else {
                    if ((UserInfoConstant.getUserId()).equals(mEntity.user_id)) {
                        Toast.makeText(mContext, "发布中", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.used_details_show_all_tv:
                // Toggles the detail image strip: hiding clears its views, and showing makes it
                // visible. Each tap then parses detail_image again and rebuilds the images, with
                // getPhotoUrl applied to each path.
                if (mIsShowDetails) {
                    mShowAllTvTv.setText("显示详情");
                    mImageContainerLayout.setVisibility(View.GONE);
                    mImageContainerLayout.removeAllViews();
                } else {
                    mShowAllTvTv.setText("隐藏详情");
                    mImageContainerLayout.setVisibility(View.VISIBLE);
                }
                mIsShowDetails = !mIsShowDetails;
                if (!StringUtils.isEmptyString(mEntity.detail_image)) {
                    Gson gson = new Gson();
                    ArrayList<String> imgUrlList = gson.fromJson(mEntity.detail_image, new TypeToken<List<String>>() {
                    }.getType());
                    ArrayList<String> newImgUrlList = new ArrayList<>();
                    for (int i = 0; i < imgUrlList.size(); i++) {
                        newImgUrlList.add(StringUtils.getPhotoUrl(imgUrlList.get(i)));
                    }
                    addGroupImage(newImgUrlList);
                }
                break;
            case R.id.used_details_user_info_layout:
                // Builds a minimal user record for the shop page; connection is true unless
                // userFocus is "0".
                UsersBean users = new UsersBean();
                users.head = mEntity.head;
                users.id = mEntity.user_id;
                users.nickname = mEntity.nickname;
                users.connection = !mEntity.userFocus.equals("0");
                UsedShopActivity.launch(mContext, mEntity.user_id, users);
                break;
            case R.id.used_details_attention:
                // Following yourself is refused with a toast; otherwise userFocus decides between
                // follow and unfollow.
                if (UserInfoConstant.isCurrentLogin(mContext)) {
                    if ((UserInfoConstant.getUserId()).equals(mEntity.user_id)) {
                        Toast.makeText(mContext, "不可以关注自己！", Toast.LENGTH_SHORT).show();
                    } else {
                        boolean isFollowing = !mEntity.userFocus.equals("0");
                        addAttention(isFollowing);
                    }
                }
                break;
        }
    }

    /**
     * Adds one ImageView per URL, each two thirds of the screen height tall, with 25-pixel top and
     * bottom margins. Integer division happens first, so a 1000-pixel screen gives 333 * 2 = 666.
     * Each view's id is set to its index so that a click opens the photo viewer at that image.
     */
    private void addGroupImage(ArrayList<String> urls) {
        mImageContainerLayout.removeAllViews();
        for (int i = 0; i < urls.size(); i++) {
            final ImageView iv = new ImageView(this);
            iv.setId(i);
            int screenHeight = ScreenUtil.INSTANCE.getScreenHeight(mContext);
            int screenWidth = ScreenUtil.INSTANCE.getScreenWidth(mContext);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            iv.setMaxWidth(screenWidth);
            iv.setMaxHeight(screenHeight / 3 * 2);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, screenHeight / 3 * 2);
            layoutParams.setMargins(0, 25, 0, 25);
            iv.setLayoutParams(layoutParams);
            // The launcher icon shows until Glide replaces it with the loaded image.
            iv.setImageResource(R.drawable.ic_launcher);
            mImageContainerLayout.addView(iv);
            GlideUtil.displayNormalImage(mContext, urls.get(i), iv);
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // v.getId() returns the index set above, which is used as the start position
                    // in the viewer.
                    startPhotoActivity(v.getId(), v, urls);
                }
            });
        }
    }

    @SuppressLint("NewApi")
    public void startPhotoActivity(int num, View v, ArrayList<String> imageUrls) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("imageUrls", imageUrls);
        bundle.putInt("num", num);
        Intent intent = new Intent(mContext, ImagePageActivity.class);
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(this, v, "");
        intent.putExtra("bundle", bundle);
        startActivity(intent, options.toBundle());
    }

    /**
     * true sends the unfollow request and false the follow request; the label changes only when
     * the reply arrives.
     */
    public void addAttention(boolean isFocus) {
        if (isFocus) {
            WebServiceAPI.getInstance().used_person_un_collection(this, this, mEntity.user_id);
        } else {
            WebServiceAPI.getInstance().used_person_collection(this, this, mEntity.user_id);
        }
    }

    /**
     * Shows a share sheet anchored to the bottom at full width. Every option, including cancel,
     * dismisses the dialog after its case runs.
     */
    private void showShareDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_share, null);
        final Dialog dialog = new Dialog(this, R.style.common_dialog);
        dialog.setContentView(view);
        dialog.show();
        View.OnClickListener onClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The first banner image, if there is one, becomes the share preview; with no
                // images, the preview is left out.
                String url = "";
                if (!(mBannerList.size() == 0)) {
                    url = mBannerList.get(0);
                }

                String titleMy = mEntity.title;
                switch (v.getId()) {
                    // 分享到新浪微博
                    case R.id.view_share_sina:
                        cn.sharesdk.framework.Platform.ShareParams sina = new Platform.ShareParams();
                        // The SinaWeibo share puts the item title and the goods link into one
                        // text; the link carries the listing id and type "0".
                        sina.setText(titleMy + String.format("https://www.shop.example/HShare/goodsDetail.html?id=%1$s&type=%2$s", mEntity.id, "0"));
                        if (!TextUtils.isEmpty(url)) {
                            sina.setImageUrl(StringUtils.getPhotoUrl(url));
                        }
                        Platform sinaweibo = ShareSDK.getPlatform(SinaWeibo.NAME);
                        sinaweibo.setPlatformActionListener(UsedDetailsActivity2.this);
                        sinaweibo.share(sina);
                        break;
                    // 分享到朋友圈
                    case R.id.view_share_pengyou:
                        // Both Wechat shares send a web page with a fixed title, the item title as
                        // text and the same goods link as URL.
                        Platform.ShareParams paramsPYQ = new Platform.ShareParams();
                        paramsPYQ.setShareType(Platform.SHARE_WEBPAGE);
                        paramsPYQ.setTitle("示例应用");
                        paramsPYQ.setText(titleMy);
                        if (!TextUtils.isEmpty(url)) {
                            paramsPYQ.setImageUrl(StringUtils.getPhotoUrl(url));
                        }
                        paramsPYQ.setUrl(String.format("https://www.shop.example/HShare/goodsDetail.html?id=%1$s&type=%2$s", mEntity.id, "0"));
                        Platform wechatMoments = ShareSDK.getPlatform(WechatMoments.NAME);
                        wechatMoments.setPlatformActionListener(UsedDetailsActivity2.this);
                        wechatMoments.share(paramsPYQ);
                        break;
                    // 分享到微信
                    case R.id.view_share_weixin:
                        Platform.ShareParams paramsWX = new Platform.ShareParams();
                        paramsWX.setShareType(Platform.SHARE_WEBPAGE);
                        paramsWX.setTitle("示例应用");
                        paramsWX.setText(titleMy);
                        if (!TextUtils.isEmpty(url)) {
                            paramsWX.setImageUrl(StringUtils.getPhotoUrl(url));
                        }
                        paramsWX.setUrl(String.format("https://www.shop.example/HShare/goodsDetail.html?id=%1$s&type=%2$s", mEntity.id, "0"));
                        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
                        wechat.setPlatformActionListener(UsedDetailsActivity2.this);
                        wechat.share(paramsWX);
                        break;
                    // 分享到QQ
                    case R.id.view_share_qq:
                        Platform.ShareParams paramsQQ = new Platform.ShareParams();
                        // The QQ share uses the item title and links it through setTitleUrl
                        // instead of a text body.
                        paramsQQ.setTitle(titleMy);
                        paramsQQ.setTitleUrl(String.format("https://www.shop.example/HShare/goodsDetail.html?id=%1$s&type=%2$s", mEntity.id, "0"));
                        if (!TextUtils.isEmpty(url)) {
                            paramsQQ.setImageUrl(StringUtils.getPhotoUrl(url));
                        }
                        Platform qq = ShareSDK.getPlatform(QQ.NAME);
                        qq.setPlatformActionListener(UsedDetailsActivity2.this);
                        qq.share(paramsQQ);
                        break;
                    case R.id.share_cancel_btn:
                        break;
                }
                dialog.dismiss();
            }
        };
        ViewGroup mViewSina = (ViewGroup) view.findViewById(R.id.view_share_sina);
        ViewGroup mViewWeixin = (ViewGroup) view.findViewById(R.id.view_share_weixin);
        ViewGroup mViewPengyou = (ViewGroup) view.findViewById(R.id.view_share_pengyou);
        ViewGroup mViewQQ = (ViewGroup) view.findViewById(R.id.view_share_qq);
        Button mBtnCancel = (Button) view.findViewById(R.id.share_cancel_btn);
        mViewSina.setOnClickListener(onClickListener);
        mViewWeixin.setOnClickListener(onClickListener);
        mViewPengyou.setOnClickListener(onClickListener);
        mViewQQ.setOnClickListener(onClickListener);
        mBtnCancel.setOnClickListener(onClickListener);

        // The window attributes are changed after show(), which stretches the dialog to full width
        // at the bottom with no decor padding.
        Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

        if (platform.getName().equals(SinaWeibo.NAME)) {
            // 说明分享的是新浪微博
            mHandler.sendEmptyMessage(1);
        } else if (platform.getName().equals(Wechat.NAME)) {
            // 说明分享的是微信好友
            mHandler.sendEmptyMessage(2);
        } else if (platform.getName().equals(WechatMoments.NAME)) {
            // 说明分享的是微信朋友圈
            mHandler.sendEmptyMessage(3);
        } else if (platform.getName().equals(QQ.NAME)) {
            // 说明分享的是qq好友
            mHandler.sendEmptyMessage(4);
        }
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        throwable.printStackTrace();
        Message msg = new Message();
        msg.what = 5;
        msg.obj = throwable.getMessage();
        mHandler.sendMessage(msg);
    }

    @Override
    public void onCancel(Platform platform, int i) {
        // A cancelled share sends code 4, the same code as a QQ success.
        mHandler.sendEmptyMessage(4);
    }

    /**
     * Static and holding the activity only through a WeakReference, so queued messages do not keep
     * a finished activity alive; once the reference is cleared, messages are dropped.
     */
    public static class MyHandler extends Handler {
        WeakReference<UsedDetailsActivity2> mActivityReference;

        MyHandler(UsedDetailsActivity2 activity) {
            mActivityReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final UsedDetailsActivity2 activity = mActivityReference.get();
            if (activity != null) {
                switch (msg.what) {
                    case 1:
                        Toast.makeText(activity.getApplicationContext(), "微博分享成功", Toast.LENGTH_LONG).show();
                        break;
                    case 2:
                        Toast.makeText(activity.getApplicationContext(), "微信分享成功", Toast.LENGTH_LONG).show();
                        break;
                    case 3:
                        Toast.makeText(activity.getApplicationContext(), "朋友圈分享成功", Toast.LENGTH_LONG).show();
                        break;

                    case 5:
                        Toast.makeText(activity.getApplicationContext(), "分享失败" + msg.obj, Toast.LENGTH_LONG).show();
                        break;
                }
            }
        }
    }

    @Override
    public void OnBannerClick(int position) {
        // A banner tap opens the photo viewer at the tapped position, over the same image list as
        // the banner.
        startPhotoActivity(position, mBanner, mBannerList);
    }

    /**
     * An inner class, so that it can call finish on the enclosing activity when a matching
     * broadcast arrives.
     */
    public class MyLocalBroadcastReceiver extends LocalBroadcastReceiver {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            super.onReceive(context, intent);
            finish();
        }
    }

    /**
     * Listens only for the PAY_SUCCESS action, so the details page closes once that broadcast is
     * sent.
     */
    private void registerLocalBroadcastReceiver() {
        mLocalBroadcastReceiver = new MyLocalBroadcastReceiver();
        mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("PAY_SUCCESS");
        registerReceiver(mLocalBroadcastReceiver, mIntentFilter);
    }

    @Override
    public void onBackPressed() {
        // The video player gets the back press first, for example to leave full screen; the page
        // closes only when the player does not take it.
        if (JCVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check and the reset stop a second pass from unregistering the same receiver
        // twice, which would throw.
        if (mLocalBroadcastReceiver != null) {
            unregisterReceiver(mLocalBroadcastReceiver);
            mLocalBroadcastReceiver = null;
        }
    }

}
