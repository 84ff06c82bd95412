/*
 * Contract for inflating layouts by id, showing them, dismissing the shown one, and exposing view
 * and context.
 */
package com.bm.zlzq.used.used.widget.loading.replaceinterface;

import android.content.Context;
import android.view.View;

public interface IReplaceViewHelper {
    View getCurrentLayout();

    void dismissView();

    View inflate(int layoutId);

    void showLayout(View view);

    void showLayout(int layoutId);

    View getView();

    Context getContext();
}
