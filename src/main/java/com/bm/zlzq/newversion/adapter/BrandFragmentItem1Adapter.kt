/*
 * Feeds the brand carousel, turning each BrandBean into one zlzq_brand_fragment_item_type1_item
 * page with its bigimage, title and content. mList is the same list object passed in, so
 * BrandFragmentAdapter's tap handler indexes the very list shown here.
 */
package com.bm.zlzq.newversion.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bm.zlzq.R
import com.bm.zlzq.newversion.bean.BrandBean
import com.hyphenate.easeui.glideutil.GlideUtil

/**
 * 品牌fragment里item1 recycler view adapter
 */
class BrandFragmentItem1Adapter(var list: ArrayList<BrandBean>) : RecyclerView.Adapter<BrandFragmentItem1Adapter.Holder>() {

    /**
     * Not a copy: later additions to the caller's list appear only after a notify call on this
     * adapter.
     */
    private val mList: ArrayList<BrandBean> = list

    override fun onBindViewHolder(holder: BrandFragmentItem1Adapter.Holder, position: Int) {
        val entity = mList[position]
        holder.bind(entity)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BrandFragmentItem1Adapter.Holder {
        //加载item布局
        val view = LayoutInflater.from(parent.context).inflate(R.layout.zlzq_brand_fragment_item_type1_item, parent, false)
        return Holder(view)
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val bannerIv: ImageView = itemView.findViewById<View>(R.id.brand_fragment_item_image) as ImageView
        private val brand: TextView = itemView.findViewById<View>(R.id.brand_fragment_item_little_title) as TextView
        private val content: TextView = itemView.findViewById<View>(R.id.brand_fragment_item_content) as TextView


        /**
         * Sets all three views every time, since a recycled holder keeps showing the previous
         * page's image and text until they are overwritten.
         */
        fun bind(entity: BrandBean) {


            //加载轮播图
            GlideUtil.displayNormalImage(bannerIv.context, entity.bigimage, bannerIv)

            brand.text = entity.title
            content.text = entity.content


        }
    }


}
