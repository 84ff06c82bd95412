/*
 * Shows the used-goods category list in a RecyclerView, taking it from a session cache and asking
 * the server only when that cache is empty. initAllViews reads the cache, may start the request,
 * then finds the views and binds an adapter over mList. The server callbacks then refill or clear
 * that same list and notify the adapter. A scroll listener shows a sticky view once the first row
 * has scrolled away, and tapping the search area opens the search screen.
 */
package com.bm.zlzq.used.used.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.bm.zlzq.Http.APIResponse;
import com.bm.zlzq.Http.WebServiceAPI;
import com.bm.zlzq.R;
import com.bm.zlzq.constant.UserInfoConstant;
import com.bm.zlzq.my.member.FullyLinearLayoutManager;
import com.bm.zlzq.used.used.adapter.UsedClassfyAdapter;
import com.bm.zlzq.used.used.base.BaseFragment2;
import com.bm.zlzq.used.used.bean.ClassfyAllEntity;
import com.bm.zlzq.used.used.ui.activity.UsedSearchActivity;
import com.bm.zlzq.utils.LogManager;
import com.bm.zlzq.view.percent.PercentRelativeLayout;

import java.util.ArrayList;

public class UsedClassfyFragment extends BaseFragment2 {
    private Context mContext;
    private RecyclerView mRecyclerView;
    private UsedClassfyAdapter mAdapter;
    /**
     * This starting list is replaced in initAllViews by whatever the session cache returns, which
     * may be null.
     */
    private ArrayList<ClassfyAllEntity> mList = new ArrayList<>();
    private PercentRelativeLayout mSearchLayout;
    private FrameLayout mStickyView;

    @Override
    protected int setLayoutResouceId() {
        return R.layout.used_classfy_fragment;
    }

    @Override
    protected void setContextS() {
        mContext = getActivity();
    }

    @Override
    protected void getArguments(Bundle bundle) {

    }

    @Override
    protected void initAllViews() {
        // The cached list is read before the views are looked up. When the cache is null, no
        // request is made here and setRecyclerViewThings later substitutes an empty list.
        mList = UserInfoConstant.getAllClassfySession();
        if (mList != null && mList.size() == 0) {
            mLoadHelpView.showLoading();
            loadFromServer();
        }
        mRecyclerView = (RecyclerView) findViewById(R.id.used_classfy_recyclerview);
        mStickyView = (FrameLayout) findViewById(R.id.used_classfy_sticky);
        mSearchLayout = (PercentRelativeLayout) findViewById(R.id.used_search_layout);
        setRecyclerViewThings();
    }

    @Override
    protected void initViewsListener() {
        mSearchLayout.setOnClickListener(this);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    FullyLinearLayoutManager linearManager = (FullyLinearLayoutManager) layoutManager;
                    int firstItemPosition = linearManager.findFirstVisibleItemPosition();
                    LogManager.LogShow(TAG, "" + firstItemPosition, 112);
                    // Position 0 means the first row is still at the top, so the sticky view is
                    // hidden. Once the first visible row is position 1 or later, for example 3,
                    // that row has scrolled off and the sticky view is shown.
                    if (firstItemPosition >= 1) {
                        mStickyView.setVisibility(View.VISIBLE);
                    } else {
                        mStickyView.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    @Override
    protected boolean needLoadingView() {
        return true;
    }

    /**
     * Called from initAllViews after the views are found. It needs mRecyclerView to be set, and it
     * dismisses the loading view once the adapter is bound.
     */
    public void setRecyclerViewThings() {
        FullyLinearLayoutManager mLinearManager = new FullyLinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(mLinearManager);
        if (mList == null) {
            mList = new ArrayList<>();
        }
        // The adapter is given mList itself. OnSuccessData and onEmpty change mList in place and
        // then call notifyDataSetChanged, with no new adapter.
        mAdapter = new UsedClassfyAdapter(mContext, mList);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setVisibility(View.VISIBLE);
        if (mLoadHelpView != null) {
            mLoadHelpView.dismiss();
        }
    }

    private static final String TAG = "UsedClassfyFragment";

    @Override
    public void OnFailureData(String res, Integer tag) {
        super.OnFailureData(res, tag);
        // Hiding the list leaves any failure display from the base class visible on its own.
        mRecyclerView.setVisibility(View.GONE);
    }

    @Override
    public void OnSuccessData(APIResponse response, Integer method) {
        super.OnSuccessData(response, method);
        mRecyclerView.setVisibility(View.VISIBLE);
        // The old categories are cleared before the response list is added, so a repeated success
        // replaces the rows instead of appending duplicates.
        if (mList.size() != 0) {
            mList.clear();
        }
        UserInfoConstant.putList2("used_classfy_list", mList);
        // The filled list is stored in the session cache under "used_classfy_list", so the next
        // initAllViews can show it without asking the server.
        mList.addAll(response.data.list);
        UserInfoConstant.putList2("used_classfy_list", mList);
        mAdapter.notifyDataSetChanged();

    }

    @Override
    public void OnErrorData(String res, Integer method) {
        super.OnErrorData(res, method);
        mRecyclerView.setVisibility(View.GONE);
    }

    @Override
    public void onEmpty() {
        super.onEmpty();
        if (mList != null) {
            mList.clear();
        }
        // Clearing in place keeps the list the adapter was given, so the rows disappear on this
        // notify.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void loadFromServer() {
        super.loadFromServer();
        // A non-empty list skips the request, so cached categories are not refreshed by this call.
        if (mList != null && mList.size() == 0) {
            WebServiceAPI.getInstance().getAllType(this, mContext);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the search layout registers this fragment as a click listener, so any click opens
        // the search screen, for market goods (enter_type 0).
        mContext.startActivity(new Intent(mContext, UsedSearchActivity.class).putExtra("enter_type", 0));
    }

}
