/*
 * Adds an image-only share sheet to activities. shareOnlyImage shows a full-width dialog at the
 * bottom with four platform buttons and a cancel button. A tap maps the button to a ShareSDK
 * platform name, shares the image path there, and closes the dialog. The activity is the
 * platform's action listener, so results arrive in onComplete, onError and onCancel and appear as
 * short toasts; a cancel shows nothing.
 */
package com.bm.zlzq.used.used.base;

import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.bm.zlzq.R;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * 带分享的基类：只分享一张本地图片（如截屏），分享结果以提示显示
 */
public abstract class BaseActivityWithShare extends BaseActivity2 implements PlatformActionListener {

    public void shareOnlyImage(final String imagePath) {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_share, null);
        final Dialog dialog = new Dialog(this, R.style.common_dialog);
        dialog.setContentView(view);
        dialog.show();
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stays null for the cancel button, so that tap only dismisses the dialog.
                String name = null;
                switch (v.getId()) {
                    case R.id.view_share_sina:
                        name = SinaWeibo.NAME;
                        break;
                    case R.id.view_share_weixin:
                        name = Wechat.NAME;
                        break;
                    case R.id.view_share_pengyou:
                        name = WechatMoments.NAME;
                        break;
                    case R.id.view_share_qq:
                        name = QQ.NAME;
                        break;
                }
                if (name != null) {
                    Platform.ShareParams sp = new Platform.ShareParams();
                    sp.setImagePath(imagePath);
                    Platform platform = ShareSDK.getPlatform(name);
                    // Set on every share so that the result comes back to this activity.
                    platform.setPlatformActionListener(BaseActivityWithShare.this);
                    platform.share(sp);
                }
                dialog.dismiss();
            }
        };
        view.findViewById(R.id.view_share_sina).setOnClickListener(listener);
        view.findViewById(R.id.view_share_weixin).setOnClickListener(listener);
        view.findViewById(R.id.view_share_pengyou).setOnClickListener(listener);
        view.findViewById(R.id.view_share_qq).setOnClickListener(listener);
        view.findViewById(R.id.share_cancel_btn).setOnClickListener(listener);
        // Makes the sheet full width and anchors it to the bottom edge of the screen.
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        dialog.getWindow().setAttributes(lp);
    }

    private void showResult(final String text) {
        // Share callbacks may arrive off the main thread, so the toast is posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        showResult("分享成功");
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        // Appends the throwable's message; a null message shows as "分享失败null".
        showResult("分享失败" + throwable.getMessage());
    }

    @Override
    public void onCancel(Platform platform, int i) {
    }
}
