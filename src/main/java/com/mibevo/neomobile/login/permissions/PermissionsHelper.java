/*
 * Reports which of three runtime permissions (camera, audio recording and phone state) the app
 * lacks, and whether Android advises a rationale for any of them. It also offers static helpers
 * for the storage-write permission. getDeniedPermissions rebuilds the deniedPermissions list on
 * every call, and shouldShowRationale reads that list, so getDeniedPermissions or
 * hasDeniedPermissions must run first. Instances are built by PermissionsHelperFactory with a
 * Context.
 */
package com.mibevo.neomobile.login.permissions;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.mibevo.neomobile.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public final class PermissionsHelper {

    // Dangerous permission list
    private static final String[] runtimePermissions = {
        Manifest.permission.CAMERA,
        Manifest.permission.RECORD_AUDIO,
        Manifest.permission.READ_PHONE_STATE
    };

    public static final String[] mediaPermissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    public Context context;

    /**
     * Holds the result of the last getDeniedPermissions call and is replaced on each call.
     */
    private List<String> deniedPermissions;

    public PermissionsHelper(Context context) {
        this.context = context;
     }

    /**
     * Keeps the order of runtimePermissions; for example, with camera granted and the other two
     * denied it returns RECORD_AUDIO then READ_PHONE_STATE.
     */
    public final String[] getDeniedPermissions() {
        deniedPermissions = new ArrayList<>();
        collectDeniedPermissions();
        return deniedPermissions.toArray(new String[deniedPermissions.size()]);
    }

    /**
     * True if any of the last denied permissions has a rationale suggestion; an empty list gives
     * false.
     */
    public final boolean shouldShowRationale(Activity activity) {
        for (String permission : deniedPermissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }

    public final boolean hasDeniedPermissions() {
        // Queries the system again, so it also refreshes the list that shouldShowRationale reads.
        return getDeniedPermissions().length > 0;
    }

    private void collectDeniedPermissions() {
        for (String permission : runtimePermissions) {
            if (ContextCompat.checkSelfPermission(context, permission)  != PackageManager.PERMISSION_GRANTED) {
                deniedPermissions.add(permission);
            }
        }
    }



    /**
     * Static and independent of deniedPermissions; it checks every media permission whether
     * granted or not.
     */
    public static boolean shouldShowMediaRationale(Activity activity) {
        for (String permission : mediaPermissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }

    public static void requestMediaPermissions(Activity activity) {
        LogUtils.verbose("PermissionsHelper", "requestMediaPermissions");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Uses request code 1, so the result goes to the activity's own
            // onRequestPermissionsResult; below API 23 no request is made.
            activity.requestPermissions(mediaPermissions, 1);
        }
    }

}
