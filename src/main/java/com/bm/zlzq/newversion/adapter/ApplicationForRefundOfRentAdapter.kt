/*
 * Displays refund-of-rent orders as one flat RecyclerView list in which each item's itemType
 * selects a title row, a product row or a bottom summary row. Items that belong to the same order
 * share a group value. Checkbox taps use that value to apply the new state across the order,
 * request rebinds and then notify OnItemCheckListener. The mode string set through setDataType
 * decides which checkboxes, status text and buttons each holder shows. Taps on a product row, or
 * on a button in the bottom row, are passed to OnButtonClickListener together with the tapped
 * bean.
 */
package com.bm.zlzq.newversion.adapter

import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import com.bm.zlzq.R
import com.bm.zlzq.newversion.bean.myorder.MyOrderNewBean
import com.bm.zlzq.newversion.util.StringUtils
import com.hyphenate.easeui.glideutil.GlideUtil
import com.bm.zlzq.utils.LogManager

/**
 * The holders read the same list object that callers pass in, so callers can change it and then
 * call a notify method to refresh the rows.
 */
class ApplicationForRefundOfRentAdapter(var list: ArrayList<MyOrderNewBean>,
                                        private var mOnButtonClickListener: OnButtonClickListener,
                                        private var mOnItemCheckListener: OnItemCheckListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * These constants map bean.itemType values 1, 2 and 3 one-to-one onto view types.
     */
    private val TITLE_TYPE = 1
    private val CONTENT_TYPE = 2
    private val BOTTOM_TYPE = 3

    private var mList = list

    /**
     * The when blocks in the holders compare this value exactly against four mode strings. Any
     * other value leaves visibility as the layout or the previous bind left it. The default is the
     * selectable lease-number mode.
     */
    private var mType: String = "租赁单号"

    // Suppresses checkbox callbacks while a holder is being bound
    private var mOnBind = true

    /**
     * Any itemType other than 1 to 3 returns -1. No holder is created for -1, so the holder!! in
     * onCreateViewHolder throws.
     */
    override fun getItemViewType(position: Int): Int {
        return when (mList[position].itemType) {
            1 -> TITLE_TYPE
            2 -> CONTENT_TYPE
            3 -> BOTTOM_TYPE
            else -> -1
        }

    }

    /**
     * This only stores the mode and does not call notify, so rows that are already bound keep
     * their old look until the caller refreshes them.
     */
    fun setDataType(type: String) {
        this.mType = type
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var holder: RecyclerView.ViewHolder? = null
        if (viewType == TITLE_TYPE) {
            holder = TitleHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_my_order1, parent, false))
        } else if (viewType == CONTENT_TYPE) {
            holder = ContentHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_refund_rent2, parent, false))
        } else if (viewType == BOTTOM_TYPE) {
            holder = BottomHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_refund_rent3, parent, false))
        }
        return holder!!
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The type is derived again from the position, and each branch also checks the holder
        // class before it calls that holder's bind.
        val viewType = getItemViewType(position)
        if (viewType == TITLE_TYPE) {
            if (holder is TitleHolder) {
                holder.bind(mList[position])
            }
        } else if (viewType == CONTENT_TYPE) {
            if (holder is ContentHolder) {
                holder.bind(mList[position])
            }
        } else if (viewType == BOTTOM_TYPE) {
            if (holder is BottomHolder) {
                holder.bind(mList[position])
            }
        }
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    inner class TitleHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val choice = itemView.findViewById<View>(R.id.my_order_order_choice) as CheckBox
        private val orderNum = itemView.findViewById<View>(R.id.my_order_order_num) as TextView
        private val dealStatus = itemView.findViewById<View>(R.id.my_order_order_status) as TextView

        init {
            // This runs only for user taps, because bind sets mOnBind while it sets the box. Every
            // item in the tapped order's group takes the new state, including its title and bottom
            // rows. A rebind is then requested at each item's stored position field, so that field
            // must equal the item's index in mList.
            choice.setOnCheckedChangeListener { buttonView, isChecked ->
                if (!mOnBind) {
                    val bean = buttonView.tag as MyOrderNewBean
                    for (data in mList) {
                        if (data.group == bean.group) {
                            data.isChecked = isChecked
                            notifyItemChanged(data.position)
                        }
                    }
                    // This is called once, after the whole group has been updated.
                    mOnItemCheckListener.checked()
                }
            }
        }

        fun bind(bean: MyOrderNewBean) {

            // The title box is shown as checked when at least one isNormal item of the same group
            // is checked. For example, in a group with two products where only one is checked, the
            // box is checked. The else branch only logs and continues.
            var isCheckData = false
            for (data in mList) {
                if (data.isNormal && data.group == bean.group) {
                    if (data.isChecked) {
                        isCheckData = true
                    } else {
                        LogManager.LogShow("asdf", "sdf", 112)
                        continue
                    }
                }
            }

            // The tag lets the shared checked-change listener find the bean for this row.
            choice.tag = bean
            // mOnBind is shared by every holder. It is raised around the programmatic setChecked
            // so the listener ignores that change, and then lowered so later taps count.
            mOnBind = true
            choice.isChecked = isCheckData
            mOnBind = false

            orderNum.text = StringUtils.insertFront(bean.ordernum, "订单号：")

            when (mType) {
                "租赁单号" -> {
                    dealStatus.visibility = View.GONE
                    choice.visibility = View.VISIBLE
                }
                "待确认" -> {
                    dealStatus.visibility = View.VISIBLE
                    choice.visibility = View.GONE
                    dealStatus.text = "等待商家确认"
                    dealStatus.setTextColor(ContextCompat.getColor(itemView.context, R.color.used_cursor_color))
                }
                "待揽件" -> {
                    dealStatus.visibility = View.VISIBLE
                    choice.visibility = View.GONE
                    dealStatus.text = "等待快递上门揽件"
                    dealStatus.setTextColor(ContextCompat.getColor(itemView.context, R.color.used_cursor_color))
                }
                "已退租" -> {
                    dealStatus.visibility = View.VISIBLE
                    choice.visibility = View.GONE
                    dealStatus.text = "已完成退租"
                    dealStatus.setTextColor(ContextCompat.getColor(itemView.context, R.color.green_normal))
                }
            }
        }
    }

    inner class ContentHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val choice = itemView.findViewById<View>(R.id.my_order_product_choice) as CheckBox
        private val pic = itemView.findViewById<View>(R.id.my_order_goods_pic) as ImageView
        private val title = itemView.findViewById<View>(R.id.my_order_goods_name) as TextView
        private val specifications = itemView.findViewById<View>(R.id.my_order_goods_specifications) as TextView
        private val lease = itemView.findViewById<View>(R.id.my_order_goods_lease) as TextView
        private val price = itemView.findViewById<View>(R.id.my_order_goods_price) as TextView
        private val number = itemView.findViewById<View>(R.id.my_order_goods_num) as TextView

        init {
            // The "itemView" tag lets the listener tell a row tap apart from the bottom buttons,
            // which carry their own tags. Row taps pass null as the list.
            itemView.tag = "itemView"
            itemView.setOnClickListener {
                mOnButtonClickListener.whitParams(it, mList[adapterPosition], null)
            }
            // The new state is written to the tapped bean. A rebind is then requested for every
            // item in its group, by each item's position field, followed by a single checked
            // callback.
            choice.setOnCheckedChangeListener { buttonView, isChecked ->
                if (!mOnBind) {
                    val bean = buttonView.tag as MyOrderNewBean
                    for (data in mList) {
                        if (data.group == bean.group) {
                            bean.isChecked = isChecked
                            notifyItemChanged(data.position)
                        }
                    }
                    mOnItemCheckListener.checked()
                }
            }
        }

        fun bind(bean: MyOrderNewBean) {

            choice.tag = bean
            mOnBind = true
            choice.isChecked = bean.isChecked
            mOnBind = false

            GlideUtil.displayNormalImage(itemView.context, bean.productPath, pic)
            title.text = bean.productName
            specifications.text = StringUtils.insertFront(bean.specs, "规格：")
            // An empty lease hides the field. A lease of "3" produces "租期：3个月".
            if (StringUtils.isEmptyString(bean.lease)) {
                lease.visibility = View.GONE
                lease.text = ""
            } else {
                lease.visibility = View.VISIBLE
                lease.text = StringUtils.insertFrontAndBack(bean.lease, "租期：", "个月")
            }
            price.text = StringUtils.insertFront(bean.price, "租金：¥")
            number.text = StringUtils.insertFront(bean.count, "X ")

            // In the lease-number mode the lease view is set visible after the emptiness check
            // above. An empty lease therefore still occupies a blank row in that mode.
            when (mType) {
                "租赁单号" -> {
                    choice.visibility = View.VISIBLE
                    lease.visibility = View.VISIBLE
                }
                "待确认" -> {
                    choice.visibility = View.GONE
                    lease.visibility = View.GONE
                }
                "待揽件" -> {
                    choice.visibility = View.GONE
                    lease.visibility = View.GONE
                }
                "已退租" -> {
                    choice.visibility = View.GONE
                    lease.visibility = View.GONE
                }
            }
        }
    }

    /**
     * The bottom row closes an order and carries the delivery and details buttons.
     */
    inner class BottomHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

        private val totalCount = itemView.findViewById<View>(R.id.my_refund_totle_count) as TextView
        private val delivery = itemView.findViewById<View>(R.id.my_refund_confirm_the_delivery) as Button
        private val details = itemView.findViewById<View>(R.id.my_refund_check_the_details) as Button

        init {
            delivery.setOnClickListener(this)
            details.setOnClickListener(this)
            // The listener receives the clicked view, so these tags tell it which button was
            // pressed.
            delivery.tag = "确认发货"
            details.tag = "查看详情"
        }

        override fun onClick(v: View) {
            // Every item whose group matches this bottom row's group is collected in list order,
            // including the title and bottom rows themselves. For example, a title, two products
            // and a bottom row give a list of four items.
            val group = mList[adapterPosition].group
            val detailsList = arrayListOf<MyOrderNewBean>()
            for (i in 0 until mList.size) {
                val newBean = mList[i]
                if ((newBean.group == group)) {
                    detailsList.add(newBean)
                }
            }
            mOnButtonClickListener.whitParams(v, mList[adapterPosition], detailsList)
        }

        fun bind(bean: MyOrderNewBean) {
            // A totalCount of 3 is shown as "共计3件商品".
            totalCount.text = StringUtils.insertFrontAndBack(bean.totalCount.toString(), "共计", "件商品")
            when (mType) {
                "租赁单号" -> {
                    delivery.visibility = View.GONE
                    details.visibility = View.GONE
                }
                "待确认" -> {
                    delivery.visibility = View.GONE
                    details.visibility = View.GONE
                }
                "待揽件" -> {
                    // 待揽件的退租单由用户确认发货
                    delivery.visibility = View.VISIBLE
                    details.visibility = View.GONE
                }
                "已退租" -> {
                    delivery.visibility = View.GONE
                    details.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * view identifies the source of the tap through its tag. list is null for product-row taps and
     * holds the order's group items for button taps.
     */
    interface OnButtonClickListener {
        fun whitParams(view: View, entity: MyOrderNewBean, list: ArrayList<MyOrderNewBean>?)
    }

    /**
     * This is invoked after a checkbox change has been applied to the beans and rebinds have been
     * requested.
     */
    interface OnItemCheckListener {
        fun checked()
    }
}
