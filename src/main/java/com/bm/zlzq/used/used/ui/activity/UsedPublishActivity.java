/*
 * Runs the screen for publishing, editing or resuming a draft of a second-hand item listing, then
 * submits it through WebServiceAPI.publishGoods. getAttribute reads the enter type (0 publish, 1
 * edit, 2 draft) and pre-fills fields and the mMoneyTrans and mGoodsTrans flags. It then builds
 * the grid adapters and asks for location through the generated permissions dispatcher. Child
 * screens for categories, photos, camera, video, address and place search report back through
 * onActivityResult, which updates the shared lists and labels. canPublish validates the form and
 * derives the trade codes, and goods or mixed listings pass through a dialog whose OK button
 * re-enters onClick.
 */
package com.bm.zlzq.used.used.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.zlzq.Http.APICallback;
import com.bm.zlzq.Http.APIResponse;
import com.bm.zlzq.Http.WebServiceAPI;
import com.bm.zlzq.R;
import com.bm.zlzq.bean.AddressBean;
import com.bm.zlzq.constant.UserInfoConstant;
import com.bm.zlzq.home.receiver.LocalBroadcastReceiver;
import com.bm.zlzq.my.address.MyAddressActivity;
import com.bm.zlzq.newversion.constant.FilePath;
import com.bm.zlzq.newversion.constant.RequestCode;
import com.bm.zlzq.newversion.ui.activity.RecordVideoActivity;
import com.bm.zlzq.newversion.util.StringUtils;
import com.hyphenate.easeui.glideutil.GlideUtil;
import com.bm.zlzq.newversion.widget.dialog.PlayVideoDialog;
import com.bm.zlzq.used.used.adapter.PublishUsedAdapter;
import com.bm.zlzq.used.used.base.BaseActivity2;
import com.bm.zlzq.used.used.bean.ClassfyAllEntity;
import com.bm.zlzq.used.used.bean.GoodsEntity;
import com.bm.zlzq.used.used.bean.ImageFolderBean;
import com.bm.zlzq.used.used.ui.activity.image_select.FolderListActivity;
import com.bm.zlzq.used.used.utils.FileUtils;
import com.bm.zlzq.used.used.widget.MoneyEditText;
import com.bm.zlzq.used.used.widget.MyGridView;
import com.bm.zlzq.used.used.widget.QulityEditText;
import com.bm.zlzq.used.used.widget.UsedChangeGoodsOnlyDialog;
import com.bm.zlzq.utils.AddressUtil;
import com.bm.zlzq.utils.LogManager;
import com.bm.zlzq.utils.NewToast;
import com.bm.zlzq.utils.ProgressUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 闲置物品发布
 * 选择含有换物时，需要在弹框中输入相关信息
 */
@RuntimePermissions
public class UsedPublishActivity extends BaseActivity2 implements APICallback.OnResposeListener {

    /**
     * Widgets of the main form. The text fields are copied into mTitle, mBrand and mDescription
     * only when canPublish or saveData runs.
     */
    private Button mPublishBtn;
    private EditText mGoodsName;
    private EditText mBrandTv;
    private EditText mDescriptionTv;

    /**
     * Content or file Uri of the pending camera capture, built in showCamera. The RESULT_CAMERA
     * branch only acts when it is non-null.
     */
    private Uri fromFile;
    /**
     * Target file of the camera capture. Its absolute path becomes the new image bean's path once
     * the camera returns, so showCamera sets it before the camera intent starts.
     */
    private File mFile;
    private TextView mChangeMoneyTv;
    private RelativeLayout mChangeMoneyLayout;

    /**
     * These widgets belong to the money dialog and stay null until initDialogViews inflates it.
     * mDepositEt instead comes from the goods dialog built in showGoodsOnly.
     */
    private MoneyEditText mNewPriceEt;
    private MoneyEditText mOldPriceEt;
    private MoneyEditText mPostageEt;
    private QulityEditText mLevel;
    private CheckBox mCheckBox;
    private MoneyEditText mDepositEt;

    private CheckBox mAllNesCb;
    /**
     * Mutually exclusive pair: nationwide (cityline 0) or same city (cityline 1). canPublish and
     * saveData read which one is checked.
     */
    private CheckBox mCountryCb, mSameCityCb;

    private TextView mMoneyView;
    private TextView mClassfySure;
    private TextView mGoodsSure;
    /**
     * Exists only after showGoodsOnly inflated the goods-only ViewStub for type 2. The OK branch
     * reads it only when the transaction type is 2.
     */
    private CheckBox mGoodsOnlyCb;

    private TextView mAddress;

    private RelativeLayout mClassfy;
    private RelativeLayout mChangeGoods;

    private RelativeLayout mLocationLayout;
    private TextView mLocationTv;
    private RelativeLayout mTakeShortVideo;
    private ImageView mDeleteVideoBtn;
    private ImageView mThumbShortVideo;

    private GridView mHomeHorizontalView;
    private MyGridView mDetailsBannerView;

    /**
     * Request codes handled in onActivityResult. The photo picker uses 1, the address chooser 11,
     * and video and place search use codes from RequestCode.
     */
    private static final int RESULT_CAMERA = 7;
    private static final int CLASSFY = 9;
    private static final int GOODS = 10;

    /**
     * Last values read from the form or the dialogs. publishGoods and saveData send these strings,
     * not the live widgets, so they must be refreshed before each call.
     */
    private String mTitle, mBrand, mDescription, mQuality, mNewPrice, mOldPrice;
    /**
     * mCommodityType holds the id of the single own category. mExtrangeType holds the wanted
     * category ids as a JSON int array such as [3,7], or null when there are none.
     */
    private String mCommodityType, mExtrangeType;

    /**
     * Starts this screen with an entity and an enter type under the same extra keys getAttribute
     * reads. For types 1 and 2 the entity's fields are read directly, so it has to be present.
     */
    public static void launch(Context context, GoodsEntity entity, int enterType) {
        Intent intent = new Intent();
        intent.setClass(context, UsedPublishActivity.class);
        intent.putExtra("entity", entity);
        intent.putExtra("enter_type", enterType);
        context.startActivity(intent);
    }

    public Context mContext;

    /**
     * mAdapter shows mHomeList in the four-column grid and mAdapter2 shows mBannerList. Later
     * results change these lists in place with clear and addAll, so the adapters keep seeing the
     * same list objects.
     */
    private PublishUsedAdapter mAdapter;
    private PublishUsedAdapter mAdapter2;

    /**
     * Two image groups. canPublish needs at least 4 images in the main group (mHomeList) and at
     * least 2 in the detail group (mBannerList).
     */
    public ArrayList<ImageFolderBean> mBannerList = new ArrayList<>();
    public ArrayList<ImageFolderBean> mHomeList = new ArrayList<>();

    /**
     * Selections from ChoiceClassfyActivity: the own category (at most one) and the wanted
     * categories (up to five). Their ids are sent back on reopening so earlier picks can be
     * pre-selected.
     */
    private ArrayList<ClassfyAllEntity.LittleEntity> mClassfyList = new ArrayList<>();
    private ArrayList<ClassfyAllEntity.LittleEntity> mGoodsList = new ArrayList<>();

    /**
     * Trade code: 1 money only, 2 goods only, 3 both. It stays empty until canPublish derives it
     * or an entity supplies it, and it is the key of the string switches in onClick.
     */
    private String mTransactionType = "";

    private TextView mAddAddress;

    /**
     * Set when money terms are confirmed in the money dialog, or implied by the entity's trade
     * type. Together with mGoodsTrans it decides mTransactionType in canPublish.
     */
    private boolean mMoneyTrans;
    /**
     * Id of the chosen delivery address. canPublish requires it for every trade type other than 1.
     */
    private String mAddressId;

    // 0: 发布；1：编辑状态；2：草稿箱
    private int mEnterType = 0;

    /**
     * Id of the listing being edited. It is set only in edit mode and passed to publishGoods, and
     * stays empty otherwise.
     */
    private String mModifyId = "";

    @Override
    protected void beforeSetContentView() {

    }

    @Override
    protected int setLayoutResouceId() {
        return R.layout.used_publish_activity;
    }

    @Override
    protected void setWithSavedInstanceState(Bundle savedInstanceState) {
    }

    /**
     * The edit title is used only when mEnterType is 1. It is correct only if getAttribute has
     * already stored the enter type; with the default 0 the publish title appears.
     */
    @Override
    protected void setContextS() {
        mContext = this;
        if (mEnterType != 1) {
            initTitle2(getResources().getString(R.string.used_publis_title), 2);
        } else {
            initTitle2(getResources().getString(R.string.used_publis_title_edit), 2);
        }
    }

    @Override
    protected boolean needLoadingView() {
        return false;
    }

    /**
     * Binds the form views and sizes the main image grid to four columns. If that grid has no
     * adapter yet, the sizing helper returns without changing the height. initVideo at the end
     * gives both video tags empty strings, and the take-video click calls toString on those tags.
     */
    @Override
    protected void initAllViews() {
        mChangeMoneyLayout = findByID(R.id.used_change_money_layout);
        mGoodsName = findByID(R.id.goods_name);
        mBrandTv = findByID(R.id.goods_brand);
        mDescriptionTv = findByID(R.id.goods_description);

        mChangeMoneyTv = findByID(R.id.used_publish_change_money_item);
        mMoneyView = findByID(R.id.used_publish_change_money_sure);

        mClassfySure = findByID(R.id.used_publish_classfy_sure);

        mGoodsSure = findByID(R.id.used_publish_change_goods_sure);

        mHomeHorizontalView = findByID(R.id.publish_home_images);
        mDetailsBannerView = findByID(R.id.publish_home_banner_images);

        mAddAddress = findByID(R.id.used_add_address);

        mAddress = findByID(R.id.used_address);
        mClassfy = findByID(R.id.publish_classfy_layout);
        mChangeGoods = findByID(R.id.used_publish_change_goods_layout);

        mLocationLayout = findByID(R.id.publish_location_layout);
        mLocationTv = findByID(R.id.used_publish_location_sure);
        mCountryCb = findByID(R.id.publis_type_country);
        mSameCityCb = findByID(R.id.publis_type_same_city);

        mPublishBtn = findByID(R.id.used_publish_publish);

        // 设置网格
        calGridViewWidthAndHeigh(4, mHomeHorizontalView);

        mTakeShortVideo = findByID(R.id.take_short_video);
        mDeleteVideoBtn = findByID(R.id.delete_video);
        mThumbShortVideo = findByID(R.id.video_thumb);

        initVideo();
    }

    @Override
    protected void initViewsListener() {
        mChangeMoneyTv.setOnClickListener(this);
        mAddAddress.setOnClickListener(this);
        mClassfy.setOnClickListener(this);
        mChangeGoods.setOnClickListener(this);
        mPublishBtn.setOnClickListener(this);
        mLocationLayout.setOnClickListener(this);
        mChangeMoneyLayout.setOnClickListener(this);
        mTakeShortVideo.setOnClickListener(this);
        mDeleteVideoBtn.setOnClickListener(this);

        // Each listener sets the other box to the opposite state. Checking country unchecks same
        // city, whose listener then calls country.setChecked(true); that call changes nothing, so
        // it fires no further event and exactly one box stays checked.
        mCountryCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mSameCityCb.setChecked(!isChecked);
                mCountryCb.setChecked(isChecked);
            }
        });

        mSameCityCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mCountryCb.setChecked(!isChecked);
                mSameCityCb.setChecked(isChecked);
            }
        });
    }

    /**
     * Prepares state by enter type. Type 0 takes the picked images from the list extra, type 1
     * loads a server entity, and type 2 restores a draft entity. Both non-zero types then map the
     * trade type, categories, quality and old price before setViewData fills the widgets.
     */
    @Override
    protected void getAttribute(Intent intent) {
        mEnterType = intent.getIntExtra("enter_type", 0);
        if (mEnterType == 0) {
            // A missing list extra becomes an empty list, so the adapters and the size checks
            // never receive null.
            mHomeList = (ArrayList<ImageFolderBean>) getIntent().getSerializableExtra("list");
            if (mHomeList == null) {
                mHomeList = new ArrayList<>();
            }
        } else {
            //编辑或草稿箱传递数据
            GoodsEntity entity = (GoodsEntity) getIntent().getSerializableExtra("entity");
            // Edit mode works from server images, so local captures in the folder that showCamera
            // writes to are deleted first.
            if (mEnterType == 1) {
                //清空存储之前数据
                FileUtils.RecursionDeleteFile(StringUtils.insertBack(Environment.getExternalStorageDirectory().getAbsolutePath(), "/zlzq/usedPublish"));

                //编辑状态
                String videoThumb = entity.video.split(",")[0];
                // The video field is split on commas and only its first element is loaded as the
                // thumbnail.
                GlideUtil.displayNormalImage(this, videoThumb, mThumbShortVideo);
                mModifyId = entity.id;
            } else {
                //草稿箱
                if (entity.videoList.size() == 2) {
                    // Drafts store the video as the pair [thumbnail, video], in the order
                    // onActivityResult adds them. Only a full pair is restored, and the video path
                    // goes into the tag that the take-video click plays.
                    mVideoFiles = entity.videoList;
                    File videoThumb = mVideoFiles.get(0);
                    GlideUtil.displayFileImage(this, videoThumb, mThumbShortVideo);
                    mTakeShortVideo.setTag(mVideoFiles.get(1));
                }
                mClassfyList = entity.selfTypeList;
                mGoodsList = entity.othersTypeList;
                // cityline "0" checks nationwide and any other value checks same city, the inverse
                // of how saveData writes it.
                if (entity.cityline.equals("0")) {
                    mCountryCb.setChecked(true);
                    mSameCityCb.setChecked(false);
                } else {
                    mCountryCb.setChecked(false);
                    mSameCityCb.setChecked(true);
                }
                mAddressId = entity.addressId;
                mAddress.setText(entity.address);
                mAddress.setVisibility(View.VISIBLE);
            }
            mTransactionType = entity.transaction_type;
            // Maps the trade code back to flags: "1" sets money only, "2" sets goods only, and any
            // other value, including "3" or null, sets both.
            if ("1".equals(mTransactionType)) {
                mMoneyTrans = true;
            } else if ("2".equals(mTransactionType)) {
                mGoodsTrans = true;
            } else {
                mMoneyTrans = true;
                mGoodsTrans = true;
            }
            mCommodityType = entity.commodity_type;
            // A blank exchange type is kept as null so later checks treat it as absent.
            if (StringUtils.isEmptyString(entity.exchange_type)) {
                mExtrangeType = null;
            } else {
                mExtrangeType = entity.exchange_type;
            }

            // Display text for the labels: the own category name comes from stored values keyed by
            // commodity type, and the wanted names from the session keyed by exchange type.
            String myType = UserInfoConstant.getSp().getValue(entity.commodity_type);
            String name = UserInfoConstant.getClassfySession(entity.exchange_type);
            mQuality = entity.quality;
            if (!TextUtils.isEmpty(entity.old_price)) {
                // Prices may carry a leading currency sign. The sign is cut off and the float
                // truncated to an int, so "¥12.50" becomes "12".
                if (entity.old_price.contains("¥")) {
                    entity.old_price = entity.old_price.substring(1, entity.old_price.length());
                }
                int oldPrice = (int) Float.parseFloat(entity.old_price);
                mOldPrice = String.valueOf(oldPrice);
            }

            //具体赋值函数
            setViewData(entity, name, myType);

        }
        // Builds the adapters from the lists as they now stand, so every list assignment above
        // must come first. The dispatcher then starts location only once the location, storage and
        // phone-state permissions are granted.
        setmHomeHorizontalView();

        // 获取定位
        UsedPublishActivityPermissionsDispatcher.initLocationWithCheck(this);
    }

    /**
     * Fills the form from an entity. In edit mode, image and detail_image are parsed as JSON
     * string arrays into network-URL beans; in draft mode the saved bean lists are reused. The
     * money summary line is built only for trade types other than 2.
     */
    public void setViewData(GoodsEntity entity, String exchangeTypes, String myType) {
        if (mEnterType == 1) {
            //编辑页面
            Gson g = new Gson();
            // Detail images are optional: a blank value skips them, and an empty or null parsed
            // array hides the second grid.
            if (!StringUtils.isEmptyString(entity.detail_image)) {
                String jsonImgs = entity.detail_image;
                ArrayList<String> secondUrls = g.fromJson(jsonImgs, new TypeToken<List<String>>() {
                }.getType());
                if (secondUrls == null || secondUrls.size() == 0) {
                    mDetailsBannerView.setVisibility(View.GONE);
                } else {
                    //第二组图片容器不为空
                    for (int i = 0; i < secondUrls.size(); i++) {
                        // Each bean records its index and the group size, so three URLs give
                        // positions 0, 1 and 2, each with pisNum 3.
                        ImageFolderBean bean = new ImageFolderBean();
                        bean.netWorkUrl = StringUtils.getPhotoUrl(secondUrls.get(i));
                        bean.position = i;
                        bean.pisNum = secondUrls.size();
                        mBannerList.add(bean);
                    }
                }
            }

            String jsonImgs = entity.image;
            // Unlike the detail images, the main image field is always parsed, and the loop
            // expects a non-null array.
            ArrayList<String> firstUrls = g.fromJson(jsonImgs, new TypeToken<List<String>>() {
            }.getType());
            for (int i = 0; i < firstUrls.size(); i++) {
                ImageFolderBean bean = new ImageFolderBean();
                bean.netWorkUrl = StringUtils.getPhotoUrl(firstUrls.get(i));
                bean.position = i;
                bean.pisNum = firstUrls.size();
                mHomeList.add(bean);
            }
        } else if (mEnterType == 2) {
            //草稿箱,直接赋值
            mHomeList = entity.homeList;
            // Both draft lists are taken by reference, so the adapters built later work on the
            // saved lists themselves.
            mBannerList = entity.bannerList;
        }

        mGoodsName.setText(entity.title);
        mBrandTv.setText(entity.brand);
        mDescriptionTv.setText(entity.describe);

        // Postage and new price only matter when money is part of the deal, which is any trade
        // type other than "2".
        if (!entity.transaction_type.equals("2")) {
            if (!TextUtils.isEmpty(entity.expenses)) {
                if (TextUtils.isEmpty(entity.expenses)) {
                    // 如果邮费没有输入，则为0. 免邮
                    entity.expenses = "0";
                }
                if (entity.expenses.contains("¥")) {
                    entity.expenses = entity.expenses.substring(1, entity.expenses.length());
                }
                // "¥8.0" becomes mPostage "8". When expenses is empty, mPostage keeps its default
                // "0", which means free postage.
                int postage = (int) Float.parseFloat(entity.expenses);
                mPostage = String.valueOf(postage);
            }

            if (!TextUtils.isEmpty(entity.new_price)) {
                if (entity.new_price.contains("¥")) {
                    entity.new_price = entity.new_price.substring(1, entity.new_price.length());
                }
                int newPrice = (int) Float.parseFloat(entity.new_price);
                mNewPrice = String.valueOf(newPrice);
            }

            //包含交换金钱才会有数据要求提示
            mMoneyView.setVisibility(View.VISIBLE);
            // The summary is built only when every part is known; otherwise the empty buffer
            // clears the label. Quality "10" shows as 全新 and postage "0" as 包邮, so "120", "200",
            // "0", "9" gives 现价：¥120,原价：¥200,邮费：包邮,成色：9成新.
            StringBuffer buffer = new StringBuffer();
            if (!TextUtils.isEmpty(mNewPrice) && !TextUtils.isEmpty(mOldPrice) && !TextUtils.isEmpty(mNewPrice)
                    && !TextUtils.isEmpty(mPostage) && !TextUtils.isEmpty(mQuality)) {

                buffer.append("现价：").append("¥").append(mNewPrice).append(",")
                        .append("原价：").append("¥").append(mOldPrice).append(",")
                        .append("邮费：").append(StringUtils.isEmptyString(mPostage) || mPostage.equals("0") ? "包邮," : "¥" + mPostage + ",")
                        .append("成色：").append(mQuality.equals("10") ? "全新" : mQuality + "成新");
            }
            mMoneyView.setText(buffer);
        }

        mClassfySure.setVisibility(View.VISIBLE);
        mClassfySure.setText(myType);

        // A blank name list hides the wanted-goods label instead of showing empty text.
        if (StringUtils.isEmptyString(exchangeTypes)) {
            mGoodsSure.setVisibility(View.GONE);
        } else {
            mGoodsSure.setVisibility(View.VISIBLE);
            mGoodsSure.setText(exchangeTypes);
        }
    }

    /**
     * Handles clicks on the page views and on the OK button of the goods dialog, which
     * showGoodsOnly wires to this activity.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {

            // The back arrow saves a draft in every mode except edit, the same rule onBackPressed
            // applies.
            case R.id.ll_back:
                if (mEnterType != 1) {
                    saveData();
                }
                break;

            case R.id.take_short_video:
                if (mEnterType == 1) {
                    Toast.makeText(this, "编辑状态下不可操作", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Both tags are empty strings after initVideo, which means no video, and then the
                // recorder opens. Otherwise the path stored in the take-video tag is played in a
                // dialog.
                if (StringUtils.isEmptyString(mDeleteVideoBtn.getTag().toString()) && StringUtils.isEmptyString(mTakeShortVideo.getTag().toString())) {
                    //进入录制视频页面
                    RecordVideoActivity.Companion.launch(this);
                } else {
                    PlayVideoDialog dialog = new PlayVideoDialog();
                    Bundle bundle = new Bundle();
                    bundle.putString("video_path", mTakeShortVideo.getTag().toString());
                    dialog.setArguments(bundle);
                    dialog.show(getSupportFragmentManager(), "video");
                }
                break;

            case R.id.delete_video:
                // Removes the recorded files under the video path, resets tags, visibility and
                // mVideoFiles, then shows the add-video placeholder again.
                FileUtils.RecursionDeleteFile(FilePath.INSTANCE.getVIDEO_PATH());
                initVideo();

                GlideUtil.displayNormalImage(this, R.mipmap.add_video, mThumbShortVideo);
                break;

            case R.id.publish_classfy_layout:
                //商品分类
                Intent classfyIntent = new Intent(this, ChoiceClassfyActivity.class);
                // The own category allows one choice under type "1". The earlier pick's id goes
                // along so the chooser can pre-select it, and an empty array is sent when nothing
                // was picked.
                classfyIntent.putExtra("maxNum", 1);
                classfyIntent.putExtra("type", "1");
                String[] idsClassfy = new String[mClassfyList.size()];
                if (mClassfyList.size() > 0) {
                    ClassfyAllEntity.LittleEntity entity;
                    for (int i = 0; i < mClassfyList.size(); i++) {
                        entity = mClassfyList.get(i);
                        idsClassfy[i] = entity.id;
                    }
                }
                Bundle bundleClassfy = new Bundle();
                bundleClassfy.putStringArray("list", idsClassfy);
                classfyIntent.putExtras(bundleClassfy);

                startActivityForResult(classfyIntent, CLASSFY);
                break;

            case R.id.used_publish_change_goods_layout:
                //换物
                Intent goodsIntent = new Intent(this, ChoiceClassfyActivity.class);
                // Wanted categories allow up to five choices under type "2", with the current ids
                // sent for pre-selection.
                goodsIntent.putExtra("maxNum", 5);
                goodsIntent.putExtra("type", "2");
                String[] ids = new String[mGoodsList.size()];
                if (mGoodsList.size() > 0) {
                    ClassfyAllEntity.LittleEntity entity;
                    for (int i = 0; i < mGoodsList.size(); i++) {
                        entity = mGoodsList.get(i);
                        ids[i] = entity.id;
                    }
                }
                Bundle bundle = new Bundle();
                bundle.putStringArray("list", ids);
                goodsIntent.putExtras(bundle);

                startActivityForResult(goodsIntent, GOODS);
                break;

            case R.id.publish_location_layout:
                //定位
                Intent intent = new Intent(this, UsedPublishPoiSearchActivity.class);
                // Without coordinates the place search cannot be opened, so location is requested
                // again instead. The stored strings must parse as doubles.
                if (mLatitude == null || mLongitude == null) {
                    UsedPublishActivityPermissionsDispatcher.initLocationWithCheck(this);
                    break;
                }
                intent.putExtra("lat", Double.parseDouble(mLatitude));
                intent.putExtra("lng", Double.parseDouble(mLongitude));
                startActivityForResult(intent, RequestCode.USED_PUBLISH_POI_SEARCH_CODE);

                break;
            case R.id.used_change_money_layout:
                //换米
                showChangeMoney();
                break;
            // Opens the address chooser only for a logged-in user, with flag 1 and request code
            // 11. The result carries an AddressBean under "address".
            case R.id.used_add_address:
                if (UserInfoConstant.isCurrentLogin(this)) {
                    intent = new Intent(this, MyAddressActivity.class);
                    intent.putExtra("flag", 1);
                    startActivityForResult(intent, 11);
                }

                break;
            // OK in the goods dialog. It checks that dialog's inputs for type 2 or 3, then submits
            // and closes the dialog. Each early return leaves the dialog open so the input can be
            // corrected.
            case R.id.used_publis_change_goods_ok:
                //确定换物类型弹框，只换或者非只换

                switch (mTransactionType) {
                    //1为米,,2为物质,3为混合
                    case "2":
                        //只换
                        mOldPrice = "¥0";
                        // Goods-only listings send an old price of "¥0". Quality is "10" when the
                        // all-new box is checked, otherwise the typed value.
                        if (mGoodsOnlyCb.isChecked()) {
                            mQuality = "10";
                        } else {
                            mQuality = qulity.getText().toString();
                        }
                        // 换物的时候必须填该物品的成色
                        if (StringUtils.isEmptyString(mQuality) && !mGoodsOnlyCb.isChecked()) {
                            Toast.makeText(mContext, "请填写商品成色", Toast.LENGTH_SHORT).show();
                            return;
                        } else {
                            // canPublish clears mOnLine for types 2 and 3, so this check forces a
                            // choice in the radio group, which writes "1" (online) or "0"
                            // (offline).
                            if (StringUtils.isEmptyString(mOnLine)) {
                                Toast.makeText(mContext, "请选择交易类型", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // Online trade needs a deposit amount. Offline leaves mDepositPrice
                            // null, as the radio listener set it.
                            if ("1".equals(mOnLine)) {
                                mDepositPrice = mDepositEt.getText().toString();
                                if (StringUtils.isEmptyString(mDepositPrice)) {
                                    Toast.makeText(mContext, "请输入您希望对方支付的保证金的数额", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            }
                        }
                        break;
                    case "3":
                        //混合
                        if (StringUtils.isEmptyString(mOnLine)) {
                            Toast.makeText(mContext, "请选择交易类型", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if ("1".equals(mOnLine)) {
                            mDepositPrice = mDepositEt.getText().toString();
                            if (StringUtils.isEmptyString(mDepositPrice)) {
                                Toast.makeText(mContext, "请输入您希望对方支付的保证金的数额", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                        break;
                }
                // The progress dialog stays up until OnSuccessData or OnFailureData cancels it.
                ProgressUtils.showProgressDialog("发布中，请稍后...", this, false);
                WebServiceAPI.getInstance().publishGoods(this, this, mTitle, mBrand, mDescription, mQuality, mNewPrice, mOldPrice, mCommodityType,
                        mExtrangeType, mTransactionType, mPostage, mLongitude, mLatitude, mLocationTv.getText().toString(), mHomeList, mBannerList, mAddressId
                        , mEnterType, mModifyId, mCityLine, mOnLine, mDepositPrice, mVideoFiles);
                // The dialog reference is cleared after submitting, so the next showGoodsOnly
                // builds a fresh dialog and ViewStub.
                mChangeDialog.dismiss();
                mChangeDialog = null;

                break;

            // Publishing needs a logged-in user and a passing canPublish. Money-only listings are
            // sent at once, while types 2 and 3 first collect trade details in the goods dialog.
            case R.id.used_publish_publish:
                if (UserInfoConstant.isCurrentLogin(mContext)) {
                    if (canPublish()) {
                        //提交操作
                        switch (mTransactionType) {
                            case "1":
                                //只换米
                                ProgressUtils.showProgressDialog("发布中，请稍后...", this, false);
                                WebServiceAPI.getInstance().publishGoods(this, this, mTitle, mBrand, mDescription, mQuality, mNewPrice, mOldPrice, mCommodityType,
                                        mExtrangeType, mTransactionType, mPostage, mLongitude, mLatitude, mLocationTv.getText().toString(), mHomeList, mBannerList, mAddressId
                                        , mEnterType, mModifyId, mCityLine, mOnLine, mDepositPrice, mVideoFiles);
                                break;
                            case "2":
                                //只换物质弹框
                                showGoodsOnly("您只选择了换物, 请输入物品购买时的价格和新旧程度", mTransactionType);
                                break;
                            case "3":
                                showGoodsOnly("您的选择包含换物, 请选择交易类型", mTransactionType);
                                break;
                        }
                    }
                }
                break;
        }

    }

    /**
     * 计算GridView完整显示所需的高度
     *
     * @param numColumns 列数
     * @param gridView
     */
    public static void calGridViewWidthAndHeigh(int numColumns, GridView gridView) {
        // 获取GridView对应的Adapter
        ListAdapter listAdapter = gridView.getAdapter();
        // With no adapter there is nothing to measure, and the grid keeps its layout height.
        if (listAdapter == null) {
            return;
        }
        // Sums one item height per row: the last item of each full row, plus the last item of a
        // short final row. With 6 items in 4 columns, items 4 and 6 are added, giving two rows.
        int totalHeight = 0;
        int len = listAdapter.getCount();
        for (int i = 0; i < len; i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, gridView);
            // measure(0, 0) passes unspecified specs, so each item reports its natural height.
            // Only one item per row is measured, which assumes all items in a row are the same
            // height.
            listItem.measure(0, 0); // 计算子项View 的宽高
            if ((i + 1) % numColumns == 0) {
                totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
            }
            //防止最后一行不满时，导致高度的缺失
            if (i + 1 == len && (i + 1) % numColumns != 0) {
                totalHeight += listItem.getMeasuredHeight();
            }
        }

        // The summed height replaces the grid's height so all rows show without scrolling inside
        // the grid.
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        // params.height最后得到整个GridView完整显示需要的高度
        params.height = totalHeight;
        // 设置GridView
        gridView.setLayoutParams(params);
    }
    /**
     * True when the main grid was tapped last, false for the detail grid. Compression and picker
     * results use it to choose which list receives images.
     */
    private boolean mType;

    /**
     * Makes the selectors transparent and wires item clicks. A tap on an existing image opens the
     * viewer; a position equal to or past the list size, the add cell, opens the photo menu for
     * that group. Both adapters are built last.
     */
    public void setmHomeHorizontalView() {
        mHomeHorizontalView.setSelector(new ColorDrawable(0));
        mDetailsBannerView.setSelector(new ColorDrawable(0));
        mHomeHorizontalView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mType = true;
                // mType is set before branching, so the camera or album flow started from the menu
                // targets the tapped grid.
                if (position < mHomeList.size()) {
                    startPhotoActivity(UsedPublishActivity.this, position, 0, view);
                } else {
                    showMenu(Gravity.BOTTOM, 0);
                }
            }
        });
        mDetailsBannerView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mType = false;
                if (position < mBannerList.size()) {
                    startPhotoActivity(UsedPublishActivity.this, position, 1, view);
                } else {
                    showMenu(Gravity.BOTTOM, 1);
                }
            }
        });

        int bannerSize = mBannerList.size();
        mAdapter = new PublishUsedAdapter(this, mHomeList, mEnterType, true, bannerSize, 4);
        mHomeHorizontalView.setAdapter(mAdapter);
        mAdapter2 = new PublishUsedAdapter(this, mBannerList, mEnterType, false, bannerSize, 6);
        mDetailsBannerView.setAdapter(mAdapter2);
    }

    /**
     * 打开图片浏览 activity
     */
    @SuppressLint("NewApi")
    public void startPhotoActivity(Context context, int position, int type, View view) {
        // Type 0 passes the main list and any other value the detail list, with num as the start
        // index. A scene transition from the tapped view is used.
        Bundle bundle = new Bundle();
        if (type == 0) {
            bundle.putSerializable("imageUrls", mHomeList);
        } else {
            bundle.putSerializable("imageUrls", mBannerList);
        }
        bundle.putInt("num", position);

        Intent intent = new Intent(context, ImagePageActivity.class);
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(this, view, "");
        intent.putExtra("bundle", bundle);
        context.startActivity(intent, options.toBundle());
    }

    /**
     * Compresses the image at bean.path with Luban's third gear, keeping the original base file
     * name. On success the output path becomes thumbnailsPath and the bean is appended to the list
     * chosen by mType.
     */
    public void luBanCom(final ImageFolderBean bean) {
        String filePath = bean.path;
        final File file = new File(filePath);
        final String fileName = FileUtils.getFileNameWithOutSuffix(file);
        Luban.get(mContext)
                .load(file)
                .putGear(Luban.THIRD_GEAR)
                .setFilename(fileName)
                .setCompressListener(new OnCompressListener() {

                    @Override
                    public void onStart() {
                        // 压缩开始
                        ProgressUtils.showProgressDialog("压缩中请稍后...", mContext);
                    }

                    @Override
                    public void onSuccess(File file) {
                        // 压缩成功后调用，返回压缩后的图片文件
                        LogManager.LogShow("path: ", file.getAbsolutePath(), 112);
                        // The compressed file, not the original, is what canPublish later attaches
                        // for upload.
                        bean.thumbnailsPath = file.getAbsolutePath();
                        ProgressUtils.cancleProgressDialog();
                        if (mType) {
                            mHomeList.add(bean);
                            mAdapter.notifyDataSetChanged();
                        } else {
                            mBannerList.add(bean);
                            mAdapter2.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the bean is dropped and neither list changes.
                        ProgressUtils.cancleProgressDialog();
                        Toast.makeText(UsedPublishActivity.this,"图片压缩失败",Toast.LENGTH_SHORT).show();
                    }
                }).launch();    //启动压缩
    }

    /**
     * Only RESULT_OK is handled, so a cancelled child screen leaves the form as it was.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                //录制视频
                case RequestCode.RESULT_PUBLISH_VIDEO_CODE:
                    if (data != null) {
                        String type = data.getStringExtra("video_type");

                        // "failed" means the recorder could not use the camera. "video" carries
                        // the thumbnail and video paths.
                        switch (type) {
                            case "failed":
                                Toast.makeText(this, "请检查相机权限~", Toast.LENGTH_SHORT).show();
                                break;

                            case "video":
                                String thumb = data.getStringExtra("thumb");
                                String video = data.getStringExtra("video");

                                // The tags decide between play and record on the next tap.
                                // mVideoFiles gets the thumbnail before the video, the order that
                                // the draft restore in getAttribute expects.
                                mDeleteVideoBtn.setTag(thumb);
                                mTakeShortVideo.setTag(video);
                                mVideoFiles.add(new File(thumb));
                                mVideoFiles.add(new File(video));

                                mDeleteVideoBtn.setVisibility(View.VISIBLE);

                                GlideUtil.displayFileImage(this, new File(data.getStringExtra("thumb")), mThumbShortVideo);
                                break;
                        }
                    }

                    break;

                // Picker results return the whole selection, which replaces the group in place so
                // the adapter keeps the same list object.
                case 1:
                case 2:
                    if (data != null) {
                        List<ImageFolderBean> list = (List<ImageFolderBean>) data.getSerializableExtra("list");
                        if (list != null) {
                            if (mType) {
                                mHomeList.clear();
                                mHomeList.addAll(list);
                                mAdapter.notifyDataSetChanged();
                            } else {
                                mBannerList.clear();
                                mBannerList.addAll(list);
                                mAdapter2.notifyDataSetChanged();
                            }
                        }
                    }
                    break;

                case RESULT_CAMERA:
                    // The photo was written to mFile, so a bean is built from that path and
                    // compressed into the group chosen by mType. FILE_CACHE_URL is filled with the
                    // cache subfolder on first use.
                    if (fromFile != null) {
                        if (StringUtils.isEmptyString(FILE_CACHE_URL)) {
                            FILE_CACHE_URL = mContext.getCacheDir().getAbsolutePath() + "/luban_disk_cache";
                        }
                        ImageFolderBean bean = new ImageFolderBean();
                        bean.path = mFile.getAbsolutePath();
                        luBanCom(bean);
                    }
                    break;

                case CLASSFY:
                    //商品分类(只传递单个就行)
                    mClassfyList = (ArrayList<ClassfyAllEntity.LittleEntity>) data.getSerializableExtra("list");

                    // The chooser returns the full selection. With at most one entry,
                    // mCommodityType ends up as that entry's id, and the label drops the trailing
                    // comma, so "Books," becomes "Books".
                    if (mClassfyList.size() == 0) {
                        mClassfySure.setText("");
                        mClassfySure.setVisibility(View.INVISIBLE);
                    } else {
                        StringBuffer builder = new StringBuffer();
                        ClassfyAllEntity.LittleEntity entity;
                        for (int i = 0; i < mClassfyList.size(); i++) {
                            entity = mClassfyList.get(i);
                            builder.append(entity.name).append(",");
                            mCommodityType = entity.id;
                        }
                        String name = builder.toString();
                        name = name.substring(0, builder.length() - 1);
                        if (!TextUtils.isEmpty(name)) {
                            mClassfySure.setText(name);
                            mClassfySure.setVisibility(View.VISIBLE);
                        } else {
                            mClassfySure.setVisibility(View.INVISIBLE);
                        }
                    }
                    break;

                case GOODS:
                    //换物
                    mGoodsList = (ArrayList<ClassfyAllEntity.LittleEntity>) data.getSerializableExtra("list");
                    //如果编辑直接退出
                    if (mEnterType == 1 && mGoodsList.size() == 0) {
                        // In edit mode an empty selection leaves the label and the goods flag as
                        // they were.
                        return;
                    }

                    if (mGoodsList.size() == 0) {
                        mGoodsSure.setText("");
                        mGoodsTrans = false;
                        mGoodsSure.setVisibility(View.INVISIBLE);
                    } else {
                        StringBuffer goods = new StringBuffer();
                        ClassfyAllEntity.LittleEntity entity;

                        // Ids are sent as a JSON int array, so ids "3" and "7" give [3,7]. Each id
                        // has to be an integer string for parseInt.
                        int[] ids = new int[mGoodsList.size()];
                        for (int i = 0; i < mGoodsList.size(); i++) {
                            entity = mGoodsList.get(i);
                            goods.append(entity.name).append(",");
                            ids[i] = Integer.parseInt(entity.id);
                        }
                        Gson gson = new Gson();
                        mExtrangeType = gson.toJson(ids);

                        String goodsName = goods.toString();
                        goodsName = goodsName.substring(0, goods.length() - 1);
                        if (!StringUtils.isEmptyString(goodsName)) {
                            // A non-empty selection marks goods exchange and an empty one clears
                            // it. canPublish uses this flag to choose between trade types 1, 2 and
                            // 3.
                            mGoodsTrans = true;
                            mGoodsSure.setText(goodsName);
                            mGoodsSure.setVisibility(View.VISIBLE);
                        } else {
                            mGoodsTrans = false;
                            mGoodsSure.setVisibility(View.INVISIBLE);
                        }
                    }
                    break;

                case 11:
                    //收货地址
                    AddressBean addressBean = (AddressBean) data.getSerializableExtra("address");
                    mAddressId = addressBean.id;

                    // The label shows consignee and phone on the first line, then the province,
                    // city and area names, a slash, and the street and detail address.
                    String address = addressBean.consignee + " " + addressBean.mobile + "\n";
                    String addr = address + AddressUtil.getInstance(this).getCityNameById(addressBean.provincesId, addressBean.citysId, addressBean.areasId,
                            true) + "/" + addressBean.street + addressBean.address;
                    mAddress.setText(addr);
                    mAddress.setVisibility(View.VISIBLE);
                    break;

                case RequestCode.USED_PUBLISH_POI_SEARCH_CODE:
                    // Puts the city from the last location broadcast in front of the chosen place
                    // name, separated by a space.
                    String str = data.getStringExtra("poi_address");
                    str = " " + str;
                    mLocationTv.setText(mCityLocation + str);
                    break;
            }
        }
    }

    /**
     * 选择图片
     *
     * @param gravity
     */
    public void showMenu(int gravity, final int type) {
        // Bottom sheet with camera, album and cancel. The album path passes type 0 or 1 to pick
        // the group, and the camera path relies on mType set by the grid tap. The dispatcher runs
        // each action only after the needed permission is granted.
        alertDialog = new Dialog(this, R.style.MyDialogStyle);
        Window window = alertDialog.getWindow();
        window.setGravity(gravity);
        // 设置显示动画
        window.setWindowAnimations(R.style.dlganim);
        // 以下这两句是为了保证按钮可以水平满屏
        alertDialog.show();
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        // 设置宽度
        int width = display.getWidth();
        alertDialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        alertDialog.setCanceledOnTouchOutside(true);
        // A final local copy, so each listener dismisses this dialog even if alertDialog is later
        // reassigned.
        final Dialog menuDialog = alertDialog;
        // 设置显示视图
        alertDialog.getWindow().setContentView(R.layout.dialog_photo);

        TextView tv_camera = (TextView) alertDialog.getWindow().findViewById(R.id.tv_camera);
        TextView tv_album = (TextView) alertDialog.getWindow().findViewById(R.id.tv_album);
        TextView tv_cancel = (TextView) alertDialog.getWindow().findViewById(R.id.tv_cancel);

        // 拍照
        tv_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //1.判断有木有这个权限（sdk大于23）获取camera权限
                UsedPublishActivityPermissionsDispatcher.showCameraWithCheck(UsedPublishActivity.this);
                menuDialog.cancel();
            }
        });

        // 相册选择
        tv_album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the folder picker for the group given by type, after storage permission
                // is granted.
                UsedPublishActivityPermissionsDispatcher.showPictruesWithParamsWithCheck(UsedPublishActivity.this, type);
                menuDialog.cancel();
            }
        });

        // 取消
        tv_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                menuDialog.cancel();
            }
        });
    }

    /**
     * Inflates the money dialog into the window and pre-fills it from the stored values. Quality
     * "10" or empty checks the all-new box, and confirm and cancel update mMoneyTrans and the
     * summary label.
     */
    public void initDialogViews(Window window) {
        window.setContentView(R.layout.used_change_money);
        mLevel = (QulityEditText) window.findViewById(R.id.used_publish_level);
        mPostageEt = (MoneyEditText) window.findViewById(R.id.used_publish_postage);
        mCheckBox = (CheckBox) window.findViewById(R.id.used_nopostage);
        mAllNesCb = (CheckBox) window.findViewById(R.id.used_publish_all_new);
        mNewPriceEt = (MoneyEditText) window.findViewById(R.id.used_publish_min);
        mOldPriceEt = (MoneyEditText) window.findViewById(R.id.used_publish_old);

        Button mConflictsBtn = (Button) window.findViewById(R.id.used_conflicts);
        Button cancleBtn = (Button) window.findViewById(R.id.used_cancle);

        //显示原始数据
        if (!StringUtils.isEmptyString(mQuality) && !mQuality.equals("10")) {
            mAllNesCb.setChecked(false);
        } else {
            mAllNesCb.setChecked(true);
        }
        mLevel.setText(mQuality);
        mPostageEt.setText(mPostage);
        // Free postage counts as checked for "0" or an empty string.
        if (!mPostage.equals("0") && !mPostage.equals("")) {
            mCheckBox.setChecked(false);
        } else {
            mCheckBox.setChecked(true);
        }
        mNewPriceEt.setText(mNewPrice);
        mOldPriceEt.setText(mOldPrice);

        mConflictsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fields are stored before validation, so a failed attempt still keeps the
                // typed values for the next opening and for a draft.
                String newPrice = mNewPriceEt.getText().toString().trim();
                mNewPrice = newPrice;
                String oldPrice = mOldPriceEt.getText().toString().trim();
                mOldPrice = oldPrice;
                String level;
                if (mAllNesCb.isChecked()) {
                    level = "10";
                } else {
                    level = mLevel.getText().toString().trim();
                }
                mQuality = level;
                mPostage = mPostageEt.getText().toString().trim();
                if (TextUtils.isEmpty(newPrice)) {
                    Toast.makeText(mContext, "请输入您想交换的价格", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(oldPrice)) {
                    Toast.makeText(mContext, "请输入商品原价", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(level) && !mAllNesCb.isChecked()) {
                    Toast.makeText(mContext, "请输入商品成色", Toast.LENGTH_SHORT).show();
                } else {
                    // Only a complete entry sets mMoneyTrans and shows the summary. Quality "10"
                    // appears as 全新 and postage "0" or empty as 包邮.
                    mMoneyTrans = true;
                    mMoneyView.setText("现价:" + newPrice + ",原价:" + oldPrice + ",邮费:" + (StringUtils.isEmptyString(mPostage) || mPostage.equals("0") ? "包邮," : mPostage + ",") + "成色:" + (level.equals("10") ? "全新" : level));
                    mMoneyView.setVisibility(View.VISIBLE);
                    CloseKeyboard();
                    alertDialog.cancel();
                }
            }
        });
        cancleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel withdraws the money option entirely, so canPublish then needs goods
                // exchange instead.
                mMoneyTrans = false;
                mMoneyView.setText("");

                alertDialog.cancel();
            }
        });

        // Editing the postage text unchecks the free-postage box.
        mPostageEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mCheckBox.isChecked()) {
                    mCheckBox.setChecked(false);
                }
            }
        });

        mLevel.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mAllNesCb.isChecked()) {
                    mAllNesCb.setChecked(false);
                }
            }
        });

        // Checking free postage empties the postage field.
        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mPostageEt.setText("");
                }
                mCheckBox.setChecked(isChecked);
            }
        });

        // Checking all-new empties the quality field.
        mAllNesCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mLevel.setText("");
                }
                mAllNesCb.setChecked(isChecked);
            }
        });


    }

    public void showChangeMoney() {
        alertDialog = new Dialog(this, R.style.MyDialogStyle);
        Window window = alertDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        // 设置显示动画
        window.setWindowAnimations(R.style.dlganim);
        // 以下这两句是为了保证按钮可以水平满屏
        alertDialog.show();

        //解决无法弹出键盘的问题
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // The keyboard is forced visible because the price fields need input as soon as the sheet
        // opens.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        // 设置宽度
        int width = display.getWidth();
        alertDialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        alertDialog.setCanceledOnTouchOutside(true);
        CloseKeyboard();
        // The dialog views must exist before showKeyBoard, since mNewPriceEt is assigned in
        // initDialogViews.
        initDialogViews(window);
        showKeyBoard(mNewPriceEt);
    }

    /*********************       权限动态申请 ***********************************/
    @Override
    @NeedsPermission({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})
    public void showPictruesWithParams(int type) {
        super.showPictrues();
        // Opens the folder picker with the current group so earlier picks stay selected. max_num
        // is 4 for the main group and 6 for details, and the result returns under request code 1.
        Intent addPhoto = new Intent(this, FolderListActivity.class);
        addPhoto.putExtra("type", true);
        addPhoto.putExtra("max_num", 4);
        if (type == 0) {
            addPhoto.putExtra("list", mHomeList);
            addPhoto.putExtra("max_num", 4);
        } else {
            addPhoto.putExtra("list", mBannerList);
            addPhoto.putExtra("max_num", 6);
        }
        startActivityForResult(addPhoto, 1);
    }

    @Override
    @NeedsPermission({Manifest.permission.CAMERA})
    public void showCamera() {
        super.showCamera();
        // Captures to a timestamped JPEG in a folder on external storage. On Android N and later a
        // FileProvider content Uri with a read grant is used, because plain file Uris cannot be
        // passed to another app there.
        if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
            //启动系统相机
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "zlzq/usedPublish";
            File file = new File(path);
            if (!file.exists()) {/*如果目录不存在，则创建*/
                file.mkdirs();
            }
            String name = System.currentTimeMillis() + ".jpg";
            path = path + "/" + name;
            mFile = new File(path);
            // The FileProvider authority must match a provider declared for the app, or
            // getUriForFile fails.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                //通过FileProvider创建一个content类型的Uri
                fromFile = FileProvider.getUriForFile(mContext, "com.bm.zlzq.nougat", mFile);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                fromFile = Uri.fromFile(mFile);
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, fromFile);//intent用于存储图片
            startActivityForResult(intent, RESULT_CAMERA);
        } else {
            NewToast.show(this, "请确认已经插入SD卡", Toast.LENGTH_LONG);
        }
    }

    @OnShowRationale({Manifest.permission.CAMERA})
    @Override
    public void showRationaleCamera(PermissionRequest request) {
        super.showRationaleCamera(request);
    }

    @OnShowRationale({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})
    @Override
    public void showRationalePicture(PermissionRequest request) {
        super.showRationalePicture(request);
    }

    @OnShowRationale({Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE})
    @Override
    public void showRationaleBDLocation(PermissionRequest request) {
        super.showRationaleBDLocation(request);
        // The location text doubles as the prompt. Tapping the location row retries because the
        // coordinates are still null.
        mLocationTv.setText("请确定定位权限已经打开，并通过点击重新进行定位");
    }

    @OnNeverAskAgain({Manifest.permission.CAMERA})
    @Override
    public void showNeverAskAgainCamera() {
        super.showNeverAskAgainCamera();
    }

    @OnNeverAskAgain({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})
    @Override
    public void showNeverAskAgainPicture() {
        super.showNeverAskAgainPicture();
    }

    @OnNeverAskAgain({Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE})
    @Override
    public void showNeverAskAgainLocation() {
        super.showNeverAskAgainLocation();
        mLocationTv.setText("请确定定位权限已经打开，并通过点击重新进行定位");
    }

    @Override
    @NeedsPermission({Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE})
    public void initLocation() {
        super.initLocation();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the results to the generated dispatcher, which then calls the annotated method,
        // the rationale hook or the never-ask hook.
        UsedPublishActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /*********************** 服务器交互 ************************************/
    @Override
    public void OnFailureData(String error, Integer tag) {
        // Failure closes the progress dialog and shows the error text. The goods dialog is already
        // closed by then for types 2 and 3.
        ProgressUtils.cancleProgressDialog();
        Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
    }

    @SuppressLint("NewApi")
    @Override
    public void OnSuccessData(APIResponse apiResponse, Integer tag) {
        //发布成功
        ProgressUtils.cancleProgressDialog();
        // Except in edit mode, opens the success page with the first main image's path, the
        // prices, the title and the new goods id.
        if (mEnterType != 1) {
            Intent intent = new Intent(mContext, UsedPublisSuccessActivity.class);
            intent.putExtra("url", mHomeList.get(0).path);
            intent.putExtra("new", mNewPrice);
            intent.putExtra("old", mOldPrice);
            intent.putExtra("goodsName", mTitle);
            intent.putExtra("goodsId", apiResponse.data.id);
            startActivity(intent);
        }

        //通知发布成功
        Intent intent = new Intent("publis_success");
        // In every mode, a broadcast with action publis_success is sent before the screen
        // finishes.
        mContext.sendBroadcast(intent);

        finish();
    }

    @Override
    public void OnErrorData(String code, Integer tag) {

    }

    /**
     * Reads the three text fields, then checks in order: title, brand, description, category,
     * location text, trade choice, address for any type other than 1, and at least 4 main and 2
     * detail images. Along the way it sets mCityLine, mTransactionType and mOnLine, and points
     * each bean's upload file at its compressed path.
     */
    public boolean canPublish() {

        //判断输入框内容是否为空
        mTitle = mGoodsName.getText().toString().trim();
        mBrand = mBrandTv.getText().toString().trim();
        mDescription = mDescriptionTv.getText().toString().trim();

        if (StringUtils.isEmptyString(mTitle)) {
            Toast.makeText(mContext, "请填写宝贝名称", Toast.LENGTH_SHORT).show();
            return false;
        } else if (StringUtils.isEmptyString(mBrand)) {
            Toast.makeText(mContext, "请填写宝贝品牌", Toast.LENGTH_SHORT).show();
            return false;
        } else if (StringUtils.isEmptyString(mDescription)) {
            Toast.makeText(mContext, "请描述一下宝贝", Toast.LENGTH_SHORT).show();
            return false;
        } else if (StringUtils.isEmptyString(mCommodityType)) {
            Toast.makeText(mContext, "请选择宝贝的所属分类", Toast.LENGTH_SHORT).show();
            return false;
        }

        String city;
        city = mLocationTv.getText().toString();
        // Empty text and the literal "null null null" both count as no location.
        if (StringUtils.isEmptyString(city) || city.equals("null null null")) {
            Toast.makeText(mContext, "定位失败，请点击手动定位", Toast.LENGTH_SHORT).show();
            return false;
        } else {

            // Money and goods together give type "3"; money alone gives "1" with online "1", so it
            // can be sent at once; goods alone gives "2".
            if (mSameCityCb.isChecked()) {
                mCityLine = "1";
            } else {
                mCityLine = "0";
            }
            // 不论是编辑还是更新，都需要修改交易类型
            if (mMoneyTrans && mGoodsTrans) {
                //米和物,混合
                mTransactionType = "3";
                // Types 3 and 2 leave mOnLine empty, so the goods dialog's radio group has to set
                // it before submission.
                mOnLine = "";
            } else if (mMoneyTrans || mGoodsTrans) {
                if (mMoneyTrans && !mGoodsTrans) {
                    //米
                    mTransactionType = "1";
                    mOnLine = "1";
                }

                if (mGoodsTrans && !mMoneyTrans) {
                    //物
                    mTransactionType = "2";
                    mOnLine = "";
                }
            } else {
                Toast.makeText(mContext, "请选择换米或者换物", Toast.LENGTH_SHORT).show();
                mTransactionType = "";
                mOnLine = "";
                return false;
            }

        }

        //收货地址如果选择了换物之后的模块就不能为空
        if (!"1".equals(mTransactionType)) {
            // Any trade that includes goods needs a delivery address.
            if (StringUtils.isEmptyString(mAddressId)) {
                Toast.makeText(mContext, "请填写收货地址", Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        if (mHomeList.size() < 4) {
            Toast.makeText(mContext, "第一组需要上传4张图片", Toast.LENGTH_SHORT).show();
            return false;
        } else if (mBannerList.size() < 2) {
            Toast.makeText(mContext, "第二组至少需要上传2张图片", Toast.LENGTH_SHORT).show();
            return false;
        }

        // 将压缩后的图片作为上传文件
        for (int i = 0; i < mHomeList.size(); i++) {
            // The upload file for each bean is its thumbnailsPath, the compressed output.
            ImageFolderBean bean = mHomeList.get(i);
            bean.file = new File(bean.thumbnailsPath);
        }
        if (mBannerList.size() != 0) {
            for (int i = 0; i < mBannerList.size(); i++) {
                ImageFolderBean bean = mBannerList.get(i);
                bean.file = new File(bean.thumbnailsPath);
            }
        }
        return true;
    }

    /**
     * Registers for LOCATION_SUCCESS broadcasts, which fill the location fields through
     * MyLocalBroadcastReceiver.
     */
    @Override
    public void registLocalBroadReceiver() {
        super.registLocalBroadReceiver();
        mLocalBroadcastReceiver = new MyLocalBroadcastReceiver();
        mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("LOCATION_SUCCESS");
        registerReceiver(mLocalBroadcastReceiver, mIntentFilter);
    }

    @Override
    public void unRegistLocalBroadReceiver() {
        super.unRegistLocalBroadReceiver();
        if (mLocalBroadcastReceiver != null && mLocationClient != null) {
            mLocationClient.unRegisterLocationListener(myListener);
            mLocationClient.stop();
            unregisterReceiver(mLocalBroadcastReceiver);
            mLocalBroadcastReceiver = null;
        }
    }

    /**
     * Goods-trade dialog, created in each showGoodsOnly call and cleared after a submit.
     */
    private UsedChangeGoodsOnlyDialog mChangeDialog;
    /**
     * Set by the wanted-goods choice or by an entity's trade type. Paired with mMoneyTrans in
     * canPublish.
     */
    private boolean mGoodsTrans;

    private ImageView used_publish_only_goods_deposit_tag;

    // 商品属于交换的类型
    // 1:线上   0：线下
    private String mOnLine = "1";

    // 保证金的数量
    // 如果label为线下，此处置null
    private String mDepositPrice;

    /**
     * "0" nationwide, "1" same city; canPublish sets it from the same-city checkbox.
     */
    private String mCityLine = "0";

    /**
     * Builds the goods-trade dialog with the given title. For type "2" the ViewStub adds a quality
     * field and an all-new box. Both types get the online/offline radio group and the deposit
     * field, and the OK button is handled in onClick.
     */
    public void showGoodsOnly(String title, String type) {
        View view = LayoutInflater.from(UsedPublishActivity.this).inflate(R.layout.used_only_change_goods, null);
        mChangeDialog = new UsedChangeGoodsOnlyDialog(mContext, R.style.Used_Change_Only, this);
        Window window = mChangeDialog.getWindow();
        mChangeDialog.setCanceledOnTouchOutside(true);
        mChangeDialog.show();

        //解决无法弹出键盘的问题
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setContentView(view);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        TextView sTitleTv = (TextView) window.findViewById(R.id.change_goods_only_title);
        sTitleTv.setText(title);

        TextView btnOK = (TextView) window.findViewById(R.id.used_publis_change_goods_ok);
        if ("2".equals(type)) {
            ViewStub viewStub = (ViewStub) window.findViewById(R.id.change_goods_only_viewstub);
            // A new dialog and view are made on each call, so the ViewStub is always inflated
            // fresh.
            viewStub.inflate();

            mGoodsOnlyCb = (CheckBox) window.findViewById(R.id.used_publish_only_goods_all_new);
            mGoodsOnlyCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        qulity.setText("");
                    }
                    mGoodsOnlyCb.setChecked(isChecked);
                }
            });

            // Quality input for goods-only trade. Typing in it unchecks all-new, and checking
            // all-new clears it.
            qulity = (QulityEditText) window.findViewById(R.id.change_goods_only_old_qulity);
            qulity.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (mGoodsOnlyCb.isChecked()) {
                        mGoodsOnlyCb.setChecked(false);
                    }
                }
            });
        }

        // 线上或线下交易
        RadioGroup group = (RadioGroup) window.findViewById(R.id.used_publish_only_goods_type);
        final RelativeLayout depositLayout = (RelativeLayout) window.findViewById(R.id.used_publish_only_goods_deposit_layout);
        mDepositEt = (MoneyEditText) window.findViewById(R.id.used_publish_only_goods_deposit_price);
        used_publish_only_goods_deposit_tag = (ImageView) window.findViewById(R.id.used_publish_only_goods_deposit_tag);
        used_publish_only_goods_deposit_tag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //保证金说明
                Intent intent = new Intent(mContext, ShowHelpCenterActivity.class);
                intent.putExtra("url", StringUtils.getPhotoUrl("/hlhq/3.jpg"));
                intent.putExtra("title", "换来换趣保证金");
                startActivity(intent);
            }
        });
        // Online shows the deposit field and sets "1". Offline hides it, sets "0" and clears
        // mDepositPrice.
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                switch (checkedId) {
                    case R.id.used_publish_only_goods_group_online:
                        depositLayout.setVisibility(View.VISIBLE);
                        mOnLine = "1";
                        break;
                    case R.id.used_publish_only_goods_group_offline:
                        depositLayout.setVisibility(View.GONE);
                        mOnLine = "0";
                        mDepositPrice = null;
                        break;
                }
            }
        });

        // OK is handled under used_publis_change_goods_ok in onClick. That branch reads
        // mGoodsOnlyCb and qulity only for type 2, matching when they are created here.
        btnOK.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Saves a draft on back in every mode except edit.
        if (mEnterType != 1) {
            saveData();
        }
    }

    /**
     * Saves a draft only when something differs from a blank form: any text, image, category,
     * trade or price value, postage other than "0", same city, an address, offline trade or a
     * deposit. The whole state, including video files and category lists, goes into one
     * GoodsEntity stored under publish_fill_data.
     */
    private void saveData() {
        // 草稿存下已输入的名称、品牌、描述
        mTitle = mGoodsName.getText().toString().trim();
        mBrand = mBrandTv.getText().toString().trim();
        mDescription = mDescriptionTv.getText().toString().trim();
        if (!TextUtils.isEmpty(mTitle) || !TextUtils.isEmpty(mBrand) || !TextUtils.isEmpty(mDescription) || mHomeList.size() != 0 || mBannerList.size() != 0
                || !TextUtils.isEmpty(mCommodityType) || !TextUtils.isEmpty(mTransactionType) || !TextUtils.isEmpty(mExtrangeType) || !TextUtils.isEmpty(mQuality)
                || !TextUtils.isEmpty(mOldPrice) || !TextUtils.isEmpty(mNewPrice) || !mPostage.equals("0") || !mCountryCb.isChecked() || !TextUtils.isEmpty(mAddressId)
                || !mOnLine.equals("1") || !TextUtils.isEmpty(mDepositPrice) || mClassfyList.size() != 0 || mGoodsList.size() != 0) {
            GoodsEntity saveData = new GoodsEntity();
            saveData.title = mTitle;
            saveData.brand = mBrand;
            saveData.describe = mDescription;
            saveData.homeList = mHomeList;
            saveData.bannerList = mBannerList;
            saveData.videoList = mVideoFiles;
            saveData.commodity_type = mCommodityType;
            saveData.transaction_type = mTransactionType;
            //换取的名字
            saveData.exchange_type = mExtrangeType;
            saveData.quality = mQuality;
            saveData.old_price = mOldPrice;
            saveData.new_price = mNewPrice;
            saveData.expenses = mPostage;
            // A checked nationwide box is written as "0" and same city as "1", the mapping
            // getAttribute reads back.
            if (mCountryCb.isChecked()) {
                saveData.cityline = "0";
            } else {
                saveData.cityline = "1";
            }
            saveData.address = mAddress.getText().toString().trim();
            saveData.onLine = mOnLine;
            saveData.deposit = mDepositPrice;
            saveData.addressId = mAddressId;
            saveData.selfTypeList = mClassfyList; //选择的本品分类ArrayList
            saveData.othersTypeList = mGoodsList;//换取的物品分类
            UserInfoConstant.saveSingleJavaBean(saveData, "publish_fill_data");
        }
    }

    /**
     * Quality field of the goods-only dialog. It is set only when showGoodsOnly runs with type
     * "2".
     */
    private QulityEditText qulity;
    //拍摄视频地址
    private ArrayList<File> mVideoFiles;

    /**
     * Resets to no video: empty tags, which the take-video click reads as nothing recorded, a
     * hidden delete button, and a new empty list that will hold [thumbnail, video].
     */
    public void initVideo() {
        //短视频的弹框界面
        mDeleteVideoBtn.setTag("");
        mTakeShortVideo.setTag("");
        mDeleteVideoBtn.setVisibility(View.GONE);

        mVideoFiles = new ArrayList<>();
    }

    /**
     * 更新接收定位服务的broadcaseReceiver
     */
    public class MyLocalBroadcastReceiver extends LocalBroadcastReceiver {

        /**
         * Each LOCATION_SUCCESS broadcast overwrites the area and the coordinates. The location
         * click parses lat and lon as doubles.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            super.onReceive(context, intent);
            mCityLocation = intent.getStringExtra("area");
            mLongitude = intent.getStringExtra("lon");
            mLatitude = intent.getStringExtra("lat");
            mLocationTv.setText(mCityLocation);
        }
    }

    private IntentFilter mIntentFilter;
    private MyLocalBroadcastReceiver mLocalBroadcastReceiver;
    /**
     * Null until the first location broadcast arrives; the location click checks for that before
     * opening the place search.
     */
    private String mLongitude, mLatitude, mCityLocation;
    /**
     * "0" means free postage, and saveData treats "0" as unchanged.
     */
    private String mPostage = "0";
    /**
     * Luban cache folder path, filled on the first camera result.
     */
    private String FILE_CACHE_URL = "";
}
