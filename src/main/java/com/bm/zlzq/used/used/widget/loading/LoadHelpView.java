/*
 * Shows a placeholder state (loading, error, or one of two empty layouts) through an
 * IReplaceViewHelper and removes it with dismiss. Each show call inflates a fresh layout, puts the
 * given click listener on its image, and passes the layout to helper.showLayout, so a retry
 * handler can be attached per call.
 */
package com.bm.zlzq.used.used.widget.loading;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;

import com.bm.zlzq.R;
import com.bm.zlzq.used.used.widget.loading.replaceinterface.IReplaceViewHelper;
import com.bm.zlzq.used.used.widget.loading.replaceinterface.ReplaceViewHelper;

public class LoadHelpView {
    private IReplaceViewHelper helper;

    public LoadHelpView(View view) {
        // Shortcut that wraps the given view in a ReplaceViewHelper.
        this(new ReplaceViewHelper(view));
    }

    public LoadHelpView(IReplaceViewHelper helper) {
        this.helper = helper;
    }
    public void showError(View.OnClickListener onClickListener) {
        View layout = helper.inflate(R.layout.load_error);
        ImageView error = (ImageView) layout.findViewById(R.id.load_error);
        error.setOnClickListener(onClickListener);
        helper.showLayout(layout);
    }

    public void showEmpty(View.OnClickListener onClickListener) {
        View layout = helper.inflate(R.layout.loadpage_empty);
        ImageView enpty = (ImageView) layout.findViewById(R.id.load_empty);
        enpty.setOnClickListener(onClickListener);
        helper.showLayout(layout);
    }

    public void showEmpty2(View.OnClickListener onClickListener) {
        View layout = helper.inflate(R.layout.shoppingcar_empty_layout);
        // The cart-empty layout must also hold an ImageView with id load_empty, or the cast or
        // setOnClickListener fails.
        ImageView enpty = (ImageView) layout.findViewById(R.id.load_empty);
        enpty.setOnClickListener(onClickListener);
        helper.showLayout(layout);
    }

    public void showLoading() {
        View layout = helper.inflate(R.layout.loadpage_loading);
        helper.showLayout(layout);
    }

    public void dismiss() {
        helper.dismissView();
    }

    private AnimationDrawable animationDrawable;
}
