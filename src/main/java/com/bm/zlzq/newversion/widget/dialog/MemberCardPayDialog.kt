/*
 * Offers two payment buttons and forwards the amount and both deductions read from the arguments
 * to the listener, with type 0 for the first button and 1 for the second. onCreateView reads the
 * arguments and shows a date one month from now only when pay_type is 0 or 1. onResume then sizes
 * the window from the screen width. setOnPay must run before a button is tapped, and any click
 * dismisses the dialog.
 */
package com.bm.zlzq.newversion.widget.dialog

import android.app.Dialog
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView

import com.bm.zlzq.R
import com.hyphenate.easeui.utils.ScreenUtil

import java.text.SimpleDateFormat
import java.util.Calendar

class MemberCardPayDialog : DialogFragment(), View.OnClickListener {

    private lateinit var mDueTimeTv: TextView

    private var mPayType: Int = 0

    override fun onClick(v: View?) {
        if (v?.id == R.id.member_card_pay_alipay) {
            // Named arguments leave type at its default of 0, while the other branch passes 1
            // explicitly.
            mPayListener.onPay(money = mMoney, accountDerate = mAccountDerate, rewardDerate = mRewardDerate)
        } else if (v?.id == R.id.member_card_pay_wechat_pay) {
            mPayListener.onPay(1, mMoney, mAccountDerate, mRewardDerate)
        }
        dismiss()
    }

    private lateinit var mPayListener: IMemberCardPayListener

    private var mMoney = 0f
    private var mAccountDerate = 0f
    private var mRewardDerate = 0f

    /**
     * Returns the fragment itself so that the caller can chain the listener setup with showing the
     * dialog.
     */
    fun setOnPay(pay: IMemberCardPayListener): DialogFragment {
        mPayListener = pay
        return this
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val window = dialog.window!!
        window?.attributes?.windowAnimations = R.style.ServerDialog
        // Falls back to 0 when no pay_type argument is given.
        mPayType = arguments!!.getInt("pay_type", 0)
        if (mPayType != 0 || mPayType != 1) {
            mMoney = arguments!!.getFloat("money")
            mAccountDerate = arguments!!.getFloat("account")
            mRewardDerate = arguments!!.getFloat("reward")
        }
        val view = inflater!!.inflate(R.layout.dialog_membercard_pay, container, false)
        view.findViewById<View>(R.id.member_card_pay_alipay)!!.setOnClickListener(this)
        view.findViewById<View>(R.id.member_card_pay_wechat_pay)!!.setOnClickListener(this)
        mDueTimeTv = view.findViewById<View>(R.id.due_to_the_time) as TextView
        val sDueTimeTitleTv = view.findViewById<View>(R.id.due_to_the_time_title) as TextView
        // Any other pay_type keeps the date views laid out but hidden.
        if (mPayType == 0 || mPayType == 1) {
            sDueTimeTitleTv.visibility = View.VISIBLE
            mDueTimeTv.visibility = View.VISIBLE
        } else {
            sDueTimeTitleTv.visibility = View.INVISIBLE
            mDueTimeTv.visibility = View.INVISIBLE
        }
        val time = getAddMonthDate(1)
        mDueTimeTv.text = time
        return view
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState)
    }

    /**
     * Calendar.add clamps the day to the length of the target month, and the formatter uses the
     * default locale and time zone.
     */
    fun getAddMonthDate(addMonth: Int): String {
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.MONTH, addMonth)
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        val dateStr = sdf.format(calendar.time)
        return dateStr
    }

    override fun onResume() {
        super.onResume()
        val dialogWindow = dialog.window!!
        val lp = dialogWindow.attributes
        val width = ScreenUtil.getScreenWidth(activity)/4*3
        //android换算后的宽度
        dialogWindow.setGravity(Gravity.CENTER)
        lp.x = 0
        lp.y = 0
        lp.width = width
        // For a 1080-pixel screen width, this gives 1080/6*4 = 720 high against 810 wide.
        lp.height = ScreenUtil.getScreenWidth(activity)/6*4
        dialogWindow.attributes = lp
    }

    interface IMemberCardPayListener {
        /**
         * The default lets callers omit type and get 0.
         */
        fun onPay(type: Int = 0, money: Float, accountDerate: Float, rewardDerate: Float)
    }
}
