/*
 * Shows the user's sesame credit status and the deposit discount it earns, and lets the user
 * request a new rating. initView reads the status and rating date stored in UserInfoConstant,
 * picks the labels and gauge value for that status, and runs a three-second background colour
 * animation whose end picks the matching icon. Tapping the update text opens ScoreSesameActivity
 * for a result. onActivityResult stores the returned status with today's date in UserInfoConstant
 * and redraws the same labels, gauge and animation. A true flag extra, which defaults to false,
 * hides the two discount texts.
 */
package com.bm.zlzq.my.sesame;

import android.animation.Animator;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bm.zlzq.BaseActivity;
import com.bm.zlzq.R;
import com.bm.zlzq.constant.UserInfoConstant;
import com.bm.zlzq.view.CreditSesameView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 芝麻信誉
 */
public class CreditSesameActivity extends BaseActivity {

    private LinearLayout ll_back;
    private TextView tv_text1, tv_update, tv_discount, tv_score, tv_time;
    private ImageView iv_help, iv_sesame;
    private CreditSesameView sesame_view;
    /**
     * Request code for ScoreSesameActivity; onActivityResult matches it so that other results are
     * ignored.
     */
    private final int TO_SCORESESAMEACTIVITY = 1001;
    private LinearLayout ll_time;
    private boolean flag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credit_sesame);
        flag = getIntent().getBooleanExtra("flag", false);
        initView();
    }

    /**
     * Start and end background colours of startColorChangeAnim. The first is also set as the
     * background before any animation starts.
     */
    private final int[] mColors = new int[]{0xFFFCE598, 0xFFFFBB00};
    private RelativeLayout mLayout;
    /**
     * Start and end values of the score counter in startNumChangeAnim.
     */
    private int mMinNum = 0, mMaxNum = -1;


    private void initView() {
        mLayout = (RelativeLayout) findViewById(R.id.rl_layout);
        sesame_view = (CreditSesameView) findViewById(R.id.sesame_view);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        iv_help = (ImageView) findViewById(R.id.iv_help);
        tv_update = (TextView) findViewById(R.id.tv_update);
        tv_score = (TextView) findViewById(R.id.tv_score);
        tv_text1 = (TextView) findViewById(R.id.tv_text1);
        tv_discount = (TextView) findViewById(R.id.tv_discount);
        // Visibility is set only once, here. Later status changes update the texts but leave
        // visibility as it is.
        if (flag) {
            tv_text1.setVisibility(View.INVISIBLE);
            tv_discount.setVisibility(View.INVISIBLE);
        } else {
            tv_text1.setVisibility(View.VISIBLE);
            tv_discount.setVisibility(View.VISIBLE);
        }
        tv_time = (TextView) findViewById(R.id.tv_time);
        ll_time = (LinearLayout) findViewById(R.id.ll_time);
        iv_sesame = (ImageView) findViewById(R.id.iv_sesame);
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        iv_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTipsDialog();
            }
        });
        mLayout.setBackgroundColor(mColors[0]);
        String sesame = UserInfoConstant.getUserSeSame();
        String time = UserInfoConstant.getUserSeSameTime();
        // An empty status means no rating yet, and the date row stays in its layout state. Status
        // "1" sets gauge 675 with the deposit at 80 percent, and "2" sets 825 with 60 percent.
        // Status "0" sets 630 with a prompt to raise credit. Each of these three also shows the
        // stored date.
        if (TextUtils.isEmpty(sesame)) {
            tv_text1.setText("评分之后");
            tv_discount.setText("享折扣");
            sesame_view.setSesameValues(630);
            startColorChangeAnim();
        } else if ("1".equals(sesame)) {
            tv_text1.setText("可享受");
            tv_discount.setText("押金8折");
            ll_time.setVisibility(View.VISIBLE);
            tv_time.setText(time);
            sesame_view.setSesameValues(675);
            startColorChangeAnim();
        } else if ("2".equals(sesame)) {
            tv_text1.setText("可享受");
            tv_discount.setText("押金6折");
            ll_time.setVisibility(View.VISIBLE);
            tv_time.setText(time);
            sesame_view.setSesameValues(825);
            startColorChangeAnim();
        } else if ("0".equals(sesame)) {
            tv_text1.setText("");
            tv_discount.setText("提升信用享折扣");
            sesame_view.setSesameValues(630);
            ll_time.setVisibility(View.VISIBLE);
            tv_time.setText(time);
            startColorChangeAnim();
        }
        // This runs for every status, so the background still animates when the status matches
        // none of the branches above.
        startColorChangeAnim();
        tv_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CreditSesameActivity.this, ScoreSesameActivity.class);
                startActivityForResult(intent, TO_SCORESESAMEACTIVITY);
            }
        });
    }


    private void startColorChangeAnim() {
        // ObjectAnimator calls setBackgroundColor on mLayout with each value. ArgbEvaluator blends
        // alpha, red, green and blue separately; interpolating the packed int directly would pass
        // through unrelated colours.
        ObjectAnimator anim = ObjectAnimator.ofInt(mLayout, "backgroundColor", mColors);
        anim.setDuration(3000);
        anim.setEvaluator(new ArgbEvaluator());
        anim.start();
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The status is read again here rather than captured, so a value saved by
                // onActivityResult before the animation ends still picks the icon. Empty gives
                // sesame1, "0" gives sesame4, "1" gives sesame2 and "2" gives sesame3; any other
                // value keeps the current image.
                String sesame = UserInfoConstant.getUserSeSame();
                if (TextUtils.isEmpty(sesame)) {
                    iv_sesame.setImageResource(R.mipmap.sesame1);
                } else if ("0".equals(sesame)) {
                    iv_sesame.setImageResource(R.mipmap.sesame4);
                } else if ("1".equals(sesame)) {
                    iv_sesame.setImageResource(R.mipmap.sesame2);
                } else if ("2".equals(sesame)) {
                    iv_sesame.setImageResource(R.mipmap.sesame3);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

        });
    }

    private void startNumChangeAnim() {
        // Counts linearly from mMinNum to mMaxNum over three seconds and writes each value into
        // tv_score.
        ValueAnimator mNumAnim = ValueAnimator.ofInt(mMinNum, mMaxNum);
        mNumAnim.setDuration(3000);
        mNumAnim.setInterpolator(new LinearInterpolator());
        mNumAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int score = (int) valueAnimator.getAnimatedValue();
                tv_score.setText(score + "");
            }

        });
        mNumAnim.start();
    }

    /**
     * 返回当前日期  格式为yyyy:MM:dd
     *
     * @return
     */
    public String getCurrentTime() {
        // Date with colons as separators; onActivityResult stores and displays it as the rating
        // time.
        SimpleDateFormat format = new SimpleDateFormat("yyyy:MM:dd");
        return format.format(new Date());
    }

    //提示框
    private void showTipsDialog() {
        // The message explains that a score of 650 or more passes verification, and that a lower
        // score does not block exchanges.
        new AlertDialog.Builder(this).setTitle("").setMessage("换来换趣芝麻信用分数达到650分即以上认证通过，让信用担保您的换物交易，650以下无法通过认证，但也不影响您的换物交易哦！")
                .setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful result that carries data from the score screen is handled; a cancelled
        // return leaves the screen unchanged.
        if (TO_SCORESESAMEACTIVITY == requestCode && resultCode == RESULT_OK && data != null) {
            String sesame = data.getStringExtra("sesame_sesame");
            // Today's date becomes the stored rating time for whichever status comes back.
            String time = getCurrentTime();
            // A status other than "0", "1" or "2", including null, changes nothing and stores
            // nothing.
            if ("0".equals(sesame)) {
                tv_text1.setText("");
                tv_discount.setText("提升信用享折扣");
                sesame_view.clearAnim();
                // The status is saved before startColorChangeAnim because its end handler reads it
                // back from UserInfoConstant to choose the icon.
                UserInfoConstant.putStringValue("sesame_sesame", sesame);
                UserInfoConstant.putStringValue("sesame_time", time);
                ll_time.setVisibility(View.VISIBLE);
                tv_time.setText(time);
                sesame_view.setSesameValues(630);
                startColorChangeAnim();
                // Only the "0" result opens the tips dialog explaining the 650-point threshold.
                showTipsDialog();
            } else if ("1".equals(sesame)) {
                UserInfoConstant.putStringValue("sesame_sesame", sesame);
                UserInfoConstant.putStringValue("sesame_time", time);
                ll_time.setVisibility(View.VISIBLE);
                tv_time.setText(time);
                tv_text1.setText("可享受");
                tv_discount.setText("押金8折");
                sesame_view.clearAnim();
                sesame_view.setSesameValues(675);
                startColorChangeAnim();
            } else if ("2".equals(sesame)) {
                UserInfoConstant.putStringValue("sesame_sesame", sesame);
                UserInfoConstant.putStringValue("sesame_time", time);
                ll_time.setVisibility(View.VISIBLE);
                tv_time.setText(time);
                tv_text1.setText("可享受");
                tv_discount.setText("押金6折");
                sesame_view.clearAnim();
                sesame_view.setSesameValues(825);
                startColorChangeAnim();
            }
        }
    }
}
