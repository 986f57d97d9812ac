package app.util;

import D0.Intrinsics;

import android.app.Activity;
import android.os.Build;

import C0.DeleteCallback;

public abstract class PermissionUtilsKt {
    /**
     * A single slot: each request replaces any callback still pending.
     */
    private static DeleteCallback permissionCallback;

    // Returns true when no request is needed; otherwise starts the request and returns false.
    private static final boolean requestPermission(Activity activity, String permission, int requestCode) {
        // Below API 33 this always reports success without asking. A result of 0 is
        // PERMISSION_GRANTED.
        if (Build.VERSION.SDK_INT < 33 || activity.checkSelfPermission(permission) == 0) {
            return true;
        }
        // The answer comes back asynchronously with this request code.
        activity.requestPermissions(new String[]{permission}, requestCode);
        return false;
    }

    public static final boolean requestStoragePermission(Activity activity, DeleteCallback deleteCallback) {
        Intrinsics.e(activity, "<this>");
        Intrinsics.e(deleteCallback, "callback");
        // The callback is stored even when true is returned, so clearPermissionCallback must still
        // run afterwards.
        permissionCallback = deleteCallback;
        return requestPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE", 1);
    }

    // Runs the pending callback once, then forgets it.
    public static final void clearPermissionCallback() {
        DeleteCallback deleteCallback = permissionCallback;
        if (deleteCallback != null) {
            deleteCallback.a();
        }
        permissionCallback = null;
    }
}
