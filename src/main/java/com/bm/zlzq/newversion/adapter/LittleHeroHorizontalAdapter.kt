/*
 * Shows a horizontal strip of image paths, one per row, loaded through GlideUtil. Tapping a row
 * opens a large-image view of the whole list at the tapped index.
 */
package com.bm.zlzq.newversion.adapter

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.bm.zlzq.R
import com.bm.zlzq.newversion.util.OpenBigImageUtil
import com.hyphenate.easeui.glideutil.GlideUtil
import com.bm.zlzq.utils.ScreenUtil

class LittleHeroHorizontalAdapter : RecyclerView.Adapter<LittleHeroHorizontalAdapter.Holder>() {

    var mList = ArrayList<String>()

    override fun onBindViewHolder(holder: Holder, position: Int) {
        if (holder != null) {
            val path = mList[position]
            holder.bind(path)
        }
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    /**
     * Replaces the list reference rather than copying it, then redraws every row; it returns this
     * so that calls can be chained.
     */
    fun setData(list: ArrayList<String>): LittleHeroHorizontalAdapter {
        this.mList = list
        notifyDataSetChanged()
        return this
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_little_hero_horizontal, parent, false)
        return Holder(view)
    }

    override fun onViewRecycled(holder: Holder) {
        // Clear the bitmap and the Glide request for this view, so that a recycled row neither
        // shows nor later receives the previous image.
        holder?.image?.setImageBitmap(null)
        val context = holder?.image?.context
        GlideUtil.clearViews(context, holder?.image)
        super.onViewRecycled(holder)
    }

    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val image: ImageView

        init {
            itemView.setOnClickListener({
                val path = mList
                // The view's context is cast to Activity, so the strip must be inside an
                // Activity-backed view; the whole path list is passed along with the tapped index.
                OpenBigImageUtil.startPhotoActivity(itemView.context as Activity, adapterPosition, itemView, path)
            })
            image = itemView.findViewById<View>(R.id.little_horizontal_image) as ImageView
        }

        fun bind(path: String) {
            // The size passed is (screen width - 40) / 3 using integer division: a screen 1080
            // pixels wide gives 1040 / 3 = 346.
            GlideUtil.displayImage(image.context, path, image, (ScreenUtil.getScreenWidth() - 40) / 3)
        }
    }
}
