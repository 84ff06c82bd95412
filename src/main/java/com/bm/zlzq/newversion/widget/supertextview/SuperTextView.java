/*
 * Centres its text and makes itself clickable in both constructors, so the row reacts to taps
 * without any extra setup in layout or code.
 */
package com.bm.zlzq.newversion.widget.supertextview;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;

/**
 * 对话框中的选项行：居中的文字，可点击
 */
public class SuperTextView extends AppCompatTextView {

    public SuperTextView(Context context) {
        this(context, null);
    }

    public SuperTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setClickable(true);
    }
}
