/*
 * Runs a phone-verification screen in one of three modes chosen at launch: password reset, new
 * account creation, or phone binding for a third-party login. The user asks SMSSDK for a code, and
 * SMSSDK reports back through an EventHandler that forwards each event as a Message to MyHandler.
 * MyHandler then either starts the resend countdown or, once a code is accepted, calls
 * WebServiceAPI to change the password or to register. Server replies arrive in OnSuccessData,
 * which by tag either starts a follow-up login or stores the user in UserInfoConstant and closes
 * the screen. The mode lives in the companion object, so every instance shares it and MyHandler
 * reads it directly.
 */
package com.bm.zlzq.newversion.ui.activity.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Message
import android.support.v4.content.ContextCompat
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import cn.jpush.android.api.JPushInterface
import cn.smssdk.EventHandler
import cn.smssdk.SMSSDK

import com.bm.zlzq.Http.APICallback
import com.bm.zlzq.Http.APIResponse
import com.bm.zlzq.Http.WebServiceAPI
import com.bm.zlzq.R
import com.bm.zlzq.constant.UserInfoConstant
import com.bm.zlzq.login.ServiceTermsActivity
import com.bm.zlzq.newversion.bean.ThirdRegistBean
import com.bm.zlzq.newversion.ui.activity.HomeActivity
import com.bm.zlzq.newversion.util.StringUtils
import com.bm.zlzq.used.used.base.BaseActivity2
import com.bm.zlzq.utils.LogManager
import com.bm.zlzq.utils.ProgressUtils
import com.qq.e.track.GDTTracker
import com.umeng.analytics.MobclickAgent

import java.lang.ref.WeakReference

import org.json.JSONException
import org.json.JSONObject

class RetrievePasswordFirstStepActivity : BaseActivity2() {

    companion object {

        //0 表示从忘记密码入口适来的   1表示创建新账号入口过来的 2 表示绑定手机号
        private var mType: Int? = 0

        /**
         * Starts the screen with the mode under "login_type" and the bean under "third_bean", the
         * same keys getAttribute reads. With the defaults it opens in password-reset mode with an
         * empty bean.
         */
        fun launch(context: Context, type: Int = 0, entity: ThirdRegistBean = ThirdRegistBean()) {
            val intent = Intent(context, RetrievePasswordFirstStepActivity::class.java)
            intent.putExtra("login_type", type)
            intent.putExtra("third_bean", entity)
            context.startActivity(intent)
        }
    }

    /**
     * Set only in getAttribute when the mode is not 0, so it must be read only on the
     * registration, binding and third-party paths. In mode 0 it stays uninitialized.
     */
    private lateinit var mEntity: ThirdRegistBean
    /**
     * Holds the resend countdown so that onDestroy can cancel it.
     */
    private var mTimer: CountDownTimer? = null
    private var mEventHandler: EventHandler? = null
    /**
     * Nulled in onDestroy, which makes afterEvent stop posting messages once the screen is gone.
     */
    private var mHandler: MyHandler? = null

    //得到验证码后 再次发送时  首先显示60秒计时
    private fun downTime() {
        // Counts down 60 seconds in 1000 ms ticks, keeping the code button disabled until onFinish
        // re-enables it.
        mTimer = object : CountDownTimer((60 * 1000).toLong(), 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Integer division drops the fraction, so a tick with 59500 ms left shows 59
                // seconds.
                findViewById<Button>(R.id.mVerificationCodeBtn)!!.text = "重新发送" + "(" + millisUntilFinished / 1000 + "秒)"
                findViewById<Button>(R.id.mVerificationCodeBtn)!!.isClickable = false
                findViewById<Button>(R.id.mVerificationCodeBtn)!!.isEnabled = false
            }

            override fun onFinish() {
                findViewById<Button>(R.id.mVerificationCodeBtn)!!.text = "重新发送"
                findViewById<Button>(R.id.mVerificationCodeBtn)!!.isEnabled = true
                findViewById<Button>(R.id.mVerificationCodeBtn)!!.isClickable = true
                if (mTimer != null) mTimer!!.cancel()
            }
        }
        if (mTimer != null) mTimer!!.start()
    }

    override fun beforeSetContentView() {

    }

    override fun setLayoutResouceId(): Int {
        return R.layout.activity_retrieve_password_first_step
    }

    override fun setWithSavedInstanceState(savedInstanceState: Bundle?) {

    }

    override fun setContextS() {

    }

    override fun needLoadingView(): Boolean {
        return false
    }

    override fun initAllViews() {
        // The Handler is built with the no-argument constructor, so it delivers on the looper of
        // the thread that created it. This lets handleMessage touch views no matter which thread
        // SMSSDK calls back on.
        mHandler = MyHandler(this)
        // 创建EventHandler对象
        mEventHandler = object : EventHandler() {
            // Packs the SMSSDK event type, result code and payload into arg1, arg2 and obj, the
            // fields MyHandler unpacks.
            override fun afterEvent(event: Int, result: Int, data: Any?) {
                val msg = Message()
                msg.arg1 = event
                msg.arg2 = result
                msg.obj = data
                if (mHandler != null) mHandler!!.sendMessage(msg)
            }
        }
        // 注册监听
        SMSSDK.registerEventHandler(mEventHandler)
    }

    override fun initViewsListener() {

        findByID<View>(R.id.register_back).setOnClickListener(this)
        findViewById<Button>(R.id.mVerificationCodeBtn)!!.setOnClickListener(this)
        findViewById<Button>(R.id.mAffirmBtn)!!.setOnClickListener(this)
        findByID<View>(R.id.mClauseLayout).setOnClickListener(this)

        findViewById<EditText>(R.id.mPhoneEt)!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable) {
                // Only changes the confirm button's look to show readiness: an 11-character phone
                // plus a 4-character code. Clicks are still allowed, and verifyParams does the
                // real checking.
                if (s.length == 11) {
                    if (findViewById<EditText>(R.id.mVerificationEt)!!.text.toString().length == 4) {
                        findViewById<Button>(R.id.mAffirmBtn)!!.background = ContextCompat.getDrawable(this@RetrievePasswordFirstStepActivity, R.drawable.login_can_login_style)
                    } else {
                        findViewById<Button>(R.id.mAffirmBtn)!!.background = ContextCompat.getDrawable(this@RetrievePasswordFirstStepActivity, R.drawable.login_can_not_login_style)
                    }
                } else {
                    findViewById<Button>(R.id.mAffirmBtn)!!.background = ContextCompat.getDrawable(this@RetrievePasswordFirstStepActivity, R.drawable.login_can_not_login_style)
                }
            }
        })

        findViewById<EditText>(R.id.mVerificationEt)!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable) {
                // Mirrors the phone watcher so the button look updates whichever field is edited
                // last. For example, 11 phone characters plus 3 code characters keeps the "can
                // not" style.
                if (s.length == 4) {
                    if (findViewById<EditText>(R.id.mPhoneEt)!!.text.toString().length == 11) {
                        findViewById<Button>(R.id.mAffirmBtn)!!.background = ContextCompat.getDrawable(this@RetrievePasswordFirstStepActivity, R.drawable.login_can_login_style)
                    } else {
                        findViewById<Button>(R.id.mAffirmBtn)!!.background = ContextCompat.getDrawable(this@RetrievePasswordFirstStepActivity, R.drawable.login_can_not_login_style)
                    }
                } else {
                    findViewById<Button>(R.id.mAffirmBtn)!!.background = ContextCompat.getDrawable(this@RetrievePasswordFirstStepActivity, R.drawable.login_can_not_login_style)
                }
            }
        })
    }

    override fun getAttribute(intent: Intent?) {
        // Any value other than 0 or 1, including a missing intent, which gives null here, falls
        // through to the binding title below.
        mType = intent?.getIntExtra("login_type", 0)
        if (mType == 0) {
            findViewById<TextView>(R.id.mTitleTv)!!.text = "忘记密码"
            findViewById<Button>(R.id.mAffirmBtn)!!.text = "完 成"
        } else {
            // The cast needs the extra to be a ThirdRegistBean. launch always supplies one, even
            // if only a default one.
            mEntity = intent?.getSerializableExtra("third_bean") as ThirdRegistBean
            if (mType == 1) {
                findViewById<TextView>(R.id.mTitleTv)!!.text = "创建新账号"
                findViewById<Button>(R.id.mAffirmBtn)!!.text = "创 建"
            } else {
                findViewById<TextView>(R.id.mTitleTv)!!.text = "绑定手机号"
                findViewById<Button>(R.id.mAffirmBtn)!!.text = "绑 定"
            }
        }
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.register_back -> finish()
            R.id.mAffirmBtn -> {
                //验证验证码
                if (verifyParams()) {
                    // The server call is not made here. The code is first submitted to SMSSDK, and
                    // only a successful submit event in MyHandler goes on to change the password
                    // or register.
                    ProgressUtils.showProgressDialog("正在验证", this)
                    val phone = findViewById<EditText>(R.id.mPhoneEt)!!.text.toString()
                    val verificationCode = findViewById<EditText>(R.id.mVerificationEt)!!.text.toString().trim { it <= ' ' }
                    // The code is trimmed of spaces and control characters but the phone number is
                    // not. Both use the country code 86.
                    SMSSDK.submitVerificationCode("86", phone, verificationCode)
                }

            }
            R.id.mVerificationCodeBtn -> {
                // The phone number is sent without running verifyParams. The dialog is dismissed
                // by MyHandler whatever result comes back.
                ProgressUtils.showProgressDialog("发送中，请稍后", this)
                // 获取验证码
                SMSSDK.getVerificationCode("86", findViewById<EditText>(R.id.mPhoneEt)!!.text.toString())
            }
            R.id.mClauseLayout -> startActivityWitoutParams(ServiceTermsActivity::class.java)
        }
    }

    private fun verifyParams(): Boolean {
        // Checks run in a fixed order and stop at the first failure, so only one toast appears:
        // phone, phone format, code, new password, its length, confirmation, then matching.
        if (TextUtils.isEmpty(findViewById<EditText>(R.id.mPhoneEt)!!.text.toString().trim { it <= ' ' })) {
            Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show()
            return false
        }

        // Accepts exactly 11 digits whose prefix is 13, 15, 18, 145, 147, 170, 176, 177 or 178.
        // For example, 13812345678 passes and 12345678901 fails.
        if (!(findViewById<EditText>(R.id.mPhoneEt)!!.text.toString().trim { it <= ' ' }).matches("^((1[358][0-9])|(14[57])|(17[0678]))\\d{8}\$".toRegex())) {
            Toast.makeText(this, "手机号码格式不正确", Toast.LENGTH_SHORT).show()
            return false
        }

        if (TextUtils.isEmpty(findViewById<EditText>(R.id.mVerificationEt)!!.text.toString().trim { it <= ' ' })) {
            Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show()
            return false
        }

        if (TextUtils.isEmpty(findViewById<EditText>(R.id.mNewPwdEt)!!.text.toString().trim { it <= ' ' })) {
            Toast.makeText(this, "请输入您的新密码", Toast.LENGTH_SHORT).show()
            return false
        }

        // An empty password was already rejected above, so the range 1..5 covers every short case.
        // A trimmed length of 5 fails and 6 passes.
        if (findViewById<EditText>(R.id.mNewPwdEt)!!.text.toString().trim { it <= ' ' }.count() in 1..5) {
            Toast.makeText(this, "新密码不能少于6位", Toast.LENGTH_SHORT).show()
            return false
        }

        if (TextUtils.isEmpty(findViewById<EditText>(R.id.mNewPwdConfirmEt)!!.text.toString().trim { it <= ' ' })) {
            Toast.makeText(this, "确认密码不能为空", Toast.LENGTH_SHORT).show()
            return false
        }

        // A length mismatch and a content mismatch show the same toast. The length check only
        // catches the common case earlier.
        if (findViewById<EditText>(R.id.mNewPwdConfirmEt)!!.text.toString().trim { it <= ' ' }.count() != findViewById<EditText>(R.id.mNewPwdEt)!!.text.toString().trim { it <= ' ' }.count()) {
            Toast.makeText(this, "两次输入的密码不一致", Toast.LENGTH_SHORT).show()
            return false
        }
        if (findViewById<EditText>(R.id.mNewPwdConfirmEt)!!.text.toString().trim { it <= ' ' } != findViewById<EditText>(R.id.mNewPwdEt)!!.text.toString().trim { it <= ' ' }) {
            Toast.makeText(this, "两次输入的密码不一致", Toast.LENGTH_SHORT).show()
            return false
        }
        return true
    }

    /**
     * Static nested class, so it reaches the activity only through the weak reference. It reads
     * the mode from the companion object.
     */
    class MyHandler(activity: RetrievePasswordFirstStepActivity) : Handler() {
        //持有弱引用Activity,GC回收时会被回收掉.
        internal var mActivityReference: WeakReference<RetrievePasswordFirstStepActivity>

        init {
            this.mActivityReference = WeakReference(activity)
        }

        override fun handleMessage(msg: Message) {
            //获取到Activity的引用
            val activity = mActivityReference.get()
            // If the activity has been collected the message is dropped, and the progress dialog
            // is not dismissed here.
            if (activity != null) {
                val event = msg.arg1
                val result = msg.arg2
                val data = msg.obj
                // Dismisses the current dialog before any branch, so every success or error closes
                // the "verifying" or "sending" dialog.
                ProgressUtils.cancleProgressDialog()
                if (result == SMSSDK.RESULT_COMPLETE) {

                    if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                        // 提交验证码成功

                        //忘记密码
                        if (mType == 0) {
                            // Sends the phone number and the trimmed new password. The activity is
                            // both the listener and the context, so the reply comes back through
                            // OnSuccessData.
                            WebServiceAPI.getInstance().updpassword(activity.findViewById<EditText>(R.id.mPhoneEt)!!.text.toString(),
                                    activity.findViewById<EditText>(R.id.mNewPwdEt)!!.text.toString().trim { it <= ' ' }, activity as APICallback.OnResposeListener, activity)
                        } else {
                            //注册或者绑定手机号
                            if (TextUtils.isEmpty(activity.mEntity.account)) {
                                // An empty account on the bean selects the registration wording,
                                // otherwise the binding wording is shown. Both paths then make the
                                // same regist call.
                                ProgressUtils.showProgressDialog("注册中请稍后", activity)
                            } else {
                                ProgressUtils.showProgressDialog("绑定中请稍后", activity)
                            }

                            // Passes the bean and the JPush registration ID along with the phone
                            // number and password. The third argument is always an empty string.
                            WebServiceAPI.getInstance().regist(activity.findViewById<EditText>(R.id.mPhoneEt)!!.text.toString(),
                                    activity.findViewById<EditText>(R.id.mNewPwdEt)!!.text.toString().trim { it <= ' ' }, ""
                                    , activity.mEntity, JPushInterface.getRegistrationID(activity), activity as APICallback.OnResposeListener, activity)
                        }
                    } else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                        activity.downTime()
                        Toast.makeText(activity, "验证码已发送", Toast.LENGTH_SHORT).show()
                        // 获取验证码成功
                    }
                } else {
                    //错误结果
                    try {
                        // SMSSDK errors carry a Throwable whose message is expected to be JSON
                        // with "status" and "detail". A message that is not JSON is caught below
                        // and only printed.
                        val throwable = data as Throwable
                        throwable.printStackTrace()
                        val errorJSON = JSONObject(throwable.message)
                        val des = errorJSON.optString("detail")
                        val status = errorJSON.optInt("status")
                        // Shows the server text only for a positive status with a non-empty
                        // detail. Otherwise the error passes silently after the dialog has closed.
                        if (status > 0 && !TextUtils.isEmpty(des)) {
                            Toast.makeText(activity, des, Toast.LENGTH_SHORT).show()
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    override fun OnSuccessData(apiResponse: APIResponse<*>, tag: Int?) {
        super.OnSuccessData(apiResponse, tag)
        // The tag says which reply this is. Branch 0 saves a phone-login session, branches 1 and 2
        // follow the mode, and branch 3 saves a third-party session.
        if (tag == 0) {
            //直接登录
            UserInfoConstant.putStringValue("logintype", "0")
            // The avatar goes through StringUtils.getPhotoUrl here. The third-party branch stores
            // the head as received.
            val head = StringUtils.getPhotoUrl(apiResponse.data.head)
            val userId = apiResponse.data.id
            UserInfoConstant.putStringValue("userid", userId)
            UserInfoConstant.putStringValue("vip_code", apiResponse.data.code)
            UserInfoConstant.putBoolean("isvip", apiResponse.data.isVip)
            UserInfoConstant.putStringValue("nickname", apiResponse.data.nickname)
            UserInfoConstant.putStringValue("head", head)
            UserInfoConstant.putStringValue("phone", findViewById<EditText>(R.id.mPhoneEt)!!.text.toString())
            UserInfoConstant.putStringValue("password", findViewById<EditText>(R.id.mNewPwdEt)!!.text.toString().trim { it <= ' ' })
            UserInfoConstant.putBoolean("islogin", true)
            MobclickAgent.onProfileSignIn(apiResponse.data.id)

            //如果是上一个带过来的显示登陆则跳转到首页
            if (getTopActivity() == "RetrievePasswordFirstStepActivity") {
                // Home is opened only when this screen is on top. In every case the screen then
                // finishes, and loginHX runs after finish.
                startActivityWitoutParams(HomeActivity::class.java)
            }
            finish()
            loginHX()

        } else if (tag == 1 || tag == 2) {
            try {
                // In mode 0 the flow ends with a toast. Modes 1 and 2 start a second request whose
                // reply returns to this method.
                if (mType == 0) {
                    Toast.makeText(this, "修改成功", Toast.LENGTH_SHORT).show()
                    finish()
                } else if (mType == 1) {
                    //创建新账号需要单独登陆
                    WebServiceAPI.getInstance().login(findViewById<EditText>(R.id.mPhoneEt)!!.text.toString(),
                            findViewById<EditText>(R.id.mNewPwdEt)!!.text.toString().trim { it <= ' ' }, JPushInterface.getRegistrationID(this), this as APICallback.OnResposeListener, this)
                } else if (mType == 2) {
                    //第三方注册绑定手机号存入本地登陆
                    WebServiceAPI.getInstance().tLogin(mEntity.type, mEntity.account, mEntity.nickName, mEntity.sex, mEntity.avatar, JPushInterface.getRegistrationID(this),
                            this as APICallback.OnResposeListener, this)
                }

            } catch (e: Exception) {
                // Any exception while starting the follow-up call only asks the user to log in
                // manually. The registration event below is still logged.
                Toast.makeText(this, "请手动登陆", Toast.LENGTH_SHORT).show()
            }

            //注册成功 统计注册事件 conversionType	注册事件名称
            val conversionType = "MOBILEAPP_REGISTER"
            if (!TextUtils.isEmpty(conversionType)) {
                try {
                    // Logged for every reply in this branch, including a password change in mode
                    // 0. Tracker exceptions are caught and logged so they cannot break the flow.
                    GDTTracker.logEvent(applicationContext, conversionType)
                } catch (e: Exception) {
                    LogManager.LogShow("Exception", "untimeException:Unable to create application com.bm.zlzq.ZLZQApplication: java.lang.NullPointerExc", 112)
                }

            }

        } else if (tag == 3) {
            val userId = apiResponse.data.id
            // A bean type of "1" is reported as WX and any other value as QQ.
            if (mEntity.type == "1") {
                MobclickAgent.onProfileSignIn("WX", userId)
            } else {
                MobclickAgent.onProfileSignIn("QQ", userId)
            }
            // Login type "1" marks a third-party session, against "0" for phone login in the first
            // branch.
            UserInfoConstant.putStringValue("logintype", "1")
            ProgressUtils.cancleProgressDialog()
            UserInfoConstant.putStringValue("userid", userId)
            UserInfoConstant.putStringValue("vip_code", apiResponse.data.code)
            UserInfoConstant.putStringValue("head", apiResponse.data.head)
            UserInfoConstant.putBoolean("isvip", apiResponse.data.isVip)
            UserInfoConstant.putBoolean("islogin", true)
            //服务器的昵称为空时以第三方登陆授权的昵称为主
            var nickName = mEntity.nickName
            // Uses the server nickname when it has one and falls back to the authorized
            // third-party nickname. An empty server value keeps the bean's nickname.
            if (!TextUtils.isEmpty(apiResponse.data.nickname)) {
                nickName = apiResponse.data.nickname
            }

            UserInfoConstant.putStringValue("nickname", nickName)
            //如果是上一个带过来的显示登陆则跳转到首页
            if (getTopActivity() == "RetrievePasswordFirstStepActivity") {
                startActivityWitoutParams(HomeActivity::class.java)
            }
            finish()
            loginHX()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // 注销回调接口registerEventHandler必须和unregisterEventHandler配套使用，否则可能造成内存泄漏。
        SMSSDK.unregisterEventHandler(mEventHandler)
        if (mTimer != null) {
            // Cancelling stops pending ticks from writing to views after destruction. Nulling the
            // field lets downTime start fresh on a new instance.
            mTimer!!.cancel()
            mTimer = null
        }
        // Together with the null check in afterEvent, this stops late SMSSDK callbacks from
        // posting messages.
        mHandler = null
    }
}
