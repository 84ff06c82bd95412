/*
 * Animates a TextView's text from 0 up to a given number over one second, formats each frame to
 * two decimals, and ends on the exact target. Each playNumber call cancels the running animation
 * and starts a new one, so only the latest number is left showing.
 */
package com.bm.zlzq.used.used.widget;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * 数字滚动的TextView：playNumber从0滚动到目标值，保留两位小数
 */
@SuppressLint("AppCompatCustomView")
public class RunningTextView extends TextView {

    private ValueAnimator mAnimator;

    public RunningTextView(Context context) {
        super(context);
    }

    public RunningTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RunningTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void playNumber(double number) {
        // Cancelling makes the old animator fire its end listener, which briefly writes the old
        // target before the new animation starts overwriting the text.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofFloat(0f, (float) number);
        mAnimator.setDuration(1000);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Locale.US keeps a dot as the decimal separator whatever the device language.
                setText(String.format(Locale.US, "%.2f", (float) animation.getAnimatedValue()));
            }
        });
        // 动画结束时显示准确的目标值
        final double target = number;
        mAnimator.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                setText(String.format(Locale.US, "%.2f", target));
            }
        });
        mAnimator.start();
    }
}
