/*
 * Builds a full-screen translucent dialog whose tinted mask holds a sheet anchored to the bottom.
 * The sheet has a bar with cancel, title and confirm, then a row of wheels that subclasses fill
 * through addWheel and setValues. Tapping the mask or cancel dismisses the dialog, while confirm
 * first calls the subclass's onSubmit and then dismisses.
 */
package com.bm.zlzq.newversion.widget.timepicker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bm.zlzq.newversion.widget.timepicker.util.PickerViewAnimateUtil;

/**
 * 底部弹出的选择器：标题栏（取消、标题、确定）加一排滚轮，外部为遮罩，点遮罩或取消关闭
 */
public abstract class BasePickerView {

    /**
     * 两种选择器Builder共用的样式参数
     */
    public static class Params {
        /**
         * Package-private so each Builder subclass can set the fields directly. textSize is in sp
         * and is applied only on API 29 and later.
         */
        Context context;
        String title = "";
        int titleColor = Color.BLACK, titleBgColor = 0xFFF5F5F5, cancelColor = 0xFF057DFF, submitColor = 0xFF057DFF;
        int bgColor = Color.WHITE, maskColor = 0x60000000, textColorCenter = 0xFF2A2A2A, textSize = 18;
        boolean centerLabel = true;
    }

    private final Params mParams;
    private final Dialog mDialog;
    private final LinearLayout mSheet;
    protected final LinearLayout mWheels;

    protected BasePickerView(Params params) {
        // Assigned before any view is built, because text() reads the context and screen density
        // from mParams.
        mParams = params;
        Context context = params.context;
        mDialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(params.maskColor);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mSheet = new LinearLayout(context);
        mSheet.setOrientation(LinearLayout.VERTICAL);
        mSheet.setBackgroundColor(params.bgColor);
        // A clickable sheet consumes taps, so touches on the wheels or the bar never reach the
        // mask listener that dismisses the dialog.
        mSheet.setClickable(true);
        LinearLayout bar = new LinearLayout(context);
        bar.setBackgroundColor(params.titleBgColor);
        TextView cancel = text("取消", params.cancelColor);
        TextView title = text(params.title, params.titleColor);
        final TextView submit = text("确定", params.submitColor);
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onSubmit runs before dismiss, so the listener is called while the dialog is
                // still showing.
                onSubmit(submit);
                dismiss();
            }
        });
        mWheels = new LinearLayout(context);
        mWheels.setGravity(Gravity.CENTER);
        mSheet.addView(bar);
        mSheet.addView(mWheels);
        root.addView(mSheet, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        mDialog.setContentView(root);
    }

    private TextView text(String text, int color) {
        TextView tv = new TextView(mParams.context);
        int pad = (int) (12 * mParams.context.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        tv.setGravity(Gravity.CENTER);
        tv.setText(text);
        tv.setTextColor(color);
        return tv;
    }

    /**
     * 在右边加一个滚轮，centerLabel时label显示在滚轮旁边
     */
    protected NumberPicker addWheel(String label) {
        NumberPicker wheel = new NumberPicker(mParams.context);
        // Blocking descendant focus keeps the wheel's inner text field from taking focus, so
        // values change by scrolling and no keyboard opens.
        wheel.setWrapSelectorWheel(false);
        wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // setTextSize and setTextColor exist on NumberPicker only from API 29; on older versions
        // the system style is used. The size is converted from sp to pixels.
        if (Build.VERSION.SDK_INT >= 29) {
            wheel.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, mParams.textSize, mParams.context.getResources().getDisplayMetrics()));
            wheel.setTextColor(mParams.textColorCenter);
        }
        mWheels.addView(wheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        // With centerLabel, a non-empty label becomes a separate text after the wheel; otherwise
        // item() appends the label to each value.
        if (mParams.centerLabel && label != null && label.length() > 0) mWheels.addView(text(label, mParams.textColorCenter));
        return wheel;
    }

    /**
     * 设置滚轮的显示文字，值为 min + 下标
     */
    protected void setValues(NumberPicker wheel, int min, String[] values) {
        // Displayed values are cleared first so the old, possibly shorter array is not checked
        // against the new range. With min 1 and three values the range is 1 to 3. An empty array
        // still yields one blank item, with max equal to min.
        wheel.setDisplayedValues(null);
        wheel.setMinValue(min);
        wheel.setMaxValue(min + Math.max(values.length, 1) - 1);
        wheel.setDisplayedValues(values.length == 0 ? new String[]{""} : values);
    }

    /**
     * 不在滚轮旁显示label时，label跟在每一项后面
     */
    protected String item(Object value, String label) {
        // Example: value 5 with label "月" gives "5" when centerLabel is true and "5月" when it is
        // false. A null label always gives the bare value.
        return mParams.centerLabel || label == null ? String.valueOf(value) : value + label;
    }

    /**
     * 点击确定
     *
     * @param v 确定按钮
     */
    protected abstract void onSubmit(View v);

    public void show() {
        mDialog.show();
        // The sheet animates with the resource PickerViewAnimateUtil returns for Gravity.BOTTOM
        // and true; the mask itself is not animated.
        mSheet.startAnimation(AnimationUtils.loadAnimation(mParams.context, PickerViewAnimateUtil.getAnimationResource(Gravity.BOTTOM, true)));
    }

    public void dismiss() {
        mDialog.dismiss();
    }

    public boolean isShowing() {
        return mDialog.isShowing();
    }
}
