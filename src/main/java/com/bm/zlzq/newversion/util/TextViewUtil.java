/*
 * Adds a strike-through line to a TextView's text, as used for crossed-out prices.
 */
package com.bm.zlzq.newversion.util;

import android.graphics.Paint;
import android.widget.TextView;

/**
 * TextView 样式
 */
public class TextViewUtil {

    /**
     * 划线价：文字中间加一条横线
     */
    public static void setUnderLineText(TextView textView) {
        // setFlags replaces all paint flags, so the current flags are ORed in to keep them, and
        // strike-through and anti-aliasing are added.
        textView.getPaint().setFlags(textView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
    }
}
