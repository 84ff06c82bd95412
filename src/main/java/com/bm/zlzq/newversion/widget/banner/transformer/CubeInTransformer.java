/*
 * Page transform that rotates each page about the Y axis, pivoting on the top edge. Positive
 * positions pivot on the left edge, so position 0.5 gives rotationY -45 degrees.
 */
package com.bm.zlzq.newversion.widget.banner.transformer;

import android.annotation.SuppressLint;
import android.view.View;

public class CubeInTransformer extends ABaseTransformer {

    @Override
    @SuppressLint("NewApi")
    protected void onTransform(View view, float position) {
        view.setPivotX(position > 0 ? 0 : view.getWidth());
        view.setPivotY(0);
        view.setRotationY(-90f * position);
    }

    @Override
    public boolean isPagingEnabled() {
        return true;
    }

}
