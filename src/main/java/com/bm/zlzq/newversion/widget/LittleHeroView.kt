/*
 * Builds a card showing a user's nickname, sex and age, round avatar and one product image. The
 * constructor inflates the layout into this LinearLayout and sets padding and size from the card's
 * position among count cards. setData fills the views and stores the bean. setOnClickListener
 * wraps a listener of the nested interface, so a tap anywhere on the card hands that stored bean
 * back. setData must run before the first tap can be handled, because mEntity is lateinit.
 */
package com.bm.zlzq.newversion.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bm.zlzq.R
import com.bm.zlzq.newversion.bean.LittleHeroBean
import com.bm.zlzq.newversion.util.StringUtils
import com.hyphenate.easeui.glideutil.GlideUtil
import com.bm.zlzq.view.percent.PercentLinearLayout
import com.hyphenate.easeui.utils.ScreenUtil

/**
 * 小达人View
 */

class LittleHeroView : LinearLayout {

    private lateinit var mEntity:LittleHeroBean

    fun setData(bean: LittleHeroBean): LittleHeroView {
        mEntity = bean
        mNameTv.text = bean.nickname
        // Only the exact string "1" picks 男. Any other value, including null, falls to 女.
        if (bean.sex == "1") {
            mSexAndAgeTv.text = StringUtils.insertFrontAndBack(bean.age, "男", " 岁")
        } else {
            mSexAndAgeTv.text = StringUtils.insertFrontAndBack(bean.age, "女", " 岁")
        }
        GlideUtil.displayCircleImage(context, bean.head, mHeadIv)
        GlideUtil.displayNormalImage(context, bean.fast_image, mProductIv)

        // Returns this so a caller can chain setData after construction.
        return this
    }
    /**
     * Takes the nested OnClickListener, not View.OnClickListener. The lambda below goes to View's
     * own setOnClickListener, which registers the tap on the whole card.
     */
    fun setOnClickListener(listener: OnClickListener){
        mOnClickListener=listener
        setOnClickListener {
            // A tap before setData throws, because mEntity has not been initialized yet.
            mOnClickListener.onClick(mEntity)
        }
    }

    private lateinit var mOnClickListener: OnClickListener




    private lateinit var mParentLayout: PercentLinearLayout
    private lateinit var mHeadIv: ImageView
    private lateinit var mNameTv: TextView
    private lateinit var mSexAndAgeTv: TextView
    private lateinit var mProductIv: ImageView

    constructor(context: Context, position: Int, count: Int) : super(context) {
        initViews(context, position, count)
    }

    /**
     * @param position 当前位置
     * @param count    总共显示数量
     */
    fun initViews(context: Context, position: Int, count: Int) {
        // With attachToRoot true, the returned view is this LinearLayout itself. The findViewById
        // calls below search its inflated children.
        val view = LayoutInflater.from(context).inflate(R.layout.little_hero_view, this, true)
        mHeadIv = view.findViewById<View>(R.id.little_hero_head) as ImageView
        mNameTv = view.findViewById<View>(R.id.little_hero_name) as TextView
        mSexAndAgeTv = view.findViewById<View>(R.id.little_hero_sex_and_age) as TextView
        mProductIv = view.findViewById<View>(R.id.little_hero_iv) as ImageView
        mParentLayout = view.findViewById<View>(R.id.little_parent_layout) as PercentLinearLayout
        // Padding values are in pixels. Position 0 gets left 40 and right 20. With count 3,
        // position 2 gets 20 on each side.
        if (position == 0) { //第一个
            mParentLayout.setPadding(40, 0, 20, 0)
        } else if (1 <= position && position <= count - 1) {
            mParentLayout.setPadding(20, 0, 20, 0)
        } else { //最后一个
            mParentLayout.setPadding(0, 0, 40, 0)
        }

        // The cast requires the params to be LinearLayout.LayoutParams, otherwise it throws
        // ClassCastException.
        val params = mParentLayout.layoutParams as LinearLayout.LayoutParams
        // 测量屏幕的宽度
        params.width = (ScreenUtil.getScreenWidth(context) - 40) / 3
        // 按照图片的比例来进行设置高度
        params.height = ScreenUtil.getScreenWidth(context) / 2
        // On a 1080-pixel-wide screen, width is (1080 − 40) / 3 = 346 (integer division) and
        // height is 540.
        mParentLayout.layoutParams = params
    }
    /**
     * The callback receives the bean last passed to setData.
     */
    interface OnClickListener {
        fun onClick(bean: LittleHeroBean)
    }

}
