package app.util;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.content.pm.PackageManager;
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
        // granted and not needed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                || activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // The answer comes back asynchronously with this request code.
        activity.requestPermissions(new String[]{permission}, requestCode);
        return false;
    }

    public static final boolean requestStoragePermission(Activity activity, Function0<Unit> callback) {
        Intrinsics.checkNotNullParameter(activity, "<this>");
        Intrinsics.checkNotNullParameter(callback, "callback");
        // The callback is stored even when true is returned, so runPermissionCallback must still
        // run afterwards.
        permissionCallback = callback;
        return requestPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE", 1);
    }

    // Runs the pending callback once, then forgets it.
    public static final void runPermissionCallback() {
        Function0<Unit> callback = permissionCallback;
        if (callback != null) {
            callback.invoke();
        }
        permissionCallback = null;
    }
}
