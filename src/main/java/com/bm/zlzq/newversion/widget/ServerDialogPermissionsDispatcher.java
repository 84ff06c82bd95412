/*
 * Routes ServerDialog's phone action through a CALL_PHONE runtime permission check.
 * callNeedsWithCheck calls callNeeds at once if the permission is held; otherwise it either hands
 * callShowRationale a request object or asks for the permission. onRequestPermissionsResult then
 * picks callNeeds, callDenied or callNeverAsk.
 */
package com.bm.zlzq.newversion.widget;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class ServerDialogPermissionsDispatcher {
    /**
     * The same code is used when requesting and when matching results, so the two must stay equal.
     */
    private static final int REQUEST_CALLNEEDS = 0;

    private static final String[] PERMISSION_CALLNEEDS = new String[]{"android.permission.CALL_PHONE"};

    private ServerDialogPermissionsDispatcher() {
    }

    static void callNeedsWithCheck(ServerDialog target) {
        if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_CALLNEEDS)) {
            target.callNeeds();
        } else {
            // The rationale is only offered when the system reports it should be shown; otherwise
            // the permission is requested directly.
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_CALLNEEDS)) {
                target.callShowRationale(new CallNeedsPermissionRequest(target));
            } else {
                // Requested through the fragment, so the result arrives at
                // ServerDialog.onRequestPermissionsResult.
                target.requestPermissions(PERMISSION_CALLNEEDS, REQUEST_CALLNEEDS);
            }
        }
    }

    static void onRequestPermissionsResult(ServerDialog target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CALLNEEDS:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.callNeeds();
                } else {
                    // After a refusal, a rationale still being due means the user can be asked
                    // again (denied); otherwise "don't ask again" was chosen (never ask).
                    if ((PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_CALLNEEDS))) {
                        target.callDenied();
                    } else {
                        target.callNeverAsk();
                    }
                }
                break;
            // Any other request code is ignored.
            default:
                break;
        }
    }

    private static final class CallNeedsPermissionRequest implements PermissionRequest {
        /**
         * Held weakly so a pending request does not keep the dialog alive; proceed and cancel do
         * nothing once it has been collected.
         */
        private final WeakReference<ServerDialog> weakTarget;

        private CallNeedsPermissionRequest(ServerDialog target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            ServerDialog target = weakTarget.get();
            if (target == null) return;
            // Re-issues the same request code, so the result flows through
            // onRequestPermissionsResult like a direct request.
            target.requestPermissions(PERMISSION_CALLNEEDS, REQUEST_CALLNEEDS);
        }

        @Override
        public void cancel() {
            ServerDialog target = weakTarget.get();
            if (target == null) return;
            target.callDenied();
        }
    }
}
