/*
 * Runs the first registration screen. It takes a mainland phone number, checks its format, and
 * asks SMSSDK to text a verification code to it. When the code is sent, it passes the phone and
 * any third-party binding bean to RegistSecondStepActivity. SMS results come back through an
 * EventHandler that is registered on the first send, and each event is forwarded to MyHandler.
 * MyHandler does the UI work and always dismisses the progress dialog that onClick showed.
 * onDestroy unregisters the event handler.
 */
package com.bm.zlzq.newversion.ui.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.bm.zlzq.R;
import com.bm.zlzq.newversion.bean.ThirdRegistBean;
import com.bm.zlzq.used.used.base.BaseActivity2;
import com.bm.zlzq.utils.ProgressUtils;
import com.hyphenate.easeui.utils.StringUtils;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class RegistFirstStepActivity extends BaseActivity2 {

    private Button mRegistBtn;
    private TextView mSignInTv;
    private EditText mUserNameEt;
    private TextView mTitleTv;

    private MyHandler mHandler;
    private EventHandler mEventHandler;

    /**
     * Optional third-party binding data read from the "third_bean" extra. Null means plain phone
     * registration. It is passed unchanged to the second step.
     */
    private ThirdRegistBean mEntity;

    @Override
    protected void beforeSetContentView() {
        // Keeps the soft keyboard hidden when the screen opens, so it does not pop up for the
        // phone field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    @Override
    protected int setLayoutResouceId() {
        return R.layout.activity_register_first_step;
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
        mTitleTv = (TextView) findByID(R.id.regist_type);
        mUserNameEt = (EditText) findByID(R.id.register_user_name_et);
        mRegistBtn = (Button)findByID(R.id.register_sing_in_btn);
        mSignInTv = (TextView) findByID(R.id.register_sign_in_tv);
    }

    @Override
    protected void initViewsListener() {
        findByID(R.id.register_back).setOnClickListener(this);
        mRegistBtn.setOnClickListener(this);
        mSignInTv.setOnClickListener(this);
        mUserNameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Changes only the button's look. Exactly 11 characters gives the enabled style
                // and any other length the disabled style. The button stays clickable either way,
                // and onClick does the real validation.
                if (editable.length() == 11) {
                    mRegistBtn.setBackground(ContextCompat.getDrawable(RegistFirstStepActivity.this, R.drawable.login_can_login_style));
                }else {
                    mRegistBtn.setBackground(ContextCompat.getDrawable(RegistFirstStepActivity.this, R.drawable.login_can_not_login_style));
                }
            }
        });
    }

    @Override
    protected void getAttribute(Intent intent) {
        // The title and button label depend on whether a binding bean was passed: no bean means
        // phone registration, a bean means binding.
        mEntity = (ThirdRegistBean) intent.getSerializableExtra("third_bean");
        if (mEntity == null){
            mTitleTv.setText(getResources().getString(R.string.regist_by_phone));
            mRegistBtn.setText("注册");
        }else {
            mTitleTv.setText(getResources().getString(R.string.regist_by_third));
            mRegistBtn.setText("绑定");
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Back and the sign-in link share one branch by falling through, and both just close
            // this screen so the previous one shows again.
            case R.id.register_back:
            // “已有账号，请返回登录”：返回下面的登录页
            case R.id.register_sign_in_tv:
                finish();
                break;
            case R.id.register_sing_in_btn:
                if (StringUtils.isEmptyString(mUserNameEt.getText().toString())) {
                    Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Accepts 11 digits starting with 13x, 15x, 18x, 145, 147, 170, 176, 177 or 178.
                // For example, 13812345678 matches as 138 plus eight digits, while 12012345678
                // fails at the second digit.
                if (!mUserNameEt.getText().toString().trim().matches("^((1[358][0-9])|(14[57])|(17[0678]))\\d{8}$")) {
                    Toast.makeText(this, "手机号码格式不正确", Toast.LENGTH_SHORT).show();
                    return;
                }
                ProgressUtils.showProgressDialog("发送中", this);
                // The SMS event handler is created and registered only on the first send. Later
                // taps reuse it, so tapping again does not register a second listener.
                if (mHandler == null) {
                    initSMS();
                }
                SMSSDK.getVerificationCode("86", mUserNameEt.getText().toString());
                break;
            default:
                break;
        }
    }

    /**
     * Creates MyHandler on the calling thread, which is the main thread because this runs from
     * onClick. It then registers an SMSSDK handler that packs event, result and data into a
     * Message and posts it to MyHandler. The toast and activity start therefore run on that
     * thread.
     */
    public void initSMS() {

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

    /**
     * Static, holding only a weak reference, so queued SMS messages do not keep a finished
     * activity alive. Messages that arrive after the activity has been collected are dropped.
     */
    public static class MyHandler extends Handler {

        WeakReference<RegistFirstStepActivity> mActivityReference;

        MyHandler(RegistFirstStepActivity activity) {
            mActivityReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final RegistFirstStepActivity activity = mActivityReference.get();
            if (activity != null) {
                int event = msg.arg1;
                int result = msg.arg2;
                Object data = msg.obj;
                Log.e("event", "event=" + event);
                if (result == SMSSDK.RESULT_COMPLETE) {
                    // code sent: continue with the second registration step
                    if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                        Toast.makeText(activity, "验证码已发送", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(activity, RegistSecondStepActivity.class);
                        intent.putExtra("third_bean",activity.mEntity);
                        intent.putExtra("phone",activity.mUserNameEt.getText().toString().trim());
                        activity.startActivity(intent);
                        activity.finish();
                    }
                } else {
                    // On failure the SDK's data is treated as a Throwable whose message is JSON. A
                    // toast shows its detail only when status is positive and detail is non-empty.
                    // A message that is not JSON is only logged by the catch.
                    try {
                        ((Throwable) data).printStackTrace();
                        Throwable throwable = (Throwable) data;
                        JSONObject object = new JSONObject(throwable.getMessage());
                        String des = object.optString("detail");
                        int status = object.optInt("status");
                        if (status > 0 && !TextUtils.isEmpty(des)) {
                            Toast.makeText(activity, des, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Reached on every outcome while the activity is alive, so the dialog shown in
                // onClick is always dismissed.
                ProgressUtils.cancleProgressDialog();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches from SMSSDK so later SMS events no longer reach this screen.
        SMSSDK.unregisterEventHandler(mEventHandler);
        mHandler = null;
    }


}
