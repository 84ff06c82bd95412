/*
 * Shows toy reviews in a paged two-column grid, optionally filtered by a keyword. loadFromServer
 * asks for page mPageNum with mKeyWord. OnSuccessData fills mList, which the adapter shares, and
 * onEmpty empties it. Tapping a row opens ToyReviewDetailsActivity with that bean. The search box
 * opens UsedSearchActivity, and the term it returns resets paging to the first page and becomes
 * the new keyword.
 */
package com.bm.zlzq.newversion.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import com.bm.zlzq.Http.APICallback
import com.bm.zlzq.Http.APIResponse
import com.bm.zlzq.Http.WebServiceAPI
import com.bm.zlzq.R
import com.bm.zlzq.newversion.adapter.ToyReviewAdapter
import com.bm.zlzq.newversion.bean.ToyReviewBean
import com.bm.zlzq.newversion.constant.RequestCode
import com.bm.zlzq.newversion.widget.refreshlayout.TwinklingRefreshLayout
import com.bm.zlzq.used.used.base.BaseActivity2
import com.bm.zlzq.used.used.ui.activity.UsedSearchActivity
import com.bm.zlzq.view.OnRecyclerItemClickListener
import kotlinx.android.synthetic.main.zlzq_activity_toy_review.*

import java.io.Serializable

/**
 * @Description: 玩具测评
 */
class ToyReviewActivity : BaseActivity2() {

    /**
     * The adapter holds this same list object, so it must be changed in place and then notified.
     * Assigning a new list would leave the adapter showing the old one.
     */
    private lateinit var mList: MutableList<ToyReviewBean>

    private lateinit var mAdapter: ToyReviewAdapter

    //搜索条件
    private var mKeyWord: String = ""

    override fun beforeSetContentView() {
    }

    override fun setLayoutResouceId(): Int {
        return R.layout.zlzq_activity_toy_review
    }

    override fun setWithSavedInstanceState(savedInstanceState: Bundle?) {
    }

    override fun setContextS() {
    }

    override fun needLoadingView(): Boolean {
        return true
    }

    override fun initAllViews() {
        //刷新
        setRefreshParamWithLoadMore(findByID(R.id.toy_test_refreshlayout) as TwinklingRefreshLayout)
        //列表
        mRecyclerView.layoutManager = GridLayoutManager(this, 2)
        // Created before the adapter because the adapter is built around this exact instance.
        mList = arrayListOf()
        mAdapter = ToyReviewAdapter(mList)
        mRecyclerView.adapter = mAdapter
    }

    override fun initViewsListener() {
        //搜索
        mSearchView.setOnClickListener(this)
        //返回
        findByID<View>(R.id.back_iv).setOnClickListener(this)
        //点击
        mRecyclerView.addOnItemTouchListener(object : OnRecyclerItemClickListener(mRecyclerView) {
            override fun onItemClick(vh: RecyclerView.ViewHolder) {
                val position = vh.adapterPosition
                val entity = mList[position]
                val intent = Intent(this@ToyReviewActivity, ToyReviewDetailsActivity::class.java)
                // The whole bean is sent as a Serializable extra under the key "video".
                intent.putExtra("video", entity as Serializable)
                startActivity(intent)
            }

            override fun onItemLongClick(vh: RecyclerView.ViewHolder) {
            }

        })
    }

    override fun getAttribute(intent: Intent) {
    }

    override fun loadFromServer() {
        super.loadFromServer()
        // The activity serves as both response listeners and as the context, so results come back
        // through OnSuccessData on this same object.
        WebServiceAPI.getInstance().toyReview(mPageNum, mKeyWord, this as APICallback.OnResposeListener, this@ToyReviewActivity, this as APICallback.OnResposeListener2)
    }

    @Suppress("UNCHECKED_CAST")
    override fun OnSuccessData(apiResponse: APIResponse<*>, tag: Int?) {
        super.OnSuccessData(apiResponse, tag)
        //如果刷新UI则清空列表
        if (mList.size != 0 && mPageNum == 1) {
            mList.clear()
        }
        // The cast is unchecked, so the element type is only checked when a row is read as
        // ToyReviewBean.
        mList.addAll(apiResponse.data?.list as MutableList<ToyReviewBean>)
        // The current keyword is passed again on every load, so rows just added are highlighted
        // too.
        mAdapter.setSeachHighLight(mKeyWord)
        mAdapter.notifyDataSetChanged()
    }

    /**
     * Clears every row, not just the current page, and redraws the grid.
     */
    override fun onEmpty() {
        super.onEmpty()
        mList.clear()
        mAdapter.notifyDataSetChanged()
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
        //返回
            R.id.back_iv -> finish()
        //搜索
            R.id.mSearchView -> {
                val intent = Intent(this@ToyReviewActivity, UsedSearchActivity::class.java)
                intent.putExtra("enter_type", 1)
                // Request code RESULT_TOY_REVIEW_CODE is matched in onActivityResult to pick up the search term.
                startActivityForResult(intent, RequestCode.RESULT_TOY_REVIEW_CODE)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
            //联动搜索
                RequestCode.RESULT_TOY_REVIEW_CODE -> {
                    // Back to the first page, so the next OnSuccessData replaces the list instead
                    // of appending. No request is made here; only the paging and keyword state
                    // change.
                    mPageNum = 1
                    mKeyWord = data?.getStringExtra("search").toString()
                    mSearchView.text = mKeyWord
                }
            }
        }
    }
}
