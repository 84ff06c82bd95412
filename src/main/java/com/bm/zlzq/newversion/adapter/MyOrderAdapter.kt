/*
 * Shows a flat list of order rows in a RecyclerView, where each order appears as a head row, then
 * its product rows, then a footer row, all carrying the same group value. Each row's itemType
 * picks which holder inflates and binds it, and bigStatus drives the status text and which footer
 * buttons appear. Each button's tag is set to the same text as its label in bind, and onClick
 * switches on that tag. Clicks go to the single listener with the clicked row and, for footer
 * action buttons, every row of that row's group. The other methods reach the list through !!, so
 * they need it to be non-null, which clearResouce ends.
 */
package com.bm.zlzq.newversion.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.bm.zlzq.R
import com.bm.zlzq.newversion.bean.myorder.MyOrderNewBean
import com.bm.zlzq.newversion.util.StringUtils
import com.hyphenate.easeui.glideutil.GlideUtil
import com.bm.zlzq.used.used.utils.NumberFormatUtil

/**
 * The list reference is stored as given, so clearing it in clearResouce also empties the caller's
 * list object.
 */
class MyOrderAdapter(private var mOnButtonClickListener: OnButtonClickListener?,
                     private var mList: ArrayList<MyOrderNewBean>?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Empties the shared list, then drops both the list and the listener references.
     */
    fun clearResouce() {
        if (mList != null) {
            mList?.clear()
            mList = null
        }
        if (mOnButtonClickListener != null) {
            mOnButtonClickListener = null
        }
    }

    /**
     * itemType 1, 2 and 3 equal the holder constants; any other value maps to 0.
     */
    override fun getItemViewType(position: Int): Int {
        return when (mList!![position].itemType) {
            1 -> HEAD_TYPE
            2 -> CONTENT_TYPE
            3 -> FOOTER_TYPE
            else -> 0
        }
    }

    /**
     * Inflates one of three row layouts chosen by the value returned from getItemViewType.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var holder: RecyclerView.ViewHolder? = null
        when (viewType) {
            HEAD_TYPE -> {
                val v = LayoutInflater.from(parent.context).inflate(R.layout.item_my_order1, parent, false)
                holder = HeadHolder(v)
            }
            CONTENT_TYPE -> {
                val v1 = LayoutInflater.from(parent.context).inflate(R.layout.item_my_order2, parent, false)
                holder = ContentHolder(v1)
            }
            FOOTER_TYPE -> {
                val v2 = LayoutInflater.from(parent.context).inflate(R.layout.item_my_order3, parent, false)
                holder = FooterHolder(v2)
            }
        }
        return holder!!
    }

    /**
     * Picks the bind call by the holder's runtime class rather than by view type, so each holder
     * binds the same bean type.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val bean = mList!![position]
        val headHolder = holder as? HeadHolder
        if (headHolder != null) {
            headHolder.bind(bean)
        } else {
            val contentHolder = holder as? ContentHolder
            if (contentHolder != null) {
                contentHolder.bind(bean)
            } else {
                val footerHolder = holder as? FooterHolder
                footerHolder?.bind(bean)
            }
        }
    }

    override fun getItemCount(): Int {
        return mList!!.size
    }

    /**
     * A click anywhere on the head row reports the row with an empty list.
     */
    inner class HeadHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        internal var orderNum: TextView = itemView.findViewById<View>(R.id.my_order_order_num) as TextView
        internal var dealStatus: TextView = itemView.findViewById<View>(R.id.my_order_order_status) as TextView
        override fun onClick(v: View) {
            if (mOnButtonClickListener != null) {
                val data = mList!![adapterPosition]
                mOnButtonClickListener!!.whitParams(v, data, ArrayList())
            }
        }

        init {
            itemView.setOnClickListener(this)
            // The "itemView" tag lets the listener tell a whole-row click from a button click,
            // since buttons carry their label as the tag.
            itemView.tag = "itemView"
        }

        fun bind(entity: MyOrderNewBean) {

            orderNum.text = entity.ordernum
            // Statuses 3 and 4 share one label; values without a branch, such as "7", leave the
            // text unchanged, so a recycled view keeps its previous row's status.
            when (entity.bigStatus) {
                "0" -> dealStatus.text = "等待买家付款"
                "1" -> dealStatus.text = "等待卖家发货"
                "2" -> {
                    dealStatus.text = "等待买家确认收货"
                }
                "3" -> dealStatus.text = "交易结束"
                "4" -> dealStatus.text = "交易结束"
                "5" -> dealStatus.text = "已取消"
                "6" -> dealStatus.text = "已续租"
                "8" -> dealStatus.text = "正在退款中"
                "9" -> dealStatus.text = "退款成功"
                else -> {
                }

            }
        }
    }

    /**
     * Binds one product row of an order; it covers both sale items (type "0") and rentals.
     */
    inner class ContentHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        internal var productIv: ImageView = itemView.findViewById<View>(R.id.my_order_goods_pic) as ImageView
        internal var productName: TextView = itemView.findViewById<View>(R.id.my_order_goods_name) as TextView
        internal var productSpec: TextView = itemView.findViewById<View>(R.id.my_order_goods_specifications) as TextView
        internal var productLease: TextView = itemView.findViewById<View>(R.id.my_order_goods_lease) as TextView
        internal var productPrice: TextView = itemView.findViewById<View>(R.id.my_order_goods_price) as TextView
        internal var productNum: TextView = itemView.findViewById<View>(R.id.my_order_goods_num) as TextView
        internal var productType: TextView = itemView.findViewById<View>(R.id.my_order_goods_type) as TextView
        internal var productEvaluation: TextView = itemView.findViewById<View>(R.id.my_order_goods_evaluation) as TextView
        /**
         * The evaluation label and the whole row share this handler; the listener tells them apart
         * by view or tag.
         */
        override fun onClick(v: View) {
            if (mOnButtonClickListener != null) {
                if (mOnButtonClickListener != null) {
                    val data = mList!![adapterPosition]
                    mOnButtonClickListener!!.whitParams(v, data, ArrayList())
                }
            }
        }

        init {
            productEvaluation.setOnClickListener(this)
            itemView.setOnClickListener(this)
            itemView.tag = "itemView"
        }

        fun bind(entity: MyOrderNewBean) {
            GlideUtil.displayNormalImage(itemView.context, entity.productPath, productIv)
            productName.text = entity.productName
            productSpec.text = StringUtils.insertFront(entity.specs, "规格：")
            productNum.text = StringUtils.insertFront(entity.count, "X ")
            // A sale item shows a plain price, hides the lease line and makes the type label
            // INVISIBLE, so it still takes up its layout space.
            if ("0" == entity.type) {
                productPrice.text = StringUtils.insertFront(entity.price, "¥")
                productLease.visibility = View.GONE
                productType.visibility = View.INVISIBLE
            } else {
                productType.visibility = View.VISIBLE
                // Cleared first so a recycled holder does not show the label of an earlier row.
                productType.text = ""
                // Later assignments override earlier ones: status "2" always ends with the
                // returned label, and price 0 gives the member label. For example, bigStatus "3",
                // price "10", days "-2" gives the overdue-days text. Days "5" gives the
                // remaining-days text.
                if ("3" == entity.bigStatus || "4" == entity.bigStatus) {
                    if (NumberFormatUtil.string2folat2int(entity.price) > 0) {
                        if (entity.days.toInt() >= 0) {
                            productType.text = StringUtils.insertFrontAndBack(entity.days, "剩余天数：", "天")
                        } else {
                            productType.text = StringUtils.insertFrontAndBack(entity.days, "超期天数：", "天")
                        }
                    }
                }
                if ("2" == entity.status)
                    productType.text = "已退租"
                if (NumberFormatUtil.string2folat2int(entity.price) == 0) {
                    productType.text = "会员商品"
                    if ("2" == entity.status)
                        productType.text = "已退租"
                }
                productPrice.text = StringUtils.insertFront(entity.price, "租金：¥")
                productLease.text = StringUtils.insertFrontAndBack(entity.lease, "租期：", "个月")
                productLease.visibility = View.VISIBLE
            }
            // The review label appears only for finished orders (3 or 4); iscomment 0 selects the
            // not-yet-reviewed text. Its tag mirrors the text so the listener can read which
            // action applies.
            if (entity.bigStatus == "3" || entity.bigStatus == "4") {
                productEvaluation.visibility = View.VISIBLE
                if (entity.iscomment == 0) {
                    productEvaluation.text = "晒单评价"
                    productEvaluation.tag = "晒单评价"
                } else {
                    productEvaluation.text = "已晒单"
                    productEvaluation.tag = "已晒单"
                }
            } else {
                productEvaluation.visibility = View.GONE
            }
        }
    }

    /**
     * Binds the footer row holding the delivery mode, the total and up to two action buttons.
     */
    inner class FooterHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        var deliver: TextView = itemView.findViewById<View>(R.id.my_order_deliver_type) as TextView
        var aggregate: TextView = itemView.findViewById<View>(R.id.my_order_total_price) as TextView
        var rightBtn: Button = itemView.findViewById<View>(R.id.my_order_right_btn) as Button
        var leftBtn: Button = itemView.findViewById<View>(R.id.my_order_left_btn) as Button
        override fun onClick(v: View) {
            // Button tags are the labels set in bind. The row's own "itemView" tag, and any tag
            // outside this set, falls through to the plain forward below.
            when (v.tag.toString()) {
                "付款", "退款", "续租", "删除订单", "取消订单", "查看物流", "确认收货", "退款中" -> {
                    // The refund-in-progress button only shows a toast and never reaches the
                    // listener.
                    if (v.tag == "退款中") {
                        Toast.makeText(itemView.context, "我们会在五个工作日之内给您退款，请不要着急哦~", Toast.LENGTH_SHORT).show()
                        return
                    }
                    // Collect every item that belongs to the same order group
                    val group = mList!![adapterPosition].group
                    // The scan covers the whole list, so the result holds the group's head,
                    // product and footer rows, including this footer. With group A at rows 0–3 and
                    // B at 4–6, clicking the footer at 3 gathers rows 0–3.
                    val list = ArrayList<MyOrderNewBean>()
                    var i = 0
                    val len = mList!!.size
                    while (i < len) {
                        val row = mList!![i]
                        if (group == row.group) {
                            list.add(row)
                        }
                        i++
                    }
                    if (mOnButtonClickListener != null) {
                        val data = mList!![adapterPosition]
                        mOnButtonClickListener!!.whitParams(v, data, list)
                    }
                    return
                }
            }
            // Row clicks and any other tags forward the clicked row with an empty list.
            if (mOnButtonClickListener != null) {
                val data = mList!![adapterPosition]
                mOnButtonClickListener!!.whitParams(v, data, ArrayList())
            }
        }

        init {
            rightBtn.setOnClickListener(this)
            leftBtn.setOnClickListener(this)
            itemView.setOnClickListener(this)
            itemView.tag = "itemView"
        }

        fun bind(entity: MyOrderNewBean) {
            // Delivery modes other than 0–2 leave the previous text in place.
            when (entity.deliverMode) {
                "0" -> deliver.text = StringUtils.insertFront("快递", "配送方式：")
                "1" -> deliver.text = StringUtils.insertFront("自提", "配送方式：")
                "2" -> deliver.text = StringUtils.insertFront("师傅上门", "配送方式：")
            }
            // The item count is wrapped in the count phrase, and that phrase becomes the prefix
            // placed before bigPrice.
            aggregate.text = StringUtils.insertFront(entity.bigPrice, StringUtils.insertFrontAndBack(entity.totalCount.toString(), "共计 ", " 件商品 合计：¥"))
            // Statuses without a branch leave both buttons as they were last bound.
            when (entity.bigStatus) {
                "0" -> {
                    leftBtn.visibility = View.VISIBLE
                    rightBtn.visibility = View.VISIBLE
                    leftBtn.text = "取消订单"
                    leftBtn.tag = "取消订单"
                    rightBtn.text = "付款"
                    rightBtn.tag = "付款"
                }
                "1" -> {
                    // Awaiting shipment offers only a refund, and only when the order total is
                    // above zero.
                    leftBtn.visibility = View.GONE
                    //售价大于0.0元才能退款
                    if (entity.bigPrice.toFloat() <= 0) {
                        rightBtn.visibility = View.GONE
                    } else {
                        rightBtn.visibility = View.VISIBLE
                    }
                    rightBtn.text = "退款"
                    rightBtn.tag = "退款"
                }
                "2" -> {
                    // Logistics tracking is offered only for express delivery (mode "0").
                    if (entity.deliverMode == "0") {
                        leftBtn.visibility = View.VISIBLE
                        leftBtn.text = "查看物流"
                        leftBtn.tag = "查看物流"
                    } else {
                        leftBtn.visibility = View.GONE
                    }
                    rightBtn.visibility = View.VISIBLE
                    rightBtn.text = "确认收货"
                    rightBtn.tag = "确认收货"
                }
                "3", "4" -> {
                    leftBtn.visibility = View.VISIBLE
                    rightBtn.visibility = View.VISIBLE
                    // Sums the prices of the group's rows in list order until the first rental
                    // row, which turns the right button into renewal and stops the scan. For
                    // example, a sale row at "20" and then a rental row gives 20, so renewal
                    // shows. A rental row first at "0" gives 0, and the check below hides the
                    // button.
                    var price = 0f
                    var i = 0
                    val len = mList!!.size
                    while (i < len) {
                        val row = mList!![i]
                        if (entity.group == row.group) {
                            price += row.price.toFloat()
                            if ("1" == row.type) {
                                rightBtn.text = "续租"
                                rightBtn.tag = "续租"
                                rightBtn.visibility = View.VISIBLE
                                break
                            } else {
                                rightBtn.visibility = View.GONE
                            }
                        }
                        i++
                    }
                    if (price == 0f) {
                        rightBtn.visibility = View.GONE
                    }
                    leftBtn.text = "删除订单"
                    leftBtn.tag = "删除订单"
                }
                "5", "6", "9" -> {
                    leftBtn.visibility = View.GONE
                    rightBtn.visibility = View.VISIBLE
                    rightBtn.text = "删除订单"
                    rightBtn.tag = "删除订单"
                }
                "8" -> {
                    leftBtn.visibility = View.GONE
                    rightBtn.visibility = View.VISIBLE
                    rightBtn.text = "退款中"
                    rightBtn.tag = "退款中"
                }
            }
        }
    }

    companion object {

        /**
         * These constants match itemType values 1–3, so getItemViewType passes those values
         * through unchanged.
         */
        private const val HEAD_TYPE = 1
        private const val CONTENT_TYPE = 2
        private const val FOOTER_TYPE = 3
    }

    /**
     * The view lets callers read the tag of what was clicked. The list is non-empty only for
     * footer action buttons, and the toast-only refund-in-progress button never reaches this call.
     */
    interface OnButtonClickListener {
        fun whitParams(view: View, entity: MyOrderNewBean, list: ArrayList<MyOrderNewBean>)
    }
}
