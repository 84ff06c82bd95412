/*
 * Shows a detail screen for one LittleHeroBean passed through the launching Intent, in a
 * RecyclerView whose adapter gets that bean via setDataOfData plus a list filled from server
 * pages. Server replies for loading, voting and collecting all come back to OnSuccessData and are
 * told apart by tag. The adapter calls back vote and collect, and mEntity must be set by
 * getAttribute before loadFromServer reads its user_id.
 */
package com.bm.zlzq.newversion.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.widget.Toast

import com.bm.zlzq.Http.APIResponse
import com.bm.zlzq.Http.WebServiceAPI
import com.bm.zlzq.R
import com.bm.zlzq.newversion.adapter.LittleHeroDetailAdapter
import com.bm.zlzq.newversion.bean.LittleHeroBean
import com.bm.zlzq.newversion.widget.LittleHeroDetailsDivider
import com.bm.zlzq.used.used.base.BaseActivity2
import kotlinx.android.synthetic.main.zlzq_little_hero_details.*

class LittleHeroDetailsActivity : BaseActivity2(), LittleHeroDetailAdapter.OnCollectListener {

    private lateinit var mAdapter: LittleHeroDetailAdapter
    private lateinit var mEntity: LittleHeroBean

    override fun getAttribute(intent: Intent?) {
        // The cast throws if the intent is null or has no "bean" extra, since null cannot be cast
        // to the non-null LittleHeroBean.
        mEntity = intent?.getSerializableExtra("bean") as LittleHeroBean
        mAdapter = LittleHeroDetailAdapter(mList, this)
        mRecyclerView.addItemDecoration(LittleHeroDetailsDivider(this, 1))
        mRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        mRecyclerView.adapter = mAdapter
        mAdapter.setDataOfData(mEntity)
    }

    private val mList = ArrayList<LittleHeroBean>()

    override fun setContextS() {

    }

    override fun setLayoutResouceId(): Int = R.layout.zlzq_little_hero_details

    override fun setWithSavedInstanceState(savedInstanceState: Bundle?) {

    }

    override fun needLoadingView(): Boolean = true

    override fun beforeSetContentView() {

    }

    override fun initViewsListener() {

    }

    override fun initAllViews() {
        initTitle2("",2)
        setRefreshParamWithLoadMore(mRefreshLayout)

    }

    override fun loadFromServer() {
        super.loadFromServer()
        // Requests page mPageNum with type "2" for the shown bean's user_id; this activity is
        // passed as both context and listener.
        WebServiceAPI.getInstance().getLittleHeroPage(mPageNum, "2",mEntity.user_id, this, this)
    }

    override fun OnSuccessData(apiResponse: APIResponse<*>?, tag: Int?) {
        super.OnSuccessData(apiResponse, tag)
        // Tag 1 is the page load, tag 2 a vote and tag 4 a collect toggle.
        if (tag == 1) {
            // Clearing first means the list holds only the latest page rather than appending.
            mList.clear()
            // The cast throws if data or its list is null.
            mList.addAll(apiResponse?.data?.list as ArrayList<LittleHeroBean>)
            mAdapter.notifyDataSetChanged()
        } else if (tag == 2) {
            Toast.makeText(this, "投票成功", Toast.LENGTH_SHORT).show()
            loadFromServer()

        }else if (tag == 4) {
            // Any iscollect value other than 1 becomes 1, so the flag settles to 0 or 1.
            if(mEntity.iscollect == 1){
                mEntity.iscollect = 0
            }else{
                mEntity.iscollect = 1
            }
            mAdapter.notifyItemChanged(0)
        }
    }

    /**
     * 投票
     */
    override fun vote(targetId: String) {
        WebServiceAPI.getInstance().littleVote(targetId, this, this@LittleHeroDetailsActivity)
    }

    override fun collect(entity: LittleHeroBean) {
        // Sends iscollect before it changes; the tag 4 reply then flips it locally.
        WebServiceAPI.getInstance().collection(entity.user_id,"1",entity.iscollect.toString(),this, this@LittleHeroDetailsActivity)
    }


    companion object {
        fun launch(context: Context, entity: LittleHeroBean) {
            val intent = Intent(context, LittleHeroDetailsActivity::class.java)
            // Stored under "bean", the key getAttribute reads back.
            intent.putExtra("bean", entity)
            context.startActivity(intent)
        }
    }
}
