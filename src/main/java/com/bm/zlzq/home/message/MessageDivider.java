/*
 * Divider for the message list that uses a 1×1 solid-colour GradientDrawable, giving a one-pixel
 * line along the orientation passed in.
 */
package com.bm.zlzq.home.message;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.DividerItemDecoration;

/**
 * 消息列表的分割线：1px 浅灰
 */
public class MessageDivider extends DividerItemDecoration {

    public MessageDivider(Context context, int orientation) {
        super(context, orientation);
        GradientDrawable line = new GradientDrawable();
        line.setColor(0xFFE5E5E5);
        // Thickness comes from this intrinsic size, the height for vertical lists and the width
        // for horizontal ones.
        line.setSize(1, 1);
        setDrawable(line);
    }
}
