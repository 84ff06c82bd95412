/*
 * Shows a paged list of articles of one type in a RecyclerView, with a list of article types fed
 * to the same adapter as a menu. loadFromServer asks for page mPageNum of articles of type
 * mTypeId, and asks for the types too while none are loaded yet. Results come back to
 * OnSuccessData: tag 0 is handled as an article page and tag 2 as the type list. Picking a type
 * through onTypeChange or click stores its id and reloads. The two lists are changed in place and
 * the adapter is then notified.
 */
package com.bm.zlzq.newversion.ui.fragment

import android.app.Activity
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.bm.zlzq.Http.APIResponse
import com.bm.zlzq.Http.WebServiceAPI
import com.bm.zlzq.R
import com.bm.zlzq.bean.ImageBean
import com.bm.zlzq.newversion.adapter.SubjectFragmentAdapter
import com.bm.zlzq.newversion.bean.ArticleTypeBean
import com.bm.zlzq.newversion.callback.IArticleChangeListener
import com.bm.zlzq.newversion.ui.activity.HomeActivity
import com.bm.zlzq.newversion.widget.SubjectItemDecoration
import com.bm.zlzq.newversion.widget.refreshlayout.TwinklingRefreshLayout
import com.bm.zlzq.used.used.base.BaseFragment2

class SubjectFragment : BaseFragment2(),IArticleChangeListener,SubjectFragmentAdapter.OnTypeClickListener{


    private lateinit var mRefreshLayout: TwinklingRefreshLayout
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mAdapter: SubjectFragmentAdapter
    /**
     * The adapter is built over this list and mMenuList, so they are cleared and refilled rather
     * than replaced.
     */
    private val mList: MutableList<ImageBean> = ArrayList()
    private val mMenuList: MutableList<ArticleTypeBean> = ArrayList()
    /**
     * Empty until a type is picked; loadFromServer sends it as the type id.
     */
    private var mTypeId:String = ""
    private lateinit var mSubjectTypeTv: TextView

    override fun setLayoutResouceId(): Int =R.layout.zlzq_subject_fragment

    override fun setContextS() {
    }

    override fun initAllViews() {
        mRefreshLayout = findViewById(R.id.subject_fragment_refreshlayout) as TwinklingRefreshLayout
        mSubjectTypeTv = findViewById(R.id.subject_fragment_subject_type) as TextView

        setRefreshParamsWithLoadMore(mRefreshLayout)

        mRecyclerView = findViewById(R.id.subject_fragment_recyclerview) as RecyclerView
        mRecyclerView.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL,false)
        mRecyclerView.addItemDecoration(SubjectItemDecoration(mContext, 1))
        mAdapter = SubjectFragmentAdapter(mList, mMenuList)
        // Taps on a type in the adapter come back through click().
        mAdapter.setTypeClick(this)
        mRecyclerView.adapter = mAdapter

        (activity as HomeActivity).setDrawerLayoutSlide()

    }

    override fun initViewsListener() {
        mSubjectTypeTv.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        super.onClick(v)

        // Tapping the type title scrolls the list back to the top.
        if (v?.id == R.id.subject_fragment_subject_type) {
            mRecyclerView.smoothScrollToPosition(0)
        }

    }

    override fun getArguments(arguments: Bundle?) {
    }

    override fun needLoadingView(): Boolean = true


    override fun OnSuccessData(apiResponse: APIResponse<*>?, tag: Int?) {
        super.OnSuccessData(apiResponse, tag)
        if (tag == 0) {
            // Only page 1 replaces what is shown; a later page, e.g. page 2, is added after the
            // items already in the list.
            if (mList.size != 0 && mPageNum == 1) {
                mList.clear()
            }
            mList.addAll(apiResponse?.data?.list as MutableList<ImageBean>)
            mAdapter.notifyDataSetChanged()
        } else if (tag == 2) {
            if (mMenuList.size > 0) {
                mMenuList.clear()
            }
            mMenuList.addAll(apiResponse?.data?.list as MutableList<ArticleTypeBean>)
            // The first type starts out checked, and only adapter position 0 is redrawn.
            mMenuList[0].checked = true
            mAdapter.notifyItemChanged(0)
        }

    }

    override fun onEmpty() {
        super.onEmpty()
        // An empty response clears the articles already shown, so an old type's items do not stay
        // visible.
        mList.clear()
        mAdapter.notifyDataSetChanged()
    }

    override fun loadFromServer() {
        super.loadFromServer()
        // The results arrive later in OnSuccessData through the callback passed here.
        WebServiceAPI.getInstance().getArticlePage(mTypeId,mPageNum,this,activity,this)

        //只在第一次去获取类型加载到目录列表，解决空集合，避免重复加载的情况
        if (mMenuList.size <=0) {
            loadTypeData()
        }
    }

    private fun loadTypeData() {
        WebServiceAPI.getInstance().getArticleType(this,activity)
    }

    //更换文章类型的回调
    override fun onTypeChange(id: String?, typeName: String?) {

//        mTypeId 更换tid
        if (id != null) {
            // A null id keeps the previous type, but the reload and the title change still happen.
            mTypeId = id
        }

        loadFromServer()
        mRefreshLayout.startRefresh()

        //        更换标题名
        mSubjectTypeTv.text = typeName
    }

    override fun onMenuClose() {
        mIsOpen = false
    }

    private var mIsOpen =false

    private var mListener: DrawerOpenListener? = null


    interface DrawerOpenListener {
        fun open()
        fun close()
    }

    override fun onAttach(activity: Activity?) {
        super.onAttach(activity)
        try {
            // If the hosting activity does not implement DrawerOpenListener, the cast fails and
            // mListener stays null.
            mListener = activity as DrawerOpenListener
        } catch (ignored: ClassCastException) {
        }
    }

    override fun click(typeId: String) {
        // Unlike onTypeChange, this does not change the title text.
        mTypeId = typeId
        mRefreshLayout.startRefresh()
        loadFromServer()
    }

    override fun onDestroyView() {
        // Adapter resources are released before the base class tears down the view.
        mAdapter.clearResource()

        super.onDestroyView()
    }

}
