/*
 * Draws the 26 letters in equal horizontal bands down the view and maps a touch's height to one
 * band. While a finger is down, each move into a new band highlights that letter, calls the
 * listener and shows the letter in the linked TextView. Lifting or cancelling clears the highlight
 * and hides the TextView. The listener and the TextView are both optional, and each is skipped
 * when null.
 */
package com.bm.zlzq.home.city;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 右侧A-Z字母条：按住或滑动到某个字母时回调该字母，并在中间的TextView里放大显示，松手后隐藏
 */
public class MyLetterSortView extends View {

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    public static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTouchingLetterChangedListener mListener;
    private TextView mTextView;
    /**
     * -1 means no letter is highlighted; any other value is an index into LETTERS.
     */
    private int mChoose = -1;

    public MyLetterSortView(Context context) {
        this(context, null);
    }

    public MyLetterSortView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The text size is 12 in scaled pixels, so it follows the user's font-size setting.
        mPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setTextView(TextView textView) {
        mTextView = textView;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float itemHeight = getHeight() / (float) LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            mPaint.setColor(i == mChoose ? Color.parseColor("#3399ff") : Color.parseColor("#6e6e6e"));
            // Subtracting half of descent + ascent (ascent is negative) centres each glyph
            // vertically in its band. For example, a height of 520 gives 20-pixel bands, with
            // letter i centred at 20i + 10.
            canvas.drawText(LETTERS[i], getWidth() / 2f, itemHeight * i + itemHeight / 2 - (mPaint.descent() + mPaint.ascent()) / 2, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // For example, a height of 520 and y = 130 gives 130 / 520 × 26 = 6.5, which becomes 6
        // ("G"). A touch at or below the bottom gives 26 or more, which the range check ignores.
        int index = getHeight() <= 0 ? -1 : (int) (event.getY() / getHeight() * LETTERS.length);
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mChoose = -1;
                if (mTextView != null) {
                    mTextView.setVisibility(INVISIBLE);
                }
                break;
            default:
                // Fires only when the band changes, so sliding within one letter notifies the
                // listener once.
                if (index != mChoose && index >= 0 && index < LETTERS.length) {
                    mChoose = index;
                    if (mListener != null) {
                        mListener.onTouchingLetterChanged(LETTERS[index]);
                    }
                    if (mTextView != null) {
                        mTextView.setText(LETTERS[index]);
                        mTextView.setVisibility(VISIBLE);
                    }
                }
                break;
        }
        // Redraws after every event so the highlight colour follows mChoose.
        invalidate();
        // Returning true keeps the move, up and cancel events of this gesture coming to this view.
        return true;
    }
}
