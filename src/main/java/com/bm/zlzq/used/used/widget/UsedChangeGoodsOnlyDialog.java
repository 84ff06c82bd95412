/*
 * Dialog that hands clicks on its confirm button to the listener given at construction, and wires
 * the button again whenever its content view is set or replaced.
 */
package com.bm.zlzq.used.used.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.bm.zlzq.R;

/**
 * 发布"以物换物"时的交易方式对话框。内容由调用者在show之后设置到window上，
 * 内容换上后把确定按钮的点击交给构造时传入的监听（一般是发布页本身）。
 */
public class UsedChangeGoodsOnlyDialog extends Dialog {

    private final View.OnClickListener mListener;

    public UsedChangeGoodsOnlyDialog(Context context, int themeResId, View.OnClickListener listener) {
        super(context, themeResId);
        mListener = listener;
    }

    @Override
    public void onContentChanged() {
        // Dialog calls this after each setContentView, so the lookup runs once the new layout
        // exists. Without that layout the button is not found and nothing is wired.
        super.onContentChanged();
        View ok = findViewById(R.id.used_publis_change_goods_ok);
        if (ok != null) {
            ok.setOnClickListener(mListener);
        }
    }
}
