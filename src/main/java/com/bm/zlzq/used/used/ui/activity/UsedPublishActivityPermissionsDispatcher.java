/*
 * Gates three UsedPublishActivity actions behind Android runtime permission checks: showing
 * pictures with a type argument, opening the camera, and starting location. Each *WithCheck method
 * runs its action at once when every permission in its group is held. Otherwise it either passes a
 * request object to the activity's rationale callback or asks the system directly, using a request
 * code for that group. The activity must forward its permission results to
 * onRequestPermissionsResult here, which maps the code back to its group and then either runs the
 * action or reports a permanent denial.
 */
package com.bm.zlzq.used.used.ui.activity;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class UsedPublishActivityPermissionsDispatcher {

  /**
   * The request codes 13, 14 and 15 are how onRequestPermissionsResult tells the three groups
   * apart, so they must stay distinct.
   */
  private static final int REQUEST_SHOWPICTRUESWITHPARAMS = 13;

  private static final int REQUEST_SHOWCAMERA = 14;

  private static final int REQUEST_INITLOCATION = 15;

  private static final String[] PERMISSION_SHOWPICTRUESWITHPARAMS = new String[] {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};

  private static final String[] PERMISSION_SHOWCAMERA = new String[] {"android.permission.CAMERA"};

  private static final String[] PERMISSION_INITLOCATION = new String[] {"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE"};

  /**
   * This static state is used only by the picture flow, because that flow must carry the type
   * argument through to the grant. It is set before any request is made and cleared once a result
   * for that code arrives.
   */
  private static GrantableRequest PENDING_SHOWPICTRUESWITHPARAMS;

  private UsedPublishActivityPermissionsDispatcher() {
  }

  static void showPictruesWithParamsWithCheck(UsedPublishActivity target, int type) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWPICTRUESWITHPARAMS)) {
      target.showPictruesWithParams(type);
    } else {
      // This is stored before the branch, so both the rationale path and the direct request can
      // later be granted with the same type.
      PENDING_SHOWPICTRUESWITHPARAMS = new ShowPictruesWithParamsPermissionRequest(target, type);
      // This is true when the user denied the group before without choosing never-ask-again. The
      // activity then decides, through the request object, whether to ask again.
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWPICTRUESWITHPARAMS)) {
        target.showRationalePicture(PENDING_SHOWPICTRUESWITHPARAMS);
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_SHOWPICTRUESWITHPARAMS, REQUEST_SHOWPICTRUESWITHPARAMS);
      }
    }
  }

  static void showCameraWithCheck(UsedPublishActivity target) {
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

  static void initLocationWithCheck(UsedPublishActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_INITLOCATION)) {
      target.initLocation();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_INITLOCATION)) {
        target.showRationaleBDLocation(new InitLocationPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_INITLOCATION, REQUEST_INITLOCATION);
      }
    }
  }

  /**
   * The activity must pass its results here unchanged. Codes that match none of the three cases
   * are ignored.
   */
  static void onRequestPermissionsResult(UsedPublishActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_SHOWPICTRUESWITHPARAMS:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        if (PENDING_SHOWPICTRUESWITHPARAMS != null) {
          PENDING_SHOWPICTRUESWITHPARAMS.grant();
        }
      } else {
        // When the request was denied and no rationale is expected any more, the user has blocked
        // the permission permanently, so the never-ask-again callback runs instead.
        if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWPICTRUESWITHPARAMS)) {
          target.showNeverAskAgainPicture();
        }
      }
      // The pending request is cleared whatever the outcome, so a later result cannot replay an
      // old type.
      PENDING_SHOWPICTRUESWITHPARAMS = null;
      break;
      // The camera and location flows keep no pending state. On success the action is called
      // directly on the target.
      case REQUEST_SHOWCAMERA:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.showCamera();
      } else {
        if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWCAMERA)) {
          target.showNeverAskAgainCamera();
        }
      }
      break;
      case REQUEST_INITLOCATION:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.initLocation();
      } else {
        if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_INITLOCATION)) {
          target.showNeverAskAgainLocation();
        }
      }
      break;
    }
  }

  /**
   * The activity is held weakly because the instance sits in a static field. If the activity has
   * been collected, proceed and grant return without doing anything.
   */
  private static final class ShowPictruesWithParamsPermissionRequest implements GrantableRequest {

    private final WeakReference<UsedPublishActivity> weakTarget;

    private final int type;

    private ShowPictruesWithParamsPermissionRequest(UsedPublishActivity target, int type) {
      this.weakTarget = new WeakReference<UsedPublishActivity>(target);
      this.type = type;
    }

    @Override
    public void proceed() {
      UsedPublishActivity target = weakTarget.get();
      if (target == null) return;
      // The request is re-issued with the same code, so its result still arrives at
      // onRequestPermissionsResult.
      ActivityCompat.requestPermissions(target, PERMISSION_SHOWPICTRUESWITHPARAMS, REQUEST_SHOWPICTRUESWITHPARAMS);
    }

    @Override
    public void cancel() {
    }

    @Override
    public void grant() {
      UsedPublishActivity target = weakTarget.get();
      if (target == null) return;
      // The type captured when the check was made is replayed once the permissions are granted.
      target.showPictruesWithParams(type);
    }
  }

  /**
   * Implements only proceed and cancel; onRequestPermissionsResult calls showCamera itself, so no
   * grant step is needed.
   */
  private static final class ShowCameraPermissionRequest implements PermissionRequest {

    private final WeakReference<UsedPublishActivity> weakTarget;

    private ShowCameraPermissionRequest(UsedPublishActivity target) {
      this.weakTarget = new WeakReference<UsedPublishActivity>(target);
    }

    @Override
    public void proceed() {
      UsedPublishActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_SHOWCAMERA, REQUEST_SHOWCAMERA);
    }

    @Override
    public void cancel() {
    }
  }

  private static final class InitLocationPermissionRequest implements PermissionRequest {

    private final WeakReference<UsedPublishActivity> weakTarget;

    private InitLocationPermissionRequest(UsedPublishActivity target) {
      this.weakTarget = new WeakReference<UsedPublishActivity>(target);
    }

    @Override
    public void proceed() {
      UsedPublishActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_INITLOCATION, REQUEST_INITLOCATION);
    }

    @Override
    public void cancel() {
    }
  }
}
