/*
 * Shows ShopCarBean items in a RecyclerView as an image with a check icon, and lets the user pick
 * up to a set number of them. Tapping a row or its icon flips the bean's isChecked, swaps the icon
 * and reports the change through AddVipGoodsListener.add or reduce. All holders share one
 * selection counter.
 */
package com.bm.zlzq.newversion.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast

import com.bm.zlzq.R
import com.bm.zlzq.bean.ShopCarBean
import com.hyphenate.easeui.glideutil.GlideUtil

/**
 * 这个类的作用:vip_choice界面的recyclerview
 */
class VipChoiceAdapter(private val mList: ArrayList<ShopCarBean>, count: String, private val mListener: AddVipGoodsListener) : RecyclerView.Adapter<VipChoiceAdapter.Holder>() {

  private var mChoiceCount = 0
  /**
   * The limit is parsed once here, so a count string that is not an integer throws
   * NumberFormatException when the adapter is built.
   */
  private val mCount: Int = count.toInt()

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
    val view = LayoutInflater.from(parent.context).inflate(R.layout.item_vip_choice, parent, false)
    return Holder(view)
  }

  override fun onBindViewHolder(holder: Holder, position: Int) {
    holder.bind(mList[position])
  }

  override fun getItemCount(): Int {
    return mList.size
  }

  inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

    private val iv: ImageView = itemView.findViewById<View>(R.id.goods_iv) as ImageView
    private val cb: ImageView = itemView.findViewById<View>(R.id.goods_cb) as ImageView

    init {
      itemView.setOnClickListener(this)
      cb.setOnClickListener(this)
    }

    override fun onClick(v: View) {
      val entity = mList[adapterPosition]
      // With mCount 3 and three picks made, tapping an unchecked item only shows a toast. Tapping
      // a checked item still unchecks it and lowers the count.
      if (!entity.isChecked && mChoiceCount >= mCount) {
        Toast.makeText(itemView.context, "最多只能选择${mCount}件商品", Toast.LENGTH_SHORT).show()
      } else {
        entity.isChecked = !entity.isChecked
        if (entity.isChecked) {
          cb.setImageResource(R.mipmap.gwc_select)
          mListener.add(mList[adapterPosition])
          mChoiceCount++
        } else {
          cb.setImageResource(R.mipmap.gwc_wxz)
          mListener.reduce(mList[adapterPosition])
          mChoiceCount--
        }
      }
    }

    /**
     * Selection state lives in the bean rather than the view, so a recycled holder redraws the
     * correct icon.
     */
    fun bind(entity: ShopCarBean) {
      GlideUtil.displayNormalImage(itemView.context, entity.path, iv)
      if (entity.isChecked) {
        cb.setImageResource(R.mipmap.gwc_select)
      } else {
        cb.setImageResource(R.mipmap.gwc_wxz)
      }
    }
  }

  interface AddVipGoodsListener {
    fun add(entity: ShopCarBean)
    fun reduce(entity: ShopCarBean)
  }

}
