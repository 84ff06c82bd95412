/*
 * Base activity that pages extend for shared UI plumbing. The title bar is wired so that back
 * finishes the page and the service icon opens a chat. It builds bottom dialogs for sharing and
 * permission prompts, and turns payment result codes into a toast. It also logs the current user
 * into the chat SDK, registering the account first when the server reports it missing, and clears
 * local login state on logout. initTitle and initTitle2 look views up by id, so they must run
 * after setContentView; onClick handles only the title-bar ids, so a subclass override that still
 * wants back and service handling has to call super.onClick.
 */
package com.bm.zlzq;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.zlzq.constant.UserInfoConstant;
import com.bm.zlzq.newversion.callback.IPayCallBack;
import com.bm.zlzq.newversion.callback.IPayListenerManager;
import com.bm.zlzq.newversion.callback.LogoutListenerManager;
import com.bm.zlzq.newversion.ui.activity.login.LoginActivity;
import com.bm.zlzq.used.easehx.DemoHelper;
import com.bm.zlzq.used.used.utils.AppUtils;
import com.bm.zlzq.utils.LogManager;
import com.bm.zlzq.utils.NewToast;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMError;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.easeui.widget.sweetalert.SweetAlertDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;
import permissions.dispatcher.PermissionRequest;

/**
 * activity 的基类：标题栏、页面跳转、底部弹框、权限提示、分享、支付结果与键盘
 */
public class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Stays null until initTitle runs.
     */
    public TextView tv_content;// 标题
    /**
     * Replaced by every showdialog call; the caller fills its content afterwards, and the previous
     * instance is not dismissed here.
     */
    public Dialog alertDialog;// showdialog 创建的底部弹框
    /**
     * Built lazily by getImageOptions and then reused for the life of the activity.
     */
    private DisplayImageOptions mImageOptions;

    /**
     * 标题栏：标题文字，左侧返回，右侧客服
     */
    public void initTitle(String title) {
        // The layout must contain tv_content and ll_back; findViewById returns null otherwise and
        // the following calls throw.
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_content.setText(title);
        findViewById(R.id.ll_back).setOnClickListener(this);
        View kefu = findViewById(R.id.iv_kefu);// 显示与否由页面决定
        // Only the listener is attached here; unlike initTitle2, the icon's visibility is left as
        // the layout declares it.
        if (kefu != null) {
            kefu.setOnClickListener(this);
        }
    }

    /**
     * 标题栏带右侧按钮：0 无，1 分享，2 客服，3 清空
     */
    public void initTitle2(String title, int type) {
        // Runs the plain title setup first, so for type 2 the service icon gets the same listener
        // set a second time.
        initTitle(title);
        // Type 0 or any unknown value leaves right null, so no extra icon is shown.
        View right = null;
        switch (type) {
            case 1:// 分享
                right = findViewById(R.id.iv_share);
                break;
            case 2:// 客服
                right = findViewById(R.id.iv_kefu);
                break;
            case 3:// 清空
                right = findViewById(R.id.clean);
                break;
        }
        if (right != null) {
            right.setVisibility(View.VISIBLE);
            // Base onClick handles only iv_kefu, so the share and clear icons do nothing unless
            // the subclass overrides onClick and handles their ids.
            right.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Any id other than back and service falls through with no effect.
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.iv_kefu:// 标题栏的客服
                // Opens a customer-service chat with no product attached.
                AppUtils.chatWithServerWithoutGoods(this);
                break;
        }
    }

    /**
     * Same effect as gotoOtherActivity: the target starts with no extras.
     */
    public void startActivityWitoutParams(Class cla) {
        startActivity(new Intent(this, cla));
    }

    public void gotoOtherActivity(Class cla) {
        startActivity(new Intent(this, cla));
    }

    /**
     * 跳转并带上 flag
     */
    public void gotoOtherActivityWithFlag(Class cla, int flag) {
        // The receiving page reads the int under the key "flag".
        Intent intent = new Intent(this, cla);
        intent.putExtra("flag", flag);
        startActivity(intent);
    }

    /**
     * 上个界面用 "arg" 传过来的参数
     */
    public Bundle getArgumentsFromOtherActivity(Activity activity) {
        // Reads the intent of the activity passed in, not necessarily this one, and returns null
        // when no Bundle was put under "arg".
        return activity.getIntent().getBundleExtra("arg");
    }

    /**
     * 最上层 activity 的类名
     */
    public String getTopActivity() {
        return ZLZQApplication.getInstance().getTopActivityName();
    }

    /**
     * UIL 显示图片的参数
     */
    public DisplayImageOptions getImageOptions() {
        // The loading image also stands in for empty URIs and failed loads; images are cached both
        // in memory and on disk.
        if (mImageOptions == null) {
            mImageOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.mipmap.loading)
                    .showImageForEmptyUri(R.mipmap.loading)
                    .showImageOnFail(R.mipmap.loading)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .build();
        }
        return mImageOptions;
    }

    /**
     * 创建并显示铺满屏宽的弹框（alertDialog），内容由调用者设置
     */
    public void showdialog(int gravity) {
        // The gravity places the dialog, e.g. Gravity.BOTTOM for a sheet anchored at the bottom.
        alertDialog = new Dialog(this, R.style.MyDialogStyle);
        Window window = alertDialog.getWindow();
        window.setGravity(gravity);
        // 设置显示动画
        window.setWindowAnimations(R.style.dlganim);
        alertDialog.show();
        // 设置宽度
        alertDialog.getWindow().setLayout(getResources().getDisplayMetrics().widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A tap outside the dialog closes it.
        alertDialog.setCanceledOnTouchOutside(true);
    }

    public void showRationaleDialog(String message, String explan, final PermissionRequest request) {
        SweetAlertDialog dialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
        // Not cancelable, so back cannot close it; only the two buttons can, and each ends the
        // permission request with exactly one of cancel or proceed.
        dialog.setCancelable(false);
        dialog.setTitleText(message)
                .setContentText(explan)
                .setCancelText(getResources().getString(R.string.refuse))
                .setConfirmText(getResources().getString(R.string.allow))
                .showCancelButton(true)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.cancel();
                        // Refuse reports the permission as denied to the permission library.
                        request.cancel();
                    }
                })
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismissWithAnimation();
                        // Allow lets the library go on to the system permission request.
                        request.proceed();
                    }
                })
                .show();
    }

    public void showGoSettingDialog(String message, String explan) {
        SweetAlertDialog dialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
        // Only the buttons close it; cancel just closes, confirm leaves for the system settings
        // page.
        dialog.setCancelable(false);
        dialog.setTitleText(message)
                .setContentText(explan)
                .setCancelText(getResources().getString(R.string.cancle))
                .setConfirmText(getResources().getString(R.string.go_and_setting))
                .showCancelButton(true)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.cancel();
                    }
                })
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismissWithAnimation();
                        // 打开本应用的系统设置页，手动开启权限
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // The package: URI selects this app's own details page.
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        startActivity(intent);
                    }
                })
                .show();
    }

    /**
     * 分享弹框：新浪微博、微信、朋友圈、QQ，结果交给 platformActionListener
     */
    public void showShareDialog(final PlatformActionListener platformActionListener, final String title, final String content, final String imageUrl, final String intentUrl) {
        // Inflated with a null parent because the dialog supplies the window.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_share, null);
        final Dialog dialog = new Dialog(this, R.style.common_dialog);
        dialog.setContentView(view);
        dialog.show();
        // One listener serves all five buttons; the cancel button matches no case, so name stays
        // null and the click only dismisses.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Platform.ShareParams params = new Platform.ShareParams();
                String name = null;
                switch (v.getId()) {
                    case R.id.view_share_sina:
                        // 微博把链接接在标题后
                        params.setTitle(title + intentUrl);
                        params.setText(content);
                        params.setImageUrl(imageUrl);
                        name = SinaWeibo.NAME;
                        break;
                    case R.id.view_share_weixin:
                    case R.id.view_share_pengyou:
                        // Both WeChat targets share the webpage parameters and differ only in
                        // platform name.
                        params.setShareType(Platform.SHARE_WEBPAGE);
                        params.setTitle(title);
                        params.setText(content);
                        params.setImageUrl(imageUrl);
                        params.setUrl(intentUrl);
                        name = v.getId() == R.id.view_share_weixin ? Wechat.NAME : WechatMoments.NAME;
                        break;
                    case R.id.view_share_qq:
                        params.setTitle(title);
                        params.setText(content);
                        // QQ takes the link as titleUrl rather than url.
                        params.setTitleUrl(intentUrl);
                        params.setImageUrl(imageUrl);
                        name = QQ.NAME;
                        break;
                }
                // The outcome (complete, error or cancel) goes only to the caller's listener;
                // nothing here reports it.
                if (name != null) {
                    Platform platform = ShareSDK.getPlatform(name);
                    platform.setPlatformActionListener(platformActionListener);
                    platform.share(params);
                }
                // The dialog closes right after the share starts, whether or not a platform was
                // picked.
                dialog.dismiss();
            }
        };
        view.findViewById(R.id.view_share_sina).setOnClickListener(listener);
        view.findViewById(R.id.view_share_weixin).setOnClickListener(listener);
        view.findViewById(R.id.view_share_pengyou).setOnClickListener(listener);
        view.findViewById(R.id.view_share_qq).setOnClickListener(listener);
        view.findViewById(R.id.share_cancel_btn).setOnClickListener(listener);
        Window window = dialog.getWindow();
        // Padding removed and width MATCH_PARENT so the sheet spans the screen edge to edge at the
        // bottom.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
    }

    /**
     * 去支付：支付页面登记自己，接收支付结果
     */
    public void goToThePayment() {
        // Only activities implementing IPayCallBack are registered; for any other activity the
        // call does nothing.
        if (this instanceof IPayCallBack) {
            IPayListenerManager.getInstance().setPayCallBack((IPayCallBack) this);
        }
    }

    /**
     * 支付结果提示，成功后关闭页面
     */
    public void operatPaySuccessFinishResult(int wxcode, String alipayResult) {
        // Finishes only when showPayResult reports success; on failure the page stays open.
        if (showPayResult(wxcode, alipayResult)) {
            finish();
        }
    }

    /**
     * 支付结果提示，页面不关闭
     */
    public void operatPaySuccessNotFinishResult(int wxcode, String alipayResult) {
        showPayResult(wxcode, alipayResult);
    }

    // 微信 0 或支付宝 "9000" 为成功
    private boolean showPayResult(int wxcode, String alipayResult) {
        // Success if either channel says so: wxcode 0 with any alipay string, or "9000" with any
        // wxcode. An Alipay caller must therefore pass a non-zero wxcode, e.g. wxcode -1 with null
        // gives failure, and wxcode -1 with "9000" gives success.
        boolean success = wxcode == 0 || "9000".equals(alipayResult);
        NewToast.show(this, success ? "支付成功" : "支付失败", Toast.LENGTH_SHORT);
        return success;
    }

    /**
     * 登录环信：账号为当前用户 id，密码统一 123456；账号还不存在时先注册再登录
     */
    public void loginHX() {
        // The stored user id is used both as the chat account name and as the current user name on
        // success.
        final String userId = UserInfoConstant.getUserId();
        EMClient.getInstance().login(userId, "123456", new EMCallBack() {
            @Override
            public void onSuccess() {
                DemoHelper.getInstance().setCurrentUserName(userId);
            }

            @Override
            public void onError(int code, String error) {
                // Every error other than USER_NOT_FOUND is dropped, with no retry and no message.
                if (code != EMError.USER_NOT_FOUND) return;
                try {
                    // createAccount throws on failure, which only prints the stack trace and ends
                    // without another login; on success the whole login runs again with the same
                    // credentials.
                    EMClient.getInstance().createAccount(userId, "123456");
                    loginHX();
                } catch (HyphenateException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }

    /**
     * 退出聊天服务器并清除本地登录信息，通知"我的"页面刷新
     */
    public void logoutHX(boolean unbindDeviceToken, String msg) {
        // Logs the reason before anything is cleared.
        LogManager.LogShow("HX", "退出登录：" + msg, 112);
        // The null callback means the chat logout is not awaited; local data below is cleared
        // straight away.
        DemoHelper.getInstance().logout(unbindDeviceToken, null);
        // Clears locally stored user info.
        UserInfoConstant.cleanShared();
        LogoutListenerManager.getInstance().setCallBack();
    }

    /**
     * 账号在别处登录等被迫下线：提示原因，确定后去登录
     */
    public void loginByOthers(String msg) {
        SweetAlertDialog dialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
        // Not cancelable and with only a confirm button, so the user can only go on to the login
        // page.
        dialog.setCancelable(false);
        dialog.setTitleText(getResources().getString(R.string.Logoff_notification))
                .setContentText(msg)
                .setConfirmText("重新登录")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismissWithAnimation();
                        // This page is not finished; LoginActivity opens on top of it.
                        startActivity(new Intent(BaseActivity.this, LoginActivity.class));
                    }
                })
                .show();
    }

    /**
     * 关闭软键盘
     */
    public void CloseKeyboard() {
        // The window token comes from the focused view, so nothing happens when no view has focus.
        View view = getCurrentFocus();
        if (view != null) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 弹出软键盘输入 editText
     */
    public void showKeyBoard(EditText editText) {
        // Focus flags are set first because requestFocus has no effect on a view that cannot take
        // focus.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        // SHOW_IMPLICIT only asks for the keyboard; the system may decline to show it.
        editText.requestFocus();
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }
}
