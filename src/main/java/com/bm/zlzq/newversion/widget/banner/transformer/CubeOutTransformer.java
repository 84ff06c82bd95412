/*
 * Page transform that rotates pages on the Y axis about their vertical centre. Position -0.5
 * pivots on the right edge and gives rotationY -45 degrees; paging stays enabled.
 */
package com.bm.zlzq.newversion.widget.banner.transformer;

import android.annotation.SuppressLint;
import android.view.View;

public class CubeOutTransformer extends ABaseTransformer {
    @SuppressLint("NewApi")
    @Override
    protected void onTransform(View view, float position) {
        view.setPivotX(position < 0f ? view.getWidth() : 0f);
        view.setPivotY(view.getHeight() * 0.5f);
        view.setRotationY(90f * position);
    }

    @Override
    public boolean isPagingEnabled() {
        return true;
    }
}
