/*
 * Shows the user's balance, split into a withdrawable part (account) and a non-withdrawable part
 * (reward), with their sum as the total. It also lets the user ask for a withdrawal. launch passes
 * the UsersBean, and getAttribute fills the three amounts. Tapping the withdrawable card opens
 * either a confirm dialog or a real-name prompt. Confirming stores that dialog in mDialog and
 * calls WebServiceAPI.getMoney with this activity as the callback. OnSuccessData then turns the
 * same dialog into a success notice and zeroes the withdrawable amount. The member-card button
 * uses the WeakReference to the launching HomeActivity to switch its tab, then closes this screen.
 */
package com.bm.zlzq.newversion.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.CardView
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.bm.zlzq.Http.APIResponse
import com.bm.zlzq.Http.WebServiceAPI
import com.bm.zlzq.R
import com.bm.zlzq.bean.UsersBean
import com.bm.zlzq.my.tixian.RealNameAuthenticationActivity
import com.bm.zlzq.used.used.base.BaseActivity2
import com.hyphenate.easeui.widget.sweetalert.SweetAlertDialog

import java.io.Serializable
import java.lang.ref.WeakReference
import java.math.BigDecimal

class BalanceActivity : BaseActivity2() {
    companion object {
        // The launching HomeActivity, used to switch it to the member card tab
        private var mActivity: WeakReference<HomeActivity>? = null
        fun launch(context: Context, entity: UsersBean) {
            val intent = Intent(context, BalanceActivity::class.java)
            // The cast throws unless the caller is a HomeActivity, so launch only works from
            // there; a weak reference is held until the next launch.
            mActivity = WeakReference(context as HomeActivity)
            // The bean travels whole as a Serializable; getAttribute reads it back under the same
            // "user_info" key.
            intent.putExtra("user_info", entity as Serializable)
            intent.putExtra("account", entity.account)
            intent.putExtra("reward", entity.reward)
            context.startActivity(intent)
        }
    }

    /**
     * Set in getAttribute. Its account is overwritten with "0.00" after a successful withdrawal,
     * so a second tap on the card shows the insufficient-balance toast.
     */
    private lateinit var mUserInfor :UsersBean
    /**
     * Assigned only in the confirm listener, just before the request. OnSuccessData relies on it
     * having been set, otherwise the lateinit access throws.
     */
    private lateinit var mDialog :SweetAlertDialog
    /**
     * After a withdrawal this is shown as the new total, because the withdrawable part has become
     * zero.
     */
    private var mReward = 0.0F
    override fun beforeSetContentView() {

    }

    override fun setLayoutResouceId(): Int {
        return R.layout.zlzq_activity_balance
    }

    override fun setWithSavedInstanceState(savedInstanceState: Bundle?) {

    }

    override fun setContextS() {

    }

    override fun needLoadingView(): Boolean {
        return false
    }

    override fun initAllViews() {
        initTitle2("余额",0)
    }

    override fun initViewsListener() {
        findViewById<CardView>(R.id.mCanCarryLayout)!!.setOnClickListener (this)
        findViewById<TextView>(R.id.mMemberCardBtn)!!.setOnClickListener(this)
        findViewById<LinearLayout>(R.id.mBalanceAnswerLayout)!!.setOnClickListener(this)
        findViewById<LinearLayout>(R.id.mBalanceAnswerLayout2)!!.setOnClickListener(this)
    }

    override fun getAttribute(intent: Intent) {
        mUserInfor = intent.getSerializableExtra("user_info") as UsersBean
        // Throws if the "reward" extra is missing (!!) or not a number (toFloat).
        mReward = intent.getStringExtra("reward")!!.toFloat()
        // The sum is done in BigDecimal, then shown as a Float. For example, account "12.50" and
        // reward "3.20" give 15.70, which displays as "15.7" because Float drops trailing zeros. A
        // non-numeric string makes BigDecimal throw.
        findViewById<TextView>(R.id.mMoneyTv)!!.text = BigDecimal(mUserInfor.account).add(BigDecimal(mUserInfor.reward)).toFloat().toString()
        findViewById<TextView>(R.id.mCanCarryTv)!!.text = mUserInfor.account
        findViewById<TextView>(R.id.mCanNotCarryTv)!!.text = mUserInfor.reward
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when(v.id){
            R.id.mCanCarryLayout ->{
                // Zero or negative amounts both stop here. For example, "0.00" parses to 0.0,
                // which is ≤ 0, so the toast shows and no dialog opens.
                if (mUserInfor.account.toFloat() <= 0){
                    Toast.makeText(this,"可提现账户余额不足，无法提现",Toast.LENGTH_SHORT).show()
                    return
                }
                // Only the exact string "1" leads to the withdrawal dialog. Any other value,
                // including null, gets the real-name prompt.
                if (mUserInfor.isreal == "1"){
                    SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("提示")
                        .setContentText("余额将会退回原账户")
                        .setCancelText("不了, 谢谢")
                        .setConfirmText("提现")
                        .showCancelButton(true)
                        .setCancelClickListener{ sDialog ->
                            sDialog.cancel()
                        }
                        .setConfirmClickListener { sDialog ->
                            mDialog = sDialog
                            // The dialog is deliberately not dismissed here, so that OnSuccessData
                            // can change the same dialog into the success state in place.
                            WebServiceAPI.getInstance().getMoney(this, this)
                        }
                        .show()
                }else{
                    val dialog = SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                    dialog.setCancelable(true)
                    dialog.setTitleText("实名认证")
                        .setContentText("只有通过实名认证的用户才可以提现")
                        .setCancelText("下次吧")
                        .setConfirmText("去认证")
                        .setConfirmBtnColor(R.color.red_btn_bg_pressed_color)
                        .setCancelBtnColor(R.color.gray_btn_bg_pressed_color)
                        .showCancelButton(true)
                        .setCancelClickListener{ sDialog ->
                            sDialog.dismissWithAnimation()
                        }
                        .setConfirmClickListener { sDialog ->
                            startActivityWitoutParams(RealNameAuthenticationActivity::class.java)
                            sDialog.dismissWithAnimation()
                        }
                        .show()
                }
            }
            R.id.mMemberCardBtn ->{
                Toast.makeText(this,"购买会员卡",Toast.LENGTH_SHORT).show()
                // If the HomeActivity has been collected, or launch never ran, the safe calls skip
                // the tab switch and the screen still finishes.
                mActivity?.get()?.onTabChange()
                this.finish()
            }
            R.id.mBalanceAnswerLayout ->{
                // Tapping the row toggles its answer text between VISIBLE and GONE. The second row
                // below works the same way on its own text view.
                if (findViewById<TextView>(R.id.mBalanceAnswerTv)!!.visibility == View.VISIBLE){
                    findViewById<TextView>(R.id.mBalanceAnswerTv)!!.visibility = View.GONE
                }else{
                    findViewById<TextView>(R.id.mBalanceAnswerTv)!!.visibility = View.VISIBLE
                }
            }
            R.id.mBalanceAnswerLayout2 ->{
                if (findViewById<TextView>(R.id.mBalanceAnswerTv2)!!.visibility == View.VISIBLE){
                    findViewById<TextView>(R.id.mBalanceAnswerTv2)!!.visibility = View.GONE
                }else{
                    findViewById<TextView>(R.id.mBalanceAnswerTv2)!!.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * tag is not checked, so any success callback this activity receives is treated as a completed
     * withdrawal.
     */
    override fun OnSuccessData(apiResponse: APIResponse<*>?, tag: Int?) {
        super.OnSuccessData(apiResponse, tag)
        mDialog.setTitleText("提现申请成功！")
            .setContentText("系统将在2~3个工作日内完成提现")
            .setConfirmText("我知道了")
            .showCancelButton(false)
            .setConfirmClickListener { sweetAlertDialog -> sweetAlertDialog.dismissWithAnimation() }
            .changeAlertType(SweetAlertDialog.SUCCESS_TYPE)
        // The total drops to the reward alone. For example, 15.7 becomes 3.2, matching an account
        // part set to zero.
        findViewById<TextView>(R.id.mMoneyTv)!!.text = mReward.toString()
        findViewById<TextView>(R.id.mCanCarryTv)!!.text = "0.00"
        mUserInfor.account = "0.00"
    }
}
