/*
 * Lists filter choices as buttons and reports each tap to the listener given at construction. A
 * button's label is the first non-empty value among typename, country and name. A click passes the
 * row view, its current adapter position and the bean at that position.
 */
package com.bm.zlzq.newversion.adapter

import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.bm.zlzq.R
import com.bm.zlzq.newversion.bean.GoodsListFilterBean
import com.bm.zlzq.newversion.callback.RecyclerViewItemClickListener

class GoodsListFilterAdapter(list: List<GoodsListFilterBean>, listener: RecyclerViewItemClickListener) : RecyclerView.Adapter<GoodsListFilterAdapter.Holder>() {

    var mList : List<GoodsListFilterBean> = list
    val mListener : RecyclerViewItemClickListener = listener

    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView){
        private var filterBtn : Button = itemView.findViewById<View>(R.id.filter_btn) as Button

        init {
            // Set once per holder. adapterPosition is read at click time, so the reported item
            // follows whatever the recycled holder currently shows.
            filterBtn.setOnClickListener(object : View.OnClickListener{
                override fun onClick(p0: View?) {
                    mListener.onItemClick(itemView,adapterPosition,mList[adapterPosition])
                }
            })
        }

        fun bind(bean: GoodsListFilterBean) {
            // TextUtils.isEmpty treats null and "" alike, so a bean with neither typename nor
            // country falls through to name.
            if (!TextUtils.isEmpty(bean.typename)) {
                filterBtn.text = bean.typename
            } else if (!TextUtils.isEmpty(bean.country)) {
                filterBtn.text = bean.country
            } else {
                filterBtn.text = bean.name
            }
        }
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.bind(mList[position])
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_goods_list_filter,parent,false)
        return Holder(view)
    }
}
