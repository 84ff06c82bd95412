/*
 * Drives a home-feed RecyclerView with four fixed header rows followed by one row for each entry
 * of the horizontal list. Positions 0 to 3 hold, in order, a banner, an entrance and function row,
 * a flash-sale row with toy reviews, and a video row with single products. getItemViewType maps a
 * position to a view type, onCreateViewHolder inflates the matching layout, and onBindViewHolder
 * calls that holder's bind. The inner holders read the adapter's lists and sale entity directly,
 * and their clicks either start activities or go to onWidgetClickListener. setSecKillData,
 * setToyList and recyclerSources change this state without notifying the adapter, so the caller
 * must cause a rebind for rows to change.
 */
package com.bm.zlzq.newversion.adapter

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import cn.iwgang.countdownview.CountdownView

import com.bm.zlzq.BaseActivity
import com.bm.zlzq.R
import com.bm.zlzq.bean.ImageBean
import com.bm.zlzq.brand.BrandActivity
import com.bm.zlzq.commodity.QuPinDetailActivity
import com.bm.zlzq.constant.UserInfoConstant
import com.bm.zlzq.home.classify.HotBrandActivity
import com.bm.zlzq.home.invite.ZulzuqInviteActivity
import com.bm.zlzq.my.member.FullyLinearLayoutManager
import com.bm.zlzq.my.sesame.CreditSesameActivity
import com.bm.zlzq.newversion.bean.ToyReviewBean
import com.bm.zlzq.newversion.ui.activity.GoodsListActivity
import com.bm.zlzq.newversion.ui.activity.HomeActivity
import com.bm.zlzq.newversion.ui.activity.ToyReviewDetailsActivity
import com.bm.zlzq.newversion.ui.activity.WebActivity
import com.bm.zlzq.newversion.util.StringUtils
import com.hyphenate.easeui.glideutil.GlideUtil
import com.bm.zlzq.newversion.widget.FunItemDecoration
import com.bm.zlzq.newversion.widget.banner.Banner
import com.bm.zlzq.newversion.widget.banner.Transformer
import com.bm.zlzq.newversion.widget.banner.listener.OnBannerListener
import com.bm.zlzq.used.used.ui.UsedMainActivity
import com.bm.zlzq.used.used.widget.GlideImageLoader
import com.bm.zlzq.utils.LogManager
import com.bm.zlzq.utils.ScreenUtil
import com.bm.zlzq.view.OnRecyclerItemClickListener
import com.bm.zlzq.view.percent.PercentRelativeLayout
import com.bumptech.glide.Glide

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard

import java.lang.ref.WeakReference

/**
 * The constructor stores the caller's list objects without copying them, so anything the caller
 * later adds to or removes from those lists appears on the next bind.
 */
class RecommendAdapter(mList: ArrayList<ImageBean>, bannerList: ArrayList<ImageBean>, singleList: ArrayList<ImageBean>, list: ArrayList<ImageBean>, mOnWidgetClickListener: onWidgetClickListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Nullable. In the shown code it is read only by recyclerSources, which checks it for null
     * before clearing it.
     */
    private var mList: ArrayList<ImageBean>? = null
    // 秒杀参数
    private var mSecKillEntity: ImageBean

    /**
     * Feeds the banner images, and the click handler indexes it by banner position. A type "7"
     * click also reads the title at index 1, so that path needs at least two entries.
     */
    private var mBannerList: ArrayList<ImageBean>

    /**
     * ThirdHolder shows the entries at indices 0 to 3 whenever this list is non-empty.
     */
    private var mSingleList: ArrayList<ImageBean>

    /**
     * Each element becomes one ForthHolder row placed after the four fixed rows.
     */
    private var mHorizontalList: ArrayList<ImageBean>

    /**
     * Receives the clicks that the adapter does not handle itself. It is non-null by type, so the
     * null checks in the holders always pass.
     */
    private var mOnWidgetClickListener: onWidgetClickListener

    /**
     * Starts out empty. Only setToyList replaces it, and SecondHolder reads it in bind and in its
     * item clicks.
     */
    private var mToyReviewBeanList: ArrayList<ToyReviewBean>

    /**
     * The empty lists created first are overwritten by the constructor arguments. After init,
     * every list field except the toy review list points at the caller's own list.
     */
    init {
        this.mList = mList
        this.mOnWidgetClickListener = mOnWidgetClickListener
        mBannerList = ArrayList()
        mSingleList = ArrayList()
        mHorizontalList = ArrayList()
        mSecKillEntity = ImageBean()
        this.mBannerList = bannerList
        this.mSingleList = singleList
        this.mHorizontalList = list
        this.mToyReviewBeanList = ArrayList()
    }

    /**
     * Replaces the entity and does not notify the adapter. SecondHolder picks it up on its next
     * bind, and a click on that row passes the current value.
     */
    fun setSecKillData(secKillData: ImageBean) {
        this.mSecKillEntity = secKillData
    }

    /**
     * Positions 0 to 3 each get their own type, and every later position gets FORTH_TYPE. For
     * example, position 5 is FORTH_TYPE and shows mHorizontalList[1].
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == 0) {
            ZERO_TYPE
        } else if (position == 1) {
            FIRST_TYPE
        } else if (position == 2) {
            SECOND_TYPE
        } else if (position == 3) {
            THIRD_TYPE
        } else {
            FORTH_TYPE
        }
    }

    /**
     * Each type inflates its own layout without attaching it to the parent, and the RecyclerView
     * attaches the view itself. Any type other than the first four falls through to the
     * horizontal-row layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        when (viewType) {
            ZERO_TYPE -> {
                val view0 = LayoutInflater.from(parent.context).inflate(R.layout.home_fragment_item1, parent, false)
                holder = ZeroHolder(view0)
            }
            FIRST_TYPE -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.home_fragment_item2, parent, false)
                holder = FirstHolder(view)
            }
            SECOND_TYPE -> {
                val view2 = LayoutInflater.from(parent.context).inflate(R.layout.home_fragment_item3, parent, false)
                holder = SecondHolder(view2)
            }
            THIRD_TYPE -> {
                val view3 = LayoutInflater.from(parent.context).inflate(R.layout.home_fragment_item4, parent, false)
                holder = ThirdHolder(view3)
            }
            else -> {
                val view4 = LayoutInflater.from(parent.context).inflate(R.layout.home_fragment_item5, parent, false)
                holder = ForthHolder(view4)
            }
        }
        return holder
    }

    /**
     * FIRST_TYPE has no branch here because FirstHolder does all of its setup in init, so
     * rebinding that row does nothing. The `is` checks only skip a holder whose class does not
     * match its position's type.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val type = getItemViewType(position)
        if (type == ZERO_TYPE) {
            if (holder is ZeroHolder) {
                holder.bind()
            }
        } else if (type == SECOND_TYPE) {
            if (holder is SecondHolder) {
                holder.bind()
            }
        } else if (type == THIRD_TYPE) {
            if (holder is ThirdHolder) {
                holder.bind()
            }
        } else if (type == FORTH_TYPE) {
            if (holder is ForthHolder) {
                // Subtracting the four fixed rows turns the adapter position into a list index, so
                // position 4 maps to index 0.
                holder.bind(mHorizontalList[position - 4])
            }
        }
    }

    /**
     * Even with an empty horizontal list there are always four rows. Six horizontal entries give a
     * count of 10.
     */
    override fun getItemCount(): Int {
        return mHorizontalList.size + 4
    }

    /**
     * Like setSecKillData, this does not notify the adapter; the next bind of the sale section
     * hands the new list to its toy review row.
     */
    fun setToyList(beanArrayList: ArrayList<ToyReviewBean>) {
        this.mToyReviewBeanList = beanArrayList
    }

    /**
     * Because the fields share the caller's lists, this empties the caller's lists too. It does
     * not notify the adapter, and a banner click after the clear can index past the end of the
     * emptied list.
     */
    fun recyclerSources() {
        if (mList != null) mList!!.clear()
        mBannerList.clear()
    }

    /**
     * Frees resources by type when a row leaves the screen. Rows of the two remaining types need
     * no cleanup here.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        val type = holder.itemViewType
        if (type == ZERO_TYPE) {
            if (holder is ZeroHolder) {
                holder.banner.releaseBanner()
            }
        } else if (type == THIRD_TYPE) {
            if (holder is ThirdHolder) {
                holder.firstIv.setImageBitmap(null)
                holder.secondIv.setImageBitmap(null)
                holder.thirdIv.setImageBitmap(null)
                holder.forthIv.setImageBitmap(null)
                // This is a static call on the video library, so it acts on every player and not
                // only on this holder's player.
                JCVideoPlayerStandard.releaseAllVideos()
            }
        } else if (type == FORTH_TYPE) {
            if (holder is ForthHolder) {
                // Removes the inner list's child views so a reused row does not show the previous
                // brand's products before adapter.setData runs again.
                holder.recyclerView.removeAllViewsInLayout()
                holder.recyclerView.removeAllViews()
                // Clears the header image load for this view and then the Glide memory for this
                // context before the holder is reused.
                GlideUtil.clearViews(holder.iv.context, holder.iv)
                GlideUtil.clearSinglePageMemory(holder.iv.context)
            }
        }
        super.onViewRecycled(holder)
    }

    /**
     * The banner view is found through a default constructor argument, so every ZeroHolder created
     * by this adapter looks it up from its own item view.
     */
    inner class ZeroHolder(itemView: View, var banner: Banner<*> = itemView.findViewById<View>(R.id.home_banner) as Banner<*>) : RecyclerView.ViewHolder(itemView), OnBannerListener {

        init {
            // The listener is set once per holder. Because bind sets the images again, a click
            // always indexes the current mBannerList.
            banner.setOnBannerListener(this)
        }

        /**
         * Every call reapplies the style, image loader, images, animation, auto-play, delay and
         * indicator gravity, then starts the banner. A rebind therefore picks up any change the
         * caller made to mBannerList.
         */
        fun bind() {
            banner.setBannerStyle(1)
            banner.setImageLoader(GlideImageLoader())
            LogManager.LogShow("Banner---", "" + mBannerList.size, 112)
            banner.setImages(mBannerList)
            banner.setBannerAnimation(Transformer.Default)
            banner.isAutoPlay(true)
            banner.setDelayTime(1500)
            banner.setIndicatorGravity(7)
            banner.start()
        }

        /**
         * The entry's type string selects the destination, and any type not listed here does
         * nothing. Types "1" and "3" parse productType as an integer, which throws if it is not
         * numeric, and types "6", "7" and "8" do nothing when no user is logged in.
         */
        override fun OnBannerClick(position: Int) {
            val imageBean = mBannerList[position]
            // For type "0", the inner check is true inside this branch, so the goods list opens
            // with type 0 and the combined category string.
            when (imageBean.type) {
                "0" -> if (imageBean.type == "0") {
                    GoodsListActivity.launch(itemView.context,
                            Integer.parseInt(imageBean.type), "全部产品", imageBean.type_id, "孕妈商城,宝贝商城,全球购")
                } else {
                    GoodsListActivity.launch(itemView.context,
                            Integer.parseInt(imageBean.type), "全部产品", imageBean.type_id, "租赁产品")
                }
                "1" -> QuPinDetailActivity.launch(itemView.context,
                        Integer.parseInt(imageBean.productType), imageBean.type_id)
                "2" -> {
                    // Type "2" opens the brand page and passes the whole banner entry along with
                    // an entry flag of 1.
                    val intent = Intent()
                    intent.setClass(itemView.context, BrandActivity::class.java)
                    intent.putExtra("list_brand", imageBean)
                    intent.putExtra("enter_into", 1)
                    itemView.context.startActivity(intent)
                }
                "3" -> QuPinDetailActivity.launch(itemView.context,
                        Integer.parseInt(imageBean.productType), imageBean.type_id)
                "6" -> // 邀请有奖
                    if (UserInfoConstant.isCurrentLogin(itemView.context)) {
                        if (UserInfoConstant.getUserIsVip()) {
                            itemView.context.startActivity(Intent(itemView.context, ZulzuqInviteActivity::class.java))
                        } else {
                            itemView.context.startActivity(Intent(itemView.context, HomeActivity::class.java))
                        }
                    }
                "7" -> // 邀请有奖
                    if (UserInfoConstant.isCurrentLogin(itemView.context)) {
                        if (UserInfoConstant.getUserIsVip()) {
                            // A VIP user gets a callback with the title of the second banner entry
                            // as the amount plus the user's invite code. A non-VIP user gets the
                            // no-argument callback instead.
                            val inviteCodeString = UserInfoConstant.getUserInviteCode()
                            val moneyString = mBannerList[1].title
                            if (mOnWidgetClickListener != null) {
                                mOnWidgetClickListener!!.widthParams(moneyString, inviteCodeString)
                            }
                        } else {
                            mOnWidgetClickListener!!.widthOutParams()
                        }
                    }
                "8" -> // 芝麻信用
                    if (UserInfoConstant.isCurrentLogin(itemView.context)) {
                        itemView.context.startActivity(Intent(itemView.context, CreditSesameActivity::class.java))
                    }
                "9" -> // 个人闲置
                    itemView.context.startActivity(Intent(itemView.context, UsedMainActivity::class.java))
            }
        }
    }

    /**
     * Its views and the function list are fixed, so everything is set up in init and
     * onBindViewHolder never binds this holder. Each direct click goes to the listener with its
     * view, and the listener tells the entrances apart by view id.
     */
    inner class FirstHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        private val memberCardCenter: ImageView
        private val funRecyclerView: RecyclerView
        private val fasetTravelLayout: RelativeLayout
        private val earlyEducationLayout: RelativeLayout
        private val babypPartyLayout: RelativeLayout
        private val rankingList: ImageView
        private val sNewGuyLayout: PercentRelativeLayout
        private val sWhy: LinearLayout
        private val sDisinfect: LinearLayout
        private val sDeposit: LinearLayout

        init {

            memberCardCenter = itemView.findViewById<View>(R.id.home_membercard) as ImageView

            funRecyclerView = itemView.findViewById<View>(R.id.home_functions_recyclerview) as RecyclerView

            fasetTravelLayout = itemView.findViewById<View>(R.id.home_fase_travel_layout) as RelativeLayout

            earlyEducationLayout = itemView.findViewById<View>(R.id.home_early_education_layout) as RelativeLayout

            rankingList = itemView.findViewById<View>(R.id.home_ranking_list) as ImageView

            babypPartyLayout = itemView.findViewById<View>(R.id.home_baby_party_layout) as RelativeLayout

            sNewGuyLayout = itemView.findViewById<View>(R.id.recommend_new_guy_layout) as PercentRelativeLayout

            sWhy = itemView.findViewById<View>(R.id.first_layout) as LinearLayout

            sDisinfect = itemView.findViewById<View>(R.id.second_layout) as LinearLayout

            sDeposit = itemView.findViewById<View>(R.id.third_layout) as LinearLayout

            // The horizontal function list gets an adapter built with no data from this class, and
            // the click handler below maps its positions 0 to 3 to fixed destinations.
            val layoutManager = FullyLinearLayoutManager(itemView.context)
            layoutManager.orientation = LinearLayoutManager.HORIZONTAL
            funRecyclerView.layoutManager = layoutManager
            funRecyclerView.addItemDecoration(FunItemDecoration(itemView.context))
            funRecyclerView.adapter = RecommendFunctionAdapter()

            setListeners()
        }

        private fun setListeners() {
            memberCardCenter.setOnClickListener(this)
            babypPartyLayout.setOnClickListener(this)
            fasetTravelLayout.setOnClickListener(this)
            earlyEducationLayout.setOnClickListener(this)
            rankingList.setOnClickListener(this)
            sNewGuyLayout.setOnClickListener(this)
            sWhy.setOnClickListener(this)
            sDisinfect.setOnClickListener(this)
            sDeposit.setOnClickListener(this)
            // 首页功能
            funRecyclerView.addOnItemTouchListener(object : OnRecyclerItemClickListener(funRecyclerView) {
                override fun onItemClick(vh: RecyclerView.ViewHolder) {
                    // If the holder has no position yet, adapterPosition is -1, which falls into
                    // the empty else branch.
                    val position = vh.adapterPosition
                    when (position) {
                        0 -> // 宝贝趣租
                            GoodsListActivity.launch(itemView.context, 1, "宝贝趣租", "", "租赁产品")
                        1 -> // 宝贝趣购
                            GoodsListActivity.launch(itemView.context, 0, "宝贝趣购", "", "孕妈商城,宝贝商城")
                        2 -> {
                            // 个人闲置
                            (itemView.context as BaseActivity).gotoOtherActivity(UsedMainActivity::class.java)
                        }
                        3 -> // 全球直购
                            GoodsListActivity.launch(itemView.context, 0, "全球直购", "", "全球购")
                        else -> {
                        }
                    }
                }

                override fun onItemLongClick(vh: RecyclerView.ViewHolder) {

                }
            })

        }

        override fun onClick(v: View) {
            if (mOnWidgetClickListener != null) {
                mOnWidgetClickListener!!.widthOutParams(v)
            }
        }
    }

    /**
     * Shows the flash-sale entity with a countdown, and a horizontal list of toy reviews. A click
     * on the whole row sends the sale entity to the listener, and the countdown ending fires
     * timeCancle.
     */
    inner class SecondHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener, CountdownView.OnCountdownEndListener {
        private val mSecKillLayout: PercentRelativeLayout
        private val seckillTitle: TextView
        private val seckillContent: TextView
        private val seckillImageIv: ImageView
        private val seckillNameTv: TextView
        private val seckillPriceTv: TextView
        private val timeView: CountdownView
        private val mToyReviewIv: ImageView
        private val toyRecyclerView: RecyclerView

        init {

            mSecKillLayout = itemView.findViewById<View>(R.id.home_seckill_layout) as PercentRelativeLayout

            seckillTitle = itemView.findViewById<View>(R.id.home_seckill_title) as TextView

            seckillContent = itemView.findViewById<View>(R.id.home_seckill_content) as TextView

            timeView = itemView.findViewById<View>(R.id.home_seckill_time) as CountdownView

            seckillImageIv = itemView.findViewById<View>(R.id.home_seckill_product_image) as ImageView

            seckillNameTv = itemView.findViewById<View>(R.id.home_seckill_product_name) as TextView

            seckillPriceTv = itemView.findViewById<View>(R.id.home_seckill_product_price) as TextView

            mToyReviewIv = itemView.findViewById<View>(R.id.toy_review) as ImageView

            toyRecyclerView = itemView.findViewById<View>(R.id.toy_review_recyclerview) as RecyclerView

            val layoutManager = FullyLinearLayoutManager(itemView.context)
            layoutManager.orientation = LinearLayoutManager.HORIZONTAL
            toyRecyclerView.layoutManager = layoutManager
            toyRecyclerView.addItemDecoration(FunItemDecoration(itemView.context))
            // The toy adapter gets the list held at holder creation; bind() gives it the list
            // setToyList put in place later.
            toyRecyclerView.adapter = RecommendToyReviewAdapter(mToyReviewBeanList)


            // A click on the toy review image is told apart from a row click by view id in
            // onClick. Taps on toy list items go through the touch listener below instead.
            itemView.setOnClickListener(this)
            timeView.setOnCountdownEndListener(this)
            mToyReviewIv.setOnClickListener(this)
            // 玩具测评
            toyRecyclerView.addOnItemTouchListener(object : OnRecyclerItemClickListener(toyRecyclerView) {
                override fun onItemClick(vh: RecyclerView.ViewHolder) {
                    val pos = vh.adapterPosition
                    // The click indexes mToyReviewBeanList as it is now, the list bind() last gave
                    // the inner adapter.
                    val entity = mToyReviewBeanList[pos]
                    val intent = Intent(itemView.context, ToyReviewDetailsActivity::class.java)
                    intent.putExtra("video", entity)
                    itemView.context.startActivity(intent)
                }

                override fun onItemLongClick(vh: RecyclerView.ViewHolder) {

                }
            })

        }

        /**
         * A new inner adapter is created on each bind so it holds whatever list setToyList put in
         * place most recently. The countdown branch is picked from the entity's three times.
         */
        fun bind() {
            // 玩具测评：显示 setToyList 换上的列表
            toyRecyclerView.adapter = RecommendToyReviewAdapter(mToyReviewBeanList)
            if (mSecKillEntity != null) {
                GlideUtil.displayNormalImage(itemView.context, mSecKillEntity.path, seckillImageIv)
                mSecKillLayout.visibility = View.VISIBLE
                seckillNameTv.text = mSecKillEntity.title
                seckillPriceTv.text = mSecKillEntity.price
                // Example: with start 1000 and now 400, the sale has not begun and the countdown
                // runs for 600. With start 100, now 150 and end 200, the sale is live and the
                // countdown runs for 50.
                if (mSecKillEntity.startTime - mSecKillEntity.nowTime > 0) {
                    timeView.tag = "秒杀未开始"
                    seckillTitle.text = "秒杀即将开始"
                    seckillContent.text = "距开始还有"
                    timeView.start(mSecKillEntity.startTime - mSecKillEntity.nowTime)
                } else if (mSecKillEntity.nowTime - mSecKillEntity.startTime > 0 && mSecKillEntity.nowTime - mSecKillEntity.endTime < 0) {
                    mSecKillLayout.visibility = View.VISIBLE
                    timeView.tag = "秒杀中"
                    seckillTitle.text = "秒杀中···"
                    seckillContent.text = "距结束还有"
                    timeView.start(mSecKillEntity.endTime - mSecKillEntity.nowTime)
                } else {
                    mSecKillLayout.visibility = View.GONE
                    seckillTitle.text = "秒杀"
                    seckillContent.text = "秒杀已结束"
                }

            }

        }

        override fun onClick(v: View) {
            if (v.id == R.id.toy_review) {
                if (mOnWidgetClickListener != null) {
                    mOnWidgetClickListener!!.widthOutParams(v)
                }
            } else {
                if (mOnWidgetClickListener != null) {
                    mOnWidgetClickListener!!.widthEntityParams(mSecKillEntity)
                }
            }
        }

        /**
         * Runs whenever a started countdown finishes, including the "not started" countdown. The
         * listener is then expected to refresh the sale data.
         */
        override fun onEnd(countdownView: CountdownView) {
            if (mOnWidgetClickListener != null) {
                mOnWidgetClickListener!!.timeCancle()
            }
        }
    }

    /**
     * Shows a fixed demo video and a block of four single-product images taken from mSingleList.
     * firstIv to forthIv are public so that onViewRecycled can clear their bitmaps.
     */
    inner class ThirdHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        private val videoPlayer: JCVideoPlayerStandard
        var firstIv: ImageView
        var secondIv: ImageView
        var thirdIv: ImageView
        var forthIv: ImageView
        private val singleLayout: PercentRelativeLayout

        init {
            videoPlayer = itemView.findViewById<View>(R.id.home_video_layout2) as JCVideoPlayerStandard

            firstIv = itemView.findViewById<View>(R.id.home_single_first) as ImageView
            secondIv = itemView.findViewById<View>(R.id.home_single_second) as ImageView
            thirdIv = itemView.findViewById<View>(R.id.home_single_third) as ImageView
            forthIv = itemView.findViewById<View>(R.id.home_single_forth) as ImageView
            singleLayout = itemView.findViewById<View>(R.id.home_single_produce_layout) as PercentRelativeLayout

            setListeners()
        }

        fun bind() {
            // This is a global flag on the player class, so it turns off saved progress for every
            // player and not only for this one.
            JCVideoPlayer.SAVE_PROGRESS = false
            // The video URL and thumbnail are built from fixed server paths through
            // StringUtils.getPhotoUrl, so they are the same on every bind.
            videoPlayer.setUp(StringUtils.getPhotoUrl("/video/xiaodu3.mp4"), 1, "悦童玩具消毒视频")
            videoPlayer.thumbImageView.scaleType = ImageView.ScaleType.FIT_XY
            Glide.with(itemView.context).load(StringUtils.getPhotoUrl("/video/main.jpg")).into(videoPlayer.thumbImageView)
            // When non-empty, the list must hold at least four entries, because indices 0 to 3 are
            // read without any check.
            if (mSingleList.size > 0) {
                singleLayout.visibility = View.VISIBLE
                // The images are sized from the screen width: half the width wide, and 0.65 or
                // 0.35 of the width tall. On a 1080-pixel screen that gives 540×702 for the first
                // and third images and 540×378 for the second and fourth.
                GlideUtil.displayNormalImage2(firstIv.context, mSingleList[0].path, firstIv, ScreenUtil.getScreenWidth(firstIv.context) / 2, (ScreenUtil.getScreenWidth(firstIv.context) * 0.65).toInt())
                GlideUtil.displayNormalImage2(secondIv.context, mSingleList[1].path, secondIv, ScreenUtil.getScreenWidth(secondIv.context) / 2, (ScreenUtil.getScreenWidth(secondIv.context) * 0.35).toInt())
                GlideUtil.displayNormalImage2(thirdIv.context, mSingleList[2].path, thirdIv, ScreenUtil.getScreenWidth(thirdIv.context) / 2, (ScreenUtil.getScreenWidth(thirdIv.context) * 0.65).toInt())
                GlideUtil.displayNormalImage2(forthIv.context, mSingleList[3].path, forthIv, ScreenUtil.getScreenWidth(forthIv.context) / 2, (ScreenUtil.getScreenWidth(forthIv.context) * 0.35).toInt())
            } else {
                singleLayout.visibility = View.GONE
            }
        }

        private fun setListeners() {
            firstIv.setOnClickListener(this)
            secondIv.setOnClickListener(this)
            thirdIv.setOnClickListener(this)
            forthIv.setOnClickListener(this)
        }

        /**
         * Each image maps to the entry at the same index. If the list is too short, imageBean
         * stays null and WebActivity is still launched with a null entry.
         */
        override fun onClick(v: View) {

            var imageBean: ImageBean? = null
            when (v.id) {
                R.id.home_single_first -> if (mSingleList.size >= 1) {
                    imageBean = mSingleList[0]
                }
                R.id.home_single_second -> if (mSingleList.size >= 2) {
                    imageBean = mSingleList[1]
                }
                R.id.home_single_third -> if (mSingleList.size >= 3) {
                    imageBean = mSingleList[2]
                }
                R.id.home_single_forth -> if (mSingleList.size >= 4) {
                    imageBean = mSingleList[3]
                }
            }
            WebActivity.launch(itemView.context, 2, null, imageBean)

        }
    }

    /**
     * One brand row: a header image plus a horizontal list of that entry's products. entity is set
     * in bind, and both click paths read it.
     */
    inner class ForthHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

        internal var iv: ImageView
        internal var recyclerView: RecyclerView
        internal var adapter: HomeHorizontalAdapter
        internal lateinit var entity: ImageBean

        private var mReference: WeakReference<RecyclerView>

        init {
            iv = itemView.findViewById<View>(R.id.home_list_top_img) as ImageView
            recyclerView = itemView.findViewById<View>(R.id.home_brand_recyclerview) as RecyclerView
            mReference = WeakReference(recyclerView)
            val layoutManager = FullyLinearLayoutManager(itemView.context)
            // Recycling children on detach sends the inner item views back to the pool when this
            // horizontal list is detached from the window.
            layoutManager.setRecycleChildrenOnDetach(true)
            mReference.get()?.setRecycledViewPool(mReference.get()?.recycledViewPool)
            layoutManager.setRecycleChildrenOnDetach(true)
            layoutManager.orientation = LinearLayoutManager.HORIZONTAL
            mReference.get()?.layoutManager = layoutManager
            adapter = HomeHorizontalAdapter()
            mReference.get()?.adapter = adapter
            mReference.get()?.addOnItemTouchListener(object : OnRecyclerItemClickListener(recyclerView) {
                override fun onItemClick(vh: RecyclerView.ViewHolder) {
                    // The click indexes the product list of the entity bound most recently. Its
                    // type is parsed as an integer, which throws if it is not numeric.
                    val data = entity.product[vh.adapterPosition]
                    QuPinDetailActivity.launch(vh.itemView.context,
                            Integer.parseInt(data.type), data.id)
                }

                override fun onItemLongClick(vh: RecyclerView.ViewHolder) {

                }
            })
            iv.setOnClickListener(this)
        }

        /**
         * The holder keeps the entry in entity and in the item view's tag. The header is loaded at
         * full screen width by half that width, for example 1080×540, and the inner adapter
         * receives the products.
         */
        fun bind(imageBean: ImageBean) {
            entity = imageBean
            itemView.tag = entity
            GlideUtil.displayNormalImage2(itemView.context, imageBean.path, iv, ScreenUtil.getScreenWidth(iv.context),
                    ScreenUtil.getScreenWidth(iv.context) / 2)
            adapter.setData(imageBean.product)
        }


        /**
         * Passes the bound entry to the hot-brand page. Because the image becomes visible only
         * after bind, entity has been set by the time this runs.
         */
        override fun onClick(v: View) {
            val intent = Intent(itemView.context, HotBrandActivity::class.java)
            intent.putExtra("hot_brand", entity)
            itemView.context.startActivity(intent)
        }
    }

    /**
     * These are the callbacks the adapter cannot handle itself. widthOutParams(view) is called
     * from the entrance row and the toy review image, widthParams and widthOutParams() from a type
     * "7" banner, widthEntityParams from a flash-sale row click, and timeCancle when a countdown
     * ends.
     */
    interface onWidgetClickListener {
        fun widthOutParams(view: View)
        fun widthParams(money: String, inviteCode: String)
        fun timeCancle()
        fun widthEntityParams(imageBean: ImageBean?)
        fun widthOutParams()
    }

    /**
     * The type values match the header positions 0 to 3, and 4 marks every horizontal-list row.
     */
    companion object {

        private val ZERO_TYPE = 0
        private var FIRST_TYPE = 1
        private var SECOND_TYPE = 2
        private var THIRD_TYPE = 3
        private var FORTH_TYPE = 4
    }

}
