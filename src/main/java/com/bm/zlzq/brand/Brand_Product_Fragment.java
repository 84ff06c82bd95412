/*
 * Shows a brand's products in a paged grid inside a pull-to-refresh layout that also loads more
 * when pushed up. Each request goes through WebServiceAPI.productList with the current flag, the
 * goods name and pageNum. Pull-down and refreshData reset pageNum to 1, and push-up increments it.
 * OnSuccessData reads pageNum to decide whether a response replaces the shared list and rebuilds
 * the ClassifyAdapter, appends to it, or ends paging, while OnFailureData rolls pageNum back so
 * the same page is asked for again. Tapping a product opens BrandActivity with it, and the top
 * button scrolls back up.
 */
package com.bm.zlzq.brand;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bm.zlzq.BaseFragment;
import com.bm.zlzq.Http.APICallback;
import com.bm.zlzq.Http.APIResponse;
import com.bm.zlzq.Http.WebServiceAPI;
import com.bm.zlzq.R;
import com.bm.zlzq.bean.ProductListBean;
import com.bm.zlzq.commodity.ClassifyAdapter;
import com.bm.zlzq.view.NoScrollGridView;
import com.bm.zlzq.view.ObservableScrollView;
import com.bm.zlzq.view.SuperSwipeRefreshLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**品牌商品Fragment
 *
 */
public class Brand_Product_Fragment extends BaseFragment implements View.OnClickListener,
        APICallback.OnResposeListener {
    private NoScrollGridView gridView;
    private ClassifyAdapter mAdapter;
    private SuperSwipeRefreshLayout rfl_lv;
    /**
     * Page to request next, starting at 1; OnSuccessData compares it with the response's
     * totalPage, so it must match the request in flight.
     */
    private int pageNum = 1;
    private ImageView iv_header;
    private View footerView;
    private TextView tip_view;
    private ProgressBar bottom_progressBar;
    /**
     * Passed to each new ClassifyAdapter; the click listener indexes it by grid position, so it
     * must stay in step with what the grid shows.
     */
    private List<ProductListBean> list = new ArrayList<>();
    private View view;
    private Button top_btn;
    private ObservableScrollView scrollView;
    /**
     * Static, set by the latest newInstance call; each instance keeps its own goods name from
     * its arguments in brandGoodsName.
     */
    public static String goodsName;
    private String brandGoodsName;
    /**
     * Passed to every productList call and to each new ClassifyAdapter; only refreshData changes
     * it.
     */
    private int flag = 1;
    public static ViewPager mPager;

    public static Brand_Product_Fragment newInstance(ViewPager mPage,String goodsNam) {
        Bundle args = new Bundle();
        Brand_Product_Fragment fragment = new Brand_Product_Fragment();
        fragment.setArguments(args);
        // Stored in args as well, so it is restored with the fragment.
        args.putString("goodsName", goodsNam);
        goodsName=goodsNam;
        mPager=mPage;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Falls back to the static goodsName only when there are no arguments or no "goodsName"
        // key.
        brandGoodsName = args != null && args.containsKey("goodsName") ? args.getString("goodsName") : goodsName;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Reusing the cached root keeps the list, pageNum and adapter; it is detached from its old
        // container first, because a View can have only one parent.
        if (view != null) {
            ViewGroup p = (ViewGroup) view.getParent();
            if (p != null) {
                p.removeView(view);
            }
        } else {
            // initView must run first: it creates rfl_lv, the header and footer views and the
            // scroll view that the later callbacks use.
            view = inflater.inflate(R.layout.fg_brand_product, container, false);
            initView();
            initData();
            addListener();
        }
        return view;
    }

    /**
     * 添加事件监听
     */
    private void addListener() {
        top_btn.setOnClickListener(this);
        /** 添加下拉刷新 **/
        rfl_lv.setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to 1 sends the answer into the page-1 branch of OnSuccessData, which
                // clears the list and scrolls to the top.
                pageNum = 1;
                WebServiceAPI.getInstance().productList(flag,brandGoodsName, "",
                        "", "", "", pageNum, Brand_Product_Fragment.this, getActivity());
                iv_header.setImageResource(R.drawable.anim_refresh);
                AnimationDrawable ad = (AnimationDrawable) iv_header.getDrawable();
                ad.start();

            }

            @Override
            public void onPullDistance(int distance) {
                int h = 64;
                float density = getResources().getDisplayMetrics().density;
                // Same scaling as the brand list header: with density 2, 2 * 64 / 32 = 4 pixels
                // per frame, and at least 1.
                int mod = Math.max(1, (int) (density * h / imageIDs.length));
                int index = distance / mod;
                if (index >= 0 && index < imageIDs.length) {
                    iv_header.setImageResource(imageIDs[index]);
                }
            }


            @Override
            public void onPullEnable(boolean enable) {

            }
        });
        /** 添加上拉加载更多 **/
        rfl_lv.setOnPushLoadMoreListener(new SuperSwipeRefreshLayout.OnPushLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page is advanced before the request; OnFailureData steps it back if it fails.
                pageNum++;
                WebServiceAPI.getInstance().productList(flag,brandGoodsName, "",
                        "", "", "", pageNum, Brand_Product_Fragment.this,  getActivity());
            }

            @Override
            public void onPushDistance(int distance) {

            }

            @Override
            public void onPushEnable(boolean enable) {

            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent=new Intent(getActivity(), BrandActivity.class);
                // Products go to BrandActivity under the same "list_brand" key the brand list
                // uses, so ProductListBean must be Serializable for this cast.
                intent.putExtra("list_brand",(Serializable) list.get(i));
                intent.putExtra("enter_into",0);
                startActivity(intent);
            }
        });
    }

    /**
     * 初始化页面
     */
    private void initView() {
        gridView = (NoScrollGridView) view.findViewById(R.id.gridView);
        top_btn = (Button) view.findViewById(R.id.top_btn);


        //下拉控件
        rfl_lv = (SuperSwipeRefreshLayout) view.findViewById(R.id.rfl_lv);
        rfl_lv.setHeaderViewBackgroundColor(Color.WHITE);
        rfl_lv.setHeaderView(createHeaderView());
        // The footer holds the progress bar and text that OnSuccessData switches between loading
        // and no-more.
        rfl_lv.setFooterView(createFooterView());
        rfl_lv.setTargetScrollWithLayout(true);

        scrollView = (ObservableScrollView) view.findViewById(R.id.scrollView);

        scrollView.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
                if (gridView.getChildAt(0) != null) {


                    // Same rule as the brand list: the top button is hidden while the scroll
                    // offset is within the height of the first grid cell.
                    if (y <= gridView.getChildAt(0).getHeight()) {

                        top_btn.setVisibility(View.GONE);

                    } else {
                        top_btn.setVisibility(View.VISIBLE);
                    }

                }

            }
        });


    }

    private void initData() {

        // The first load uses pageNum 1 and the flag as it stands when the view is built, with the
        // remaining string arguments empty.
        WebServiceAPI.getInstance().productList(flag,brandGoodsName, "",
                "", "", "", pageNum, this, getActivity());

    }
    /**
     * Stores the new flag, so later page requests and the adapter built for page 1 use it.
     */
    @Override
    public void refreshData(int flags) {
        flag=flags;
        // Restarts paging so the result replaces the list.
        pageNum = 1;
        WebServiceAPI.getInstance().productList(flag,brandGoodsName, "",
                "", "", "", pageNum, this, getActivity());

    }



    private View createHeaderView() {
        View view = LayoutInflater.from(rfl_lv.getContext()).inflate(
                R.layout.ac_headview, null);

        iv_header = (ImageView) view.findViewById(R.id.iv_header);
        return view;
    }

    private View createFooterView() {
        footerView = LayoutInflater.from(rfl_lv.getContext()).inflate(
                R.layout.ac_footer, null);
        tip_view = (TextView) footerView.findViewById(R.id.tip_view);
        bottom_progressBar = (ProgressBar) footerView
                .findViewById(R.id.bottom_progressBar);
        return footerView;
    }

    private int imageIDs[] = {R.drawable.s1_, R.drawable.s2_, R.drawable.s3_,
            R.drawable.s4_, R.drawable.s5_, R.drawable.s6_, R.drawable.s7_, R.drawable.s8_,
            R.drawable.s9_, R.drawable.s10_, R.drawable.s11_, R.drawable.s12_,
            R.drawable.s13_, R.drawable.s14_, R.drawable.s15_, R.drawable.s16_,
            R.drawable.s17_, R.drawable.s18_, R.drawable.s19_, R.drawable.s20_,
            R.drawable.s21_, R.drawable.s22_, R.drawable.s23_, R.drawable.s24_,
            R.drawable.s25_, R.drawable.s26_, R.drawable.s27_, R.drawable.s28_,
            R.drawable.s29_, R.drawable.s30_, R.drawable.s31_, R.drawable.s32_};


    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.top_btn:
                scrollView.smoothScrollTo(0, 0);
                break;
        }
    }

    @Override
    public void OnFailureData(String result, Integer tag) {
        // Both spinners are stopped because the failed call may have come from either a pull-down
        // or a push-up.
        rfl_lv.setRefreshing(false);
        rfl_lv.setLoadMore(false);
        // A push-up raises pageNum from 2 to 3; if that request fails it returns to 2, so the next
        // push-up asks for page 3 again, and pageNum never drops below 1.
        if (pageNum > 1) {
            pageNum--;
        }
    }

    @Override
    public void OnSuccessData(APIResponse result, Integer tag) {
        if (result.status.equals("0") && result.data != null) {
            switch (tag) {
                case 0:
                    // While pages remain, the footer shows the progress bar and loading text; this
                    // runs before the branches below, so a middle page leaves the footer ready for
                    // the next push-up.
                    if (result.data.page.totalPage >= pageNum) {
                        bottom_progressBar.setVisibility(View.VISIBLE);
                        tip_view.setText("正在加载");
                    }
                    // The first page replaces the list and builds a fresh adapter with the current
                    // flag; later pages reuse that adapter, or build it if page 1 never arrived.
                    if (pageNum == 1) {
                        scrollView.smoothScrollTo(0, 0);
                        top_btn.setVisibility(View.GONE);
                        list.clear();
                        rfl_lv.setRefreshing(false);
                        rfl_lv.setLoadMore(false);
                        list.addAll(result.data.list);
                        mAdapter = new ClassifyAdapter(getActivity(), flag,list);
                        gridView.setAdapter(mAdapter);
                    } else if (result.data.page.totalPage < pageNum) {
                        bottom_progressBar.setVisibility(View.GONE);
                        tip_view.setText("没有更多了");
                        // Handler() binds to the calling thread's Looper, so the runnable runs on
                        // the thread that delivered this response.
                        Handler handler = new Handler();
                        Runnable runnable = new Runnable() {
                            @Override
                            public void run() {
                                rfl_lv.setLoadMore(false);
                            }
                        };
                        //延迟1秒结束加载更多
                        handler.postDelayed(runnable, 1000);
                    } else {
                        // Middle pages append to the shared list and notify the adapter built on
                        // page 1, building it here if page 1 did not arrive.
                        rfl_lv.setLoadMore(false);
                        list.addAll(result.data.list);
                        if (mAdapter == null) {
                            mAdapter = new ClassifyAdapter(getActivity(), flag,list);
                            gridView.setAdapter(mAdapter);
                        } else {
                            mAdapter.notifyDataSetChanged();
                        }
                        // Nudges the grid by one position after the new items are added.
                        gridView.smoothScrollByOffset(1);
                    }
                    break;
            }
        }
    }

    @Override
    public void OnErrorData(String errorCode, Integer tag) {
        // Errors take the same path as failures: both spinners end and pageNum steps back.
        OnFailureData(errorCode, tag);
    }

}
