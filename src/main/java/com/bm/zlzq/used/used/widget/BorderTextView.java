package com.bm.zlzq.used.used.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.TextView;

import com.bm.zlzq.R;

//屏蔽 AppCompat lint 警告
@SuppressLint("AppCompatCustomView")
public class BorderTextView extends TextView {

    public static final float DEFAULT_STROKE_WIDTH = 1.0F;
    public static final float DEFAULT_CORNER_RADIUS = 0.0F;
    public static final float DEFAULT_LR_PADDING = 0.0F;
    public static final float DEFAULT_TB_PADDING = 0.0F;
    private Paint mPaint;
    private RectF mRectF;
    private int strokeWidth;
    private int strokeColor;
    private int cornerRadius;
    private boolean mFollowTextColor;

    public BorderTextView(Context context) {
        this(context, (AttributeSet) null);
    }

    public BorderTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BorderTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mPaint = new Paint();
        DisplayMetrics ta = context.getResources().getDisplayMetrics();
        // Unit 1 is dip, so the default stroke is 1dp in pixels; the styled attribute below can
        // override it.
        this.strokeWidth = (int) TypedValue.applyDimension(1, 1.0F, ta);
        this.cornerRadius = (int) TypedValue.applyDimension(1, 0.0F, ta);

        // Attributes are read by index: 0 stroke width, 1 corner radius, 2 stroke color, 3
        // follow-text-color, which defaults to true.
        TypedArray ta1 = context.obtainStyledAttributes(attrs, R.styleable.BorderTextView);
        this.strokeWidth = ta1.getDimensionPixelSize(0, this.strokeWidth);
        this.cornerRadius = ta1.getDimensionPixelSize(1, this.cornerRadius);
        this.strokeColor = ta1.getColor(2, 0);
        this.mFollowTextColor = ta1.getBoolean(3, true);
        ta1.recycle();
        this.mRectF = new RectF();
        // Color 0 means unset, so the border falls back to the text color; an explicitly
        // transparent color is treated the same way.
        if (this.strokeColor == 0) {
            this.strokeColor = this.getCurrentTextColor();
        }

        // Each zero padding is swapped for 0dp, which is still zero, so padding stays as given.
        int lp = this.getPaddingLeft() == 0 ? (int) TypedValue.applyDimension(1, 0.0F, ta) : this.getPaddingLeft();
        int tp = this.getPaddingRight() == 0 ? (int) TypedValue.applyDimension(1, 0.0F, ta) : this.getPaddingRight();
        int rp = this.getPaddingTop() == 0 ? (int) TypedValue.applyDimension(1, 0.0F, ta) : this.getPaddingTop();
        int bp = this.getPaddingBottom() == 0 ? (int) TypedValue.applyDimension(1, 0.0F, ta) : this.getPaddingBottom();
        // setPadding takes left, top, right, bottom, so the right padding goes on top and the top
        // padding on the right.
        this.setPadding(lp, rp, tp, bp);
    }

    protected void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
        this.mPaint.setStyle(Paint.Style.STROKE);
        this.mPaint.setAntiAlias(true);
        this.mPaint.setStrokeWidth((float) this.strokeWidth);
        // While following the text color, the border tracks every text color change at draw time,
        // overriding any color set earlier.
        if (this.mFollowTextColor && this.strokeColor != this.getCurrentTextColor()) {
            this.strokeColor = this.getCurrentTextColor();
        }

        this.mPaint.setColor(this.strokeColor);
        // Left and top are inset by half the stroke so the line isn't clipped; right and bottom
        // are inset by the full stroke, e.g. 3px stroke on 100px width gives left 1.5 and right
        // 97.
        float halfStrokeWidth = (float) this.strokeWidth * 0.5F;
        this.mRectF.left = halfStrokeWidth;
        this.mRectF.top = halfStrokeWidth;
        this.mRectF.right = (float) this.getMeasuredWidth() - (float) this.strokeWidth;
        this.mRectF.bottom = (float) this.getMeasuredHeight() - (float) this.strokeWidth;
        canvas.drawRoundRect(this.mRectF, (float) this.cornerRadius, (float) this.cornerRadius, this.mPaint);
    }

    public void setBorder() {
        // A zero stroke width makes Paint draw a hairline, so a thin border still shows over the
        // filled background.
        this.strokeWidth = 0;
        this.strokeColor = 0;
        this.cornerRadius = 0;
        this.setBackgroundColor(this.getResources().getColor(R.color.used_cursor_color));
        this.setTextColor(this.getResources().getColor(R.color.white));
        this.invalidate();
    }

    public void setUnClickBorder() {
        this.strokeWidth = 1;
        this.strokeColor = this.getResources().getColor(R.color.hm_line_gray);
        this.cornerRadius = 0;
        this.setBackgroundColor(this.getResources().getColor(R.color.white));
        this.setTextColor(this.getResources().getColor(R.color.black1));
        this.invalidate();
    }
}
