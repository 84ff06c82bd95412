/*
 * A ViewPager whose touch paging can be switched off with setEnabled: while disabled it neither
 * intercepts nor consumes touch events.
 */
package com.bm.zlzq.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ContriolScrollViewPager extends ViewPager{
	
	public ContriolScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public ContriolScrollViewPager(Context context) {
		super(context);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Returning false while disabled leaves the gesture with the child views instead of the
		// pager taking it for a swipe.
		if(isEnabled()) {
			return super.onInterceptTouchEvent(ev);
		} else {
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Reporting the event as unhandled while disabled keeps the pager from dragging pages.
		if(isEnabled()) {
			return super.onTouchEvent(ev);
		} else {
			return false;
		}
	}
}
