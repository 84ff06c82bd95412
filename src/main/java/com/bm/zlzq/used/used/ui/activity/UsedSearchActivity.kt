/*
 * Shows saved search keywords as tappable chips in a flow layout and starts a search from either
 * the typed text or a chip. The "enter_type" extra decides which stored history list is loaded and
 * saved, and where a search goes: types 0 and 2 open another activity with a "search" extra, while
 * type 1 returns the keyword to the caller as a result. loadFromServer rebuilds the chips from
 * storage, setSearchHistory appends a new keyword before searchGo runs, and cleanHistory empties
 * both the store and the chips. Every search path ends by finishing this activity.
 */
package com.bm.zlzq.used.used.ui.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.bm.zlzq.R
import com.bm.zlzq.constant.UserInfoConstant
import com.bm.zlzq.home.search.QuPinSearchActivity
import com.bm.zlzq.used.used.base.BaseActivity2
import com.bm.zlzq.used.used.widget.FlowLayout

class UsedSearchActivity : BaseActivity2() {
    /**
     * Read in getAttribute and set to -1 when the extra is absent; values other than 0, 1 and 2
     * match no branch in the history load, save or clear code.
     */
    private var ENTER_TYPE = 0
    private var mFlowLayout: FlowLayout? = null
    private var mBackLayout: LinearLayout? = null
    private var mSearchEt: EditText? = null
    private var mSearcgTv: TextView? = null
    private var mDeleteHistoryTv: TextView? = null
    /**
     * The keywords currently shown; each load replaces it with the list read from
     * UserInfoConstant, and saves write the whole list back.
     */
    private var mList: ArrayList<String>? = ArrayList()


    override fun beforeSetContentView() {

    }

    override fun setLayoutResouceId(): Int {
        return R.layout.used_flow_layout
    }

    override fun setWithSavedInstanceState(savedInstanceState: Bundle?) {

    }

    override fun setContextS() {

    }

    override fun needLoadingView(): Boolean {
        return true
    }

    override fun initAllViews() {
        mFlowLayout = findByID(R.id.flow_layout) as FlowLayout
        mDeleteHistoryTv = findByID(R.id.used_delete_search) as TextView
        mBackLayout = findByID(R.id.ll_back) as LinearLayout
        mSearchEt = findByID(R.id.search_bar_view) as EditText
        mSearcgTv = findByID(R.id.tv_sousuo) as TextView
    }

    /**
     * Removing the old chips first keeps a retry from the empty view from adding a second copy of
     * every keyword.
     */
    override fun loadFromServer() {
        super.loadFromServer()
        if (mList != null) {
            if (mList!!.size != 0) {
                mFlowLayout!!.removeAllViews()
                mList?.clear()
            }
        }
        when (ENTER_TYPE) {
            0 -> mList = UserInfoConstant.getUserHomeSearchHistory()
            1 -> mList = UserInfoConstant.getToyReviewSearchHistory()
            2 -> mList = UserInfoConstant.getGoodsListSearchHistory()
        }
        addChildTo()
        // addChildTo turns a null history into an empty list, so missing history counts as size 0
        // and shows the empty view.
        if (mList!!.size <= 0) {
            emptyData()
        } else {
            mLoadHelpView.dismiss()
        }

    }

    private fun emptyData() {
        // Tapping the empty view reruns loadFromServer to reload history.
        mLoadHelpView.showEmpty(View.OnClickListener {
            loadFromServer()
        })
    }

    override fun initViewsListener() {
        if (mBackLayout != null) {
            mBackLayout!!.setOnClickListener(this)
        }
        if (mSearcgTv != null) {
            mSearcgTv!!.setOnClickListener(this)
        }
        if (mDeleteHistoryTv != null) {
            mDeleteHistoryTv!!.setOnClickListener(this)
        }
    }

    override fun getAttribute(intent: Intent) {
        ENTER_TYPE = intent.getIntExtra("enter_type", -1)
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.ll_back -> finish()
            R.id.tv_sousuo -> {
                // The trim predicate strips every character up to and including the space, so
                // control characters at either end are removed too.
                val s = mSearchEt?.text.toString().trim { it <= ' ' }
                if (!TextUtils.isEmpty(s)) {
                    // History is saved before searchGo because searchGo finishes the activity.
                    setSearchHistory()
                    searchGo()
                } else {
                    Toast.makeText(this@UsedSearchActivity, "请输入关键字", Toast.LENGTH_SHORT).show()
                }
            }
            R.id.used_delete_search -> {
                // The stored and shown history are cleared first, and then the empty view is
                // shown.
                cleanHistory()
                emptyData()
            }
        }
    }

    @SuppressLint("NewApi")
    private fun addChildTo() {
        if (mList == null) {
            mList = ArrayList()
        }
        for (i in mList!!.indices) {
            val params = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            params.setMargins(dip2px(this, 5f), 0, dip2px(this, 5f), 0)
            val tv = TextView(this)
            tv.setTextColor(Color.parseColor("#6e6e6e"))
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            tv.text = mList!![i]
            tv.ellipsize = TextUtils.TruncateAt.MIDDLE
            tv.isSingleLine = true
            tv.isSelected = true
            tv.isFocusable = true
            tv.isFocusableInTouchMode = true

            tv.background = ContextCompat.getDrawable(this, R.drawable.shape_cir_black)
            mFlowLayout!!.addView(tv, params)
            tv.setOnClickListener {
                searchGo(tv.text.toString())
            }
        }
    }

    /**
     * The default keyword is read from the edit text when the call is made, so the button path
     * searches the text just checked in onClick.
     */
    private fun searchGo(keyWord: String = mSearchEt?.text.toString().trim()) {
        if (ENTER_TYPE != 1) {
            val intent = Intent()
            if (ENTER_TYPE == 0) {
                intent.setClass(this@UsedSearchActivity, UsedClassfyDetailsActivity::class.java)
            }else if (ENTER_TYPE == 2){
                intent.setClass(this@UsedSearchActivity, QuPinSearchActivity::class.java)
            }
            intent.putExtra("search", keyWord)
            startActivity(intent)
        } else {
            //把关键字返回给调用页面
            val resultIntent = intent
            resultIntent.putExtra("search", keyWord)
            setResult(Activity.RESULT_OK, resultIntent)
        }
        finish()
    }


    /**
     * A keyword is appended only when it is not already in mList, so repeats keep their first
     * position and new ones go last; the storage key for each type matches the one used in
     * cleanHistory.
     */
    private fun setSearchHistory() {
        if (!TextUtils.isEmpty(mSearchEt?.text.toString().trim { it <= ' ' })) {
            val history = mSearchEt?.text.toString().trim { it <= ' ' }
            val isExist = mList!!.contains(history)
            if (!isExist) {
                mList?.add(history)
                when (ENTER_TYPE) {
                    0 -> UserInfoConstant.putList("used_home_search_history", mList)
                    1 -> UserInfoConstant.putList("zlzq_toyreview_search_history", mList)
                    2 -> UserInfoConstant.putList("zlzq_goods_list_search_history", mList)

                }
            }
        }
    }

    private fun cleanHistory() {
        mList!!.clear()
        when (ENTER_TYPE) {
            0 -> UserInfoConstant.putList("used_home_search_history", mList)
            1 -> UserInfoConstant.putList("zlzq_toyreview_search_history", mList)
            2 -> UserInfoConstant.putList("zlzq_goods_list_search_history", mList)
        }
        mFlowLayout?.removeAllViews()

    }

    /**
     * Converts dp to pixels and rounds to the nearest pixel; for example, 5dp at density 1.5 gives
     * 5 * 1.5 + 0.5 = 8.0, which is 8 pixels.
     */
    private fun dip2px(context: Context, dpValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        return (dpValue * scale + 0.5f).toInt()
    }


}
