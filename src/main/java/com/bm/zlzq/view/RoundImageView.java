/*
 * Clips the image to a centred circle whose diameter is the shorter side, and rebuilds the path on
 * every draw so it follows size changes.
 */
package com.bm.zlzq.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形图片（头像等）：以较短边为直径裁剪成圆形后绘制
 */
@SuppressLint("AppCompatCustomView")
public class RoundImageView extends ImageView {

    private final Path mPath = new Path();

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mPath.reset();
        mPath.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        canvas.save();
        // Example: a 120x80 view clips to radius 40 centred at (60,40). The save/restore pair
        // keeps the clip from affecting anything drawn afterwards.
        canvas.clipPath(mPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
