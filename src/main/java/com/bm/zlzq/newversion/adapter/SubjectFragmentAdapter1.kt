/*
 * Binds a flat list of ImageBean to rows inflated from zlzq_subject_fragment_item0, one row per
 * bean. There is no header or empty-state row, so adapter positions equal list indices. Each row
 * loads the bean's image through GlideUtil and fills its title and content text.
 */
package com.bm.zlzq.newversion.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bm.zlzq.R
import com.bm.zlzq.bean.ImageBean
import com.hyphenate.easeui.glideutil.GlideUtil

/**
 * mList is a var, so a caller can assign a new list and then notify the adapter to show it.
 */
class SubjectFragmentAdapter1( var mList : MutableList<ImageBean>) : RecyclerView.Adapter<SubjectFragmentAdapter1.Holder>() {

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.bind(mList[position])
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.zlzq_subject_fragment_item0,parent,false)
        return Holder(view)
    }

    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView){
        private val mainIv : ImageView = itemView.findViewById<View>(R.id.subject_fragment_item_image) as ImageView
        private val title : TextView = itemView.findViewById<View>(R.id.subject_fragment_item_title) as TextView
        private val content : TextView = itemView.findViewById<View>(R.id.subject_fragment_item_content) as TextView

        /**
         * All three views are set on every bind, so a recycled row never keeps the image or text
         * of its previous bean.
         */
        fun bind(bean : ImageBean){
            GlideUtil.displayNormalImage(mainIv.context,bean.image,mainIv)
            title.text = bean.title
            content.text = bean.content
        }
    }
    inner class Holder1(itemView: View) : RecyclerView.ViewHolder(itemView)
}
