package app.util;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.os.Build;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public abstract class PermissionUtilsKt {
    /**
     * A single slot: each request replaces any callback still pending.
     */
    private static Function0<Unit> permissionCallback;

    // Returns true when no request is needed; otherwise starts the request and returns false.
    private static final boolean requestPermission(Activity activity, String permission, int requestCode) {
        // Only API 23 to 32 ask at run time: before 23 the install grants it, and from 33 it is never
        // granted and not needed. A result of 0 is PERMISSION_GRANTED.
        if (Build.VERSION.SDK_INT < 23 || Build.VERSION.SDK_INT >= 33 || activity.checkSelfPermission(permission) == 0) {
            return true;
        }
        // The answer comes back asynchronously with this request code.
        activity.requestPermissions(new String[]{permission}, requestCode);
        return false;
    }

    public static final boolean requestStoragePermission(Activity activity, Function0<Unit> deleteCallback) {
        Intrinsics.checkNotNullParameter(activity, "<this>");
        Intrinsics.checkNotNullParameter(deleteCallback, "callback");
        // The callback is stored even when true is returned, so clearPermissionCallback must still
        // run afterwards.
        permissionCallback = deleteCallback;
        return requestPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE", 1);
    }

    // Runs the pending callback once, then forgets it.
    public static final void clearPermissionCallback() {
        Function0<Unit> deleteCallback = permissionCallback;
        if (deleteCallback != null) {
            deleteCallback.invoke();
        }
        permissionCallback = null;
    }
}
