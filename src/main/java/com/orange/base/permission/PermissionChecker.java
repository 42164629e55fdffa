/*
 * Tells whether runtime permissions are still ungranted for the app; only the application context
 * is kept, so a passed activity is not held.
 */
package com.orange.base.permission;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

public class PermissionChecker {
    private final Context context;

    public PermissionChecker(Context context) {
        this.context = context.getApplicationContext();
    }

    public boolean isDenied(String permission) {
        return ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED;
    }

    /**
     * True as soon as one permission is denied; an empty array gives false.
     */
    public boolean hasDeniedPermission(String[] permissions) {
        for (String permission : permissions) {
            if (isDenied(permission)) {
                return true;
            }
        }
        return false;
    }
}
