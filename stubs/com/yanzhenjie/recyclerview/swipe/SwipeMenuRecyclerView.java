// Stand-in for the 1.0-style com.yanzhenjie.recyclerview.swipe API (SwipeRecyclerView library):
// a RecyclerView whose SwipeMenuAdapter rows carry swipe menus built by the SwipeMenuCreator, reporting menu-item
// clicks to the OnSwipeMenuItemClickListener; with an OnItemMoveListener set, a long press drags a row in the
// directions the OnItemMovementListener allows and the drop is reported through onItemMove.
package com.yanzhenjie.recyclerview.swipe;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.AttributeSet;

import com.yanzhenjie.recyclerview.swipe.touch.OnItemMoveListener;
import com.yanzhenjie.recyclerview.swipe.touch.OnItemMovementListener;

public class SwipeMenuRecyclerView extends RecyclerView {
    public static final int LEFT_DIRECTION = 1;
    public static final int RIGHT_DIRECTION = -1;

    SwipeMenuCreator mCreator;
    OnSwipeMenuItemClickListener mMenuClickListener;
    private OnItemMoveListener mMoveListener;
    private OnItemMovementListener mMovementListener;

    public SwipeMenuRecyclerView(Context context) {
        this(context, null);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(RecyclerView recyclerView, ViewHolder viewHolder) {
                return mMovementListener == null ? 0 : makeMovementFlags(mMovementListener.onDragFlags(recyclerView, viewHolder),
                        mMovementListener.onSwipeFlags(recyclerView, viewHolder));
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, ViewHolder from, ViewHolder to) {
                return mMoveListener != null && mMoveListener.onItemMove(from.getAdapterPosition(), to.getAdapterPosition());
            }

            @Override
            public void onSwiped(ViewHolder viewHolder, int direction) {
            }

            @Override
            public boolean isLongPressDragEnabled() {
                // Long-press drag turns on whenever a move listener is set, whereas the library
                // leaves it off until setLongPressDragEnabled(true) is called.
                return mMoveListener != null;
            }

            @Override
            public boolean isItemViewSwipeEnabled() {
                // Always false here, so onSwiped and onItemDismiss are never reached, whereas the
                // library lets item swipe be turned on with setItemViewSwipeEnabled.
                return false; // a horizontal swipe opens the row's menu instead
            }
        }).attachToRecyclerView(this);
    }

    public void setSwipeMenuCreator(SwipeMenuCreator creator) {
        mCreator = creator;
    }

    public void setSwipeMenuItemClickListener(OnSwipeMenuItemClickListener listener) {
        mMenuClickListener = listener;
    }

    public void setOnItemMoveListener(OnItemMoveListener listener) {
        mMoveListener = listener;
    }

    public void setOnItemMovementListener(OnItemMovementListener listener) {
        mMovementListener = listener;
    }

    /** Opens the left menu of the row at the adapter position, if it is laid out and has one. */
    public void smoothOpenLeftMenu(int position) {
        ViewHolder holder = findViewHolderForAdapterPosition(position);
        if (holder != null && holder.itemView instanceof SwipeMenuLayout) ((SwipeMenuLayout) holder.itemView).smoothOpenMenu(LEFT_DIRECTION);
    }
}
