/*
 * Gates initBDLocation behind four runtime permissions: fine and coarse location, phone state and
 * external storage writes. initBDLocationWithCheck runs it at once when all four are held;
 * otherwise it shows the rationale or requests them under code 25. The activity must forward
 * onRequestPermissionsResult here so the answer reaches the right handler.
 */
package com.bm.zlzq.home.location;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class CityActivityPermissionsDispatcher {
  /**
   * Ties the request to its result; any other code is ignored in onRequestPermissionsResult.
   */
  private static final int REQUEST_INITBDLOCATION = 25;

  private static final String[] PERMISSION_INITBDLOCATION = new String[] {"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION", "android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE"};

  private CityActivityPermissionsDispatcher() {
  }

  static void initBDLocationWithCheck(CityActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_INITBDLOCATION)) {
      target.initBDLocation();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_INITBDLOCATION)) {
        target.onShowRationaleBDLocation(new InitBDLocationPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_INITBDLOCATION, REQUEST_INITBDLOCATION);
      }
    }
  }

  static void onRequestPermissionsResult(CityActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_INITBDLOCATION:
        // Any denied permission counts as a refusal. If the system no longer offers a rationale,
        // the denial is treated as never-ask-again.
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.initBDLocation();
        } else {
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_INITBDLOCATION)) {
            target.onNeverAskAgainBDLocation();
          } else {
            target.onPermissionDeniedBDLocation();
          }
        }
        break;
      default:
        break;
    }
  }

  private static final class InitBDLocationPermissionRequest implements 
      PermissionRequest {
    /**
     * Weak, so a pending rationale dialog does not keep a destroyed activity reachable; proceed
     * and cancel do nothing once it is gone.
     */
    private final WeakReference<CityActivity> weakTarget;

    private InitBDLocationPermissionRequest(CityActivity target) {
      this.weakTarget = new WeakReference<>(target);
    }

    @Override
    public void proceed() {
      CityActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_INITBDLOCATION, REQUEST_INITBDLOCATION);
    }

    @Override
    public void cancel() {
      CityActivity target = weakTarget.get();
      if (target == null) return;
      target.onPermissionDeniedBDLocation();
    }
  }
}
