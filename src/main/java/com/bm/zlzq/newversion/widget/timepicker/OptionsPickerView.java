/*
 * Shows one wheel of options and reports the chosen index on confirm. The Builder is itself the
 * Params, so it collects both the styling and the preselected index. setPicker must be called
 * after build to create the wheel, and onSubmit reports nothing until it has. The listener always
 * receives 0 for the second and third options.
 */
package com.bm.zlzq.newversion.widget.timepicker;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.bm.zlzq.newversion.widget.timepicker.model.IPickerViewData;

import java.util.List;

/**
 * 条件选择器：一列选项，确定后回调选中的下标
 */
public class OptionsPickerView<T> extends BasePickerView {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3, View v);
    }

    private final OnOptionsSelectListener mListener;
    private final int mOption1;
    private NumberPicker mWheel;

    private OptionsPickerView(Builder builder) {
        super(builder);
        mListener = builder.listener;
        mOption1 = builder.option1;
    }

    /**
     * 选项：实现IPickerViewData的显示getPickerViewText()，其它显示toString()
     */
    public void setPicker(List<?> optionsItems) {
        // Removing the old views lets setPicker be called again with a new list, which replaces
        // the wheel.
        mWheels.removeAllViews();
        String[] values = new String[optionsItems.size()];
        for (int i = 0; i < values.length; i++) {
            Object item = optionsItems.get(i);
            // Example: a list of the Integers 3 and 7 shows "3" and "7", while items implementing
            // IPickerViewData show their own text.
            values[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
        }
        mWheel = addWheel(null);
        // Min 0 makes each wheel value equal to the list index; an empty list gives one blank item
        // at index 0.
        setValues(mWheel, 0, values);
        // The preselected index is capped at the last item, so option1 5 with three items selects
        // index 2.
        mWheel.setValue(Math.min(mOption1, mWheel.getMaxValue()));
    }

    @Override
    protected void onSubmit(View v) {
        // Reports the index under the selection when confirm is tapped; if setPicker was never
        // called, no callback happens.
        if (mListener != null && mWheel != null) mListener.onOptionsSelect(mWheel.getValue(), 0, 0, v);
    }

    public static class Builder extends Params {
        private final OnOptionsSelectListener listener;
        private int option1;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setTitleText(String text) {
            title = text;
            return this;
        }

        public Builder setContentTextSize(int size) {
            textSize = size;
            return this;
        }

        /**
         * NumberPicker的分割线颜色不能修改，保持系统样式
         */
        public Builder setDividerColor(int color) {
            return this;
        }

        /**
         * 默认选中项，只有一列，option2不用
         */
        public Builder setSelectOptions(int option1, int option2) {
            // Only option1 is kept, and it is read once when the picker is constructed.
            this.option1 = option1;
            return this;
        }

        public Builder setBgColor(int color) {
            bgColor = color;
            return this;
        }

        public Builder setTitleBgColor(int color) {
            titleBgColor = color;
            return this;
        }

        public Builder setTitleColor(int color) {
            titleColor = color;
            return this;
        }

        public Builder setCancelColor(int color) {
            cancelColor = color;
            return this;
        }

        public Builder setSubmitColor(int color) {
            submitColor = color;
            return this;
        }

        public Builder setTextColorCenter(int color) {
            textColorCenter = color;
            return this;
        }

        public Builder isCenterLabel(boolean isCenterLabel) {
            centerLabel = isCenterLabel;
            return this;
        }

        /**
         * @param color 外部遮罩颜色
         */
        public Builder setBackgroundId(int color) {
            maskColor = color;
            return this;
        }

        public OptionsPickerView build() {
            return new OptionsPickerView(this);
        }
    }
}
