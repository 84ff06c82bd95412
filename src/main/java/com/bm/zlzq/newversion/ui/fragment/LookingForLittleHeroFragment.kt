/*
 * Shows a paged list of hero posts under a header built from last week's and this week's top three
 * and a banner, and lets the user vote, collect and share. loadFromServer asks for the top-three
 * data, and the success handler for tag 0 then requests the page for the current mType, so the
 * header fills before the list. Server replies arrive in OnSuccessData and are routed by tag. Vote
 * and collect successes call loadFromServer again, which reloads everything. ShareSDK callbacks
 * are turned into Handler messages that show toasts.
 */
package com.bm.zlzq.newversion.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast

import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.sina.weibo.SinaWeibo
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments

import com.bm.zlzq.Http.APIResponse
import com.bm.zlzq.Http.WebServiceAPI
import com.bm.zlzq.R
import com.bm.zlzq.constant.UserInfoConstant
import com.bm.zlzq.newversion.adapter.LookingForLittleHeroAdapter
import com.bm.zlzq.newversion.bean.LittleHeroBean
import com.bm.zlzq.newversion.ui.activity.ChoiceProductsForHeroActivity
import com.bm.zlzq.newversion.util.StringUtils
import com.bm.zlzq.newversion.widget.LittleHeroDivider
import com.bm.zlzq.newversion.widget.WrapContentLinearLayoutManager
import com.bm.zlzq.newversion.widget.refreshlayout.TwinklingRefreshLayout
import com.bm.zlzq.used.used.base.BaseFragment2

class LookingForLittleHeroFragment : BaseFragment2(), LookingForLittleHeroAdapter.OnTabChangedListener, PlatformActionListener {
    override fun setLayoutResouceId(): Int {
        return R.layout.zlzq_looking_for_hero_fragment
    }

    override fun setContextS() {

    }

    private lateinit var mAdapter: LookingForLittleHeroAdapter
    /**
     * Type sent with each page request: "0", "1" or "2", set by tab(); starts as "0".
     */
    private var mType = "0"
    /**
     * The three lists are passed to the adapter, which keeps these same instances, so they must be
     * refilled in place and never reassigned.
     */
    private val mTop3LastWeekList = ArrayList<LittleHeroBean>()
    private val mTop3ThisWeekList = ArrayList<LittleHeroBean>()
    private val mList = ArrayList<LittleHeroBean>()
    private var mCollectionEntity: LittleHeroBean? = null
    private lateinit var mRecyclerView: RecyclerView
    override fun initAllViews() {
        setRefreshParamsWithLoadMore(findViewById<TwinklingRefreshLayout>(R.id.little_hero_refreshlayout))
    }

    override fun initViewsListener() {
        mRecyclerView = findViewById<RecyclerView>(R.id.little_hero_recyclerview)
        mRecyclerView.layoutManager = WrapContentLinearLayoutManager(activity, LinearLayout.VERTICAL, false)//设置为一个线性布局方式，垂直方向滚动
        mRecyclerView.addItemDecoration(LittleHeroDivider(activity, 1))
        mAdapter = LookingForLittleHeroAdapter(mTop3LastWeekList, mTop3ThisWeekList, mList)
        mRecyclerView.adapter = mAdapter
        mAdapter.setListener(this)
        findViewById<ImageView>(R.id.little_publish_btn).setOnClickListener(this)
    }

    override fun getArguments(arguments: Bundle?) {

    }

    override fun needLoadingView(): Boolean = false

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.little_publish_btn -> {
                // Opens product selection only when the login check returns true.
                if (UserInfoConstant.isCurrentLoginDirectlyLogin(activity))
                    startActivity(Intent(activity, ChoiceProductsForHeroActivity::class.java))
            }
        }
    }

    override fun loadFromServer() {
        super.loadFromServer()
        WebServiceAPI.getInstance().getLittleHeroTop3(this, activity)

    }

    override fun tab(tab: String) {
        // An unknown tab label leaves mType unchanged, but the page request below is still sent
        // with the old type.
        when (tab) {
            "最新" -> mType = "0"
            "关注" -> mType = "1"
            "我的" -> mType = "2"
        }
        WebServiceAPI.getInstance().getLittleHeroPage(mPageNum, mType, UserInfoConstant.getUserId(), this, activity)
    }

    override fun collect(entity: LittleHeroBean) {
        mCollectionEntity = entity
        // Sends the entity's current iscollect as a string; the reply comes back under tag 4.
        WebServiceAPI.getInstance().collection(entity.user_id, "1", entity.iscollect.toString(), this, activity)
    }

    override fun vote(targetId: String) {
        WebServiceAPI.getInstance().littleVote(targetId, this, activity)
    }

    override fun OnSuccessData(apiResponse: APIResponse<*>?, tag: Int?) {
        super.OnSuccessData(apiResponse, tag)
        // Both lists are cleared before adding so a repeated refresh does not duplicate entries,
        // and only adapter position 0 is refreshed. The chained page request and the return keep
        // the list branches below from running on this reply.
        if (tag == 0) {
            mTop3LastWeekList.clear()
            mTop3ThisWeekList.clear()
            apiResponse?.data?.LastWeek?.let { mTop3LastWeekList.addAll(it) }
            apiResponse?.data?.ThisWeek?.let { mTop3ThisWeekList.addAll(it) }
            apiResponse?.data?.article?.let { mAdapter.setBannerData(it) }
            mAdapter.notifyItemRangeChanged(0, 1)
            WebServiceAPI.getInstance().getLittleHeroPage(mPageNum, mType, UserInfoConstant.getUserId(), this, activity)
            return
        }

        if (tag == 1) {
            mList.clear()
            mList.addAll(apiResponse?.data?.list as ArrayList<LittleHeroBean>)
            // Each item's comma-separated images string becomes its imageList, so "a.jpg,b.jpg"
            // becomes ["a.jpg", "b.jpg"].
            for (item in mList) {
                val images = item.images
                val imageList = images.split(",")
                item.imageList = ArrayList(imageList)

                // On any tab other than "0", the server's iscollect is overwritten with -1.
                if (mType != "0") {
                    item.iscollect = -1
                }
            }
            mAdapter.notifyDataSetChanged()
        } else if (tag == 2) {//投票
            Toast.makeText(activity, "投票成功", Toast.LENGTH_SHORT).show()
            // A full reload follows so the vote shows in both the header and the list.
            loadFromServer()
        } else if (tag == 4) {//收藏
            loadFromServer()
        }
    }

    override fun OnErrorData(code: String?, tag: Int?) {
        super.OnErrorData(code, tag)
        // Only the "error_06" code on a tag 4 reply gets its own toast; every other error is left
        // to the superclass.
        if (tag == 4 && code == "error_06") {
            Toast.makeText(activity, "已收藏过！", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Handler() with no argument binds to the Looper of the thread that creates the fragment, and
     * share callbacks post here to show their toasts. Codes 1 to 5 pick the message, and code 5
     * appends msg.obj.
     */
    internal var handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                1 -> Toast.makeText(activity, "微博分享成功", Toast.LENGTH_LONG).show()
                2 -> Toast.makeText(activity, "微信分享成功", Toast.LENGTH_LONG).show()
                3 -> Toast.makeText(activity, "朋友圈分享成功", Toast.LENGTH_LONG).show()
                4 -> Toast.makeText(activity, "取消分享", Toast.LENGTH_LONG).show()
                5 -> Toast.makeText(activity, "分享失败" + msg.obj, Toast.LENGTH_LONG).show()
                else -> {
                }
            }
        }
    }

    /**
     * Matches the platform name to a message code. A null or unmatched platform sends no message.
     */
    override fun onComplete(platform: Platform?, action: Int, data: java.util.HashMap<String, Any>?) {
        if (platform?.name == SinaWeibo.NAME) {
            handler.sendEmptyMessage(1)
        } else if (platform?.name == Wechat.NAME) {
            handler.sendEmptyMessage(2)
        } else if (platform?.name == WechatMoments.NAME) {
            handler.sendEmptyMessage(3)
        } else if (platform?.name ?: null == QQ.NAME) {
            handler.sendEmptyMessage(4)
        }
    }

    override fun onCancel(platform: Platform?, action: Int) {

    }

    override fun onError(platform: Platform?, action: Int, throwable: Throwable?) {
    }

    override fun share(entity: LittleHeroBean) {
        // Builds the share from the product name, the content, the fast_image URL and a
        // detail-page path formatted with the entity id, with both URLs passed through
        // StringUtils.getPhotoUrl.
        showShareDialog(this, entity.product_name, entity.content, StringUtils.getPhotoUrl(entity.fast_image), StringUtils.getPhotoUrl(java.lang.String.format("/hero/HerodDetail.html?id=%s", entity.id)))
    }
}
