/*
 * Wraps text in a Spannable without adding any spans; null becomes an empty Spannable.
 */
package com.hyphenate.easeui.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;

public class EaseSmileUtils {
    /** 本应用的输入框只有文字，没有表情编码 */
    public static Spannable getSmiledText(Context context, CharSequence text) {
        return new SpannableString(text == null ? "" : text);
    }
}
