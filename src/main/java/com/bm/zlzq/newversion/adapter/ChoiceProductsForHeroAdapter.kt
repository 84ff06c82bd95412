/*
 * Feeds a RecyclerView with a fixed first row, then one row per product, plus a last-row layout
 * that appears when the list is empty. Position 0 maps to TYPE0, positions 1 to size map to TYPE1,
 * and anything past that maps to TYPE2. onCreateViewHolder inflates one layout per type. Only
 * TYPE1 rows get data, which is taken from index position-1.
 */
package com.bm.zlzq.newversion.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bm.zlzq.R
import com.bm.zlzq.newversion.bean.ChoiceProductBean
import com.hyphenate.easeui.glideutil.GlideUtil

class ChoiceProductsForHeroAdapter(list:ArrayList<ChoiceProductBean>):RecyclerView.Adapter<RecyclerView.ViewHolder>(){

    private var TYPE0 : Int= 0
    private val TYPE1 : Int = 1
    private val TYPE2 : Int = 2

    private var mList : ArrayList<ChoiceProductBean> = list

    /**
     * With 3 products, positions 0 to 3 exist: 0 is TYPE0 and 1 to 3 are TYPE1. With no products,
     * getItemCount still gives 2, so position 1 exceeds size 0 and becomes TYPE2.
     */
    override fun getItemViewType(position: Int): Int {
        if (position == 0){
            return TYPE0
        }else if (position > 0 && position <= mList.size){
            return TYPE1
        }else{
            return TYPE2
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == TYPE1){
            val holder2 = holder as Holder2
            // The index is shifted by one because position 0 is the first row, which holds no
            // data.
            holder2.bind(mList[position-1])
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var holder:RecyclerView.ViewHolder? = null
        if (viewType == TYPE0){
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item1_choice_products_for_hero,parent,false)
            holder = Holder1(view)
        }else if (viewType == TYPE1){
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item2_choice_products_for_hero,parent,false)
            holder = Holder2(view)
        }else if (viewType == TYPE2){
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item3_choice_products_for_hero,parent,false)
            holder = Holder3(view)
        }
        // Each type that getItemViewType returns has a branch above, so holder is set by this
        // point.
        return holder!!
    }

    /**
     * A non-empty list never reaches TYPE2, because size+1 rows end at position size.
     */
    override fun getItemCount(): Int {
        return if (mList.size>0){
            mList.size+1
        }else{
            2
        }
    }

    /**
     * Holder1 and Holder3 only wrap their inflated layouts, and onBindViewHolder binds nothing
     * into them.
     */
    inner class Holder1(itemView: View) : RecyclerView.ViewHolder(itemView){

    }

    inner class Holder2(itemView: View) : RecyclerView.ViewHolder(itemView){

        private val tv = itemView.findViewById<View>(R.id.hero_product_name) as TextView
        private val iv = itemView.findViewById<View>(R.id.hero_product_pic) as ImageView

        fun bind(entity: ChoiceProductBean){
            GlideUtil.displayNormalImage(itemView.context,entity.thupath,iv)
            tv.text = entity.name
        }
    }

    inner class Holder3(itemView: View) : RecyclerView.ViewHolder(itemView){

    }
}
