/*
 * Small stateless helpers for views and values: dp-to-pixel conversion, showing the soft keyboard,
 * short toasts, date-string parsing, and sizing a ListView or GridView to its full content height.
 * The two height setters share measureHeight, which measures each adapter item with no size limit.
 * They then write the summed height into the view's layout params so that it can sit inside a
 * ScrollView without scrolling itself.
 */
package com.bm.zlzq.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * 常用小工具
 */
public class AndTools {

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel. For example, 3dp at density 2.625
     * is 7.875, plus 0.5 is 8.375, which gives 8.
     */
    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 让输入框获得焦点并弹出软键盘
     */
    public static void showKeyboard(Activity activity, EditText editText) {
        // Focus is requested first so that the input method has a focused view to attach to.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" 转为时间戳（毫秒），格式不对时为 0
     */
    public static long timeStrToSecond(String time) {
        try {
            // A new SimpleDateFormat is made on each call, and it parses in the device's default
            // time zone. The result is milliseconds since the epoch.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    /**
     * ScrollView 中的 ListView：按所有条目的高度设置其高度
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            // A null convertView makes the adapter build a fresh view for every item, so items are
            // measured independently of any on screen.
            totalHeight += measureHeight(adapter.getView(i, null, listView));
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between items, so n items get n-1 dividers. An empty adapter gives
        // height 0.
        params.height = totalHeight + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
        // Reassigning the params makes the view request a new layout with the new height.
        listView.setLayoutParams(params);
    }

    /**
     * ScrollView 中的 GridView：按行数与每行最高条目设置其高度
     */
    public static void setListViewHeightBasedOnChildren(GridView gridView) {
        ListAdapter adapter = gridView.getAdapter();
        if (adapter == null) {
            return;
        }
        // Guards against a zero or negative column count, which would otherwise make the loop
        // below never advance.
        int columns = Math.max(1, gridView.getNumColumns());
        int totalHeight = 0;
        int rows = 0;
        // Steps one row at a time. A row's height is its tallest item. For example, 7 items in 3
        // columns give rows of 3, 3 and 1 items, so there are 3 row heights plus 2 vertical
        // spacings.
        for (int i = 0; i < adapter.getCount(); i += columns) {
            int rowHeight = 0;
            for (int j = i; j < Math.min(i + columns, adapter.getCount()); j++) {
                rowHeight = Math.max(rowHeight, measureHeight(adapter.getView(j, null, gridView)));
            }
            totalHeight += rowHeight;
            rows++;
        }
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        params.height = totalHeight + gridView.getVerticalSpacing() * Math.max(0, rows - 1);
        gridView.setLayoutParams(params);
    }

    private static int measureHeight(View item) {
        // UNSPECIFIED in both directions lets the item report its natural size with no parent
        // limit.
        item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return item.getMeasuredHeight();
    }
}
