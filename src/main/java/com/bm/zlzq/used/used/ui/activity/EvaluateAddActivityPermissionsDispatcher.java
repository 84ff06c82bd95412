/*
 * Asks for runtime permissions before three actions of EvaluateAddActivity: showing the camera,
 * showing pictures, and writing a picture for an ImageFolderBean. Each check runs the action at
 * once when the permissions are already held. Otherwise it either passes a request object to the
 * activity's rationale method or opens the system dialog with a request code. The activity must
 * forward its permission result to onRequestPermissionsResult, which uses that code to resume the
 * action or call the matching denied or never-ask-again handler. Only the write action keeps state
 * between the request and the result, in a static pending field.
 */
package com.bm.zlzq.used.used.ui.activity;

import android.support.v4.app.ActivityCompat;

import com.bm.zlzq.used.used.bean.ImageFolderBean;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class EvaluateAddActivityPermissionsDispatcher {

	/**
	 * The three request codes tag each system permission dialog so onRequestPermissionsResult can
	 * tell which action to resume; results with any other code fall through the switch untouched.
	 */
	private static final int REQUEST_SHOWCAMERA = 19;

	private static final int REQUEST_SHOWPICTRUES = 20;

	private static final int REQUEST_WRITEPICTRUES = 21;

	private static final String[] PERMISSION_SHOWCAMERA = new String[] {"android.permission.CAMERA"};

	/**
	 * Showing and writing pictures ask for the same two storage permissions, but keep separate
	 * arrays and codes so each result resumes its own action.
	 */
	private static final String[] PERMISSION_SHOWPICTRUES = new String[] {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};

	private static final String[] PERMISSION_WRITEPICTRUES = new String[] {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};

	/**
	 * Holds the write request between asking and the result, because only it carries an
	 * ImageFolderBean to replay. It is static, so a second WritePictruesWithCheck before the
	 * result replaces the first bean.
	 */
	private static GrantableRequest PENDING_WRITEPICTRUES;

	private EvaluateAddActivityPermissionsDispatcher() { }

	/**
	 * Runs showCamera at once when CAMERA is held. Otherwise it either lets the activity explain
	 * the need through a request object whose proceed asks again, or asks the system directly; the
	 * answer arrives in onRequestPermissionsResult under code 19.
	 */
	static void showCameraWithCheck(EvaluateAddActivity target) {
		if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWCAMERA)) {
			target.showCamera();
		} else {
			if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWCAMERA)) {
				target.showRationaleCamera(new ShowCameraPermissionRequest(target));
			} else {
				ActivityCompat.requestPermissions(target, PERMISSION_SHOWCAMERA, REQUEST_SHOWCAMERA);
			}
		}
	}

	static void showPictruesWithCheck(EvaluateAddActivity target) {
		if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWPICTRUES)) {
			target.showPictrues();
		} else {
			if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWPICTRUES)) {
				target.showRationalePicture(new ShowPictruesPermissionRequest(target));
			} else {
				ActivityCompat.requestPermissions(target, PERMISSION_SHOWPICTRUES, REQUEST_SHOWPICTRUES);
			}
		}
	}

	/**
	 * Unlike the other two checks, the request object is stored before branching, so on either
	 * path the result handler can grant it and replay WritePictrues with the same bean.
	 */
	static void WritePictruesWithCheck(EvaluateAddActivity target, ImageFolderBean bean) {
		if (PermissionUtils.hasSelfPermissions(target, PERMISSION_WRITEPICTRUES)) {
			target.WritePictrues(bean);
		} else {
			PENDING_WRITEPICTRUES = new WritePictruesPermissionRequest(target, bean);
			if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_WRITEPICTRUES)) {
				// Shares the picture rationale with showPictruesWithCheck; the request object
				// passed in decides which action proceed resumes.
				target.showRationalePicture(PENDING_WRITEPICTRUES);
			} else {
				ActivityCompat.requestPermissions(target, PERMISSION_WRITEPICTRUES, REQUEST_WRITEPICTRUES);
			}
		}
	}

	/**
	 * Must be called from the activity's own permission callback. On denial, a false rationale
	 * flag after the dialog means the user chose not to be asked again, so the never-ask-again
	 * handler runs instead of the plain denied one.
	 */
	static void onRequestPermissionsResult(EvaluateAddActivity target, int requestCode, int[] grantResults) {
		switch (requestCode) {
			case REQUEST_SHOWCAMERA:
				if (PermissionUtils.verifyPermissions(grantResults)) {
					target.showCamera();
				} else {
					if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWCAMERA)) {
						target.showNeverAskAgainCamera();
					} else {
						target.showDeniedCamera();
					}
				}
				break;
			case REQUEST_SHOWPICTRUES:
				if (PermissionUtils.verifyPermissions(grantResults)) {
					target.showPictrues();
				} else {
					if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWPICTRUES)) {
						target.showNeverAskAgainPicture();
					} else {
						target.showDeniedPicture();
					}
				}
				break;
			case REQUEST_WRITEPICTRUES:
				if (PermissionUtils.verifyPermissions(grantResults)) {
					// The null check covers a code-21 result that arrives when no request is
					// stored, for example after the field was already cleared.
					if (PENDING_WRITEPICTRUES != null) {
						PENDING_WRITEPICTRUES.grant();
					}
				} else {
					if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_WRITEPICTRUES)) {
						target.showNeverAskAgainPicture();
					} else {
						target.showDeniedPicture();
					}
				}
				// Cleared after both grant and denial, so a later result cannot replay an old
				// bean.
				PENDING_WRITEPICTRUES = null;
				break;
		}
	}

	/**
	 * Each request object holds the activity weakly, so an open rationale dialog does not keep a
	 * finished activity alive; every callback returns silently once the activity is gone.
	 */
	private static final class ShowCameraPermissionRequest implements PermissionRequest {

		private final WeakReference<EvaluateAddActivity> weakTarget;

		private ShowCameraPermissionRequest(EvaluateAddActivity target) {
			this.weakTarget = new WeakReference<EvaluateAddActivity>(target);
		}

		/**
		 * proceed opens the system dialog again with the same code, so the answer lands in the
		 * same case of onRequestPermissionsResult.
		 */
		@Override
		public void proceed() {
			EvaluateAddActivity target = weakTarget.get();
			if (target == null) return;
			ActivityCompat.requestPermissions(target, PERMISSION_SHOWCAMERA, REQUEST_SHOWCAMERA);
		}

		/**
		 * Cancelling the rationale counts as a denial and skips the system dialog.
		 */
		@Override
		public void cancel() {
			EvaluateAddActivity target = weakTarget.get();
			if (target == null) return;
			target.showDeniedCamera();
		}
	}

	private static final class ShowPictruesPermissionRequest implements PermissionRequest {

		private final WeakReference<EvaluateAddActivity> weakTarget;

		private ShowPictruesPermissionRequest(EvaluateAddActivity target) {
			this.weakTarget = new WeakReference<EvaluateAddActivity>(target);
		}

		@Override
		public void proceed() {
			EvaluateAddActivity target = weakTarget.get();
			if (target == null) return;
			ActivityCompat.requestPermissions(target, PERMISSION_SHOWPICTRUES, REQUEST_SHOWPICTRUES);
		}

		@Override
		public void cancel() {
			EvaluateAddActivity target = weakTarget.get();
			if (target == null) return;
			target.showDeniedPicture();
		}
	}

	/**
	 * Adds grant, which replays WritePictrues with the bean captured when permission was first
	 * requested.
	 */
	private static final class WritePictruesPermissionRequest implements GrantableRequest {

		private final WeakReference<EvaluateAddActivity> weakTarget;

		private final ImageFolderBean bean;

		private WritePictruesPermissionRequest(EvaluateAddActivity target, ImageFolderBean bean) {
			this.weakTarget = new WeakReference<EvaluateAddActivity>(target);
			this.bean = bean;
		}

		@Override
		public void proceed() {
			EvaluateAddActivity target = weakTarget.get();
			if (target == null) return;
			ActivityCompat.requestPermissions(target, PERMISSION_WRITEPICTRUES, REQUEST_WRITEPICTRUES);
		}

		@Override
		public void cancel() {
			EvaluateAddActivity target = weakTarget.get();
			if (target == null) return;
			target.showDeniedPicture();
		}

		/**
		 * Called from onRequestPermissionsResult only after the storage permissions were granted.
		 */
		@Override
		public void grant() {
			EvaluateAddActivity target = weakTarget.get();
			if (target == null) return;
			target.WritePictrues(bean);
		}
	}
}
