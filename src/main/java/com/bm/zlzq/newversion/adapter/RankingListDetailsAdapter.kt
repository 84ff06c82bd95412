/*
 * Lists ranking details as rows with a 1-based rank number, a circular avatar, a nickname and an
 * amount prefixed with "¥". The rank comes from adapterPosition rather than from the bean, so the
 * order of mList is the ranking order. The first three rows show medal images and the rest hide
 * the medal view.
 */
package com.bm.zlzq.newversion.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bm.zlzq.R
import com.bm.zlzq.newversion.bean.RankingListDetailsBean
import com.bm.zlzq.newversion.util.StringUtils
import com.hyphenate.easeui.glideutil.GlideUtil

/**
 * 排行榜详情-adapter
 */
class RankingListDetailsAdapter(list: MutableList<RankingListDetailsBean>) : RecyclerView.Adapter<RankingListDetailsAdapter.Holder>() {
    private var mList: MutableList<RankingListDetailsBean> = list
    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder?.bind(mList[position])
    }

    override fun getItemCount(): Int = mList.size


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
       return Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_ranking_list_details,parent,false))
    }
    inner class Holder(itemView: View):RecyclerView.ViewHolder(itemView){
        private var rankingPosition = itemView.findViewById<View>(R.id.self_ranking) as TextView
        private var avatar = itemView.findViewById<View>(R.id.self_avatar) as ImageView
        private var place = itemView.findViewById<View>(R.id.ranking_tag) as ImageView
        private var nickName = itemView.findViewById<View>(R.id.self_nick) as TextView
        private var rankingMoney = itemView.findViewById<View>(R.id.ranking_money) as TextView
        fun bind(bean: RankingListDetailsBean){
            // Position 0 shows "1" and position 9 shows "10".
            rankingPosition.text = (adapterPosition+1).toString()

           GlideUtil.displayCircleImage(itemView.context,bean.head,avatar)

            nickName.text = bean.nickname
            // The amount is converted from spare with toString and passed to
            // StringUtils.insertFront together with the currency sign.
            rankingMoney.text = StringUtils.insertFront(bean.spare.toString(),"¥")
            // Every branch sets visibility, because a holder recycled from a medal row would
            // otherwise keep its medal on a lower rank. GONE also removes the medal view from the
            // layout.
            when(adapterPosition){
                0 -> {
                   place.visibility = View.VISIBLE
                    place.setImageResource(R.mipmap.first)
                }
                1 ->{
                    place.visibility = View.VISIBLE
                    place.setImageResource(R.mipmap.second)
                }
                2 ->{
                    place.visibility = View.VISIBLE
                    place.setImageResource(R.mipmap.third)
                }
                else ->{
                    place.visibility = View.GONE
                }
            }
        }
    }

}
