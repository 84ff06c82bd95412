/*
 * Shows check boxes for a withdrawable balance and a reward balance, and on every toggle
 * recomputes how much of the total each balance covers and what is still due. onCreateView reads
 * the three amounts from the arguments and wires both boxes to one of four calculation methods,
 * picked from the state of both boxes. Each method rewrites mAmountDue, mAccountDerate and
 * mRewardDerate together, after which the pay button label is refreshed. Tapping the pay button
 * passes those three values to the listener, and any click dismisses the dialog.
 */
package com.bm.zlzq.newversion.widget.dialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton

import com.bm.zlzq.R
import com.bm.zlzq.newversion.constant.AppConfig
import com.bm.zlzq.newversion.util.StringUtils
import com.hyphenate.easeui.utils.ScreenUtil

/**
 * Lets the buyer offset the amount from the withdrawable and reward balances; the amounts come
 * from the "money", "account" and "reward" arguments!!.
 */
class DeductionDialog : DialogFragment() , View.OnClickListener {

    private var mTotalMoney = 0f
    private var mAmountDue = 0f
    private var mAccountMoney = 0f
    private var mRewardMoney = 0f

    /**
     * Portions of the total taken from each balance; every choice method sets both, so they always
     * match mAmountDue.
     */
    private var mAccountDerate = 0f
    private var mRewardDerate = 0f

    /**
     * Must be set through setDeductionPayListener before the pay button is tapped, or the lateinit
     * access throws.
     */
    private lateinit var mDeductionPayListener: DeductionPayListener

    /**
     * Only the pay button reports the amounts; the dialog closes either way.
     */
    override fun onClick(v: View?) {
        if (v?.id == R.id.dialog_money_pay_btn) {
            mDeductionPayListener.onDeduction(mAmountDue, mAccountDerate, mRewardDerate)
        }
        dismiss()
    }

    fun setDeductionPayListener(deductionPayListener: DeductionPayListener) {
        mDeductionPayListener = deductionPayListener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A window feature must be requested before content is added, which is why this runs here,
        // before the view is returned.
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog!!.window!!.attributes.windowAnimations = R.style.ServerDialog

        val view = inflater?.inflate(R.layout.dialog_buy_membercard, container, false)
        val canCarryTv = view?.findViewById<View>(R.id.dialog_can_carry) as CheckBox
        val canNotCarryTv = view?.findViewById<View>(R.id.dialog_can_not_carry) as CheckBox
        val payBtn = view?.findViewById<View>(R.id.dialog_money_pay_btn) as Button
        payBtn.setOnClickListener(this)

        mTotalMoney = arguments!!.getFloat("money")
        // Until a box is toggled, the full total is due and both derates stay at 0.
        mAmountDue = mTotalMoney
        payBtn.text = StringUtils.insertFront(mTotalMoney.toString(), "待支付金额：¥")

        mAccountMoney = arguments!!.getFloat("account")
        mRewardMoney = arguments!!.getFloat("reward")
        canCarryTv.text = StringUtils.insertFront(mAccountMoney.toString() , "可提现账户：¥")
        canNotCarryTv.text = StringUtils.insertFront(mRewardMoney.toString() , "不可提现账户：¥")

        // Both listeners read the other box's state, so the four check combinations map onto the
        // four choice methods whichever box changed.
        canCarryTv.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                if (isChecked) {

                    if (!canNotCarryTv.isChecked) {
                        choiceFirstAccount()
                    } else {
                        bothAccountChoice()
                    }
                } else {
                    if (canNotCarryTv.isChecked) {
                        choiceSecondAccount()
                    } else {
                        choiceNullAccount()
                    }
                }
                payBtn.text = StringUtils.insertFront(mAmountDue.toString(), "待支付金额：¥")
            }
        })

        canNotCarryTv.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                if (isChecked) {
                    if (!canCarryTv.isChecked) {
                        choiceSecondAccount()
                    } else {
                        bothAccountChoice()
                    }
                } else {
                    if (canCarryTv.isChecked) {
                        choiceFirstAccount()
                    } else {
                        choiceNullAccount()
                    }
                }
                payBtn.text = StringUtils.insertFront(mAmountDue.toString(), "待支付金额：¥")
            }
        })

        return view
    }

    /**
     * The account balance covers as much of the total as it can. For example, with a total of 100
     * and an account of 30, it derates 30 and leaves 70 due. With an account of 120, it derates
     * 100 and leaves 0 due.
     */
    fun choiceFirstAccount() {
        if (mAccountMoney >= mTotalMoney) {
            mAccountDerate = mTotalMoney
            mAmountDue = 0f
        } else {
            mAccountDerate = mAccountMoney
            mAmountDue = mTotalMoney - mAccountMoney
        }
        mRewardDerate = 0f
    }

    /**
     * The reward balance may cover at most total minus MENBERSHIP_CARD_SECRUITY, so that much
     * stays due when the reward is large enough. For a reward below that cap, say 20 out of 100,
     * it derates 20 and leaves 80 due.
     */
    fun choiceSecondAccount() {
        if (mRewardMoney >= mTotalMoney - AppConfig.MENBERSHIP_CARD_SECRUITY) {
            mRewardDerate = mTotalMoney - AppConfig.MENBERSHIP_CARD_SECRUITY
            mAmountDue = AppConfig.MENBERSHIP_CARD_SECRUITY
        } else {
            mRewardDerate = mRewardMoney
            mAmountDue = mTotalMoney - mRewardMoney
        }
        mAccountDerate = 0f
    }

    /**
     * The reward is first capped as in choiceSecondAccount, and then the account covers what is
     * left. For example, with a total of 100, a reward of 20 under the cap and an account of 50,
     * the result is 30 due. With an account of 90, which exceeds 80, the account derate is cut to
     * 80 and 0 is due.
     */
    fun bothAccountChoice() {
        mRewardDerate = mRewardMoney
        mAccountDerate = mAccountMoney

        if (mRewardMoney >= mTotalMoney - AppConfig.MENBERSHIP_CARD_SECRUITY) {
            mRewardDerate = mTotalMoney - AppConfig.MENBERSHIP_CARD_SECRUITY
        }

        if (mAccountDerate >= mTotalMoney - mRewardDerate) {
            mAmountDue = 0f
            mAccountDerate = mTotalMoney - mRewardDerate
        } else {
            mAmountDue = mTotalMoney - mRewardDerate - mAccountDerate
        }
    }

    /**
     * With neither box checked, the dialog goes back to the starting state of the full total due.
     */
    fun choiceNullAccount() {
        mAmountDue = mTotalMoney
        mAccountDerate = 0f
        mRewardDerate = 0f
    }

    override fun onStart() {
        super.onStart()
        val window = dialog.window!!
        val windowParams = window.attributes
        //背景昏暗度
        windowParams.dimAmount = 0.8f
        window.attributes = windowParams
    }

    override fun onResume() {
        super.onResume()
        val dialogWindow = dialog.window!!
        val lp = dialogWindow.attributes
        // Integer division happens before multiplying. A 1080-pixel screen gives a width of 810
        // and a height of 1080/5*3 = 648.
        val width = ScreenUtil.getScreenWidth(activity)/4*3
        dialogWindow.setGravity(Gravity.CENTER)
        lp.x = 0
        lp.y = 0
        lp.width = width
        lp.height = ScreenUtil.getScreenWidth(activity)/5*3
        dialogWindow.attributes = lp
    }

    interface DeductionPayListener {
        fun onDeduction(money: Float, accountDerate: Float, rewardDerate: Float)
    }
}
