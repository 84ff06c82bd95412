/*
 * Shows a goods list whose row layout follows the shared GridLayoutManager. At one span, each item
 * uses the wide list layout; at any other span count, it uses the grid cell layout. Both layouts
 * are bound by the same Holder, so they must share the view ids it looks up. Binding loads the
 * picture through GlideUtil. When a row is recycled, onViewRecycled clears that image request so
 * the reused row does not keep loading the old picture.
 */
package com.bm.zlzq.newversion.adapter

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bm.zlzq.R
import com.bm.zlzq.newversion.bean.GoodsListBean
import com.bm.zlzq.newversion.util.StringUtils
import com.bm.zlzq.newversion.util.TextViewUtil
import com.hyphenate.easeui.glideutil.GlideUtil
import com.bm.zlzq.utils.LogManager

class GoodsAdapter(
        list: MutableList<GoodsListBean>,
        layoutManager: GridLayoutManager
) : RecyclerView.Adapter<GoodsAdapter.Holder>() {

    private var mList: MutableList<GoodsListBean> = list
    /**
     * Read on every getItemViewType call, so a span change takes effect for rows created after it.
     */
    private val mLayoutManager = layoutManager

    companion object {
        val SPAN_COUNT_ONE = 1
        val SPAN_COUNT_TWO = 2
        private val VIEW_TYPE_BIG = 2
        private val VIEW_TYPE_SMALL = 1
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    /**
     * Position plays no part here: for a given span count, every item gets the same type.
     */
    override fun getItemViewType(position: Int): Int {
        val spanCount = mLayoutManager.spanCount
        return if (spanCount == SPAN_COUNT_ONE) {
            VIEW_TYPE_BIG
        } else {
            VIEW_TYPE_SMALL
        }
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder?.bind(mList[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val holder: Holder
        if (viewType == VIEW_TYPE_BIG) {
            val view = LayoutInflater.from(parent?.context).inflate(R.layout.item_zlzq_goods_list, parent, false)
            holder = Holder(view)
        } else {
            val view = LayoutInflater.from(parent?.context).inflate(R.layout.item_zlzq_goods_grid, parent, false)
            holder = Holder(view)
        }
        return holder
    }

    /**
     * Without a context, nothing is cleared and only a log line is written.
     */
    override fun onViewRecycled(holder: Holder) {
        val context = holder?.picture?.context
        if (context != null) {
            GlideUtil.clearViews(context, holder?.picture)
        } else {
            LogManager.LogShow("GlideDestory", "图片的context为空，异常出现 -- GoodsAdapter", 112)
        }
        super.onViewRecycled(holder)
    }


    /**
     * The view lookups run once per inflated row. picture is public so that onViewRecycled can
     * reach it.
     */
    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private var australianIv = itemView.findViewById<View>(R.id.goods_list_australian_direct_mail) as ImageView
        var picture = itemView.findViewById<View>(R.id.goods_list_goods_picture) as ImageView
        private var name = itemView.findViewById<View>(R.id.goods_list_goods_name) as TextView
        private var newPrice = itemView.findViewById<View>(R.id.goods_list_goods_new_price) as TextView
        private var oldPrice = itemView.findViewById<View>(R.id.goods_list_goods_old_price) as TextView
        private var collectNum = itemView.findViewById<View>(R.id.goods_list_collect_num) as TextView

        fun bind(bean: GoodsListBean) {
            GlideUtil.displayGoodsImage(picture.context, bean.path, picture)
            // Items whose name contains this marker text show the badge icon. The else branch
            // hides the badge again on recycled rows.
            if (bean.name.contains("澳洲直邮")) {
                australianIv.visibility = View.VISIBLE
            } else {
                australianIv.visibility = View.GONE
            }
            name.text = bean.name
            // Type "1" shows a single price, built from oldPrice with a ¥ prefix and the ／月
            // suffix, and hides the second price view. Any other type shows price, plus oldPrice
            // styled through TextViewUtil.setUnderLineText.
            if (bean.type == "1") {
                oldPrice.visibility = View.GONE
                newPrice.text = StringUtils.insertBack(StringUtils.insertFront(StringUtils.stringToInt(bean.oldPrice), "¥"), "／月")
            } else {
                newPrice.text = StringUtils.insertFront(StringUtils.stringToInt(bean.price), "¥")
                TextViewUtil.setUnderLineText(oldPrice)
                oldPrice.text = StringUtils.insertFront(StringUtils.stringToInt(bean.oldPrice), "¥")
            }
            collectNum.text = bean.collect
        }
    }

    /**
     * Empties the list object shared with the caller; no change notification is sent here.
     */
    fun clearResource() {
        mList.clear()
    }
}
