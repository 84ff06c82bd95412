/*
 * Screen shown after a second-hand item is published. It shows the current user's avatar and
 * nickname, plus the item's local image, prices and title taken from the launching intent, and
 * deletes the publish compression folders. Its buttons open the new item's details, start another
 * publish, share the item to Weibo, WeChat, WeChat Moments or QQ through ShareSDK, or clean up and
 * close. ShareSDK callbacks post numeric codes to MyHandler, which turns them into toasts on the
 * thread that created it and holds the activity only through a weak reference. getAttribute relies
 * on the views and FILE_CACHE_URL that initAllViews sets.
 */
package com.bm.zlzq.used.used.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.bm.zlzq.R;
import com.bm.zlzq.constant.UserInfoConstant;
import com.bm.zlzq.newversion.util.StringUtils;
import com.hyphenate.easeui.glideutil.GlideUtil;
import com.bm.zlzq.used.used.base.BaseActivity2;
import com.bm.zlzq.used.used.utils.FileUtils;
import com.bm.zlzq.view.RoundImageView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;

public class UsedPublisSuccessActivity extends BaseActivity2 implements PlatformActionListener {
    private Context mContext;
    RoundImageView mUserHead;
    TextView mUserName;
    ImageView mGoodsImage;
    TextView mGoodsNewPrice;
    TextView mGoodsOldPrice;
    TextView mGoodsName;
    TextView mCheckOtherTv;
    TextView mPublishOtherTv;
    ImageView mShareWx;
    ImageView mShareSina;
    ImageView mShareQq;
    ImageView mFriend;
    ImageButton mFinish;
    private String mLocalPath; // 分享图片地址
    private String mTitleStr; // 标题
    private String mGoodsId; // 商品id
    /**
     * Set in initAllViews to the app cache directory plus "/luban_disk_cache". The folder is
     * deleted both in getAttribute and when the finish button is pressed.
     */
    private String FILE_CACHE_URL = "";
    /**
     * Created in initAllViews. Every ShareSDK callback goes through it instead of showing toasts
     * directly.
     */
    private MyHandler mHandler;

    @Override
    protected void beforeSetContentView() {
        mContext = this;
    }

    @Override
    protected int setLayoutResouceId() {
        return R.layout.used_publis_success_activity;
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
        mUserHead = (RoundImageView) findByID(R.id.publish_success_head);
        mUserName = (TextView) findByID(R.id.publish_success_name);
        mGoodsImage = (ImageView) findByID(R.id.publish_success_image);
        mGoodsNewPrice = (TextView) findByID(R.id.publish_success_new_price);
        mGoodsOldPrice = (TextView) findByID(R.id.publish_success_old_price);
        mGoodsName = (TextView) findByID(R.id.publish_success_goods_name);
        mCheckOtherTv = (TextView) findByID(R.id.publish_success_check_other);
        mPublishOtherTv = (TextView) findByID(R.id.publish_success_publish_other);
        mShareWx = (ImageView) findByID(R.id.publish_success_share_wx);
        mShareSina = (ImageView) findByID(R.id.publish_success_share_sina);
        mShareQq = (ImageView) findByID(R.id.publish_success_share_qq);
        mFriend = (ImageView) findByID(R.id.publish_success_share_friend);
        mFinish = (ImageButton) findByID(R.id.publish_success_share_finish);
        // The handler is bound to the current thread's looper, so callbacks from ShareSDK are
        // shown on this thread.
        mHandler = new MyHandler(this);
        // getAttribute deletes this path, so it must be set first.
        FILE_CACHE_URL = mContext.getCacheDir().getAbsolutePath() + "/luban_disk_cache";
        // 设置头部信息
        GlideUtil.displayCircleImage(mContext, UserInfoConstant.getUserAvatar(), mUserHead);
        mUserName.setText(UserInfoConstant.getUserNickName());
        mGoodsOldPrice.getPaint().setAntiAlias(true);//去锯齿
        // The old price is drawn with a strike-through line.
        mGoodsOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
    }

    @Override
    protected void initViewsListener() {
        mCheckOtherTv.setOnClickListener(this);
        mPublishOtherTv.setOnClickListener(this);
        mShareWx.setOnClickListener(this);
        mShareSina.setOnClickListener(this);
        mShareQq.setOnClickListener(this);
        mFriend.setOnClickListener(this);
        mFinish.setOnClickListener(this);
    }

    @Override
    protected void getAttribute(Intent intent) {
        // The "url" extra is a local file path. It serves both as the displayed image and as the
        // image attached to every share.
        mLocalPath = intent.getStringExtra("url");
        // 设置发布的二手物品信息
        GlideUtil.displayFileImage(mContext,new File(mLocalPath),mGoodsImage);
        // 如果没有传新的价格，则不显示新价格
        if (!StringUtils.isEmptyString(intent.getStringExtra("new"))) {
            mGoodsNewPrice.setText(intent.getStringExtra("new"));
        } else {
            mGoodsNewPrice.setVisibility(View.GONE);
        }
        mGoodsOldPrice.setText(intent.getStringExtra("old"));
        mTitleStr = intent.getStringExtra("goodsName");
        mGoodsName.setText(mTitleStr);
        // Goods id used for the details screen and in every share link.
        mGoodsId = intent.getStringExtra("goodsId");

        // 删除压缩文件
        FileUtils.RecursionDeleteFile(StringUtils.insertBack(Environment.getExternalStorageDirectory().getAbsolutePath(), "/zlzq/usedPublish"));
        // Deleting the cache again is harmless. The finish button repeats both deletions before
        // closing.
        FileUtils.RecursionDeleteFile(FILE_CACHE_URL);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.publish_success_check_other: // 查看该商品
                // Opens the new item with the current user as owner, then closes this screen so
                // Back does not return here.
                UsedDetailsActivity2.launch(mContext, mGoodsId, UserInfoConstant.getUserId());
                finish();
                break;
            case R.id.publish_success_publish_other: // 继续发布
                // Starts a fresh publish screen and closes this one.
                startActivity(new Intent(mContext, UsedPublishActivity.class));
                finish();
                break;
            case R.id.publish_success_share_wx:  // 微信
                mShareWx.setOnClickListener(this);
                // WeChat shares a webpage card with a fixed app title and the goods title as its
                // text. The image is attached only when a local path was passed.
                Platform.ShareParams paramsWX = new Platform.ShareParams();
                paramsWX.setShareType(Platform.SHARE_WEBPAGE);
                paramsWX.setTitle("租来租趣");
                paramsWX.setText(mTitleStr);
                // 添加图片
                if (!TextUtils.isEmpty(mLocalPath)) {
                    paramsWX.setImagePath(mLocalPath);
                }
                // The link is filled in with %1$s as the goods id and %2$s as the fixed type "0".
                // The same pattern is repeated for each platform.
                paramsWX.setUrl(String.format("https://share.example/HShare/goodsDetail.html?id=%1$s&type=%2$s", mGoodsId, "0"));
                Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
                wechat.setPlatformActionListener(this);
                wechat.share(paramsWX);
                break;
            case R.id.publish_success_share_sina:  // 微博
                mShareSina.setOnClickListener(this);
                // Weibo params have no URL field here, so the link is appended directly after the
                // title in the text, with no space.
                Platform.ShareParams params = new Platform.ShareParams();
                // 设置分享文本
                params.setText(mTitleStr + String.format("https://share.example/HShare/goodsDetail.html?id=%1$s&type=%2$s", mGoodsId, "0"));
                // 添加图片
                if (!TextUtils.isEmpty(mLocalPath)) {
                    params.setImagePath(mLocalPath);
                }
                Platform sinaweibo = ShareSDK.getPlatform(SinaWeibo.NAME);
                sinaweibo.setPlatformActionListener(this); // 设置分享事件回调
                sinaweibo.share(params);
                break;
            case R.id.publish_success_share_qq:  // QQ
                mShareQq.setOnClickListener(this);
                // QQ uses the goods title as the card title and puts the link in the title URL
                // instead of a webpage share type.
                Platform.ShareParams paramsQQ = new Platform.ShareParams();
                paramsQQ.setTitle(mTitleStr);
                paramsQQ.setTitleUrl(String.format("https://share.example/HShare/goodsDetail.html?id=%1$s&type=%2$s", mGoodsId, "0"));
                // 添加图片
                if (!TextUtils.isEmpty(mLocalPath)) {
                    paramsQQ.setImagePath(mLocalPath);

                }
                Platform qq = ShareSDK.getPlatform(QQ.NAME);
                qq.setPlatformActionListener(this);
                qq.share(paramsQQ);
                break;
            case R.id.publish_success_share_friend:  // 朋友圈
                mFriend.setOnClickListener(this);
                // WeChat Moments uses the same webpage parameters as the WeChat case, on the
                // WechatMoments platform.
                Platform.ShareParams paramsPYQ = new Platform.ShareParams();
                paramsPYQ.setShareType(Platform.SHARE_WEBPAGE);
                paramsPYQ.setTitle("租来租趣");
                paramsPYQ.setText(mTitleStr);
                // 添加图片
                if (!TextUtils.isEmpty(mLocalPath)) {
                    paramsPYQ.setImagePath(mLocalPath);
                }
                paramsPYQ.setUrl(String.format("https://share.example/HShare/goodsDetail.html?id=%1$s&type=%2$s", mGoodsId, "0"));
                Platform wechatMoments = ShareSDK.getPlatform(WechatMoments.NAME);
                wechatMoments.setPlatformActionListener(this);
                wechatMoments.share(paramsPYQ);
                break;
            case R.id.publish_success_share_finish:
                // 删除压缩文件
                FileUtils.RecursionDeleteFile(StringUtils.insertBack(Environment.getExternalStorageDirectory().getAbsolutePath(), "/zlzq/usedPublish"));
                FileUtils.RecursionDeleteFile(FILE_CACHE_URL);
                finish();
                break;
        }
    }

    /***************************************************************************************************************
     *****************************************分享回调*******************************************************************
     **************************************************************************************************************/
    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        // Platforms map to codes: Weibo 1, WeChat 2, Moments 3, QQ 4. MyHandler shows toasts for
        // codes 1, 2, 3 and 5.
        if (platform.getName().equals(SinaWeibo.NAME)) {
            mHandler.sendEmptyMessage(1);
        } else if (platform.getName().equals(Wechat.NAME)) {
            mHandler.sendEmptyMessage(2);
        } else if (platform.getName().equals(WechatMoments.NAME)) {
            mHandler.sendEmptyMessage(3);
        } else if (platform.getName().equals(QQ.NAME)) {
            mHandler.sendEmptyMessage(4);
        }
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        throwable.printStackTrace();
        // The throwable's message travels in obj and is appended to the failure toast text.
        Message msg = new Message();
        msg.what = 5;
        msg.obj = throwable.getMessage();
        mHandler.sendMessage(msg);
    }

    @Override
    public void onCancel(Platform platform, int i) {
        // Cancellation from any platform posts code 4, the same code QQ success posts.
        mHandler.sendEmptyMessage(4);
    }


    /***************************************************************************************************************
     ***************************************消息处理*******************************************************************
     **************************************************************************************************************/
    public static class MyHandler extends Handler {
        // 弱引用Activity对象
        WeakReference<UsedPublisSuccessActivity> mActivityReference;
        /**
         * A weak reference lets a finished activity be collected while messages are still queued.
         */
        MyHandler(UsedPublisSuccessActivity activity) {
            mActivityReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message message) {
            UsedPublisSuccessActivity activity = mActivityReference.get();
            // Once the activity has been collected, queued messages are dropped without a toast.
            if (activity != null){
                switch (message.what) {
                    case 1:
                        // 新浪微博
                        Toast.makeText(activity.getApplicationContext(), "微博分享成功", Toast.LENGTH_LONG)
                                .show();
                        break;
                    case 2:
                        // 微信
                        Toast.makeText(activity.getApplicationContext(), "微信分享成功", Toast.LENGTH_LONG).show();
                        break;
                    case 3:
                        // 朋友圈
                        Toast.makeText(activity.getApplicationContext(), "朋友圈分享成功", Toast.LENGTH_LONG).show();
                        break;
                    case 5:
                        // 分享失败
                        Toast.makeText(activity.getApplicationContext(), "分享失败" + message.obj, Toast.LENGTH_LONG).show();
                        break;
                }
            }
        }
    }
}
