/*
 * Lists the shops followed by the signed-in user, or by another user when the "isMyShop" extra is
 * false, and lets each row be followed or unfollowed. loadFromServer fetches a page and
 * OnSuccessData tag 0 puts it into mList. A follow tap sends a collect or un-collect request, and
 * the handlers treat tags 4 and 5 as the outcome of those requests. Every row's clickAble flag is
 * cleared while such a request is pending and set again on any tag 4 or 5 outcome; a success also
 * reloads the list.
 */
package com.bm.zlzq.used.used.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.zlzq.Http.APIResponse;
import com.bm.zlzq.Http.WebServiceAPI;
import com.bm.zlzq.R;
import com.bm.zlzq.bean.UsersBean;
import com.bm.zlzq.constant.UserInfoConstant;
import com.bm.zlzq.newversion.widget.refreshlayout.TwinklingRefreshLayout;
import com.bm.zlzq.used.used.adapter.UsedMyFansAdapter;
import com.bm.zlzq.used.used.base.BaseActivity2;
import com.bm.zlzq.used.used.bean.FansBean;
import com.bm.zlzq.used.used.widget.XRecyclerView;

import java.util.ArrayList;

public class MyConcernActivity extends BaseActivity2 {
    private Context mContext;
    private UsedMyFansAdapter mMyConcernAdapter;
    private int pageNum = 1;
    private int pageSize = 10;
    private XRecyclerView mRecyclerview;
    private ArrayList<FansBean> mList = new ArrayList<>();
    /**
     * Row whose follow button was last tapped, redrawn with notifyItemChanged when that request
     * fails.
     */
    private int mPosition = 0;

    private TwinklingRefreshLayout mRefreshLayout;
    /**
     * Signed-in user's id, set on every load; before the first load it is null, so the shop-click
     * comparison finds no match.
     */
    private String mMyId;
    private TextView mTextview;
    boolean isMyShop;
    String mOthersId;
    String userName;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void beforeSetContentView() {

    }

    @Override
    protected int setLayoutResouceId() {
        return R.layout.activity_fans;
    }

    @Override
    protected void setWithSavedInstanceState(Bundle savedInstanceState) {

    }

    @Override
    protected void setContextS() {
        mContext = this;
    }

    @Override
    protected boolean needLoadingView() {
        return true;
    }

    @Override
    protected void initAllViews() {
        // Defaults to true, so without the extra the signed-in user's own follows are listed; when
        // false and "userName" is missing, the title begins with the text null.
        isMyShop=getIntent().getBooleanExtra("isMyShop",true);
         mOthersId=getIntent().getStringExtra("userId");
        userName= getIntent().getStringExtra("userName");
        if (isMyShop)
        {
            initTitle("我收藏的店铺");
        }else
        {
            initTitle(userName+"收藏的店铺");
        }

        mRefreshLayout = (TwinklingRefreshLayout) findViewById(R.id.myConcernActivity_mySwipeRefreshLayout);
        setRefreshParamWithLoadMore(mRefreshLayout);
        mRecyclerview = (XRecyclerView) findViewById(R.id.recyclerview);
        mRecyclerview.setLayoutManager(new LinearLayoutManager(MyConcernActivity.this, LinearLayoutManager.VERTICAL, false));
        mMyConcernAdapter = new UsedMyFansAdapter(mList);

        mRecyclerview.setAdapter(mMyConcernAdapter);

    }

    @Override
    protected void initViewsListener() {
        mMyConcernAdapter.setOnItemClickListener(new UsedMyFansAdapter.OnRecycleViewItemClickListener() {
            @Override
            public void onItemClick(View view, FansBean followShopsBean, int positon) {
                switch (view.getId()){
                    case R.id.usedMyFan_tv_concern:
                        // The clickAble check blocks a second tap anywhere in the list while a
                        // request is out, since every row is disabled before sending.
                        if (UserInfoConstant.isCurrentLogin(MyConcernActivity.this) && followShopsBean.clickAble) {
                            mPosition = positon;
                            for (int i=0;i<mList.size();i++){
                                mList.get(i).clickAble=false;
                            }

                            // follow "0" sends the collect request and "1" the un-collect one; the
                            // row's id goes to either request.
                            if ("0".equals(followShopsBean.follow)) {
                                WebServiceAPI.getInstance().used_person_collection(MyConcernActivity.this, MyConcernActivity.this, followShopsBean.id);
                            } else if ("1".equals(followShopsBean.follow)) {
                                WebServiceAPI.getInstance().used_person_un_collection(MyConcernActivity.this, MyConcernActivity.this, followShopsBean.id);
                            }
                        }
                        break;
                    default:
                        // Any other view in the row opens the shop. "my" is true only when the
                        // row's id equals the signed-in id; otherwise the row's id, nickname and
                        // head travel as the "other" UsersBean.
                        Intent intent = new Intent(MyConcernActivity.this, UsedShopActivity.class);
                        UsersBean usersBean=new UsersBean();
                        usersBean.id=followShopsBean.id;
                        usersBean.nickname=followShopsBean.nickname;
                        usersBean.head=followShopsBean.head;
                        if (followShopsBean.id.equals(mMyId)) {
                            intent.putExtra("my", true);
                        } else {
                            intent.putExtra("my", false);
                            intent.putExtra("other", usersBean);
                        }
                        startActivity(intent);
                        break;
                }
              }
        });
    }

    @Override
    protected void getAttribute(Intent intent) {

    }

    @Override
    public void loadFromServer() {
        // Loads the page given by mPageNum from the base class; the pageNum field is not used
        // for paging.
        super.loadFromServer();
         // Refreshed here even when viewing another user's follows, because the item click
         // compares against it.
         mMyId = UserInfoConstant.getUserId();
        if (isMyShop){
            WebServiceAPI.getInstance().selectConcern(mPageNum, pageSize, mMyId, this, this, this);
        }else
        {
            WebServiceAPI.getInstance().selectConcern(mPageNum, pageSize, mOthersId, this, this, this);
        }

    }

    @Override
    public void OnFailureData(String error, Integer tag) {
        super.OnFailureData(error,tag);
        switch (tag) {
            case 4:
            case 5:
                // Redraws the tapped row from its unchanged bean, then re-enables every row;
                // OnErrorData does the same.
                mMyConcernAdapter.notifyItemChanged(mPosition);
                for (int i=0;i<mList.size();i++){
                    mList.get(i).clickAble=true;
                }
                break;
        }
    }

    @Override
    public void OnSuccessData(APIResponse apiResponse, Integer tag) {
        super.OnSuccessData(apiResponse, tag);
        switch (tag) {
            case 0:
                // Both base-class fields are set from each page response.
                mInternetIsOver=true;
                mTotalPageSize=apiResponse.data.page.totalPage;
                // Page 1 means a refresh, so old rows are dropped before the new ones are added;
                // later pages append.
                if(mPageNum==1&&mList.size()!=0){
                    mList.clear();
                }
                // With totalPage 3, pages 1 to 3 append their rows, while a request for page 4
                // adds nothing and shows the no-more-data toast.
                if (mPageNum<=mTotalPageSize) {
                    mRecyclerview.setVisibility(View.VISIBLE);
                    mList.addAll(apiResponse.data.list);
                    // The notify is posted with runOnUiThread so the adapter is touched on the
                    // main thread, whichever thread delivered the callback.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mMyConcernAdapter.notifyDataSetChanged();
                        }
                    });
                } else {
                    Toast.makeText(mContext, "没有数据了", Toast.LENGTH_SHORT).show();
                }
                break;
            // After a follow or unfollow succeeds, rows are re-enabled and the current page is
            // fetched again, so the follow state shown comes from the server.
            case 4:
                for (int i=0;i<mList.size();i++){
                    mList.get(i).clickAble=true;
                }
                loadFromServer();
                break;
            case 5:
                for (int i=0;i<mList.size();i++){
                    mList.get(i).clickAble=true;
                }
                loadFromServer();
                break;
        }
    }

    @Override
    public void OnErrorData(String code, Integer tag) {
        // Same recovery as OnFailureData for tags 4 and 5, but without calling the base handler
        // first.
        switch (tag) {
            case 4:
            case 5:
                mMyConcernAdapter.notifyItemChanged(mPosition);
                for (int i=0;i<mList.size();i++){
                    mList.get(i).clickAble=true;
                }
                break;
        }
    }

    @Override
    public void onEmpty() {
        super.onEmpty();
    }
}
