/*
 * Shows the member's invite code and, when a reward amount is stored, a note with that amount. The
 * share button opens a share dialog whose text joins the nickname and the invite code and links to
 * the download URL with the logo. The activity is also the platform's action listener, so share
 * success and failure come back here as short toasts.
 */
package com.bm.zlzq.home.invite;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.zlzq.BaseActivity;
import com.bm.zlzq.R;
import com.bm.zlzq.Urls;
import com.bm.zlzq.constant.UserInfoConstant;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

/**
 * 邀请有奖：会员的专属邀请码，分享给好友
 */
public class ZulzuqInviteActivity extends BaseActivity implements PlatformActionListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zlzq_activity_invite);
        initTitle("邀请有奖");
        ((TextView) findViewById(R.id.invite_code)).setText(UserInfoConstant.getUserInviteCode());
        // The code above and this amount are read from UserInfoConstant on each creation, so they
        // show whatever is stored at that moment.
        String money = UserInfoConstant.getInviteMoney();
        // A null or empty amount leaves the layout's own note text in place.
        if (!TextUtils.isEmpty(money)) {
            ((TextView) findViewById(R.id.invite_notes)).setText("每成功邀请一位好友注册会员，可得到" + money + "元现金");
        }
        // The activity is the listener, and onClick calls the base class first so its own click
        // handling still runs.
        findViewById(R.id.invite_share).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.invite_share) {
            showShareDialog(this, "租来租趣", UserInfoConstant.getUserNickName() + "邀请您成为租来租趣会员，输入邀请码，立减10元！邀请码"
                    + UserInfoConstant.getUserInviteCode(), Urls.INSTANCE.getLOGO(), Urls.INSTANCE.getAPP_DOWN_URL());
        }
    }

    private void showResult(final String text) {
        // Posting through runOnUiThread lets the toast work whichever thread the share callbacks
        // arrive on.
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
        showResult("分享失败");
    }

    /**
     * A cancelled share shows nothing.
     */
    @Override
    public void onCancel(Platform platform, int i) {
    }
}
