package com.bm.zlzq.newversion.ui.activity

import android.animation.ArgbEvaluator
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.v4.content.ContextCompat
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.bm.zlzq.R
import com.bm.zlzq.constant.UserInfoConstant
import com.bm.zlzq.used.used.base.BaseActivity2
import com.bm.zlzq.utils.ScreenUtil
import com.bm.zlzq.utils.StatusBarUtil
import kotlinx.android.synthetic.main.zlzq_activity_guide.*

class GuideActivity : BaseActivity2() {

    // Holds the left edge of the second page's assist view as a fraction of screen width,
    // recomputed on every scroll callback. For example, x = 540 on a 1080 px screen gives 0.5.
    private var mPercent: Float = 0.toFloat()
    // The full-screen flag is added here so that it is set on the window before the layout is
    // attached.
    override fun beforeSetContentView() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }


    // Holds the three inflated pages, created once in initAllViews and reused by GuideAdapter. The
    // list index is the pager position.
    private var mViewsList = ArrayList<View>()
    private val mMyChangeLister = MyPageChangeListener()
    // Holds the background colours in the same order as mViewsList, so that page n uses colour n.
    private var mColorList = ArrayList<Int>()
    private var mScreenWidth: Float = 0.toFloat()
    private var mScreenHeight: Int = 0

    private lateinit var mFirstBalloonIv: ImageView
    private lateinit var mFirstCloudIv: ImageView
    private lateinit var mFirstTextIv: ImageView

    private lateinit var mGoHomeBtn:Button

    private lateinit var mThirdTextIv: ImageView
    private lateinit var mThirdLeftIv:ImageView
    private lateinit var mThirdRightIv:ImageView

    private lateinit var mSecondTextIv: ImageView
    private lateinit var mBookRackIv: ImageView
    private lateinit var mSecondBearIv: ImageView
    private lateinit var mSecondAssistView: TextView
    // Holds the horizontal distance in pixels between the bear's centre and a point near the
    // screen centre. It is measured in onResume and scaled by mPercent into a right margin.
    private var mBearScope: Int = 0
    private var mTextScope = 0
    override fun setLayoutResouceId(): Int {
        return R.layout.zlzq_activity_guide
    }

    override fun setWithSavedInstanceState(savedInstanceState: Bundle?) {

    }

    override fun setContextS() {

    }

    override fun initAllViews() {
        mScreenWidth = ScreenUtil.getScreenWidthWithFloat()
        mScreenHeight = ScreenUtil.getScreenHeight(this)

        val layoutInflater = LayoutInflater.from(this)
        val firstView = layoutInflater.inflate(R.layout.viewpage_item_1, null)
        val secondView = layoutInflater.inflate(R.layout.viewpage_item_2, null)
        val thirdView = layoutInflater.inflate(R.layout.viewpage_item_3, null)
        mFirstBalloonIv = firstView.findViewById<View>(R.id.first_balloon_iv) as ImageView

        mFirstTextIv = firstView.findViewById<View>(R.id.first_text_iv) as ImageView
        mFirstCloudIv = firstView.findViewById<View>(R.id.first_cloud_iv3) as ImageView

        mSecondTextIv = secondView.findViewById<View>(R.id.second_text_iv) as ImageView
        mBookRackIv = secondView.findViewById<View>(R.id.second_book_rack_iv) as ImageView
        mSecondBearIv = secondView.findViewById<View>(R.id.second_bear_iv) as ImageView
        mSecondAssistView = secondView.findViewById<View>(R.id.second_assist_view) as TextView

        mGoHomeBtn = thirdView.findViewById<View>(R.id.go_home) as Button
        mThirdTextIv = thirdView.findViewById<View>(R.id.third_text_iv) as ImageView
        mThirdLeftIv = thirdView.findViewById<View>(R.id.third_left_iv) as ImageView
        mThirdRightIv = thirdView.findViewById<View>(R.id.third_right_iv) as ImageView

        mViewsList.add(firstView)
        mViewsList.add(secondView)
        mViewsList.add(thirdView)

        // The status bar starts with the first page's colour. After that, onPageScrolled takes it
        // over.
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.firstColor), 0)

        val firstColor = ContextCompat.getColor(this, R.color.firstColor)
        val secondColor = ContextCompat.getColor(this, R.color.secondColor)
        val thirdColor = ContextCompat.getColor(this, R.color.thirdColor)
        mColorList.add(firstColor)
        mColorList.add(secondColor)
        mColorList.add(thirdColor)

        // The adapter must be set before the indicator is bound, because the indicator reads the
        // pager's pages.
        mGuidViewPager.adapter = GuideAdapter()
        indicator.setViewPager(mGuidViewPager)
    }


    override fun initViewsListener() {
        mGuidViewPager.addOnPageChangeListener(mMyChangeLister)
        // The flag is stored before HomeActivity starts. finish() removes the guide from the back
        // stack, so pressing Back does not return to it.
        mGoHomeBtn.setOnClickListener(){
            UserInfoConstant.putBoolean("isopenmain",true)
            startActivityWitoutParams(HomeActivity::class.java)
            finish()
        }

    }


    override fun getAttribute(intent: Intent?) {

    }

    override fun onResume() {
        super.onResume()
        // Third-page items start fully off-screen and are brought in by onPageScrolled; resetting
        // them here means returning to the activity hides them again until the next scroll,
        // unless the last page is showing, where they keep their settled place.
        if (mGuidViewPager.currentItem != mViewsList.size - 1) {
            mGoHomeBtn.translationY = mScreenHeight.toFloat()
            mThirdTextIv.translationX = mScreenWidth
            mThirdLeftIv.translationX = mScreenWidth
        }
        // Each listener removes itself on its first call, so it runs once per onResume, after
        // layout, when left, top and width hold real values. A new set is added on every resume.
        mSecondBearIv.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                mSecondBearIv.viewTreeObserver.removeOnPreDrawListener(this)
                // For example, with left = 300, width = 200 and a 1080 px screen: 300 + 100 − 540
                // × 0.99930555555555 ≈ −139.6, which truncates to −139.
                mBearScope = (mSecondBearIv.left + mSecondBearIv.width/2 - mScreenWidth/2*0.99930555555555F).toInt()
                return true
            }
        })
        mSecondTextIv.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                mSecondTextIv.viewTreeObserver.removeOnPreDrawListener(this)
                // This is the same measure as mBearScope, but against the exact screen centre.
                mTextScope = (mSecondTextIv.left + mSecondTextIv.width/2 - mScreenWidth/2).toInt()
                return true
            }
        })

        mBookRackIv.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                mBookRackIv.viewTreeObserver.removeOnPreDrawListener(this)
                // Adding this to the rack's top margin puts the rack's bottom 100 px below the
                // bear's top. For example, bear top 800 and rack bottom 750 give a margin of 150,
                // so the rack's bottom moves to 900.
                val margin = mSecondBearIv.top - mBookRackIv.bottom + 100
                val layoutparams = mBookRackIv.layoutParams as RelativeLayout.LayoutParams
                layoutparams.topMargin += margin
                mSecondBearIv.requestLayout()
                return true
            }
        })
    }


    inner class MyPageChangeListener : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {

        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            val curPosition = position
            // On the last page the next colour wraps to index 0, so the list lookup never goes out
            // of range.
            val nextColor = mColorList[if (curPosition == mColorList.size - 1) 0 else curPosition + 1]
            val argbEvaluator = ArgbEvaluator()
            val currentColor = mColorList[curPosition]
            mGuideContainer.setBackgroundColor(currentColor)
            // This blends linearly by the swipe fraction. An offset of 0.5 between page 0 and page
            // 1 gives the colour halfway between firstColor and secondColor.
            val evaluate = argbEvaluator.evaluate(positionOffset, currentColor, nextColor) as Int
            // The status bar jumps straight to the next page's colour instead of following the
            // blended value.
            StatusBarUtil.setColor(this@GuideActivity, nextColor, 0)
            mGuideContainer.setBackgroundColor(evaluate)
            // This is a parallax effect: the balloon and text move at half the finger's drag and
            // the cloud at 0.3. With an offset of 400 px, the balloon is at −200 and the cloud at
            // −120.
            mFirstBalloonIv.translationX = -positionOffsetPixels * 0.5f

            mFirstCloudIv.translationX = -positionOffsetPixels * 0.3f
            mFirstTextIv.translationX = -positionOffsetPixels * 0.5f


            val assistIntArray= IntArray(2)
            // The assist view's on-screen x changes as the second page slides, and this drives the
            // bear and text margins below.
            mSecondAssistView.getLocationOnScreen(assistIntArray)


            // With mBearScope = −139 and mPercent = 0.5, the bear's right margin becomes −69.
            mPercent = assistIntArray[0] / mScreenWidth
            setRightMargin(mSecondBearIv, mBearScope * mPercent)
            setRightMargin(mSecondTextIv, mTextScope * mPercent)

            // At rest the offset is 0, so this block is skipped and the third page's items keep
            // their last values.
            if (positionOffsetPixels != 0) {
                // As the offset goes from 0 to 1, the items slide from a full screen away to their
                // resting place. At an offset of 0.25, the button sits at 0.75 of the screen
                // height.
                mGoHomeBtn.translationY = mScreenHeight * (1 - positionOffset)
                mThirdLeftIv.translationX = mScreenWidth * (1 - positionOffset) - 50
                mThirdRightIv.translationX = mScreenWidth * (1 - positionOffset) - 50
                mThirdTextIv.translationX = mScreenWidth * (1 - positionOffset)
            }
        }

        override fun onPageSelected(position: Int) {

        }
    }

    // This requires the view's parent to be a RelativeLayout, because the cast fails otherwise.
    // The float is truncated toward zero.
    fun setRightMargin(view: View, rightMargin: Float) {
        val params = view.layoutParams as RelativeLayout.LayoutParams
        params.rightMargin = rightMargin.toInt()
        view.requestLayout()
    }

    // The adapter serves the same cached views and never inflates. Each page view is also its own
    // key object.
    inner class GuideAdapter : PagerAdapter() {
        override fun getCount(): Int {
            return mViewsList.size
        }

        override fun isViewFromObject(view: View, obj: Any): Boolean {
            // The identity check works because instantiateItem returns the page view itself.
            return view === obj
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            // The view is detached from the pager but stays in mViewsList, ready to be added
            // again.
            container.removeView(mViewsList[position])
        }

        override fun getItemPosition(obj: Any): Int {
            return super.getItemPosition(obj)
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return super.getPageTitle(position)
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // The view is inserted at child index 0. The pager places pages by their position, not
            // by child order.
            container.addView(mViewsList[position], 0)
            return mViewsList[position]
        }

    }

    override fun needLoadingView(): Boolean {
        return false
    }

    override fun onDestroy() {
        // The listener is removed before super.onDestroy(), so no further scroll callbacks reach
        // the views.
        mGuidViewPager.removeOnPageChangeListener(mMyChangeLister)
        super.onDestroy()
    }

    // The receiver is not used. A new indefinite Snackbar is built on the window's decor view, and
    // its only action dismisses it.
    fun Snackbar.show(message: String) {
        val snackbar = Snackbar.make(window.decorView, message, Snackbar.LENGTH_INDEFINITE)
        snackbar.setAction("知道了") {snackbar.dismiss()}.show()
    }
}
