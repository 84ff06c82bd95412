/*
 * Lets a RecyclerView adapter fetch the data object at a given position.
 */
package com.bm.zlzq;

/**
 * RecyclerView 适配器按位置取数据
 */
public interface RecyclerViewInterface {
    Object getItem(int position);
}
