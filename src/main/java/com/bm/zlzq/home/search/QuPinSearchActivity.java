/*
 * Searches products by keyword in two categories selected by flag: tv_mai sets 0, tv_zu sets 1,
 * and 0 is the start. The keyword comes from the "search" extra, then from the search box when the
 * keyboard search action fires or tv_sousuo is tapped. Each request goes through
 * WebServiceAPI.productList with the current flag, keyword and pageNum, and replies land in
 * OnSuccessData. There, page 1 rebuilds a two-column adapter, later pages append, and pages past
 * totalPage show a no-more tip. Pull-down resets to page 1, push-up advances pageNum, and a
 * failure steps it back. An empty first load in category 0 switches to category 1 and searches
 * again.
 */
package com.bm.zlzq.home.search;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bm.zlzq.BaseActivity;
import com.bm.zlzq.Http.APICallback;
import com.bm.zlzq.Http.APIResponse;
import com.bm.zlzq.Http.WebServiceAPI;
import com.bm.zlzq.R;
import com.bm.zlzq.bean.ProductListBean;
import com.bm.zlzq.commodity.ClassifyAdapter;
import com.bm.zlzq.view.GridAdapter;
import com.bm.zlzq.view.NoScrollListView;
import com.bm.zlzq.view.ObservableScrollView;
import com.bm.zlzq.view.SuperSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class QuPinSearchActivity extends BaseActivity implements APICallback.OnResposeListener {

    private NoScrollListView lv_qupin;
    /**
     * ClassifyAdapter is built on this same list; it is cleared and refilled for page 1 and
     * appended to for later pages.
     */
    private List<ProductListBean> productList = new ArrayList<ProductListBean>();
    private LinearLayout ll_back, ll_delete;
    private TextView tv_zu, tv_mai, tv_zu_line, tv_mai_line, tv_sousuo;
    private SuperSwipeRefreshLayout rfl_lv;
    private ImageView iv_header;
    private View footerView;
    private EditText et_search;
    private TextView tip_view;
    private ProgressBar bottom_progressBar;
    private Button top_btn;
    private ObservableScrollView scrollView;

    private ClassifyAdapter adapter;
    /**
     * Category sent to productList: 0 matches the tv_mai tab highlighted in initView, and 1
     * matches the tv_zu tab.
     */
    private int flag = 0;
    /**
     * tag, min, max and range are sent only by refresh and load-more; nothing in this class
     * assigns them, so they stay empty strings. goodname is null if the activity starts without a
     * "search" extra.
     */
    private String tag = "", goodname = "", min = "", max = "", range = "";
    /**
     * 1-based page of the latest request; load-more raises it before sending and a failure lowers
     * it again.
     */
    private int pageNum = 1;
    /**
     * True until the user taps a category tab; while true, an empty result in category 0 triggers
     * the automatic switch to category 1.
     */
    private boolean mDefaultLoad = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        goodname = getIntent().getStringExtra("search");
        setContentView(R.layout.ac_qupin_search);
        // First load: category 0, page 1, no filters.
        initData();
        initView();
        addListener();
    }
    private void initData() {
        WebServiceAPI.getInstance().productList(flag, goodname, "", "", "", "", pageNum, this,this);
    }
    private void initView() {
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        tv_zu = (TextView) findViewById(R.id.tv_zu);
        tv_mai = (TextView) findViewById(R.id.tv_mai);
        tv_zu_line = (TextView) findViewById(R.id.tv_zu_line);
        tv_mai_line = (TextView) findViewById(R.id.tv_mai_line);
        et_search = (EditText) findViewById(R.id.et_search);
        ll_delete = (LinearLayout) findViewById(R.id.ll_delete);
        tv_sousuo = (TextView) findViewById(R.id.tv_sousuo);
        rfl_lv = (SuperSwipeRefreshLayout) findViewById(R.id.rfl_lv);
        lv_qupin = (NoScrollListView) findViewById(R.id.lv_qupin);
        top_btn = (Button) findViewById(R.id.top_btn);
        rfl_lv.setHeaderViewBackgroundColor(0xFFFFFFFF);
        rfl_lv.setHeaderView(createHeaderView());
        // createFooterView assigns footerView, tip_view and bottom_progressBar, which
        // OnSuccessData updates.
        rfl_lv.setFooterView(createFooterView());
        rfl_lv.setTargetScrollWithLayout(true);
        // Highlights tv_mai to match the starting flag of 0.
        tv_mai.setTextColor(getResources().getColor(R.color.app_theme));
        tv_mai_line.setVisibility(View.VISIBLE);
        scrollView = (ObservableScrollView) findViewById(R.id.scrollView);
        scrollView.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
                // Waits until the list has at least one row, then uses that first row's height as
                // the threshold.
                if (lv_qupin.getChildAt(0) != null) {
                    // A scroll offset within one row's height hides the back-to-top button; beyond
                    // it, for example y 900 with a 400 px row, the button shows.
                    if (y <= lv_qupin.getChildAt(0).getHeight()) {
                        top_btn.setVisibility(View.GONE);
                    } else {
                        top_btn.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        //为et_search添加回车事件
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard search action runs a search; other actions do nothing here.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {   // 修改回车键功能
                    // 先隐藏键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (getCurrentFocus() != null) {
                        imm.hideSoftInputFromWindow(
                                getCurrentFocus().getApplicationWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    // The box text replaces goodname even when empty; an empty keyword skips the
                    // request but is kept for later refresh and load-more calls.
                    goodname = et_search.getText().toString().trim();
                    // Restarts paging so OnSuccessData treats the reply as page 1 and replaces the
                    // list.
                    pageNum = 1;
                    if (!TextUtils.isEmpty(goodname))
                    //加载商品列表
                    WebServiceAPI.getInstance().productList(flag, goodname, "", "", "", "", pageNum, QuPinSearchActivity.this, QuPinSearchActivity.this);
                }
                // Returning false also leaves the event to the default editor handling.
                return false;
            }
        });

    }
    private void addListener() {
        ll_back.setOnClickListener(this);
        tv_zu.setOnClickListener(this);
        tv_mai.setOnClickListener(this);
        top_btn.setOnClickListener(this);
        ll_delete.setOnClickListener(this);
        tv_sousuo.setOnClickListener(this);
        //设置不同的布局图片
        final int[] imageIDs = new int[]{R.drawable.s1_, R.drawable.s2_,
                R.drawable.s3_, R.drawable.s4_, R.drawable.s5_, R.drawable.s6_, R.drawable.s7_, R.drawable.s8_,
                R.drawable.s9_, R.drawable.s10_, R.drawable.s11_, R.drawable.s12_, R.drawable.s13_,
                R.drawable.s14_, R.drawable.s15_, R.drawable.s16_, R.drawable.s17_, R.drawable.s18_,
                R.drawable.s19_, R.drawable.s20_, R.drawable.s21_, R.drawable.s22_, R.drawable.s23_,
                R.drawable.s24_, R.drawable.s25_, R.drawable.s26_, R.drawable.s27_, R.drawable.s28_,
                R.drawable.s29_, R.drawable.s30_, R.drawable.s31_, R.drawable.s32_};
        rfl_lv.setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                //下拉刷新
                pageNum = 1;
                // Refresh passes the filter fields, unlike the tab and search requests, which pass
                // empty strings directly.
                WebServiceAPI.getInstance().productList(flag, goodname, tag, min, max, range, pageNum, QuPinSearchActivity.this,QuPinSearchActivity.this);
                //设置图片为动画
                iv_header.setImageResource(R.drawable.anim_refresh);
                AnimationDrawable ad = (AnimationDrawable) iv_header.getDrawable();
                ad.start();
            }

            @Override
            public void onPullDistance(int distance) {
                //将dp转换为Pixel
                int pull = (int) (getResources().getDisplayMetrics().density * 64 / 32);
                int index = distance / pull;
                // Pulls longer than the 32 frames keep the last image shown.
                if (index >= 0 && index < imageIDs.length) {
                    iv_header.setImageResource(imageIDs[index]);
                }
            }

            @Override
            public void onPullEnable(boolean enable) {

            }
        });
        rfl_lv.setOnPushLoadMoreListener(new SuperSwipeRefreshLayout.OnPushLoadMoreListener() {
            @Override
            public void onLoadMore() {
                //上拉加载更多
                pageNum++;
                // pageNum was just incremented; if this request fails, OnFailureData decrements it
                // so the next push retries the same page.
                WebServiceAPI.getInstance().productList(flag, goodname, tag, min, max, range, pageNum, QuPinSearchActivity.this,QuPinSearchActivity.this);
            }

            @Override
            public void onPushDistance(int distance) {
            }

            @Override
            public void onPushEnable(boolean enable) {
            }
        });

    }
    private View createHeaderView() {
        View headerView = LayoutInflater.from(rfl_lv.getContext()).
                inflate(R.layout.ac_headview, null);
        iv_header = (ImageView) headerView.findViewById(R.id.iv_header);

        return headerView;
    }
    private View createFooterView() {
        footerView = LayoutInflater.from(rfl_lv.getContext()).
                inflate(R.layout.ac_footer, null);
        tip_view = (TextView) footerView.findViewById(R.id.tip_view);
        bottom_progressBar = (ProgressBar) footerView.findViewById(R.id.bottom_progressBar);
        return footerView;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_zu:
                // A manual tab choice turns off the automatic category switch in OnSuccessData.
                mDefaultLoad = false;
                flag = 1;
                pageNum = 1;
                tv_zu_line.setVisibility(View.VISIBLE);
                tv_mai_line.setVisibility(View.GONE);
                // The active tab is made unclickable so tapping it again sends no duplicate
                // request.
                tv_zu.setClickable(false);
                tv_mai.setClickable(true);
                tv_zu.setTextColor(getResources().getColor(R.color.app_theme));
                tv_mai.setTextColor(getResources().getColor(R.color.app_black));
                // Sends page 1 with empty filters for the new category; the reply replaces the
                // list.
                WebServiceAPI.getInstance().productList(flag, goodname, "", "", "", "", pageNum, this, this);
                break;
            case R.id.tv_mai:
                mDefaultLoad = false;
                flag = 0;
                pageNum = 1;
                tv_mai_line.setVisibility(View.VISIBLE);
                tv_zu_line.setVisibility(View.GONE);
                tv_zu.setClickable(true);
                tv_mai.setClickable(false);
                tv_mai.setTextColor(getResources().getColor(R.color.app_theme));
                tv_zu.setTextColor(getResources().getColor(R.color.app_black));
                WebServiceAPI.getInstance().productList(flag, goodname, "", "", "", "", pageNum, this, this);
                break;
            case R.id.top_btn:
                //实现点击跳转到页面顶部
                scrollView.smoothScrollTo(0, 0);
                break;
            case R.id.ll_delete:
                //搜索框清零
                et_search.setText("");
                break;
            case R.id.tv_sousuo:
                // 先隐藏键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (getCurrentFocus() != null) {
                    imm.hideSoftInputFromWindow(QuPinSearchActivity.this
                                    .getCurrentFocus().getApplicationWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
                goodname = et_search.getText().toString().trim();
                pageNum = 1;
                // Same steps as the keyboard search action: an empty keyword resets pageNum but
                // sends nothing.
                if (!TextUtils.isEmpty(goodname))
                    //加载商品列表
                    WebServiceAPI.getInstance().productList(flag, goodname, "", "", "", "", pageNum, this, QuPinSearchActivity.this);
                break;
        }
    }

    @Override
    public void OnFailureData(String error, Integer tag) {
        rfl_lv.setRefreshing(false);
        rfl_lv.setLoadMore(false);
        // Rolls back the page that load-more advanced, while page 1 stays at 1. For example, a
        // failed request for page 3 leaves pageNum at 2, so the next push asks for page 3 again.
        if (pageNum > 1) pageNum--;
    }

    @Override
    public void OnSuccessData(APIResponse apiResponse, Integer tag) {
        if (apiResponse.status.equals("0")&&apiResponse.data != null){
            // Here tag is the response tag parameter, which hides the tag filter field; only tag 0
            // is handled.
            switch (tag){
                case 0:
                    // When pages remain, or this is the last one, the footer shows the loading
                    // state again.
                    if (apiResponse.data.page.totalPage >= pageNum) {
                        bottom_progressBar.setVisibility(View.VISIBLE);
                        tip_view.setText("正在加载");
                    }
                    // Page 1 replaces everything and builds a new adapter, so the grid is rebuilt
                    // on every refresh, search or tab change.
                    if (pageNum == 1) {
                        scrollView.smoothScrollTo(0, 0);
                        top_btn.setVisibility(View.GONE);
                        productList.clear();
                        rfl_lv.setRefreshing(false);
                        rfl_lv.setLoadMore(false);
                        productList.addAll(apiResponse.data.list);
                        //设置自适应高度
                        adapter = new ClassifyAdapter(this, flag, productList);
                        // GridAdapter wraps the ClassifyAdapter to lay out its items in two
                        // columns.
                        GridAdapter<ClassifyAdapter> column2Adapter = new GridAdapter<>(this, adapter);
                        column2Adapter.setNumColumns(2);
                        lv_qupin.setAdapter(column2Adapter);
                    } else if (apiResponse.data.page.totalPage < pageNum) {
                        // Past the last page, for example totalPage 2 and pageNum 3: show the
                        // no-more tip, then close the footer after 1000 ms so the tip stays
                        // visible. pageNum is not lowered here, so each later push goes further
                        // past totalPage and lands here again.
                        bottom_progressBar.setVisibility(View.GONE);
                        tip_view.setText("没有更多了");
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                rfl_lv.setLoadMore(false);
                            }
                        }, 1000);
                    } else {
                        // Middle pages append to the list the current adapter already holds, then
                        // notify it.
                        rfl_lv.setLoadMore(false);
                        productList.addAll(apiResponse.data.list);
                        adapter.notifyDataSetChanged();
                        lv_qupin.smoothScrollByOffset(1);
                    }
                    // 默认加载的结果为空时，自动切换到另一个分类重新搜索
                    if (mDefaultLoad && flag == 0 && productList != null && productList.size() == 0) {
                        flag = 1;
                        pageNum = 1;
                        tv_zu_line.setVisibility(View.VISIBLE);
                        tv_mai_line.setVisibility(View.GONE);
                        tv_zu.setClickable(false);
                        tv_mai.setClickable(true);
                        tv_zu.setTextColor(getResources().getColor(R.color.app_theme));
                        tv_mai.setTextColor(getResources().getColor(R.color.app_black));
                        // Same steps as a tv_zu tab click, but mDefaultLoad stays true.
                        WebServiceAPI.getInstance().productList(flag, goodname, "", "", "", "", pageNum, this, this);
                    }
                    break;

            }
        }else {
            // A non-"0" status or null data only stops the pull spinner; the load-more footer and
            // pageNum are left as they are.
            rfl_lv.setRefreshing(false);
        }

    }

    @Override
    public void OnErrorData(String code, Integer tag) {
        // Errors are handled the same way as failures, including the pageNum rollback.
        OnFailureData(code, tag);
    }
}
