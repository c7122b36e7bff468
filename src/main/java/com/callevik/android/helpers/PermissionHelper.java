/*
 * Checks runtime permissions against the application context. hasLocationPermission is true when
 * either fine or coarse location is granted, so approximate-only access also counts. hasPermission
 * logs the permission name and the raw result code to logcat before comparing the code with
 * PERMISSION_GRANTED.
 */
package com.callevik.android.helpers;

import android.Manifest;
import android.content.pm.PackageManager;
import android.util.Log;

import com.callevik.android.ApplicationFile;

public class PermissionHelper {

    public static boolean hasLocationPermission() {
        return androidx.core.content.ContextCompat.checkSelfPermission(ApplicationFile.getInstance(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                androidx.core.content.ContextCompat.checkSelfPermission(ApplicationFile.getInstance(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasPermission(String permission) {
        Log.d("permission", permission);

        int val = androidx.core.content.ContextCompat.checkSelfPermission(ApplicationFile.getInstance(), permission);
        Log.d("permission", val + "");

        return val == PackageManager.PERMISSION_GRANTED;
    }

}
