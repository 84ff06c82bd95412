/*
 * SwipeRefreshLayout that also reports a refresh from pulling up at the bottom of the content. Top
 * pulls go through the parent's own gesture and are forwarded as TOP. For any direction other than
 * TOP, onInterceptTouchEvent watches for an upward drag once the content cannot scroll further
 * down, and then takes over the gesture. onTouchEvent fires a BOTTOM refresh if the finger is
 * released more than 64dp from where it started.
 */
package com.bm.zlzq.used.used.widget.refresh;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;

/**
 * 可以上下两个方向刷新的SwipeRefreshLayout：顶部下拉由父类处理；方向含BOTTOM时，
 * 内容已滑到底部再上拉超过64dp松手也触发刷新。回调里带上触发的方向。
 */
public class SwipyRefreshLayout extends SwipeRefreshLayout {

    public interface OnRefreshListener {
        void onRefresh(SwipyRefreshLayoutDirection direction);
    }

    private SwipyRefreshLayoutDirection mDirection = SwipyRefreshLayoutDirection.TOP;
    private OnRefreshListener mListener;
    private final int mTouchSlop;
    /**
     * Y of the DOWN that started a possible bottom drag, or -1 when there is none.
     */
    private float mBottomDownY = -1;
    /**
     * Set once the gesture has been intercepted for a bottom pull; it routes the later events to
     * the bottom handling in onTouchEvent.
     */
    private boolean mBottomDragging;

    public SwipyRefreshLayout(Context context) {
        this(context, null);
    }

    public SwipyRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The parent's listener is set once here and forwards every top refresh to mListener with
        // TOP.
        super.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (mListener != null) {
                    mListener.onRefresh(SwipyRefreshLayoutDirection.TOP);
                }
            }
        });
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    public void setDirection(SwipyRefreshLayoutDirection direction) {
        mDirection = direction;
    }

    public SwipyRefreshLayoutDirection getDirection() {
        return mDirection;
    }

    /** 不允许顶部刷新时告诉父类内容还能上滑，父类就不会开始下拉 */
    @Override
    public boolean canChildScrollUp() {
        // Answering true makes the parent treat the content as still scrollable upward, so in
        // BOTTOM mode the top pull never starts.
        return mDirection == SwipyRefreshLayoutDirection.BOTTOM || super.canChildScrollUp();
    }

    private boolean canChildScrollDown() {
        // 子View里除了父类的圆形进度图标，就是内容
        View target = null;
        // The loop keeps the last child that is not an ImageView, which excludes the parent's
        // progress spinner.
        for (int i = 0; i < getChildCount(); i++) {
            if (!(getChildAt(i) instanceof ImageView)) {
                target = getChildAt(i);
            }
        }
        return target != null && target.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Skipped while refreshing, so a second bottom refresh cannot start until
        // setRefreshing(false).
        if (mDirection != SwipyRefreshLayoutDirection.TOP && isEnabled() && !isRefreshing()) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mBottomDownY = ev.getY();
                    mBottomDragging = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // The difference is positive when the finger moved up. It must pass the touch
                    // slop, and the content must be at its bottom, before the gesture is taken
                    // over.
                    if (mBottomDownY >= 0 && mBottomDownY - ev.getY() > mTouchSlop && !canChildScrollDown()) {
                        mBottomDragging = true;
                        return true;
                    }
                    break;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mBottomDragging) {
            return super.onTouchEvent(ev);
        }
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mBottomDragging = false;
            // Example at density 3: an upward drag of more than 192px from the DOWN point triggers
            // the refresh, and shorter drags end without a callback.
            if (action == MotionEvent.ACTION_UP && mBottomDownY - ev.getY() > 64 * getResources().getDisplayMetrics().density) {
                // Shows the parent's spinner and blocks further bottom pulls until the caller sets
                // refreshing back to false.
                setRefreshing(true);
                if (mListener != null) {
                    mListener.onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
                }
            }
            mBottomDownY = -1;
        }
        // Every event of a bottom drag is consumed here, so the parent's top-pull handling never
        // sees it.
        return true;
    }
}
