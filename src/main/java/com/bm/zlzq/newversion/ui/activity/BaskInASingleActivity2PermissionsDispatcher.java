/*
 * Grants the camera and storage permissions for BaskInASingleActivity2 before running takePicture
 * or choicePictures. A ...WithCheck call runs the action at once if every permission in its group
 * is held. Otherwise it shows a rationale built around a PermissionRequest, or asks the system
 * directly. The system's answer comes back through onRequestPermissionsResult under the same
 * request code, which reruns the action or reports denial to the activity. Rationale requests hold
 * the activity only weakly.
 */
package com.bm.zlzq.newversion.ui.activity;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class BaskInASingleActivity2PermissionsDispatcher {
    /**
     * Codes 16 and 17 must match the cases in onRequestPermissionsResult; the activity forwards
     * every permission result here.
     */
    private static final int REQUEST_CHOICEPICTURES = 16;

    private static final String[] PERMISSION_CHOICEPICTURES = new String[] {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};

    private static final int REQUEST_TAKEPICTURE = 17;

    private static final String[] PERMISSION_TAKEPICTURE = new String[] {"android.permission.CAMERA"};

    private BaskInASingleActivity2PermissionsDispatcher() {
    }

    /**
     * If permission is missing and the user denied before, a rationale is shown first. A
     * first-time request goes straight to the system dialog.
     */
    static void choicePicturesWithCheck(BaskInASingleActivity2 target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_CHOICEPICTURES)) {
            target.choicePictures();
        } else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_CHOICEPICTURES)) {
                target.showRationalePicture(new ChoicePicturesPermissionRequest(target));
            } else {
                ActivityCompat.requestPermissions(target, PERMISSION_CHOICEPICTURES, REQUEST_CHOICEPICTURES);
            }
        }
    }

    static void takePictureWithCheck(BaskInASingleActivity2 target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_TAKEPICTURE)) {
            target.takePicture();
        } else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(target,PERMISSION_TAKEPICTURE)) {
                target.pictureShowRationale(new TakePicturePermissionRequest(target));
            } else {
                ActivityCompat.requestPermissions(target, PERMISSION_TAKEPICTURE, REQUEST_TAKEPICTURE);
            }
        }
    }

    /**
     * verifyPermissions succeeds only when each entry of grantResults is granted, so a partial
     * storage grant counts as denial.
     */
    static void onRequestPermissionsResult(BaskInASingleActivity2 target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CHOICEPICTURES:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.choicePictures();
                } else {
                    // If, after a denial, no rationale would be shown, the user chose "don't ask
                    // again". A plain storage denial shows nothing.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_CHOICEPICTURES)) {
                        target.showNeverAskAgainPicture();
                    }
                }
                break;
            case REQUEST_TAKEPICTURE:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.takePicture();
                } else {
                    // Camera denial is split in two: "never ask again" goes to
                    // pictureNeverAskAgain, and any other refusal goes to picturePermissionDenied.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target,PERMISSION_TAKEPICTURE)) {
                        target.pictureNeverAskAgain();
                    } else {
                        target.picturePermissionDenied();
                    }
                }
                break;
            default:
                break;
        }
    }

    private static final class ChoicePicturesPermissionRequest implements PermissionRequest {
        /**
         * Held weakly so that a rationale dialog left open does not keep a finished activity
         * alive.
         */
        private final WeakReference<BaskInASingleActivity2> weakTarget;

        private ChoicePicturesPermissionRequest(BaskInASingleActivity2 target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            BaskInASingleActivity2 target = weakTarget.get();
            // If the activity is already gone, proceeding does nothing.
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_CHOICEPICTURES, REQUEST_CHOICEPICTURES);
        }

        /**
         * Cancelling the storage rationale just drops the request, with no message.
         */
        @Override
        public void cancel() {
        }
    }

    private static final class TakePicturePermissionRequest implements PermissionRequest {
        private final WeakReference<BaskInASingleActivity2> weakTarget;

        private TakePicturePermissionRequest(BaskInASingleActivity2 target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            BaskInASingleActivity2 target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_TAKEPICTURE, REQUEST_TAKEPICTURE);
        }

        @Override
        public void cancel() {
            BaskInASingleActivity2 target = weakTarget.get();
            if (target == null) return;
            // Cancelling the camera rationale is handled like a denial and shows the settings
            // dialog.
            target.picturePermissionDenied();
        }
    }
}
