/*
 * Shows the user's own second-hand goods in a paged list with two tabs: one queries goods on sale
 * and the other queries goods under review. Each row can also be taken off sale or deleted. A tab
 * click resets paging, restyles both tab labels, sets the adapter's mode and the mGoodsType flag,
 * then calls loadFromServer. The list reply arrives in OnSuccessData with tag 0. soldOut and
 * deleteGoods store the row index in mPosition and open a confirm dialog whose confirm button
 * sends the request, and the tag 1 reply removes that row.
 */
package com.bm.zlzq.used.used.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.zlzq.Http.APIResponse;
import com.bm.zlzq.Http.WebServiceAPI;
import com.bm.zlzq.R;
import com.bm.zlzq.newversion.widget.refreshlayout.TwinklingRefreshLayout;
import com.bm.zlzq.used.used.adapter.UsedMyIssueAdapter;
import com.bm.zlzq.used.used.base.BaseActivity2;
import com.bm.zlzq.used.used.bean.GoodsEntity;
import com.bm.zlzq.used.used.widget.WithDrawalDivider;
import com.hyphenate.easeui.widget.sweetalert.SweetAlertDialog;

import java.util.ArrayList;

public class UsedMyIssueActivity extends BaseActivity2 {
    private TextView mSellingTv, mCheckingTv;
    private TwinklingRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private Drawable mCheckDrawable; //审核选中图标
    private Drawable mUnCheckDrawable;  //审核未选中图标
    private Drawable mSellDrawable;  //出售状态
    private Drawable mUnSellDrawable;  //未出售状态
    private UsedMyIssueAdapter mAdapter;
    /**
     * Id of the tab last clicked. It starts at 0, which matches no resource id, so the first click
     * on either tab always loads, while a repeat click on the same tab is ignored.
     */
    private int mCheckBtn; //标记选了哪个
    private LinearLayoutManager mLayoutManager;
    private ArrayList<GoodsEntity> mList;
    private Context mContext;
    /**
     * Set from each tag 0 reply and reset to 0 on a tab switch.
     */
    private int mTotalPageSize = 0;  //总页数
    /**
     * Passed to usedMyProduct: true asks for the on-sale list, false for the under-review list,
     * and it is kept in step with the adapter's setType.
     */
    private boolean mGoodsType = true; //默认查询出售中
    /**
     * Row index of the latest sold-out or delete action; the tag 1 reply removes this index, so it
     * must be set before the dialog sends the request.
     */
    private int mPosition;

    @Override
    protected void beforeSetContentView() {

    }

    @Override
    protected int setLayoutResouceId() {
        return R.layout.activity_used_my_issue;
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
        initTitle2("我发布的", 2);

        mRefreshLayout = (TwinklingRefreshLayout) findByID(R.id.rfl_lv);
        mCheckingTv = (TextView) findByID(R.id.tv_check);
        mSellingTv = (TextView) findByID(R.id.tv_sell);
        mRecyclerView = (RecyclerView) findByID(R.id.recyclerView);

        setRefreshParamWithLoadMore(mRefreshLayout);
        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.addItemDecoration(new WithDrawalDivider(mContext, 1));

        // initData must run after mRecyclerView is found above, since it attaches the adapter to
        // it.
        initDrawable();
        initData();
    }

    /**
     * 配置一些图标
     */
    private void initDrawable() {
        Resources res = getResources();
        mCheckDrawable = res.getDrawable(R.mipmap.check_pending);
        mUnCheckDrawable = res.getDrawable(R.mipmap.check_pending2);
        // setCompoundDrawables draws a drawable only within bounds already set, so each icon gets
        // bounds of its own minimum size here; without them the tab icons would not appear.
        mCheckDrawable.setBounds(0, 0, mCheckDrawable.getMinimumWidth(), mCheckDrawable.getMinimumHeight());
        mUnCheckDrawable.setBounds(0, 0, mUnCheckDrawable.getMinimumWidth(), mUnCheckDrawable.getMinimumHeight());

        mSellDrawable = res.getDrawable(R.mipmap.selling);
        mUnSellDrawable = res.getDrawable(R.mipmap.selling2);
        mSellDrawable.setBounds(0, 0, mSellDrawable.getMinimumWidth(), mSellDrawable.getMinimumHeight());
        mUnSellDrawable.setBounds(0, 0, mUnSellDrawable.getMinimumWidth(), mUnSellDrawable.getMinimumHeight());
    }

    /**
     * Builds the adapter around mList once; later replies change mList in place and notify the
     * adapter, so the list object must not be replaced.
     */
    private void initData() {
        if (mList == null) {
            mList = new ArrayList<>();
        }
        mAdapter = new UsedMyIssueAdapter(mContext, mList);
        // Starts in the on-sale mode to match the default mGoodsType of true.
        mAdapter.setType(true);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initViewsListener() {
        mCheckingTv.setOnClickListener(this);
        mSellingTv.setOnClickListener(this);
    }

    @Override
    protected void getAttribute(Intent intent) {

    }

    @Override
    public void loadFromServer() {
        super.loadFromServer();
        // Requests page mPageNum of either the on-sale goods (mGoodsType true) or the under-review
        // goods (false).
        WebServiceAPI.getInstance().usedMyProduct(this, this, this, mPageNum, mGoodsType);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Example: a click on tv_check changes mCheckBtn, sets mPageNum to 1 and mGoodsType to
        // false, so the next tag 0 reply clears the on-sale rows and shows under-review rows; a
        // second tv_check click is skipped.
        if (v.getId() != mCheckBtn) {
            mCheckBtn = v.getId();
            mTotalPageSize = 0;
            mPageNum = 1;
            switch (v.getId()) {
                case R.id.tv_check:
                    // The chosen tab gets the theme color and its selected icon, the other tab the
                    // normal color and its unselected icon.
                    mCheckingTv.setTextColor(getResources().getColor(R.color.app_theme));
                    mSellingTv.setTextColor(getResources().getColor(R.color.text_color));
                    mCheckingTv.setCompoundDrawables(null, mCheckDrawable, null, null);
                    mSellingTv.setCompoundDrawables(null, mUnSellDrawable, null, null);
                    mGoodsType = false;
                    mAdapter.setType(false);
                    loadFromServer();
                    break;
                case R.id.tv_sell:
                    mCheckingTv.setTextColor(getResources().getColor(R.color.text_color));
                    mSellingTv.setTextColor(getResources().getColor(R.color.app_theme));
                    mCheckingTv.setCompoundDrawables(null, mUnCheckDrawable, null, null);
                    mSellingTv.setCompoundDrawables(null, mSellDrawable, null, null);
                    mGoodsType = true;
                    mAdapter.setType(true);
                    loadFromServer();
                    break;
            }
        }
    }

    @Override
    public void OnSuccessData(APIResponse apiResponse, Integer tag) {
        super.OnSuccessData(apiResponse, tag);
        switch (tag) {
            // Tag 0 is the list reply: a page-1 reply first drops the old rows so a tab switch
            // does not mix the two lists, and later pages append.
            case 0:
                mInternetIsOver = true;
                mTotalPageSize = apiResponse.data.page.totalPage;
                if (mPageNum == 1 && mList.size() != 0)
                    mList.clear();
                // Example: with totalPage 3, pages 1 to 3 append their rows and a reply for page 4
                // only shows the no-more-data toast; with totalPage 0 even page 1 adds nothing.
                if (mPageNum <= mTotalPageSize) {
                    mRecyclerView.setVisibility(View.VISIBLE);
                    mList.addAll(apiResponse.data.list);
                    mAdapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(mContext, "没有数据了", Toast.LENGTH_SHORT).show();
                }
                break;
            // Sold-out and delete replies both come here and remove the row saved in mPosition;
            // when that was the last row, the base loading view shows its empty state.
            case 1:
                mList.remove(mPosition);
                mAdapter.notifyItemRemoved(mPosition);
                if (mList.size() == 0)
                    mLoadHelpView.showEmpty(this);
                break;
        }
    }

    @Override
    public void OnErrorData(String code, Integer tag) {
        super.OnErrorData(code, tag);
        // Error and failure replies set this flag too, as the tag 0 success does.
        mInternetIsOver = true;
    }

    @Override
    public void OnFailureData(String error, Integer tag) {
        super.OnFailureData(error, tag);
        mInternetIsOver = true;
    }

    /**
     * 去编辑
     *
     * @param goods
     */
    public void toEdit(GoodsEntity goods) {
        // Passes the chosen goods to UsedPublishActivity.launch, with this activity as the
        // context.
        UsedPublishActivity.launch(this, goods, 1);
    }

    /**
     * 下架
     *
     * @param position
     */
    public void soldOut(int position, String id) {
        // The row stays in the list until the server answers; it is removed in OnSuccessData under
        // tag 1.
        mPosition = position;
        showTypeDialog(true, id);
    }


    /**
     * 删除商品
     *
     * @param position
     */
    public void deleteGoods(int position, String id) {
        mPosition = position;
        showTypeDialog(false, id);
    }

    /**
     * soldOut picks both the word shown in the prompt and which request the confirm button sends;
     * id is sent to the server and is not the list index.
     */
    public void showTypeDialog(final boolean soldOut, final String id) {
        String title;
        if (soldOut)
            title = "下架";
        else
            title = "删除";
        new SweetAlertDialog(mContext, SweetAlertDialog.WARNING_TYPE)
                .setTitleText("提示")
                .setContentText("确定要" + title + "该商品吗")
                .setCancelText("取消")
                .setConfirmText("确定").showCancelButton(true)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        // Cancel only closes the dialog and sends nothing, although mPosition
                        // keeps the value just stored.
                        sDialog.cancel();
                    }
                }).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                sDialog.dismissWithAnimation();
                // The activity is passed to the request as in loadFromServer, and the reply
                // handled under tag 1 then removes the row.
                if (soldOut)
                    WebServiceAPI.getInstance().usedSoldOut(UsedMyIssueActivity.this, mContext, id);
                else
                    WebServiceAPI.getInstance().usedDelete(UsedMyIssueActivity.this, mContext, id);
            }
        }).show();
    }
}
