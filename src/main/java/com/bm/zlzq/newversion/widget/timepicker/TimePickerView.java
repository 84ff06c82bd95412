/*
 * Keeps one Calendar, mDate, as the selected time and shows wheels only for the fields whose
 * setType flag is true. Every wheel change rebuilds mDate from the visible wheels in onPick and
 * clamps it into the start-to-end range. refresh then rewrites each wheel's range and position
 * from mDate, so the wheels always show the clamped value. Hidden fields keep their values from
 * the initial date, and confirm hands mDate's time to the listener.
 */
package com.bm.zlzq.newversion.widget.timepicker;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Date;

/**
 * 时间选择器：年、月、日、时、分、秒六个滚轮，由setType决定显示哪几个，选择限制在setRangDate的范围内
 */
public class TimePickerView extends BasePickerView {

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    /**
     * Index i of FIELDS, the labels and the type flags all refer to the same field: year, month,
     * day, hour, minute, second.
     */
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private final OnTimeSelectListener mListener;
    private final Calendar mDate, mStart, mEnd;
    private final String[] mLabels;
    private final NumberPicker[] mWheel = new NumberPicker[6];

    private TimePickerView(Builder builder) {
        super(builder);
        mListener = builder.listener;
        mLabels = builder.labels;
        mStart = builder.start;
        mEnd = builder.end;
        // Cloned so that wheel changes never alter the Calendar passed to setDate.
        mDate = (Calendar) builder.date.clone();
        // Clamped before the first refresh, so an initial date outside the range is shown as the
        // nearest bound.
        clamp();
        for (int i = 0; i < 6; i++) {
            if (!builder.type[i]) continue;
            mWheel[i] = addWheel(mLabels[i]);
            mWheel[i].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    onPick();
                }
            });
        }
        refresh();
    }

    private void clamp() {
        if (mDate.before(mStart)) mDate.setTimeInMillis(mStart.getTimeInMillis());
        if (mDate.after(mEnd)) mDate.setTimeInMillis(mEnd.getTimeInMillis());
    }

    //滚轮变化：组合出新的时间，日不超过当月天数，限制在范围内
    private void onPick() {
        // The day is saved and the calendar set to day 1 before the month changes, so a 31st
        // cannot roll into the next month. Example: January 31 moved to month wheel 2 in a
        // non-leap year becomes February 1, then day min(31, 28) = 28.
        int day = mWheel[2] != null ? mWheel[2].getValue() : mDate.get(Calendar.DAY_OF_MONTH);
        mDate.set(Calendar.DAY_OF_MONTH, 1);
        for (int i = 0; i < 6; i++) {
            // Month wheels show 1 to 12 while Calendar months run 0 to 11, hence the minus one
            // here and the plus one in refresh.
            if (mWheel[i] != null && i != 2) mDate.set(FIELDS[i], mWheel[i].getValue() - (i == 1 ? 1 : 0));
        }
        mDate.set(Calendar.DAY_OF_MONTH, Math.min(day, mDate.getActualMaximum(Calendar.DAY_OF_MONTH)));
        clamp();
        refresh();
    }

    private void refresh() {
        int[] min = {mStart.get(Calendar.YEAR), 1, 1, 0, 0, 0};
        // Month and day wheels are not narrowed to the range bounds; a pick outside them is caught
        // by clamp, and the wheels jump back. Example: with a start on the 15th of March, picking
        // February of that year snaps back to March 15.
        int[] max = {mEnd.get(Calendar.YEAR), 12, mDate.getActualMaximum(Calendar.DAY_OF_MONTH), 23, 59, 59};
        for (int i = 0; i < 6; i++) {
            if (mWheel[i] == null) continue;
            String[] values = new String[max[i] - min[i] + 1];
            // Labels come from item(), so they follow centerLabel. The wheel value is the field
            // value itself, not an index.
            for (int j = 0; j < values.length; j++) values[j] = item(min[i] + j, mLabels[i]);
            setValues(mWheel[i], min[i], values);
            mWheel[i].setValue(mDate.get(FIELDS[i]) + (i == 1 ? 1 : 0));
        }
    }

    @Override
    protected void onSubmit(View v) {
        if (mListener != null) mListener.onTimeSelect(mDate.getTime(), v);
    }

    public static class Builder extends Params {
        private final OnTimeSelectListener listener;
        /**
         * Both arrays need six entries, since the constructor indexes them 0 to 5.
         */
        private boolean[] type = {true, true, true, true, true, true};
        private String[] labels = {"年", "月", "日", "时", "分", "秒"};
        private Calendar date = Calendar.getInstance(), start, end;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
            start = Calendar.getInstance();
            start.set(1900, Calendar.JANUARY, 1, 0, 0, 0);
            end = Calendar.getInstance();
            end.set(2100, Calendar.DECEMBER, 31, 23, 59, 59);
        }

        /**
         * @param type 依次为年、月、日、时、分、秒是否显示
         */
        public Builder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
            labels = new String[]{year, month, day, hours, mins, seconds};
            return this;
        }

        public Builder isCenterLabel(boolean isCenterLabel) {
            centerLabel = isCenterLabel;
            return this;
        }

        /**
         * NumberPicker的分割线颜色不能修改，保持系统样式
         */
        public Builder setDividerColor(int color) {
            return this;
        }

        public Builder setContentSize(int size) {
            textSize = size;
            return this;
        }

        /**
         * 初始选中的时间
         */
        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        public Builder setRangDate(Calendar startDate, Calendar endDate) {
            start = startDate;
            end = endDate;
            return this;
        }

        /**
         * @param color 外部遮罩颜色
         */
        public Builder setBackgroundId(int color) {
            maskColor = color;
            return this;
        }

        /**
         * 选择器总以对话框显示在当前Activity之上，相当于decorView为null
         */
        public Builder setDecorView(ViewGroup decorView) {
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
