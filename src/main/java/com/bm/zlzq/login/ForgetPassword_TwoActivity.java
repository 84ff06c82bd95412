/*
 * Runs the second step of password recovery. It receives the verified number as the "phone" extra,
 * takes a new password twice, and sends it with the number through WebServiceAPI.updpassword once
 * both entries match. The activity is both its own click listener and its own API callback. A
 * success with status "0", non-null data and id 1 sets RESULT_OK and finishes, which makes
 * ForgetPassword_OneActivity finish as well. The two password labels slide up and down like the
 * labels in the first step, tracked by isPass1Up and isPass2Up.
 */
package com.bm.zlzq.login;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.zlzq.BaseActivity;
import com.bm.zlzq.Http.APICallback;
import com.bm.zlzq.Http.APIResponse;
import com.bm.zlzq.Http.WebServiceAPI;
import com.bm.zlzq.R;
import com.bm.zlzq.utils.AndTools;
import com.bm.zlzq.utils.NewToast;
import com.bm.zlzq.utils.ProgressUtils;

/**
 * 忘记密码页面
 *
 */
public class ForgetPassword_TwoActivity extends BaseActivity implements APICallback.OnResposeListener {

    private ImageView iv_back;
    private LinearLayout ll_root;
    private TextView tv_password;
    private TextView tv_password_again;
    private TextView tv_submit;
    private EditText et_password;
    private EditText et_password_again;

    /**
     * Each Up or Down call replaces these with a new animator.
     */
    private ObjectAnimator oaPass1;
    private ObjectAnimator oaPass2;

    /**
     * These become true only when a slide-up ends, and the Down methods clear them at once;
     * onClick reads them before lowering a label.
     */
    private boolean isPass1Up;
    private boolean isPass2Up;

    private InputMethodManager imm;
    /**
     * Read from the "phone" extra in initData; getStringExtra gives null if that extra is missing.
     */
    public String phString;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_forget_password_two);

        initView();
        initData();
        addclickListener();
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        ll_root = (LinearLayout) findViewById(R.id.ll_root);
        tv_password = (TextView) findViewById(R.id.tv_password);
        tv_password_again = (TextView) findViewById(R.id.tv_password_again);
        et_password = (EditText) findViewById(R.id.et_password);
        et_password_again = (EditText) findViewById(R.id.et_password_again);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        // addclickListener sets this same listener again, which simply replaces it with itself.
        tv_submit.setOnClickListener(this);
    }

    private void initData() {
        // This must run in onCreate before any submit, because updpassword sends this value.
        phString = getIntent().getStringExtra("phone");
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    private void addclickListener() {
        iv_back.setOnClickListener(this);
        ll_root.setOnClickListener(this);
        tv_password.setOnClickListener(this);
        tv_password_again.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
    }

    /**
     * 判断两次输入的密码是否符合规范
     *
     * @return
     */
    private boolean canSubmit() {
        // The checks run in order: the first field is not empty, then the second is not empty,
        // then the trimmed values are equal. The first check that fails shows its toast and
        // returns false. For example "abc " and "abc" pass, because both trim to "abc".
        boolean isCan = false;
        if (TextUtils.isEmpty(et_password.getText().toString().trim())) {
            NewToast.show(ForgetPassword_TwoActivity.this, "请输入密码", Toast.LENGTH_LONG);
        } else {
            if (TextUtils.isEmpty(et_password_again.getText().toString().trim())) {
                NewToast.show(ForgetPassword_TwoActivity.this, "请再次输入密码", Toast.LENGTH_LONG);
            } else {
                if (!et_password.getText().toString().trim().equals(et_password_again.getText().toString().trim())) {
                    NewToast.show(ForgetPassword_TwoActivity.this, "两次输入密码不匹配", Toast.LENGTH_LONG);
                } else {
                    isCan = true;
                }
            }
        }
        return isCan;
    }

    /**
     * 密码1标签上移
     */
    private void pass1Up() {
        // The field appears at once and the label slides up by its own height over 300 ms. When
        // the slide ends, the flag is set, the keyboard and focus move to et_password, the label
        // becomes unclickable and root taps are switched on.
        et_password.setVisibility(View.VISIBLE);
        oaPass1 = ObjectAnimator.ofFloat(tv_password, "translationY", 0, -tv_password.getHeight());
        oaPass1.setDuration(300);
        oaPass1.start();
        oaPass1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                isPass1Up = true;
                if (getCurrentFocus() != null) {
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                AndTools.showKeyboard(ForgetPassword_TwoActivity.this, et_password);
                et_password.requestFocus();
                tv_password.setClickable(false);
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
     * 密码1标签下移
     */
    private void pass1Down() {
        // Undoes pass1Up: the flag, visibility and clickability are reset at once, and the label
        // then slides back to 0 over 300 ms.
        isPass1Up = false;
        et_password.setVisibility(View.GONE);
        tv_password.setClickable(true);
        oaPass1 = ObjectAnimator.ofFloat(tv_password, "translationY", -tv_password.getHeight(), 0);
        oaPass1.setDuration(300);
        oaPass1.start();
        ll_root.setClickable(false);
    }

    /**
     * 密码2标签上移
     */
    private void pass2Up() {
        // Works like pass1Up, but for tv_password_again and et_password_again.
        et_password_again.setVisibility(View.VISIBLE);
        oaPass2 = ObjectAnimator.ofFloat(tv_password_again, "translationY", 0, -tv_password_again.getHeight());
        oaPass2.setDuration(300);
        oaPass2.start();
        oaPass2.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                isPass2Up = true;
                if (getCurrentFocus() != null) {
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                AndTools.showKeyboard(ForgetPassword_TwoActivity.this, et_password_again);
                et_password_again.requestFocus();
                tv_password_again.setClickable(false);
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
     * 密码2标签下移
     */
    private void pass2Down() {
        // Unlike pass1Down, this hides the soft keyboard before hiding the field.
        isPass2Up = false;
        if (getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        et_password_again.setVisibility(View.GONE);
        tv_password_again.setClickable(true);
        oaPass2 = ObjectAnimator.ofFloat(tv_password_again, "translationY", -tv_password_again.getHeight(), 0);
        oaPass2.setDuration(300);
        oaPass2.start();
        ll_root.setClickable(false);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_password:
                // Raises the first label, then lowers the second only if it is fully up and its
                // field is empty.
                pass1Up();
                if (et_password_again.getText().toString().trim().isEmpty() && isPass2Up) {
                    pass2Down();
                }
                break;
            case R.id.tv_password_again:
                // The same rule as the tv_password case, with the two fields swapped.
                pass2Up();
                if (et_password.getText().toString().trim().isEmpty() && isPass1Up) {
                    pass1Down();
                }
                break;
            case R.id.tv_submit:
                if (canSubmit()) {
                    // Sends the trimmed first password, the same value canSubmit compared,
                    // together with the number received from the first step. This activity gets
                    // the callback.
                    ProgressUtils.showProgressDialog("", this);
                    WebServiceAPI.getInstance().updpassword(phString, et_password.getText().toString().trim(), this, this);
                }
                break;
            case R.id.ll_root:
                // A root tap hides the keyboard, then lowers each raised label whose field is
                // empty.
                if (getCurrentFocus() != null) {
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                if (et_password.getText().toString().trim().isEmpty() && isPass1Up) {
                    pass1Down();
                }
                if (et_password_again.getText().toString().trim().isEmpty() && isPass2Up) {
                    pass2Down();
                }
                break;
        }
    }

    @Override
    public void OnFailureData(String str, Integer id) {
        ProgressUtils.cancleProgressDialog();
        NewToast.show(this, "密码重置失败", Toast.LENGTH_LONG);
    }

    @Override
    public void OnSuccessData(APIResponse res, Integer id) {
        // Acts only when status equals "0", data is not null and the request id is 1; that is the
        // one id this screen handles.
        if (res.status.equals("0")) {
            if (null != res.data) {
                switch (id) {
                    case 1:
                        Log.e("MSG", res.msg + "123456");
                        ProgressUtils.cancleProgressDialog();
                        NewToast.show(this, "密码已重置", Toast.LENGTH_LONG);
                        // ForgetPassword_OneActivity checks for RESULT_OK and finishes itself too,
                        // so the user leaves the whole recovery flow.
                        setResult(Activity.RESULT_OK);
                        finish();
                        break;
                }
            }
        }
    }

    @Override
    public void OnErrorData(String str, Integer id) {

    }
}
