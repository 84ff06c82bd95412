/*
 * Page transform that scales about the centre, by 1 plus position when position is negative and
 * otherwise by the absolute value of 1 minus position, so position -0.3 gives 0.7. Alpha is 0
 * outside -1..1.
 */
package com.bm.zlzq.newversion.widget.banner.transformer;

import android.annotation.SuppressLint;
import android.view.View;

public class ZoomInTransformer extends ABaseTransformer {
    @SuppressLint("NewApi")
    @Override
    protected void onTransform(View view, float position) {
        float scale = position < 0 ? position + 1f : Math.abs(1f - position);
        view.setScaleX(scale);
        view.setScaleY(scale);
        view.setPivotX(view.getWidth() * 0.5f );
        view.setPivotY(view.getHeight() * 0.5f);
        view.setAlpha(position < -1f || position > 1f ? 0f : 1f - (scale - 1f));
    }
}
