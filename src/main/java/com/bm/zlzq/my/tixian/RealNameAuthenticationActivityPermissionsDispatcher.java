/*
 * Gates the activity's camera and album actions behind runtime permissions. Each WithCheck method
 * runs its action at once if all its permissions are held; otherwise it shows the activity's
 * rationale with a request object when the system says one is due, or asks the system directly.
 * The system's answer comes back through the activity to onRequestPermissionsResult, which uses
 * the request code to run the action or a denial handler. The two request classes hold the
 * activity weakly, so a pending rationale dialog does not keep a closed activity alive.
 */
package com.bm.zlzq.my.tixian;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class RealNameAuthenticationActivityPermissionsDispatcher {
  /**
   * Request codes 1 and 2 must stay distinct, since onRequestPermissionsResult tells the two flows
   * apart only by them.
   */
  private static final int REQUEST_TAKEPHOTOS = 1;

  private static final String[] PERMISSION_TAKEPHOTOS = new String[] {"android.permission.CAMERA"};

  private static final int REQUEST_DOALBUM = 2;

  private static final String[] PERMISSION_DOALBUM = new String[] {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

  private RealNameAuthenticationActivityPermissionsDispatcher() {
  }

  static void takePhotosWithCheck(RealNameAuthenticationActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_TAKEPHOTOS)) {
      target.takePhotos();
    } else {
      // A rationale is due when the user has denied before without choosing never ask again.
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_TAKEPHOTOS)) {
        target.takePhotosRationale(new TakePhotosPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_TAKEPHOTOS, REQUEST_TAKEPHOTOS);
      }
    }
  }

  static void doAlbumWithCheck(RealNameAuthenticationActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_DOALBUM)) {
      target.doAlbum();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_DOALBUM)) {
        target.doAlbumRationale(new DoAlbumPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_DOALBUM, REQUEST_DOALBUM);
      }
    }
  }

  static void onRequestPermissionsResult(RealNameAuthenticationActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_TAKEPHOTOS:
      // verifyPermissions passes only when every entry is granted; on failure, if no rationale is
      // due any more, the never-ask-again handler runs, otherwise the plain denial handler.
      if (PermissionUtils.verifyPermissions(grantResults)) {
      target.takePhotos();
      } else {
      if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_TAKEPHOTOS)) {
      target.takePhotosAskAgain();
      }else {
      target.takePhotosDenied();
      }
      }
      break;
      case REQUEST_DOALBUM:
      if (PermissionUtils.verifyPermissions(grantResults)) {
      target.doAlbum();
      } else {
      if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_DOALBUM)) {
      target.doAlbumNeverAskAgain();
      }else {
      target.doAlbumDenied();
      }
      }
      break;
      default:
    }
  }

  private static final class TakePhotosPermissionRequest implements PermissionRequest {
    private final WeakReference<RealNameAuthenticationActivity> weakTarget;

    private TakePhotosPermissionRequest(RealNameAuthenticationActivity target) {
      this.weakTarget = new WeakReference<RealNameAuthenticationActivity>(target);
    }

    @Override
    public void proceed() {
      // proceed and cancel do nothing once the activity has been garbage collected.
      RealNameAuthenticationActivity target = weakTarget.get();
      if (target == null) return;
      // Asks the system again with the same code, so the answer lands in the same switch branch.
      ActivityCompat.requestPermissions(target, PERMISSION_TAKEPHOTOS, REQUEST_TAKEPHOTOS);
    }

    @Override
    public void cancel() {
      RealNameAuthenticationActivity target = weakTarget.get();
      if (target == null) return;
      target.takePhotosDenied();
    }
  }

  private static final class DoAlbumPermissionRequest implements PermissionRequest {
    private final WeakReference<RealNameAuthenticationActivity> weakTarget;

    private DoAlbumPermissionRequest(RealNameAuthenticationActivity target) {
      this.weakTarget = new WeakReference<RealNameAuthenticationActivity>(target);
    }

    @Override
    public void proceed() {
      RealNameAuthenticationActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_DOALBUM, REQUEST_DOALBUM);
    }

    @Override
    public void cancel() {
      RealNameAuthenticationActivity target = weakTarget.get();
      if (target == null) return;
      target.doAlbumDenied();
    }
  }
}
