/*
 * Routes three EvaluateActivity actions through a runtime-permission check: opening the camera,
 * browsing pictures and writing a picture. If the permissions are already held, the action runs at
 * once. Otherwise the activity's rationale hook receives a request object, or the system prompt
 * opens with a request code for that action. The activity must forward its permission results to
 * onRequestPermissionsResult, which matches the code and either runs the action or calls the
 * denied or never-ask-again hook. Only the write action carries an argument, so its request is
 * parked in a static field between the prompt and the result, and that field is cleared once a
 * result for its code arrives.
 */
package com.bm.zlzq.used.used.ui.activity;

import android.support.v4.app.ActivityCompat;

import com.bm.zlzq.used.used.bean.ImageFolderBean;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class EvaluateActivityPermissionsDispatcher {
    /**
     * The three request codes must stay distinct; the switch below and the request classes use
     * them.
     */
    private static final int REQUEST_SHOWCAMERA = 9;
    private static final int REQUEST_SHOWPICTRUES = 10;
    private static final int REQUEST_WRITEPICTRUES = 11;
    /**
     * Picture browsing and picture writing ask for the same two storage permissions; they differ
     * only in request code and in what runs once granted.
     */
    private static final String[] PERMISSION_SHOWCAMERA = new String[]{"android.permission.CAMERA"};
    private static final String[] PERMISSION_SHOWPICTRUES = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
    private static final String[] PERMISSION_WRITEPICTRUES = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
    /**
     * Keeps the write request and its bean between asking and the result arriving. Being static,
     * it holds at most one pending write, and a newer call replaces an older one.
     */
    private static GrantableRequest PENDING_WRITEPICTRUES;

    private EvaluateActivityPermissionsDispatcher() {
    }

    /**
     * Three-way choice: if granted, showCamera runs now; if a rationale is due, the activity gets
     * a request whose proceed asks again and whose cancel reports denial; otherwise the system
     * dialog opens and the answer returns under REQUEST_SHOWCAMERA.
     */
    static void showCameraWithCheck(EvaluateActivity target) {
        if(PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWCAMERA)) {
            target.showCamera();
        } else if(PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWCAMERA)) {
            target.showRationaleCamera(new EvaluateActivityPermissionsDispatcher.ShowCameraPermissionRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_SHOWCAMERA, REQUEST_SHOWCAMERA);
        }

    }

    static void showPictruesWithCheck(EvaluateActivity target) {
        if(PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWPICTRUES)) {
            target.showPictrues();
        } else if(PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWPICTRUES)) {
            target.showRationalePicture(new EvaluateActivityPermissionsDispatcher.ShowPictruesPermissionRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_SHOWPICTRUES, REQUEST_SHOWPICTRUES);
        }

    }

    /**
     * Unlike the other two checks, the pending request is stored before either branch, because the
     * bean must survive until the result handler, or the rationale's proceed, leads to grant.
     */
    static void WritePictruesWithCheck(EvaluateActivity target, ImageFolderBean bean) {
        if(PermissionUtils.hasSelfPermissions(target, PERMISSION_WRITEPICTRUES)) {
            target.WritePictrues(bean);
        } else {
            PENDING_WRITEPICTRUES = new EvaluateActivityPermissionsDispatcher.WritePictruesPermissionRequest(target, bean);
            if(PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_WRITEPICTRUES)) {
                target.showRationalePicture(PENDING_WRITEPICTRUES);
            } else {
                ActivityCompat.requestPermissions(target, PERMISSION_WRITEPICTRUES, REQUEST_WRITEPICTRUES);
            }
        }

    }

    /**
     * Codes other than the three sent here fall through the switch and do nothing. A denial is
     * split by asking again whether a rationale should be shown: false right after a denial is
     * treated as never-ask-again, true as a plain denial.
     */
    static void onRequestPermissionsResult(EvaluateActivity target, int requestCode, int[] grantResults) {
        switch(requestCode) {
            case REQUEST_SHOWCAMERA:
                if(PermissionUtils.verifyPermissions(grantResults)) {
                    target.showCamera();
                } else if(!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWCAMERA)) {
                    target.showNeverAskAgainCamera();
                } else {
                    target.showDeniedCamera();
                }
                break;
            case REQUEST_SHOWPICTRUES:
                if(PermissionUtils.verifyPermissions(grantResults)) {
                    target.showPictrues();
                } else if(!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWPICTRUES)) {
                    target.showNeverAskAgainPicture();
                } else {
                    target.showDeniedPicture();
                }
                break;
            case REQUEST_WRITEPICTRUES:
                if(PermissionUtils.verifyPermissions(grantResults)) {
                    // The static starts null, so a result with no stored request is skipped;
                    // otherwise grant calls WritePictrues with the saved bean.
                    if(PENDING_WRITEPICTRUES != null) {
                        PENDING_WRITEPICTRUES.grant();
                    }
                } else if(!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_WRITEPICTRUES)) {
                    target.showNeverAskAgainPicture();
                } else {
                    target.showDeniedPicture();
                }

                // Cleared after a grant and after both denial paths, so a later result cannot
                // replay an old bean.
                PENDING_WRITEPICTRUES = null;
        }

    }

    /**
     * Holds the activity weakly so that an open dialog does not keep a finished activity alive;
     * each callback becomes a no-op once the activity is collected. The bean is held strongly and
     * passed to WritePictrues on grant.
     */
    private static final class WritePictruesPermissionRequest implements GrantableRequest {
        private final WeakReference<EvaluateActivity> weakTarget;
        private final ImageFolderBean bean;

        private WritePictruesPermissionRequest(EvaluateActivity target, ImageFolderBean bean) {
            this.weakTarget = new WeakReference<>(target);
            this.bean = bean;
        }

        /**
         * Called from the rationale dialog to go on to the system permission prompt, using the
         * same REQUEST_WRITEPICTRUES so the result reaches the pending-write branch.
         */
        public void proceed() {
            EvaluateActivity target = this.weakTarget.get();
            if(target == null) {
                return;
            }

            ActivityCompat.requestPermissions(target, EvaluateActivityPermissionsDispatcher.PERMISSION_WRITEPICTRUES, REQUEST_WRITEPICTRUES);
        }

        /**
         * Declining the rationale is reported through the same denied hook as refusing the system
         * prompt.
         */
        public void cancel() {
            EvaluateActivity target = this.weakTarget.get();
            if(target == null) {
                return;
            }

            target.showDeniedPicture();
        }

        public void grant() {
            EvaluateActivity target = this.weakTarget.get();
            if(target == null) {
                return;
            }

            target.WritePictrues(this.bean);
        }
    }

    /**
     * Same weak-target pattern without a payload; proceed asks again under REQUEST_SHOWPICTRUES so
     * the result lands in the matching switch case.
     */
    private static final class ShowPictruesPermissionRequest implements PermissionRequest {
        private final WeakReference<EvaluateActivity> weakTarget;

        private ShowPictruesPermissionRequest(EvaluateActivity target) {
            this.weakTarget = new WeakReference<>(target);
        }

        public void proceed() {
            EvaluateActivity target = this.weakTarget.get();
            if(target == null) {
                return;
            }

            ActivityCompat.requestPermissions(target, EvaluateActivityPermissionsDispatcher.PERMISSION_SHOWPICTRUES, REQUEST_SHOWPICTRUES);
        }

        public void cancel() {
            EvaluateActivity target = this.weakTarget.get();
            if(target == null) {
                return;
            }

            target.showDeniedPicture();
        }
    }

    /**
     * Camera counterpart of the picture request; cancel reports through showDeniedCamera.
     */
    private static final class ShowCameraPermissionRequest implements PermissionRequest {
        private final WeakReference<EvaluateActivity> weakTarget;

        private ShowCameraPermissionRequest(EvaluateActivity target) {
            this.weakTarget = new WeakReference<>(target);
        }

        public void proceed() {
            EvaluateActivity target = this.weakTarget.get();
            if(target == null) {
                return;
            }

            ActivityCompat.requestPermissions(target, EvaluateActivityPermissionsDispatcher.PERMISSION_SHOWCAMERA, REQUEST_SHOWCAMERA);
        }

        public void cancel() {
            EvaluateActivity target = this.weakTarget.get();
            if(target == null) {
                return;
            }

            target.showDeniedCamera();
        }
    }
}
