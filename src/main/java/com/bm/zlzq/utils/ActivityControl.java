package com.bm.zlzq.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于关闭所有未关闭的界面
 */
public class ActivityControl {

	/**
	 * Lazy singleton without synchronization, meant to be used from the main thread.
	 */
	private static ActivityControl mActivityControl;
	private static List<Activity> mActivityList = new ArrayList<Activity>();

	private ActivityControl() {

	}

	public static ActivityControl getInstance() {
		if (mActivityControl == null) {
			mActivityControl = new ActivityControl();
		}
		return mActivityControl;
	}

	public void addActivity(Activity activity) {

		if (activity == null) {
			new Activity();
		} else {
			mActivityList.add(activity);
		}
	}

	public void finishAll() {

		// Entries are not removed when an activity finishes on its own, so finished activities may
		// still be in the list until this clears it.
		for (int i = 0; i < mActivityList.size(); i++) {
			if (mActivityList.get(i) != null){
				mActivityList.get(i).finish();
			}
		}
		mActivityList.clear();
	}
}
