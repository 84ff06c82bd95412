/*
 * Login screen for phone and password, or for WeChat or QQ authorization. Phone login sends the
 * trimmed credentials through WebServiceAPI.login. Third-party login goes through ShareSDK:
 * authorize starts it, onComplete copies the profile into mEntity and calls tLogin. Both requests
 * answer through OnSuccessData, OnErrorData or OnFailureData, and a tag of 3 marks the third-party
 * one. On success the account is saved to UserInfoConstant and the screen finishes; a third-party
 * error opens the phone-binding flow with mEntity.
 */
package com.bm.zlzq.newversion.ui.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.bm.zlzq.Http.APIResponse;
import com.bm.zlzq.Http.WebServiceAPI;
import com.bm.zlzq.R;
import com.bm.zlzq.constant.UserInfoConstant;
import com.bm.zlzq.newversion.bean.ThirdRegistBean;
import com.bm.zlzq.newversion.util.StringUtils;
import com.bm.zlzq.used.used.base.BaseActivity2;
import com.bm.zlzq.utils.ProgressUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

/**
 * 登录：手机号 + 密码，或微信 / QQ 授权登录（未绑定手机号的第三方账号去绑定），注册、忘记密码入口
 */
public class LoginActivity extends BaseActivity2 implements PlatformActionListener {

    private EditText mPhoneEt;
    private EditText mPasswordEt;
    /**
     * Created by authorize for each third-party attempt and filled in onComplete; the tag-3
     * branches of OnSuccessData and OnErrorData read it, so it always holds the latest attempt.
     */
    private ThirdRegistBean mEntity;

    @Override
    protected void beforeSetContentView() {
    }

    @Override
    protected int setLayoutResouceId() {
        return R.layout.activity_login;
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
        mPhoneEt = findByID(R.id.login_phone_et);
        mPasswordEt = findByID(R.id.login_password_et);
    }

    @Override
    protected void initViewsListener() {
        // One listener serves all six views; onClick tells them apart by id.
        for (int id : new int[]{R.id.login_back, R.id.login_btn, R.id.login_regist, R.id.login_forget_password, R.id.login_wechat, R.id.login_qq}) {
            findByID(id).setOnClickListener(this);
        }
    }

    @Override
    protected void getAttribute(Intent intent) {
        // Pre-fills the phone number saved by an earlier phone login.
        mPhoneEt.setText(UserInfoConstant.getUserPhone());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.login_back:
                finish();
                break;
            case R.id.login_btn:
                String phone = mPhoneEt.getText().toString().trim();
                // Both fields are trimmed, so input that is only spaces counts as empty below.
                String password = mPasswordEt.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(password)) {
                    Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
                } else {
                    ProgressUtils.showProgressDialog("登录中", this);
                    // The JPush registration id is sent along with the credentials; the reply
                    // comes back to this activity's response callbacks.
                    WebServiceAPI.getInstance().login(phone, password, JPushInterface.getRegistrationID(this), this, this);
                }
                break;
            case R.id.login_regist:
                startActivity(new Intent(this, RegistFirstStepActivity.class));
                break;
            case R.id.login_forget_password:
                //0 忘记密码
                startActivity(new Intent(this, RetrievePasswordFirstStepActivity.class).putExtra("login_type", 0).putExtra("third_bean", new ThirdRegistBean()));
                break;
            case R.id.login_wechat:
                // Type "1" is WeChat and "2" is QQ; OnSuccessData maps "1" to "WX" for analytics
                // and treats anything else as QQ.
                authorize(Wechat.NAME, "1");
                break;
            case R.id.login_qq:
                authorize(QQ.NAME, "2");
                break;
        }
    }

    //第三方授权，取得用户资料后登录
    private void authorize(String name, String type) {
        mEntity = new ThirdRegistBean();
        mEntity.type = type;
        Platform platform = ShareSDK.getPlatform(name);
        platform.setPlatformActionListener(this);
        // showUser(null) asks the platform for the authorized user's profile; the outcome comes
        // back to onComplete, onError or onCancel on this listener.
        platform.showUser(null);
    }

    @Override
    public void onComplete(final Platform platform, int action, HashMap<String, Object> data) {
        // Only profile results go on to the server login; other action results are ignored.
        if (action != Platform.ACTION_USER_INFOR) return;
        // The ShareSDK callback is not assumed to be on the main thread, so the dialog and request
        // are posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mEntity.account = platform.getDb().getUserId();
                mEntity.nickName = platform.getDb().getUserName();
                // Only "m" maps to "1"; any other value, a missing gender included, maps to "2".
                mEntity.sex = "m".equals(platform.getDb().getUserGender()) ? "1" : "2";
                mEntity.avatar = platform.getDb().getUserIcon();
                ProgressUtils.showProgressDialog("登录中", LoginActivity.this);
                WebServiceAPI.getInstance().tLogin(mEntity.type, mEntity.account, mEntity.nickName, mEntity.sex, mEntity.avatar,
                        JPushInterface.getRegistrationID(LoginActivity.this), LoginActivity.this, LoginActivity.this);
            }
        });
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        toastOnUi("授权失败");
    }

    @Override
    public void onCancel(Platform platform, int action) {
        toastOnUi("已取消授权");
    }

    /**
     * Lets the ShareSDK error and cancel callbacks show a toast from whatever thread they run on.
     */
    private void toastOnUi(final String text) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(LoginActivity.this, text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void OnSuccessData(APIResponse response, Integer tag) {
        super.OnSuccessData(response, tag);
        // The progress dialog is closed first for both login kinds.
        ProgressUtils.cancleProgressDialog();
        // id, code and VIP flag are stored the same way for phone and third-party logins.
        UserInfoConstant.putStringValue("userid", response.data.id);
        UserInfoConstant.putStringValue("vip_code", response.data.code);
        UserInfoConstant.putBoolean("isvip", response.data.isVip);
        // Tag 3 is taken as the third-party (tLogin) response, which needs mEntity; any other tag
        // is handled as a phone login.
        if (tag == 3) {
            MobclickAgent.onProfileSignIn("1".equals(mEntity.type) ? "WX" : "QQ", response.data.id);
            UserInfoConstant.putStringValue("logintype", "1");
            UserInfoConstant.putStringValue("head", response.data.head);
            //服务器的昵称为空时以第三方授权的昵称为主
            UserInfoConstant.putStringValue("nickname", TextUtils.isEmpty(response.data.nickname) ? mEntity.nickName : response.data.nickname);
        } else {
            MobclickAgent.onProfileSignIn(response.data.id);
            UserInfoConstant.putStringValue("logintype", "0");
            // For phone logins the head path is completed with the photo root; the third-party
            // branch stores head unchanged.
            UserInfoConstant.putStringValue("head", StringUtils.getPhotoUrl(response.data.head));
            UserInfoConstant.putStringValue("nickname", response.data.nickname);
            // Phone and password are read again from the fields, so they match what was just sent.
            UserInfoConstant.putStringValue("phone", mPhoneEt.getText().toString().trim());
            UserInfoConstant.putStringValue("password", mPasswordEt.getText().toString().trim());
        }
        // islogin is set only after every account field is saved.
        UserInfoConstant.putBoolean("islogin", true);
        finish();
        // loginHX runs after finish, using the user id saved above.
        loginHX();
    }

    @Override
    public void OnErrorData(String error, Integer tag) {
        super.OnErrorData(error, tag);
        ProgressUtils.cancleProgressDialog();
        // Only a failed third-party login leads to binding, with login_type 2 and the filled
        // mEntity; for other tags this method only closes the dialog.
        if (tag == 3) {
            //第三方账号还没有绑定手机号：去绑定
            startActivity(new Intent(this, RetrievePasswordFirstStepActivity.class).putExtra("login_type", 2).putExtra("third_bean", mEntity));
        }
    }

    @Override
    public void OnFailureData(String failure, Integer tag) {
        super.OnFailureData(failure, tag);
        ProgressUtils.cancleProgressDialog();
        // Network failures of either login kind show the same toast.
        Toast.makeText(this, "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
    }
}
