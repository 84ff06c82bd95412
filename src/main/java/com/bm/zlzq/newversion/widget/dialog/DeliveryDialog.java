/*
 * Dialog offering three choices, built from the dialog_return_order layout. All three text views
 * share the single click listener passed to the constructor, so that listener must tell them apart
 * by view. onCreate runs init to look the views up and attach the listener, so the view fields are
 * filled only once the dialog has been created, for example by show. dismiss drops the dialog's
 * own reference to the listener.
 */
package com.bm.zlzq.newversion.widget.dialog;

import android.animation.AnimatorSet;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.bm.zlzq.R;
import com.bm.zlzq.newversion.widget.supertextview.SuperTextView;

public class DeliveryDialog extends Dialog{

    SuperTextView mFirst,mSecond,mThird;
    private View.OnClickListener mListener;

    public DeliveryDialog(Context context, int themeResId,View.OnClickListener listener) {
        super(context, themeResId);
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_return_order);
        init();
    }

    public void init() {
        mFirst = (SuperTextView) findViewById(R.id.expressage);
        mSecond = (SuperTextView) findViewById(R.id.send_back_by_yourself);
        mThird = (SuperTextView) findViewById(R.id.other_come_and_get);
        mFirst.setOnClickListener(mListener);
        mSecond.setOnClickListener(mListener);
        mThird.setOnClickListener(mListener);
    }

    /**
     * Sets the three labels in layout order. The fields are null until init has run, so calling
     * this earlier throws.
     */
    public void setNames(String name1, String name2, String name3){
        mFirst.setText(name1);
        mSecond.setText(name2);
        mThird.setText(name3);
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        mListener = null;
        super.dismiss();
    }

    public void animation(int mDuration) {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether();
        animatorSet.start();
    }
}
