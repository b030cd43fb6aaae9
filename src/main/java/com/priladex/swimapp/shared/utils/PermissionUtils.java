/*
 * Checks and requests Android runtime permissions for an activity. Each request method returns
 * whether the key permission is granted right now. When it is not, a system prompt is launched and
 * the answer arrives later in the activity's permission result callback under the given request
 * code. requestPermissionOnce shares a static flag with resetPermissionRequest, so it prompts at
 * most once until the flag is cleared.
 */
package com.priladex.swimapp.shared.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PermissionUtils {

    /**
     * Set by requestPermissionOnce and cleared only by resetPermissionRequest. Being static, it is
     * shared by every activity and every permission.
     */
    public static boolean permissionRequested = false;

    private static final String[] LOCATION_PERMISSIONS = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION};

    private static final String[] STORAGE_PERMISSIONS = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private static final String[] SENSOR_PERMISSIONS = new String[]{
            Manifest.permission.BODY_SENSORS};

    /**
     * Only perm is checked, but the whole perms array is requested. Once any call has prompted,
     * later calls only report status, even for other permissions, until the flag is reset.
     */
    public static boolean requestPermissionOnce(Activity activity, String perm, String[] perms, int requestCode) {
        boolean permissionEnabled = (ContextCompat.checkSelfPermission(activity, perm) == PackageManager.PERMISSION_GRANTED);
        if (!permissionEnabled && !PermissionUtils.permissionRequested) {
            PermissionUtils.permissionRequested = true;
            ActivityCompat.requestPermissions(activity, perms, requestCode);
        }
        return permissionEnabled;
    }

    public static boolean requestCameraPermission(Activity activity) {
        // Only the camera grant is checked, yet the storage permissions are requested with it. A
        // user who has already granted the camera is therefore not asked for storage here.
        String[] cameraPermissions = {
                Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // The request codes 81, 80 and 79 let the result callback tell camera, storage and
        // location requests apart.
        return requestPermission(activity, Manifest.permission.CAMERA,
                cameraPermissions,
                81);
    }

    public static boolean requestStoragePermission(Activity activity) {
        return requestPermissionOnce(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                STORAGE_PERMISSIONS, 80);
    }

    /**
     * Unlike requestStoragePermission, this ignores the shared flag and prompts whenever the
     * permission is missing.
     */
    public static boolean requestStoragePermissionNow(Activity activity) {
        return requestPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                STORAGE_PERMISSIONS, 80);
    }

    public static boolean requestLocationPermission(Activity activity) {
        return requestPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION,
                LOCATION_PERMISSIONS, 79);
    }

    public static boolean requestPermission(Activity activity, String perm, String[] perms, int requestCode) {
        boolean permissionEnabled = (ContextCompat.checkSelfPermission(activity, perm) == PackageManager.PERMISSION_GRANTED);
        // There is no once-only guard, so each call made while the permission is missing shows the
        // prompt again.
        if (!permissionEnabled) {
            ActivityCompat.requestPermissions(activity, perms, requestCode);
        }
        return permissionEnabled;
    }

    /** True when external storage is mounted writable. */
    public static boolean isWritable(Activity activity) {
        return android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment.getExternalStorageState());
    }

    /** True when the write-storage permission is already granted. */
    public static boolean isStoragePermitted(Activity activity) {
        return androidx.core.content.ContextCompat.checkSelfPermission(activity,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == android.content.pm.PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Lets requestPermissionOnce prompt again on its next call.
     */
    public static void resetPermissionRequest() {
        permissionRequested = false;
    }
}
