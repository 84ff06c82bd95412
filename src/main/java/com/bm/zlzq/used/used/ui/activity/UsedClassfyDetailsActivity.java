/*
 * Shows a paged list of used goods narrowed by category or search keyword, region, sort order and
 * quality, and asks the server again whenever one of those filters changes. getAttribute reads the
 * launching Intent to pick keyword mode (search bar shown) or category mode (a big or little
 * category id set). initAllViews sets up the goods list and loads province data, which initData
 * turns into ProvinceModle rows sorted by first pinyin letter. Each popup writes into shared
 * fields (mPString/mCString/mAString, mType, mQuality, mBigId/mLittleId), resets paging and calls
 * loadFromServer, which packs them into one usedClassfyDetails request. OnSuccessData then merges
 * results into mList by tag, and the region, sort and screen popups are nulled after dismissal so
 * back presses close them before finishing.
 */
package com.bm.zlzq.used.used.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.zlzq.Http.APIResponse;
import com.bm.zlzq.Http.WebServiceAPI;
import com.bm.zlzq.R;
import com.bm.zlzq.home.location.LocationUtil;
import com.bm.zlzq.home.location.ProvinceEntity;
import com.bm.zlzq.home.location.ProvinceModle;
import com.bm.zlzq.my.member.FullyLinearLayoutManager;
import com.bm.zlzq.newversion.util.StringUtils;
import com.bm.zlzq.newversion.widget.refreshlayout.TwinklingRefreshLayout;
import com.bm.zlzq.used.used.adapter.UsedClassfyAreaAdapter;
import com.bm.zlzq.used.used.adapter.UsedClassfyCityAdapter;
import com.bm.zlzq.used.used.adapter.UsedClassfyDetailsAdapter;
import com.bm.zlzq.used.used.adapter.UsedClassfyProvinceAdapter;
import com.bm.zlzq.used.used.adapter.UsedClassfyTitle2Adapter;
import com.bm.zlzq.used.used.adapter.UsedClassfyTitleAdapter;
import com.bm.zlzq.used.used.base.BaseActivity2;
import com.bm.zlzq.used.used.bean.ClassfyAllEntity;
import com.bm.zlzq.used.used.bean.GoodsEntity;
import com.bm.zlzq.used.used.widget.BorderTextView;
import com.bm.zlzq.used.used.widget.NoAlphaItemAnimator;
import com.bm.zlzq.used.used.widget.backpopupwindow.BackgroundBlurPopupWindow;
import com.bm.zlzq.view.OnRecyclerItemClickListener;
import com.github.promeg.pinyinhelper.Pinyin;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * mPageNum and mInternetIsOver are inherited from BaseActivity2. Each filter change here sets
 * mPageNum to 1 before loadFromServer, because OnSuccessData clears mList only on page 1, so the
 * response replaces the list instead of being appended.
 */
public class UsedClassfyDetailsActivity extends BaseActivity2 implements View.OnClickListener {
    //筛选
    private RelativeLayout mScreenLayout;
    /**
     * Arrow icons shown to the right of the three filter tabs; initAllViews sets their bounds,
     * which setCompoundDrawables needs in order to draw them.
     */
    private Drawable mOpenDrawable;
    private Drawable mCloseDrawable;
    private TextView mScreenTv;

    //默认排序
    private RelativeLayout mSortLayout;
    private TextView mSortTv;

    //区域
    private RelativeLayout mAreaLayout;
    private TextView mAreaTv;
    private RecyclerView mProvinceRecyclerView;
    private RecyclerView mCityRecyclerView;
    private RecyclerView mAreaRecyclerView;
    /**
     * Raw province tree from LocationUtil, filled by getProvince and read only by initData.
     */
    private List<ProvinceEntity.City> mFromJson = new ArrayList<>();

    /**
     * Province rows built by initData. The same list instance is handed to the province adapter,
     * so it is changed in place and then notified; isCheck marks the chosen row.
     */
    public ArrayList<ProvinceModle> mProvinceList = new ArrayList<>();                 //汇总
    private UsedClassfyProvinceAdapter mProvinceAdapter;

    /**
     * Cities of the chosen province, refilled on each province click. The entries are the same
     * objects held in the ProvinceModle lists, so their isCheck flags persist across popups until
     * cleared.
     */
    public ArrayList<ProvinceEntity.AreaList> mCityList = new ArrayList<>();              //汇总
    private UsedClassfyCityAdapter mCityAdapter;

    /**
     * Districts of the chosen city, with entries named 市辖区 removed. Like the cities, the entries
     * are shared with the source data.
     */
    public ArrayList<ProvinceEntity.Area> mAreaList = new ArrayList<>();              //汇总
    private UsedClassfyAreaAdapter mAreaAdapter;

    /**
     * Each popup is re-created on every open. After dismissal the region, sort and screen popups
     * are set to null in most paths, and the checks treat null or not-showing as closed.
     */
    private BackgroundBlurPopupWindow mProvinceWindow;  //省市 区
    private BackgroundBlurPopupWindow mSortWindow; //默认排序
    private BackgroundBlurPopupWindow mScreenWindow;
    private BackgroundBlurPopupWindow mTitleWindow;

    //分割线
    private LinearLayout mTopLayout;

    //地理位置
    private int mPPosition = -1; //选择的省的位置
    /**
     * Selected row indexes; -1 means nothing is chosen yet. The click handlers use the old index
     * to uncheck the previous row before checking the new one.
     */
    private int mCPosition = -1;//选择的城市的位置
    private int mAPosition = -1;

    /**
     * Selected names that loadFromServer joins into the place parameter; an empty or null value
     * ends the chain at that level.
     */
    private String mPString;//选择的省
    private String mCString;//选择的城市
    private String mAString;
    /**
     * Sort code sent with each request; it stays "1" until a sort option sets it to "5" or "4".
     */
    private String mType = "1";

    /**
     * Selected rows in the title popup's two category lists, -1 until one is clicked.
     */
    private int mBPosition = -1;//大分类的
    private int mLPosition = -1;//小分类的


    //全部和九成新
    private int mChecked;
    /**
     * Quality buttons, re-inflated each time setScreenWindow runs. mChecked holds the id of the
     * button last chosen and is 0 before any choice, so neither button is highlighted at first.
     */
    private BorderTextView mAll;
    private BorderTextView mNine;
    private RecyclerView mRecyclerView;

    /**
     * The same instance is passed to mAdapter, so rows are added, cleared or edited in place and
     * then notified.
     */
    private ArrayList<GoodsEntity> mList = new ArrayList<>();//商品列表
    private UsedClassfyDetailsAdapter mAdapter;
    private TwinklingRefreshLayout mRefreshLayout;
    private LinearLayoutManager mManager;

    private ImageView mBackIv;
    private LinearLayout mBackLayout;
    /**
     * Quality filter, null until a screen button sets it to "10" or "9".
     */
    private String mQuality;


    //标题
    private RelativeLayout mTitleLayout;
    private TextView mTitleTv;
    /**
     * The "search" extra. A non-null value switches the screen to keyword mode and is sent with
     * every request.
     */
    private String mKeyWordStr;
    private ImageView mTitleImage;
    //标题弹框
    private RecyclerView mBigRecyclerView;
    private RecyclerView mLittleRecyclerView;
    private UsedClassfyTitleAdapter mBigAdapter;
    private UsedClassfyTitle2Adapter mLittleAdapter;
    /**
     * Category tree from the "biglist" extra, assigned only in category mode; the title popup
     * lists it.
     */
    private ArrayList<ClassfyAllEntity> mBigList;
    /**
     * Little categories of the big category chosen in the title popup, refilled on each
     * big-category click.
     */
    private ArrayList<ClassfyAllEntity.LittleEntity> mLittleList = new ArrayList<>();

    private Context mContext;

    private PinyinComparator mConparator;

    private Intent mAttribute;
    /**
     * Both ids start empty. Category mode sets one of them from the Intent, and choosing a big
     * category sets mBigId and clears mLittleId.
     */
    private String mBigId = "";
    private String mLittleId = "";

    private TextView mSelectTv;
    private TextView mSelectTv2;
    private RelativeLayout mAllLayout;
    private static final String TAG = "UsedClassfyDetailsActivity";
    private LinearLayout mSearchLayout;

    @Override
    protected void beforeSetContentView() {

    }

    @Override
    protected int setLayoutResouceId() {
        return R.layout.used_classfy_details;
    }

    @Override
    protected void setWithSavedInstanceState(Bundle savedInstanceState) {

    }

    @Override
    protected void setContextS() {
        // Kept as a field so adapters, layout managers and toasts in listeners can use the
        // activity as their Context.
        mContext = this;
    }

    @Override
    protected boolean needLoadingView() {
        return true;
    }

    @Override
    protected void initAllViews() {
        // Touching the page body closes the region popup and drops the reference. Returning false
        // leaves the touch to be handled as usual.
        mAllLayout = (RelativeLayout) findByID(R.id.used_classfy_details_all_layout);
        mAllLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (mProvinceWindow != null && mProvinceWindow.isShowing()) {
                    mProvinceWindow.dismiss();
                    mProvinceWindow = null;
                }
                return false;
            }
        });

        mSearchLayout = (LinearLayout) findByID(R.id.search_title);

        mTitleLayout = (RelativeLayout) findByID(R.id.used_classfy_title);
        mTitleImage = (ImageView) findByID(R.id.used_classfy_title_icon);

        mSelectTv = (TextView) findByID(R.id.used_selected);
        mSelectTv2 = (TextView) findByID(R.id.used_selected_search);


        mRefreshLayout = (TwinklingRefreshLayout) findByID(R.id.used_classfy_refreshlayout);
        mRecyclerView = (RecyclerView) findByID(R.id.classfy_details_recyclerview);
        setRefreshParamWithLoadMore(mRefreshLayout);

        mRecyclerView.setItemAnimator(new NoAlphaItemAnimator());
        mManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(mManager);
        mAdapter = new UsedClassfyDetailsAdapter(mContext, mList);
        mRecyclerView.setAdapter(mAdapter);

        mTopLayout = (LinearLayout) findByID(R.id.used_popup_below);
        mBackIv = (ImageView) findByID(R.id.used_back);
        mBackLayout = (LinearLayout) findByID(R.id.ll_back);

        mTitleTv = (TextView) findByID(R.id.used_title);


        mAreaLayout = (RelativeLayout) findByID(R.id.classfy_details_area_layout);
        mSortLayout = (RelativeLayout) findByID(R.id.classfy_details_default_sort_layout);
        mScreenLayout = (RelativeLayout) findByID(R.id.classfy_details_screen_layout);

        mAreaTv = (TextView) findByID(R.id.classfy_details_area);
        mSortTv = (TextView) findByID(R.id.classfy_details_default_sort);
        mScreenTv = (TextView) findByID(R.id.classfy_details_screen);

        Resources res = getResources();
        // Both arrows are loaded once and reused by setStyle and setCloseStyle for every tab.
        mOpenDrawable = res.getDrawable(R.mipmap.classfy_open);
        mCloseDrawable = res.getDrawable(R.mipmap.classfy_close);

        mOpenDrawable.setBounds(0, 0, mOpenDrawable.getMinimumWidth(), mOpenDrawable.getMinimumHeight());
        mCloseDrawable.setBounds(0, 0, mCloseDrawable.getMinimumWidth(), mCloseDrawable.getMinimumHeight());

        // getProvince must run before initData, because initData walks mFromJson; in the other
        // order no province rows would be built.
        getProvince();
        initData();
        setRefreshParamWithLoadMore(mRefreshLayout);
    }

    @Override
    protected void initViewsListener() {
        // Every clickable here is routed to onClick. The sort options and quality buttons inside
        // the popups also register this activity when their popups are built.
        mAreaLayout.setOnClickListener(this);

        mSearchLayout.setOnClickListener(this);
        mSortLayout.setOnClickListener(this);
        mScreenLayout.setOnClickListener(this);

        mBackIv.setOnClickListener(this);
        mBackLayout.setOnClickListener(this);

        mSelectTv.setOnClickListener(this);
        mSelectTv2.setOnClickListener(this);

        mTitleImage.setOnClickListener(this);

    }


    @Override
    protected void getAttribute(Intent intent) {
        // Uses mTitleLayout and mSearchLayout, so it relies on initAllViews having found them
        // first.
        mAttribute = intent;
        mKeyWordStr = mAttribute.getStringExtra("search");


        if(mKeyWordStr != null){
            mTitleLayout.setVisibility(View.GONE);
            mSearchLayout.setVisibility(View.VISIBLE);
        }else{
            mBigList = (ArrayList<ClassfyAllEntity>) mAttribute.getSerializableExtra("biglist");
            boolean details = mAttribute.getBooleanExtra("details", false);
            if (details) {//是否是分类详情跳转到这里的
                // Coming from a little category, the title shows the parent big category's name
                // and only mLittleId is set, so mBigId stays empty.
                ClassfyAllEntity.LittleEntity little = (ClassfyAllEntity.LittleEntity) mAttribute.getSerializableExtra("entity");
                ClassfyAllEntity big = (ClassfyAllEntity) mAttribute.getSerializableExtra("parent");

                setViewData(big.name);
                mLittleId = little.id;
            } else {
                // Coming from a big category, the "entity" extra is a ClassfyAllEntity, and only
                // mBigId is set.
                ClassfyAllEntity big = (ClassfyAllEntity) mAttribute.getSerializableExtra("entity");
                mBigId = big.id;

                setViewData(big.name);
            }
        }
    }

    public void setViewData(String title) {
        // Called with a big category's name from getAttribute and with its described text from the
        // title popup.
        mTitleTv.setText(title);
    }

    /**
     * popupwindow列表的item点击事件
     */
    public void initPopupWindowViews() {
        //省份
        mProvinceRecyclerView.addOnItemTouchListener(new OnRecyclerItemClickListener(mProvinceRecyclerView) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                // A new province unchecks the old row, checks the new one, and resets every city
                // and district flag and the district list. It then loads the province's cities,
                // or, if it has none, queries at once with only the province and closes the popup.
                // Clicking the same province again skips all of that and only clears the city and
                // district names below.
                int adapterPosition = vh.getAdapterPosition();
                if (mPPosition != adapterPosition) {
                    if (mPPosition != -1) {
                        mProvinceList.get(mPPosition).isCheck = false;
                        mProvinceAdapter.notifyItemChanged(mPPosition);
                    }
                    mProvinceList.get(adapterPosition).isCheck = true;

                    if (!TextUtils.isEmpty(mPString)) {
                        mPString = "";
                    }
                    mPString = mProvinceList.get(adapterPosition).cityName;
                    mProvinceAdapter.notifyItemChanged(adapterPosition);

                    //全部地区为不选
                    for (ProvinceEntity.AreaList area : mCityList) {
                        area.isCheck = false;
                    }
                    //全部区界面初始化
                    for (ProvinceEntity.Area area : mAreaList) {
                        area.isCheck = false;
                    }
                    mAreaList.clear();
                    mAreaAdapter.notifyDataSetChanged();

                    //查看该省是否有地级市
                    ProvinceModle areaCity = mProvinceList.get(adapterPosition);
                    if (mCityList.size() != 0) {
                        mCityList.clear();
                    }
                    mCityList.addAll(areaCity.areaLists);

                    //如果该省份下面没有适合的地级市,请求服务器
                    if (mCityList.size() != 0) {
                        mCityAdapter.notifyDataSetChanged();
                    } else {
                        //清空市和区地址
                        mCString = "";
                        mAString = "";
                        mPageNum = 1;
                        mTotalPageSize = 0;
                        loadFromServer();

                        // The popup is dismissed but the field is kept. Later checks use
                        // isShowing, so a dismissed popup still counts as closed.
                        mProvinceWindow.dismiss();
                    }


                    //重置地级市选择
                    mCPosition = -1;
                }
                //点击省之后清空市和区地址
                mCString = "";
                mAString = "";

                mPPosition = adapterPosition;
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {

            }
        });

        //地级市
        mCityRecyclerView.addOnItemTouchListener(new OnRecyclerItemClickListener(mCityRecyclerView) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                // Picks a city and fills the district list, but sends no request. The query
                // happens when a district is picked or a confirm button is pressed.
                int position = vh.getLayoutPosition();
                if (mCPosition != position) {
                    if (mCPosition != -1) {
                        mCityList.get(mCPosition).isCheck = false;
                        mCityAdapter.notifyItemChanged(mCPosition);
                    }
                    mCityList.get(position).isCheck = true;

                    if (!TextUtils.isEmpty(mCString)) {
                        mCString = "";
                    }
                    String cityName = mCityList.get(position).name;
                    // For the placeholder names 市辖区 and 县 the province name is used instead. For
                    // province P this gives mCString = P, so the place sent becomes "P P".
                    if (cityName.equals("市辖区") || cityName.equals("县")) {
                        cityName = mPString;
                    }
                    mCString = cityName;
                    mCityAdapter.notifyItemChanged(position);

                    //全部区界面初始化
                    for (ProvinceEntity.Area area : mAreaList) {
                        area.isCheck = false;
                    }

                    //根据市添加区
                    ProvinceEntity.AreaList cityArea = mCityList.get(position);
                    if (mAreaList.size() != 0) {
                        mAreaList.clear();
                    }
                    // Copies references from the city's list. Removing entries below only shortens
                    // mAreaList and leaves the source list unchanged.
                    mAreaList.addAll(cityArea.areaList);

                    // Stepping i back after a removal keeps the loop from skipping the next entry.
                    // For [A, 市辖区, B], the removal at i=1 sets i to 0, and the next pass checks B
                    // at index 1.
                    for (int i = 0; i < mAreaList.size(); i++) {
                        ProvinceEntity.Area area = mAreaList.get(i);

                        if (area.name.equals("市辖区")) {
                            mAreaList.remove(i);
                            i--;
                        }
                    }
                    mAreaAdapter.notifyDataSetChanged();

                    //重置区选择
                    mAPosition = -1;
                }
                //清空地址
                mAString = "";

                mCPosition = position;
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {

            }
        });

        //区
        mAreaRecyclerView.addOnItemTouchListener(new OnRecyclerItemClickListener(mAreaRecyclerView) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                // Unlike the other two lists, a district click queries the server even when the
                // same row is clicked again. It resets paging with the current province, city and
                // district, then closes the popup.
                int adapterPosition = vh.getAdapterPosition();
                if (mAPosition != adapterPosition) {
                    if (mAPosition != -1) {
                        mAreaList.get(mAPosition).isCheck = false;
                        mAreaAdapter.notifyItemChanged(mAPosition);
                    }
                    mAreaList.get(adapterPosition).isCheck = true;

                    if (!TextUtils.isEmpty(mAString)) {
                        mAString = "";
                    }

                    mAString = mAreaList.get(adapterPosition).name;
                    mAreaAdapter.notifyItemChanged(adapterPosition);
                }

                mPageNum = 1;
                mTotalPageSize = 0;
                loadFromServer();
                mProvinceWindow.dismiss();
                mAPosition = adapterPosition;
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {

            }
        });
    }

    /**
     * 省市区三级联动
     *
     * @param view
     */
    public void setProvincePopupWindow(View view) {
        // The popup is built fresh on each open, but its adapters are bound to the shared lists,
        // so earlier selections and their check flags show again.
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.used_province_window, null);
        mProvinceRecyclerView = (RecyclerView) contentView.findViewById(R.id.classfy_details_province_recycler);
        mCityRecyclerView = (RecyclerView) contentView.findViewById(R.id.classfy_details_city_recycler);
        mAreaRecyclerView = (RecyclerView) contentView.findViewById(R.id.classfy_details_area_recycler);

        mProvinceRecyclerView.setHasFixedSize(true);
        mCityRecyclerView.setHasFixedSize(true);
        mAreaRecyclerView.setHasFixedSize(true);

        LinearLayoutManager provinceManager;
        FullyLinearLayoutManager cityManager;
        FullyLinearLayoutManager areaManager;

        provinceManager = new LinearLayoutManager(mContext);
        cityManager = new FullyLinearLayoutManager(mContext);
        areaManager = new FullyLinearLayoutManager(mContext);

        mProvinceRecyclerView.setLayoutManager(provinceManager);
        mCityRecyclerView.setLayoutManager(cityManager);
        mAreaRecyclerView.setLayoutManager(areaManager);

        mProvinceAdapter = new UsedClassfyProvinceAdapter(mContext, mProvinceList);
        mProvinceRecyclerView.setAdapter(mProvinceAdapter);

        mCityAdapter = new UsedClassfyCityAdapter(mContext, mCityList);
        mCityRecyclerView.setAdapter(mCityAdapter);

        mAreaAdapter = new UsedClassfyAreaAdapter(mContext, mAreaList);
        mAreaRecyclerView.setAdapter(mAreaAdapter);

        // Jumps to the previously chosen province, then smooth-scrolls toward the row four places
        // further down so the chosen row is not left at the bottom edge.
        if (mPPosition != -1) {
            mProvinceRecyclerView.scrollToPosition(mPPosition);
            mProvinceRecyclerView.smoothScrollToPosition(mPPosition + 4);
        }

        // Must come after the three RecyclerViews are created above, because it attaches touch
        // listeners to them.
        initPopupWindowViews();

        mProvinceWindow = new BackgroundBlurPopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, this, true);
        mProvinceWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // On any dismissal, resets all tab styles and hides both confirm buttons shown
                // below.
                setCloseStyle();
                mSelectTv.setVisibility(View.GONE);
                mSelectTv2.setVisibility(View.GONE);
            }
        });
        // Unlike the sort, screen and title popups, this one is not focusable, so the back key and
        // outside touches reach the activity, whose onBackPressed and root touch listener dismiss
        // it.
        mProvinceWindow.setFocusable(false);
        mProvinceWindow.setBackgroundDrawable(new BitmapDrawable());
        mProvinceWindow.setAnimationStyle(android.R.style.Animation_Dialog);
        mProvinceWindow.setBlurRadius(10);
        mProvinceWindow.setDownScaleFactor(1.0f);
        // Alpha 0xa0 gives a semi-transparent black dim; the title popup uses the darker 0xBF.
        mProvinceWindow.setDarkColor(Color.parseColor("#a0000000"));
        mProvinceWindow.resetDarkPosition();
        mProvinceWindow.darkBelow(mTopLayout);
        mProvinceWindow.showAsDropDown(view, 0, 0);


        contentView.setFocusableInTouchMode(true);

        mProvinceWindow.setOutsideTouchable(true);

        // A touch that reaches the content view itself dismisses the popup and clears the field.
        // Returning false lets the event go on.
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (mProvinceWindow != null && mProvinceWindow.isShowing()) {
                    mProvinceWindow.dismiss();
                    mProvinceWindow = null;
                }
                return false;
            }
        });

        // The confirm buttons are visible only while this popup is open; the dismiss listener
        // hides them again.
        mSelectTv.setVisibility(View.VISIBLE);
        mSelectTv2.setVisibility(View.VISIBLE);
    }

    private void setSortPopupWindow() {
        // Both options are handled in onClick under h_t_l and l_t_h, which close this popup and
        // requery.
        View view = LayoutInflater.from(mContext).inflate(R.layout.used_default_sort, null);
        TextView htl = (TextView) view.findViewById(R.id.h_t_l);
        TextView lth = (TextView) view.findViewById(R.id.l_t_h);

        htl.setOnClickListener(this);
        lth.setOnClickListener(this);


        mSortWindow = new BackgroundBlurPopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, this, true);
        mSortWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setCloseStyle();
                mSelectTv.setVisibility(View.GONE);
                mSelectTv2.setVisibility(View.GONE);
            }
        });
        // The dismiss listener above, shared with the screen popup, also hides the confirm buttons
        // that only the region popup shows.
        mSortWindow.setFocusable(true);
        mSortWindow.setBackgroundDrawable(new BitmapDrawable());
        mSortWindow.setAnimationStyle(android.R.style.Animation_Dialog);
        mSortWindow.setBlurRadius(10);
        mSortWindow.setDownScaleFactor(1.0f);
        mSortWindow.setDarkColor(Color.parseColor("#a0000000"));
        mSortWindow.resetDarkPosition();
        mSortWindow.darkBelow(mTopLayout);
        mSortWindow.showAsDropDown(mSortLayout, 0, 0);
    }

    private void setScreenWindow() {
        // Re-inflated on each open, so the highlight is restored from mChecked rather than kept on
        // the old views.
        View view = LayoutInflater.from(mContext).inflate(R.layout.used_screen, null);

        mAll = (BorderTextView) view.findViewById(R.id.used_all_new);
        mNine = (BorderTextView) view.findViewById(R.id.used_nine);

        mAll.setOnClickListener(this);
        mNine.setOnClickListener(this);

        if (mChecked == mAll.getId()) {
            mAll.setBorder();
            mNine.setUnClickBorder();
        }
        if (mChecked == mNine.getId()) {
            mNine.setBorder();
            mAll.setUnClickBorder();
        }
        mScreenWindow = new BackgroundBlurPopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, this, true);
        mScreenWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setCloseStyle();
                mSelectTv.setVisibility(View.GONE);
                mSelectTv2.setVisibility(View.GONE);
            }
        });
        mScreenWindow.setFocusable(true);
        mScreenWindow.setBackgroundDrawable(new BitmapDrawable());
        mScreenWindow.setAnimationStyle(android.R.style.Animation_Dialog);
        mScreenWindow.setBlurRadius(10);
        mScreenWindow.setDownScaleFactor(1.0f);
        mScreenWindow.setDarkColor(Color.parseColor("#a0000000"));
        mScreenWindow.resetDarkPosition();
        mScreenWindow.darkBelow(mTopLayout);
        // Anchored below the sort tab, the same as the sort popup, so both drop from the same
        // place.
        mScreenWindow.showAsDropDown(mSortLayout, 0, 0);
    }

    private void setTitleWindow() {
        // Two-level category picker over mBigList. Unlike the filter tabs, clicks here requery but
        // leave the popup open.
        View view = LayoutInflater.from(mContext).inflate(R.layout.used_classfy_details_title_window, null);

        mBigRecyclerView = (RecyclerView) view.findViewById(R.id.used_big_classfy);
        mLittleRecyclerView = (RecyclerView) view.findViewById(R.id.used_little_classfy);

        mBigRecyclerView.setHasFixedSize(true);
        mLittleRecyclerView.setHasFixedSize(true);

        LinearLayoutManager bigManager;
        LinearLayoutManager littleManager;

        bigManager = new LinearLayoutManager(mContext);
        littleManager = new LinearLayoutManager(mContext);

        mBigRecyclerView.setLayoutManager(bigManager);
        mLittleRecyclerView.setLayoutManager(littleManager);

        mBigAdapter = new UsedClassfyTitleAdapter(mContext, mBigList);
        mBigRecyclerView.setAdapter(mBigAdapter);

        mLittleAdapter = new UsedClassfyTitle2Adapter(mContext, mLittleList);
        mLittleRecyclerView.setAdapter(mLittleAdapter);

        mBigRecyclerView.addOnItemTouchListener(new OnRecyclerItemClickListener(mBigRecyclerView) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                // A different big category becomes checked and paging resets. mBigId is set,
                // mLittleId is cleared so only the big category filters, the little list is
                // replaced with its children, the title shows its described text, and the query is
                // sent. Clicking the same row again does nothing.
                int adapterPosition = vh.getAdapterPosition();
                if (mBPosition != adapterPosition) {
                    if (mBPosition != -1) {
                        mBigList.get(mBPosition).isChecked = false;
                        mBigAdapter.notifyItemChanged(mBPosition);
                    }
                    mBigList.get(adapterPosition).isChecked = true;
                    mBigAdapter.notifyItemChanged(adapterPosition);


                    ClassfyAllEntity entity = mBigList.get(adapterPosition);


                    /**
                     * 点击大分类后，刷新列表
                     */
                    mPageNum = 1;
                    mTotalPageSize = 0;

                    mBigId = entity.id;
                    mLittleId = "";
                    mLittleList.clear();
                    mLittleList.addAll(entity.list);      //大分类下的小分类
                    mLittleAdapter.notifyDataSetChanged();

                    setViewData(entity.described);
                    loadFromServer();
                }
                mBPosition = adapterPosition;
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {

            }
        });


        mLittleRecyclerView.addOnItemTouchListener(new OnRecyclerItemClickListener(mLittleRecyclerView) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                // A different little category sets mLittleId while keeping the current mBigId, and
                // requeries from page 1.
                int adapterPosition = vh.getAdapterPosition();
                if (mLPosition != adapterPosition) {
                    if (mLPosition != -1) {
                        mLittleList.get(mLPosition).isChecked = false;
                        mLittleAdapter.notifyItemChanged(mLPosition);
                    }
                    mLittleList.get(adapterPosition).isChecked = true;
                    mLittleAdapter.notifyItemChanged(adapterPosition);

                /*
                点击小分类后，刷新列表
                 */
                    mPageNum = 1;
                    mTotalPageSize = 0;

                    ClassfyAllEntity.LittleEntity entity = mLittleList.get(adapterPosition);

                    mLittleId = entity.id;
                    loadFromServer();
                }
                mLPosition = adapterPosition;
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {

            }
        });

        mTitleWindow = new BackgroundBlurPopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, this, true);
        mTitleWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Puts back the closed-state title icon that onClick swapped out when opening this
                // popup.
                mTitleImage.setImageDrawable(getResources().getDrawable(R.mipmap.used_classfy_details_title_icon));
            }
        });
        mTitleWindow.setFocusable(true);
        mTitleWindow.setBackgroundDrawable(new BitmapDrawable());
        mTitleWindow.setAnimationStyle(android.R.style.Animation_Dialog);
        mTitleWindow.setBlurRadius(10);
        mTitleWindow.setDownScaleFactor(1.0f);
        mTitleWindow.setDarkColor(Color.parseColor("#BF000000"));
        mTitleWindow.resetDarkPosition();
        mTitleWindow.darkBelow(mTopLayout);
        // closeAllWindow and the back handling never touch mTitleWindow. It closes by an outside
        // touch or by the content-view touch listener below, which also nulls the field.
        mTitleWindow.setOutsideTouchable(true);
        mTitleWindow.showAsDropDown(mTitleLayout, 0, 0);

        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (mTitleWindow != null && mTitleWindow.isShowing()) {
                    mTitleWindow.dismiss();
                    mTitleWindow = null;
                }
                return false;
            }


        });
    }

    @Override
    public void onClick(View v) {
        // Dispatches clicks from the page, its tabs and the popup contents; the popup content
        // views pass this activity as their listener.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_back:
            case R.id.used_back:

                // Closes at most one popup per tap, in the order region, sort, screen, and leaves
                // the screen only when none of them is showing.
                if (mProvinceWindow != null && mProvinceWindow.isShowing()) {
                    mProvinceWindow.dismiss();
                    mProvinceWindow = null;
                } else if (mSortWindow != null && mSortWindow.isShowing()) {
                    mSortWindow.dismiss();
                    mSortWindow = null;
                } else if (mScreenWindow != null && mScreenWindow.isShowing()) {
                    mScreenWindow.dismiss();
                    mScreenWindow = null;
                } else {
                    finish();
                }
                break;
            case R.id.search_title:
                // Opens the search screen with enter_type 0 and finishes this one, so back from
                // search does not return here.
                Intent intent = new Intent(this,UsedSearchActivity.class);
                intent.putExtra("enter_type",0);
                startActivity(intent);
                finish();
                break;
            case R.id.used_classfy_title_icon:
                mTitleImage.setImageDrawable(getResources().getDrawable(R.mipmap.used_classfy_details_title_icon_open));

                closeAllWindow();
                setTitleWindow();
                break;
            case R.id.used_selected_search:
            case R.id.used_selected:
                closeAllWindow();

                // Sends a query from page 1 with the region chosen so far; picking a city alone
                // sends nothing until this.
                mPageNum = 1;
                mInternetIsOver = true;

                loadFromServer();

                break;
            case R.id.classfy_details_area_layout://省市
                // The region tab acts as a toggle: if any filter popup is open, the tap only
                // closes it, and a second tap opens the region popup.
                if (mProvinceWindow != null && mProvinceWindow.isShowing()) {
                    mProvinceWindow.dismiss();
                    mProvinceWindow = null;
                } else if (mSortWindow != null && mSortWindow.isShowing()) {
                    mSortWindow.dismiss();
                    mSortWindow = null;
                } else if (mScreenWindow != null && mScreenWindow.isShowing()) {
                    mScreenWindow.dismiss();
                    mScreenWindow = null;
                } else {
                    setStyle(v.getId());
                    setProvincePopupWindow(v);
                }
                break;
            case R.id.classfy_details_default_sort_layout:
                // The sort and screen tabs first close every other popup, then open their own, so
                // at most one of the three is showing.
                closeAllWindow();
                setStyle(v.getId());
                setSortPopupWindow();
                break;
            case R.id.classfy_details_screen_layout:
                closeAllWindow();
                setStyle(v.getId());
                setScreenWindow();
                break;
            case R.id.h_t_l: //高到低
                closeAllWindow();

                mPageNum = 1;
                mTotalPageSize = 0;
                // Each sort option resets paging and requeries with its sort code; the region,
                // quality and category filters are kept.
                mType = "5";
                loadFromServer();

                break;
            case R.id.l_t_h://低到高
                closeAllWindow();

                mPageNum = 1;
                mTotalPageSize = 0;
                mType = "4";
                loadFromServer();
                break;
            case R.id.used_all_new:
                mPageNum = 1;
                mTotalPageSize = 0;

                // The quality buttons update mChecked and both borders at once, so the next
                // setScreenWindow restores the same highlight.
                mQuality = "10";
                mChecked = R.id.used_all_new;
                mAll.setBorder();
                mNine.setUnClickBorder();

                loadFromServer();
                closeAllWindow();
                break;
            case R.id.used_nine:
                mPageNum = 1;
                mTotalPageSize = 0;
                mQuality = "9";

                mChecked = R.id.used_nine;

                mAll.setUnClickBorder();
                mNine.setBorder();

                loadFromServer();
                closeAllWindow();
                break;
        }
    }

    public void setStyle(int id) {
        // Shows the tab with the given id in the chosen color with the open arrow, and the other
        // two in the unchosen color with the closed arrow. An id not listed changes nothing.
        switch (id) {
            case R.id.classfy_details_area_layout:
                mAreaTv.setTextColor(getResources().getColor(R.color.used_publish_classfy_title_tv_color_choice));
                mSortTv.setTextColor(getResources().getColor(R.color.used_publish_classfy_title_tv_color_unchoice));
                mScreenTv.setTextColor(getResources().getColor(R.color.used_publish_classfy_title_tv_color_unchoice));

                mAreaTv.setCompoundDrawables(null, null, mOpenDrawable, null);
                mSortTv.setCompoundDrawables(null, null, mCloseDrawable, null);
                mScreenTv.setCompoundDrawables(null, null, mCloseDrawable, null);
                break;
            case R.id.classfy_details_default_sort_layout:
                mSortTv.setTextColor(getResources().getColor(R.color.used_publish_classfy_title_tv_color_choice));
                mAreaTv.setTextColor(getResources().getColor(R.color.used_publish_classfy_title_tv_color_unchoice));
                mScreenTv.setTextColor(getResources().getColor(R.color.used_publish_classfy_title_tv_color_unchoice));

                mSortTv.setCompoundDrawables(null, null, mOpenDrawable, null);
                mAreaTv.setCompoundDrawables(null, null, mCloseDrawable, null);
                mScreenTv.setCompoundDrawables(null, null, mCloseDrawable, null);
                break;
            case R.id.classfy_details_screen_layout:
                mScreenTv.setTextColor(getResources().getColor(R.color.used_publish_classfy_title_tv_color_choice));
                mSortTv.setTextColor(getResources().getColor(R.color.used_publish_classfy_title_tv_color_unchoice));
                mAreaTv.setTextColor(getResources().getColor(R.color.used_publish_classfy_title_tv_color_unchoice));

                mScreenTv.setCompoundDrawables(null, null, mOpenDrawable, null);
                mAreaTv.setCompoundDrawables(null, null, mCloseDrawable, null);
                mSortTv.setCompoundDrawables(null, null, mCloseDrawable, null);
                break;
        }
    }


    public void setCloseStyle() {
        // Puts all three tabs back to the unchosen color and the closed arrow; called by the
        // region, sort and screen dismiss listeners.
        mAreaTv.setTextColor(getResources().getColor(R.color.used_publish_classfy_title_tv_color_unchoice));
        mSortTv.setTextColor(getResources().getColor(R.color.used_publish_classfy_title_tv_color_unchoice));
        mScreenTv.setTextColor(getResources().getColor(R.color.used_publish_classfy_title_tv_color_unchoice));

        mAreaTv.setCompoundDrawables(null, null, mCloseDrawable, null);
        mSortTv.setCompoundDrawables(null, null, mCloseDrawable, null);
        mScreenTv.setCompoundDrawables(null, null, mCloseDrawable, null);
    }


    /**
     * 省市区数据解析
     */
    public void initData() {
        // Clears earlier rows first, so calling this again does not duplicate provinces.
        if (mProvinceList != null && mProvinceList.size() != 0) {
            mProvinceList.clear();
        }

        mConparator = new PinyinComparator();

        for (int i = 0; i < mFromJson.size(); i++) {
            ProvinceModle province = new ProvinceModle();
            ProvinceEntity.City provinceData = mFromJson.get(i);
            province.cityName = provinceData.name;
            province.cityPinyin = transformPinYin(provinceData.name);

            // Each character is converted on its own with a single reading, which for this name
            // would not give the expected spelling. The fixed spelling makes it sort under C.
            if (province.cityName.contains("重庆")){
                province.cityPinyin = "CHONGQINGSHI";
            }

            // Needs a non-empty name, since the first pinyin letter is taken with substring(0, 1);
            // it is the only sort key.
            province.firstPinYin = province.cityPinyin.substring(0, 1);
            // Adds references to the source city objects, which is why their isCheck flags are
            // shared with mCityList.
            province.areaLists.addAll(provinceData.cityList);
            mProvinceList.add(province);
        }
        // Sorts by first letter only. Collections.sort is stable, so provinces sharing a letter
        // keep their order from mFromJson.
        Collections.sort(mProvinceList, mConparator);
    }

    public String transformPinYin(String character) {
        // Joins the per-character output of Pinyin.toPinyin with no separator, so each character
        // is converted independently of its neighbours.
        StringBuilder buffer = new StringBuilder();

        for (int i = 0; i < character.length(); i++) {
            buffer.append(Pinyin.toPinyin(character.charAt(i)));
        }
        return buffer.toString();
    }

    public void getProvince() {
        // Replaces mFromJson with the list held by the LocationUtil singleton; initData reads it
        // right after.
        mFromJson = LocationUtil.getInstance(getApplicationContext()).getListProvince();
    }

    @Override
    public void OnFailureData(String code, Integer tag) {
        super.OnFailureData(code, tag);
        // Sets the inherited flag, as the list-success and error paths also do.
        mInternetIsOver = true;
    }

    /**
     * Row of the goods whose collection state is changing. Only one request is tracked, so a
     * second call before the reply overwrites it.
     */
    private int mPosition;

    public void setGoodsCollection(String goodsId, int position) {
        mPosition = position;
        // The reply arrives in OnSuccessData, where tag 2 marks the row followed and adds one to
        // its count, and tag 3 reverses that.
        WebServiceAPI.getInstance().used_goods_collection(this, this, goodsId, "0");
    }

    public void setCancleGoodsCollection(String goodsId, int position) {
        mPosition = position;
        WebServiceAPI.getInstance().used_goods_un_collection(this, this, goodsId, "0");
    }


    /**
     * Overwritten by totalPage from every list response and compared with mPageNum to decide
     * whether a page still has data.
     */
    private int mTotalPageSize = 1;

    @Override
    public void OnSuccessData(APIResponse apiResponse, Integer tag) {
        super.OnSuccessData(apiResponse, tag);
        switch (tag) {
            case 0:
                // Tag 0 is a goods page. Page 1 first empties mList. If mPageNum is within
                // totalPage the rows are appended, otherwise a toast is shown and the list is
                // kept; for example, totalPage 3 with mPageNum 4 only shows the toast.
                mInternetIsOver = true;
                mTotalPageSize = apiResponse.data.page.totalPage;
                if (mPageNum == 1 && mList.size() != 0) {
                    mList.clear();
                }

                if (mPageNum <= mTotalPageSize) {
                    mRecyclerView.setVisibility(View.VISIBLE);
                    mList.addAll(apiResponse.data.list);

                    Gson g = new Gson();
                    ArrayList<String> imgs = new ArrayList<>();

                    // Recomputes firstImage for every row in mList, not only the new page. imgThu
                    // must be a JSON array of strings with at least one entry, since element 0 is
                    // read.
                    int size = mList.size();

                    for (int i = 0; i < size; i++) {
                        imgs.clear();
                        GoodsEntity entity = mList.get(i);

                        imgs = g.fromJson(entity.imgThu, new TypeToken<List<String>>() {
                        }.getType());
                        String goodsUrl = imgs.get(0);

                        entity.firstImage = StringUtils.getPhotoUrl(goodsUrl);
                    }
                    mAdapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(mContext, "没有数据了", Toast.LENGTH_SHORT).show();
                }
                break;
            case 2:
                Toast.makeText(mContext, "操作成功", Toast.LENGTH_SHORT).show();
                mList.get(mPosition).follow = "1";

                // count is held as a string, so it is parsed, increased and written back before
                // only that row is redrawn.
                int count = Integer.parseInt(mList.get(mPosition).count);
                mList.get(mPosition).count = String.valueOf(count + 1);
                // Lets the adapter accept heart taps again once the request has returned.
                mAdapter.setHeartClickable(true);
                mAdapter.notifyItemChanged(mPosition);
                break;
            case 3:
                Toast.makeText(mContext, "操作成功", Toast.LENGTH_SHORT).show();
                mList.get(mPosition).follow = "0";

                int count2 = Integer.parseInt(mList.get(mPosition).count);
                mList.get(mPosition).count = String.valueOf(count2 - 1);

                mAdapter.notifyItemChanged(mPosition);

                mAdapter.setHeartClickable(true);

                break;
        }
    }

    @Override
    public void OnErrorData(String code, Integer tag) {
        super.OnErrorData(code, tag);
        mInternetIsOver = true;

        // Also lets the heart be tapped again, since the failed request may have been a collection
        // change.
        mAdapter.setHeartClickable(true);
    }

    @Override
    public void onEmpty() {
        super.onEmpty();

        // An empty result clears the rows already shown so no stale goods remain.
        if (mList != null && mList.size() != 0) {
            mList.clear();
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void loadFromServer() {
        super.loadFromServer();

        // Builds the place as "province city district" with single spaces. Each level is added
        // only when every level above it is set: province A with city B and no district gives "A
        // B", and no province gives "".
        String place = "";
        if (!TextUtils.isEmpty(mPString)) {
            place = mPString;
            if (!TextUtils.isEmpty(mCString)) {
                place += " " + mCString;
                if (!TextUtils.isEmpty(mAString)) {
                    place += " " + mAString;
                }
            }
        }
        // Sends every filter in one call. mQuality and mKeyWordStr may be null when they were
        // never set.
        WebServiceAPI.getInstance().usedClassfyDetails(this, this, mContext, mPageNum, mType, place, mLittleId, mBigId, mQuality, mKeyWordStr);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    public void closeAllWindow() {
        // Unlike the back handling, each of the three popups is checked on its own, so all that
        // are showing close; the title popup is not included.
        if (mProvinceWindow != null && mProvinceWindow.isShowing()) {
            mProvinceWindow.dismiss();
            mProvinceWindow = null;
        }

        if (mSortWindow != null && mSortWindow.isShowing()) {
            mSortWindow.dismiss();
            mSortWindow = null;
        }

        if (mScreenWindow != null && mScreenWindow.isShowing()) {
            mScreenWindow.dismiss();
            mScreenWindow = null;
        }
    }

    @Override
    public void onBackPressed() {
        // Closes one popup per press in the order region, sort, screen, and finishes only when
        // none is showing.
        if (mProvinceWindow != null && mProvinceWindow.isShowing()) {
            mProvinceWindow.dismiss();
            mProvinceWindow = null;
        } else if (mSortWindow != null && mSortWindow.isShowing()) {
            mSortWindow.dismiss();
            mSortWindow = null;
        } else if (mScreenWindow != null && mScreenWindow.isShowing()) {
            mScreenWindow.dismiss();
            mScreenWindow = null;
        } else {
            finish();
        }
    }

    /**
     * Orders provinces by the one-letter firstPinYin prefix, so provinces sharing a letter compare
     * as equal.
     */
    public class PinyinComparator implements Comparator<ProvinceModle> {

        @Override
        public int compare(ProvinceModle provinceBean, ProvinceModle t1) {
            return provinceBean.getFirstPinYin().compareTo(t1.getFirstPinYin());
        }
    }
}
