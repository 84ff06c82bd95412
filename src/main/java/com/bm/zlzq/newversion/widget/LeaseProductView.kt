/*
 * Shows one leased product from an order: the constructor inflates the row layout once and keeps
 * its image and four text views. setDataSource later fills them from a MyOrderNewBean. Call it
 * after construction and again whenever the bean changes.
 */
package com.bm.zlzq.newversion.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.bm.zlzq.R
import com.bm.zlzq.newversion.bean.myorder.MyOrderNewBean
import com.bm.zlzq.newversion.util.StringUtils
import com.hyphenate.easeui.glideutil.GlideUtil

class LeaseProductView : RelativeLayout {

    private lateinit var mPictureIv: ImageView

    private lateinit var mName: TextView

    private lateinit var mRent: TextView

    private lateinit var mSpec: TextView

    private lateinit var mCount: TextView

    constructor(context: Context?) : super(context) {
        // The layout is inflated with a null parent, so the layout_ attributes on its root are not
        // applied. addView then attaches it with this RelativeLayout's default params.
        val layoutView = LayoutInflater.from(this.context).inflate(R.layout.lease_details_product_view, null)
        mPictureIv = layoutView.findViewById<View>(R.id.lease_product_pic) as ImageView
        mName = layoutView.findViewById<View>(R.id.lease_product_name) as TextView
        mRent = layoutView.findViewById<View>(R.id.lease_product_rent) as TextView
        mSpec = layoutView.findViewById<View>(R.id.lease_product_spec) as TextView
        mCount = layoutView.findViewById<View>(R.id.lease_product_count) as TextView
        addView(layoutView)
    }

    fun setDataSource(entity: MyOrderNewBean) {
        GlideUtil.displayNormalImage(context, entity.productPath, mPictureIv)
        mName.text = entity.productName
        // Price, spec and count each go through StringUtils.insertFront with their own prefix: a
        // currency sign, a spec label and "X ".
        mRent.text = StringUtils.insertFront(entity.price, "¥")
        mSpec.text = StringUtils.insertFront(entity.specs, "规格：")
        mCount.text = StringUtils.insertFront(entity.count, "X ")
    }
}
