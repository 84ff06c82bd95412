/*
 * Shows a paged grid of goods that can be narrowed by three filter tabs: category, sort order, and
 * either age or country. getAttribute reads the launch extras, labels the tabs and requests the
 * category list. Checking a tab fills one filter panel, which is inflated on first use, either
 * from the option list cached on that tab's tag or from a new request. OnSuccessData routes
 * results by tag: 0 is a page of goods, and 1 to 3 are option lists. Picking an option updates the
 * filter fields, resets paging and calls loadFromServer, which sends every filter field together.
 */
package com.bm.zlzq.newversion.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.annotation.RequiresApi
import android.support.v4.view.animation.FastOutSlowInInterpolator
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.RadioGroup
import android.widget.RelativeLayout

import com.bm.zlzq.Http.APIResponse
import com.bm.zlzq.Http.WebServiceAPI
import com.bm.zlzq.R
import com.bm.zlzq.commodity.QuPinDetailActivity
import com.bm.zlzq.constant.UserInfoConstant
import com.bm.zlzq.newversion.adapter.GoodsAdapter
import com.bm.zlzq.newversion.adapter.GoodsListFilterAdapter
import com.bm.zlzq.newversion.constant.SharedPreferenceKey
import com.bm.zlzq.newversion.bean.GoodsListBean
import com.bm.zlzq.newversion.bean.GoodsListFilterBean
import com.bm.zlzq.newversion.callback.HidingScrollListener
import com.bm.zlzq.newversion.callback.RecyclerViewItemClickListener
import com.bm.zlzq.newversion.widget.GridSpacingItemDecoration
import com.bm.zlzq.used.used.base.BaseActivity2
import com.bm.zlzq.used.used.ui.activity.UsedSearchActivity
import com.bm.zlzq.utils.LogManager
import com.bm.zlzq.utils.ScreenUtil
import com.bm.zlzq.view.OnRecyclerItemClickListener
import com.bumptech.glide.Glide

import kotlinx.android.synthetic.main.zlzq_activity_goods_list.*

import java.util.Random

class GoodsListActivity : BaseActivity2(), RecyclerViewItemClickListener {

    override fun setLayoutResouceId(): Int {
        return R.layout.zlzq_activity_goods_list
    }

    override fun setWithSavedInstanceState(savedInstanceState: Bundle?) {}

    override fun setContextS() {}

    override fun needLoadingView(): Boolean = true

    /**
     * Read from the "access" extra and passed on both to the product list request and to the
     * detail screen.
     */
    private var mAccessType = 0
    /**
     * Only the country tab sets this; null means no country filter is sent.
     */
    private var mGoodsName: String? = null
    /**
     * The category id sent to the server; an empty string means all categories.
     */
    private var mFilterId = ""
    private var mMinPrice = ""
    private var mMaxPrice = ""
    private var mAgeRange = ""
    private var mRandomNum = 0
    /**
     * GoodsAdapter holds this same list, so it is changed in place and the adapter is notified
     * afterwards.
     */
    var mList: MutableList<GoodsListBean> = mutableListOf()
    /**
     * The one list behind the filter panel; its contents are swapped each time a different tab
     * opens.
     */
    private var mFilterList: MutableList<GoodsListFilterBean> = mutableListOf()
    private var mFilterRecyclerView: RecyclerView? = null
    /**
     * Built when the field is initialised, with this activity as the item-click listener, so a
     * chosen option lands in onItemClick.
     */
    private var mFilterAdapter: GoodsListFilterAdapter? = GoodsListFilterAdapter(mFilterList, this)
    private lateinit var mAdapter: GoodsAdapter
    /**
     * Also handed to GoodsAdapter, and changeUI switches its span count.
     */
    private lateinit var mLayoutManaager: GridLayoutManager
    private lateinit var mEnterType: String
    /**
     * 是否为两列的标签
     */
    private var mGridType = true
    /**
     * 大类的ID
     */
    private var mBigType: String = ""

    override fun initAllViews() {
        setRefreshParamWithLoadMore(mRefreshLayout)
        mLayoutManaager = GridLayoutManager(this, 2)
        mRecyclerView.layoutManager = mLayoutManaager
        mAdapter = GoodsAdapter(mList, mLayoutManaager)
        mRecyclerView.adapter = mAdapter
        mRecyclerView.addItemDecoration(GridSpacingItemDecoration(2, 10, true))
        // The open-tab marker starts as "left", so an option picked before any tab is checked is
        // handled as a category.
        mFilterGroup.tag = "left"
        // Gives the sort flag an empty default, because loadFromServer always sends this tag as a
        // string.
        mMiddleTag.tag = ""
        val random = Random()
        // The number is fixed for the life of this screen and is sent with every page request.
        mRandomNum = random.nextInt(1000)
    }

    @RequiresApi(Build.VERSION_CODES.M)
    override fun initViewsListener() {
        mSearchLayout.setOnClickListener(this)
        mGoodsDetailsBackIv.setOnClickListener(this)
        mListChangeTag.setOnClickListener(this)
        mFilterGroup.setOnCheckedChangeListener(MyOnCheckChangedListener())
        //返回顶部
        mBackToTheTop.setOnClickListener(this)
        //浏览记录
        mFootPrint.setOnClickListener(this)

        // Tapping a goods item moves it to the front of the saved browsing history, saves the
        // history, then opens the detail screen. For example, the history [A, B, C] becomes [B, A,
        // C] after B is tapped, because an entry equal to B is removed before B is inserted at
        // index 0.
        mRecyclerView?.addOnItemTouchListener(object : OnRecyclerItemClickListener(mRecyclerView) {
            override fun onItemLongClick(vh: RecyclerView.ViewHolder) {}
            override fun onItemClick(vh: RecyclerView.ViewHolder) {
                //将商品加入浏览记录历史中
                val position = vh.adapterPosition
                val bean = mList[position]
                val footPrintHistory: MutableList<GoodsListBean> = UserInfoConstant.getFootPrintHistory()
                if (!footPrintHistory.contains(bean)) {
                    footPrintHistory.add(0, bean)
                } else {
                    footPrintHistory.remove(bean)
                    footPrintHistory.add(0, bean)
                }
                UserInfoConstant.putFootPrintList(SharedPreferenceKey.GOODS_FOOTPRINT_HISTORY_CONTENT, footPrintHistory)

                val intent = Intent(this@GoodsListActivity, QuPinDetailActivity::class.java)
                intent.putExtra("access", mAccessType)
                intent.putExtra("id", bean.id)
                startActivity(intent)
            }
        })
        // When scrolling hides the chrome, the header and tabs slide up 200 px, the filter panel
        // jumps the same amount without animation, and the back-to-top button slides 500 px down.
        // show() puts everything back to 0.
        mRecyclerView.addOnScrollListener(object : HidingScrollListener() {
            override fun hide() {
                mHeadLayout.animate().translationY(-200f).interpolator = AccelerateDecelerateInterpolator()
                mFilterGroup.animate().translationY(-200f).interpolator = AccelerateDecelerateInterpolator()
                mFilterRecyclerView?.translationY = -200f
                mBackToTheTop.animate().translationY((500).toFloat()).interpolator = FastOutSlowInInterpolator()
            }

            override fun show() {
                LogManager.LogShow("GoodsListActivity", "show", 112)
                mHeadLayout.animate().translationY(0f).interpolator = AccelerateDecelerateInterpolator()
                mFilterGroup.animate().translationY(0f).interpolator = AccelerateDecelerateInterpolator()
                mBackToTheTop.animate().translationY(0f).interpolator = FastOutSlowInInterpolator()
                mFilterRecyclerView?.translationY = 0f
            }
        })
    }

    /**
     * Changes margins only when the view's layout params support them; otherwise it does nothing.
     */
    fun setMargin(v: View, l: Int, t: Int, r: Int, b: Int) {
        LogManager.LogShow("GoodsListActivity", "hide            top: ${mFilterRecyclerView?.x}     bottom: ${mFilterRecyclerView?.y}", 112)
        if (v.layoutParams is ViewGroup.MarginLayoutParams) {
            val p = v.layoutParams as ViewGroup.MarginLayoutParams
            p.setMargins(l, t, r, b)
            v.requestLayout()
        }
    }

    /**
     * Makes the filter panel as tall as the screen. The cast needs the panel to exist, so call
     * this only after the first tab check has inflated it.
     */
    fun setViewSize() {
        val params = mFilterRecyclerView?.layoutParams as RelativeLayout.LayoutParams
        params.height = ScreenUtil.getScreenHeight(this)
        mFilterRecyclerView?.layoutParams = params
    }

    /**
     * launch always supplies the three string extras, which is what the non-null assertions rely
     * on. The category request goes out here, before any tab is opened.
     */
    override fun getAttribute(intent: Intent?) {
        mAccessType = intent?.getIntExtra("access", 0) as Int
        mEnterType = intent?.getStringExtra("enter_type")!!
        mFilterId = intent?.getStringExtra("filter_id")!!
        mBigType = intent?.getStringExtra("big_type")!!
        getBigTypes()
        mMiddleTag.text = "条件筛选"
        // The entry name picks the right tab label, country for global direct purchase and age
        // otherwise. The two entries with fixed category ids replace whatever filter_id was passed
        // in.
        when (mEnterType) {
            "宝贝趣租" -> {
                mRightTag.text = "年龄"
            }
            "宝贝趣购" -> {
                mRightTag.text = "年龄"
            }
            "早教益智" -> {
                mLeftTag.text = mEnterType
                mRightTag.text = "年龄"
                //固定的分类id
                mFilterId = "566"
            }
            "便捷出行" -> {
                mLeftTag.text = mEnterType
                mRightTag.text = "年龄"
                //固定的分类id
                mFilterId = "565"
            }
            "全球直购" -> {
                mRightTag.text = "国家"
            }
            else -> {
                mLeftTag.text = mEnterType
                mRightTag.text = "年龄"
            }
        }
    }


    override fun beforeSetContentView() {}

    /**
     * Tag 0 is a page of goods: page 1 replaces the list and later pages append to it. Tags 1 to 3
     * are filter options: an "all" entry is put in front, and the whole list is shown and also
     * cached on the matching tab so reopening it needs no request.
     */
    override fun OnSuccessData(apiResponse: APIResponse<*>?, tag: Int?) {
        super.OnSuccessData(apiResponse, tag)
        //产品列表
        if (tag == 0) {
            if (mPageNum == 1) {
                mList.clear()
            }
            mList.addAll(apiResponse?.data?.list as MutableList<GoodsListBean>)
            mAdapter.notifyDataSetChanged()
        } else if (tag == 1 || tag == 2 || tag == 3) {
            //筛选标签的数据（1：左边的分类，2、3：右边的标签）
            mFilterList.clear()
            val list: MutableList<GoodsListFilterBean> = mutableListOf()
            // Each source puts its "all" text into a different constructor slot, matching the
            // field the panel and onItemClick read for that tab.
            if (tag == 1) {
                list.add(GoodsListFilterBean("", "", "全部产品", "", ""))
            } else if (tag == 2) {
                list.add(GoodsListFilterBean("全部", "", "", "", ""))
            } else {
                list.add(GoodsListFilterBean("", "", "", "", "全部"))
            }
            list.addAll(apiResponse?.data?.list as MutableList<GoodsListFilterBean>)
            mFilterList.addAll(list)
            mFilterAdapter?.notifyDataSetChanged()

            if (tag == 1) {
                mLeftTag.tag = list
            } else if (tag == 3 || tag == 2) {
                mRightTag.tag = list
            }

        }
    }

    /**
     * Clears the goods so a filter that matches nothing shows an empty grid instead of the
     * previous results.
     */
    override fun onEmpty() {
        super.onEmpty()
        mList.clear()
        mAdapter.notifyDataSetChanged()
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.mSearchLayout -> {
                val intent = Intent(this, UsedSearchActivity::class.java)
                intent.putExtra("enter_type", 2)
                startActivity(intent)
            }
            R.id.mGoodsDetailsBackIv -> finish()
            R.id.mListChangeTag -> {
                mGridType = !mGridType
                changeUI()
            }
            R.id.mBackToTheTop -> {
                mRecyclerView.smoothScrollToPosition(0)
            }
            R.id.mFootPrint -> {
                //跳转浏览记录页面
                startActivityWitoutParams(GoodsListFootPrintHistoryActivity::class.java)
            }
        }
    }

    /**
     * Switches between the adapter's one-column and two-column span counts and updates the toggle
     * icon. Every item is then rebound so existing cells take the new layout.
     */
    private fun changeUI() {
        if (mLayoutManaager.spanCount == GoodsAdapter.SPAN_COUNT_ONE) {
            mLayoutManaager.spanCount = GoodsAdapter.SPAN_COUNT_TWO
            mListChangeTag.setImageResource(R.drawable.member_all_type_click)
        } else {
            mLayoutManaager.spanCount = GoodsAdapter.SPAN_COUNT_ONE
            mListChangeTag.setImageResource(R.drawable.member_all_type)
        }
        mAdapter.notifyItemRangeChanged(0, mAdapter.itemCount)
    }

    /**
     * Runs when a filter option is picked. The open tab is read from the group tag before the tag
     * is cleared; clearCheck then fires the check listener with -1, which hides the panel. Paging
     * restarts at 1 before the new request.
     */
    override fun onItemClick(item: View, position: Int, t: Any) {
        super.onItemClick(item, position, t)
        mRefreshLayout.startRefresh()
        mFilterRecyclerView?.visibility = View.GONE
        //记下当前打开的是哪个筛选标签
        val filterTag = mFilterGroup.tag
        mFilterGroup.tag = ""
        mFilterGroup.clearCheck()
        mPageNum = 1
        val bean = t as GoodsListFilterBean
        if (filterTag == "left") {
            // Position 0 is the "all products" entry added in OnSuccessData, so picking it clears
            // the category filter.
            mFilterId = if (position == 0) {
                ""
            } else {
                mFilterList[position].typeid
            }
            mLeftTag.text = bean.typename
        } else if (filterTag == "middle") {
            mMiddleTag.text = bean.name
            // Positions follow the four fixed sort options built in the check listener. Position 3
            // only sets the sort flag "1" and keeps the current prices. For example, choosing 1
            // and then 3 sends min "0", an empty max and flag "1".
            when (position) {
                0 -> {
                    mMinPrice = ""
                    mMaxPrice = ""
                    mMiddleTag.tag = ""
                }
                1 -> {
                    mMinPrice = "0"
                    mMaxPrice = ""
                    mMiddleTag.tag = ""
                }
                2 -> {
                    mMinPrice = ""
                    mMaxPrice = "50000"
                    mMiddleTag.tag = ""
                }
                3 -> mMiddleTag.tag = "1"
            }
        } else if (filterTag == "right") {
            if (mEnterType == "全球直购") {
                // In the country list the "全部" entry sits at position 0, so choosing it
                // sends a null goods name, which drops the filter.
                mGoodsName = if (position == 0) null else mFilterList[position].typename
                mRightTag.text = if (position == 0) "全部" else bean.typename
            } else {
                // For age lists, the chosen option's typeid becomes the age filter, including the
                // "all" entry at position 0.
                mAgeRange = mFilterList[position].typeid
                mRightTag.text = bean.name
            }
        }
        loadFromServer()
    }

    /**
     * Every request sends all current filters, the page number and the random number fixed in
     * initAllViews. The sort flag is the middle tab's tag turned into a string.
     */
    override fun loadFromServer() {
        super.loadFromServer()
        WebServiceAPI.getInstance().productList2(mAccessType, mGoodsName, mFilterId, mMinPrice
                , mMaxPrice, mMiddleTag.tag.toString(), mAgeRange, mPageNum, mRandomNum, this, this, this)
    }

    private fun getBigTypes() {
        WebServiceAPI.getInstance().productTypeNew(mBigType, this, this)
    }

    /**
     * Back closes an open filter panel and unchecks the tabs first; only when no panel is showing
     * does it leave the screen.
     */
    override fun onBackPressed() {
        if (mFilterRecyclerView?.visibility == View.VISIBLE) {
            mFilterRecyclerView?.visibility = View.GONE
            mFilterGroup.tag = ""
            mFilterGroup.clearCheck()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Releases adapter resources, drops the goods list and clears Glide's memory cache when the
     * screen is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        mAdapter.clearResource()
        mList.clear()
        Glide.get(this).clearMemory()
    }

    /**
     * A checkedId of -1 means the group was cleared, so the panel hides. Any other id opens the
     * panel for that tab and records which tab is open in the group tag, which onItemClick reads
     * later.
     */
    inner class MyOnCheckChangedListener : RadioGroup.OnCheckedChangeListener {
        override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
            if (checkedId == -1) {
                mFilterRecyclerView?.visibility = View.GONE
            } else {
                mFilterRecyclerView?.visibility = View.VISIBLE
                // mFilterView is inflated only on the first check, and the result is kept so later
                // checks reuse the same panel and adapter.
                if (mFilterRecyclerView == null) {
                    mFilterRecyclerView = mFilterView?.inflate() as RecyclerView
                    mFilterRecyclerView?.layoutManager = GridLayoutManager(this@GoodsListActivity, 3)
                    mFilterRecyclerView?.adapter = mFilterAdapter
                    mMiddleTag.tag = ""
                }
                when (checkedId) {
                    R.id.mLeftTag -> {
                        mFilterGroup.tag = "left"
                        // With no cached list yet, the left tab asks for categories again;
                        // otherwise it shows the cached list at once.
                        if (mLeftTag.tag == null) {
                            getBigTypes()
                        } else {
                            mFilterList.clear()
                            mFilterList.addAll(mLeftTag.tag as MutableList<GoodsListFilterBean>)
                            mFilterAdapter?.notifyDataSetChanged()
                        }
                    }
                    R.id.mMiddleTag -> {
                        mFilterGroup.tag = "middle"
                        mFilterList.clear()
                        // The four sort options are rebuilt on every open, and their order must
                        // match the position cases in onItemClick.
                        mFilterList.addAll(mutableListOf(GoodsListFilterBean("默认条件筛选", "", "", "", "")
                                , GoodsListFilterBean("价格从低到高", "", "", "", "")
                                , GoodsListFilterBean("价格从高到低", "", "", "", "")
                                , GoodsListFilterBean("按热度排序", "", "", "", "")))
                        mFilterAdapter?.notifyDataSetChanged()
                    }
                    R.id.mRightTag -> {
                        mFilterGroup.tag = "right"
                        // The first open of the right tab requests countries for global direct
                        // purchase or age ranges otherwise. The result comes back through
                        // OnSuccessData, which caches it on this tab.
                        if (mRightTag.tag == null) {
                            if (mEnterType == "全球直购") {
                                WebServiceAPI.getInstance().countrylist(this@GoodsListActivity, this@GoodsListActivity)
                            } else {
                                WebServiceAPI.getInstance().productRangeList(this@GoodsListActivity, this@GoodsListActivity)
                            }
                        } else {
                            mFilterList.clear()
                            mFilterList.addAll(mRightTag.tag as MutableList<GoodsListFilterBean>)
                            mFilterAdapter?.notifyDataSetChanged()
                        }
                    }
                }

                // On the first open the earlier visibility call ran on a null panel, so visibility
                // is set again here once the panel exists.
                if (checkedId == -1) {
                    mFilterRecyclerView?.visibility = View.GONE
                } else {
                    mFilterRecyclerView?.visibility = View.VISIBLE
                }
            }
        }

    }

    companion object {
        @JvmStatic
        fun launch(context: Context, type: Int, enterName: String, filterId: String, bigType: String, outActivity: Boolean = false) {
            val intent = Intent(context, GoodsListActivity::class.java)
            intent.putExtra("access", type)
            intent.putExtra("enter_type", enterName)
            intent.putExtra("filter_id", filterId)
            intent.putExtra("big_type", bigType)
            if (outActivity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
