/*
 * Page transform that leaves negative positions in place and shifts the others left by width times
 * position; with width 400, position 0.5 moves -200.
 */
package com.bm.zlzq.newversion.widget.banner.transformer;

import android.annotation.SuppressLint;
import android.view.View;

public class StackTransformer extends ABaseTransformer{
    @SuppressLint("NewApi")
    @Override
    protected void onTransform(View view, float position) {
        view.setTranslationX(position < 0 ? 0f : -view.getWidth() * position);
    }
}
