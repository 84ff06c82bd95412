/*
 * Shows a NumberPicker over a list of strings inside an AlertDialog, with the TextView's current
 * text preselected. On confirm, the chosen string is written to the TextView and passed to the
 * listener.
 */
package com.bm.zlzq.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.List;

/**
 * 滚轮选择框：从一组文字中选一项，确定后显示到TextView并回调
 */
public class WheelDialog {

    public interface GetCityIdListener {
        /** 单列选择时只有第一个参数有值，另两个为空串 */
        void GetCityId(String pro, String city, String town);
    }

    private static WheelDialog sInstance;

    /**
     * Lazily creates one shared instance; the dialog method keeps no state in fields.
     */
    public static synchronized WheelDialog getInstance() {
        if (sInstance == null) {
            sInstance = new WheelDialog();
        }
        return sInstance;
    }

    public void ChossDateOrNumDlg(Activity activity, String title, final TextView textView,
                                  final List<String> list, final GetCityIdListener listener) {
        // A null or empty list returns without showing anything, since the picker needs at least
        // one value.
        if (list == null || list.isEmpty()) {
            return;
        }
        final NumberPicker picker = new NumberPicker(activity);
        picker.setDisplayedValues(list.toArray(new String[0]));
        picker.setMinValue(0);
        picker.setMaxValue(list.size() - 1);
        picker.setWrapSelectorWheel(false);
        // Stops the picker's inner text field from taking focus, so values are chosen only by
        // scrolling.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // 默认选中TextView当前的内容
        int current = textView == null ? -1 : list.indexOf(textView.getText().toString());
        // Text that is not in the list gives -1, which falls back to the first item; when the list
        // has duplicates, the first match wins.
        picker.setValue(Math.max(0, current));
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setView(picker)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String value = list.get(picker.getValue());
                        if (textView != null) {
                            textView.setText(value);
                        }
                        if (listener != null) {
                            listener.GetCityId(value, "", "");
                        }
                    }
                })
                .show();
    }
}
