/*
 * Builds a payment dialog entirely in code, with a title, an optional numeric amount field and up
 * to two equal-width buttons in a row. Builder collects the options and listeners, and create()
 * assembles the views into a new PayDialog. The caller later reads the amount back through the
 * same Builder with getInputMoney(). A button click only forwards to its listener with the dialog
 * and BUTTON_POSITIVE or BUTTON_NEGATIVE, so closing the dialog is left to that listener.
 */
package com.bm.zlzq.used.used.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 充值/支付方式选择框：上方是金额输入（只选支付方式时不显示），下方两个支付按钮。
 * 按钮点击后不会自动关闭，由调用者检查输入后dismiss。
 */
public class PayDialog extends Dialog {

    public PayDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context mContext;
        private boolean mOnlyChoiceType;
        private String mPositiveText, mNegativeText;
        private DialogInterface.OnClickListener mPositiveListener, mNegativeListener;
        /**
         * Only create() fills this, and only when the amount field is shown. It stays null in
         * choice-only mode, and a second create() replaces it, so getInputMoney() reads the field
         * of the latest dialog.
         */
        private EditText mMoneyEt;

        public Builder(Context context) {
            mContext = context;
        }

        /** true：只选择支付方式，不输入金额 */
        public Builder setOnlyChoiceType(boolean onlyChoiceType) {
            mOnlyChoiceType = onlyChoiceType;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            mPositiveText = text;
            mPositiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            mNegativeText = text;
            mNegativeListener = listener;
            return this;
        }

        /** 输入的金额，去掉首尾空格；没有输入框时为空串 */
        public String getInputMoney() {
            // Before create() or in choice-only mode this returns "" rather than null, so callers
            // can use the same isEmpty() check in both cases.
            return mMoneyEt == null ? "" : mMoneyEt.getText().toString().trim();
        }

        public PayDialog create() {
            final PayDialog dialog = new PayDialog(mContext);
            // 16dp converted to pixels, e.g. 48px at density 3, used on all four sides.
            int pad = (int) (16 * mContext.getResources().getDisplayMetrics().density);
            LinearLayout root = new LinearLayout(mContext);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setPadding(pad, pad, pad, pad);
            root.setBackgroundColor(Color.WHITE);
            TextView title = new TextView(mContext);
            title.setText(mOnlyChoiceType ? "请选择支付方式" : "请输入充值金额");
            title.setTextColor(Color.parseColor("#323232"));
            title.setGravity(Gravity.CENTER);
            root.addView(title);
            // Choice-only mode skips the field entirely, which leaves mMoneyEt null.
            if (!mOnlyChoiceType) {
                mMoneyEt = new EditText(mContext);
                mMoneyEt.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                mMoneyEt.setHint("金额（元）");
                root.addView(mMoneyEt);
            }
            LinearLayout buttons = new LinearLayout(mContext);
            root.addView(buttons);
            // Positive is added before negative, so it sits on the left. A null text skips that
            // button, and the other one then takes the whole row.
            addButton(dialog, buttons, mPositiveText, mPositiveListener, DialogInterface.BUTTON_POSITIVE);
            addButton(dialog, buttons, mNegativeText, mNegativeListener, DialogInterface.BUTTON_NEGATIVE);
            dialog.setContentView(root);
            return dialog;
        }

        private void addButton(final PayDialog dialog, LinearLayout parent, String text,
                               final DialogInterface.OnClickListener listener, final int which) {
            // A null text means the button was never configured, so no view is created for it.
            if (text == null) {
                return;
            }
            Button button = new Button(mContext);
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A button with text but no listener still shows and does nothing when
                    // clicked. The dialog is not dismissed here in either case.
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    }
                }
            });
            // Width 0 with weight 1 splits the row equally between the buttons that exist.
            parent.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
