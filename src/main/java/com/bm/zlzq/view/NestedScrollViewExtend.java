/*
 * Decides whether NestedScrollView may intercept touches, based on where this view's top sits on
 * screen and which way the finger moves. The constructor builds a lower bound of 230dp plus the
 * status bar height. Each move compares the view's screen top, found as raw Y minus local Y,
 * against that bound and against an upper bound of 40dp plus the status bar height. Past either
 * bound while moving further that way, it declines to intercept; otherwise the parent's logic
 * decides. Move handling relies on the preceding down event to seed yLast.
 */
package com.bm.zlzq.view;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import com.bm.zlzq.utils.AndTools;

/**
 * 根据自身在屏幕上的位置和手指滑动方向决定是否拦截事件的NestedScrollView
 */
public class NestedScrollViewExtend extends NestedScrollView {

    /**
     * Signed local-Y change between consecutive events, used to tell the finger's direction.
     */
    private float orientation;

    private float yDistance;
    private float yLast;
    private float perch;
    private Context mContext;
    /**
     * Stays -1 when the dimension is not found, which lowers the 40dp upper bound by one pixel.
     */
    private int statusBarHeight1;

    public NestedScrollViewExtend(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;

        /** 拦截阈值：230dp，再加上状态栏高度 */
        perch = AndTools.dp2px(mContext, 230.0F);

        // 获取status_bar_height资源的ID
        statusBarHeight1 = -1;
        // An id of 0 means the framework dimension was not found, so perch keeps only the 230dp.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight1 = getResources().getDimensionPixelSize(resourceId);
            perch = perch + statusBarHeight1;
        }
        Log.e("DevLog", "状态栏-方法1:" + statusBarHeight1);
        Log.e("DevLog", "总高度--:" + perch);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        boolean isIntercept = false;
        switch (e.getAction()) {
            case MotionEvent.ACTION_MOVE:

                /** 滑动中 */
                float scrollY = e.getY();
                float rawY = e.getRawY();
                /** 值为负数，表示手指向上滑动；值为正数，表示手指向下滑动 */
                orientation = scrollY - yLast;
                /** 本控件顶部在屏幕上的纵坐标 */
                yDistance = rawY - scrollY;
                // Saved so the next move's direction reflects only the step since this event.
                yLast = scrollY;
                Log.e("%%%%%%%%%%%%%yDistance=", "" + yDistance);

                /**
                 * 控件顶部已到perch以下且手指向下滑动，或控件顶部已到40dp加状态栏高度以上且手指向上滑动时，
                 * 不拦截事件；其余情况交给父类处理。
                 */
                if ((yDistance >= perch && orientation >= 0) || (yDistance <= AndTools.dp2px(mContext, 40.0F) + statusBarHeight1 && orientation <= 0)) {
                    // For example, with raw Y 900 and local Y 300 the top is at 600px; if that is
                    // at or beyond perch and the finger moves down, this returns false.
                    return isIntercept;
                } else {
                    isIntercept = super.onInterceptTouchEvent(e);
                }
                break;
            case MotionEvent.ACTION_DOWN:
                // Seeds yLast so the first move's direction is measured from the touch-down point.
                yLast = e.getY();
                isIntercept = super.onInterceptTouchEvent(e);
                break;
            // Up, cancel and other actions keep the standard interception handling.
            default:
                isIntercept = super.onInterceptTouchEvent(e);
                break;
        }
        return isIntercept;
    }
}
