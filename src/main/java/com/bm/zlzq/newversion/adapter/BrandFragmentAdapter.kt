/*
 * Builds a brand page as one vertical list with three kinds of rows. Position 0 is a horizontal
 * paging carousel of mList1, position 1 is a horizontal strip of mList2, and after them comes one
 * image-and-title row per mList3 entry. getItemViewType picks the row kind from the position, and
 * onCreateViewHolder inflates the matching layout. The two strip holders set up their nested
 * adapters and tap handlers once, in init. Taps open WebActivity for carousel items and
 * BrandActivity for strip items.
 */
package com.bm.zlzq.newversion.adapter

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.PagerSnapHelper
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bm.zlzq.R
import com.bm.zlzq.brand.BrandActivity
import com.bm.zlzq.newversion.bean.BrandBean
import com.bm.zlzq.newversion.ui.activity.WebActivity
import com.hyphenate.easeui.glideutil.GlideUtil
import com.bm.zlzq.newversion.widget.PageIndicatorView
import com.bm.zlzq.view.OnRecyclerItemClickListener

import java.io.Serializable

/**
 * 品牌页面嵌套列表 adapter
 */
class BrandFragmentAdapter(private var mList1: ArrayList<BrandBean>, private var mList2: ArrayList<BrandBean>, private var mList3: ArrayList<BrandBean>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    companion object {

        val TYPE1 = 0
        var TYPE2 = 1
        var TYPE3 = 2

    }


    /**
     * Row kind depends only on position, so brand rows sit two places after their index in mList3.
     */
    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> TYPE1
            1 -> TYPE2
            else -> TYPE3
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var holder: RecyclerView.ViewHolder? = null
        if (viewType == TYPE1) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.zlzq_brand_fragment_item_type1, parent, false)
            holder = Holder1(view)
        } else if (viewType == TYPE2) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.zlzq_brand_fragment_item_type2, parent, false)
            holder = Holder2(view)
        } else if (viewType == TYPE3) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.zlzq_brand_fragment_item, parent, false)
            holder = Holder3(view)
        }
        return holder!!
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Rows 0 and 1 get nothing here because their holders load content once when created, so
        // later changes to mList1 or mList2 are not re-read on rebind.
        if (getItemViewType(position) == TYPE3 && holder is Holder3) {
            // Skip the two leading rows: with three brands, position 4 maps to mList3[2].
            val entity = mList3[position - 2]
            holder.bind(entity)
        }
    }


    override fun getItemCount(): Int {
        // Two fixed rows plus one per brand; with an empty mList3 the list still shows the
        // carousel and the strip.
        return mList3.size + 2
    }

    /**
     * Inner so it can read mList1 from the enclosing adapter.
     */
    inner class Holder1(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val recyclerView: RecyclerView = itemView.findViewById<View>(R.id.brand_fragment_item_type1_recyclerview) as RecyclerView

        private val indicatorView: PageIndicatorView = itemView.findViewById<View>(R.id.indicator_view) as PageIndicatorView

        init {

            recyclerView.layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)

            val mLinearSnapHelper = PagerSnapHelper()
            // Makes a fling stop on a single item, giving the carousel page-by-page movement.
            mLinearSnapHelper.attachToRecyclerView(recyclerView)

            recyclerView.adapter = BrandFragmentItem1Adapter(mList1)

            // The indicator is sized from mList1 only here, at creation.
            indicatorView.initIndicator(mList1.size)

            //滑动监听
            recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {

                var currentPosition: Int = 0
                var allowUpdate = false

                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    when (newState) {
                        RecyclerView.SCROLL_STATE_DRAGGING -> // 手指触碰滑动的时候
                            allowUpdate = false

                        RecyclerView.SCROLL_STATE_SETTLING -> // 手指松开后滑动的时候
                            allowUpdate = false

                        RecyclerView.SCROLL_STATE_IDLE -> // 最终停下来的时候
                        {
                            allowUpdate = true
                            // The indicator moves only once scrolling has fully stopped, to the
                            // item onScrolled last saw first, so it does not step through pages
                            // mid-swipe.
                            indicatorView.setSelectedPage(currentPosition)
                        }
                    }
                }

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    val manager = recyclerView?.layoutManager as LinearLayoutManager
                    // Recorded on every scroll step and read when the state turns idle.
                    currentPosition = manager.findFirstVisibleItemPosition()
                }
            })

            recyclerView.addOnItemTouchListener(object : OnRecyclerItemClickListener(recyclerView) {
                // vh comes from the inner carousel adapter, whose positions index mList1 directly.
                override fun onItemClick(vh: RecyclerView.ViewHolder) {
                    //跳转网页
                    WebActivity.launch(itemView.context, 0, mList1.get(vh.adapterPosition))
                }

                override fun onItemLongClick(vh: RecyclerView.ViewHolder) {

                }
            })


        }
    }

    inner class Holder2(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val recyclerView: RecyclerView = itemView.findViewById<View>(R.id.brand_fragment_item_type2_recyclerview) as RecyclerView

        init {


            recyclerView.layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)

            recyclerView.adapter = BrandFragmentItem2Adapter(mList2)

            recyclerView.addOnItemTouchListener(object : OnRecyclerItemClickListener(recyclerView) {

                override fun onItemClick(vh: RecyclerView.ViewHolder) {
                    //跳转品牌页面
                    val intent = Intent(itemView.context, BrandActivity::class.java)
                    // The cast requires BrandBean to implement Serializable, or the tap throws;
                    // enter_into is sent as 0.
                    intent.putExtra("list_brand", mList2[vh.adapterPosition] as Serializable)
                    intent.putExtra("enter_into",0)
                    itemView.context.startActivity(intent)
                }

                override fun onItemLongClick(vh: RecyclerView.ViewHolder) {

                }
            })


        }
    }

    /**
     * Nested, not inner: it needs no outer list because onBindViewHolder hands it each entity.
     */
    class Holder3(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val firstIv: ImageView = itemView.findViewById<View>(R.id.brand_fragment_item_type3_image) as ImageView
        private val title: TextView = itemView.findViewById<View>(R.id.brand_fragment_item_type3_name) as TextView

        fun bind(entity: BrandBean){
            // Uses entity.image, not the bigimage the nested adapters show.
            GlideUtil.displayNormalImage(firstIv.context, entity.image, firstIv)
            title.text = entity.title
        }
    }


}
