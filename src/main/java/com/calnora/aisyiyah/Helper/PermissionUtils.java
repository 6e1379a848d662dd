package com.calnora.aisyiyah.Helper;

import android.app.Activity;

import androidx.core.app.ActivityCompat;

/**
 * Asks the user for one runtime permission; the answer comes back to the activity's
 * onRequestPermissionsResult with requestId.
 */
public abstract class PermissionUtils {

    public static void requestPermission(Activity activity, int requestId, String permission, boolean finishActivity) {
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestId);
    }
}
