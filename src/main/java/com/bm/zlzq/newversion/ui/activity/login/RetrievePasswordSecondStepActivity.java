/*
 * Second step of password recovery: the user types a new password twice, and the activity sends it
 * to the server with the phone number it was started with. Two text watchers restyle the OK button
 * while the user types. The button looks enabled only when both fields hold at least six
 * characters. A tap on OK runs verifyParams, which shows the first error it finds on the matching
 * input layout. Only if every check passes does it call WebServiceAPI.updpassword. When the server
 * reports success, OnSuccessData closes the progress dialog, shows a toast and finishes the
 * activity.
 */
package com.bm.zlzq.newversion.ui.activity.login;

import android.widget.Toast;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.bm.zlzq.Http.APIResponse;
import com.bm.zlzq.Http.WebServiceAPI;
import com.bm.zlzq.R;
import com.bm.zlzq.used.used.base.BaseActivity2;
import com.bm.zlzq.utils.NewToast;
import com.bm.zlzq.utils.ProgressUtils;

public class RetrievePasswordSecondStepActivity extends BaseActivity2 {

    private ImageButton mBack;
    private TextInputLayout mPasswordLayout;
    private EditText mPasswordEt;
    private TextInputLayout mInputAgainLayout;
    private EditText mInputAgainEt;
    private Button mOkBtn;
    /**
     * Phone number taken from the "phone" Intent extra in getAttribute and sent unchanged with the
     * new password; it is null when the starting Intent has no such extra.
     */
    private String mPhone;

    @Override
    protected void beforeSetContentView() {

    }

    @Override
    protected int setLayoutResouceId() {
        return R.layout.activity_retrieve_password_second_step;
    }

    @Override
    protected boolean needLoadingView() {
        return false;
    }

    @Override
    protected void setWithSavedInstanceState(Bundle savedInstanceState) {

    }

    @Override
    protected void initAllViews() {
        mBack = findByID(R.id.retrieve_back);
        mPasswordLayout = findByID(R.id.retrieve_password_layout);
        mPasswordEt = findByID(R.id.retrieve_password_et);
        mInputAgainLayout = findByID(R.id.retrieve_input_again_layout);
        mInputAgainEt = findByID(R.id.retrieve_input_again_et);
        mOkBtn = findByID(R.id.retrieve_ok_btn);
    }

    @Override
    protected void setContextS() {

    }

    @Override
    protected void initViewsListener() {
        mBack.setOnClickListener(this);
        mOkBtn.setOnClickListener(this);
        // Only the button's look changes here; onClick does not check it, so tapping OK always
        // runs verifyParams. Lengths are raw, untrimmed counts: "abc12" with "abc123" gives the
        // can-not style, while six spaces in each field give the can style.
        mPasswordEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() >= 6) {
                    if (mInputAgainEt.getText().toString().length() >= 6) {
                        mOkBtn.setBackground(ContextCompat.getDrawable(RetrievePasswordSecondStepActivity.this, R.drawable.login_can_login_style));
                    } else {
                        mOkBtn.setBackground(ContextCompat.getDrawable(RetrievePasswordSecondStepActivity.this, R.drawable.login_can_not_login_style));

                    }
                } else {
                    mOkBtn.setBackground(ContextCompat.getDrawable(RetrievePasswordSecondStepActivity.this, R.drawable.login_can_not_login_style));
                }

                // Typing removes any error message verifyParams left on this layout, so a stale
                // error does not stay visible while the user corrects the input.
                mPasswordLayout.setError(null);
            }
        });
        // The same rule as the first watcher with the two fields swapped, so the button style is
        // right whichever field was edited last.
        mInputAgainEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() >= 6) {
                    if (mPasswordEt.getText().toString().length() >= 6) {
                        mOkBtn.setBackground(ContextCompat.getDrawable(RetrievePasswordSecondStepActivity.this, R.drawable.login_can_login_style));
                    } else {
                        mOkBtn.setBackground(ContextCompat.getDrawable(RetrievePasswordSecondStepActivity.this, R.drawable.login_can_not_login_style));

                    }
                } else {
                    mOkBtn.setBackground(ContextCompat.getDrawable(RetrievePasswordSecondStepActivity.this, R.drawable.login_can_not_login_style));
                }

                mInputAgainLayout.setError(null);
            }
        });
    }

    @Override
    protected void getAttribute(Intent intent) {
        mPhone = intent.getStringExtra("phone");
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first; the switch then acts only on the back button and
        // the OK button ids.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.retrieve_back:
                finish();
                break;
            case R.id.retrieve_ok_btn:
                if (verifyParams()) {
                    // The password is trimmed here just as verifyParams trimmed it, so the text
                    // sent is the text that was checked. The reply is handled in OnSuccessData
                    // below.
                    WebServiceAPI.getInstance().updpassword(mPhone, mPasswordEt.getText().toString().trim(), this, this);
                }
                break;
        }
    }


    /**
     * Checks run in a fixed order and stop at the first failure: new password empty, new password
     * shorter than 6 after trimming, confirmation empty, lengths differ, text differs. Each
     * failure clears focus, shows the error on its layout and plays the shake animation; it
     * returns true only when no check fails. For example, "  abc12 " trims to 5 characters and
     * fails the second check, even though the watcher counted 8 and styled the button as ready.
     */
    public boolean verifyParams() {
        boolean isTested = false;
        if (TextUtils.isEmpty(mPasswordEt.getText().toString().trim())) {
            //重置密码为空
            mPasswordLayout.clearFocus();
            mPasswordLayout.setErrorEnabled(true);
            mPasswordLayout.setError("请输入您的新密码");
            Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
            mPasswordLayout.startAnimation(shake);
        } else if (mPasswordEt.getText().toString().trim().length() > 0 && mPasswordEt.getText().toString().trim().length() < 6) {
            //密码少于6位的检测
            mPasswordLayout.clearFocus();
            mPasswordLayout.setErrorEnabled(true);
            mPasswordLayout.setError("密码不能少于6位");
            Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
            mPasswordLayout.startAnimation(shake);
        } else if (TextUtils.isEmpty(mInputAgainEt.getText().toString().trim())) {
            //再次重置密码为空
            mInputAgainLayout.clearFocus();
            mInputAgainLayout.setErrorEnabled(true);
            mInputAgainLayout.setError("请输入您的新密码");
            Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
            mInputAgainLayout.startAnimation(shake);
        } else if (mInputAgainEt.getText().toString().trim().length() != mPasswordEt.getText().toString().trim().length()) {
            //两次输入的密码长短不一致
            mInputAgainLayout.clearFocus();
            mInputAgainLayout.setErrorEnabled(true);
            mInputAgainLayout.setError("两次输入的密码不一致");
            Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
            mInputAgainLayout.startAnimation(shake);
        } else if (!mInputAgainEt.getText().toString().trim().equals(mPasswordEt.getText().toString().trim())) {
            //两次密码不一致
            mInputAgainLayout.clearFocus();
            mInputAgainLayout.setErrorEnabled(true);
            mInputAgainLayout.setError("两次输入的密码不一致");
            Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
            mInputAgainLayout.startAnimation(shake);
        } else {
            isTested = true;
        }
        return isTested;
    }

    @Override
    public void OnSuccessData(APIResponse response, Integer tag) {
        // Every success reply is handled the same way whatever its tag: the progress dialog is
        // cancelled, "password reset" is shown as a long toast, and finish returns the user to the
        // previous screen.
        super.OnSuccessData(response, tag);
        ProgressUtils.cancleProgressDialog();
        NewToast.show(this, "密码已重置", Toast.LENGTH_LONG);
        finish();
    }
}
