/*
 * Wraps one content view and moves it, plus an optional header and bottom view, up and down
 * through translationY to give pull-to-refresh, pull-to-load-more and overscroll bounce. Touch
 * handling decides whether a vertical drag starts at the content's top or bottom and follows the
 * finger at half speed. On release it either starts a refresh or load at a held offset or animates
 * back to zero. A refresh or load blocks the other and any new drag until finishRefreshing or
 * finishLoadmore clears it. Auto loading watches scrolling and starts a load when the content
 * reaches its end.
 */
package com.bm.zlzq.newversion.widget.refreshlayout;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ScrollView;

/**
 * 下拉刷新、上拉加载更多的容器：包住一个内容View（xml中的第一个子View，其中可以有列表），
 * 列表在顶部时下拉触发 onRefresh，在底部时上拉（或自动加载时滚到底部）触发 onLoadMore。
 * 纯滚动模式只有越界回弹，没有刷新和加载。
 */
public class TwinklingRefreshLayout extends FrameLayout {

    /**
     * 头部和尾部视图实现此接口以显示拉动状态
     */
    public interface IRefreshView {
        /**
         * @param fraction 拉动距离/头部(尾部)高度，大于等于1时松手即触发
         */
        void onPulling(float fraction);

        /**
         * Called when a refresh or load starts and the view is held open.
         */
        void startAnim();

        /**
         * Called when the operation finishes, or when a pull is released without starting one.
         */
        void reset();
    }

    /**
     * mChild is the content view and mTarget the first scrollable view inside it, which decides
     * whether the content is at its top or bottom; both are found once and kept.
     */
    private View mChild, mTarget, mHeader, mBottom;
    private RefreshListenerAdapter mListener;
    /**
     * Heights in pixels: header and bottom are 60dp, and the pull is capped at 120dp in either
     * direction.
     */
    private float mHeadHeight, mBottomHeight, mMaxHeadHeight;
    private boolean mEnableLoadmore = true, mAutoLoadMore, mPureScroll, mOverScrollTop = true, mOverScrollBottom = true;
    /**
     * mRefreshing and mLoading are never both true; mRefreshTag records which one started last.
     */
    private boolean mRefreshing, mLoading, mRefreshTag = true;
    /**
     * mDragging is true from the moment a pull passes the touch slop until release; mPullDown
     * gives its direction.
     */
    private boolean mDragging, mPullDown;
    /**
     * mDownY is the finger position the pull is measured from; mOffset is the current translation
     * of the content.
     */
    private float mDownY, mOffset;
    private final int mTouchSlop;

    //自动加载：内容滚到底部时加载下一页
    private final ViewTreeObserver.OnScrollChangedListener mScrollWatcher = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            // RecyclerView targets are skipped here because their own scroll listener, added in
            // target(), reports downward scrolls.
            if (!(target() instanceof RecyclerView)) checkLoadMore();
        }
    };

    public TwinklingRefreshLayout(Context context) {
        this(context, null);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeadHeight = mBottomHeight = dp(60);
        mMaxHeadHeight = dp(120);
    }

    private float dp(float dp) {
        return dp * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Finds the content early so a RecyclerView gets its scroll listener before any scrolling.
        target();
    }

    //判断滚动位置的View：内容（第一个子View）中的列表或滚动容器，没有则是内容本身
    private View target() {
        // The loop runs only while mChild is unset, so the search and the RecyclerView listener
        // happen once. Header and bottom views are skipped so they are never taken as content.
        for (int i = 0; mChild == null && i < getChildCount(); i++) {
            View v = getChildAt(i);
            if (v == mHeader || v == mBottom) continue;
            mChild = v;
            mTarget = findTarget(v);
            if (mTarget instanceof RecyclerView) {
                ((RecyclerView) mTarget).addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        // Only scrolls toward the end can reach the bottom.
                        if (dy > 0) checkLoadMore();
                    }
                });
            }
        }
        // Falls back to the content itself when it holds no scrollable view.
        return mTarget != null ? mTarget : mChild;
    }

    private static View findTarget(View v) {
        // Depth-first search, so the first scrollable view in child order wins; returns null when
        // there is none.
        if (v instanceof RecyclerView || v instanceof AbsListView || v instanceof ScrollView || v instanceof NestedScrollView) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View target = findTarget(((ViewGroup) v).getChildAt(i));
            if (target != null) return target;
        }
        return null;
    }

    private void checkLoadMore() {
        View target = target();
        // Needs the content scrolled away from its top and unable to scroll further down, so a
        // list short enough to fit does not start loading by itself.
        if (mAutoLoadMore && target != null && target.canScrollVertically(-1) && !target.canScrollVertically(1)) startLoadMore();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered only while attached and removed on detach, so the observer does not keep
        // calling this layout.
        getViewTreeObserver().addOnScrollChangedListener(mScrollWatcher);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(mScrollWatcher);
        super.onDetachedFromWindow();
    }

    public void setOnRefreshListener(RefreshListenerAdapter listener) {
        mListener = listener;
    }

    public void setHeaderView(View header) {
        mHeader = replace(mHeader, header, mHeadHeight, Gravity.TOP);
    }

    public void setBottomView(View bottom) {
        mBottom = replace(mBottom, bottom, mBottomHeight, Gravity.BOTTOM);
    }

    private View replace(View old, View view, float height, int gravity) {
        if (old != null) removeView(old);
        // Sized to the current header or bottom height and pinned to the top or bottom edge.
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, (int) height, gravity));
        // Placed relative to the current offset: at offset 0 the header sits one header height
        // above the top and the bottom view one bottom height below, both out of view.
        view.setTranslationY(gravity == Gravity.TOP ? mOffset - height : mOffset + height);
        return view;
    }

    /**
     * @param maxHeadHeight 下拉的最大距离(dp)
     */
    public void setMaxHeadHeight(float maxHeadHeight) {
        // Converted to pixels; it caps the pull in both directions.
        mMaxHeadHeight = dp(maxHeadHeight);
    }

    public void setAutoLoadMore(boolean autoLoadMore) {
        mAutoLoadMore = autoLoadMore;
    }

    public void setEnableLoadmore(boolean enableLoadmore) {
        mEnableLoadmore = enableLoadmore;
    }

    //纯滚动模式下顶部是否越界回弹
    public void setOverScrollTopShow(boolean show) {
        mOverScrollTop = show;
    }

    //纯滚动模式下底部是否越界回弹
    public void setOverScrollBottomShow(boolean show) {
        mOverScrollBottom = show;
    }

    /**
     * 纯滚动模式：不刷新也不加载
     */
    public void setPureScrollModeOn() {
        mPureScroll = true;
    }

    /**
     * @return true 最近一次是刷新，false 最近一次是加载更多
     */
    public boolean getRefreshOrLoadTag() {
        return mRefreshTag;
    }

    public void startRefresh() {
        // Ignored while a refresh or load is running.
        if (mRefreshing || mLoading) return;
        mRefreshing = true;
        mRefreshTag = true;
        // Holds the content one header height down so the header is fully shown; with no header,
        // nothing moves.
        moveTo(mHeader == null ? 0 : mHeadHeight, true);
        if (mHeader instanceof IRefreshView) ((IRefreshView) mHeader).startAnim();
        // 回调在头部展开之后（本次消息处理完之后），调用者可先设好刷新条件
        post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) mListener.onRefresh(TwinklingRefreshLayout.this);
            }
        });
    }

    private void startLoadMore() {
        // Skipped in pure scroll mode, when loading is off, while busy, or when no listener is
        // set.
        if (mPureScroll || !mEnableLoadmore || mRefreshing || mLoading || mListener == null) return;
        mLoading = true;
        mRefreshTag = false;
        // Moves the content up by one bottom height to show the bottom view.
        moveTo(mBottom == null ? 0 : -mBottomHeight, true);
        if (mBottom instanceof IRefreshView) ((IRefreshView) mBottom).startAnim();
        // Called directly, whereas onRefresh is posted.
        mListener.onLoadMore(this);
    }

    public void finishRefreshing() {
        mRefreshing = false;
        if (mHeader instanceof IRefreshView) ((IRefreshView) mHeader).reset();
        // While a drag is in progress the view stays under the finger; release then returns it to
        // zero, since no operation is running.
        if (!mDragging) moveTo(0, true);
    }

    public void finishLoadmore() {
        mLoading = false;
        if (mBottom instanceof IRefreshView) ((IRefreshView) mBottom).reset();
        if (!mDragging) moveTo(0, true);
    }

    private void moveTo(float offset, boolean animate) {
        // Stored at once, even when animating, so the release checks read the target offset.
        mOffset = offset;
        target();
        View[] views = {mChild, mHeader, mBottom};
        // The header stays one header height above the content and the bottom view one bottom
        // height below. At density 3, an offset of 180px with a 180px header puts the header at 0.
        float[] ys = {offset, offset - mHeadHeight, offset + mBottomHeight};
        for (int i = 0; i < 3; i++) {
            if (views[i] == null) continue;
            // Cancels any running animation so it cannot later override the new position.
            views[i].animate().cancel();
            if (animate) views[i].animate().translationY(ys[i]).setDuration(200);
            else views[i].setTranslationY(ys[i]);
        }
    }

    //判断手指移动是否开始拖动：内容在顶部时下拉，或在底部时上拉
    private boolean startDrag(float y) {
        float dy = y - mDownY;
        View target = target();
        if (target == null || mRefreshing || mLoading) return false;
        // A downward pull needs the content at its top and either a header or, in pure scroll
        // mode, top overscroll. An upward pull needs the content at its bottom and either loading
        // enabled with a bottom view or, in pure scroll mode, bottom overscroll.
        boolean down = dy > mTouchSlop && !target.canScrollVertically(-1) && (mPureScroll ? mOverScrollTop : mHeader != null);
        boolean up = dy < -mTouchSlop && !target.canScrollVertically(1) && (mPureScroll ? mOverScrollBottom : mEnableLoadmore && mBottom != null);
        if (down || up) {
            mDragging = true;
            mPullDown = down;
            // Resets the start point so the offset grows from zero instead of jumping by the touch
            // slop.
            mDownY = y;
        }
        return mDragging;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A new gesture clears any previous drag state.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
            mDragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !mDragging) {
            return startDrag(ev.getY());
        }
        // Returning true takes the rest of the gesture away from the content, which then receives
        // a cancel.
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                // Claims the gesture so later moves reach this method when no child took the down
                // event.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Until a pull starts, moves are only checked and not acted on.
                if (!mDragging && !startDrag(ev.getY())) return true;
                float dy = (ev.getY() - mDownY) / 2;//阻尼
                // Clamped to the pull's direction and to the maximum. At density 2, a 300px finger
                // move gives 150px, and a 600px move gives 300px, clamped to 240px. A move back
                // past the start stops at 0.
                float offset = mPullDown ? Math.max(0, Math.min(dy, mMaxHeadHeight)) : Math.min(0, Math.max(dy, -mMaxHeadHeight));
                moveTo(offset, false);
                if (!mPureScroll) {
                    View v = mPullDown ? mHeader : mBottom;
                    // The fraction passes 1 once the pull exceeds the header or bottom height, the
                    // point at which release starts the action.
                    if (v instanceof IRefreshView) ((IRefreshView) v).onPulling(Math.abs(offset) / (mPullDown ? mHeadHeight : mBottomHeight));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!mDragging) return true;
                mDragging = false;
                // Starting needs an offset of at least the full height, so with a 120px header the
                // finger must have moved 240px.
                if (!mPureScroll && mPullDown && mOffset >= mHeadHeight) {
                    startRefresh();
                } else if (!mPureScroll && !mPullDown && -mOffset >= mBottomHeight) {
                    startLoadMore();
                }
                // When nothing started, the content springs back and the pulled view is reset;
                // when something started, its start method has already moved the content to the
                // held position.
                if (!mRefreshing && !mLoading) {
                    moveTo(0, true);
                    View v = mPullDown ? mHeader : mBottom;
                    if (v instanceof IRefreshView) ((IRefreshView) v).reset();
                }
                return true;
        }
        return true;
    }
}
