/*
 * Lists points of interest found by a Baidu nearby POI search around a latitude and longitude
 * supplied by the caller, and returns the name of the one the user taps. Each edit of the search
 * field resets to page 1 and searches again with the trimmed text as keyword. loadFromServer
 * repeats the search for the current page. Results arrive asynchronously in the listener, which
 * replaces the list on page 1 and appends on later pages, marks the last page and drives the
 * refresh and loading views. A tap finishes the screen with RESULT_OK and the name under
 * "poi_address".
 */
package com.bm.zlzq.used.used.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.poi.PoiSortType;
import com.bm.zlzq.R;
import com.bm.zlzq.newversion.widget.refreshlayout.TwinklingRefreshLayout;
import com.bm.zlzq.used.used.adapter.UsedPublisPoiAdapter;
import com.bm.zlzq.used.used.base.BaseActivity2;
import com.bm.zlzq.utils.LogManager;
import com.bm.zlzq.view.OnRecyclerItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class UsedPublishPoiSearchActivity extends BaseActivity2 {

    private TwinklingRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private EditText mSearchView;
    private LinearLayoutManager mManager;
    private UsedPublisPoiAdapter mAdapter;
    /**
     * Holds the rows shown by mAdapter and is indexed directly by the click handler. Each change
     * is followed by notifyDataSetChanged.
     */
    private List<PoiInfo> mList;
    PoiSearch mPoiSearch;
    /**
     * Filled from the "lat" and "lng" extras, and 0.0 when either extra is missing.
     */
    private double mLat;
    private double mLong;
    /**
     * This keyword is used for every search until the user types in the search field.
     */
    private String mKeyWord = "房子";




    @Override
    protected void beforeSetContentView() {

    }

    @Override
    protected int setLayoutResouceId() {
        return R.layout.used_publish_poi_search_activity;
    }

    @Override
    protected void setWithSavedInstanceState(Bundle savedInstanceState) {

    }

    @Override
    protected void setContextS() {

    }

    @Override
    protected boolean needLoadingView() {
        return true;
    }

    @Override
    protected void initAllViews() {
        initTitle2("位置选择", 2);

        // Created here because initViewsListener attaches its result listener to this instance.
        // The instance is released in onDestroy.
        mPoiSearch = PoiSearch.newInstance();
        mRefreshLayout = (TwinklingRefreshLayout) findByID(R.id.used_publish_poi_swipe_refresh_layout);
        mRecyclerView = (RecyclerView) findByID(R.id.used_publish_poi_recycler_view);
        mSearchView = (EditText) findByID(R.id.used_publish_poi_search_et);
        mManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        mRecyclerView.setLayoutManager(mManager);
        setRefreshParamWithLoadMore(mRefreshLayout);

        mList = new ArrayList<>();
        mAdapter = new UsedPublisPoiAdapter(mList);
        mRecyclerView.setAdapter(mAdapter);

    }


    @Override
    protected void initViewsListener() {
        OnGetPoiSearchResultListener poiListener = new OnGetPoiSearchResultListener() {
            @Override
            public void onGetPoiResult(PoiResult poiResult) {
                // When there is no result or nothing was found, page 1 is cleared and an empty
                // view with a retry is shown. The early return leaves the total page count
                // unchanged.
                if (poiResult == null || poiResult.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
                    if (mPageNum == 1) {
                        mList.clear();
                        mAdapter.notifyDataSetChanged();
                    }
                    if (mPageNum==1&&mList.size()==0) {
                        // Retry shows the loading view and repeats the search for the current
                        // mPageNum.
                        mLoadHelpView.showEmpty(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                mLoadHelpView.showLoading();
                                loadFromServer();
                            }
                        });
                    }
                    return;
                }
                // The total page count is refreshed only on NO_ERROR. Any other error code keeps
                // the previous value but still falls through to add whatever results are present.
                if (poiResult.error == SearchResult.ERRORNO.NO_ERROR) {
                    mTotalPageSize = poiResult.getTotalPageNum();
                }
                /**
                 * 总的分页数目等于当前页码时，标记为最后一页
                 */

                if (mTotalPageSize == mPageNum) {
                    // For example, with 3 total pages the footer is marked as last data only once
                    // page 3 has loaded.
                    mBottomView.setLastData();
                }
                mRefreshLayout.finishLoadmore();

                    // Page 1 replaces earlier rows, for example after a new keyword, while later
                    // pages append to them.
                    if (mPageNum == 1) {
                        mList.clear();
                        mAdapter.notifyDataSetChanged();
                    }
                    // A true tag stops the pull-to-refresh indicator; otherwise the load-more
                    // indicator is stopped.
                    if (mRefreshLayout.getRefreshOrLoadTag()) {
                        mRefreshLayout.finishRefreshing();
                    } else {
                        mRefreshLayout.finishLoadmore();
                    }
                    mInternetIsOver = true;

                    LogManager.LogShow("baidulbs", "onGetPoiResult" + "\n" + poiResult.toString(), 112);
                    // getAllPoi can return null, so the list is appended to only when rows came
                    // back.
                    if (poiResult.getAllPoi() != null) {
                        mList.addAll(poiResult.getAllPoi());
                    }
                    mAdapter.notifyDataSetChanged();
                    if (mList.size() == 0) {
                        mLoadHelpView.showEmpty(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                mLoadHelpView.showLoading();
                                loadFromServer();
                            }
                        });
                    }
                    mLoadHelpView.dismiss();

            }

            @Override
            public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
                LogManager.LogShow("baidulbs", "onGetPoiDetailResult" + "\n" + poiDetailResult.toString(), 112);
            }

            @Override
            public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {
                LogManager.LogShow("baidulbs", "onGetPoiIndoorResult" + "\n" + poiIndoorResult.toString(), 112);
            }
        };
        mPoiSearch.setOnGetPoiSearchResultListener(poiListener);

        mSearchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every edit triggers a new request from page 1, so each keystroke starts a fresh
                // search.
                mPageNum=1;
                mKeyWord = mSearchView.getText().toString().trim();
                nearbySearch(mPageNum);
            }
        });

        mRecyclerView.addOnItemTouchListener(new OnRecyclerItemClickListener(mRecyclerView) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                int position = vh.getAdapterPosition();
                // The position is taken from the adapter and used on mList, which is valid because
                // the adapter was built from this list.
                PoiInfo entity = mList.get(position);
                Intent intent=new Intent();
                // Only the POI name is returned to the caller. The coordinates and other fields of
                // the chosen entry are not passed back.
                intent.putExtra("poi_address",entity.name);
                setResult(Activity.RESULT_OK,intent);
                finish();
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {

            }
        });


    }


    @Override
    protected void getAttribute(Intent intent) {
        mLat = intent.getDoubleExtra("lat", 0.0);
        mLong = intent.getDoubleExtra("lng", 0.0);


    }



    @Override
    public void loadFromServer() {
        super.loadFromServer();
        nearbySearch(mPageNum);
    }

    /**
     * pageNum is 1-based in this class, while the search option takes a 0-based index. For
     * example, page 1 is sent as pageNum(0).
     */
    private void nearbySearch(int pageNum) {
        /**
         * 发起周边检索请求
         */
        PoiNearbySearchOption nearbySearchOption = new PoiNearbySearchOption();
// 设置请求中心点
        nearbySearchOption.location(new LatLng(mLat, mLong));
// 设置页码
        nearbySearchOption.pageNum(pageNum - 1);
// 设置检索结果排序类型，离中心点由近到远
        nearbySearchOption.sortType(PoiSortType.distance_from_near_to_far);

         // Results are limited to this radius around the center, sorted nearest first, 10 per
         // page.
         nearbySearchOption.radius(5000);
        //得到附近最近的10个
        nearbySearchOption.pageCapacity(10);
        nearbySearchOption.keyword(mKeyWord);

        // The call is asynchronous, and results are delivered to the listener set in
        // initViewsListener.
        mPoiSearch.searchNearby(nearbySearchOption);

    }





    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mRecyclerView.clearOnScrollListeners();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mRecyclerView.clearOnScrollListeners();
        // This releases the search object created in initAllViews.
        mPoiSearch.destroy();

    }
}
