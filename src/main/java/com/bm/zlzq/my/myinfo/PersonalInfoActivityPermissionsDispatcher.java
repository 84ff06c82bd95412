/*
 * Gates two actions of PersonalInfoActivity behind Android runtime permissions: picture access,
 * which needs storage read and write, and the camera. Each WithCheck method runs the action at
 * once if it is already granted. Otherwise it either gives the activity a request object for a
 * rationale prompt or asks the system directly. The activity must pass its permission results to
 * onRequestPermissionsResult, which uses the request code (3 for pictures, 4 for camera) to run
 * the action or report a permanent denial.
 */
package com.bm.zlzq.my.myinfo;

import android.Manifest;
import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class PersonalInfoActivityPermissionsDispatcher {

    /**
     * Both storage permissions have to be granted before showPictrues runs.
     */
    private static final String[] PERMISSION_SHOWPICTRUES = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    private static final int REQUEST_SHOWPICTRUES = 3;

    private PersonalInfoActivityPermissionsDispatcher() {
    }

    static void showPictruesWithCheck(PersonalInfoActivity target) {

        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWPICTRUES)) {
            target.showPictrues();
        } else {
            // After an earlier denial the activity gets a chance to explain first, and the system
            // dialog only appears once the rationale's proceed is called.
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWPICTRUES)) {
                target.showRationalePicture(new ShowPictruesPermissionRequest(target));
            } else {
                ActivityCompat.requestPermissions(target, PERMISSION_SHOWPICTRUES, REQUEST_SHOWPICTRUES);
            }
        }
    }


    /**
     * The activity must forward its own permission callback here, or neither action runs after the
     * system dialog closes.
     */
    static void onRequestPermissionsResult(PersonalInfoActivity target, int requestCode, int[] grantResults) {

        switch (requestCode) {
            case REQUEST_SHOWPICTRUES:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.showPictrues();
                } else {
                    // A denial that still allows a rationale is left silent; only when asking
                    // again is blocked does the activity get the never-ask-again callback.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWPICTRUES)) {
                        target.showNeverAskAgainPicture();
                    }
                }
                break;
            case REQUEST_SHOWCAMERA:

                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.showCamera();
                } else {

                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWCAMERA)) {
                        target.showNeverAskAgainCamera();
                    }
                }
                break;
        }
    }

    private static final class ShowPictruesPermissionRequest implements PermissionRequest {

        /**
         * Held weakly so a pending rationale prompt does not keep a finished activity alive;
         * proceed then does nothing.
         */
        private final WeakReference<PersonalInfoActivity> weakTarget;

        private ShowPictruesPermissionRequest(PersonalInfoActivity target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            PersonalInfoActivity target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_SHOWPICTRUES, REQUEST_SHOWPICTRUES);
        }

        @Override
        public void cancel() {
        }
    }

    static void showCameraWithCheck(PersonalInfoActivity target) {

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

    private static final class ShowCameraPermissionRequest implements PermissionRequest {

        private final WeakReference<PersonalInfoActivity> weakTarget;

        private ShowCameraPermissionRequest(PersonalInfoActivity target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            PersonalInfoActivity target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_SHOWCAMERA, REQUEST_SHOWCAMERA);
        }

        @Override
        public void cancel() {
        }
    }


    private static final String[] PERMISSION_SHOWCAMERA = new String[]{Manifest.permission.CAMERA};

    /**
     * Keeps camera results apart from picture results (code 3) in onRequestPermissionsResult.
     */
    private static final int REQUEST_SHOWCAMERA = 4;
}
