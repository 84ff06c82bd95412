/*
 * Lists ChoiceProductBean entries fetched from the server in a vertical RecyclerView, and opens
 * PublishLittleHeroActivity for the entry the user taps. initAllViews builds the adapter over
 * mList itself, so the adapter and this activity share one list. loadFromServer requests a page
 * using mPageNum. OnSuccessData refills mList in place and notifies the adapter. The touch
 * listener turns a tap on a Holder3 row into a reload, and a tap on any later row into opening the
 * publish screen.
 */
package com.bm.zlzq.newversion.ui.activity

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView

import com.bm.zlzq.Http.APIResponse
import com.bm.zlzq.Http.WebServiceAPI
import com.bm.zlzq.R
import com.bm.zlzq.newversion.adapter.ChoiceProductsForHeroAdapter
import com.bm.zlzq.newversion.bean.ChoiceProductBean
import com.bm.zlzq.newversion.widget.ChoiceProductsDivider
import com.bm.zlzq.newversion.widget.refreshlayout.TwinklingRefreshLayout
import com.bm.zlzq.used.used.base.BaseActivity2
import com.bm.zlzq.view.OnRecyclerItemClickListener
import kotlinx.android.synthetic.main.zlzq_choice_products_for_hero_activity.*

class ChoiceProductsForHeroActivity : BaseActivity2() {
    private lateinit var mAdapter : ChoiceProductsForHeroAdapter
    // The adapter holds this same instance, so it has to be changed in place rather than
    // reassigned, or the adapter would keep showing the old contents.
    private var mList = ArrayList<ChoiceProductBean>()

    override fun beforeSetContentView() {

    }

    override fun setLayoutResouceId(): Int {
        return R.layout.zlzq_choice_products_for_hero_activity
    }

    override fun setWithSavedInstanceState(savedInstanceState: Bundle?) {

    }

    override fun setContextS() {

    }

    override fun needLoadingView(): Boolean {
        return true
    }

    override fun initAllViews() {
        initTitle2("发布晒单",2)
        setRefreshParamsWithoutTopAndBottom(findByID(R.id.mTwinklingRefreshLayout) as TwinklingRefreshLayout)
        mAdapter = ChoiceProductsForHeroAdapter(mList)
        mRecyclerView.layoutManager = LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false)
        mRecyclerView.addItemDecoration(ChoiceProductsDivider(this,1))
        mRecyclerView.adapter = mAdapter
    }

    override fun initViewsListener() {
        mRecyclerView.addOnItemTouchListener(object : OnRecyclerItemClickListener(mRecyclerView){
            override fun onItemClick(vh: RecyclerView.ViewHolder) {
                // A Holder3 row starts the request again instead of opening a product.
                if (vh is ChoiceProductsForHeroAdapter.Holder3){
                    loadFromServer()
                }else{
                    val position = vh.adapterPosition
                    // Adapter position 0 has no entry in mList, so each row maps one lower:
                    // position 3 opens mList[2].
                    if (position != 0){
                        PublishLittleHeroActivity.launch(this@ChoiceProductsForHeroActivity,null,mList[position -1])
                    }
                }
            }

            override fun onItemLongClick(vh: RecyclerView.ViewHolder) {

            }
        })
    }

    override fun getAttribute(intent: Intent?) {

    }

    override fun loadFromServer() {
        super.loadFromServer()
        WebServiceAPI.getInstance().getPageOrder(mPageNum, this, this, this)
    }

    override fun OnSuccessData(apiResponse: APIResponse<*>?, tag: Int?) {
        super.OnSuccessData(apiResponse, tag)
        if (tag == 0){
            // A tag-0 response replaces the whole list rather than appending a page to it.
            if (mList.size != 0) mList.clear()
            // The cast is unchecked; a null data or list makes the cast throw instead of leaving
            // the list empty.
            mList.addAll(apiResponse?.data?.list as ArrayList<ChoiceProductBean>)
            mAdapter.notifyDataSetChanged()
        }
    }

}
