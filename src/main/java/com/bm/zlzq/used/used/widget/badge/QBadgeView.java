/*
 * Badge view that attaches itself over a target by wrapping the target in a private FrameLayout
 * placed in the target's old slot. It then draws a rounded count in that container's top-right
 * corner. The badge is sized like the target and raised with a high elevation so it draws on top.
 * Binding again to a target that is already wrapped reuses the existing container.
 */
package com.bm.zlzq.used.used.widget.badge;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 角标View：bindTarget时用一个FrameLayout替换目标View在父布局中的位置，
 * 目标View和角标都放进这个FrameLayout，角标画在右上角。
 */
public class QBadgeView extends View implements Badge {

    private final Paint mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity;
    private int mBadgeNumber;
    private View mTargetView;

    public QBadgeView(Context context) {
        super(context);
        mDensity = context.getResources().getDisplayMetrics().density;
        mBgPaint.setColor(0xFFE84E40);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextSize(10 * mDensity);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        // 高于Button自带的阴影高度，保证画在目标View上面
        ViewCompat.setElevation(this, 100 * mDensity);
    }

    @Override
    public Badge bindTarget(View targetView) {
        // Detaches from any earlier container first, so one badge shows on only one target at a
        // time.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        mTargetView = targetView;
        ViewGroup parent = (ViewGroup) targetView.getParent();
        // The target is already wrapped by an earlier bind, so the badge is simply added next to
        // it. A target without a parent is recorded, but nothing is attached.
        if (parent instanceof BadgeContainer) {
            parent.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else if (parent != null) {
            // The container takes the target's index and layout params, so the surrounding layout
            // sees no change. The target then fills the container.
            int index = parent.indexOfChild(targetView);
            ViewGroup.LayoutParams lp = targetView.getLayoutParams();
            parent.removeView(targetView);
            BadgeContainer container = new BadgeContainer(getContext());
            parent.addView(container, index, lp);
            container.addView(targetView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            container.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return this;
    }

    @Override
    public View getTargetView() {
        return mTargetView;
    }

    @Override
    public Badge setBadgeNumber(int badgeNum) {
        mBadgeNumber = badgeNum;
        // Only a redraw is needed, because the badge's size follows the target rather than the
        // number.
        invalidate();
        return this;
    }

    @Override
    public int getBadgeNumber() {
        return mBadgeNumber;
    }

    /** 角标上显示的文字，0或负数时不显示 */
    public String getBadgeText() {
        // Example: 5 gives "5", 150 gives "99+", and 0 or -3 give null, so onDraw draws nothing.
        return mBadgeNumber <= 0 ? null : mBadgeNumber > 99 ? "99+" : String.valueOf(mBadgeNumber);
    }

    /** 角标和它标记的View一样大，不撑大容器 */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // bindTarget must run before the first measure, because the size is read from mTargetView.
        setMeasuredDimension(mTargetView.getMeasuredWidth(), mTargetView.getMeasuredHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String text = getBadgeText();
        if (text == null) {
            return;
        }
        float r = 8 * mDensity;
        // half is at least r, so short text gets a circle of radius 8dp. Longer text such as "99+"
        // stretches it into a pill with 4dp of padding per side.
        float half = Math.max(r, mTextPaint.measureText(text) / 2 + 4 * mDensity);
        // The shape's right edge sits 1dp inside the view's right side, and its top sits 1dp below
        // the view's top.
        float cx = getWidth() - half - mDensity, cy = r + mDensity;
        canvas.drawRoundRect(new RectF(cx - half, cy - r, cx + half, cy + r), r, r, mBgPaint);
        // Subtracting the mean of descent and ascent shifts the baseline so the text is centred
        // vertically on cy.
        canvas.drawText(text, cx, cy - (mTextPaint.descent() + mTextPaint.ascent()) / 2, mTextPaint);
    }

    /** 包住目标View和角标的容器 */
    private static class BadgeContainer extends FrameLayout {
        BadgeContainer(Context context) {
            super(context);
        }
    }
}
