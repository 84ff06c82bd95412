/*
 * Draws a rounded outline around a TextView's text. The constructor reads width, radius, color and
 * a follow-text-color flag from XML. onDraw paints the outline after the text on each draw.
 * setBorder and setUnClickBorder switch between a filled look and an outlined look by changing
 * these fields and invalidating.
 */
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
        this(context, null);
    }

    public BorderTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BorderTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mPaint = new Paint();
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so the default stroke is 1dp converted to pixels,
        // and the default radius is 0.
        this.strokeWidth = (int) TypedValue.applyDimension(1, 1.0F, displayMetrics);
        this.cornerRadius = (int) TypedValue.applyDimension(1, 0.0F, displayMetrics);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BorderTextView);
        // Attributes are read by styleable index 0 to 3: stroke width, corner radius, stroke
        // color, then the follow-text-color flag, which defaults to true.
        this.strokeWidth = typedArray.getDimensionPixelSize(0, this.strokeWidth);
        this.cornerRadius = typedArray.getDimensionPixelSize(1, this.cornerRadius);
        this.strokeColor = typedArray.getColor(2, 0);
        this.mFollowTextColor = typedArray.getBoolean(3, true);
        typedArray.recycle();
        this.mRectF = new RectF();
        // A color of 0 means none was set, so the outline starts in the text color.
        if (this.strokeColor == 0) {
            this.strokeColor = this.getCurrentTextColor();
        }

        // Any zero padding is replaced by 0dp converted to pixels, which is also 0, so padding set
        // in XML is kept as it is.
        int leftPadding = this.getPaddingLeft() == 0 ? (int) TypedValue.applyDimension(1, 0.0F, displayMetrics) : this.getPaddingLeft();
        int rightPadding = this.getPaddingRight() == 0 ? (int) TypedValue.applyDimension(1, 0.0F, displayMetrics) : this.getPaddingRight();
        int topPadding = this.getPaddingTop() == 0 ? (int) TypedValue.applyDimension(1, 0.0F, displayMetrics) : this.getPaddingTop();
        int bottomPadding = this.getPaddingBottom() == 0 ? (int) TypedValue.applyDimension(1, 0.0F, displayMetrics) : this.getPaddingBottom();
        this.setPadding(leftPadding, topPadding, rightPadding, bottomPadding);
    }

    protected void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
        this.mPaint.setStyle(Paint.Style.STROKE);
        this.mPaint.setAntiAlias(true);
        this.mPaint.setStrokeWidth(this.strokeWidth);
        // With mFollowTextColor on, the stroke color is re-synced to the text color on every draw,
        // which overrides colors set by the two methods below.
        if (this.mFollowTextColor && this.strokeColor != this.getCurrentTextColor()) {
            this.strokeColor = this.getCurrentTextColor();
        }

        this.mPaint.setColor(this.strokeColor);
        // Left and top are inset by half the stroke so the line is not clipped, while right and
        // bottom are inset by the full stroke. With stroke 2 in a 100x40 view, the rect runs 1 to
        // 98 across and 1 to 38 down.
        float halfStrokeWidth = this.strokeWidth * 0.5F;
        this.mRectF.left = halfStrokeWidth;
        this.mRectF.top = halfStrokeWidth;
        this.mRectF.right = this.getMeasuredWidth() - this.strokeWidth;
        this.mRectF.bottom = this.getMeasuredHeight() - this.strokeWidth;
        canvas.drawRoundRect(this.mRectF, this.cornerRadius, this.cornerRadius, this.mPaint);
    }

    public void setBorder() {
        // A stroke width of 0 makes Paint draw a one-pixel hairline, so this look comes mainly
        // from the filled background and the new text color.
        this.strokeWidth = 0;
        this.strokeColor = 0;
        this.cornerRadius = 0;
        this.setBackgroundColor(this.getResources().getColor(R.color.used_cursor_color));
        this.setTextColor(this.getResources().getColor(R.color.white));
        this.invalidate();
    }

    public void setUnClickBorder() {
        // Width 1 here is raw pixels, unlike the 1dp default set in the constructor.
        this.strokeWidth = 1;
        this.strokeColor = this.getResources().getColor(R.color.hm_line_gray);
        this.cornerRadius = 0;
        this.setBackgroundColor(this.getResources().getColor(R.color.white));
        this.setTextColor(this.getResources().getColor(R.color.black1));
        this.invalidate();
    }
}
