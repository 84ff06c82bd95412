/*
 * Shows a whole-number price as a yen sign followed by the amount, with the sign at 70 percent
 * size, and keeps the last amount set for reading back.
 */
package com.bm.zlzq.used.used.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 价格文字：显示"¥"加金额，符号比数字小一号
 */
@SuppressLint("AppCompatCustomView")
public class MoneyTextView extends TextView {

    /**
     * Only setAmount updates it, so text set through setText is not reflected by getAmount.
     */
    private int mAmount;

    public MoneyTextView(Context context) {
        super(context);
    }

    public MoneyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MoneyTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setAmount(int amount) {
        mAmount = amount;
        SpannableString text = new SpannableString("¥" + amount);
        // Span covers index 0 only, the sign. For example 199 shows "¥199" with just the "¥"
        // shrunk.
        text.setSpan(new RelativeSizeSpan(0.7f), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(text);
    }

    public int getAmount() {
        return mAmount;
    }
}
