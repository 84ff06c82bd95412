/*
 * Alert dialog built in code, with a title, a content line and cancel and confirm buttons. Each
 * setter stores its value and applies it to the view only once the view exists. onCreate builds
 * the views and then replays every stored value, so the chainable setters work both before and
 * after show(). A click goes to the matching listener, and with no listener the dialog simply
 * closes.
 */
package com.hyphenate.easeui.widget.sweetalert;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 提示对话框：标题、内容、取消和确定按钮
 */
public class SweetAlertDialog extends Dialog implements View.OnClickListener {
    /**
     * Alert types are accepted but change nothing, since no icon is shown.
     */
    public static final int NORMAL_TYPE = 0;
    public static final int ERROR_TYPE = 1;
    public static final int SUCCESS_TYPE = 2;
    public static final int WARNING_TYPE = 3;

    private TextView mTitleTextView, mContentTextView;
    private Button mConfirmButton, mCancelButton;
    /**
     * The buttons start with these texts; the title and content start null.
     */
    private String mTitleText, mContentText, mCancelText = "取消", mConfirmText = "确定";
    /**
     * False by default, so the cancel button stays hidden until showCancelButton(true) is called.
     */
    private boolean mShowCancel;
    /**
     * Background resource ids; 0, the default, keeps each button's own background.
     */
    private int mConfirmColor, mCancelColor;
    private OnSweetClickListener mCancelClickListener, mConfirmClickListener;

    public interface OnSweetClickListener {
        void onClick(SweetAlertDialog sweetAlertDialog);
    }

    public SweetAlertDialog(Context context) {
        this(context, NORMAL_TYPE);
    }

    /** 类型只决定图标，这里不显示图标 */
    public SweetAlertDialog(Context context, int alertType) {
        super(context);
        // By default a touch outside the dialog does not close it; setCanTouchOutSideCancle
        // changes that.
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context c = getContext();
        LinearLayout root = new LinearLayout(c);
        root.setOrientation(LinearLayout.VERTICAL);
        // Padding is in raw pixels, not dp.
        root.setPadding(40, 40, 40, 40);
        mTitleTextView = new TextView(c);
        mTitleTextView.setTextSize(18);
        mContentTextView = new TextView(c);
        LinearLayout buttons = new LinearLayout(c);
        buttons.setGravity(Gravity.CENTER);
        mCancelButton = new Button(c);
        mConfirmButton = new Button(c);
        mCancelButton.setOnClickListener(this);
        mConfirmButton.setOnClickListener(this);
        buttons.addView(mCancelButton);
        buttons.addView(mConfirmButton);
        root.addView(mTitleTextView);
        root.addView(mContentTextView);
        root.addView(buttons);
        setContentView(root);
        // Replaying the stored values here is what makes setters called before show() take effect;
        // without this block those values would never reach the views.
        setTitleText(mTitleText);
        setContentText(mContentText);
        setCancelText(mCancelText);
        setConfirmText(mConfirmText);
        showCancelButton(mShowCancel);
        setConfirmBtnColor(mConfirmColor);
        setCancelBtnColor(mCancelColor);
    }

    public SweetAlertDialog setTitleText(String text) {
        mTitleText = text;
        if (mTitleTextView != null) mTitleTextView.setText(text);
        return this;
    }

    public SweetAlertDialog setContentText(String text) {
        mContentText = text;
        if (mContentTextView != null) {
            mContentTextView.setText(text);
            // A null content hides the line entirely rather than leaving an empty gap.
            mContentTextView.setVisibility(text == null ? View.GONE : View.VISIBLE);
        }
        return this;
    }

    public SweetAlertDialog setCancelText(String text) {
        mCancelText = text;
        if (mCancelButton != null) mCancelButton.setText(text);
        return this;
    }

    public SweetAlertDialog setConfirmText(String text) {
        mConfirmText = text;
        if (mConfirmButton != null) mConfirmButton.setText(text);
        return this;
    }

    public SweetAlertDialog showCancelButton(boolean show) {
        mShowCancel = show;
        if (mCancelButton != null) mCancelButton.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    public SweetAlertDialog setConfirmBtnColor(int colorRes) {
        mConfirmColor = colorRes;
        // 0 is skipped, so an unset color leaves the default button background in place.
        if (mConfirmButton != null && colorRes != 0) mConfirmButton.setBackgroundResource(colorRes);
        return this;
    }

    public SweetAlertDialog setCancelBtnColor(int colorRes) {
        mCancelColor = colorRes;
        if (mCancelButton != null && colorRes != 0) mCancelButton.setBackgroundResource(colorRes);
        return this;
    }

    /** 点击对话框外是否关闭 */
    public SweetAlertDialog setCanTouchOutSideCancle(boolean cancel) {
        setCanceledOnTouchOutside(cancel);
        return this;
    }

    public SweetAlertDialog setCancelClickListener(OnSweetClickListener listener) {
        mCancelClickListener = listener;
        return this;
    }

    public SweetAlertDialog setConfirmClickListener(OnSweetClickListener listener) {
        mConfirmClickListener = listener;
        return this;
    }

    /**
     * Arbitrary data carried with the dialog for listeners to read back; the dialog itself never
     * reads it.
     */
    private Object mTag;

    /** 随对话框携带的数据（如待操作的订单） */
    public void setTag(Object tag) {
        mTag = tag;
    }

    public Object getTag() {
        return mTag;
    }

    /** 改变类型：类型只决定图标，这里不显示图标 */
    public void changeAlertType(int alertType) {
    }

    public void dismissWithAnimation() {
        // Closes at once; no animation runs.
        dismiss();
    }

    @Override
    public void onClick(View v) {
        // Any view other than the cancel button counts as confirm.
        OnSweetClickListener l = v == mCancelButton ? mCancelClickListener : mConfirmClickListener;
        if (l != null) {
            // Once a listener is set the dialog stays open unless the listener dismisses it.
            l.onClick(this);
        } else {
            dismissWithAnimation();
        }
    }
}
