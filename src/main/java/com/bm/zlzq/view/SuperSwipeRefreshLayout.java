/*
 * Lays out a content view between a header container above it and a footer container below it, and
 * turns vertical drags at the content's edges into pull and push offsets. onInterceptTouchEvent
 * decides whether a drag starts, and onTouchEvent turns finger travel into mPullOffset or
 * mPushOffset. Every offset change calls requestLayout, so onLayout slides the header, the footer
 * and optionally the content. Releasing past a container's height sets mRefreshing or mLoadMore,
 * which blocks new drags until the caller clears it.
 */
package com.bm.zlzq.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 下拉刷新、上拉加载更多的容器，头部和底部View由调用者设置。
 * 内容到顶后继续下拉，头部从上方露出，回调拉动距离；拉过头部高度（64dp）松手就进入刷新状态并回调onRefresh，
 * 直到setRefreshing(false)。内容到底后上拉同理，拉过底部高度（50dp）松手回调onLoadMore，直到setLoadMore(false)。
 * 没有设置上拉监听时不能上拉。
 */
public class SuperSwipeRefreshLayout extends ViewGroup {

    public interface OnPullRefreshListener {
        void onRefresh();

        void onPullDistance(int distance);

        void onPullEnable(boolean enable);
    }

    public interface OnPushLoadMoreListener {
        void onLoadMore();

        void onPushDistance(int distance);

        void onPushEnable(boolean enable);
    }

    /**
     * Both are created and added in the constructor, so they are always the first two children and
     * any inflated content comes after them.
     */
    private final FrameLayout mHeadViewContainer, mFooterViewContainer;
    private final int mHeaderHeight, mFooterHeight, mTouchSlop;
    private View mTarget;
    private OnPullRefreshListener mPullListener;
    private OnPushLoadMoreListener mPushListener;
    private boolean mTargetScrollWithLayout = true;
    protected boolean mRefreshing;
    private boolean mLoadMore, mPullDragging, mPushDragging;
    /** 是否允许上拉加载 */
    protected boolean mPushEnabled = true;
    /**
     * Pixels the header is pulled down or the footer pushed up; at 0 each lies fully outside the
     * bounds.
     */
    private int mPullOffset, mPushOffset;
    /**
     * Y of the down event; onTouchEvent also measures every drag distance from it.
     */
    private float mDownY;

    public SuperSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SuperSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // Example: at density 3 the header is 192 px and the footer 150 px.
        mHeaderHeight = (int) (64 * density);
        mFooterHeight = (int) (50 * density);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeadViewContainer = new FrameLayout(context);
        mFooterViewContainer = new FrameLayout(context);
        addView(mHeadViewContainer);
        addView(mFooterViewContainer);
    }

    public void setOnPullRefreshListener(OnPullRefreshListener listener) {
        mPullListener = listener;
    }

    public void setOnPushLoadMoreListener(OnPushLoadMoreListener listener) {
        mPushListener = listener;
    }

    public void setHeaderView(View child) {
        setChild(mHeadViewContainer, child, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    }

    public void setFooterView(View child) {
        setChild(mFooterViewContainer, child, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
    }

    private void setChild(FrameLayout container, View child, int gravity) {
        container.removeAllViews();
        if (child != null) {
            // The header child hugs its container's bottom edge and the footer child its top edge,
            // so each is the first part revealed as its container slides in.
            container.addView(child, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, gravity));
        }
    }

    public void setHeaderViewBackgroundColor(int color) {
        mHeadViewContainer.setBackgroundColor(color);
    }

    /** 下拉/上拉时内容是否跟着移动 */
    public void setTargetScrollWithLayout(boolean targetScrollWithLayout) {
        mTargetScrollWithLayout = targetScrollWithLayout;
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    public boolean isLoadMore() {
        return mLoadMore;
    }

    /** 代码设置刷新状态：true时头部展开，不回调onRefresh；false时收起头部 */
    public void setRefreshing(boolean refreshing) {
        mRefreshing = refreshing;
        // Snaps straight to the full header height without calling onRefresh.
        setPullOffset(refreshing ? mHeaderHeight : 0);
    }

    public void setLoadMore(boolean loadMore) {
        mLoadMore = loadMore;
        setPushOffset(loadMore ? mFooterHeight : 0);
    }

    private void setPullOffset(int offset) {
        mPullOffset = offset;
        requestLayout();
    }

    private void setPushOffset(int offset) {
        mPushOffset = offset;
        requestLayout();
    }

    /**
     * Caches the first child that is neither container. The lookup is lazy because inflated
     * children are added after the constructor.
     */
    private View getTarget() {
        if (mTarget == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child != mHeadViewContainer && child != mFooterViewContainer) {
                    mTarget = child;
                    break;
                }
            }
        }
        return mTarget;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth(), height = getMeasuredHeight();
        View target = getTarget();
        if (target != null) {
            // The content fills the padded area exactly; the containers get the full width and
            // fixed heights whatever their children ask for.
            target.measure(MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY));
        }
        mHeadViewContainer.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(mHeaderHeight, MeasureSpec.EXACTLY));
        mFooterViewContainer.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(mFooterHeight, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l, height = b - t;
        View target = getTarget();
        if (target != null) {
            // A pull moves the content down and a push moves it up; when mTargetScrollWithLayout
            // is false, only the header and footer move.
            int offset = mTargetScrollWithLayout ? mPullOffset - mPushOffset : 0;
            target.layout(getPaddingLeft(), getPaddingTop() + offset, getPaddingLeft() + target.getMeasuredWidth(), getPaddingTop() + offset + target.getMeasuredHeight());
        }
        // The header's bottom edge sits at mPullOffset: at 0 it lies entirely above the top, and
        // at mHeaderHeight it is fully shown.
        mHeadViewContainer.layout(0, mPullOffset - mHeaderHeight, width, mPullOffset);
        // The footer's top edge sits at height - mPushOffset, so the footer enters from below as
        // the offset grows.
        mFooterViewContainer.layout(0, height - mPushOffset, width, height - mPushOffset + mFooterHeight);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View target = getTarget();
        // No new drag starts while refreshing or loading, so the caller must clear that state
        // first.
        if (!isEnabled() || target == null || mRefreshing || mLoadMore) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                // Each gesture starts with both drag flags cleared.
                mPullDragging = mPushDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                // A pull needs travel beyond the slop and content that cannot scroll further up. A
                // push also needs push enabled and a listener set.
                if (dy > mTouchSlop && !target.canScrollVertically(-1)) {
                    mPullDragging = true;
                } else if (dy < -mTouchSlop && mPushEnabled && mPushListener != null && !target.canScrollVertically(1)) {
                    mPushDragging = true;
                }
                break;
        }
        // Once either flag is true, later events go to onTouchEvent; the flags stay set until an
        // up or cancel there.
        return mPullDragging || mPushDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning true for a down keeps the later moves coming here, where onInterceptTouchEvent
        // can set a drag flag.
        if (!mPullDragging && !mPushDragging) {
            // 内容不接收触摸时从这里开始判断
            return onInterceptTouchEvent(ev) || ev.getActionMasked() == MotionEvent.ACTION_DOWN;
        }
        float dy = ev.getY() - mDownY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (mPullDragging) {
                    // Half the finger travel past the slop, clamped to 0..2*mHeaderHeight. Example
                    // with a 192 px header and a slop of 24: dy 300 gives 138, not yet enough to
                    // refresh; dy of 792 or more hits the 384 cap.
                    int distance = (int) Math.max(0, Math.min(2 * mHeaderHeight, (dy - mTouchSlop) / 2));
                    setPullOffset(distance);
                    if (mPullListener != null) {
                        mPullListener.onPullDistance(distance);
                        mPullListener.onPullEnable(distance >= mHeaderHeight);
                    }
                } else {
                    // Mirrors the pull case with -dy, because pushing moves the finger up.
                    int distance = (int) Math.max(0, Math.min(2 * mFooterHeight, (-dy - mTouchSlop) / 2));
                    setPushOffset(distance);
                    // mPushDragging is only set when mPushListener is non-null, so it is called
                    // without a check.
                    mPushListener.onPushDistance(distance);
                    mPushListener.onPushEnable(distance >= mFooterHeight);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only a real release commits; a cancel always springs back to 0.
                boolean up = ev.getActionMasked() == MotionEvent.ACTION_UP;
                if (mPullDragging) {
                    mPullDragging = false;
                    // mPullOffset still holds the distance from the last move, so a release at or
                    // past the header height starts the refresh.
                    if (up && mPullOffset >= mHeaderHeight) {
                        setRefreshing(true);
                        if (mPullListener != null) {
                            mPullListener.onRefresh();
                        }
                    } else {
                        setPullOffset(0);
                    }
                } else {
                    mPushDragging = false;
                    if (up && mPushOffset >= mFooterHeight) {
                        setLoadMore(true);
                        mPushListener.onLoadMore();
                    } else {
                        setPushOffset(0);
                    }
                }
                break;
        }
        return true;
    }
}
