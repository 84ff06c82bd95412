/*
 * Draws a translucent circle that grows from the tap point over the children, and turns a single
 * tap into clicks and callbacks. Touch events reach one GestureDetector from both
 * onInterceptTouchEvent and onTouchEvent, so taps are seen whether or not a child consumes them.
 * onTap fires the clicks at once, then runs a ValueAnimator whose fraction drives dispatchDraw.
 * The listeners are called only when that animation ends without being cancelled by a newer tap.
 */
package com.bm.zlzq.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.RelativeLayout;

/**
 * 点击水波纹：点击时从触点扩散一个半透明圆，扩散结束后回调OnRippleCompleteListener；
 * 放在RecyclerView的item里时，点击会先交给item自己的点击事件，水波纹结束后再回调
 * OnRecyclerViewItemClickListener（参数是所在item的ViewHolder）。子View照常接收触摸。
 */
public class RippleView extends RelativeLayout {

    public interface OnRippleCompleteListener {
        void onComplete(RippleView rippleView);
    }

    public interface OnRecyclerViewItemClickListener {
        void onRecyclerViewItemClick(RecyclerView.ViewHolder holder);
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector mGestureDetector;
    private int mRippleDuration = 400;
    /**
     * mX and mY are the tap point in this view's coordinates; mFraction runs 0 to 1 while
     * animating, and -1 means no circle is drawn.
     */
    private float mX, mY, mFraction = -1;
    private ValueAnimator mAnimator;
    private OnRippleCompleteListener mCompleteListener;
    private OnRecyclerViewItemClickListener mItemClickListener;

    public RippleView(Context context) {
        this(context, null);
    }

    public RippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        // Translucent white, with alpha 0x40 out of 0xFF.
        mPaint.setColor(0x40FFFFFF);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                onTap(e.getX(), e.getY());
                return true;
            }
        });
    }

    public void setRippleDuration(int rippleDuration) {
        mRippleDuration = rippleDuration;
    }

    public void setOnRippleCompleteListener(OnRippleCompleteListener listener) {
        mCompleteListener = listener;
    }

    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener listener) {
        mItemClickListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Only watches the stream; returning false leaves every event to the children.
        mGestureDetector.onTouchEvent(event);
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mGestureDetector.onTouchEvent(event);
        // Returning true keeps the rest of the gesture coming here when no child took the down
        // event.
        return true;
    }

    private void onTap(float x, float y) {
        final View item = findItemView();
        // When this view is itself the item, item.performClick is skipped so the performClick
        // below does not fire the same click twice.
        if (item != null && item != this) {
            item.performClick();
        }
        performClick();
        mX = x;
        mY = y;
        // A new tap cancels the running ripple, whose listener then sees the cancel and skips its
        // callbacks.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(mRippleDuration);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mFraction = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            // Kept per animator, so a cancel only silences the tap that started it.
            private boolean mCanceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                mCanceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Also runs after a cancel, because end follows cancel; the circle is cleared
                // before deciding whether to call back.
                mFraction = -1;
                invalidate();
                if (mCanceled) {
                    return;
                }
                if (mCompleteListener != null) {
                    mCompleteListener.onComplete(RippleView.this);
                }
                if (mItemClickListener != null && item != null) {
                    // item sat directly under a RecyclerView when tapped; if it has been detached
                    // by now, the null parent leads to no item callback.
                    RecyclerView rv = (RecyclerView) item.getParent();
                    RecyclerView.ViewHolder holder = rv == null ? null : rv.getChildViewHolder(item);
                    if (holder != null) {
                        mItemClickListener.onRecyclerViewItemClick(holder);
                    }
                }
            }
        });
        mAnimator.start();
    }

    /** 所在RecyclerView的item（直接挂在RecyclerView下的那一层），不在RecyclerView中时为null */
    private View findItemView() {
        View view = this;
        ViewParent parent = getParent();
        // Climbs until the parent is a RecyclerView or is no longer a View; view is then the
        // ancestor, or this, sitting directly under it.
        while (parent instanceof View && !(parent instanceof RecyclerView)) {
            view = (View) parent;
            parent = parent.getParent();
        }
        return parent instanceof RecyclerView ? view : null;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The circle is drawn after the children, so it sits on top of them.
        super.dispatchDraw(canvas);
        if (mFraction >= 0) {
            // The radius is the distance from the tap to the farthest corner, so at fraction 1 the
            // circle covers the whole view. Example: a 200x100 view tapped at (50,30) gives
            // hypot(150,70) ≈ 165.5, so at fraction 0.5 the radius is about 82.8.
            float max = (float) Math.hypot(Math.max(mX, getWidth() - mX), Math.max(mY, getHeight() - mY));
            canvas.drawCircle(mX, mY, max * mFraction, mPaint);
        }
    }
}
