/*
 * Builds a ZulzuqDialog from a message and up to two buttons given by string resource ids. The
 * Builder only stores these values until create applies them.
 */
package com.bm.zlzq.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 通用提示框：一段提示文字加左右两个按钮
 */
public class ZulzuqDialog extends AlertDialog {

    protected ZulzuqDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context mContext;
        private CharSequence mMessage;
        /**
         * 0 means the button was never set, since valid resource ids are never 0.
         */
        private int mPositiveText, mNegativeText;
        private DialogInterface.OnClickListener mPositiveListener, mNegativeListener;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setMessage(CharSequence message) {
            mMessage = message;
            return this;
        }

        public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            mPositiveText = textId;
            mPositiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            mNegativeText = textId;
            mNegativeListener = listener;
            return this;
        }

        /**
         * Does not show the dialog; the caller calls show on the result. A button whose text id is
         * still 0 is left out.
         */
        public ZulzuqDialog create() {
            ZulzuqDialog dialog = new ZulzuqDialog(mContext);
            dialog.setMessage(mMessage);
            if (mPositiveText != 0) {
                // The button text is resolved from the context when create runs.
                dialog.setButton(BUTTON_POSITIVE, mContext.getText(mPositiveText), mPositiveListener);
            }
            if (mNegativeText != 0) {
                dialog.setButton(BUTTON_NEGATIVE, mContext.getText(mNegativeText), mNegativeListener);
            }
            return dialog;
        }
    }
}
