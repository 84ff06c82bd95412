/*
 * Shows toy reviews as fixed-size cards, each with an image loaded through GlideUtil at a
 * requested size and the review text. All sizes derive from mWidth, which is 48% of the screen
 * width and is taken once when the adapter is built.
 */
package com.bm.zlzq.newversion.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.bm.zlzq.R
import com.bm.zlzq.newversion.bean.ToyReviewBean
import com.hyphenate.easeui.glideutil.GlideUtil
import com.bm.zlzq.utils.ScreenUtil

class RecommendToyReviewAdapter(private val mList: ArrayList<ToyReviewBean>) : RecyclerView.Adapter<RecommendToyReviewAdapter.Holder>() {
    var mWidth = (ScreenUtil.getScreenWidth() * 0.48).toInt()
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_recommend_toy_review, parent, false)
        // Card height is 0.88 of the width; on a 1080 px screen mWidth is 518 and the card is 455
        // px tall.
        val lp = RelativeLayout.LayoutParams(mWidth,(mWidth*0.88).toInt())
        view.layoutParams = lp

        return Holder(view)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.bind(entity = mList[position])
    }

    override fun getItemCount(): Int {

        return mList.size
    }

    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val contentIv: ImageView
        private val contentTv: TextView
        fun bind(entity: ToyReviewBean) {

            // The image is requested at the card width by 0.58 of that width, which is 518 x 300
            // on the same screen.
            GlideUtil.displayRecommendToyImage(itemView.context,entity.image,contentIv,mWidth,(mWidth*0.58).toInt())
            contentTv.text = entity.content
        }

        init {
            contentIv = itemView.findViewById<View>(R.id.toy_review_image) as ImageView
            contentTv = itemView.findViewById<View>(R.id.toy_review_content) as TextView
        }
    }
}
