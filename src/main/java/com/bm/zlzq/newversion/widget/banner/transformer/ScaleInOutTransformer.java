/*
 * Page transform that scales each page by 1 minus the absolute position. It pivots on the left
 * edge for negative positions and on the right edge otherwise, so position -0.25 scales to 0.75.
 */
package com.bm.zlzq.newversion.widget.banner.transformer;

import android.annotation.SuppressLint;
import android.view.View;

public class ScaleInOutTransformer extends ABaseTransformer {

    @SuppressLint("NewApi")
    @Override
    protected void onTransform(View view, float position) {
        view.setPivotX(position < 0f ? 0f : view.getWidth());
        view.setPivotY(view.getHeight() / 2f);
        float scale = position < 0f ? position + 1f : 1f - position;
        view.setScaleX(scale);
        view.setScaleY(scale);
    }
}
