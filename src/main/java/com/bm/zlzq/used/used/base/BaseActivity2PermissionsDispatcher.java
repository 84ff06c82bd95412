/*
 * Runs four BaseActivity2 actions only once their Android runtime permissions are held. Each
 * WithCheck method calls the action at once if every listed permission is granted. Otherwise the
 * camera and picture checks either hand a PermissionRequest to the activity's rationale callback
 * or ask the system directly, and the location check always asks directly. Each system request is
 * tagged with its own request code. onRequestPermissionsResult maps the code back to the action or
 * to the activity's denied and never-ask-again callbacks. The picture action that takes a
 * parameter keeps its argument in a static pending request until the result arrives.
 */
package com.bm.zlzq.used.used.base;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionRequest;

final class BaseActivity2PermissionsDispatcher {
    /**
     * The request codes 5 to 8 must stay distinct, because onRequestPermissionsResult routes
     * results by this value alone.
     */
    private static final int REQUEST_SHOWCAMERA = 5;

    private static final String[] PERMISSION_SHOWCAMERA = new String[] {"android.permission.CAMERA"};

    private static final int REQUEST_SHOWPICTRUES = 6;

    private static final String[] PERMISSION_SHOWPICTRUES = new String[] {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};

    private static final int REQUEST_SHOWPICTRUESWITHPARAMS = 7;

    /**
     * This is the one in-flight parameterised picture request. Being static, it is shared by every
     * BaseActivity2 instance, and each new call to showPictruesWithParamsWithCheck overwrites it.
     */
    private static GrantableRequest PENDING_SHOWPICTRUESWITHPARAMS;

    private static final String[] PERMISSION_SHOWPICTRUESWITHPARAMS = new String[] {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};

    private static final int REQUEST_INITLOCATION = 8;

    private static final String[] PERMISSION_INITLOCATION = new String[] {"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE"};

    private BaseActivity2PermissionsDispatcher() {
    }

    static void showCameraWithCheck(BaseActivity2 target) {
        if (permissions.dispatcher.PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWCAMERA)) {
            target.showCamera();
        } else {
            if (permissions.dispatcher.PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWCAMERA)) {
                target.showRationaleCamera(new ShowCameraPermissionRequest(target));
            } else {
                ActivityCompat.requestPermissions(target, PERMISSION_SHOWCAMERA, REQUEST_SHOWCAMERA);
            }
        }
    }

    /**
     * Given to the activity's rationale UI so that the user's choice can resume or abort the flow.
     * The weak reference lets the activity be collected while a dialog is pending; if it is gone,
     * both callbacks do nothing.
     */
    private static final class ShowCameraPermissionRequest implements PermissionRequest {
        private final WeakReference<BaseActivity2> weakTarget;

        private ShowCameraPermissionRequest(BaseActivity2 target) {
            this.weakTarget = new WeakReference<BaseActivity2>(target);
        }

        @Override
        public void proceed() {
            BaseActivity2 target = weakTarget.get();
            if (target == null) return;
            // This uses the same request code as the direct request path, so the result lands in
            // the same switch case.
            ActivityCompat.requestPermissions(target, PERMISSION_SHOWCAMERA, REQUEST_SHOWCAMERA);
        }

        @Override
        public void cancel() {
            BaseActivity2 target = weakTarget.get();
            if (target == null) return;
            target.showDeniedCamera();
        }
    }

    static void showPictruesWithCheck(BaseActivity2 target) {
        if (permissions.dispatcher.PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWPICTRUES)) {
            target.showPictrues();
        } else {
            if (permissions.dispatcher.PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWPICTRUES)) {
                target.showRationalePicture(new ShowPictruesPermissionRequest(target));
            } else {
                ActivityCompat.requestPermissions(target, PERMISSION_SHOWPICTRUES, REQUEST_SHOWPICTRUES);
            }
        }
    }

    private static final class ShowPictruesPermissionRequest implements PermissionRequest {
        private final WeakReference<BaseActivity2> weakTarget;

        private ShowPictruesPermissionRequest(BaseActivity2 target) {
            this.weakTarget = new WeakReference<BaseActivity2>(target);
        }

        @Override
        public void proceed() {
            BaseActivity2 target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_SHOWPICTRUES, REQUEST_SHOWPICTRUES);
        }

        @Override
        public void cancel() {
            BaseActivity2 target = weakTarget.get();
            if (target == null) return;
            target.showDeniedPicture();
        }
    }

    /**
     * Unlike the other checks, this one must remember type so the action can be replayed with it
     * after the user grants permission.
     */
    static void showPictruesWithParamsWithCheck(BaseActivity2 target, int type) {
        if (permissions.dispatcher.PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWPICTRUESWITHPARAMS)) {
            target.showPictruesWithParams(type);
        } else {
            // The request is stored before branching because both the rationale path and the
            // direct path end in onRequestPermissionsResult, which reads this field.
            PENDING_SHOWPICTRUESWITHPARAMS = new ShowPictruesWithParamsPermissionRequest(target, type);
            if (permissions.dispatcher.PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWPICTRUESWITHPARAMS)) {
                target.showRationalePicture(PENDING_SHOWPICTRUESWITHPARAMS);
            } else {
                ActivityCompat.requestPermissions(target, PERMISSION_SHOWPICTRUESWITHPARAMS, REQUEST_SHOWPICTRUESWITHPARAMS);
            }
        }
    }

    private static final class ShowPictruesWithParamsPermissionRequest implements GrantableRequest {
        private final WeakReference<BaseActivity2> weakTarget;

        private final int type;

        private ShowPictruesWithParamsPermissionRequest(BaseActivity2 target, int type) {
            this.weakTarget = new WeakReference<BaseActivity2>(target);
            this.type = type;
        }

        @Override
        public void proceed() {
            BaseActivity2 target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_SHOWPICTRUESWITHPARAMS, REQUEST_SHOWPICTRUESWITHPARAMS);
        }

        @Override
        public void cancel() {
            BaseActivity2 target = weakTarget.get();
            if (target == null) return;
            target.showDeniedPicture();
        }

        /**
         * Called from onRequestPermissionsResult after a grant. For example, a check made with
         * type 2 later runs showPictruesWithParams(2) here, provided the activity still exists.
         */
        @Override
        public void grant() {
            BaseActivity2 target = weakTarget.get();
            if (target == null) return;
            target.showPictruesWithParams(type);
        }
    }

    /**
     * This check has no rationale step and no denied callback, so refusing these permissions only
     * means initLocation is not run.
     */
    static void initLocationWithCheck(BaseActivity2 target) {
        if (permissions.dispatcher.PermissionUtils.hasSelfPermissions(target, PERMISSION_INITLOCATION)) {
            target.initLocation();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_INITLOCATION, REQUEST_INITLOCATION);
        }
    }

    /**
     * Each case runs the action only when every requested permission was granted. Unknown codes
     * fall to the default case and are ignored.
     */
    static void onRequestPermissionsResult(BaseActivity2 target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_SHOWCAMERA:
                if (permissions.dispatcher.PermissionUtils.verifyPermissions(grantResults)) {
                    target.showCamera();
                } else {
                    // After a denial, Android reports that no rationale should be shown when the
                    // user has chosen never to be asked again. That state is told apart here from
                    // a plain denial.
                    if (!permissions.dispatcher.PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWCAMERA)) {
                        target.showNeverAskAgainCamera();
                    } else {
                        target.showDeniedCamera();
                    }
                }
                break;
            case REQUEST_SHOWPICTRUES:
                if (permissions.dispatcher.PermissionUtils.verifyPermissions(grantResults)) {
                    target.showPictrues();
                } else {
                    if (!permissions.dispatcher.PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWPICTRUES)) {
                        target.showNeverAskAgainPicture();
                    } else {
                        target.showDeniedPicture();
                    }
                }
                break;
            case REQUEST_SHOWPICTRUESWITHPARAMS:
                if (permissions.dispatcher.PermissionUtils.verifyPermissions(grantResults)) {
                    // The null check covers a result that arrives after the pending request was
                    // already cleared.
                    if (PENDING_SHOWPICTRUESWITHPARAMS != null) {
                        PENDING_SHOWPICTRUESWITHPARAMS.grant();
                    }
                } else {
                    if (!permissions.dispatcher.PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWPICTRUESWITHPARAMS)) {
                        target.showNeverAskAgainPicture();
                    } else {
                        target.showDeniedPicture();
                    }
                }
                // The pending request is cleared whatever the outcome, so a stale type is never
                // replayed by a later grant.
                PENDING_SHOWPICTRUESWITHPARAMS = null;
                break;
            case REQUEST_INITLOCATION:
                if (permissions.dispatcher.PermissionUtils.verifyPermissions(grantResults)) {
                    // A refused location request is dropped silently, matching the check, which
                    // offers no denial callback.
                    target.initLocation();
                }
                break;
            default:
                break;
        }
    }
}
