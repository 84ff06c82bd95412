/*
 * Runs the first step of password recovery. The user enters a mobile number, asks SMSSDK for a
 * verification code, then submits the code; once the code is accepted, ForgetPassword_TwoActivity
 * opens with the number. SMSSDK results reach an EventHandler registered in initData, which copies
 * them into Messages for handler to act on. Tapping a label slides it up and reveals its EditText,
 * and tapping the root or the other label lowers a label whose field is empty; isPhoneUp and
 * isCodeUp track this. The number is stored in phString when a code is sent, so sending must
 * happen before submitting.
 */
package com.bm.zlzq.login;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.bm.zlzq.BaseActivity;
import com.bm.zlzq.R;
import com.bm.zlzq.utils.AndTools;
import com.bm.zlzq.utils.NewToast;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 忘记密码页面
 *
 */
public class ForgetPassword_OneActivity extends BaseActivity {

    private ImageView iv_back;
    private LinearLayout ll_root;
    private TextView tv_mobile;
    private TextView tv_verify_code;
    private TextView tv_send;
    private TextView tv_submit;
    private EditText et_mobile;
    private EditText et_verify_code;

    /**
     * Each Up or Down call replaces these with a new animator for that label.
     */
    private ObjectAnimator oaPhone;
    private ObjectAnimator oaCode;

    /**
     * These flags become true only when a slide-up animation ends, and the Down methods clear them
     * at once. onClick lowers a label only if its flag is true and its field is empty.
     */
    private boolean isPhoneUp;
    private boolean isCodeUp;

    /**
     * Set in initData and used to hide the soft keyboard before focus moves or when the root is
     * tapped.
     */
    private InputMethodManager imm;

    /**
     * Request code for starting ForgetPassword_TwoActivity, checked again in onActivityResult.
     */
    private int TO_ForgetPassword_TwoActivity = 4113;
    /**
     * Taken from the field when a code is sent, not when the code is submitted, so it is the
     * number that gets verified and passed on.
     */
    public String phString;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_forget_password_one);

        // The views must be found before addclickListener attaches listeners to them.
        initView();
        initData();
        addclickListener();
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_mobile = (TextView) findViewById(R.id.tv_mobile);
        tv_verify_code = (TextView) findViewById(R.id.tv_verify_code);
        ll_root = (LinearLayout) findViewById(R.id.ll_root);
        et_mobile = (EditText) findViewById(R.id.et_mobile);
        et_verify_code = (EditText) findViewById(R.id.et_verify_code);
        tv_send = (TextView) findViewById(R.id.tv_send);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
    }

    private void initData() {
        EventHandler eh = new EventHandler() {

            // Does no UI work itself: it packs the event, the result and the payload into arg1,
            // arg2 and obj and hands them to handler.
            @Override
            public void afterEvent(int event, int result, Object data) {

                Message msg = new Message();
                msg.arg1 = event;
                msg.arg2 = result;
                msg.obj = data;
                handler.sendMessage(msg);
            }

        };
        // One handler is registered per activity instance; onDestroy removes it.
        SMSSDK.registerEventHandler(eh);
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * Created as a field initializer, so it is bound to the looper of the thread that builds the
     * activity, which is the main thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int event = msg.arg1;
            int result = msg.arg2;
            Object data = msg.obj;
            Log.e("event", "event=" + event);
            // On success, a submit event means the code was accepted and a get event means the
            // code was sent. Any other event is ignored.
            if (result == SMSSDK.RESULT_COMPLETE) {
                // 验证码校验通过后进入设置新密码页面
                if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                    Intent intent = new Intent(ForgetPassword_OneActivity.this,ForgetPassword_TwoActivity.class);
                    // The number from the last send, trimmed, so " 13812345678 " is passed as
                    // "13812345678".
                    intent.putExtra("phone",phString.trim());
                    startActivityForResult(intent, TO_ForgetPassword_TwoActivity);
                } else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                    Toast.makeText(getApplicationContext(), "验证码已发送", Toast.LENGTH_SHORT).show();
                }
            } else {
                // On failure, data is read as a Throwable whose message is a JSON object. A toast
                // shows detail only when status is above 0 and detail is not empty; otherwise
                // nothing is shown, and a message that is not JSON ends in the JSONException
                // catch.
                try {
                    ((Throwable) data).printStackTrace();
                    Throwable throwable = (Throwable) data;
                    JSONObject object = new JSONObject(throwable.getMessage());
                    String des = object.optString("detail");//错误描述
                    int status = object.optInt("status");//错误代码
                    if (status > 0 && !TextUtils.isEmpty(des)) {
                        Toast.makeText(ForgetPassword_OneActivity.this, des, Toast.LENGTH_SHORT).show();
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Passing this works because BaseActivity is an OnClickListener; onClick below dispatches by
     * view id.
     */
    private void addclickListener() {
        iv_back.setOnClickListener(this);
        ll_root.setOnClickListener(this);
        tv_mobile.setOnClickListener(this);
        tv_verify_code.setOnClickListener(this);
        tv_send.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes every registered SMSSDK handler, so results stop reaching this activity's
        // handler once it is destroyed.
        SMSSDK.unregisterAllEventHandler();
    }

    /**
     * 判断手机号是否符合规范
     *
     * @return
     */
    private boolean canSendInviteCode() {
        // Shows a toast and returns false for an empty or non-matching trimmed number. The pattern
        // needs 11 digits: 13, 15 or 18 plus any digit, or 145, 147, 170, 176, 177 or 178, then
        // eight more digits. For example 13812345678 passes, and 12345678901 fails at its second
        // digit.
        boolean isCan = false;
        if (TextUtils.isEmpty(et_mobile.getText().toString().trim())) {
            NewToast.show(ForgetPassword_OneActivity.this, "请输入手机号", Toast.LENGTH_LONG);
        } else {
            if (!et_mobile.getText().toString().trim().matches("^((1[358][0-9])|(14[57])|(17[0678]))\\d{8}$")) {
                NewToast.show(ForgetPassword_OneActivity.this, "手机号码不正确", Toast.LENGTH_LONG);
            } else {
                isCan = true;
            }
        }
        return isCan;
    }

    /**
     * 判断手机号是否符合规范
     *
     * @return
     */
    private boolean canSubmit() {
        // Runs the same check as canSendInviteCode on the current text of the mobile field.
        boolean isCan = false;
        if (TextUtils.isEmpty(et_mobile.getText().toString().trim())) {
            NewToast.show(ForgetPassword_OneActivity.this, "请输入手机号", Toast.LENGTH_LONG);
        } else {
            if (!et_mobile.getText().toString().trim().matches("^((1[358][0-9])|(14[57])|(17[0678]))\\d{8}$")) {
                NewToast.show(ForgetPassword_OneActivity.this, "手机号码不正确", Toast.LENGTH_LONG);
            } else {
                isCan = true;
            }
        }
        return isCan;
    }

    /**
     * 手机号码标签上移
     */
    private void phoneUp() {
        // The field appears at once and the label slides up by its own height over 300 ms. The end
        // listener marks the label as up, moves the keyboard and focus to et_mobile, makes the
        // label unclickable and lets root taps lower it again.
        et_mobile.setVisibility(View.VISIBLE);
        oaPhone = ObjectAnimator.ofFloat(tv_mobile, "translationY", 0, -tv_mobile.getHeight());
        oaPhone.setDuration(300);
        oaPhone.start();
        oaPhone.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                isPhoneUp = true;
                if (getCurrentFocus() != null) {
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                AndTools.showKeyboard(ForgetPassword_OneActivity.this, et_mobile);
                et_mobile.requestFocus();
                tv_mobile.setClickable(false);
                ll_root.setClickable(true);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    /**
     * 手机号码标签下移
     */
    private void phoneDown() {
        // Undoes phoneUp at once: the flag is cleared, the field is hidden and the label is
        // clickable again before the 300 ms slide back to 0 starts. Root taps are then switched
        // off.
        isPhoneUp = false;
        et_mobile.setVisibility(View.GONE);
        tv_mobile.setClickable(true);
        oaPhone = ObjectAnimator.ofFloat(tv_mobile, "translationY", -tv_mobile.getHeight(), 0);
        oaPhone.setDuration(300);
        oaPhone.start();
        ll_root.setClickable(false);
    }

    /**
     * 验证码标签上移
     */
    private void codeUp() {
        // Works like phoneUp, but for the verification-code label and et_verify_code.
        et_verify_code.setVisibility(View.VISIBLE);
        oaCode = ObjectAnimator.ofFloat(tv_verify_code, "translationY", 0, -tv_verify_code.getHeight());
        oaCode.setDuration(300);
        oaCode.start();
        oaCode.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                isCodeUp = true;
                if (getCurrentFocus() != null) {
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                AndTools.showKeyboard(ForgetPassword_OneActivity.this, et_verify_code);
                et_verify_code.requestFocus();
                tv_verify_code.setClickable(false);
                ll_root.setClickable(true);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    /**
     * 验证码标签下移
     */
    private void codeDown() {
        // Works like phoneDown, but for the verification-code label.
        isCodeUp = false;
        et_verify_code.setVisibility(View.GONE);
        tv_verify_code.setClickable(true);
        oaCode = ObjectAnimator.ofFloat(tv_verify_code, "translationY", -tv_verify_code.getHeight(), 0);
        oaCode.setDuration(300);
        oaCode.start();
        ll_root.setClickable(false);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_mobile:
                // Raises the phone label, then lowers the code label only if it is fully up and
                // its field is empty, so a code already typed stays visible.
                phoneUp();
                if (et_verify_code.getText().toString().trim().isEmpty() && isCodeUp) {
                    codeDown();
                }
                break;
            case R.id.tv_verify_code:
                // The same rule as the tv_mobile case, with the phone and code fields swapped.
                codeUp();
                if (et_mobile.getText().toString().trim().isEmpty() && isPhoneUp) {
                    phoneDown();
                }
                break;
            case R.id.tv_send:
                // For a valid number, this starts a 60000 ms countdown with 1000 ms ticks that
                // locks tv_send, asks for a code for zone "86", and stores the number for the
                // submit step.
                if (canSendInviteCode()) {
                    TimeCount timeCount = new TimeCount(60000, 1000);
                    timeCount.start();
                    SMSSDK.getVerificationCode("86", et_mobile.getText().toString());
                    phString = et_mobile.getText().toString();
                }
                break;
            case R.id.tv_submit:
                if (canSubmit()) {
                    // The code is checked against phString, the number last sent to, not the
                    // current field text. The result returns to handler as
                    // EVENT_SUBMIT_VERIFICATION_CODE.
                    SMSSDK.submitVerificationCode("86", phString, et_verify_code.getText().toString());
                }
                break;
            case R.id.ll_root:
                // A root tap hides the keyboard, then lowers each raised label whose field is
                // empty.
                if (getCurrentFocus() != null) {
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                if (et_mobile.getText().toString().trim().isEmpty() && isPhoneUp) {
                    phoneDown();
                }
                if (et_verify_code.getText().toString().trim().isEmpty() && isCodeUp) {
                    codeDown();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Finishes this screen only when the second step reports RESULT_OK; backing out of that
        // step returns the user here.
        if(requestCode == TO_ForgetPassword_TwoActivity && resultCode == Activity.RESULT_OK){
            finish();
        }
    }

    /**
     * 计时器
     */
    private class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            // Counts down the resend wait on tv_send.
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        /**
         * Restores the button text and makes the button clickable again, so another code can be
         * requested.
         */
        @Override
        public void onFinish() {// 计时完毕时触发
            tv_send.setText("发送验证码");
            tv_send.setClickable(true);
        }

        /**
         * With 59000 ms left, integer division shows "59秒". Each tick sets tv_send unclickable
         * again.
         */
        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            tv_send.setClickable(false);
            tv_send.setText(millisUntilFinished / 1000 + "秒");
        }
    }
}
