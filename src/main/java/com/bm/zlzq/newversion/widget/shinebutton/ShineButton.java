/*
 * Draws a heart that switches between a checked and an unchecked colour on each click, with an
 * optional pop from 60% to full scale over 300 ms. performClick flips the state before calling
 * through, so any click listener already sees the new isChecked value. The one-argument setChecked
 * changes the state without animating. The heart path is rebuilt from the current size on every
 * draw.
 */
package com.bm.zlzq.newversion.widget.shinebutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 收藏的心形按钮：点击切换选中状态（选中为红色）并带一次缩放动画，然后回调点击监听
 */
public class ShineButton extends View {

    private boolean mChecked;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mHeart = new Path();

    public ShineButton(Context context) {
        this(context, null);
    }

    public ShineButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public boolean isChecked() {
        return mChecked;
    }

    public void setChecked(boolean checked) {
        setChecked(checked, false);
    }

    /**
     * @param anim 是否播放缩放动画
     */
    public void setChecked(boolean checked, boolean anim) {
        mChecked = checked;
        invalidate();
        if (anim) {
            setScaleX(0.6f);
            setScaleY(0.6f);
            animate().scaleX(1f).scaleY(1f).setDuration(300);
        }
    }

    @Override
    public boolean performClick() {
        setChecked(!mChecked, true);
        return super.performClick();
    }

    //wrap_content时为24dp
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 24dp converted to pixels is only a preference: resolveSize keeps an exact size given by
        // the parent and caps the preference at an at-most limit.
        int size = (int) (24 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight();
        mHeart.reset();
        // The outline starts at the bottom tip, and two mirrored curves meet at the notch on top;
        // control points outside the view round off the two lobes.
        mHeart.moveTo(w / 2, h * 0.9f);
        mHeart.cubicTo(-w * 0.3f, h * 0.4f, w * 0.25f, -h * 0.15f, w / 2, h * 0.28f);
        mHeart.cubicTo(w * 0.75f, -h * 0.15f, w * 1.3f, h * 0.4f, w / 2, h * 0.9f);
        mPaint.setColor(mChecked ? 0xFFFF4A5A : 0xFFBBBBBB);
        canvas.drawPath(mHeart, mPaint);
    }
}
