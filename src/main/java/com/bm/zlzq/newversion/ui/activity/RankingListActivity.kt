/*
 * Shows a brand ranking screen. onLoad requests the ranking data, and OnSuccessData fills a
 * horizontal list and three summary text views. onClick handles going back, sharing a screenshot
 * and opening the details screen. Two response values are kept in view tags by OnSuccessData and
 * read back in onClick for RankingListDetailsActivity.launch, so the details tap carries data only
 * after a response has arrived. Sharing captures the screen and replaces the saved screenshot in
 * the background. It then shows a shrinking preview through startPropertyAnim while shareOnlyImage
 * gets the saved file path.
 */
package com.bm.zlzq.newversion.ui.activity

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.view.animation.BounceInterpolator

import cn.sharesdk.framework.PlatformActionListener

import com.bm.zlzq.Http.APIResponse
import com.bm.zlzq.Http.WebServiceAPI
import com.bm.zlzq.R
import com.bm.zlzq.newversion.adapter.RankingListAdapter
import com.bm.zlzq.newversion.util.StringUtils
import com.bm.zlzq.used.used.base.BaseActivityWithShare
import com.bm.zlzq.used.used.utils.FileUtils
import com.bm.zlzq.utils.ScreenUtil

import kotlinx.android.synthetic.main.zlzq_activity_ranking_list.*
import kotlinx.coroutines.experimental.CommonPool
import kotlinx.coroutines.experimental.CoroutineStart
import kotlinx.coroutines.experimental.async

class RankingListActivity : BaseActivityWithShare(), PlatformActionListener {

    override fun beforeSetContentView() {

    }

    override fun setLayoutResouceId(): Int {
        return R.layout.zlzq_activity_ranking_list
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
    }

    override fun initViewsListener() {
        mLeaseDetails.setOnClickListener(this)
    }

    override fun getAttribute(intent: Intent?) {

    }

    /**
     * Sends the ranking request after the base load step, passing this activity for both
     * arguments. The reply comes back through OnSuccessData.
     */
    override fun onLoad() {
        super.onLoad()
        WebServiceAPI.getInstance().ranking(this, this)
    }

    override fun OnSuccessData(apiResponse: APIResponse<*>?, tag: Int?) {
        super.OnSuccessData(apiResponse, tag)
        val data = apiResponse?.data?.brandranking
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        mRecyclerView.layoutManager = layoutManager
        // When brandranking is null the let block is skipped and the adapter is set to null, which
        // leaves the list empty.
        mRecyclerView.adapter = data?.let { RankingListAdapter(it) }
        mAccumulativeTv.text = apiResponse?.data?.leasecount
        // top and spare are stored in tags so onClick can pass them to the details screen as the
        // ranking and money values. These tags stay null until a response arrives.
        mAccumulativeTv.tag = apiResponse?.data?.top
        mTotalTimeTv.text = apiResponse?.data?.accompany
        mTotalMoneyTv.text = apiResponse?.data?.spare.toString()
        mTotalMoneyTv.tag = apiResponse?.data?.spare
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.back_btn -> {
                this.onBackPressed()
                finish()
            }
            R.id.share_btn -> {
                // Screenshot capture happens on the UI thread. File deletion and saving run on a
                // CommonPool background thread. Only the view updates and the share call go back
                // to the UI thread.
                //截屏
                val screenShotDeep = ScreenUtil.takeScreenShot(this@RankingListActivity)
                // The path given to shareOnlyImage comes from savePic, so sharing can only start
                // after the old folder is cleared and the new file is written.
                async(CommonPool, CoroutineStart.DEFAULT) {

                    //删除旧截图
                    FileUtils.RecursionDeleteFile(
                            StringUtils.insertBack(Environment.getExternalStorageDirectory().absolutePath, "/zlzq/screenShoot"))
                    //保存截屏
                    val path = ScreenUtil.savePic(screenShotDeep)

                    //ui操作
                    runOnUiThread({

                        //显示截图
                        mScreenShoot.setImageBitmap(screenShotDeep)
                        mScreenShoot.visibility = View.VISIBLE

                        //开启动画
                        startPropertyAnim()

                        //分享
                        shareOnlyImage(path)
                    })
                }


            }

            // Both tags are turned into strings for launch. They are the values stored by
            // OnSuccessData.
            R.id.mLeaseDetails ->
                RankingListDetailsActivity.launch(this, mAccumulativeTv.tag.toString(), mTotalMoneyTv.tag.toString())

            else -> {
            }
        }
    }

    /**
     * Shrinks the preview to half size on both axes at once over 1000 ms with a bounce. At the end
     * it hides the view and sets the scale back to 1, so the next share starts at full size.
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
                mScreenShoot.visibility = View.GONE
                mScreenShoot.scaleY = 1f
                mScreenShoot.scaleX = 1f
            }
        })
        animatorSet.start()
    }

}
