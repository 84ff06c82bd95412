/*
 * Shows one brand's page: its icon and name above a two-page pager, with the product list at page
 * 0 and the brand story at page 1, plus a rent/sell toggle. The enter_into extra picks the data
 * source: a BrandBean (0), a banner ImageBean (1), or a brand id (2) that brandlist fetches first.
 * onCreate runs initView, initData, then addListener. initData or the tag 1 response builds the
 * adapter, whose fragments read mBrandBean or mBannerImage, and also issues a product-list
 * request. Its tag 0 response and the toggle buttons call setLab, which stores flag and refreshes
 * the product fragment.
 */
package com.bm.zlzq.brand;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.zlzq.BaseActivity;
import com.bm.zlzq.BaseFragment;
import com.bm.zlzq.Http.APICallback;
import com.bm.zlzq.Http.APIResponse;
import com.bm.zlzq.Http.WebServiceAPI;
import com.bm.zlzq.R;
import com.bm.zlzq.Urls;
import com.bm.zlzq.bean.ImageBean;
import com.bm.zlzq.newversion.bean.BrandBean;
import com.bm.zlzq.utils.AndTools;
import com.bm.zlzq.view.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * <p>描述：品牌</p>
 */
public class BrandActivity extends BaseActivity implements APICallback.OnResposeListener {

    private TextView tv_brand_list;
    private TextView tv_brand_story;
    private LinearLayout ll_back;
    private TextView tv_name;
    private RoundImageView iv_brand_icon;
    private ViewPager mPager;
    private PagerAdapter mPageAdapter;
    /**
     * Fragment most recently built by getItem, which returns it as that call's result.
     */
    private BaseFragment mCurrentFragment;
    /**
     * Index of the selected page, kept by onPageSelected; setLab refreshes products only while it
     * is 0.
     */
    private int mCurrentIndex = 0;

    /**
     * Live product page, assigned in getItem and again in instantiateItem, so it also points at a
     * fragment the FragmentManager restored.
     */
    private Brand_Product_Fragment brand_Product;
    private BrandStoryFragment brandStory;
    private BrandBean mBrandBean;
    private TextView tv_mai;
    private TextView tv_zu;
    /**
     * Rent/sell filter passed to refreshData: 1 for rent, 0 for sell; written only by setLab.
     */
    private int flag = 1;
    private ImageBean mBannerImage;
    private int mEnterInto = 0;// 进入来源：0 品牌列表，1 banner，2 按id加载

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_brand);
        // Views must be found before initData uses them and before addListener registers this
        // activity on them.
        initView();
        initData();
        addListener();
    }

    private void addListener() {
        ll_back.setOnClickListener(this);
        tv_brand_story.setOnClickListener(this);
        tv_brand_list.setOnClickListener(this);
        tv_mai.setOnClickListener(this);
        tv_zu.setOnClickListener(this);
    }

    private void initView() {
        iv_brand_icon = (RoundImageView) findViewById(R.id.iv_brand_icon);
        tv_brand_story = (TextView) findViewById(R.id.tv_brand_story);
        tv_brand_list = (TextView) findViewById(R.id.tv_brand_list);
        tv_name = (TextView) findViewById(R.id.tv_name);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        tv_mai = (TextView) findViewById(R.id.tv_mai);
        tv_zu = (TextView) findViewById(R.id.tv_zu);
        mPager = (ViewPager) findViewById(R.id.view_pager);
        // Leaves a 1dp gap between the two pages, drawn with the given drawable.
        mPager.setPageMargin(AndTools.dp2px(this, 1));
        mPager.setPageMarginDrawable(getResources().getDrawable(R.drawable.detail_textview_bg));
        mPager.setOnPageChangeListener(new ViewPagerListener());
        // With only two pages, a limit of 2 keeps both fragments alive, so switching tabs does not
        // rebuild them.
        mPager.setOffscreenPageLimit(2);
    }

    private void initData() {
        // Sets the initial clickability; onPageSelected sets both tabs' clickable state again on
        // each page change.
        tv_brand_story.setClickable(false);// 第一个选中
        // Defaults to -1 when the extra is absent, which matches no branch below, so nothing
        // loads.
        mEnterInto = getIntent().getIntExtra("enter_into", -1);

        // 领衔品牌
        if (mEnterInto == 0) {
            mBrandBean = (BrandBean) getIntent().getSerializableExtra("list_brand");
            try {

                // Requests the brand's products by title; the tag 0 response then decides between
                // rent and sell. A null mBrandBean throws here and shows the toast instead.
                WebServiceAPI.getInstance().productList(1, mBrandBean.title, "", "", "", "", 0, this, this);
                // 展示图片
                ImageLoader.getInstance().displayImage(Urls.INSTANCE.getPHOTO() + mBrandBean.image, iv_brand_icon,
                        getImageOptions());
                tv_name.setText(mBrandBean.title);
            } catch (Exception e) {
                Toast.makeText(this, "数据异常，请退出页面重试", Toast.LENGTH_SHORT).show();
            }
            // Created only if absent; getItem reads mBrandBean or mBannerImage, so the bean must
            // already be set, as it is here.
            if (mPageAdapter == null) {
                mPageAdapter = new PagerAdapter(getSupportFragmentManager());
            }
            // 加载页面数据
            mPager.setAdapter(mPageAdapter);
            // mCurrentIndex is still 0 here, so the product page opens first.
            mPager.setCurrentItem(mCurrentIndex);
        } else if (mEnterInto == 1) {
            // banner图过来
            mBannerImage = (ImageBean) getIntent().getSerializableExtra("list_brand");
            //  获取展示数据
            WebServiceAPI.getInstance().productList(1, mBannerImage.title, "", "", "", "", 0, this, this);
            // 展示图片
            ImageLoader.getInstance().displayImage(Urls.INSTANCE.getPHOTO() + mBannerImage.image, iv_brand_icon,
                    getImageOptions());
            // Mode 1 follows the same steps as mode 0, but reads the title, image and content from
            // the banner's ImageBean, without a try/catch.
            tv_name.setText(mBannerImage.title);

            if (mPageAdapter == null) {
                mPageAdapter = new PagerAdapter(getSupportFragmentManager());
            }
            // 加载页面数据
            mPager.setAdapter(mPageAdapter);
            mPager.setCurrentItem(mCurrentIndex);
        } else if (mEnterInto == 2) {
            // 领先品牌过来
            String id = getIntent().getStringExtra("id");
            // Mode 2 only fetches the brand by id; the adapter, image, name and product request
            // wait for the tag 1 response.
            WebServiceAPI.getInstance().brandlist(this, this, id);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_zu:// 展示出租数据
                // true selects rent (flag 1), false selects sell (flag 0).
                setLab(true);
                break;
            case R.id.tv_mai:// 展示出售数据
                setLab(false);
                break;
            case R.id.tv_brand_list:// 品牌库
                // Changing the page triggers onPageSelected, which restyles the tabs and refreshes
                // the products.
                mPager.setCurrentItem(0);
                break;
            case R.id.tv_brand_story:// 品牌故事
                mPager.setCurrentItem(1);
                break;
        }
    }

    /**
     * vp页面监听
     */
    class ViewPagerListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Scrolls the shared container back to the top so the new page does not open
            // mid-scroll.
            findViewById(R.id.nestedScrollView).scrollTo(0, 0);
            // tab 高亮
            switch (position) {
                case 0:// 品牌库
                    tv_brand_list.setBackgroundColor(getResources().getColor(R.color.bg_brand_list_new));
                    tv_brand_list.setTextColor(getResources().getColor(R.color.bg_brand_story_new));
                    // The selected tab becomes unclickable and the other one clickable, with their
                    // colors swapped to match.
                    tv_brand_list.setClickable(false);
                    tv_brand_story.setClickable(true);
                    tv_brand_story.setBackgroundColor(getResources().getColor(R.color.bg_brand_story_new));
                    tv_brand_story.setTextColor(getResources().getColor(R.color.text_brand_list));

                    // Reapplies the current rent/sell filter each time the product page comes back
                    // into view.
                    brand_Product.refreshData(flag);
                    break;
                case 1:// 品牌故事
                    tv_brand_story.setBackgroundColor(getResources().getColor(R.color.bg_brand_list_new));
                    tv_brand_story.setTextColor(getResources().getColor(R.color.bg_brand_story_new));
                    tv_brand_story.setClickable(false);
                    tv_brand_list.setClickable(true);
                    tv_brand_list.setBackgroundColor(getResources().getColor(R.color.bg_brand_story_new));
                    tv_brand_list.setTextColor(getResources().getColor(R.color.text_brand_list));
                    break;
            }
            // Stored after the styling so that setLab knows whether the product page is showing.
            mCurrentIndex = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

    }

    class PagerAdapter extends FragmentPagerAdapter {

        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    // Mode 1 takes the title from the banner image; every other mode, including 2
                    // after the tag 1 response, uses mBrandBean.
                    if (mEnterInto == 1) {
                        // 初始化值 保证第一次切入页面加载数据成功
                        brand_Product = Brand_Product_Fragment.newInstance(mPager, mBannerImage.title);
                    } else if (mEnterInto == 0) {
                        brand_Product = Brand_Product_Fragment.newInstance(mPager, mBrandBean.title);
                    } else {
                        brand_Product = Brand_Product_Fragment.newInstance(mPager, mBrandBean.title);
                    }
                    mCurrentFragment = brand_Product;
                    break;
                case 1:
                    // The story page gets its content from the same source the product page used.
                    if (mEnterInto == 1) {
                        brandStory = BrandStoryFragment.newInstance(mBannerImage.content);
                    } else if (mEnterInto == 0) {
                        brandStory = BrandStoryFragment.newInstance(mBrandBean.content);
                    } else if (mEnterInto == 2) {
                        brandStory = BrandStoryFragment.newInstance(mBrandBean.content);
                    }
                    mCurrentFragment = brandStory;
                    break;

                // getCount returns 2, so only cases 0 and 1 are reached.
                default:
                    break;
            }
            return mCurrentFragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // When a fragment for this page already exists in the FragmentManager, as after
            // recreation, super returns it without calling getItem, so brand_Product is taken from
            // the result.
            Object item = super.instantiateItem(container, position);
            if (position == 0) {
                brand_Product = (Brand_Product_Fragment) item;
            }
            return item;
        }

        @Override
        public int getCount() {
            return 2;
        }
    }

    /**
     * 设置可租 可售
     */
    public void setLab(boolean haveLease) {
        // Both branches do the same steps in mirror: store flag, make the active button
        // unclickable and the other clickable, restyle both, and refresh page 0 when it is showing
        // and built.
        if (haveLease) {// 可租
            flag = 1;
            tv_zu.setClickable(false);
            tv_mai.setClickable(true);

            tv_mai.setTextColor(ContextCompat.getColor(this, R.color.used_cursor_color));
            tv_zu.setBackgroundResource(R.drawable.shape_cir_black_stroke);
            tv_zu.setTextColor(ContextCompat.getColor(this, R.color.white));

            tv_mai.setBackgroundResource(R.drawable.shape_cir_white_solid_right);

            // brand_Product is set when the adapter builds or restores page 0. Until then there is
            // nothing to refresh, and the tag 0 response applies the filter later.
            if (mCurrentIndex == 0 && brand_Product != null) {
                brand_Product.refreshData(flag);
            }
        } else {
            flag = 0;
            tv_mai.setClickable(false);
            tv_zu.setClickable(true);

            tv_mai.setTextColor(ContextCompat.getColor(this, R.color.white));
            tv_zu.setBackgroundResource(R.drawable.shape_cir_white_solid);
            tv_mai.setBackgroundResource(R.drawable.shape_cir_black_stroke_right);
            tv_zu.setTextColor(ContextCompat.getColor(this, R.color.used_cursor_color));

            if (mCurrentIndex == 0 && brand_Product != null) {
                brand_Product.refreshData(flag);
            }
        }
    }

    /**
     * Error and failure callbacks do nothing, so the page keeps whatever it already shows.
     */
    @Override
    public void OnErrorData(String code, Integer tag) {

    }


    @Override
    public void OnFailureData(String error, Integer tag) {

    }

    @Override
    public void OnSuccessData(APIResponse apiResponse, Integer tag) {

        switch (tag) {
            case 0:// 获取衣服数据
                // A non-empty product list selects rent, an empty one selects sell; for example, 3
                // items gives flag 1 and 0 items gives flag 0.
                if (apiResponse.data.list.size() > 0) {
                    setLab(true);
                } else {
                    setLab(false);
                }
                break;
            case 1:// 品牌列表
                // The first list entry is taken as the brand, so the list must hold at least one.
                // It is set before setAdapter because getItem reads its title and content.
                mBrandBean = (BrandBean) apiResponse.data.list.get(0);
                // 加载页面数据
                if (mPageAdapter == null) {
                    mPageAdapter = new PagerAdapter(getSupportFragmentManager());
                }
                mPager.setAdapter(mPageAdapter);
                mPager.setCurrentItem(mCurrentIndex);

                // 展示图片
                ImageLoader.getInstance().displayImage(Urls.INSTANCE.getPHOTO() + mBrandBean.image, iv_brand_icon,
                        getImageOptions());
                tv_name.setText(mBrandBean.title);

                // Issued after the header is filled; its tag 0 response then picks rent or sell,
                // as in modes 0 and 1.
                WebServiceAPI.getInstance().productList(1, mBrandBean.title, "", "", "", "", 0, this, this);
                break;

            default:
                break;
        }
    }
}
