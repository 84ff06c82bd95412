/*
 * Presents an ordinary BaseAdapter as rows of a ListView, with mNumColumns items per row. Row p
 * shows items p*mNumColumns to p*mNumColumns+mNumColumns-1, each in an equal-width cell of a
 * horizontal LinearLayout. When the last row is not full, invisible placeholder views take the
 * remaining cells so the real items keep their width. An observer registered on the inner adapter
 * passes its changes on, so a ListView using this wrapper refreshes when the inner data changes.
 */
package com.bm.zlzq.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

/**
 * 把一个普通Adapter按numColumns列排成多行，给ListView使用（每行一个横向LinearLayout）。
 * 内部Adapter的数据变化会通知到这里。
 */
public class GridAdapter<T extends BaseAdapter> extends BaseAdapter {

    private final Context mContext;
    private final T mAdapter;
    private int mNumColumns = 1;

    public GridAdapter(Context context, T adapter) {
        mContext = context;
        mAdapter = adapter;
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        });
    }

    public void setNumColumns(int numColumns) {
        // Values below 1 become 1. The change is announced because the row count and row layout
        // both depend on it.
        mNumColumns = Math.max(1, numColumns);
        notifyDataSetChanged();
    }

    public T getAdapter() {
        return mAdapter;
    }

    @Override
    public int getCount() {
        // This is a ceiling division. For example, 7 items in 3 columns give (7 + 2) / 3 = 3 rows,
        // and 0 items give 0 rows.
        return (mAdapter.getCount() + mNumColumns - 1) / mNumColumns;
    }

    @Override
    public Object getItem(int position) {
        // A row stands for its first item only.
        return mAdapter.getItem(position * mNumColumns);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused only if it has the current number of cells. Otherwise a new row
        // is built.
        LinearLayout row = convertView instanceof LinearLayout && ((LinearLayout) convertView).getChildCount() == mNumColumns
                ? (LinearLayout) convertView : null;
        if (row == null) {
            row = new LinearLayout(mContext);
            row.setOrientation(LinearLayout.HORIZONTAL);
        }
        for (int i = 0; i < mNumColumns; i++) {
            // For example, in the third row with 7 items and 3 columns, index 6 is a real item and
            // indexes 7 and 8 become placeholders.
            int index = position * mNumColumns + i;
            View old = i < row.getChildCount() ? row.getChildAt(i) : null;
            View cell;
            if (index < mAdapter.getCount()) {
                // Only a visible old cell was made by the inner adapter, so only a visible cell is
                // handed back to it as convertView. Placeholders are never passed in.
                cell = mAdapter.getView(index, old != null && old.getVisibility() == View.VISIBLE ? old : null, row);
                cell.setVisibility(View.VISIBLE);
            } else {
                // 最后一行不满时用占位View补齐
                cell = old != null && old.getVisibility() == View.INVISIBLE ? old : new View(mContext);
                cell.setVisibility(View.INVISIBLE);
            }
            // When the inner adapter returns a different view, or a placeholder replaces a real
            // cell, the old child is removed and the new one is inserted at the same position, so
            // the cell order stays the same.
            if (cell != old) {
                if (old != null) {
                    row.removeViewAt(i);
                }
                // A width of 0 with weight 1 gives every cell an equal share of the row's width.
                row.addView(cell, i, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
        }
        return row;
    }
}
