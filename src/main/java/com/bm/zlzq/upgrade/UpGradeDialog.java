/*
 * Builds an update dialog from a title, a message, an optional list of log lines, and one button
 * label with its listener. create() inflates the layout, adds one TextView per log line, and
 * stores the progress bar in the dialog so callers can fetch it through getProgressBar() and
 * report download progress. Pressing the button hides it, shows the progress bar, then calls the
 * listener with the dialog and BUTTON_NEGATIVE.
 */
package com.bm.zlzq.upgrade;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bm.zlzq.R;

/**
 * 版本更新对话框：标题、说明、更新日志，点击按钮后显示下载进度
 */
public class UpGradeDialog extends Dialog {

    /**
     * Set only by Builder.create(); a dialog made directly with the constructor returns null here.
     */
    private ProgressBar mProgressBar;

    public UpGradeDialog(Context context) {
        super(context, R.style.MyDialogStyle);
    }

    public ProgressBar getProgressBar() {
        return mProgressBar;
    }

    public static class Builder {
        private Context context;
        private String title;
        private String message;
        private String[] upgradeMessage;
        private String negativeText;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setUpgradeMessage(String[] upgradeMessage) {
            this.upgradeMessage = upgradeMessage;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public UpGradeDialog create() {
            final UpGradeDialog dialog = new UpGradeDialog(context);
            View layout = LayoutInflater.from(context).inflate(R.layout.dialog_upgrade, null);
            ((TextView) layout.findViewById(R.id.upgrade_title)).setText(title);
            ((TextView) layout.findViewById(R.id.upgrade_message)).setText(message);
            LinearLayout logLayout = (LinearLayout) layout.findViewById(R.id.upgrade_log_layout);
            // A null array leaves the log area empty; each entry becomes its own line, so two
            // strings give two TextViews.
            if (upgradeMessage != null) {
                for (String line : upgradeMessage) {
                    TextView tv = new TextView(context);
                    tv.setText(line);
                    logLayout.addView(tv);
                }
            }
            dialog.mProgressBar = (ProgressBar) layout.findViewById(R.id.upgrade_progress);
            final Button button = (Button) layout.findViewById(R.id.upgrade_btn);
            button.setText(negativeText);
            // The button goes GONE before the listener runs, so it cannot be tapped a second time;
            // the dialog itself is not dismissed here.
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 开始下载后按钮换成进度条
                    button.setVisibility(View.GONE);
                    dialog.mProgressBar.setVisibility(View.VISIBLE);
                    // Without a listener, the tap still swaps in the progress bar but starts
                    // nothing.
                    if (negativeListener != null) {
                        negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    }
                }
            });
            dialog.setContentView(layout);
            return dialog;
        }
    }
}
