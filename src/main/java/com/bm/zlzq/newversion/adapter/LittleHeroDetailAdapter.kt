/*
 * Drives a two-type list: row 0 is a header for one person's LittleHeroBean, set through
 * setDataOfData, and each later row shows the mList entry at its position minus one. The header
 * shows an avatar, a name, a sex-and-age label and a follow button. Entry rows show text fields, a
 * horizontal image strip fed by a per-row LittleHeroHorizontalAdapter, a vote control and a link
 * to a product page. Follow and vote taps pass a login check and are then handed to the
 * OnCollectListener given at construction. setDataOfData must run before row 0 is bound, because
 * the header reads the lateinit entity.
 */
package com.bm.zlzq.newversion.adapter

import android.content.Intent
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.bm.zlzq.R
import com.bm.zlzq.commodity.QuPinDetailActivity
import com.bm.zlzq.constant.UserInfoConstant
import com.bm.zlzq.newversion.bean.LittleHeroBean
import com.bm.zlzq.newversion.util.StringUtils
import com.hyphenate.easeui.glideutil.GlideUtil

/**
 * mList is held by reference, not copied, so changes made to it elsewhere appear only after the
 * caller notifies this adapter.
 */
class LittleHeroDetailAdapter(val mList: ArrayList<LittleHeroBean>, val mListener: OnCollectListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var TYPE1 = 0
    private val TYPE2 = 1
    /**
     * Header entity: reading it before setDataOfData assigns it throws
     * UninitializedPropertyAccessException, so binding row 0 needs it set first.
     */
    private lateinit var mEntity: LittleHeroBean

    /** 接收集合数据更新界面
     *
     */
    fun setDataOfData(entity: LittleHeroBean) {
        mEntity = entity
        // Only row 0 is refreshed; entry rows keep their bound views until they are notified
        // separately.
        notifyItemChanged(0)
    }

    override fun getItemViewType(position: Int): Int {
        // Position 0 is the header; every other position is an entry row.
        return when (position) {
            0 -> TYPE1
            else -> TYPE2
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var holder: RecyclerView.ViewHolder? = null
        if (viewType == TYPE1) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item1_little_hero_details, parent, false)
            holder = Holder1(view)
        } else if (viewType == TYPE2) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item2_little_hero_details, parent, false)
            holder = Holder2(view)
        }
        // getItemViewType returns only TYPE1 or TYPE2, so one of the branches above always assigns
        // holder.
        return holder!!
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val type = getItemViewType(position)
        if (type == TYPE1)
            (holder as Holder1).bind()
        else if (type == TYPE2) {
            val holder = (holder as Holder2)
            // Subtract one to skip the header: position 1 shows mList[0], and position 3 shows
            // mList[2].
            val o = mList[position - 1]
            holder.bind(o)
        }
    }

    override fun getItemCount(): Int {
        // One extra row for the header, so an empty mList still shows the header alone.
        return mList.size + 1
    }

    inner class Holder1(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        private val imageview: ImageView = itemView.findViewById(R.id.little_hero_head)!!
        private val nickName: TextView = itemView.findViewById(R.id.little_hero_name)!!
        private val sexAndAge: TextView = itemView.findViewById(R.id.little_hero_sex_and_age)!!
        private val collectionBtn: Button = itemView.findViewById(R.id.little_hero_attention)!!

        init {
            collectionBtn.setOnClickListener(this)
        }

        override fun onClick(v: View?) {
            when (v?.id) {
                // The listener is called only when the login check returns true; otherwise the tap
                // does nothing here.
                R.id.little_hero_attention -> if (UserInfoConstant.isCurrentLoginDirectlyLogin(itemView.context))
                    mListener.collect(mEntity)
            }
        }

        fun bind() {
            // Hide the follow button when the header's user_id matches the current user id.
            if (UserInfoConstant.getUserId() == mEntity.user_id)
                collectionBtn.visibility = View.GONE
            else
                collectionBtn.visibility = View.VISIBLE
            GlideUtil.displayCircleImage(itemView.context, mEntity.head, imageview)
            nickName.text = mEntity.nickname
            // Only the value "1" picks the first label; any other sex value, including null, picks
            // the second.
            if (mEntity.sex == "1")
                sexAndAge.text = StringUtils.insertFrontAndBack(mEntity.age, "男", " 岁")
            else
                sexAndAge.text = StringUtils.insertFrontAndBack(mEntity.age, "女", " 岁")
            setCollection(mEntity.iscollect)
        }

        /**
         * Any positive iscollect counts as followed and gets the gray style; zero or negative gets
         * the accent style with the follow prompt.
         */
        private fun setCollection(isCollect: Int) {
            if (isCollect > 0) {
                collectionBtn.setTextColor(ContextCompat.getColor(itemView.context, R.color.shallow_gray))
                collectionBtn.setBackgroundColor(ContextCompat.getColor(itemView.context, R.color.deep_gray))
                collectionBtn.text = "已关注"
            } else {
                collectionBtn.setTextColor(ContextCompat.getColor(itemView.context, R.color.white))
                collectionBtn.setBackgroundColor(ContextCompat.getColor(itemView.context, R.color.used_cursor_color))
                collectionBtn.text = "＋关注"
            }
        }
    }

    inner class Holder2(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        private val productNameTv: TextView = itemView.findViewById(R.id.little_hero_product_name)!!
        private val timeTv: TextView = itemView.findViewById(R.id.little_hero_time)!!
        private val contentTv: TextView = itemView.findViewById(R.id.little_hero_content)!!
        private val recyclerView: RecyclerView = itemView.findViewById(R.id.little_hero_recyclerview)!!
        private val shareBtn: LinearLayout = itemView.findViewById(R.id.little_hero_share_layout)!!
        private val productsBtn: LinearLayout = itemView.findViewById(R.id.little_hero_products_layout)!!
        private val voteLayout: LinearLayout = itemView.findViewById(R.id.little_hero_vote_layout)!!
        private val voteCountTv: TextView = itemView.findViewById(R.id.vote_count)!!
        private val voteImage: ImageView = itemView.findViewById(R.id.vote_image)!!
        /**
         * Each entry row owns its own image-strip adapter, which is reused with new data whenever
         * the row is rebound.
         */
        private var adapter = LittleHeroHorizontalAdapter()

        init {
            recyclerView.setLayoutManager(LinearLayoutManager(itemView.context, LinearLayout.HORIZONTAL, false))
            recyclerView.adapter = adapter
            shareBtn.setOnClickListener(this)
            productsBtn.setOnClickListener(this)
            voteLayout.setOnClickListener(this)
        }

        override fun onClick(v: View?) {
            // adapterPosition counts the header row, so adapterPosition 2 maps to mList[1].
            val position = adapterPosition - 1
            val entity = mList[position]
            when (v?.id) {
                R.id.little_hero_products_layout -> {
                    val intent = Intent(itemView.context, QuPinDetailActivity::class.java)
                    // The product page receives an access value of 1 and the entry's product_id
                    // under "id".
                    intent.putExtra("access", 1)
                    intent.putExtra("id", entity.product_id)
                    itemView.context.startActivity(intent)
                }
                R.id.little_hero_share_layout -> {
                }
                R.id.little_hero_vote_layout -> {
                    if (UserInfoConstant.isCurrentLoginDirectlyLogin(itemView.context)) {
                        // A vote is requested only when isvote is 0; any other value shows a toast
                        // instead, and the displayed count is not changed here.
                        if (entity.isvote == 0)
                            mListener.vote(entity.id)
                        else
                            Toast.makeText(itemView.context, "您今天的票数用光了，请明天再来吧!", Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }

        fun bind(entity: LittleHeroBean) {
            voteCountTv.text = entity.votes.toString()
            setVote(entity.isvote)
            contentTv.text = entity.content
            productNameTv.text = entity.product_name
            timeTv.text = entity.create_time
            val list = ArrayList<String>()
            val str = entity.images
            // images holds comma-separated paths; a string without commas becomes a single-item
            // list, and every piece is passed on as an image path.
            val list3 = str.split(",")
            list.addAll(list3)
            adapter.setData(list)
        }

        /**
         * isvote 0 gets the hint color with the vote_already image; any other value gets the
         * accent color with the vote image.
         */
        private fun setVote(voteCount: Int) {
            if (voteCount == 0) {
                voteCountTv.setTextColor(ContextCompat.getColor(itemView.context, R.color.order_text_hint))
                voteImage.setImageDrawable(ContextCompat.getDrawable(itemView.context, R.mipmap.vote_already))
            } else {
                voteCountTv.setTextColor(ContextCompat.getColor(itemView.context, R.color.used_cursor_color))
                voteImage.setImageDrawable(ContextCompat.getDrawable(itemView.context, R.mipmap.vote))
            }
        }
    }

    /**
     * Supplied at construction: collect receives the header entity, and vote receives the id of
     * the tapped entry.
     */
    interface OnCollectListener {

        fun collect(entity: LittleHeroBean)

        fun vote(targetId: String)
    }
}
