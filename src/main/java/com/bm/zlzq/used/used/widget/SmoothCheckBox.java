/*
 * Draws a round check box itself and keeps its own checked flag. A click toggles it with a short
 * scale-in animation, while setChecked(boolean) changes it without animation. The checked-change
 * listener runs only when the value actually changes, after mChecked is updated. onDraw reads
 * mChecked and mScale on every invalidate.
 */
package com.bm.zlzq.used.used.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

/**
 * 圆形勾选框：选中时绿色实心圆加白色对勾，可带缩放动画；点击切换选中状态
 */
public class SmoothCheckBox extends View implements Checkable {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SmoothCheckBox checkBox, boolean isChecked);
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mTick = new Path();
    private boolean mChecked;
    /**
     * Radius multiplier for the filled circle. It is 1 when idle and runs from 0.6 to 1 after an
     * animated change.
     */
    private float mScale = 1f;
    private OnCheckedChangeListener mListener;

    public SmoothCheckBox(Context context) {
        this(context, null);
    }

    public SmoothCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Registering the click listener here makes the view clickable, so every tap goes through
        // toggle().
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void setChecked(boolean checked) {
        // The Checkable entry point never animates, so state set from an adapter or during restore
        // plays no scale effect.
        setChecked(checked, false);
    }

    public void setChecked(boolean checked, boolean animate) {
        // changed is computed before mChecked is overwritten. Setting the same value again neither
        // animates nor notifies, but it still redraws.
        boolean changed = mChecked != checked;
        mChecked = checked;
        if (animate && changed) {
            ValueAnimator animator = ValueAnimator.ofFloat(0.6f, 1f);
            animator.setDuration(200);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    mScale = (float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            animator.start();
        } else {
            // Resets the scale in case an earlier animation was left between 0.6 and 1.
            mScale = 1f;
            invalidate();
        }
        // The listener sees the new state already stored, so isChecked() inside the callback
        // matches isChecked.
        if (changed && mListener != null) {
            mListener.onCheckedChanged(this, checked);
        }
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public void toggle() {
        setChecked(!mChecked, true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 20dp preferred size, e.g. 40px at density 2. resolveSize clamps it to an AT_MOST spec or
        // replaces it with an EXACTLY one.
        int size = (int) (20 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight();
        // One pixel under half the shorter side keeps the circle from being clipped. A 40px square
        // gives r = 19 and stroke = max(1, 19/8) = 2.375.
        float r = Math.min(w, h) / 2f - 1;
        float stroke = Math.max(1f, r / 8f);
        mPaint.setStrokeWidth(stroke);
        if (mChecked) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(0xFF25C16F);
            canvas.drawCircle(w / 2, h / 2, r * mScale, mPaint);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(0xFFFFFFFF);
            // The tick path is rebuilt on every draw from r, so it follows size changes. Its three
            // points are offsets from the centre in fractions of r.
            mTick.reset();
            mTick.moveTo(w / 2 - r * 0.5f, h / 2);
            mTick.lineTo(w / 2 - r * 0.1f, h / 2 + r * 0.4f);
            mTick.lineTo(w / 2 + r * 0.5f, h / 2 - r * 0.35f);
            canvas.drawPath(mTick, mPaint);
        } else {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(0xFFDFDFDF);
            // Insetting by half the stroke keeps the whole ring inside radius r, because a stroke
            // is centred on its path.
            canvas.drawCircle(w / 2, h / 2, r - stroke / 2, mPaint);
        }
    }
}
