/*
 * Runs HomeActivity's APK update only once both storage permissions are held. updataApkWithCheck
 * calls updataApk at once when they are granted. Otherwise it stores a pending request in a static
 * field, then either hands it to the activity's rationale method or asks the system directly.
 * onRequestPermissionsResult must be given the results for request code 26. It then grants the
 * pending request, which runs updataApk with the saved url, or reports denial or never-ask-again,
 * and clears the pending field in every case.
 */
package com.bm.zlzq.newversion.ui.activity;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class HomeActivityPermissionsDispatcher {
	private static final int REQUEST_UPDATAAPK = 26;

	/**
	 * Holds at most one pending request, and each new check without permission replaces it.
	 */
	private static GrantableRequest PENDING_UPDATAAPK;

	private static final String[] PERMISSION_UPDATAAPK = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

	private static final class UpdataApkPermissionRequest implements GrantableRequest {
		/**
		 * The reference is weak so that a pending request does not keep a destroyed activity
		 * alive. Each callback below does nothing once the activity is gone.
		 */
		private final WeakReference<HomeActivity> weakTarget;
		private final String url;

		private UpdataApkPermissionRequest(HomeActivity target, String url) {
			this.weakTarget = new WeakReference<>(target);
			this.url = url;
		}

		@Override
		public void proceed() {
			HomeActivity target = weakTarget.get();
			if (target == null) {
				return;
			} else {
				ActivityCompat.requestPermissions(target, PERMISSION_UPDATAAPK, REQUEST_UPDATAAPK);
			}
		}

		@Override
		public void cancel() {
			HomeActivity target = weakTarget.get();
			if (target == null) {
				return;
			} else {
				target.DeniedUpdataApk();
			}
		}

		@Override
		public void grant() {
			HomeActivity target = weakTarget.get();
			if (target == null) {
				return;
			} else {
				target.updataApk(url);
			}
		}
	}

	private HomeActivityPermissionsDispatcher() {
	}

	static void updataApkWithCheck(HomeActivity target, String url) {
		if (PermissionUtils.hasSelfPermissions(target, PERMISSION_UPDATAAPK)) {
			target.updataApk(url);
		} else {
			PENDING_UPDATAAPK = new UpdataApkPermissionRequest(target, url);
			if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_UPDATAAPK)) {
				target.RationaleUpdataApk(PENDING_UPDATAAPK);
			} else {
				ActivityCompat.requestPermissions(target, PERMISSION_UPDATAAPK, REQUEST_UPDATAAPK);
			}
		}
	}

	static void onRequestPermissionsResult(HomeActivity target, int requestCode, int[] grantResults) {
		switch (requestCode) {
			case REQUEST_UPDATAAPK:
				if (PermissionUtils.verifyPermissions(grantResults)) {
					if (PENDING_UPDATAAPK != null) {
						PENDING_UPDATAAPK.grant();
					}
				} else {
					// A denial with no rationale to show is treated as the user having chosen not
					// to be asked again.
					if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_UPDATAAPK)) {
						target.NeverAskAgainUpdataApk();
					} else {
						target.DeniedUpdataApk();
					}
				}
				PENDING_UPDATAAPK = null;
				break;
			default:
				break;
		}
	}
}
