/*
 * Draws a credit score gauge. It shows a faint background arc, a white progress arc whose length
 * follows mCurrent, the score, and a grade label in the centre. setSesameValues clamps the score
 * to 350–950 and animates mCurrent up from 350, redrawing on every animation step. clearAnim stops
 * any running animation and resets to the minimum, and it is called first so a new score always
 * restarts from 350. The update listener and onDraw share mCurrent.
 */
package com.bm.zlzq.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 芝麻信用仪表盘：350~950分的圆弧刻度，setSesameValues后进度从最低分动画走到该分数，
 * 中间显示分数和信用等级
 */
public class CreditSesameView extends View {

    private static final int MIN = 350, MAX = 950;
    /**
     * Canvas angles run clockwise from three o'clock. Starting at 150° and sweeping 240° leaves a
     * 120° gap at the bottom.
     */
    private static final float START_ANGLE = 150, SWEEP_ANGLE = 240;

    private final Paint mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private final float mDensity;
    private int mCurrent = MIN;
    private ValueAnimator mAnimator;

    public CreditSesameView(Context context) {
        this(context, null);
    }

    public CreditSesameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Density turns the 6dp stroke width into pixels in onDraw.
        mDensity = context.getResources().getDisplayMetrics().density;
        mArcPaint.setStyle(Paint.Style.STROKE);
        mArcPaint.setStrokeCap(Paint.Cap.ROUND);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setSesameValues(int values) {
        clearAnim();
        // Out-of-range scores are clamped. For example, 1000 becomes 950 and 200 becomes 350.
        final int target = Math.max(MIN, Math.min(MAX, values));
        mAnimator = ValueAnimator.ofInt(MIN, target);
        mAnimator.setDuration(1500);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // ofInt animates Integer values, so this cast is safe.
                mCurrent = (int) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
    }

    public void clearAnim() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        mCurrent = MIN;
        invalidate();
    }

    public int getCurrentValue() {
        return mCurrent;
    }

    /** 分数对应的信用等级 */
    public static String getLevel(int value) {
        // The boundaries are half-open: 549 is in the first grade and 550 in the second, and 700
        // or more is the top grade.
        return value < 550 ? "信用较差" : value < 600 ? "信用中等" : value < 650 ? "信用良好" : value < 700 ? "信用优秀" : "信用极好";
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        float stroke = 6 * mDensity;
        // The radius is inset by a full stroke width. The stroke is centred on the arc, so this
        // leaves room for half a stroke plus a margin inside the view.
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = size / 2f - stroke;
        mRect.set(cx - r, cy - r, cx + r, cy + r);
        mArcPaint.setStrokeWidth(stroke);
        mArcPaint.setColor(0x50FFFFFF);
        canvas.drawArc(mRect, START_ANGLE, SWEEP_ANGLE, false, mArcPaint);
        mArcPaint.setColor(Color.WHITE);
        // SWEEP_ANGLE is a float, so the division is not truncated. For example, a score of 650
        // gives 240 × 300 / 600 = 120°.
        canvas.drawArc(mRect, START_ANGLE, SWEEP_ANGLE * (mCurrent - MIN) / (MAX - MIN), false, mArcPaint);
        mTextPaint.setTextSize(size / 5);
        // The score's baseline is the centre, so the number sits just above it and the grade is
        // drawn size/8 below.
        canvas.drawText(String.valueOf(mCurrent), cx, cy, mTextPaint);
        mTextPaint.setTextSize(size / 14);
        canvas.drawText(getLevel(mCurrent), cx, cy + size / 8, mTextPaint);
    }
}
