// Stand-in for the 1.0-style com.yanzhenjie.recyclerview.swipe API (SwipeRecyclerView library):
// an adapter whose rows are wrapped with the swipe menus the list's SwipeMenuCreator builds for their view type.
package com.yanzhenjie.recyclerview.swipe;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public abstract class SwipeMenuAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public abstract View onCreateContentView(ViewGroup parent, int viewType);

    public abstract VH onCompatCreateViewHolder(View realContentView, int viewType);

    /** Declared with a nullable holder, the way the app's Kotlin adapter (ShoppingCarAdapter) overrides it. */
    @Override
    public abstract void onBindViewHolder(@Nullable VH holder, int position);

    @Override
    public final VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View content = onCreateContentView(parent, viewType);
        if (parent instanceof SwipeMenuRecyclerView && ((SwipeMenuRecyclerView) parent).mCreator != null) {
            SwipeMenuRecyclerView list = (SwipeMenuRecyclerView) parent;
            SwipeMenu left = new SwipeMenu(), right = new SwipeMenu();
            list.mCreator.onCreateMenu(left, right, viewType);
            if (!left.getMenuItems().isEmpty() || !right.getMenuItems().isEmpty()) {
                SwipeMenuLayout layout = new SwipeMenuLayout(list, content, left, right);
                VH holder = onCompatCreateViewHolder(layout, viewType);
                layout.mHolder = holder;
                return holder;
            }
        }
        return onCompatCreateViewHolder(content, viewType);
    }

    @Override
    public void onViewRecycled(VH holder) {
        if (holder.itemView instanceof SwipeMenuLayout) ((SwipeMenuLayout) holder.itemView).smoothCloseMenu();
    }
}
