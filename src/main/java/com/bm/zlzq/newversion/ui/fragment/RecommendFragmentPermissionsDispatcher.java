/*
 * Gates the ranking-list launch behind the read and write external storage permissions for
 * RecommendFragment. If both are already held it launches at once; otherwise it shows the
 * fragment's rationale when the system asks for one, or requests the permissions directly. The
 * result callback launches on a grant, and on a refusal it picks the never-ask-again or the plain
 * denied handler.
 */
package com.bm.zlzq.newversion.ui.fragment;

import android.support.annotation.NonNull;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class RecommendFragmentPermissionsDispatcher {

  /**
   * Tags requests from this flow so onRequestPermissionsResult handles only their results and
   * ignores any other code.
   */
  private static final int REQUEST_GOTORANKINGLIST = 23;

  private static final String[] PERMISSION_GOTORANKINGLIST = new String[] {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

  private RecommendFragmentPermissionsDispatcher() {
  }

  static void goToRankingListWithCheck(@NonNull RecommendFragment target) {
    if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_GOTORANKINGLIST)) {
      target.goToRankingList();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GOTORANKINGLIST)) {
        target.goToRankingListRationle(new GoToRankingListPermissionRequest(target));
      } else {
        target.requestPermissions(PERMISSION_GOTORANKINGLIST, REQUEST_GOTORANKINGLIST);
      }
    }
  }

  static void onRequestPermissionsResult(@NonNull RecommendFragment target, int requestCode, @NonNull int[] grantResults) {
    switch (requestCode) {
      case REQUEST_GOTORANKINGLIST:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.goToRankingList();
      } else {
        // If the system stops asking for a rationale after a refusal, the refusal is treated as
        // never ask again.
        if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GOTORANKINGLIST)) {
          target.goToRankingListNeverAskAgain();
        } else {
          target.goToRankingListDenied();
        }
      }
      break;
      default:
      break;
    }
  }

  private static final class GoToRankingListPermissionRequest implements PermissionRequest {

    /**
     * A weak reference keeps a pending rationale from holding the fragment alive; once the
     * fragment has been collected, proceed and cancel do nothing.
     */
    private final WeakReference<RecommendFragment> weakTarget;

    private GoToRankingListPermissionRequest(RecommendFragment target) {
      this.weakTarget = new WeakReference<RecommendFragment>(target);
    }

    @Override
    public void proceed() {
      RecommendFragment target = weakTarget.get();
      if (target == null) return;
      target.requestPermissions(PERMISSION_GOTORANKINGLIST, REQUEST_GOTORANKINGLIST);
    }

    @Override
    public void cancel() {
      RecommendFragment target = weakTarget.get();
      if (target == null) return;
      target.goToRankingListDenied();
    }
  }
}
