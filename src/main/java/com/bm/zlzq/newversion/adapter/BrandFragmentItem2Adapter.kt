/*
 * Shows each BrandBean of the brand strip as an image-only zlzq_brand_fragment_item_type2_item
 * tile loaded from its bigimage. Title and content are not shown. Taps are handled by the
 * enclosing BrandFragmentAdapter row, which indexes the same list by adapter position.
 */
package com.bm.zlzq.newversion.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.bm.zlzq.R
import com.bm.zlzq.newversion.bean.BrandBean
import com.hyphenate.easeui.glideutil.GlideUtil

class BrandFragmentItem2Adapter(var list: ArrayList<BrandBean>) : RecyclerView.Adapter<BrandFragmentItem2Adapter.Holder>() {

    private val mList: ArrayList<BrandBean> = list

    override fun onBindViewHolder(holder: BrandFragmentItem2Adapter.Holder, position: Int) {
        val entity = mList[position]
        holder.bind(entity)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BrandFragmentItem2Adapter.Holder {
        //加载item布局
        val view = LayoutInflater.from(parent.context).inflate(R.layout.zlzq_brand_fragment_item_type2_item, parent, false)
        return Holder(view)
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val firstIv: ImageView = itemView.findViewById<View>(R.id.brand_fragment_item_type2_item_image) as ImageView

        /**
         * The image is the only view, so this single call fully refreshes a recycled tile.
         */
        fun bind(entity: BrandBean) {
            GlideUtil.displayNormalImage(firstIv.context, entity.bigimage, firstIv)
        }
    }


}
