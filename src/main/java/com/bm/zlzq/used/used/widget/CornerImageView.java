/*
 * Draws an ImageView clipped to a rounded rectangle matching the view's current size. The corner
 * radius starts at 5 dp converted to pixels and can be changed in pixels through setRadius, which
 * triggers a redraw.
 */
package com.bm.zlzq.used.used.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角图片：按圆角矩形裁剪后再绘制，圆角半径默认5dp
 */
@SuppressLint("AppCompatCustomView")
public class CornerImageView extends ImageView {

    private final Path mPath = new Path();
    private final RectF mRect = new RectF();
    /**
     * Corner radius in pixels; for example, density 3 gives a 15 px default.
     */
    private float mRadius;

    public CornerImageView(Context context) {
        this(context, null);
    }

    public CornerImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CornerImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mRadius = 5 * context.getResources().getDisplayMetrics().density;
    }

    public void setRadius(float radius) {
        mRadius = radius;
        // Redraws so the new radius takes effect at once.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The path is rebuilt on every draw so a size change is always reflected without extra
        // hooks.
        mPath.reset();
        mRect.set(0, 0, getWidth(), getHeight());
        mPath.addRoundRect(mRect, mRadius, mRadius, Path.Direction.CW);
        // Save and restore keep the clip limited to the image drawing; without them later drawing
        // on the same canvas would stay clipped.
        canvas.save();
        canvas.clipPath(mPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
