/*
 * Shows a paged list of collected goods: the signed-in user's own, or, when the isMyShop extra is
 * false, those of the user named by the userId and userName extras. loadFromServer asks for page
 * mPageNum with pageSize rows, and tag 0 replies fill mList, which the adapter shares. The item
 * click listener routes by the clicked view's id. The collection area drops the goods from the
 * list at once and sends an un-collection request, whose tag 3 reply shows a toast. The head image
 * opens the owner's shop, and any other view opens the goods details.
 */
package com.bm.zlzq.used.used.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Toast;

import com.bm.zlzq.Http.APIResponse;
import com.bm.zlzq.Http.WebServiceAPI;
import com.bm.zlzq.R;
import com.bm.zlzq.bean.UsersBean;
import com.bm.zlzq.constant.UserInfoConstant;
import com.bm.zlzq.newversion.widget.refreshlayout.TwinklingRefreshLayout;
import com.bm.zlzq.used.used.adapter.UsedMyLoveAdapter;
import com.bm.zlzq.used.used.base.BaseActivity2;
import com.bm.zlzq.used.used.bean.GoodsEntity;
import com.bm.zlzq.used.used.widget.XRecyclerView;
import com.bm.zlzq.utils.LogManager;
import com.bm.zlzq.view.DividerItemDecoration;

import java.util.ArrayList;

public class UsedMyLoveActivity extends BaseActivity2 {
    private UsedMyLoveAdapter mMyLoveAdapter;

    private XRecyclerView mRecyclerview;
    private TwinklingRefreshLayout mRefreshLayout;
    private Context mContext;
    /**
     * Here the request is built from mPageNum from the base class and pageSize, and the response
     * is judged by the same mPageNum.
     */
    private int pageNum = 1;
    /**
     * Each request asks for this many rows per page.
     */
    private int pageSize = 10;
    /**
     * Shared with the adapter; rows are added and removed in place and the adapter is then
     * notified.
     */
    private ArrayList<GoodsEntity> mList = new ArrayList<>();
    private long mPosition;
    /**
     * Signed-in user's id, read on every load; it is compared with a goods owner id to decide
     * whether the shop screen opens as the user's own.
     */
    private String user_id;
    private static final String TAG = "UsedMyLoveActivity";

    /**
     * From the isMyShop extra, default true; it picks both the title and whose collection is
     * loaded.
     */
    boolean isMyShop;
    String userId;
    String userName;

    /**
     * Starts the screen without extras, so isMyShop is true and the signed-in user's collection is
     * shown.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, UsedMyLoveActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void beforeSetContentView() {

    }

    @Override
    protected int setLayoutResouceId() {
        return R.layout.activity_used_my_love;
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
        isMyShop = getIntent().getBooleanExtra("isMyShop", true);
        userId = getIntent().getStringExtra("userId");
        userName = getIntent().getStringExtra("userName");

        if (isMyShop){
            initTitle("我收藏的商品");
        }else {
            initTitle(userName+"收藏的商品");
        }
        mRefreshLayout = (TwinklingRefreshLayout) findViewById(R.id.usedMyLoveActivity_mySwipeRefreshLayout);
        setRefreshParamWithLoadMore(mRefreshLayout);
        mRecyclerview = (XRecyclerView) findViewById(R.id.recyclerview);
        mRecyclerview.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL_LIST));
        mRecyclerview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        // The adapter is created here because initViewsListener sets its click listener and needs
        // it to exist.
        mMyLoveAdapter = new UsedMyLoveAdapter(mList);
        mRecyclerview.setAdapter(mMyLoveAdapter);
    }

    @Override
    protected void initViewsListener() {
        mMyLoveAdapter.setOnItemClickListener(new UsedMyLoveAdapter.OnRecycleViewItemClickListener() {
            @Override
            public void onItemClick(View view,final GoodsEntity goodsEntity, int position) {
                switch (view.getId()) {
                    case R.id.usedMyLove_ll_collection:
                        //取消收藏
                        if (UserInfoConstant.isCurrentLogin(mContext)) {
                            mList.remove(position);
                            mMyLoveAdapter.notifyDataSetChanged();
                            WebServiceAPI.getInstance().used_goods_un_collection(UsedMyLoveActivity.this, UsedMyLoveActivity.this, goodsEntity.id, "0");
                        }
                        break;
                    case R.id.usedMyLove_iv_userHead:
                        //跳转到店铺界面
                        Intent intent=new Intent(UsedMyLoveActivity.this, UsedShopActivity.class);

                        UsersBean user=new UsersBean();
                        user.id=goodsEntity.user_id;
                        user.nickname=goodsEntity.nickname;
                        user.head=goodsEntity.head;
                        // Example: before any load user_id is null, so this check fails and the
                        // shop opens with my false and the owner passed as other; after a load,
                        // goods the user owns open with my true and no other extra.
                        if (goodsEntity.user_id != null && goodsEntity.user_id.equals(user_id)){
                            intent.putExtra("my",true);
                        }else {
                            intent.putExtra("my",false);
                            intent.putExtra("other",user);
                        }
                        UsedMyLoveActivity.this.startActivity(intent);
                        break;
                    default:
                        //跳转到商品详情
                        UsedDetailsActivity2.launch(mContext,goodsEntity.id,goodsEntity.user_id);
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
        super.loadFromServer();
        // Refreshed on every load, so the owner comparison in the click listener uses the current
        // sign-in.
        user_id = UserInfoConstant.getUserId();
        // isMyShop chooses whose collection is requested: the signed-in user's id or the userId
        // extra.
        if (isMyShop){
            WebServiceAPI.getInstance().usedMyLove(mPageNum, pageSize, user_id, this, this, this);
        }else {
            WebServiceAPI.getInstance().usedMyLove(mPageNum, pageSize, userId, this, this, this);
        }

    }

    @Override
    public void OnFailureData(String error, Integer tag) {
        super.OnFailureData(error, tag);
    }

    @Override
    public void onEmpty() {
        super.onEmpty();
    }

    @Override
    public void OnSuccessData(APIResponse apiResponse, Integer tag) {
        super.OnSuccessData(apiResponse, tag);
        switch (tag) {
            case 0:
                mInternetIsOver = true;
                mTotalPageSize = apiResponse.data.page.totalPage;
                // Page 1 replaces the rows and later pages append, while a page past totalPage
                // only shows the toast; for example, totalPage 2 with mPageNum 3 leaves the list
                // as it is.
                if (mPageNum == 1 && mList.size() != 0)
                    mList.clear();
                if (mPageNum <= mTotalPageSize) {
                    mRecyclerview.setVisibility(View.VISIBLE);
                    mList.addAll(apiResponse.data.list);
                    // The adapter is notified on the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mMyLoveAdapter.notifyDataSetChanged();
                        }
                    });
                } else {
                    Toast.makeText(mContext, "没有数据了", Toast.LENGTH_SHORT).show();
                }
                break;
            // Tag 3 is the un-collection reply. The row was already removed on click, so this case
            // only reports success and shows the empty state once the last row is gone.
            case 3:
                Toast.makeText(mContext, "操作成功", Toast.LENGTH_SHORT).show();
                LogManager.LogShow(TAG, "操作成功： " + mPosition, 112);
                if (mList.size() == 0)
                    onEmpty();
                break;
            default:
                break;
        }
    }

    /**
     * Does nothing and does not call super.
     */
    @Override
    public void OnErrorData(String code, Integer tag) {
    }
}
