/*
 * Shows a list of member card images, one per VIPListBean, each loaded into the row's ImageView
 * through GlideUtil from the bean's image field. The adapter reads mList directly on every bind
 * and count, so the list can be changed or replaced from this module, but RecyclerView only
 * redraws after a notify call.
 */
package com.bm.zlzq.newversion.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.bm.zlzq.R
import com.bm.zlzq.bean.VIPListBean
import com.hyphenate.easeui.glideutil.GlideUtil

class MemberCardFragmentAdapter(internal var mList: MutableList<VIPListBean>) : RecyclerView.Adapter<MemberCardFragmentAdapter.Holder>() {

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.bind(entity = mList[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {

        return Holder(LayoutInflater.from(parent.context).inflate(R.layout.membercard_fragment_item,parent,false))
    }

    override fun getItemCount(): Int {

        return mList.size
    }

    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private var cardIv = itemView.findViewById<View>(R.id.membercard_fragment_iv) as ImageView

        fun bind(entity: VIPListBean) {

            GlideUtil.displayMemberCardImage(itemView.context,entity.image,cardIv)
        }
    }

}
