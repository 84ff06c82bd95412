/*
 * Shows a vertical list whose first row is a header holding a nested grid of article types. After
 * the header comes one row per ImageBean, or a single empty-state row when there are no beans.
 * getItemCount and getItemViewType place the header at position 0, so every bean row sits one
 * place after its list index, and onBindViewHolder and the row click handler use the same offset.
 * The nested TypeAdapter reads mTypeList directly. It reports taps through the OnTypeClickListener
 * registered with setTypeClick, and clearResource removes that listener again. Tapping a bean row
 * opens WebActivity with that bean.
 */
package com.bm.zlzq.newversion.adapter

import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bm.zlzq.R
import com.bm.zlzq.bean.ImageBean
import com.bm.zlzq.newversion.bean.ArticleTypeBean
import com.bm.zlzq.newversion.ui.activity.WebActivity
import com.hyphenate.easeui.glideutil.GlideUtil
import com.bm.zlzq.newversion.widget.GridSpacingItemDecoration

/**
 * Both lists are kept by reference, so callers change the shown content by mutating these same
 * lists and then notifying the adapter.
 */
class SubjectFragmentAdapter(val mList : MutableList<ImageBean>, val mTypeList : MutableList<ArticleTypeBean>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * These view type codes are returned by getItemViewType and matched in onCreateViewHolder and
     * onBindViewHolder. A code outside these three leaves holder null, and holder!! then throws.
     */
    private var TYPE0 = 0//标题item
    private val TYPE1 = 1//list item
    private val TYPE2 = 2//无数据时的item
    private var mListener : OnTypeClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var holder : RecyclerView.ViewHolder? = null
        if(viewType == TYPE0){
            val view = LayoutInflater.from(parent.context).inflate(R.layout.zlzq_subject_fragment_item0, parent, false)
            holder = Holder0(view)
        }else if(viewType == TYPE1){
            val view = LayoutInflater.from(parent.context).inflate(R.layout.zlzq_subject_fragment_item1, parent, false)
            holder = Holder1(view)
        }else if(viewType == TYPE2){
            val view = LayoutInflater.from(parent.context).inflate(R.layout.loadpage_empty,parent,false)
            holder = Holder2(view)
        }
        // Every code that getItemViewType returns matches one branch above, so holder is set for
        // any view type that comes from this adapter.
        return holder!!
    }

    //根据type绑定不同的holder
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val type = getItemViewType(position)
        when(type){
            TYPE1 -> {
                if (holder is Holder1) {
                    // Position 0 is the header, so position 1 binds mList[0], position 2 binds
                    // mList[1], and so on.
                    holder.bind(mList!![position - 1])
                }
            }
            TYPE0 -> {
                if (holder is Holder0) {
                    holder.bind()
                }
            }
            TYPE2 ->{
                if (holder is Holder2) {
                    holder.bind()
                }
            }
        }
    }

    override fun getItemCount(): Int {

        // One slot is reserved for the header. For example, 3 beans give a count of 4, and an
        // empty list gives 2: the header plus the empty-state row.
        return if (mList!!.size > 0) mList!!.size + 1 else 2
    }

    /**
     * With 3 beans, position 0 is TYPE0 and positions 1 to 3 are TYPE1. With an empty list the
     * range is empty, so position 1 falls through to TYPE2.
     */
    override fun getItemViewType(position: Int): Int {
        //根据不同position，返回不同type
        return when(position){
            0 -> TYPE0
            in 1 until mList!!.size +1 -> TYPE1
            else -> TYPE2
        }
    }
    fun setTypeClick(listener : OnTypeClickListener?){
        mListener = listener
    }

    inner class Holder0(itemView: View) : RecyclerView.ViewHolder(itemView){
        private var recycnerlview : RecyclerView = itemView.findViewById<View>(R.id.type_recyclerview) as RecyclerView
        private val adapter = TypeAdapter()

        /**
         * Redraws the nested type grid, so changes to mTypeList, including the checked flags,
         * appear whenever the header row is rebound.
         */
        fun bind(){
            adapter.notifyDataSetChanged()
        }

        init {
            // The decoration is added once in init with 3 columns and a spacing of 40, because
            // each call to addItemDecoration adds another decoration.
            recycnerlview.addItemDecoration(GridSpacingItemDecoration(3,40,true))
            recycnerlview.adapter = adapter
        }
    }

    inner class Holder1(itemView: View) : RecyclerView.ViewHolder(itemView){
        private val mainIv : ImageView = itemView.findViewById<View>(R.id.subject_fragment_item_image) as ImageView
        private val title : TextView = itemView.findViewById<View>(R.id.subject_fragment_item_title) as TextView
        private val content : TextView = itemView.findViewById<View>(R.id.subject_fragment_item_content) as TextView
        init {
            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(it: View) {
                    // Subtracting one from adapterPosition undoes the header offset to find the
                    // tapped bean.
                    val entity = mList!![adapterPosition - 1]
                    WebActivity.launch(itemView.context,1,entity = entity)
                }
            })

        }

        fun bind(bean : ImageBean){
            GlideUtil.displayNormalImage(mainIv.context,bean.image,mainIv)
            title.text = bean.title
            content.text = bean.content
        }
    }
    inner class Holder2(itemView: View) : RecyclerView.ViewHolder(itemView){
        fun bind(){
            // Hides the empty-state view whenever beans exist and shows it when the list is empty.
            if (mList != null && mList!!.size > 0) {//当有数据时，去掉这个item
                itemView.visibility = View.GONE
            }else{//显示这个item
                itemView.visibility = View.VISIBLE
            }
        }
    }

    /**
     * After this call, taps in the type grid still move the checked flag but no longer report the
     * type id.
     */
    fun clearResource(){
        mListener = null
    }

    /**
     * Receives the id of the type that was tapped.
     */
    interface OnTypeClickListener{
        fun click(typeId : String)
    }

    /**
     * Shows one row for each entry of the outer adapter's mTypeList, with the text colored by that
     * entry's checked flag.
     */
    inner class TypeAdapter : RecyclerView.Adapter<TypeAdapter.Holder>(){


        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            val view = LayoutInflater.from(parent?.context).inflate(R.layout.subject_fragment_horizontal_item,parent,false)
            return Holder(view)
        }

        override fun getItemCount(): Int {
            return mTypeList.size
        }

        override fun onBindViewHolder(holder: Holder, position: Int) {
            holder?.bind(mTypeList[position])
        }
        inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            private val typeBtn :TextView = itemView.findViewById<View>(R.id.type_id) as TextView
            fun bind(entity: ArticleTypeBean) {
                // The color is set in both branches because rows are recycled, and a row reused
                // from a checked type must lose its highlight.
                if(entity.checked){
                    typeBtn.setTextColor(ContextCompat.getColor(itemView.context,R.color.used_cursor_color))
                }else{
                    typeBtn.setTextColor(ContextCompat.getColor(itemView.context,R.color.deep_gray2))
                }
                typeBtn.text = entity.typename

            }

            init {
                itemView.setOnClickListener(object : View.OnClickListener{
                    override fun onClick(v: View?) {
                        // Reports the tapped id first, then clears every checked flag and sets
                        // only the tapped one. The new colors show once the rows are bound again.
                        mListener?.click(mTypeList[adapterPosition].id)
                        for (element in mTypeList) {
                            element.checked = false
                        }
                        mTypeList[adapterPosition].checked = true

                    }
                })
            }
        }
    }
}
