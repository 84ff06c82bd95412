/*
 * ScrollView that stretches a zoom view while the user keeps pulling down at the top, then
 * animates it back on release, and can move the header at half the scroll speed. findViews
 * resolves the header and zoom views lazily on the first touch or scroll. onTouchEvent tracks the
 * pull, setZoom applies the heights and notifies the listener, and restore animates the extra
 * height back to zero. Scroll callbacks are split by whether the scrolled distance is still within
 * the header.
 */
package com.bm.zlzq.used.used.widget.zoomview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

/**
 * 下拉放大头部的ScrollView。布局里用android:tag标出三部分："header"（头部）、
 * "zoom"（下拉时放大的View，一般是头部里的图片）、"content"（内容）；没有"zoom"时放大头部本身，
 * 没有"header"时取第一个子View的第一个子View。
 * 在顶部继续下拉时放大zoom（下拉距离除以sensitive），松手后在zoomTime毫秒内恢复；滑动时头部可以视差移动。
 */
public class PullZoomView extends ScrollView {

    public interface OnScrollListener {
        void onScroll(int scrollX, int scrollY, int oldScrollX, int oldScrollY);

        /** 头部还在屏幕内时滑动：currentY为已滑动距离，maxY为头部高度 */
        void onHeaderScroll(int currentY, int maxY);

        /** 头部滑出屏幕后的滑动 */
        void onContentScroll(int l, int t, int oldl, int oldt);
    }

    public interface OnPullZoomListener {
        void onPullZoom(int originHeight, int currentHeight);

        void onZoomFinish();
    }

    private boolean mIsParallax = true;
    private boolean mIsZoomEnable = true;
    private float mSensitive = 1.5f;
    private int mZoomTime = 500;
    private OnScrollListener mScrollListener;
    private OnPullZoomListener mPullZoomListener;
    private View mHeaderView, mZoomView;
    /**
     * Heights recorded at the first zoom and reused for every later zoom; -1 until then.
     */
    private int mZoomOriginHeight = -1, mHeaderOriginHeight;
    private float mDownY = -1;
    /**
     * Set from the first zooming MOVE until UP or CANCEL, so a drag that moves back up keeps
     * controlling the zoom instead of scrolling.
     */
    private boolean mZooming;

    public PullZoomView(Context context) {
        super(context);
    }

    public PullZoomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullZoomView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setIsParallax(boolean isParallax) {
        mIsParallax = isParallax;
    }

    public void setIsZoomEnable(boolean isZoomEnable) {
        mIsZoomEnable = isZoomEnable;
    }

    public void setSensitive(float sensitive) {
        // Zero or a negative value falls back to 1, which keeps the division in onTouchEvent
        // valid.
        mSensitive = sensitive > 0 ? sensitive : 1f;
    }

    public void setZoomTime(int zoomTime) {
        mZoomTime = zoomTime;
    }

    public void setOnScrollListener(OnScrollListener listener) {
        mScrollListener = listener;
    }

    public void setOnPullZoomListener(OnPullZoomListener listener) {
        mPullZoomListener = listener;
    }

    private void findViews() {
        // Once a header is found the lookup is cached; while there is none, it is retried on every
        // call.
        if (mHeaderView != null) {
            return;
        }
        mHeaderView = findViewWithTag("header");
        // Falls back to the first child of the ScrollView's single child.
        if (mHeaderView == null && getChildCount() > 0 && getChildAt(0) instanceof ViewGroup
                && ((ViewGroup) getChildAt(0)).getChildCount() > 0) {
            mHeaderView = ((ViewGroup) getChildAt(0)).getChildAt(0);
        }
        mZoomView = findViewWithTag("zoom");
        if (mZoomView == null) {
            mZoomView = mHeaderView;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        findViews();
        if (mIsZoomEnable && mZoomView != null) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mDownY = ev.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Picks up a gesture whose DOWN went to a child view.
                    if (mDownY < 0) {
                        mDownY = ev.getY();
                    }
                    // Example with sensitive 1.5: a 150px drag gives dy = 100, so the zoom view
                    // grows by 100px.
                    float dy = (ev.getY() - mDownY) / mSensitive;
                    // Zooming only starts at scroll position 0 with a downward drag. Once started
                    // it continues even if dy falls, and the delta is clamped at 0 below.
                    if (getScrollY() == 0 && (dy > 0 || mZooming)) {
                        if (mZoomOriginHeight < 0) {
                            mZoomOriginHeight = mZoomView.getHeight();
                            mHeaderOriginHeight = mHeaderView.getHeight();
                        }
                        mZooming = true;
                        setZoom((int) Math.max(0, dy));
                        // Consuming the event stops ScrollView from scrolling or overscrolling
                        // during the zoom.
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mDownY = -1;
                    if (mZooming) {
                        mZooming = false;
                        restore();
                        // The release is consumed too, so ScrollView does not start a fling from
                        // the zoom gesture.
                        return true;
                    }
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    /** 放大delta像素：zoom和头部一起变高 */
    private void setZoom(int delta) {
        ViewGroup.LayoutParams lp = mZoomView.getLayoutParams();
        // The height is absolute, so delta is always measured from the recorded original height,
        // not from the current one.
        lp.height = mZoomOriginHeight + delta;
        mZoomView.setLayoutParams(lp);
        // The header is resized only when it is a different view from the zoom view and has a
        // fixed positive height. MATCH_PARENT and WRAP_CONTENT are negative values and are left
        // alone.
        if (mHeaderView != mZoomView && mHeaderView.getLayoutParams().height > 0) {
            ViewGroup.LayoutParams hp = mHeaderView.getLayoutParams();
            hp.height = mHeaderOriginHeight + delta;
            mHeaderView.setLayoutParams(hp);
        }
        if (mPullZoomListener != null) {
            mPullZoomListener.onPullZoom(mZoomOriginHeight, lp.height);
        }
    }

    /** 松手后恢复原高度 */
    private void restore() {
        // This is the extra height still applied, e.g. 100px, which is animated back to 0 over
        // mZoomTime.
        int current = mZoomView.getLayoutParams().height - mZoomOriginHeight;
        ValueAnimator animator = ValueAnimator.ofInt(Math.max(0, current), 0);
        animator.setDuration(mZoomTime);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setZoom((int) animation.getAnimatedValue());
                // Reports the end on the last frame, when the fraction reaches 1.
                if (animation.getAnimatedFraction() >= 1f && mPullZoomListener != null) {
                    mPullZoomListener.onZoomFinish();
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        findViews();
        int headerHeight = mHeaderView == null ? 0 : mHeaderView.getHeight();
        // 视差：头部以一半的速度移动
        if (mIsParallax && mHeaderView != null && t >= 0 && t <= headerHeight) {
            // At t = 200 with a 400px header, the header shifts down 100px. Outside 0..header
            // height it keeps its last translation.
            mHeaderView.setTranslationY(t / 2f);
        }
        if (mScrollListener != null) {
            mScrollListener.onScroll(l, t, oldl, oldt);
            // A t equal to the header height still counts as header scrolling.
            if (t <= headerHeight) {
                mScrollListener.onHeaderScroll(t, headerHeight);
            } else {
                mScrollListener.onContentScroll(l, t, oldl, oldt);
            }
        }
    }
}
