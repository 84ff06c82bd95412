/*
 * A NestedScrollView that declines to intercept drags when it sits at one of two screen offsets,
 * so its children receive the move instead. The constructor fixes the lower offset at 308dp plus
 * the status bar height. The upper offset is 40dp plus that height and is checked at touch time.
 */
package com.bm.zlzq.used.used.widget;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import com.bm.zlzq.utils.AndTools;

public class ReplaceNestedScrollView extends NestedScrollView {

    private float    yLast;
    private float    yDistance;
    private Context  mContext;
    private float    perch;
    private float    orientation;
    private int      status_bar_height1; // 状态栏高度，取不到时为 -1

    public ReplaceNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        perch = AndTools.dp2px(mContext, 308);

        /*********************************** 实现沉浸式状态栏下 获取高度的代码 ******************************************/
        status_bar_height1 = -1;
        int resourceId1 = getResources().getIdentifier("status_bar_height", "dimen", "android");
        // If the status bar height resource is missing, perch stays at dp2px(308) and
        // status_bar_height1 stays -1, which then takes one pixel off the 40dp check.
        if (resourceId1 > 0) {
            status_bar_height1 = getResources().getDimensionPixelSize(resourceId1);
            perch = perch + status_bar_height1;
        }
        Log.e("WangJ", "状态栏-方法1:" + status_bar_height1);
        /**************************************************************************************************************/
        Log.e("WangJ", "总高度--:" + perch);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        boolean result = false;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                yLast = ev.getY();
                result = super.onInterceptTouchEvent(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                float curY = ev.getY();
                float absoluteY = ev.getRawY();
                // orientation is positive when the finger moves down. yDistance = rawY - y is the
                // view's top on screen, so rawY 1200 and y 204 give 996.
                orientation = curY - yLast;
                yDistance = absoluteY - curY;
                yLast = curY;
                Log.e("%%%%%%%%%%%%%yDistance=", yDistance + "");
                // The check uses exact float equality, so interception is skipped only when the
                // view sits exactly at one of the two offsets.
                if (yDistance == perch && orientation >= 0) {
                    break;
                } else if (yDistance == AndTools.dp2px(mContext, 40) + status_bar_height1 && orientation < 0) {
                    break;
                }
                result = super.onInterceptTouchEvent(ev);
                break;
            default:
                result = super.onInterceptTouchEvent(ev);
                break;
        }
        return result;
    }

}
