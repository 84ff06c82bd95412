/*
 * Makes RadioButtons act as one exclusive group even when they sit inside nested layouts. After
 * inflation, every RadioButton at any depth gets the same shared check listener, and the group
 * keeps the id of the checked button. Checking another button unchecks the previous one and then
 * reports the new id to the listener.
 */
package com.bm.zlzq.newversion.widget;

import android.content.Context;
import android.support.annotation.IdRes;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * 可以嵌套布局的RadioGroup：任意层级下的RadioButton互斥，只有一个被选中
 */
public class NestRadioGroup extends LinearLayout {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(NestRadioGroup group, @IdRes int checkedId);
    }

    private OnCheckedChangeListener mListener;
    /**
     * Id of the checked button; it stays NO_ID until a button is found checked at inflation or
     * gets checked.
     */
    private int mCheckedId = View.NO_ID;

    private final CompoundButton.OnCheckedChangeListener mChildListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton button, boolean isChecked) {
            // Unchecks are ignored, and so is a re-check of the current button.
            if (!isChecked || button.getId() == mCheckedId) return;
            View old = findViewById(mCheckedId);
            // The new id is stored first. Unchecking the old button then re-enters this listener,
            // which returns at the first check.
            mCheckedId = button.getId();
            if (old instanceof CompoundButton) ((CompoundButton) old).setChecked(false);
            if (mListener != null) mListener.onCheckedChanged(NestRadioGroup.this, mCheckedId);
        }
    };

    public NestRadioGroup(Context context) {
        super(context);
    }

    public NestRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only buttons present at inflation are bound; buttons added later are not part of the
        // group.
        bind(this);
    }

    //给所有层级下的RadioButton设置监听
    private void bind(View view) {
        if (view instanceof RadioButton) {
            // If several buttons are checked in the layout, the last one visited wins.
            if (((RadioButton) view).isChecked()) mCheckedId = view.getId();
            ((RadioButton) view).setOnCheckedChangeListener(mChildListener);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                bind(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mListener = listener;
    }
}
