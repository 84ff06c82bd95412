/*
 * Shows each ArticleTypeBean in the list as one home_menu_item row, with the bean's typename as
 * the button text. The button is looked up once when the holder is created, so binding a recycled
 * row only swaps the text.
 */
package com.bm.zlzq.newversion.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import com.bm.zlzq.R
import com.bm.zlzq.newversion.bean.ArticleTypeBean

/**
 * 菜单adapter
 */
class ArticleTypeAdapter(var list: java.util.ArrayList<ArticleTypeBean>) : RecyclerView.Adapter<ArticleTypeAdapter.Holder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ArticleTypeAdapter.Holder {
        //加载view
        val view = LayoutInflater.from(parent.context).inflate(R.layout.home_menu_item, parent, false)
        return Holder(view)
    }

    override fun getItemCount(): Int {
        // The count reads the live list, so edits to it appear only after the caller notifies the
        // adapter.
        return list.size
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        if (holder != null) {
            val data = list[position]
            holder.bind(data)
        }
    }

    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val itemBtn: Button = itemView.findViewById<View>(R.id.item_menu_btn) as Button

        fun bind(entity: ArticleTypeBean){
            itemBtn.text = entity.typename
        }
    }

}
