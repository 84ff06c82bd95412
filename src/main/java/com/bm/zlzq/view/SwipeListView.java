/*
 * Lets a list row be dragged sideways by scrolling the row's own content with scrollTo, which
 * reveals a button area mRightViewWidth wide on the right. A down event picks the row and closes
 * any other open row. A mainly horizontal move past the touch slop is intercepted, and
 * onTouchEvent then tracks the finger and snaps the row open or closed on release. mOpenView
 * remembers the one open row.
 */
package com.bm.zlzq.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.bm.zlzq.R;

/**
 * 左滑显示右侧按钮的ListView。每一项是横向布局：左边内容占满宽度，右边是宽度为getRightViewWidth()的按钮区
 * （app:right_width，默认80dp）。横向拖动时整项跟手移动，松手后超过一半则展开，否则收回；同时只展开一项。
 */
public class SwipeListView extends ListView {

    private final int mRightViewWidth;
    private final int mTouchSlop;
    private float mDownX, mDownY;
    private View mTouchView, mOpenView;
    private boolean mSwiping;

    public SwipeListView(Context context) {
        this(context, null);
    }

    public SwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SwipeListView);
        // Falls back to 80dp when the attribute is not set, for example 240 px at density 3.
        mRightViewWidth = ta.getDimensionPixelSize(R.styleable.SwipeListView_right_width,
                (int) (80 * context.getResources().getDisplayMetrics().density));
        ta.recycle();
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public int getRightViewWidth() {
        return mRightViewWidth;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mSwiping = false;
                int position = pointToPosition((int) mDownX, (int) mDownY);
                // Converts the adapter position to a child index, so first visible 10 and touched
                // 12 gives child 2. It is null when the touch hits no row.
                mTouchView = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
                if (mOpenView != null && mOpenView != mTouchView) {
                    close(mOpenView);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX, dy = ev.getY() - mDownY;
                // Takes the gesture only for a mostly horizontal move on a row; vertical moves
                // stay with the list's own scrolling.
                if (mTouchView != null && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
                    mSwiping = true;
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mSwiping || mTouchView == null) {
            return super.onTouchEvent(ev);
        }
        // An open row starts from full scroll, so dragging right closes it, while dragging left
        // opens a closed row.
        int start = mTouchView == mOpenView ? mRightViewWidth : 0;
        // Example with a width of 240: an open row dragged right by 100 gives 140, which is over
        // 120, so it stays open on release. A closed row dragged left by 100 gives 100, so it
        // closes.
        int scroll = Math.max(0, Math.min(mRightViewWidth, start - (int) (ev.getX() - mDownX)));
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                mTouchView.scrollTo(scroll, 0);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (scroll > mRightViewWidth / 2) {
                    mTouchView.scrollTo(mRightViewWidth, 0);
                    mOpenView = mTouchView;
                } else {
                    close(mTouchView);
                }
                mSwiping = false;
                break;
        }
        return true;
    }

    /** 数据变化后收回展开的项，避免复用的行停在展开状态 */
    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    if (mOpenView != null) {
                        close(mOpenView);
                    }
                }
            });
        }
    }

    private void close(View view) {
        view.scrollTo(0, 0);
        // mOpenView is only cleared when this same row is closed, so closing a swiped but unopened
        // row keeps the record of the open one.
        if (mOpenView == view) {
            mOpenView = null;
        }
    }
}
