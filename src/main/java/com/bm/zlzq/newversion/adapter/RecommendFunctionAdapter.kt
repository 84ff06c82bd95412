/*
 * Shows a fixed row of four recommended-function images whose drawable resource ids are added at
 * construction. Each image is loaded through GlideUtil into a tile sized from the screen width.
 * GlideUtil.clearViews is called on the image view when its holder is recycled, before the holder
 * is passed on to super.
 */
package com.bm.zlzq.newversion.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout

import com.bm.zlzq.R
import com.hyphenate.easeui.glideutil.GlideUtil
import com.hyphenate.easeui.utils.ScreenUtil

class RecommendFunctionAdapter : RecyclerView.Adapter<RecommendFunctionAdapter.Holder>() {

    /**
     * The lazy is read at once through .value, so the list already exists when init calls
     * setFunctionData.
     */
    private val mList = lazy { ArrayList<Int>() }.value

    init {
        setFunctionData()
    }

    private fun setFunctionData() {
        mList.add(R.mipmap.fun_first)
        mList.add(R.mipmap.fun_second)
        mList.add(R.mipmap.fun_third)
        mList.add(R.mipmap.fun_forth)
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder?.bind(mList[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_recommend_funtion, parent, false)
        val screenWt = ScreenUtil.getScreenWidth(parent.context)
        // Width is 40% of the screen and height is 61% of that width; for example, 1080 px gives
        // 432 x 263 after truncation.
        val lp = RelativeLayout.LayoutParams((screenWt * 0.4).toInt(), (screenWt * 0.4 * 0.61).toInt())
        view.layoutParams = lp
        return Holder(view)
    }

    override fun onViewRecycled(holder: Holder) {
        val context = holder?.imageId?.context
        GlideUtil.clearViews(context,holder?.imageId)
        super.onViewRecycled(holder)
    }


    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var imageId = itemView.findViewById<View>(R.id.fun_imageId) as ImageView
        fun bind(id: Int) {

            GlideUtil.displayNormalImage(imageId.context,id,imageId)
        }
    }
}
