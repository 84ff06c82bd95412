/*
 * Displays a shopping cart in a swipe-menu RecyclerView as two sections, rented goods and bought
 * goods, each with its own header row. Flat adapter positions map onto the two lists: 0 is the
 * rent header, 1..rentSize are rent items, rentSize+1 is the buy header, and the rest are buy
 * items. getItemViewType, onBindViewHolder, getItem and both item holders' click handlers all
 * repeat this mapping, so any change to the layout must change all of them together. Item holders
 * change the shared ShopCarBean objects in place (checked flag, count) and report check toggles to
 * NotChoiceAllListener. editDataNum sets a flag that every item bind reads.
 */
package com.bm.zlzq.newversion.adapter

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.bm.zlzq.R
import com.bm.zlzq.RecyclerViewInterface
import com.bm.zlzq.bean.ShopCarBean
import com.bm.zlzq.commodity.QuPinDetailActivity
import com.bm.zlzq.constant.UserInfoConstant
import com.bm.zlzq.newversion.util.StringUtils
import com.hyphenate.easeui.glideutil.GlideUtil
import com.yanzhenjie.recyclerview.swipe.SwipeMenuAdapter

class ShoppingCarAdapter(rentList: List<ShopCarBean>, buyList: List<ShopCarBean>,
                         notChoiceAllListener: NotChoiceAllListener) : SwipeMenuAdapter<RecyclerView.ViewHolder>(), RecyclerViewInterface {
    /**
     * View type codes: TYPE0 for both header rows, TYPE1 for rent items, TYPE2 for buy items.
     */
    companion object {
        val TYPE0 = 0
        var TYPE1 = 1
            private set
        var TYPE2 = 2
            private set
    }

    // Layout: rent header, rent items, buy header, buy items
    override fun getItemViewType(position: Int): Int {
        val viewType =
                when (position) {
                    // Position 0 is matched first, so it is always the rent header. For example,
                    // with 3 rent items: 0 is a header, 1..3 are rent rows, 4 is a header, and 5
                    // onward are buy rows. With an empty rent list, the range 1..0 is empty, so
                    // position 1 becomes the buy header.
                    0 -> TYPE0
                    in 1..mRentList.size -> TYPE1
                    mRentList.size + 1 -> TYPE0
                    else -> TYPE2
                }
        return viewType
    }

    /**
     * These are the same list objects the caller passed in, so changes made by the holders are
     * visible to the caller.
     */
    private var mRentList = rentList
    private var mBuyList = buyList

    private var mNotChoiceAllListener: NotChoiceAllListener? = notChoiceAllListener
    /**
     * Creates the holder that matches the view type given to onCreateContentView. An unknown type
     * yields null.
     */
    override fun onCompatCreateViewHolder(realContentView: View, viewType: Int): RecyclerView.ViewHolder? {
        var viewHolder: RecyclerView.ViewHolder? = null
        when (viewType) {
            TYPE0 -> viewHolder = Holder0(realContentView)
            TYPE1 -> viewHolder = Holder1(realContentView)
            TYPE2 -> viewHolder = Holder2(realContentView)
        }
        return viewHolder
    }

    /**
     * Header rows and rent rows get their own layouts. Every other type falls through to the
     * buy-item layout.
     */
    override fun onCreateContentView(parent: ViewGroup, viewType: Int): View {
        var view: View
        when (viewType) {
            TYPE0 -> view = LayoutInflater.from(parent.context).inflate(R.layout.item1_shoppingcar, parent, false)
            TYPE1 -> view = LayoutInflater.from(parent.context).inflate(R.layout.item2_shoppingcar, parent, false)
            else -> view = LayoutInflater.from(parent.context).inflate(R.layout.item3_shoppingcar, parent, false)
        }
        return view
    }

    override fun getItemCount(): Int {
        // The 2 counts the two header rows, which are shown even when their list is empty. For
        // example, 3 rent and 2 buy items give 7 rows.
        return mBuyList.size + mRentList.size + 2
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        when (getItemViewType(position)) {
            TYPE0 -> (holder as Holder0).bind()
            TYPE1 -> (holder as Holder1).bind(mRentList[position - 1])
            // Subtracting rentSize + 2 skips the rent header, the rent items and the buy header.
            // With 3 rent items, position 5 maps to buy index 0.
            TYPE2 -> (holder as Holder2).bind(mBuyList[position - mRentList.size - 2])
        }

    }

    /**
     * Header rows have no backing entity, so they return null. Item rows use the same index
     * arithmetic as onBindViewHolder.
     */
    override fun getItem(position: Int): Any? {
        return when (position) {
            0, mRentList.size + 1 -> null
            in 1..mRentList.size -> mRentList[position - 1]
            else -> mBuyList[position - mRentList.size - 2]
        }
    }

    var deleteTagPosition = 0
    private var mTarget: Any? = null

    /**
     * Stores an arbitrary object for callers. getTag returns it, or null if nothing has been set.
     */
    fun setTag(target: Any) {
        mTarget = target
    }

    fun getTag(): Any? {
        return mTarget
    }

    private var mShowEdit = false
    /**
     * Rebinds every row so each item holder shows or hides its quantity edit controls according to
     * the new flag.
     */
    fun editDataNum(show: Boolean) {
        mShowEdit = show
        notifyDataSetChanged()
    }

    /**
     * addElement is called when an item becomes checked and reduceElement when it becomes
     * unchecked. The entity's isChecked has already been flipped when either call is made.
     */
    interface NotChoiceAllListener {
        fun addElement(entity: ShopCarBean)
        fun reduceElement(entity: ShopCarBean)
    }


    /**
     * Holder for a rented item row. It shows lease period, deposit and monthly rent, and its
     * clicks act on mRentList.
     */
    inner class Holder1(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {


        private val choiceIv: ImageView = itemView.findViewById<View>(R.id.item_shoppingcar_choice_style) as ImageView
        private val producePic: ImageView = itemView.findViewById<View>(R.id.item_shoppingcar_product_image) as ImageView
        private val productName: TextView = itemView.findViewById<View>(R.id.item_shoppingcar_product_name) as TextView
        private val leaseTime: TextView = itemView.findViewById<View>(R.id.item_shoppingcar_lease) as TextView
        private val depositPrice: TextView = itemView.findViewById<View>(R.id.item_shoppingcar_deposit) as TextView
        private val rentPrice: TextView = itemView.findViewById<View>(R.id.item_shoppingcar_rent) as TextView
        private val editLayout: LinearLayout = itemView.findViewById<View>(R.id.item_shopping_edit_layout) as LinearLayout
        private val num: TextView = itemView.findViewById<View>(R.id.item_shoppingcar_product_num) as TextView
        private val count: TextView = itemView.findViewById<View>(R.id.item_shoppingcar_product_count) as TextView
        private val isVipGoods: ImageView = itemView.findViewById<View>(R.id.item_shoppingcar_vip) as ImageView
        /**
         * This holder handles clicks on the add and reduce buttons, the choice icon and the whole
         * row. onClick tells them apart by view id, and a tap on the row itself reaches the else
         * branch.
         */
        init {
            itemView.findViewById<View>(R.id.item_shoppingcar_product_add)!!.setOnClickListener(this)
            itemView.findViewById<View>(R.id.item_shoppingcar_product_reduce)!!.setOnClickListener(this)
            choiceIv.setOnClickListener(this)
            itemView.setOnClickListener(this)
        }

        fun bind(entity: ShopCarBean) {
            editLayout.visibility = if (mShowEdit) View.VISIBLE else View.GONE

            GlideUtil.displayNormalImage(itemView.context, entity.path, producePic)
            productName.text = entity.name
            // Wraps the raw value in a prefix and a suffix, meaning lease period in months.
            leaseTime.text = StringUtils.insertFrontAndBack(entity.lease, "租赁期：", "个月")
            depositPrice.text = StringUtils.insertFrontAndBack(entity.priceTwo, "押金：¥", "/件")
            rentPrice.text = StringUtils.insertFrontAndBack(entity.priceOne, "¥", "/月")
            num.text = entity.count
            count.text = StringUtils.insertFront(entity.count, "X\t")
            if (entity.isChecked) {
                choiceIv.setImageResource(R.mipmap.gwc_select)
            } else {
                choiceIv.setImageResource(R.mipmap.gwc_wxz)
            }
            // For VIP users, a non-VIP item hides the marker with INVISIBLE, which keeps its space
            // so rows stay aligned. For other users the marker is GONE and takes no space.
            if (UserInfoConstant.getUserIsVip()) {

                if (entity.viprights != "1") {
                    isVipGoods.visibility = View.INVISIBLE
                } else {
                    isVipGoods.visibility = View.VISIBLE
                }

            } else {
                isVipGoods.visibility = View.GONE
            }
        }

        override fun onClick(v: View) {
            // Removes the rent header row to get the index into mRentList. For example,
            // adapterPosition 1 is rent item 0.
            val position = adapterPosition - 1
            val entity = mRentList[position]
            when (v.id) {
                R.id.item_shoppingcar_choice_style -> {
                    entity.isChecked = !entity.isChecked
                    if (entity.isChecked) {
                        mNotChoiceAllListener?.addElement(entity)
                    } else {
                        mNotChoiceAllListener?.reduceElement(entity)
                    }
                    // Rebinds only this row so the choice icon reflects the new checked state.
                    notifyItemChanged(adapterPosition)
                }


                // count is held as a string, so it is parsed, changed and written back. Only the
                // editable number view is updated here, and the "X" count label changes on the
                // next bind.
                R.id.item_shoppingcar_product_add -> {
                    entity.count = (Integer.parseInt(entity.count) + 1).toString()
                    num.text = entity.count

                }
                // Nothing happens when the count string is exactly "1", so this button never
                // lowers the quantity below 1.
                R.id.item_shoppingcar_product_reduce -> if (entity.count != "1") {
                    entity.count = (Integer.parseInt(entity.count) - 1).toString()
                    num.text = entity.count
                }
                else -> {
                    // A tap anywhere else on the row opens the product detail screen, passing
                    // access 1 for rented items.
                    val i = Intent(itemView.context, QuPinDetailActivity::class.java)
                    i.putExtra("access", 1)
                    i.putExtra("id", entity.productId)
                    itemView.context.startActivity(i)

                }
            }

        }
    }

    /**
     * Drops the listener. Later check toggles still change the entity, but because the calls use
     * ?. they notify no one.
     */
    fun clearResource() {
        mNotChoiceAllListener = null
    }

    /**
     * Holder for the two section headers. One layout serves both, and the position decides which
     * header it becomes.
     */
    inner class Holder0(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val title: TextView = itemView.findViewById<View>(R.id.shoppingcar_item_title) as TextView
        private val titleLayout: RelativeLayout = itemView.findViewById<View>(R.id.shoppingcar_item_title_layout) as RelativeLayout
        fun bind() {
            // New layout params on each bind: full width, height wrapping the content.
            val lp = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            if (adapterPosition == 0) {
                titleLayout.setPadding(0, 0, 0, 0)
                title.text = "租赁商品"
            }
            // This is a separate if, not an else, because with an empty rent list neither check
            // can match both. Only position 0 or rentSize+1 reaches this holder.
            if (adapterPosition == mRentList.size + 1) {
                // A 100-pixel top padding separates the buy header from the rent section above it.
                // Position 0 resets the padding to zero because holders are recycled.
                titleLayout.setPadding(0, 100, 0, 0)
                title.text = "购买商品"
            }
            titleLayout.layoutParams = lp
        }
    }

    /**
     * Holder for a bought item row. It shows the old and new price, and its clicks act on
     * mBuyList.
     */
    inner class Holder2(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

        private val choiceIv: ImageView = itemView.findViewById<View>(R.id.item_shoppingcar_choice_style) as ImageView
        private val producePic: ImageView = itemView.findViewById<View>(R.id.item_shoppingcar_product_image) as ImageView
        private val productName: TextView = itemView.findViewById<View>(R.id.item_shoppingcar_product_name) as TextView
        private val newPrice: TextView = itemView.findViewById<View>(R.id.item_shoppingcar_new_price) as TextView
        private val oldPrice: TextView = itemView.findViewById<View>(R.id.item_shoppingcar_old_price) as TextView
        private val editLayout: LinearLayout = itemView.findViewById<View>(R.id.item_shopping_edit_layout) as LinearLayout
        private val num: TextView = itemView.findViewById<View>(R.id.item_shoppingcar_product_num) as TextView
        private val count: TextView = itemView.findViewById<View>(R.id.item_shoppingcar_product_count) as TextView
        init {
            itemView.findViewById<View>(R.id.item_shoppingcar_product_add)!!.setOnClickListener(this)
            itemView.findViewById<View>(R.id.item_shoppingcar_product_reduce)!!.setOnClickListener(this)
            choiceIv.setOnClickListener(this)
            itemView.setOnClickListener(this)
        }

        fun bind(entity: ShopCarBean) {
            editLayout.visibility = if (mShowEdit) View.VISIBLE else View.GONE

            GlideUtil.displayNormalImage(itemView.context, entity.path, producePic)
            productName.text = entity.name
            // priceOne is shown as the old price and priceTwo as the new price, both prefixed with
            // the currency sign.
            oldPrice.text = StringUtils.insertFront(entity.priceOne, "¥")
            newPrice.text = StringUtils.insertFront(entity.priceTwo, "¥")
            num.text = entity.count
            count.text = StringUtils.insertFront(entity.count, "X\t")

            if (entity.isChecked) {
                choiceIv.setImageResource(R.mipmap.gwc_select)
            } else {
                choiceIv.setImageResource(R.mipmap.gwc_wxz)
            }
        }

        override fun onClick(v: View) {
            // Removes the rent header, the rent items and the buy header, the same arithmetic as
            // onBindViewHolder.
            val position = adapterPosition - mRentList.size - 2
            val entity = mBuyList[position]
            when (v.id) {
                R.id.item_shoppingcar_choice_style -> {
                    entity.isChecked = !entity.isChecked
                    if (entity.isChecked) {
                        mNotChoiceAllListener?.addElement(entity)
                    } else {
                        mNotChoiceAllListener?.reduceElement(entity)
                    }
                    notifyItemChanged(adapterPosition)
                }


                R.id.item_shoppingcar_product_add -> {
                    entity.count = (Integer.parseInt(entity.count) + 1).toString()
                    num.text = entity.count

                }
                // As in rent rows, the quantity stays at 1 or above, and only the editable number
                // view is refreshed.
                R.id.item_shoppingcar_product_reduce -> if (entity.count != "1") {
                    entity.count = (Integer.parseInt(entity.count) - 1).toString()
                    num.text = entity.count
                }
                else -> {
                    val i = Intent(itemView.context, QuPinDetailActivity::class.java)
                    // Bought items open the detail screen with access 0, where rent rows pass 1.
                    i.putExtra("access", 0)
                    i.putExtra("id", entity.productId)
                    itemView.context.startActivity(i)

                }
            }
        }
    }

}
