/*
 * Runs the second registration step. The user enters the SMS code sent to the phone from the first
 * step and types a password twice, and SMSSDK checks the code before the account is created on the
 * server. A 60-second countdown blocks the resend button after each send. SMS events flow from an
 * EventHandler registered in initAllViews to MyHandler. A verified code triggers
 * WebServiceAPI.regist, and its response reaches OnSuccessData, which chains into phone or
 * third-party login. The login response stores the profile in UserInfoConstant and opens
 * HomeActivity, and onDestroy unregisters the SMS handler and cancels the timer.
 */
package com.bm.zlzq.newversion.ui.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.bm.zlzq.Http.APIResponse;
import com.bm.zlzq.Http.WebServiceAPI;
import com.bm.zlzq.R;
import com.bm.zlzq.constant.UserInfoConstant;
import com.bm.zlzq.login.ServiceTermsActivity;
import com.bm.zlzq.newversion.bean.ThirdRegistBean;
import com.bm.zlzq.newversion.ui.activity.HomeActivity;
import com.bm.zlzq.used.easehx.DemoHelper;
import com.bm.zlzq.used.used.base.BaseActivity2;
import com.bm.zlzq.utils.LogManager;
import com.bm.zlzq.utils.ProgressUtils;
import com.hyphenate.EMError;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.utils.StringUtils;
import com.hyphenate.exceptions.HyphenateException;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class RegistSecondStepActivity extends BaseActivity2 {

    private ImageButton mBackBtn;
    private TextView mTitleTv;
    private Button mCodeBtn;
    private Button mRegistBtn;
    private TextView mClauseTv;

    private TextInputLayout mVerificationLayout;
    private EditText mVerificationEt;
    private TextInputLayout mPasswordLayout;
    private EditText mPasswordEt;
    private TextInputLayout mAffirmLayout;
    private EditText mAffirmEt;

    private MyHandler mHandler;
    private EventHandler mEventHandler;
    /**
     * Phone number from the first step's "phone" extra, used for resending, verifying and logging
     * in.
     */
    private String mPhone;

    /**
     * Null for phone registration. Otherwise it holds the binding data, which switches the title,
     * the dialog text and which login follows registration.
     */
    private ThirdRegistBean mEntity;

    /**
     * 倒计时
     */
    private CountDownTimer mTimer;

    /**
     * Starts a 60-second timer that ticks every second. The label shows whole seconds left by
     * integer division, so 44999 ms shows 44. The button stays disabled until onFinish re-enables
     * it, so a resend can only start after the previous countdown has ended.
     */
    private void downTime() {
        mTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mCodeBtn.setText("重新发送(" + millisUntilFinished / 1000 + "秒)");
                mCodeBtn.setClickable(false);
                mCodeBtn.setEnabled(false);
            }

            @Override
            public void onFinish() {
                mCodeBtn.setText("重新发送");
                mCodeBtn.setEnabled(true);
                mCodeBtn.setClickable(true);
                mTimer.cancel();
            }
        };
        mTimer.start();
    }


    @Override
    protected void beforeSetContentView() {

    }

    @Override
    protected int setLayoutResouceId() {
        return R.layout.activity_register_second_step;
    }

    @Override
    protected void setWithSavedInstanceState(Bundle savedInstanceState) {

    }

    @Override
    protected void setContextS() {

    }

    @Override
    protected boolean needLoadingView() {
        return false;
    }

    @Override
    protected void initAllViews() {
        mBackBtn = (ImageButton) findByID(R.id.register_back);
        mTitleTv = (TextView) findByID(R.id.regist_type);
        mCodeBtn = (Button) findByID(R.id.verification_code);
        mRegistBtn = (Button) findByID(R.id.register_sing_in_btn);
        mClauseTv = (TextView) findByID(R.id.register_clause);
        mVerificationLayout = (TextInputLayout) findByID(R.id.register_verification_layout);
        mVerificationEt = (EditText) findByID(R.id.register_verification_et);
        mPasswordLayout = (TextInputLayout) findByID(R.id.register_password_layout);
        mPasswordEt = (EditText) findByID(R.id.register_password_et);
        mAffirmLayout = (TextInputLayout) findByID(R.id.register_confirm_layout);
        mAffirmEt = (EditText) findByID(R.id.register_confirm_et);
        // Registered here so the SMS handler exists before any tap. The Handler is bound to the
        // Looper of the thread running initAllViews, and the SMSSDK callback posts to it.
        mHandler = new MyHandler(this);
        mEventHandler = new EventHandler() {

            @Override
            public void afterEvent(int event, int result, Object data) {
                Message msg = new Message();
                msg.arg1 = event;
                msg.arg2 = result;
                msg.obj = data;
                mHandler.sendMessage(msg);
            }
        };
        SMSSDK.registerEventHandler(mEventHandler);
    }

    @Override
    protected void initViewsListener() {
        mBackBtn.setOnClickListener(this);
        mCodeBtn.setOnClickListener(this);
        mRegistBtn.setOnClickListener(this);
        mClauseTv.setOnClickListener(this);
        mVerificationEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Editing this field clears the error that verifyParams set on its layout; the two
                // watchers below do the same for their fields.
                mVerificationLayout.setError(null);
            }
        });
        mPasswordEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                mPasswordLayout.setError(null);
            }
        });
        mAffirmEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                mAffirmLayout.setError(null);
            }
        });
    }

    @Override
    protected void getAttribute(Intent intent) {
        mEntity = (ThirdRegistBean) intent.getSerializableExtra("third_bean");
        if (mEntity == null) {
            mTitleTv.setText(getResources().getString(R.string.regist_by_phone));
        } else {
            mTitleTv.setText(getResources().getString(R.string.regist_by_third));
        }
        mPhone = intent.getStringExtra("phone");
        // The first code was already sent by the previous screen, so the countdown starts as soon
        // as this screen receives its extras.
        downTime();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.register_back:
                finish();
                break;
            case R.id.verification_code:
                ProgressUtils.showProgressDialog("发送中，请稍后", this);
                // Resends the code. The countdown restarts only when MyHandler receives the
                // code-sent event.
                SMSSDK.getVerificationCode("86", mPhone);
                break;
            case R.id.register_sing_in_btn:
                if (verifyParams()) {
                    ProgressUtils.showProgressDialog("正在验证", this);
                    // Only submits the code here. Registration itself starts from MyHandler once
                    // SMSSDK confirms the code.
                    SMSSDK.submitVerificationCode("86", mPhone, mVerificationEt.getText().toString().trim());
                }
                break;
            case R.id.register_clause:
                startActivityWitoutParams(ServiceTermsActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * Checks in a fixed order and stops at the first failure, marking only that field's layout
     * with an error and a shake animation. For example, code 1234 with password abc and confirm
     * abc passes the empty and match checks, then fails the six-character rule, so the error lands
     * on the password layout. Every check uses trimmed text.
     */
    public boolean verifyParams() {
        if (TextUtils.isEmpty(mVerificationEt.getText().toString().trim())) {
            mVerificationEt.clearFocus();
            mVerificationLayout.setErrorEnabled(true);
            mVerificationLayout.setError("请输入验证码");
            final Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
            mVerificationLayout.startAnimation(shake);
            return false;
        } else if (TextUtils.isEmpty(mPasswordEt.getText().toString().trim())) {
            mPasswordLayout.clearFocus();
            mPasswordLayout.setErrorEnabled(true);
            mPasswordLayout.setError("密码不能为空");
            final Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
            mPasswordLayout.startAnimation(shake);
            return false;
        } else if (TextUtils.isEmpty(mAffirmEt.getText().toString().trim())) {
            mAffirmLayout.clearFocus();
            mAffirmLayout.setErrorEnabled(true);
            mAffirmLayout.setError("密码不能为空");
            final Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
            mAffirmLayout.startAnimation(shake);
            return false;
        } else if (!mPasswordEt.getText().toString().trim().equals(mAffirmEt.getText().toString().trim())) {
            mAffirmLayout.clearFocus();
            mAffirmLayout.setErrorEnabled(true);
            mAffirmLayout.setError("两次输入密码不匹配");
            final Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
            mAffirmLayout.startAnimation(shake);
            return false;
        } else if (mPasswordEt.getText().toString().trim().length() < 6) {
            mPasswordLayout.clearFocus();
            mPasswordLayout.setErrorEnabled(true);
            mPasswordLayout.setError("密码不能少于6个字符");
            final Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
            mPasswordLayout.startAnimation(shake);
            return false;
        } else if (mAffirmEt.getText().toString().trim().length() < 6) {
            mAffirmLayout.clearFocus();
            mAffirmLayout.setErrorEnabled(true);
            mAffirmLayout.setError("密码不能少于6个字符");
            final Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
            mAffirmLayout.startAnimation(shake);
            return false;
        }
        return true;
    }

    @Override
    public void OnSuccessData(APIResponse response, Integer tag) {
        super.OnSuccessData(response, tag);
        switch (tag) {
            // Handles the phone login result. It saves the profile and credentials with login type
            // 0 and reports the user id to MobclickAgent. It opens HomeActivity only while this
            // screen is on top. That if has no braces, so finish and loginHX always run.
            case 0:
                UserInfoConstant.putStringValue("logintype", "0");
                String avatar = StringUtils.getPhotoUrl(response.data.head);
                String userId = response.data.id;
                UserInfoConstant.putStringValue("userid", userId);
                UserInfoConstant.putStringValue("vip_code", response.data.code);
                UserInfoConstant.putBoolean("isvip", response.data.isVip);
                UserInfoConstant.putStringValue("nickname", response.data.nickname);
                UserInfoConstant.putStringValue("head", avatar);
                UserInfoConstant.putStringValue("phone", mPhone);
                UserInfoConstant.putStringValue("password", mPasswordEt.getText().toString().trim());
                UserInfoConstant.putBoolean("islogin", true);
                MobclickAgent.onProfileSignIn(response.data.id);
                if (getTopActivity().equals("RegistSecondStepActivity"))
                startActivityWitoutParams(HomeActivity.class);
                finish();
                loginHX();
                break;
            case 1:
            // Both tags chain into a login for the new account. Without a bean it logs in with
            // phone and password; with a bean it calls tLogin with the bean's type, account,
            // nickname, sex and avatar. Both calls pass the JPush registration id.
            case 2:
                if (mEntity == null) {
                    WebServiceAPI.getInstance().login(mPhone, mPasswordEt.getText().toString().trim(), JPushInterface.getRegistrationID(this), this, this);
                } else {
                    WebServiceAPI.getInstance().tLogin(mEntity.type, mEntity.account, mEntity.nickName, mEntity.sex, mEntity.avatar, JPushInterface.getRegistrationID(this), this, this);
                }
                break;
            case 3:
                // Handles the third-party login result. mEntity is dereferenced without a null
                // check, so this branch relies on being in the binding flow. Type "1" is reported
                // as WX and any other type as QQ.
                final String userid = response.data.id;
                if (mEntity.type.equals("1")) {
                    MobclickAgent.onProfileSignIn("WX", userid);
                } else {
                    MobclickAgent.onProfileSignIn("QQ", userid);
                }
                UserInfoConstant.putStringValue("logintype", "1");
                ProgressUtils.cancleProgressDialog();
                UserInfoConstant.putStringValue("userid", userid);
                UserInfoConstant.putStringValue("vip_code", response.data.code);
                UserInfoConstant.putStringValue("head", response.data.head);
                UserInfoConstant.putBoolean("isvip", response.data.isVip);
                UserInfoConstant.putBoolean("islogin", true);
                // Uses the server's nickname when it is non-empty, otherwise keeps the nickname
                // from the bean.
                String nickName = mEntity.nickName;

                //存储昵称
                if (!TextUtils.isEmpty(response.data.nickname))
                    nickName = response.data.nickname;
                UserInfoConstant.putStringValue("nickname", nickName);
                // As in case 0, only starting HomeActivity depends on this screen being on top;
                // finish and loginHX always run.
                if (getTopActivity().equals("RegistSecondStepActivity"))
                startActivityWitoutParams(HomeActivity.class);
                finish();
                loginHX();
                break;
        }
    }

    /**
     * Calls createAccount on a new thread, so the UI thread is not held while it runs. Success and
     * every error case are posted back with runOnUiThread. An empty username does nothing. Errors
     * are only logged, each error code mapped to a message resource.
     */
    public void registHX(final String username) {
        if (!TextUtils.isEmpty(username)) {
            new Thread(new Runnable() {
                public void run() {
                    try {
                        // call method in SDK
                        EMClient.getInstance().createAccount(username, "123456");
                        runOnUiThread(new Runnable() {
                            public void run() {
                                DemoHelper.getInstance().setCurrentUserName(username);
                            }
                        });
                    } catch (final HyphenateException e) {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                int errorCode = e.getErrorCode();
                                if (errorCode == EMError.NETWORK_ERROR) {
                                    LogManager.LogShow("HX", getResources().getString(R.string.network_anomalies), 112);
                                } else if (errorCode == EMError.USER_ALREADY_EXIST) {
                                    LogManager.LogShow("HX", getResources().getString(R.string.User_already_exists), 112);
                                } else if (errorCode == EMError.USER_AUTHENTICATION_FAILED) {
                                    LogManager.LogShow("HX", getResources().getString(R.string.registration_failed_without_permission), 112);
                                } else if (errorCode == EMError.USER_ILLEGAL_ARGUMENT) {
                                    LogManager.LogShow("HX", getResources().getString(R.string.illegal_user_name), 112);
                                } else {
                                    LogManager.LogShow("HX", getResources().getString(R.string.Registration_failed), 112);
                                }
                            }
                        });
                    }
                }
            }).start();
        }
    }

    /**
     * Same weak-reference pattern as the first step: it runs SMS results on the handler's thread
     * and ignores them once the activity is gone.
     */
    public static class MyHandler extends Handler {

        WeakReference<RegistSecondStepActivity> mActivityReference;

        MyHandler(RegistSecondStepActivity activity) {
            mActivityReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final RegistSecondStepActivity activity = mActivityReference.get();
            if (activity != null) {
                int event = msg.arg1;
                int result = msg.arg2;
                Object data = msg.obj;
                Log.e("event", "event=" + event);
                // Dismisses any send or verify dialog before branching. A verified code then opens
                // a fresh dialog for the registration request.
                ProgressUtils.cancleProgressDialog();
                if (result == SMSSDK.RESULT_COMPLETE) {
                    // code verified: register (or bind) the account on the server
                    if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                        if (activity.mEntity != null) {
                            ProgressUtils.showProgressDialog("绑定中请稍后", activity);
                        } else {
                            ProgressUtils.showProgressDialog("注册中请稍后", activity);
                        }
                        // Passes an empty string and the bean, which is null for plain phone
                        // registration. The response is handled in OnSuccessData, which starts the
                        // follow-up login.
                        WebServiceAPI.getInstance().regist(activity.mPhone, activity.mPasswordEt.getText().toString().trim(), "", activity.mEntity, JPushInterface.getRegistrationID(activity), activity, activity);
                    } else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                        // A resend succeeded, so the countdown restarts.
                        activity.downTime();
                        Toast.makeText(activity, "验证码已发送", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Handles failures the same way as the first step: a JSON message with detail
                    // and status, a toast only for a positive status with non-empty detail, and
                    // non-JSON messages only logged.
                    try {
                        ((Throwable) data).printStackTrace();
                        Throwable throwable = (Throwable) data;
                        JSONObject object = new JSONObject(throwable.getMessage());
                        String des = object.optString("detail");
                        int status = object.optInt("status");
                        if (status > 0 && !TextUtils.isEmpty(des)) {
                            Toast.makeText(activity, des, Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops SMS events from reaching this screen, then stops the countdown so onTick no longer
        // touches the button.
        SMSSDK.unregisterEventHandler(mEventHandler);
        mTimer.cancel();
        if (mTimer != null) {
            mTimer = null;
        }
        mHandler = null;
    }

}
