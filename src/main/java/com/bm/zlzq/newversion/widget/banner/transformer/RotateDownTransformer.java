/*
 * Page transform that tilts each page about its bottom centre. Rotation is -15 times position
 * times -1.25, so position 1 gives 18.75 degrees and position -0.4 gives -7.5 degrees.
 */
package com.bm.zlzq.newversion.widget.banner.transformer;

import android.annotation.SuppressLint;
import android.view.View;

public class RotateDownTransformer extends ABaseTransformer {
    private static final float ROT_MOD = -15f;

    @Override
    @SuppressLint("NewApi")
    protected void onTransform(View view, float position) {
        final float width = view.getWidth();
        final float height = view.getHeight();
        final float rotation = ROT_MOD * position * -1.25f;

        view.setPivotX(width * 0.5f);
        view.setPivotY(height);
        view.setRotation(rotation);
    }

    @Override
    protected boolean isPagingEnabled() {
        return true;
    }
}
