/*
 * Shows the locally stored goods browsing history as a list, where the user can open an item or
 * clear the whole history. getAttribute reads the stored list off the main thread. Back on the UI
 * thread it sets mList, chooses between the loading and empty states and attaches the inner
 * Adapter, whose rows read mList directly. Item taps and the clean button both index into that
 * same mList, so the list and the adapter must change together. Clearing removes rows one at a
 * time, saves the emptied list and shows the empty view.
 */
package com.bm.zlzq.newversion.ui.activity

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bm.zlzq.R
import com.bm.zlzq.commodity.QuPinDetailActivity
import com.bm.zlzq.constant.UserInfoConstant
import com.bm.zlzq.newversion.constant.SharedPreferenceKey
import com.bm.zlzq.newversion.bean.GoodsListBean
import com.bm.zlzq.newversion.util.StringUtils
import com.hyphenate.easeui.glideutil.GlideUtil
import com.bm.zlzq.used.used.base.BaseActivity2
import com.bm.zlzq.view.OnRecyclerItemClickListener
import com.bm.zlzq.newversion.widget.GridSpacingItemDecoration

import kotlinx.coroutines.experimental.CommonPool
import kotlinx.coroutines.experimental.async

class GoodsListFootPrintHistoryActivity : BaseActivity2() {
    private var mCleanTv: TextView? = null
    /**
     * Single source for the rows: Adapter, the item click listener and the clean handler all read
     * it by position, and it is replaced as a whole once loading finishes, before the adapter is
     * attached.
     */
    var mList: MutableList<GoodsListBean> = ArrayList()

    override fun beforeSetContentView() {

    }

    override fun setLayoutResouceId(): Int = R.layout.zlzq_activity_goods_list_foot_print_history

    override fun setWithSavedInstanceState(savedInstanceState: Bundle?) {

    }

    override fun setContextS() {

    }

    override fun needLoadingView(): Boolean = true

    override fun initAllViews() {
        initTitle2("浏览记录", 3)
        // The activity itself is the click listener, so taps on the clean view reach onClick
        // below.
        mCleanTv = findByID(R.id.clean) as TextView?
        mCleanTv?.setOnClickListener(this)
    }

    override fun initViewsListener() {
        if (findViewById<RecyclerView>(R.id.mRecyclerView) != null) {
            // The touch listener maps a tapped view holder back to its adapter position, which is
            // also the index into mList.
            findViewById<RecyclerView>(R.id.mRecyclerView)!!.addOnItemTouchListener(object : OnRecyclerItemClickListener(findViewById<RecyclerView>(R.id.mRecyclerView)) {
                override fun onItemLongClick(vh: RecyclerView.ViewHolder) {
                }

                override fun onItemClick(vh: RecyclerView.ViewHolder) {
                    var position: Int = vh.getAdapterPosition()
                    var bean = mList.get(position)
                    val intent = Intent(this@GoodsListFootPrintHistoryActivity, QuPinDetailActivity::class.java)
                    // type is parsed as an integer for the access extra, so a non-numeric type
                    // throws NumberFormatException at this point.
                    intent.putExtra("access", bean.type.toInt())
                    intent.putExtra("id", bean.id)
                    startActivity(intent)
                }

            })
        }
    }

    override fun getAttribute(intent: Intent?) {
        // The loading view stays up during the background read and is then either swapped for the
        // empty view or dismissed.
        mLoadHelpView.showLoading()
        // The stored history is read on the CommonPool background pool, and all view work is
        // posted back with runOnUiThread because views may only be touched on the main thread.
        async(CommonPool) {
            var footPrintHistory = UserInfoConstant.getFootPrintHistory()
            mList = footPrintHistory
            runOnUiThread {
                // An empty history shows the empty state, but the RecyclerView is still given its
                // layout manager, decoration and adapter either way.
                if (mList.size <= 0) {
                    mLoadHelpView.showEmpty({})
                } else {
                    mLoadHelpView.dismiss()
                }
                findViewById<RecyclerView>(R.id.mRecyclerView)!!.layoutManager = LinearLayoutManager(this@GoodsListFootPrintHistoryActivity)
                findViewById<RecyclerView>(R.id.mRecyclerView)!!.addItemDecoration(GridSpacingItemDecoration(1, 10, true))
                findViewById<RecyclerView>(R.id.mRecyclerView)!!.adapter = Adapter()
            }
        }
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.clean -> {
                // Keep removing the first item until the list is empty
                var i = 0
                // With 3 items: index 0 is removed and length drops to 2, then 1, then 0, which
                // ends the loop. i never changes, and each notifyItemRemoved(0) keeps the
                // adapter's count in step with mList row by row.
                var length = mList.size
                while (i < length) {
                    mList.removeAt(i)
                    findViewById<RecyclerView>(R.id.mRecyclerView)!!.adapter!!.notifyItemRemoved(i)
                    length--
                }
                // The emptied list is written under the footprint history key, so the next
                // getFootPrintHistory call returns it instead of the old entries.
                UserInfoConstant.putFootPrintList(SharedPreferenceKey.GOODS_FOOTPRINT_HISTORY_CONTENT, mList)
                mLoadHelpView.showEmpty({})
            }
        }
    }

    /**
     * Holds no copy of its own and reads mList at bind time, so every change to mList must be
     * reported through a notify call to keep positions valid.
     */
    inner class Adapter : RecyclerView.Adapter<Adapter.Holder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Adapter.Holder {
            val view = LayoutInflater.from(parent?.context).inflate(R.layout.item_goods_list_footprint_history, parent, false)
            return Holder(view)
        }

        override fun onBindViewHolder(holder: Holder, position: Int) {
            holder?.bind(mList.get(position))
        }

        override fun getItemCount(): Int = mList.size
        inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            private var pic = itemView.findViewById<View>(R.id.footprint_pic) as ImageView
            private var name = itemView.findViewById<View>(R.id.footprint_name) as TextView
            private var priceTv = itemView.findViewById<View>(R.id.footprint_price) as TextView
            fun bind(bean: GoodsListBean) {
                GlideUtil.displayNormalImage(itemView.context, bean.path, pic)
                name.text = (bean.name)
                var price: String
                // Type "1" shows oldPrice, converted by stringToInt, with a ¥ prefix and the ／月
                // suffix; every other type shows price with only the ¥ prefix.
                if (bean.type == "1") {
                    price = StringUtils.insertBack(StringUtils.insertFront(StringUtils.stringToInt(bean.oldPrice), "¥"), "／月")
                } else {
                    price = StringUtils.insertFront(StringUtils.stringToInt(bean.price), "¥")
                }
                priceTv.text = (price)

            }
        }

    }

}
