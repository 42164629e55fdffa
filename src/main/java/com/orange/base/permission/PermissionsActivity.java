/*
 * Sets no content view and is started for a result: onCreate finishes at once with
 * PERMISSIONS_GRANTED when nothing is denied, otherwise it asks the system, and
 * onRequestPermissionsResult or a back press finishes with the answer as the result code.
 */
package com.orange.base.permission;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;

/**
 * Asks for the given permissions and answers the caller with PERMISSIONS_GRANTED (0) or
 * PERMISSIONS_DENIED (1).
 */
public class PermissionsActivity extends Activity {
    public static final int PERMISSIONS_GRANTED = 0;
    public static final int PERMISSIONS_DENIED = 1;
    private static final String EXTRA_PERMISSIONS = "permissions";
    /**
     * Request code for the system dialog only; the caller's own code is the one given to
     * startActivityForResult.
     */
    private static final int REQUEST_CODE = 0;

    /**
     * @param message unused by the callers, which pass null
     */
    public static void startWithPermissions(Activity activity, int requestCode, String message, String[] permissions) {
        Intent intent = new Intent(activity, PermissionsActivity.class);
        intent.putExtra(EXTRA_PERMISSIONS, permissions);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] permissions = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
        if (!new PermissionChecker(this).hasDeniedPermission(permissions)) {
            finishWith(PERMISSIONS_GRANTED);
        } else if (savedInstanceState == null) {
            ActivityCompat.requestPermissions(this, permissions, REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                finishWith(PERMISSIONS_DENIED);
                return;
            }
        }
        // An empty result, as when the request is interrupted, counts as denied rather than
        // granted.
        finishWith(grantResults.length > 0 ? PERMISSIONS_GRANTED : PERMISSIONS_DENIED);
    }

    @Override
    public void onBackPressed() {
        // Backing out is reported as a denial.
        finishWith(PERMISSIONS_DENIED);
    }

    private void finishWith(int result) {
        setResult(result);
        finish();
    }
}
