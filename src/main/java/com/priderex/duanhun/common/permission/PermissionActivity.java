package com.priderex.duanhun.common.permission;

import android.support.annotation.NonNull;
import android.support.annotation.StringRes;

import com.netease.nim.uikit.common.activity.UI;

import java.util.List;

/**
 * Activity that asks for runtime permissions before an action: checkPermission runs the callback
 * at once when everything is granted, else asks (explaining why first when the system says so)
 * and runs it once all are granted. A permission denied for good leads to a dialog that opens the
 * app's settings.
 */
public class PermissionActivity extends UI implements PermissionHelper.PermissionCallbacks {

    private static final int REQUEST_PERMISSIONS = 0x0F01;

    private PermissionCallback permissionCallback;
    private String rationale;

    /**
     * What to do once the permissions are granted.
     */
    public interface PermissionCallback {
        void superPermission();
    }

    public void checkPermission(PermissionCallback callback, @StringRes int rationaleRes, String... permissions) {
        permissionCallback = callback;
        rationale = rationaleRes == 0 ? "" : getString(rationaleRes);
        if (PermissionHelper.hasPermissions(this, permissions)) {
            if (callback != null) {
                callback.superPermission();
            }
        } else {
            PermissionHelper.requestPermissionsWithDialog(this, rationale, android.R.string.ok, android.R.string.cancel,
                    REQUEST_PERMISSIONS, permissions);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsAllGranted() {
        if (permissionCallback != null) {
            permissionCallback.superPermission();
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        PermissionHelper.showRationaleIfDenied(this, rationale, android.R.string.ok, android.R.string.cancel, null, perms);
    }
}
