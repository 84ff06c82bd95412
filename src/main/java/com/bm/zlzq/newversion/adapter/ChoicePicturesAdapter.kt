/*
 * Backs a grid of picked images with at most mMaxCount cells. While the list is below that cap,
 * getCount adds one extra cell for an add tile. getView fills each image cell from the entry's
 * local thumbnail and falls back to its network URL. The adapter keeps the same list object the
 * caller passed as images. A delete click therefore erases the entry's thumbnail file and then
 * removes the entry from the caller's list too, before notifyDataSetChanged redraws the grid.
 */
package com.bm.zlzq.newversion.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import com.bm.zlzq.R
import com.hyphenate.easeui.glideutil.GlideUtil
import com.bm.zlzq.used.used.bean.ImageFolderBean
import java.io.File

/***自定义图片展示控件*/
internal class ChoicePicturesAdapter(private val mMaxCount: Int, var images: ArrayList<ImageFolderBean>) : BaseAdapter() {

    inner class ViewHolder {
        internal var imageView: ImageView? = null
        internal var delete: ImageView? = null
    }

    /**
     * Same reference as images, not a copy, so every read and removal here also changes the
     * caller's list.
     */
    private var mList: ArrayList<ImageFolderBean>

    init {

        this.mList = this.images
    }

    override fun getItem(position: Int): ImageFolderBean {
        return mList[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * With mMaxCount 9, three images give 4 cells and the fourth is the add tile. Nine images give
     * 9 cells and no add tile.
     */
    override fun getCount(): Int {

        return if (mList.size < mMaxCount) {
            mList.size + 1
        } else {
            mMaxCount
        }
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View? {
        var convertViews = convertView
        val viewHolder: ViewHolder
        if (convertViews == null) {
            viewHolder = ViewHolder()
            convertViews = View.inflate(parent.context, R.layout.publish_used_item, null)
            viewHolder.imageView = convertViews!!.findViewById<View>(R.id.publish_used_item_image) as ImageView
            viewHolder.delete = convertViews.findViewById<View>(R.id.delete_pic) as ImageView

            convertViews.tag = viewHolder

        } else {
            // A reused row carries its holder in the tag that was set when the row was first
            // inflated.
            viewHolder = convertViews.tag as ViewHolder
        }

        //设置资源
        if (parent.childCount == position) {
            if (position < mList.size) {
                viewHolder.delete?.visibility = View.VISIBLE
            } else {
                viewHolder.delete?.visibility = View.GONE
            }

            // The listener captures the position from this call. After removeAt the list shifts,
            // and notifyDataSetChanged rebinds every cell so each listener gets its new index.
            viewHolder.delete?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    deleteFile(mList[position].thumbnailsPath)
                    mList.removeAt(position)
                    notifyDataSetChanged()
                }
            })

            //未选满时，最后一项显示添加图片
            if (mList.size != mMaxCount) {


                if (position < mList.size) {
                    // If loading from the thumbnail file throws, the entry's network URL is shown
                    // instead.
                    try {
                        GlideUtil.displayFileImage(parent.context, File(mList[position].thumbnailsPath), viewHolder.imageView)
                    } catch (e: Exception) {
                        GlideUtil.displayNormalImage(parent.context, mList[position].netWorkUrl, viewHolder.imageView)
                    }

                } else {
                    // The cell past the last image is the add tile, and it has no delete button.
                    viewHolder.imageView?.setImageResource(R.mipmap.image_add)
                    viewHolder.delete!!.visibility = View.GONE
                }
            } else {
                // At the cap every cell is an image, so there is no add tile.
                GlideUtil.displayFileImage(parent.context, File(mList[position].thumbnailsPath), viewHolder.imageView)
            }
        }

        return convertViews
    }

    /**
     * Gives true only when the path names an existing regular file, which is then deleted. Any
     * other path is left alone and gives false.
     */
    private fun deleteFile(sPath: String): Boolean {
        var flag = false
        val file = File(sPath)
        if (file.isFile && file.exists()) {
            file.delete()
            flag = true
        }
        return flag
    }


}
