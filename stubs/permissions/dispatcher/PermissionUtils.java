// Stand-in for permissions.dispatcher.PermissionUtils (PermissionsDispatcher runtime): the static checks the
// generated *PermissionsDispatcher classes call, over the support library instead of AndroidX.
package permissions.dispatcher;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

public final class PermissionUtils {
    private PermissionUtils() {
    }

    /** True when every result is PERMISSION_GRANTED (and there is at least one). */
    public static boolean verifyPermissions(int... grantResults) {
        if (grantResults.length == 0) return false;
        for (int r : grantResults) if (r != PackageManager.PERMISSION_GRANTED) return false;
        return true;
    }

    /** True when the context holds every permission. */
    public static boolean hasSelfPermissions(Context context, String... permissions) {
        // Checks every permission as given, whereas the library's version skips permissions that
        // do not exist at the device's SDK level.
        for (String p : permissions)
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) return false;
        return true;
    }

    public static boolean shouldShowRequestPermissionRationale(Activity activity, String... permissions) {
        for (String p : permissions)
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, p)) return true;
        return false;
    }

    public static boolean shouldShowRequestPermissionRationale(Fragment fragment, String... permissions) {
        for (String p : permissions)
            if (fragment.shouldShowRequestPermissionRationale(p)) return true;
        return false;
    }
}
