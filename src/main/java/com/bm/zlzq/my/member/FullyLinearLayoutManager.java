/*
 * A LinearLayoutManager that always reports auto-measure as enabled, so a wrap_content
 * RecyclerView is sized from its children.
 */
package com.bm.zlzq.my.member;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * 按全部子项测量大小的LinearLayoutManager，RecyclerView设为wrap_content时能完整显示，
 * 用于嵌套在其他列表或ScrollView中的列表
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }
}
