/*
 * Shows the ranking details for the stored user. launch puts a ranking string and a money string
 * into the Intent, and getAttribute reads them back along with the stored nickname and avatar.
 * onLoad requests the detail list, which OnSuccessData binds to a vertical RecyclerView. The
 * layout manager is set in initAllViews, so the list is ready before any adapter arrives. The
 * share button follows the same steps as the ranking list screen: it captures the screen, replaces
 * the saved file in the background, shows a shrinking preview and shares the saved image.
 */
package com.bm.zlzq.newversion.ui.activity

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.view.animation.BounceInterpolator

import com.bm.zlzq.Http.APIResponse
import com.bm.zlzq.Http.WebServiceAPI
import com.bm.zlzq.R
import com.bm.zlzq.constant.UserInfoConstant
import com.bm.zlzq.newversion.adapter.RankingListDetailsAdapter
import com.bm.zlzq.newversion.bean.RankingListDetailsBean
import com.bm.zlzq.newversion.util.StringUtils
import com.hyphenate.easeui.glideutil.GlideUtil
import com.bm.zlzq.used.used.base.BaseActivityWithShare
import com.bm.zlzq.used.used.utils.FileUtils
import com.bm.zlzq.utils.ScreenUtil

import kotlinx.android.synthetic.main.zlzq_activity_ranking_list_details.*
import kotlinx.coroutines.experimental.CommonPool
import kotlinx.coroutines.experimental.CoroutineStart
import kotlinx.coroutines.experimental.async

class RankingListDetailsActivity : BaseActivityWithShare() {

    override fun beforeSetContentView() {

    }

    override fun setLayoutResouceId(): Int {
        return R.layout.zlzq_activity_ranking_list_details
    }

    override fun setWithSavedInstanceState(savedInstanceState: Bundle?) {

    }

    override fun setContextS() {

    }

    override fun needLoadingView(): Boolean {
        return false
    }

    override fun initAllViews() {
        back_btn.setOnClickListener(this)
        share_btn.setOnClickListener(this)
        mRecyclerView.layoutManager = LinearLayoutManager(this)
    }

    override fun initViewsListener() {

    }

    override fun getAttribute(intent: Intent?) {
        // The extra keys "ranking" and "money" must match the ones written by launch. A missing
        // extra gives null here.
        mSelfRanking.text = intent?.getStringExtra("ranking")
        // The "¥ " currency sign is added here, so callers of launch pass the bare amount.
        mRankingMoney.text = StringUtils.insertFront(intent?.getStringExtra("money"), "¥ ")
        mSelfNick.text = UserInfoConstant.getUserNickName()

        // Loads the stored avatar into mSelfAvatar through GlideUtil's circular display helper.
        GlideUtil.displayCircleImage(this,UserInfoConstant.getUserAvatar(),mSelfAvatar)
    }

    override fun OnSuccessData(apiResponse: APIResponse<*>?, tag: Int?) {
        super.OnSuccessData(apiResponse, tag)
        // The response's list is cast to a mutable list of RankingListDetailsBean for the adapter.
        // The RecyclerView already has its layout manager from initAllViews.
        mRecyclerView.adapter = RankingListDetailsAdapter(apiResponse?.data?.list as MutableList<RankingListDetailsBean>)
    }

    override fun onLoad() {
        super.onLoad()
        WebServiceAPI.getInstance().rankingDetails(this, this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.back_btn -> {
                this.onBackPressed()
                finish()
            }
            R.id.share_btn -> {

                // The screen is captured on the UI thread. The old screenshot folder is cleared
                // before saving, so only the newest image stays on external storage.
                //截屏
                val screenShotDeep = ScreenUtil.takeScreenShot(this@RankingListDetailsActivity)
                // Sharing happens inside the UI block after savePic returns, because
                // shareOnlyImage needs the path of the newly written file.
                async(CommonPool, CoroutineStart.DEFAULT) {

                    //删除旧截图
                    FileUtils.RecursionDeleteFile(StringUtils.insertBack(Environment.getExternalStorageDirectory().absolutePath, "/zlzq/screenShoot"))

                    //保存截屏
                    val path = ScreenUtil.savePic(screenShotDeep)

                    //ui操作
                    runOnUiThread {

                        //显示截图
                        mScreenShoot.setImageBitmap(screenShotDeep)
                        mScreenShoot.visibility = View.VISIBLE

                        //开启动画
                        startPropertyAnim()

                        //分享
                        shareOnlyImage(path)
                    }
                }
            }

            else -> {
            }
        }
    }

    /**
     * Runs scaleY and scaleX from 1 to 0.5 together over 1000 ms with a bounce interpolator. The
     * end listener restores scale 1 and then hides the preview, so a later share shows it at full
     * size again.
     */
    fun startPropertyAnim() {
        val objectAnimator = ObjectAnimator.ofFloat(mScreenShoot, "scaleY", 1f, 0.5f)
        val objectAnimatorX = ObjectAnimator.ofFloat(mScreenShoot, "scaleX", 1f, 0.5f)
        val animatorSet = AnimatorSet()
        animatorSet.play(objectAnimator).with(objectAnimatorX)
        animatorSet.interpolator = BounceInterpolator()
        animatorSet.duration = 1000
        animatorSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                mScreenShoot.scaleY = 1f
                mScreenShoot.scaleX = 1f
                mScreenShoot.visibility = View.GONE
            }
        })
        animatorSet.start()
    }

    companion object {
        /**
         * Starts this screen with ranking and money as string extras, under the keys that
         * getAttribute reads.
         */
        fun launch(context: Context, ranking:String,money:String) {
            val intent = Intent(context, RankingListDetailsActivity::class.java)
            intent.putExtra("ranking",ranking)
            intent.putExtra("money",money)
            context.startActivity(intent)
        }
    }

}
