/*
 * Shortcuts that build, time and start property animations on a view at once, returning the
 * started animator for listeners or cancel. The varargs values are keyframes for the named View
 * property; changHeight instead sets the layout height on each frame.
 */
package com.bm.zlzq.utils;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

public class AnimaUtils {
	//上下位移的动画效果
	public static ObjectAnimator translationAnima_Y(View view, long duration, float...values){
		ObjectAnimator oa = ObjectAnimator.ofFloat(view,"translationY",values);
		oa.setDuration(duration);
		oa.start();
		return oa;
	}

	//左右位移动画效果
	public static ObjectAnimator translationAnima_X(View view,long duration,float...values){
		ObjectAnimator oa = ObjectAnimator.ofFloat(view, "translationX", values);
		oa.setDuration(duration);
		oa.start();
		return oa;
	}

	//渐变效果
	public static ObjectAnimator alphaAnima(View view,long duration,float...values){
		ObjectAnimator oa = ObjectAnimator.ofFloat(view,"alpha",values);
		oa.setDuration(duration);
		oa.start();
		return oa;
	}

	//旋转效果
	public static ObjectAnimator rotationAnima(View view, long duration, float...values){
		ObjectAnimator oa = ObjectAnimator.ofFloat(view, "rotation", values);
		oa.setDuration(duration);
		oa.start();
		return oa;
	}

	//改变View高度
	public static void changHeight(final View view,long duration,int start,int end){
		// Example: start 0, end 200, duration 300 moves the height from 0 to 200 pixels over 300
		// ms.
		ValueAnimator va = ValueAnimator.ofInt(start,end);
		// One params object is reused on every frame; the view must already have layout params, or
		// the first update throws.
		final ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
		va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				int h = (int) animation.getAnimatedValue();
				layoutParams.height = h;
				view.setLayoutParams(layoutParams);
				view.requestLayout();
			}
		});
		va.setDuration(duration);
		va.start();
	}


}
