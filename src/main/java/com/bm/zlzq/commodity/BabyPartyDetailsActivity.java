/*
 * Shows one carnival entry as a bundled image chosen by the list position it was opened from, and
 * lets the user share the entry through ShareSDK. bindViews reads "entity" and "position" from the
 * arguments bundle. onResume maps positions 0–2 to three images. The share dialog builds
 * per-platform ShareParams from the entity's title, description and path, then registers this
 * activity as the PlatformActionListener. The share callbacks post message codes to handler, which
 * shows a toast for success codes 1–3 and failure code 5.
 */
package com.bm.zlzq.commodity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.bm.zlzq.BaseActivity;
import com.bm.zlzq.R;
import com.bm.zlzq.Urls;
import com.bm.zlzq.ZLZQApplication;
import com.bm.zlzq.bean.BabyPartyBean;
import com.hyphenate.easeui.glideutil.GlideUtil;
import com.bm.zlzq.utils.LogManager;

import java.util.HashMap;

/**
 * 宝贝狂欢节详情页
 */

public class BabyPartyDetailsActivity extends BaseActivity implements PlatformActionListener{

    private Context mContext ;

    private ImageView mImageView;

    private BabyPartyBean mEntity;
    /**
     * Stays 0 unless the bundle supplies another value. Bundle.getInt also returns 0 when the key
     * is missing, so that case shows the first image.
     */
    private int mPosition = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_babypartydetails);
        mContext = this;
        initTitle2(getResources().getString(R.string.baby_party),1);
        // Runs after setContentView because findViewById needs the layout to be inflated.
        bindViews();
    }

    public void bindViews () {
        mImageView = (ImageView) findViewById(R.id.baby_party_details_image);
        Bundle bundle = getArgumentsFromOtherActivity(this);
        mEntity = (BabyPartyBean) bundle.getSerializable("entity");
        mPosition = bundle.getInt("position");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Position 3 or higher loads nothing, so the ImageView keeps whatever the layout gives it.
        switch (mPosition) {
            case 0:
                GlideUtil.displayNormalImage(this, R.mipmap.baby_party_first, mImageView);
                break;
            case 1:
                GlideUtil.displayNormalImage(this, R.mipmap.baby_party_second, mImageView);
                break;
            case 2:
                GlideUtil.displayNormalImage(this, R.mipmap.baby_party_third, mImageView);
                break;
            default:
                break;

        }
    }

    @Override
    protected void onDestroy() {
        // Clears the Glide load and the bitmap, then drops the reference, all before
        // super.onDestroy.
        GlideUtil.clearViews(ZLZQApplication.getContext(), mImageView);
        mImageView.setImageBitmap(null);
        mImageView = null;
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the share icon is handled here. Other ids get only the handling done by
        // super.onClick.
        switch (v.getId()) {
            case R.id.iv_share://分享
                showShareDialog();
                break;


        }

    }


    private void showShareDialog() {
        final View view = LayoutInflater.from(this).inflate(R.layout.dialog_share, null);
        // The dialog is shown first. Its window is made full width and anchored to the bottom at
        // the end of this method.
        final Dialog dialog = new Dialog(this, R.style.common_dialog);
        dialog.setContentView(view);
        dialog.show();

        //分享方法 新浪 微信 QQ等
        View.OnClickListener listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String path = mEntity.path;
                switch (v.getId()) {
                    case R.id.view_share_sina:

                        // For Weibo, the title and description are joined as the text, with no
                        // link.
                        final Platform.ShareParams sp = new Platform.ShareParams();
                        sp.setText(mEntity.title + mEntity.description);
                        sp.setTitle(getResources().getString(R.string.app_name));
                        if (!TextUtils.isEmpty(path)) {
                            sp.setImageUrl(Urls.INSTANCE.getPHOTO() + path);
                        }
                        Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
                        weibo.setPlatformActionListener(BabyPartyDetailsActivity.this); // 设置分享事件回调
                        weibo.share(sp);
                        break;
                    case R.id.view_share_weixin:
                        final Platform.ShareParams paramsWX = new Platform.ShareParams();
                        // WeChat shares a web page. The description is used as the link URL, and
                        // the image is added only when path is non-empty.
                        paramsWX.setShareType(Platform.SHARE_WEBPAGE);
                        paramsWX.setTitle(getResources().getString(R.string.app_name));
                        paramsWX.setText(mEntity.title);
                        if (!TextUtils.isEmpty(path)) {
                            paramsWX.setImageUrl(Urls.INSTANCE.getPHOTO() + path);
                        }
                        paramsWX.setUrl(mEntity.description);
                        Platform wx = ShareSDK.getPlatform(Wechat.NAME);
                        wx.setPlatformActionListener(BabyPartyDetailsActivity.this);
                        wx.share(paramsWX);
                        break;
                    case R.id.view_share_pengyou:
                        final Platform.ShareParams paramsPYQ = new Platform.ShareParams();
                        // Same parameters as the WeChat case, sent to WechatMoments instead.
                        paramsPYQ.setShareType(Platform.SHARE_WEBPAGE);
                        paramsPYQ.setTitle(getResources().getString(R.string.app_name));
                        paramsPYQ.setText(mEntity.title);
                        if (!TextUtils.isEmpty(path)) {
                            paramsPYQ.setImageUrl(Urls.INSTANCE.getPHOTO() + path);
                        }
                        paramsPYQ.setUrl(mEntity.description);
                        Platform pyq = ShareSDK.getPlatform(WechatMoments.NAME);
                        pyq.setPlatformActionListener(BabyPartyDetailsActivity.this);
                        pyq.share(paramsPYQ);
                        break;
                    case R.id.view_share_qq:
                        final Platform.ShareParams paramsQQ = new Platform.ShareParams();
                        paramsQQ.setTitle(getResources().getString(R.string.app_name));
                        // QQ uses the description as the title link and the entity title as the
                        // text.
                        paramsQQ.setTitleUrl(mEntity.description);
                        paramsQQ.setText(mEntity.title);

                        if (!TextUtils.isEmpty(path)) {
                            paramsQQ.setImageUrl(Urls.INSTANCE.getPHOTO() + path);
                        }
                        Platform qq = ShareSDK.getPlatform(QQ.NAME);
                        qq.setPlatformActionListener(BabyPartyDetailsActivity.this);
                        qq.share(paramsQQ);
                        break;
                    default:
                        break;
                }
                // Reached after every button, including the cancel button, whose id falls to
                // default. The dialog closes whichever one was pressed.
                dialog.dismiss();
            }
        };

        ViewGroup mViewSina = (ViewGroup) view.findViewById(R.id.view_share_sina);
        ViewGroup mViewWeixin = (ViewGroup) view.findViewById(R.id.view_share_weixin);
        ViewGroup mViewPengyou = (ViewGroup) view.findViewById(R.id.view_share_pengyou);
        ViewGroup mViewQQ = (ViewGroup) view.findViewById(R.id.view_share_qq);
        Button mBtnCancel = (Button) view.findViewById(R.id.share_cancel_btn);

        mViewSina.setOnClickListener(listener);
        mViewWeixin.setOnClickListener(listener);
        mViewPengyou.setOnClickListener(listener);
        mViewQQ.setOnClickListener(listener);
        mBtnCancel.setOnClickListener(listener);
        Window dialogWindow = dialog.getWindow();
        // Removing the decor padding lets the dialog span the full screen width at the bottom.
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(lp);
    }



    /**
     * Share callbacks post here so the toasts are shown on this handler's looper. That looper
     * belongs to the thread that constructs the activity.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Codes 1–3 mean success on Weibo, WeChat and Moments, and 5 means failure. Code 4
                // has no case, so it shows nothing.
                case 1:
                    Toast.makeText(getApplicationContext(), "微博分享成功", Toast.LENGTH_LONG).show();
                    break;
                case 2:
                    Toast.makeText(getApplicationContext(), "微信分享成功", Toast.LENGTH_LONG).show();
                    break;
                case 3:
                    Toast.makeText(getApplicationContext(), "朋友圈分享成功", Toast.LENGTH_LONG).show();
                    break;
                case 5:
                    //失败
                    Toast.makeText(getApplicationContext(), "分享失败" + msg.obj, Toast.LENGTH_LONG).show();
                    LogManager.LogShow("wx", msg.obj + "", 112);
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
        if (arg0.getName().equals(SinaWeibo.NAME)) {
            handler.sendEmptyMessage(1);
        } else if (arg0.getName().equals(Wechat.NAME)) {
            handler.sendEmptyMessage(2);
        } else if (arg0.getName().equals(WechatMoments.NAME)) {
            handler.sendEmptyMessage(3);
        } else if (arg0.getName().equals(QQ.NAME)) {
            // QQ success sends 4, which handleMessage ignores, so no toast appears for it.
            handler.sendEmptyMessage(4);
        }
    }

    @Override
    public void onError(Platform arg0, int arg1, Throwable arg2) {
        arg2.printStackTrace();
        // Code 5 carries the error text in obj. The toast appends it after the failure message,
        // and it is also logged.
        Message message = new Message();
        message.what = 5;
        message.obj = arg2.getMessage();
        handler.sendMessage(message);
    }

    @Override
    public void onCancel(Platform arg0, int arg1) {
        // Cancel also sends 4, so a cancelled share on any platform shows no toast.
        handler.sendEmptyMessage(4);
    }

}
