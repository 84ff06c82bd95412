/*
 * Settings screen with a change-password row and a logout row. onCreate makes this activity the
 * click listener for both rows and hides logout when no user is logged in. onClick sends the
 * password row to ForgetPassword_OneActivity and the logout row to a confirm dialog, whose confirm
 * button calls logout.
 */
package com.bm.zlzq.my.settings;

import android.widget.Toast;
import android.os.Bundle;
import android.view.View;

import com.bm.zlzq.BaseActivity;
import com.bm.zlzq.R;
import com.bm.zlzq.constant.UserInfoConstant;
import com.bm.zlzq.login.ForgetPassword_OneActivity;
import com.bm.zlzq.utils.NewToast;
import com.hyphenate.easeui.widget.sweetalert.SweetAlertDialog;

/**
 * 设置：修改密码、退出登录（logoutHX：退出环信，清除本地账号，通知“我的”页面）
 */
public class MySettingsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_settings);
        initTitle("设置");
        findViewById(R.id.settings_password).setOnClickListener(this);
        findViewById(R.id.settings_logout).setOnClickListener(this);
        // Visibility is decided once, here, so a change in login state while the screen is open
        // does not update the logout row.
        findViewById(R.id.settings_logout).setVisibility(UserInfoConstant.isCurrentLoginNoDialog() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        // super.onClick runs first, so clicks that BaseActivity itself handles still reach it
        // before the switch below.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.settings_password:
                gotoOtherActivity(ForgetPassword_OneActivity.class);
                break;
            case R.id.settings_logout:
                new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("退出登录")
                        .setContentText("确定要退出当前账号吗？")
                        .setCancelText("取消")
                        .setConfirmText("退出")
                        .showCancelButton(true)
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                // The dialog is dismissed before logout runs, because logout
                                // finishes this activity.
                                sDialog.dismissWithAnimation();
                                logout();
                            }
                        }).show();
                break;
        }
    }

    private void logout() {
        logoutHX(false, "设置中退出");
        NewToast.show(this, "已退出登录", Toast.LENGTH_SHORT);
        // RESULT_OK tells the calling screen that the account was logged out, so the caller can
        // react to it.
        setResult(RESULT_OK);
        finish();
    }
}
