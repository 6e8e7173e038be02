/*
 * Picks the media read permissions for the running SDK level and checks, requests or explains
 * them. requiredPermissions is fixed at class load. On API 34 and up it holds the user-selected
 * visual permission, then READ_MEDIA_IMAGES. On API 33 it holds only READ_MEDIA_IMAGES, and below
 * that READ_EXTERNAL_STORAGE. Methods index into it by position, so its order matters.
 */
package app.studio;

import android.Manifest;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.media.zatashima.studio.controller.AppDialogs;

import kotlin.jvm.internal.Intrinsics;

/**
 * Little coterie of permission helpers—asks, nudges, and hands out the bare verdicts on storage access.
 */
public final class StoragePermissions {

    /**
     * Used only to reach the private isGranted check; it is initialized before requiredPermissions
     * but does not read it.
     */
    public static final StoragePermissions instance = new StoragePermissions();

    private StoragePermissions() {
    }

    /**
     * Checks whether every storage permission we care about is granted.
     */
    public static boolean hasAllPermissions(FragmentActivity activity) {
        Intrinsics.checkNotNullParameter(activity, "ctx");
        // Returns false at the first denied entry, so on API 34 and up both entries must be
        // granted.
        for (String perm : requiredPermissions) {
            if (!instance.isGranted(activity, perm)) {
                return false;
            }
        }
        return true;
    }

    public static boolean hasAccessPermission(FragmentActivity activity) {
        Intrinsics.checkNotNullParameter(activity, "ctx");
        boolean isAndroid14 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE;
        if (!isAndroid14) {
            return hasAllPermissions(activity);
        }
        // On Android 14+ the user-selected media permission is enough.
        String primaryPerm = requiredPermissions[0];
        return instance.isGranted(activity, primaryPerm);
    }

    private boolean isGranted(FragmentActivity activity, String perm) {
        // 0 is the value of PackageManager.PERMISSION_GRANTED.
        return ContextCompat.checkSelfPermission(activity, perm) == 0;
    }

    /**
     * Shows a rationale or fires the system permission prompt.
     */
    public static void requestOrShowRationale(FragmentActivity activity, boolean openPropertiesOnMissing) {
        Intrinsics.checkNotNullParameter(activity, "ctx");
        // If any entry needs a rationale, the dialog is shown instead of a prompt. Otherwise the
        // system prompt is requested with code 513, which comes back in the permission result
        // callback.
        for (String perm : requiredPermissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, perm)) {
                AppDialogs.showPermissionDialog(activity, openPropertiesOnMissing);
                return;
            }
        }

        requestPermissions(activity, 513);
    }

    public static void requestPermissions(FragmentActivity activity, int requestCode) {
        Intrinsics.checkNotNullParameter(activity, "ctx");
        ActivityCompat.requestPermissions(activity, requiredPermissions, requestCode);
    }

    public static boolean hasPartialMediaAccess(FragmentActivity activity) {
        Intrinsics.checkNotNullParameter(activity, "ctx");
        // The version check comes first because below API 34 the array has a single entry, and
        // index 1 would throw.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            return false;
        }

        StoragePermissions permissions = instance;
        String limitedPermission = requiredPermissions[0];
        String fullPermission = requiredPermissions[1];

        // True only when the user-selected permission is granted but READ_MEDIA_IMAGES is not.
        return permissions.isGranted(activity, limitedPermission) && !permissions.isGranted(activity, fullPermission);
    }

    private static final String[] requiredPermissions = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
            ? new String[]{
            Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED,
            Manifest.permission.READ_MEDIA_IMAGES
    }
            : (Build.VERSION.SDK_INT == Build.VERSION_CODES.TIRAMISU)
            ? new String[]{Manifest.permission.READ_MEDIA_IMAGES}
            : new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
}
