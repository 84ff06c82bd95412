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
			for (int i = mActivityList.size() - 1; i >= 0; i--) {
				if (mActivityList.get(i).isFinishing()) {
					mActivityList.remove(i);
				}
			}
			mActivityList.add(activity);
		}
	}

	public void finishAll() {

		// Finished activities are only dropped when another activity is added, so some may
		// still be in the list until this clears it.
		for (int i = 0; i < mActivityList.size(); i++) {
			if (mActivityList.get(i) != null){
				mActivityList.get(i).finish();
			}
		}
		mActivityList.clear();
	}
}
