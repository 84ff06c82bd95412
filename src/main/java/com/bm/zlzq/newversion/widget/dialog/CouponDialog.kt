/*
 * Shows a coupon picture in a modal dialog with get and cancel buttons. onCreateView first
 * configures the dialog window: no title, transparent background, animation, and no closing by
 * outside touch or back key. It then inflates the layout and loads the image whose address comes
 * from the "coupon_image" argument. onStart darkens what lies behind the dialog. The get button
 * opens MyCouponActivity and dismisses the dialog only when
 * UserInfoConstant.isCurrentLoginDirectlyLogin returns true.
 */
package com.bm.zlzq.newversion.widget.dialog

import android.app.Dialog
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView

import com.bm.zlzq.R
import com.bm.zlzq.constant.UserInfoConstant
import com.bm.zlzq.my.coupon.MyCouponActivity
import com.hyphenate.easeui.glideutil.GlideUtil

/**
 * 优惠券
 */

class CouponDialog : DialogFragment(), View.OnClickListener{
    override fun onClick(v: View?) {
        when (v?.id) {

            // When the login check returns false, the dialog stays open and this method does
            // nothing further.
            R.id.coupon_get -> if (UserInfoConstant.isCurrentLoginDirectlyLogin(activity)) {
                //使用优惠券
                startActivity(Intent(activity, MyCouponActivity::class.java))
                this.dismiss()
            }
            R.id.coupon_cancel -> {
                this.dismiss()

            }

        }


    }


    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {

        // requestWindowFeature must run before the dialog's content is set, and DialogFragment
        // sets it after onCreateView. The key listener returns true only for back, consuming that
        // key and leaving other keys to normal handling.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // 设置窗口背景透明
        dialog.window!!.setBackgroundDrawable(ColorDrawable(0))
        //添加动画
        dialog.window!!.attributes.windowAnimations = R.style.InclinedDialog
        //点dialog之外不消失
        dialog.setCanceledOnTouchOutside(false)
        //不可以点击后退键
        dialog.setOnKeyListener { _, keyCode, _ ->
             keyCode == KeyEvent.KEYCODE_BACK
        }
        // Creating this fragment without arguments makes this line throw.
        val bundle: Bundle = arguments!!

        val container_dialog= inflater?.inflate(R.layout.dialog_coupon, container, false)
        container_dialog?.findViewById<View>(R.id.coupon_cancel)?.setOnClickListener(this)
        container_dialog?.findViewById<View>(R.id.coupon_get)?.setOnClickListener(this)

        //优惠券背景图
        val imageView=container_dialog?.findViewById<View>(R.id.coupon_bg) as ImageView
        GlideUtil.displayNormalImage2(activity, bundle.getString("coupon_image"), imageView)
        return container_dialog
    }

    /**
     * Only delegates to the default dialog, which onCreateView and onStart then configure.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        return dialog
    }

    override fun onStart() {
        super.onStart()
        // The window attributes are changed on a local reference and then assigned back, which is
        // what applies the new dim amount.
        val window = dialog.window!!
        val windowParams = window.attributes
        //背景变暗程度，0为不变暗，1.0为全黑
        windowParams.dimAmount = 0.8f
        window.attributes = windowParams
    }
}
