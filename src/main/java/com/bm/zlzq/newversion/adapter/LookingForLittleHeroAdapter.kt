/*
 * Shows the "find the cutest little hero" screen as one RecyclerView: position 0 is a banner
 * header with last week's top list, position 1 holds the tab bar and this week's top list, and
 * every later position is one hero row. The three caller-owned lists are kept by reference, and
 * the nested holders read them through the outer instance, so changes the caller makes appear
 * after the next notify. Taps that need the host, such as a tab change, follow, share or vote, go
 * out through OnTabChangedListener. Taps that only open a screen launch it directly from the
 * holder.
 */
package com.bm.zlzq.newversion.adapter

import android.content.Intent
import android.support.design.widget.TabLayout
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.OrientationHelper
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
import com.bm.zlzq.bean.ImageBean
import com.bm.zlzq.commodity.QuPinDetailActivity
import com.bm.zlzq.constant.UserInfoConstant
import com.bm.zlzq.newversion.bean.LittleHeroBean
import com.bm.zlzq.newversion.ui.activity.GoodsListActivity
import com.bm.zlzq.newversion.ui.activity.LittleHeroDetailsActivity
import com.bm.zlzq.newversion.ui.activity.WebActivity
import com.bm.zlzq.newversion.util.StringUtils
import com.hyphenate.easeui.glideutil.GlideUtil
import com.bm.zlzq.newversion.widget.LittleHeroTop3ItemDecoration
import com.bm.zlzq.newversion.widget.LittleHeroView

/**
 * 寻找最萌小英雄 Adapter
 */

class LookingForLittleHeroAdapter(lastList: ArrayList<LittleHeroBean>, thisList: ArrayList<LittleHeroBean>, list: ArrayList<LittleHeroBean>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Backs the hero rows only; the row at adapter position p shows mList[p - 2].
     */
    private val mList: ArrayList<LittleHeroBean>
    private val mLastList: ArrayList<LittleHeroBean>
    private val mThisList: ArrayList<LittleHeroBean>
    /**
     * View type codes, one per fixed slot; getItemViewType maps positions 0 and 1 to TYPE1 and
     * TYPE2 and every other position to TYPE3.
     */
    private var TYPE1 = 0
    private val TYPE2 = 1
    private val TYPE3 = 2
    /**
     * Reached from tab selection and from Holder3 clicks, so setListener must run before the user
     * can interact, or the lateinit access throws.
     */
    private lateinit var mListener: OnTabChangedListener
    /**
     * Starts as an empty ImageBean, so the header shows no title or image until setBannerData
     * supplies one.
     */
    private var mImageBean:ImageBean
    /**
     * Chooses which tab Holder2 preselects when it is created: 0 selects the first, 1 the second,
     * and any other value the third.
     */
    private var mTab: Int = 0

    init {
        this.mImageBean = ImageBean()
        mList = list
        mLastList = lastList
        mThisList = thisList
    }

    fun setListener(listener: OnTabChangedListener) {
        mListener = listener
    }

    //  0 头

    fun setBannerData(bean:ImageBean) {
        // Holder1.bind reads mImageBean directly, so rebinding only position 0 is enough to show
        // the new banner.
        mImageBean = bean
        notifyItemChanged(0)
    }

    override fun getItemViewType(position: Int): Int {
        val type: Int
        // For example, position 5 gives TYPE3, and onBindViewHolder then shows mList[3].
        type = when (position) {
            0 -> TYPE1
            1 -> TYPE2
            else -> TYPE3
        }
        return type
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var holder: RecyclerView.ViewHolder? = null
        if (viewType == TYPE1) {
            val view1 = LayoutInflater.from(parent.context).inflate(R.layout.item1_find_little_hero, parent, false)
            holder = Holder1(view1)
        } else if (viewType == TYPE2) {
            val view2 = LayoutInflater.from(parent.context).inflate(R.layout.item2_find_little_hero, parent, false)
            holder = Holder2(view2)
        } else if (viewType == TYPE3) {
            val view3 = LayoutInflater.from(parent.context).inflate(R.layout.item3_find_little_hero, parent, false)
            holder = Holder3(view3)
        }
        // viewType always comes from getItemViewType, so one branch above has assigned holder.
        return holder!!
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The type is recomputed from the position, and the cast below relies on it matching the
        // type the holder was created with.
        val type = getItemViewType(position)
        if (type == TYPE1) {
            (holder as Holder1).bind()
        } else if (type == TYPE2) {
            (holder as Holder2).bind()
        } else if (type == TYPE3) {
            (holder as Holder3).bind(mList[position - 2])
        }
    }

    override fun getItemCount(): Int {
        // The two fixed header rows are added to the hero count, so an empty mList still shows the
        // banner and the tab section.
        return mList.size + 2
    }

    /**
     * Only Holder1 and Holder3 load images through GlideUtil, so only their ImageViews are passed
     * to clearViews before the holder is reused.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        if (holder is Holder1) {
            GlideUtil.clearViews(holder.image.context, holder.image)
        } else if (holder is Holder3) {
            GlideUtil.clearViews(holder.headIv.context, holder.headIv)
        }
    }

    /**
     * Header row: the banner title and image come from mImageBean, and a horizontal strip shows
     * mLastList.
     */
    internal inner class Holder1(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        val image: ImageView
        private val titleTv: TextView
        private val lastRecyclerView: RecyclerView
        private val adapter: LittleHeroTop3Adapter

        init {
            image = itemView.findViewById<View>(R.id.item1_image) as ImageView
            titleTv = itemView.findViewById<View>(R.id.item1_title) as TextView
            lastRecyclerView = itemView.findViewById<View>(R.id.little_hero_lastweek_hero) as RecyclerView
            itemView.findViewById<View>(R.id.little_hero_banner)!!.setOnClickListener(this)
            itemView.findViewById<View>(R.id.pick_suit_toy)!!.setOnClickListener(this)

            // The inner adapter is created once per holder and wraps mLastList itself, so bind()
            // only has to call notifyDataSetChanged to pick up new contents.
            lastRecyclerView.layoutManager = LinearLayoutManager(itemView.context, OrientationHelper.HORIZONTAL, false)
            lastRecyclerView.addItemDecoration(LittleHeroTop3ItemDecoration(itemView.context))
            adapter = LittleHeroTop3Adapter(mLastList)
            lastRecyclerView.adapter = adapter
        }

        override fun onClick(v: View?) {
            when (v?.id) {
                // A banner tap passes the current mImageBean, so it reflects the latest
                // setBannerData call.
                R.id.little_hero_banner ->WebActivity.launch(itemView.context,5, imageBean = mImageBean)
                R.id.pick_suit_toy -> GoodsListActivity.launch(itemView.context,1,"宝贝趣租","","租赁产品")
            }
        }

        fun bind() {
            titleTv.text = mImageBean.title
            GlideUtil.displayNormalImage(itemView.context, mImageBean.image, image)
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Second fixed row: a three-tab bar that reports the chosen tab to the host, and a horizontal
     * strip over mThisList.
     */
    internal inner class Holder2(itemView: View) : RecyclerView.ViewHolder(itemView), LittleHeroView.OnClickListener {
        private val tabLayout: TabLayout
        private val thisRecyclerView: RecyclerView
        private val adapter: LittleHeroTop3Adapter

        init {
            tabLayout = itemView.findViewById<View>(R.id.home_fragment_tablayout) as TabLayout
            thisRecyclerView = itemView.findViewById<View>(R.id.little_hero_thisweek_hero) as RecyclerView

            thisRecyclerView.layoutManager = LinearLayoutManager(itemView.context, OrientationHelper.HORIZONTAL, false)
            thisRecyclerView.addItemDecoration(LittleHeroTop3ItemDecoration(itemView.context))
            // This shares mThisList by reference, the same way Holder1 shares mLastList.
            adapter = LittleHeroTop3Adapter(mThisList)
            thisRecyclerView.adapter = adapter

            tabLayout.addTab(tabLayout.newTab().setText("最新"))
            tabLayout.addTab(tabLayout.newTab().setText("关注"))
            tabLayout.addTab(tabLayout.newTab().setText("我的"))
            // Selecting the first tab always calls listener.tab with its label. The other two tabs
            // call it only when UserInfoConstant.isCurrentLoginDirectlyLogin returns true;
            // otherwise no callback is made.
            tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    if (tab.position == 0) {
                        if (mListener != null)
                            mListener.tab(tab.text.toString())
                    } else {
                        if (UserInfoConstant.isCurrentLoginDirectlyLogin(itemView.context)) {
                            if (mListener != null)
                                mListener.tab(tab.text.toString())
                        }
                    }
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {}

                override fun onTabReselected(tab: TabLayout.Tab) {}
            })
            // The listener is registered before this selection, so selecting a tab here goes
            // through the same login-gated path.
            when (mTab) {
                0 -> tabLayout.getTabAt(0)?.select()
                1 -> tabLayout.getTabAt(1)?.select()
                else -> tabLayout.getTabAt(2)?.select()
            }
        }

        /**
         * Opens the details screen for the given hero.
         */
        override fun onClick(bean:LittleHeroBean) {
            LittleHeroDetailsActivity.launch(itemView.context,bean)
        }

        fun bind() {
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * One hero row: avatar, name, sex and age, a follow button, vote count and state, a horizontal
     * picture strip, and share and product entries.
     */
    internal inner class Holder3(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        val headIv: ImageView
        private val nickName: TextView
        private val sexAndAge: TextView
        private val attentionBtn: Button
        private val shareBtn: LinearLayout
        private val productsBtn: LinearLayout
        private val voteCountTv: TextView
        private val voteImage: ImageView
        private val recyclerView: RecyclerView
        private val adapter: LittleHeroHorizontalAdapter

        init {
            headIv = itemView.findViewById<View>(R.id.little_hero_head) as ImageView
            nickName = itemView.findViewById<View>(R.id.little_hero_name) as TextView
            sexAndAge = itemView.findViewById<View>(R.id.little_hero_sex_and_age) as TextView
            attentionBtn = itemView.findViewById<View>(R.id.little_hero_attention) as Button
            shareBtn = itemView.findViewById<View>(R.id.little_hero_share_layout) as LinearLayout
            productsBtn = itemView.findViewById<View>(R.id.little_hero_products_layout) as LinearLayout
            voteCountTv = itemView.findViewById<View>(R.id.vote_count) as TextView
            voteImage = itemView.findViewById<View>(R.id.vote_image) as ImageView
            recyclerView = itemView.findViewById<View>(R.id.little_hero_pictures) as RecyclerView

            recyclerView.layoutManager = LinearLayoutManager(itemView.context, OrientationHelper.HORIZONTAL, false)
            adapter = LittleHeroHorizontalAdapter()
            recyclerView.adapter = adapter

            itemView.setOnClickListener(this)
            shareBtn.setOnClickListener(this)
            productsBtn.setOnClickListener(this)
            attentionBtn.setOnClickListener(this)
            itemView.findViewById<View>(R.id.little_hero_vote_layout)!!.setOnClickListener(this)
        }

        fun bind(entity: LittleHeroBean) {
            // An iscollect value of -1 hides the follow button. Otherwise 0 gets the "＋关注" style
            // and any other value gets the followed style.
            if (entity.iscollect == -1) {
                attentionBtn.visibility = View.GONE
            } else {
                attentionBtn.visibility = View.VISIBLE
            }
            voteCountTv.text = entity.votes.toString() + ""
            setVote(entity.isvote)
            // The picture strip adapter is reused across bindings and receives this hero's
            // imageList each time.
            adapter.setData(entity.imageList)
            GlideUtil.displayCircleImage(itemView.context, entity.head, headIv)
            nickName.text = entity.nickname
            // Only the string "1" selects the male label; any other value, including null, gets
            // the female label.
            if (entity.sex == "1") {
                sexAndAge.text = StringUtils.insertFrontAndBack(entity.age, "男", "岁")
            } else {
                sexAndAge.text = StringUtils.insertFrontAndBack(entity.age, "女", "岁")
            }
            if (entity.iscollect == 0) {
                //未关注
                setCollection(true)
            } else {
                //已关注
                setCollection(false)
            }
        }

        /**
         * 设置关注装态

         * @param canCollection 是否可以收藏
         */
        private fun setCollection(canCollection: Boolean) {
            // true gives white text on the accent background; false gives grey text on a dark grey
            // background.
            if (canCollection) {
                attentionBtn.setTextColor(ContextCompat.getColor(itemView.context, R.color.white))
                attentionBtn.setBackgroundColor(ContextCompat.getColor(itemView.context, R.color.used_cursor_color))
                attentionBtn.text = "＋关注"
            } else {
                attentionBtn.setTextColor(ContextCompat.getColor(itemView.context, R.color.shallow_gray))
                attentionBtn.setBackgroundColor(ContextCompat.getColor(itemView.context, R.color.deep_gray))
                attentionBtn.text = "已关注"
            }
        }

        /**
         * The argument is the hero's isvote flag rather than a count. 0 and any other value each
         * get their own text colour and icon.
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

        override fun onClick(v: View?) {
            // Undoes the two-row header offset, so a tap on adapter position 4 acts on mList[2].
            val position = adapterPosition - 2
            val entity = mList[position]
            // A tap on any view not listed here, including the row itself, opens that hero's
            // details screen.
            when (v?.id) {
                // Following is forwarded only when the login check passes, and the button's look
                // is not changed here.
                R.id.little_hero_attention ->
                    if (UserInfoConstant.isCurrentLoginDirectlyLogin(itemView.context)) {
                        mListener.collect(entity)
                    }
                // Sharing needs no login check and goes straight to the host.
                R.id.little_hero_share_layout -> mListener.share(entity)
                R.id.little_hero_products_layout -> {
                    val intent = Intent(itemView.context, QuPinDetailActivity::class.java)
                    // QuPinDetailActivity gets the extras "access" = 1 and "id" = the hero's
                    // product_id.
                    intent.putExtra("access", 1)
                    intent.putExtra("id", entity.product_id)
                    itemView.context.startActivity(intent)
                }
                // After the login check, an isvote of 0 sends the hero id to listener.vote. Any
                // other value shows a toast saying today's votes are used up.
                R.id.little_hero_vote_layout ->
                    if (UserInfoConstant.isCurrentLoginDirectlyLogin(itemView.context)) {
                        if (entity.isvote == 0) {
                            mListener.vote(entity.id)
                        } else {
                            Toast.makeText(itemView.context, "您今天的票数用光了，请明天再来吧!", Toast.LENGTH_SHORT).show()
                        }
                    }
                else -> LittleHeroDetailsActivity.launch(itemView.context,mList[adapterPosition -2])
            }
        }
    }

    /**
     * Callbacks the host implements to handle actions this adapter cannot finish itself: tab
     * changes, follow, share and vote. The host is expected to update the lists and notify the
     * adapter.
     */
    interface OnTabChangedListener {
        fun tab(tab: String)//tab 切换
        fun collect(entity: LittleHeroBean)//关注
        fun share(entity: LittleHeroBean)//分享
        fun vote(targetId: String)//投票
    }
}
