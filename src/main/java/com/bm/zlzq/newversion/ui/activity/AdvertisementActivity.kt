/*
 * Shows a full-screen advertisement image with a skip countdown, then moves on to HomeActivity.
 * launch passes an AdvertisementBean as the serializable extra "bean". getAttribute reads it and
 * loads its image into mIv. initAllViews schedules mRunnable after 4000 ms and starts a
 * four-second timer that rewrites the mTimeTv label. A click on either view cancels that pending
 * jump and starts HomeActivity; a click on the image also opens a screen chosen by the bean's type
 * string, and the activity then finishes. onDestroy stops both the handler callback and the timer.
 */
package com.bm.zlzq.newversion.ui.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.AsyncTask
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bm.zlzq.R
import com.bm.zlzq.brand.BrandActivity
import com.bm.zlzq.commodity.QuPinDetailActivity
import com.bm.zlzq.constant.UserInfoConstant
import com.bm.zlzq.my.coupon.MyCouponActivity
import com.bm.zlzq.newversion.bean.AdvertisementBean
import com.hyphenate.easeui.glideutil.GlideUtil
import com.bm.zlzq.used.used.base.BaseActivity2
import com.bm.zlzq.used.used.bean.ClassfyAllEntity
import com.bm.zlzq.used.used.ui.UsedMainActivity
import com.bm.zlzq.used.used.ui.activity.MySwapOutActivity
import com.bm.zlzq.used.used.ui.activity.UsedClassfyDetailsActivity
import com.bm.zlzq.used.used.ui.activity.UsedMyIssueActivity
import com.bm.zlzq.used.used.ui.activity.UsedMyRefundActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.Target

import java.io.File

class AdvertisementActivity : BaseActivity2() {
    /**
     * Set only in getAttribute; if the extra is missing or is not an AdvertisementBean, the
     * exception is swallowed and this field stays unset.
     */
    private lateinit var mEntity: AdvertisementBean
    private lateinit var mCountDownTimer: MyCountDownTimer
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * the activity.
     */
    private val mHandler = Handler()
    // Goes on to the home screen once the ad has been shown long enough
    val mRunnable = Runnable {
        startActivity(Intent(this, HomeActivity::class.java))
        finish()
    }

    companion object {
        /**
         * A null bean is still stored under "bean"; getAttribute's non-null cast then throws,
         * which it catches, so no image is shown.
         */
        fun launch(context: Context, bean: AdvertisementBean?) {
            val intent = Intent(context, AdvertisementActivity::class.java)
            intent.putExtra("bean", bean)
            context.startActivity(intent)
        }
    }

    override fun beforeSetContentView() {
    }

    override fun setLayoutResouceId(): Int {
        return R.layout.advertisement_layout
    }

    override fun setWithSavedInstanceState(savedInstanceState: Bundle?) {
    }

    override fun setContextS() {
    }

    override fun needLoadingView(): Boolean {
        return false
    }

    override fun initAllViews() {
        // The 4000 ms delay matches the timer's total time, so the automatic jump happens as the
        // label reaches zero unless a click removes it first.
        mHandler.postDelayed(mRunnable, 4000)
        // Shows a starting value before the timer's first tick overwrites it.
        findViewById<TextView>(R.id.mTimeTv)!!.text = "3s 跳过"
        mCountDownTimer = MyCountDownTimer(4000, 1000)
        mCountDownTimer.start()
    }

    override fun initViewsListener() {
        findViewById<ImageView>(R.id.mIv)!!.setOnClickListener(this)
        findViewById<TextView>(R.id.mTimeTv)!!.setOnClickListener(this)
    }

    override fun getAttribute(intent: Intent?) {
        try {
            // The cast to a non-null type throws if the intent or the extra is null; the catch
            // below leaves the image empty.
            mEntity = intent?.getSerializableExtra("bean") as AdvertisementBean
            GlideUtil.displayNormalImage(this, mEntity.image, findViewById(R.id.mIv))
        } catch (e: Exception) {
        }
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        // Without this, the delayed runnable could still fire and start a second HomeActivity
        // after a click.
        mHandler.removeCallbacks(mRunnable)
        // Home is started on every click, before any target screen, so a target opened below is
        // started after it and lands above it.
        startActivity(Intent(this, HomeActivity::class.java))
        when (v?.id) {
            R.id.mTimeTv -> {
            }
            // The type is matched as a string from "0" to "14"; "2" and any unlisted value only
            // lead home.
            R.id.mIv -> when (mEntity.type) {
                "0" -> {
                    // A commodity of "0" maps to mode 1 and anything else to mode 0; branch "14"
                    // repeats this mapping.
                    if (mEntity.commodity == "0") {
                        QuPinDetailActivity.launch(this, 1, mEntity.id)
                    } else {
                        QuPinDetailActivity.launch(this, 0, mEntity.id)
                    }
                }
                "1" -> {
                    // Here the test is for "1": that value gets mode 0 with the mall category
                    // names, and every other value gets mode 1 with the rental label.
                    if (mEntity.commodity == "1") {
                        GoodsListActivity.launch(this, 0, mEntity.typeName, mEntity.id, "孕妈商城,宝贝商城,全球购")
                    } else {
                        GoodsListActivity.launch(this, 1, mEntity.typeName, mEntity.id, "租赁产品")
                    }

                }
                "2" -> {
                }
                "3" -> {
                    // The activity's own intent is re-targeted and reused, so any extras it
                    // already holds, "bean" included, are sent on to the new screen.
                    getIntent().setClass(this, MyCouponActivity::class.java)
                    startActivity(getIntent())
                }
                "4" -> {
                    getIntent().setClass(this, BrandActivity::class.java)
                    getIntent().putExtra("enter_into", 2)
                    getIntent().putExtra("id", mEntity.id)
                    startActivity(getIntent())
                }
                "5" -> {
                    getIntent().setClass(this, MySwapOutActivity::class.java)
                    startActivity(getIntent())
                }
                "6" -> {
                    getIntent().setClass(this, MySwapOutActivity::class.java)
                    startActivity(getIntent())
                }
                "7" -> {
                    getIntent().setClass(this, UsedMyRefundActivity::class.java)
                    startActivity(getIntent())
                }
                "8" -> {
                    WebActivity.launch(this, 4, null, null, mEntity.id)
                }
                "9" -> {
                    // Sends HomeActivity a second intent that carries this action.
                    getIntent().setClass(this, HomeActivity::class.java)
                    getIntent().action = "LITTLE_HERO"
                    startActivity(getIntent())
                }
                "10" -> {
                    getIntent().setClass(this, UsedMyIssueActivity::class.java)
                    startActivity(getIntent())
                }
                "11" -> {
                    getIntent().setClass(this, ToyReviewDetailsActivity::class.java)
                    getIntent().putExtra("jpush", mEntity.id)
                    startActivity(getIntent())
                }
                "12" -> {
                    getIntent().setClass(this, UsedClassfyDetailsActivity::class.java)
                    val bigList = UserInfoConstant.getAllClassfySession()
                    // Find the category (or sub-category) the ad points to
                    for (i in bigList.indices) {
                        val entity = bigList[i] as ClassfyAllEntity
                        if (mEntity.id == entity.id) {
                            getIntent().putExtra("entity", entity)
                            getIntent().putExtra("details", false)
                        } else {
                            for (j in entity.list.indices) {
                                val littleEntity = entity.list[j]
                                if (mEntity.id == littleEntity.id) {
                                    getIntent().putExtra("parent", entity)
                                    getIntent().putExtra("entity", littleEntity)
                                    getIntent().putExtra("details", true)
                                }
                            }
                        }
                    }
                    getIntent().putExtra("biglist", bigList)
                    startActivity(getIntent())
                }
                "13" -> {
                    getIntent().setClass(this, UsedMainActivity::class.java)
                    // Assigning flags replaces any flags the reused intent already had.
                    getIntent().flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    startActivity(getIntent())
                }
                "14" -> {
                    if (mEntity.commodity == "0") {
                        QuPinDetailActivity.launch(this, 1, mEntity.id)
                    } else {
                        QuPinDetailActivity.launch(this, 0, mEntity.id)
                    }
                }
            }
        }
        // Called on every click path, so the advertisement does not stay in the back stack.
        finish()
    }

    override fun onDestroy() {
        mHandler.removeCallbacks(mRunnable)
        // Cancelling stops further onTick calls from writing to the label after the activity is
        // gone.
        mCountDownTimer.cancel()
        try {
            // Any failure while clearing the image is ignored so that super.onDestroy still runs.
            GlideUtil.clearViews(this, findViewById(R.id.mIv))
        } catch (e: Exception) {
        }
        super.onDestroy()
    }

    /**
     * Updates the skip label once per interval until the time runs out.
     */
    inner class MyCountDownTimer(millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {
        override fun onFinish() {
            findViewById<TextView>(R.id.mTimeTv)!!.text = "0s 跳过"
        }

        override fun onTick(millisUntilFinished: Long) {
            // Integer division truncates; for example, 3999 ms left shows "3s" and 999 ms shows
            // "0s".
            findViewById<TextView>(R.id.mTimeTv)!!.text = "${millisUntilFinished / 1000}s 跳过"
        }

    }

    /**
     * Downloads the image at a URL to a local file in the background, then shows that file in mIv
     * on the main thread.
     */
    @SuppressLint("StaticFieldLeak")
    private inner class getImageCacheAsyncTask(private val context: Context) : AsyncTask<String, Void, File>() {

        protected override fun doInBackground(vararg params: String): File? {
            val imgUrl = params[0]
            var file: File? = null
            try {
                // get() blocks until the download completes, so it must stay off the main thread;
                // SIZE_ORIGINAL asks for the full-size image, and any failure leaves file null.
                file = Glide.with(context).load(imgUrl).downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get()
            } catch (e: Exception) {
            }

            return file
        }

        override fun onPostExecute(result: File?) {
            // A null result from a failed download means nothing is displayed.
            if (result != null) {
                val path = result.path
                Log.e("path", path)
                GlideUtil.displayFileImage(this@AdvertisementActivity, result, findViewById(R.id.mIv))
            }
        }
    }


}
