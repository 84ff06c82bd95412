/*
 * Keeps the refresh layout from taking gestures that are at least as horizontal as vertical,
 * leaving them to a horizontally scrolling child. The choice is made on each gesture's first move
 * and held in mIsVpDragger until up or cancel.
 */
package com.bm.zlzq.used.used.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class SwipeRefreshLayoutSel extends SwipyRefreshLayout {

	private float startY;
	private float startX;
	// 记录ViewPager是否拖拽的标记
	private boolean mIsVpDragger;

	public SwipeRefreshLayoutSel(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SwipeRefreshLayoutSel(Context context) {
		super(context);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			startY = ev.getY();
			startX = ev.getX();
			mIsVpDragger = false;
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			// 事件序列结束，重置mIsVpDragger
			mIsVpDragger = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// 如果mIsVpDragger为true，证明已经有一个ViewPager的父View 消费了本次事件，就不再调用父View的事件拦截
			if (!mIsVpDragger) {
				// 获取当前的xy坐标
				float endY = ev.getY();
				float endX = ev.getX();
				float distanceX = Math.abs(endX - startX);
				float distanceY = Math.abs(endY - startY);

				// 如果x轴位移大于y轴，则ViewPager的父View不拦截该事件
				if(distanceX >= distanceY){
					mIsVpDragger = true;
					return false;
				}
				break;
			}
			return false;
		}
		// 调用父类的事件拦截
		return super.onInterceptTouchEvent(ev);
	}
}
