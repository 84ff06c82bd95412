/*
 * Caches child views of an adapter's convertView so that findViewById runs only once per id for
 * each reused row. The cache is a SparseArray from id to view, stored as the row's tag.
 */
package com.bm.zlzq.utils;

import android.util.SparseArray;
import android.view.View;

/**
 * 适配器里复用 convertView 的子控件：按 id 缓存在 convertView 的 tag 中
 */
public class ViewHolder {

    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View view, int id) {
        // The row's tag must not be used for anything else, because any other tag object fails
        // this cast.
        SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
        if (viewHolder == null) {
            viewHolder = new SparseArray<>();
            view.setTag(viewHolder);
        }
        View childView = viewHolder.get(id);
        // A cached null is treated as a miss, so an id that is not in the row is looked up again
        // on every call.
        if (childView == null) {
            childView = view.findViewById(id);
            viewHolder.put(id, childView);
        }
        return (T) childView;
    }
}
