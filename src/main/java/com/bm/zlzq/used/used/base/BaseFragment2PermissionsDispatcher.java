/*
 * Decides how BaseFragment2 gets location access before it calls initLocation. If both location
 * permissions are already held, it calls initLocation at once. If not, it either hands a request
 * object to the fragment's rationale callback or asks the system directly with request code 12.
 * The fragment must pass its permission results to onRequestPermissionsResult, which either
 * resumes initLocation or reports a denial.
 */
package com.bm.zlzq.used.used.base;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class BaseFragment2PermissionsDispatcher {

  /**
   * The same code is sent with every request and tested in the result switch, so the two must
   * match; another request from this fragment using 12 would be handled as a location result.
   */
  private static final int REQUEST_INITLOCATION = 12;

  private static final String[] PERMISSION_INITLOCATION = new String[] {
      "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION" };

  private BaseFragment2PermissionsDispatcher() {
  }

  /**
   * Order matters: granted permissions are checked against the host activity first, and a
   * rationale is only offered when at least one of them is missing.
   */
  static void initLocationWithCheck(BaseFragment2 target) {
    if (PermissionUtils.hasSelfPermissions(target.getActivity(),
        PERMISSION_INITLOCATION)) {
      target.initLocation();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target,
          PERMISSION_INITLOCATION)) {
        target.onShowRationaleBDLocation(new InitLocationPermissionRequest(target));
      } else {
        target.requestPermissions(PERMISSION_INITLOCATION, REQUEST_INITLOCATION);
      }
    }
  }

  /**
   * After a denial, if the rationale is no longer offered, the user has blocked further prompts,
   * so onNeverAskAgainBDLocation runs instead of the plain denial callback.
   */
  static void onRequestPermissionsResult(BaseFragment2 target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_INITLOCATION:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.initLocation();
        } else {
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target,
              PERMISSION_INITLOCATION)) {
            target.onNeverAskAgainBDLocation();
          } else {
            target.onPermissionDeniedBDLocation();
          }
        }
        break;
      // Other request codes are ignored, so the fragment can forward every result here.
      default:
        break;
    }
  }

  /**
   * The rationale UI receives this object, and only a weak reference is kept, so a pending prompt
   * does not keep the fragment alive.
   */
  private static final class InitLocationPermissionRequest implements PermissionRequest {

    private final WeakReference<BaseFragment2> weakTarget;

    private InitLocationPermissionRequest(BaseFragment2 target) {
      this.weakTarget = new WeakReference<BaseFragment2>(target);
    }

    @Override
    public void proceed() {
      BaseFragment2 target = weakTarget.get();
      // If the fragment has already been collected, nothing is requested.
      if (target == null) return;
      target.requestPermissions(PERMISSION_INITLOCATION, REQUEST_INITLOCATION);
    }

    @Override
    public void cancel() {
      BaseFragment2 target = weakTarget.get();
      if (target == null) return;
      target.onPermissionDeniedBDLocation();
    }

  }
}
