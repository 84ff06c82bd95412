// Stand-in for the 1.0-style com.yanzhenjie.recyclerview.swipe API (SwipeRecyclerView library):
// a row: the content view with the left menu beyond its left edge and the right menu beyond its right edge;
// a horizontal drag scrolls a menu into view, release opens it past half its width, a tap on the content closes it.
package com.yanzhenjie.recyclerview.swipe;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.List;

public class SwipeMenuLayout extends FrameLayout implements Closeable {
    RecyclerView.ViewHolder mHolder;
    private final SwipeMenuRecyclerView mList;
    private final View mContent;
    private final LinearLayout mLeft, mRight;
    private final int mSlop;
    private float mDownX, mDownY, mLastX;
    private boolean mDragging;

    SwipeMenuLayout(SwipeMenuRecyclerView list, View content, SwipeMenu left, SwipeMenu right) {
        super(list.getContext());
        mList = list;
        mContent = content;
        mSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        ViewGroup.LayoutParams lp = content.getLayoutParams();
        int h = lp == null ? ViewGroup.LayoutParams.WRAP_CONTENT : lp.height;
        setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h));
        addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h));
        mLeft = menu(left.getMenuItems(), SwipeMenuRecyclerView.LEFT_DIRECTION);
        mRight = menu(right.getMenuItems(), SwipeMenuRecyclerView.RIGHT_DIRECTION);
    }

    private LinearLayout menu(List<SwipeMenuItem> items, final int direction) {
        if (items.isEmpty()) return null;
        LinearLayout menu = new LinearLayout(getContext());
        for (int i = 0; i < items.size(); i++) {
            SwipeMenuItem item = items.get(i);
            ImageView v = new ImageView(getContext());
            if (item.mBackground != 0) v.setBackgroundResource(item.mBackground);
            if (item.mImage != 0) v.setImageResource(item.mImage);
            v.setScaleType(ImageView.ScaleType.CENTER);
            final int position = i;
            v.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mList.mMenuClickListener != null && mHolder != null)
                        mList.mMenuClickListener.onItemClick(SwipeMenuLayout.this, mHolder.getAdapterPosition(), position, direction);
                }
            });
            menu.addView(v, new LinearLayout.LayoutParams(item.mWidth, item.mHeight));
        }
        addView(menu, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return menu;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int w = r - l, h = b - t;
        mContent.layout(0, 0, w, h);
        if (mLeft != null) mLeft.layout(-mLeft.getMeasuredWidth(), 0, 0, h);
        if (mRight != null) mRight.layout(w, 0, w + mRight.getMeasuredWidth(), h);
    }

    void smoothOpenMenu(int direction) {
        LinearLayout menu = direction == SwipeMenuRecyclerView.LEFT_DIRECTION ? mLeft : mRight;
        // Jumps straight to the open position with scrollTo, whereas the library animates the
        // opening with a Scroller.
        if (menu != null) scrollTo(direction == SwipeMenuRecyclerView.LEFT_DIRECTION ? -menu.getMeasuredWidth() : menu.getMeasuredWidth(), 0);
    }

    @Override
    public void smoothCloseMenu() {
        // Snaps shut at once, whereas the library's smoothCloseMenu animates the close.
        scrollTo(0, 0);
    }

    private int clamp(int x) {
        return Math.max(mLeft == null ? 0 : -mLeft.getWidth(), Math.min(mRight == null ? 0 : mRight.getWidth(), x));
    }

    private void checkDrag(MotionEvent e) {
        float dx = e.getX() - mDownX;
        if (Math.abs(dx) > mSlop && Math.abs(dx) > Math.abs(e.getY() - mDownY)) {
            mDragging = true;
            mLastX = e.getX();
            setPressed(false);
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        int action = e.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            mDownX = mLastX = e.getX();
            mDownY = e.getY();
            mDragging = false;
            float x = e.getX() + getScrollX();
            return getScrollX() != 0 && x >= 0 && x < getWidth(); // a tap on the content of an open row closes it
        }
        if (action == MotionEvent.ACTION_MOVE && !mDragging) checkDrag(e);
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        int action = e.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            mDownX = mLastX = e.getX();
            mDownY = e.getY();
        } else if (action == MotionEvent.ACTION_MOVE) {
            if (!mDragging) checkDrag(e);
            if (mDragging) {
                scrollTo(clamp(getScrollX() + (int) (mLastX - e.getX())), 0);
                mLastX = e.getX();
                return true;
            }
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && (mDragging || getScrollX() != 0)) {
            int x = getScrollX();
            // The release settles instantly here, while the library animates the row to its
            // resting position.
            scrollTo(!mDragging ? 0 : x > 0 && x * 2 > mRight.getWidth() ? mRight.getWidth()
                    : x < 0 && -x * 2 > mLeft.getWidth() ? -mLeft.getWidth() : 0, 0);
            mDragging = false;
            setPressed(false);
            return true;
        }
        super.onTouchEvent(e);
        return true;
    }
}
