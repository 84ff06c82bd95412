/*
 * Shows one toy review video with its title and introduction, and lets the user share it, contact
 * customer service or open a linked item. getAttribute decides where the data comes from. An id
 * from a push extra or a VIEW deep link triggers a toyReviewFindOne request, whose reply lands in
 * OnSuccessData; otherwise a ToyReviewBean passed in the intent is rendered at once. Both paths
 * store the bean in mEntity, which the click handlers later read for the share text and the linked
 * item. Share results arrive through the PlatformActionListener callbacks and are posted to
 * MyHandler as numbered messages, which it turns into toasts.
 */
package com.bm.zlzq.newversion.ui.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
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
import com.bm.zlzq.commodity.QuPinDetailActivity
import com.bm.zlzq.newversion.bean.ToyReviewBean
import com.bm.zlzq.newversion.util.StringUtils
import com.hyphenate.easeui.glideutil.GlideUtil
import com.bm.zlzq.used.used.base.BaseActivity2
import com.bm.zlzq.used.used.utils.AppUtils
import com.bm.zlzq.utils.LogManager

import com.google.gson.Gson
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard

import java.lang.ref.WeakReference

class ToyReviewDetailsActivity : BaseActivity2(), PlatformActionListener {

    /**
     * Created with the activity as its target; the handler keeps only a weak reference, so a
     * queued share result does not hold on to a finished activity.
     */
    internal var mHandler: MyHandler = MyHandler(this) // 实例化
    /**
     * 视频实体
     */
    private var mEntity: ToyReviewBean? = null

    /**
     * 来自推送或网页端
     */
    private var mFromJPushPidOrH5: String? = null

    override fun beforeSetContentView() {

    }

    override fun setLayoutResouceId(): Int {
        return R.layout.zlzq_activity_toy_review_details
    }

    override fun setWithSavedInstanceState(savedInstanceState: Bundle?) {

    }

    override fun setContextS() {

    }

    override fun needLoadingView(): Boolean {
        // Returning true makes the base class show its loading view; the local path at the end of
        // getAttribute dismisses it itself once the views are filled.
        return true
    }

    /**
     * Stretches the player's thumbnail to its bounds, so cover images of any aspect ratio fill the
     * frame.
     */
    override fun initAllViews() {

        (findViewById<View>(R.id.mVideoPlayer) as JCVideoPlayerStandard).thumbImageView.scaleType = ImageView.ScaleType.FIT_XY
    }

    override fun initViewsListener() {
        //返回
        (findViewById<View>(R.id.mBackIv) as ImageView).setOnClickListener(this)
        //分享
        (findViewById<View>(R.id.mShareIv) as ImageView).setOnClickListener(this)
        (findViewById<View>(R.id.mConnectServerBtn) as TextView).setOnClickListener(this)
        (findViewById<View>(R.id.mInsideTv) as TextView).setOnClickListener(this)

    }

    /**
     * For a VIEW intent whose link carries VIDEO=42, the id "42" replaces any "jpush" extra and
     * the screen loads from the server. With neither present, the else branch expects the "video"
     * extra to hold a ToyReviewBean.
     */
    override fun getAttribute(intent: Intent?) {

        mFromJPushPidOrH5 = intent?.getStringExtra("jpush")
        val action = intent?.getAction()
        if (!TextUtils.isEmpty(action) && Intent.ACTION_VIEW == action) {
            val uri = intent?.getData()
            if (uri != null) {
                val id = uri.getQueryParameter("VIDEO")
                mFromJPushPidOrH5 = id
            }
        }

        if (!TextUtils.isEmpty(mFromJPushPidOrH5)) {
            // Passes this as both context and callback, so the reply comes back through
            // OnSuccessData.
            WebServiceAPI.getInstance().toyReviewFindOne(mFromJPushPidOrH5, this, this)

        } else {
            mEntity = intent?.getSerializableExtra("video") as ToyReviewBean
            LogManager.LogShow("ToyReviewDetailsActivity", mEntity?.title, 112)
            // SAVE_PROGRESS is a static flag on JCVideoPlayer, so clearing it here affects every
            // player in the process, not just this one.
            JCVideoPlayer.SAVE_PROGRESS = false
            (findViewById<View>(R.id.mVideoPlayer) as JCVideoPlayerStandard).setUp(StringUtils.getPhotoUrl(mEntity?.video), 0, "")
            GlideUtil.displayNormalImage(this,StringUtils.getPhotoUrl(mEntity?.image), (findViewById<View>(R.id.mVideoPlayer) as JCVideoPlayerStandard).thumbImageView)
            (findViewById<View>(R.id.mVideoPlayer) as JCVideoPlayerStandard).startVideo()
            (findViewById<View>(R.id.mTitleTv) as TextView).setText(mEntity?.title)
            (findViewById<View>(R.id.mIntroductionIv) as TextView).setText(mEntity?.content)
            // Hides the loading view, since this path has no network wait.
            mLoadHelpView.dismiss()

        }

    }

    override fun OnSuccessData(apiResponse: APIResponse<*>, tag: Int?) {
        super.OnSuccessData(apiResponse, tag)
        // The response data arrives untyped, so it is serialized back to JSON and parsed as
        // ToyReviewBean to fill mEntity for the share and linked-item clicks.
        mEntity = Gson().fromJson(Gson().toJson(apiResponse.data), ToyReviewBean::class.java)
        // Only the server path fills the player and text.
        LogManager.LogShow("URL", (apiResponse as APIResponse<ToyReviewBean>).data.video, 112)
        (findViewById<View>(R.id.mVideoPlayer) as JCVideoPlayerStandard).setUp(StringUtils.getPhotoUrl((apiResponse as APIResponse<ToyReviewBean>).data.video), 1, "")
        // The thumbnail takes the raw image value, without the getPhotoUrl step the local path
        // applies.
        GlideUtil.displayNormalImage(this,(apiResponse as APIResponse<ToyReviewBean>).data.image, (findViewById<View>(R.id.mVideoPlayer) as JCVideoPlayerStandard).thumbImageView)
        (findViewById<View>(R.id.mTitleTv) as TextView).setText((apiResponse as APIResponse<ToyReviewBean>).data.title)
        (findViewById<View>(R.id.mIntroductionIv) as TextView).setText((apiResponse as APIResponse<ToyReviewBean>).data.content)
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.mBackIv -> {
                finish()
            }
            R.id.mShareIv -> {
                // The share link is built from the review id: id 7 gives
                // getPhotoUrl("/HShare/video/videoDetail.html?id=7"). The cover image goes through
                // the same helper.
                showShareDialog(this, mEntity?.title, mEntity?.content, StringUtils.getPhotoUrl(mEntity?.image), StringUtils.getPhotoUrl("/HShare/video/videoDetail.html?id=" + mEntity?.id))
            }
            R.id.mConnectServerBtn -> {
                AppUtils.chatWithServerWithoutGoods(this)
            }
            R.id.mInsideTv -> {
                // type is parsed as an integer and objectid is passed as text. A null or
                // non-numeric type makes parseInt throw.
                val pid = Integer.parseInt(mEntity?.type)
                QuPinDetailActivity.launch(this, pid, mEntity?.objectid.toString());
            }
        }
    }

    /**
     * Maps the platform that finished sharing to a message code: 1 Weibo, 2 WeChat friend, 3
     * WeChat Moments, 4 QQ. Any other platform sends nothing. The handler was created on the
     * activity's thread, so the toasts run there whichever thread calls back.
     */
    override fun onComplete(platform: Platform, i: Int, hashMap: HashMap<String, Any>) {
        if (platform.getName().equals(SinaWeibo.NAME)) {//当前新浪微博
            mHandler.sendEmptyMessage(1)
        } else if (platform.getName().equals(Wechat.NAME)) {//微信好友
            mHandler.sendEmptyMessage(2)
        } else if (platform.getName().equals(WechatMoments.NAME)) {//微信朋友圈
            mHandler.sendEmptyMessage(3)
        } else if (platform.getName().equals(QQ.NAME)) {//QQ好友
            mHandler.sendEmptyMessage(4)
        }
    }

    override fun onError(platform: Platform, i: Int, throwable: Throwable) {
        throwable.printStackTrace()

        //错误消息
        val msg = Message()
        msg.what = 5
        msg.obj = throwable.message
        mHandler.sendMessage(msg)
    }

    override fun onCancel(platform: Platform, i: Int) {
        // Posts code 4, which handleMessage has no case for, so a cancel shows no toast.
        mHandler.sendEmptyMessage(4)
    }

    override fun onDestroy() {
        // Stops every player before the activity is torn down.
        JCVideoPlayer.releaseAllVideos()
        if (!JCVideoPlayer.backPress()) {
            super.onDestroy()
        }
    }

    override fun onBackPressed() {
        // When JCVideoPlayer.backPress reports that it handled the press, the activity stays open;
        // only otherwise does the default back behaviour run.
        if (!JCVideoPlayer.backPress()) {
            super.onBackPressed()
        }
    }

    override fun onPause() {
        super.onPause()
        // Releases every player whenever the screen leaves the foreground.
        JCVideoPlayer.releaseAllVideos()
    }

    /**
     * A nested rather than inner class holding only a weak reference, so messages handled after
     * the activity is collected are dropped when get returns null.
     */
    class MyHandler(activity: ToyReviewDetailsActivity) : Handler() {

        internal var mActivityReference: WeakReference<ToyReviewDetailsActivity> = WeakReference(activity)

        override fun handleMessage(msg: Message) {
            val activity = mActivityReference.get()
            if (activity != null) {
                // Codes 1 to 3 show a success toast for their platform and 5 shows the failure
                // text; any other code does nothing.
                when (msg.what) {
                    1//当前新浪微博
                    -> Toast.makeText(activity.applicationContext, "微博分享成功", Toast.LENGTH_LONG).show()

                    2//微信好友
                    -> Toast.makeText(activity.applicationContext, "微信分享成功", Toast.LENGTH_LONG).show()

                    3//微信朋友圈
                    -> Toast.makeText(activity.applicationContext, "朋友圈分享成功", Toast.LENGTH_LONG).show()

                    5//error
                    -> Toast.makeText(activity.applicationContext, "分享失败" + msg.obj, Toast.LENGTH_LONG).show()
                }
            }
        }
    }
}
