/*
 * Invitation sheet shown as a dialog fragment. onCreateView styles the window, fills in the user's
 * invite code or a non-member title plus the reward note, and routes six buttons to onClick.
 * Non-members can only cancel or switch to a tab in the home activity. For members, onClick builds
 * share text from the nickname and invite code and hands it to ShareSDK for WeChat, WeChat
 * Moments, QQ or Sina Weibo. Results come back through the PlatformActionListener methods, which
 * post numbered messages to a handler that shows Toasts.
 */
package com.bm.zlzq.newversion.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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
import com.bm.zlzq.Urls;
import com.bm.zlzq.constant.UserInfoConstant;
import com.bm.zlzq.newversion.callback.ITabChange;
import com.bm.zlzq.newversion.ui.activity.HomeActivity;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class InviteDialog extends DialogFragment implements View.OnClickListener,PlatformActionListener{

    private Context mContext;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept for the handler's Toasts, which appear after share callbacks; it stays null until
        // this method runs.
        mContext = getActivity();

        // Styles the dialog that onCreateDialog built with a transparent background, no title bar
        // and the ServerDialog animation. getDialog() is null if the fragment is not shown as a
        // dialog.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().getAttributes().windowAnimations = R.style.ServerDialog;
        View view = inflater.inflate(R.layout.invite_diaolg,container,false);

        String money = UserInfoConstant.getInviteMoney();
        String inviteCode = UserInfoConstant.getUserInviteCode();
        // Members see their code, and the become-member button is hidden; non-members only get a
        // different title, and other views keep their layout state.
        if (UserInfoConstant.getUserIsVip()){
            TextView inviteCodeTv = (TextView) view.findViewById(R.id.invite_code);
            inviteCodeTv.setText(inviteCode);
            TextView titleTv = (TextView) view.findViewById(R.id.invite_title_tv);
            titleTv.setText("您的专属邀请码");
            inviteCodeTv.setVisibility(View.VISIBLE);
            TextView beMemberTv = (TextView) view.findViewById(R.id.invite_be_member);
            beMemberTv.setVisibility(View.GONE);
        } else {
            TextView titleTv = (TextView) view.findViewById(R.id.invite_title_tv);
            titleTv.setText("您还不是会员");
        }

        // With a null or empty amount the note keeps its layout text; otherwise the amount is
        // inserted into the reward sentence.
        if (!TextUtils.isEmpty(money))
        {
            TextView noteTv = (TextView) view.findViewById(R.id.invite_notes);
            noteTv.setText("1.注册会员后可邀请好友；同时，你可以获得奖金。每成功邀请一位好友注册会员，可得到" + money + "元现金。\n\n2.好友在使用邀请码注册会员时可减免10元，新人购买另有优惠");
        }

        // All six buttons share onClick, which tells them apart by id.
        view.findViewById(R.id.invite_wx).setOnClickListener(this);
        view.findViewById(R.id.invite_wx_friend).setOnClickListener(this);
        view.findViewById(R.id.invite_qq).setOnClickListener(this);
        view.findViewById(R.id.invite_sina).setOnClickListener(this);
        view.findViewById(R.id.invite_cancel).setOnClickListener(this);
        view.findViewById(R.id.invite_be_member).setOnClickListener(this);

        return view;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    private ITabChange mTabChangeListener;

    public DialogFragment setITabChange(ITabChange tabChange){
        mTabChangeListener = tabChange;
        return this;
    }

    @Override
    public void onClick(View v) {

        // Checks run in order: become-member for non-members, then cancel, then the membership
        // gate. The cast requires the host activity to be HomeActivity, otherwise it throws
        // ClassCastException.
        if (v.getId() == R.id.invite_be_member && !UserInfoConstant.getUserIsVip()){
            dismiss();
            HomeActivity activity = (HomeActivity) getActivity();
            activity.onTabChange();
            return ;
        }

        if (v.getId() == R.id.invite_cancel){
            dismiss();
            return ;
        }

        // A non-member who taps a share button gets a Toast, and the dialog stays open.
        if (!UserInfoConstant.getUserIsVip()){
            Toast.makeText(getContext(), "开通会员后才可以邀请", Toast.LENGTH_SHORT).show();
            return ;
        }

        // Share text is the nickname, fixed invitation wording and the invite code; the Sina case
        // later appends the download URL to this same builder.
        StringBuilder shareText = new StringBuilder(UserInfoConstant.getUserNickName());
        shareText.append("邀请您成为租来租趣会员，输入邀请码，立减10元！邀请码");
        shareText.append(UserInfoConstant.getUserInviteCode());

        switch (v.getId()){
            case R.id.invite_wx:{
                Platform.ShareParams sp = new Platform.ShareParams();
                sp.setShareType(Platform.SHARE_WEBPAGE);
                sp.setTitle("租来租趣");
                sp.setText(shareText.toString());
                sp.setImageUrl(Urls.INSTANCE.getLOGO());
                sp.setUrl(Urls.INSTANCE.getAPP_DOWN_URL());
                Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
                wechat.setPlatformActionListener(this);
                wechat.share(sp);
                break;
            }
            case R.id.invite_wx_friend:{
                Platform.ShareParams sp = new Platform.ShareParams();
                sp.setShareType(Platform.SHARE_WEBPAGE);
                sp.setTitle("租来租趣");
                sp.setText(shareText.toString());
                // Moments sets the image only when the logo URL is non-empty, while the WeChat
                // case sets it unconditionally.
                if (!TextUtils.isEmpty(Urls.INSTANCE.getLOGO()))
                {
                    sp.setImageUrl(Urls.INSTANCE.getLOGO());
                }
                sp.setUrl(Urls.INSTANCE.getAPP_DOWN_URL());
                Platform wechatMoments = ShareSDK.getPlatform(WechatMoments.NAME);
                wechatMoments.setPlatformActionListener(this);
                wechatMoments.share(sp);
                break;
            }
            case R.id.invite_qq:{
                Platform.ShareParams sp = new Platform.ShareParams();
                // QQ carries the whole share text as its title and the download link as the title
                // URL.
                sp.setTitle(shareText.toString());
                sp.setTitleUrl(Urls.INSTANCE.getAPP_DOWN_URL());
                sp.setImageUrl(Urls.INSTANCE.getLOGO());
                Platform qq = ShareSDK.getPlatform(QQ.NAME);
                qq.setPlatformActionListener(this);
                qq.share(sp);
                break;
            }
            case R.id.invite_sina:{
                Platform.ShareParams sp = new Platform.ShareParams();
                // Sina has no separate URL field set, so the link is appended to the text after a
                // space.
                shareText.append(" ").append(Urls.INSTANCE.getAPP_DOWN_URL());
                sp.setText(shareText.toString());
                sp.setImageUrl(Urls.INSTANCE.getLOGO());
                Platform sina = ShareSDK.getPlatform(SinaWeibo.NAME);
                sina.setPlatformActionListener(this);
                sina.share(sp);
                break;
            }
        }

        // Any share button ends here, so the dialog closes as soon as the request is handed to
        // ShareSDK; the result arrives later through the listener methods.
        dismiss();

    }


    /**
     * Created during construction, so the no-argument Handler binds to the Looper of the thread
     * that constructs the fragment, and it throws if that thread has none.
     */
    MyHandler mHandler = new MyHandler(this);


    /**
     * Maps the platform name to message 1 for Sina, 2 for WeChat, 3 for Moments or 4 for QQ. Any
     * other platform posts nothing.
     */
    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        if (platform.getName().equals(SinaWeibo.NAME)) {
            mHandler.sendEmptyMessage(1);
        } else if (platform.getName().equals(Wechat.NAME)) {
            mHandler.sendEmptyMessage(2);
        }else if (platform.getName().equals(WechatMoments.NAME)) {
            mHandler.sendEmptyMessage(3);
        } else if (platform.getName().equals(QQ.NAME)) {
            mHandler.sendEmptyMessage(4);
        }
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        throwable.printStackTrace();
        // Posts message 5 carrying the error text, which the handler appends to its failure Toast.
        Message msg = new Message();
        msg.what = 5;
        msg.obj = throwable.getMessage();
        mHandler.sendMessage(msg);
    }

    @Override
    public void onCancel(Platform platform, int i) {
        // Cancel reuses code 4, the same as a QQ success, and the handler shows nothing for
        // either.
        mHandler.sendEmptyMessage(4);
    }


    /**
     * Static, and holds the fragment only weakly, so pending messages do not keep it alive. Once
     * the fragment has been collected, messages are dropped.
     */
    public static class MyHandler extends Handler {
        WeakReference<InviteDialog> mActivityReference;
        MyHandler(InviteDialog fragment) {
            mActivityReference = new WeakReference<>(fragment);
        }
        @Override
        public void handleMessage(Message msg) {
            final InviteDialog fragment = mActivityReference.get();
            if (fragment != null) {
                switch (msg.what) {
                    case 1:// 微博
                        Toast.makeText(fragment.mContext, "微博分享成功", Toast.LENGTH_LONG).show();
                        break;
                    case 2:// 微信
                        Toast.makeText(fragment.mContext, "微信分享成功", Toast.LENGTH_LONG).show();
                        break;
                    case 3:// 朋友圈
                        Toast.makeText(fragment.mContext, "朋友圈分享成功", Toast.LENGTH_LONG).show();
                        break;
                    case 4:// QQ 或取消
                        break;
                    case 5:// 分享失败
                        Toast.makeText(fragment.mContext, "分享失败" + msg.obj, Toast.LENGTH_LONG).show();
                        break;
                }

            }
        }
    }
}
