/*
 * Restricts an EditText to amounts. A filter tests the text that would result from each edit
 * against a pattern of digits with an optional dot and at most two decimals, and rejects the whole
 * edit otherwise.
 */
package com.bm.zlzq.used.used.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 金额输入框：只能输入数字和一个小数点，小数点后最多两位
 */
@SuppressLint("AppCompatCustomView")
public class MoneyEditText extends EditText {

    public MoneyEditText(Context context) {
        this(context, null);
    }

    public MoneyEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public MoneyEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Asks for a numeric keyboard with a decimal point; the filter below is what actually
        // enforces the format.
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Rebuilds the full text after the edit: the kept prefix, the new chars and the
                // kept suffix.
                String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length());
                // Returning null accepts the edit and "" drops it. For example "12.3" plus "4"
                // gives "12.34", which passes, but adding "5" after that, or a second dot, fails.
                // A lone "." also passes.
                if (result.matches("\\d*(\\.\\d{0,2})?")) {
                    return null;
                }
                return "";
            }
        }});
    }
}
