/*
 * Wraps Android runtime permission requests for a caller that is an Activity, a support Fragment
 * or, on API 23 and up, a framework Fragment, dispatching each platform call on the caller's
 * runtime type. A request goes through requestPermissionsWithDialog, which first shows an
 * explanation dialog if the platform says a rationale is due and then asks the platform. The
 * caller must pass its own onRequestPermissionsResult arguments to the static
 * onRequestPermissionsResult, which splits them into granted and denied lists for
 * PermissionCallbacks. showRationaleIfDenied covers permissions the user can no longer be asked
 * for by pointing to the app's system settings page, and hasPermissions checks state without
 * asking.
 */
package com.priderex.duanhun.common.permission;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PermissionHelper
{
    /**
     * Implemented by the caller object to receive results; the helper calls these only when the
     * caller passed in is itself an instance of this interface.
     */
    public interface PermissionCallbacks extends ActivityCompat.OnRequestPermissionsResultCallback
    {
        /**
         * 所有权限均已通过
         */
        void onPermissionsAllGranted();


        /**
         * @param requestCode 权限请求码
         * @param perms       通过的权限
         */
        void onPermissionsGranted(int requestCode, List<String> perms);

        /**
         * @param requestCode 权限请求码
         * @param perms       拒绝的权限
         */
        void onPermissionsDenied(int requestCode, List<String> perms);
    }


    /**
     * Asks for all permissions at once under one request code. If the platform reports that a
     * rationale is due for at least one of them, a dialog with dialogMessage comes first: its
     * positive button makes the request, and its negative one reports every permission as denied
     * without asking. Otherwise the request is made straight away, and results arrive through the
     * caller's own onRequestPermissionsResult.
     */
    public static void requestPermissionsWithDialog(final Object caller, String dialogMessage, @StringRes int positiveTextResId, @StringRes int negativeTextResId, final int requestCode, final String... permissions) {
        checkCaller(caller);

        boolean reject = false;
        for (String perm : permissions) {
            // Short-circuit OR: once one permission needs a rationale, the rest are not queried.
            reject=reject||shouldShowRationale(caller, perm);
        }

        if (reject) {
            final Activity activity = getActivityFrom(caller);
            // A Fragment not attached to an Activity has none, so nothing is shown and nothing is
            // requested.
            if (activity == null)
                return;

            new AlertDialog.Builder(activity)
                    .setMessage(dialogMessage)
                    .setPositiveButton(positiveTextResId, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            doRequestPermissions(caller, permissions, requestCode);
                        }
                    })
                    .setNegativeButton(negativeTextResId, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (caller instanceof PermissionCallbacks) {
                                ((PermissionCallbacks) caller).onPermissionsDenied(requestCode, Arrays.asList(permissions));
                            }
                        }
                    })
                    .create()
                    .show();
        } else {
            doRequestPermissions(caller, permissions, requestCode);
        }
    }

    /**
     * Throws IllegalArgumentException unless the caller is an Activity, a support Fragment, or a
     * framework Fragment on API 23 or higher, the level where framework Fragment gained
     * requestPermissions; a framework Fragment below that level gets its own message.
     */
    private static void checkCaller(Object caller) {
        final boolean isActivity = caller instanceof Activity;
        final boolean isSupportFragment = caller instanceof Fragment;
        final boolean isAppFragment = caller instanceof android.app.Fragment;

        final boolean isMNCOrGreater = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;

        if (!isSupportFragment && !isActivity && (!isAppFragment || !isMNCOrGreater)) {
            if (isAppFragment) {
                throw new IllegalArgumentException("Target SDK needs to be greater than 23 if caller is android.app.Fragment");
            } else {
                throw new IllegalArgumentException("Caller must be an Activity or a Fragment.");
            }
        }
    }

    /**
     * Returns true and shows a dialog at the first denied permission for which no rationale is
     * due, which after a denial means the system will not prompt again; the positive button opens
     * this app's details page in system settings. Returns false and shows nothing when every
     * permission in denys still allows a rationale or the list is empty.
     */
    public static boolean showRationaleIfDenied(final Object caller, String dialogMessage, @StringRes int positiveTextResId, @StringRes int negativeTextResId, @Nullable DialogInterface.OnClickListener negativeListener, List<String> denys)
    {
        for (String perm : denys)
        {
            if (!shouldShowRationale(caller, perm))
            {
                final Activity activity = getActivityFrom(caller);
                // Still reports true when the Fragment has no Activity, even though no dialog
                // appears.
                if (activity == null)
                    return true;


                new AlertDialog.Builder(activity)
                        .setMessage(dialogMessage)
                        .setPositiveButton(positiveTextResId, new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                Intent mIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                // The package URI selects which app's details page the settings
                                // screen opens.
                                mIntent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                                startActivityForSettings(caller, mIntent);
                            }
                        })
                        .setNegativeButton(negativeTextResId, negativeListener)
                        .create()
                        .show();
                return true;
            }
        }
        return false;
    }

    /**
     * Returns null for a detached Fragment or for any other caller type.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private static Activity getActivityFrom(Object caller)
    {
        Activity activity = null;
        if (caller instanceof Activity)
        {
            activity = (Activity) caller;
        } else if (caller instanceof Fragment)
        {
            activity = ((Fragment) caller).getActivity();
        } else if (caller instanceof android.app.Fragment)
        {
            activity = ((android.app.Fragment) caller).getActivity();
        }
        return activity;
    }


    @TargetApi(Build.VERSION_CODES.M)
    private static void doRequestPermissions(Object caller, String[] permissions, int requestCode) {
        // Checked again because the dialog path reaches this later, from a button click.
        checkCaller(caller);

        if (caller instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) caller, permissions, requestCode);
        } else if (caller instanceof Fragment) {
            ((Fragment) caller).requestPermissions(permissions, requestCode);
        } else if (caller instanceof android.app.Fragment) {
            ((android.app.Fragment) caller).requestPermissions(permissions, requestCode);
        }
    }

    /**
     * Returns true only if every permission is granted, stopping at the first one that is not; an
     * empty list yields true.
     */
    public static boolean hasPermissions(Context context, String... perms) {
        // 在小于v23的时候直接返回true
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }

        boolean granted = true;
        for (String perm : perms) {
            granted = ContextCompat.checkSelfPermission(context, perm) == PackageManager.PERMISSION_GRANTED;
            if (!granted) {
                break;
            }
        }

        return granted;
    }


    /**
     * Must be called from the caller's onRequestPermissionsResult with the platform's
     * index-aligned arrays. Callbacks fire in a fixed order: onPermissionsGranted, then
     * onPermissionsDenied, then onPermissionsAllGranted. For example, two permissions with results
     * GRANTED and DENIED give one call each to the first two and none to the last. Empty arrays,
     * as when a request is interrupted, produce no callback at all.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, Object object) {
        checkCaller(object);

        ArrayList<String> granted = new ArrayList<>();
        ArrayList<String> denied = new ArrayList<>();

        for (int i = 0; i < permissions.length; i++) {
            String perm = permissions[i];
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(perm);
            } else {
                denied.add(perm);
            }
        }

        // Report granted permissions, if any.
        if (!granted.isEmpty()) {
            if (object instanceof PermissionCallbacks) {
                ((PermissionCallbacks) object).onPermissionsGranted(requestCode, granted);
            }
        }

        // Report denied permissions, if any.
        if (!denied.isEmpty()) {
            if (object instanceof PermissionCallbacks) {
                ((PermissionCallbacks) object).onPermissionsDenied(requestCode, denied);
            }
        }
        // Fires only when at least one permission came back and none were denied.
        if (!granted.isEmpty() && denied.isEmpty() && object instanceof PermissionCallbacks) {
            ((PermissionCallbacks) object).onPermissionsAllGranted();
        }
    }

    /**
     * Same as requestPermissionsWithDialog, with the framework's OK and Cancel strings as the
     * button labels.
     */
    public static void requestPermissionsWithDefaultDialog(final Object caller, String dialogMessage, final int requestCode, final String... perms) {
        requestPermissionsWithDialog(caller, dialogMessage, android.R.string.ok, android.R.string.cancel, requestCode, perms);
    }

    @TargetApi(Build.VERSION_CODES.M)
    private static boolean shouldShowRationale(Object caller, String perms) {
        boolean result = false;
        if (caller instanceof Activity) {
            result = ActivityCompat.shouldShowRequestPermissionRationale((Activity) caller, perms);
        } else if (caller instanceof Fragment) {
            result = ((Fragment) caller).shouldShowRequestPermissionRationale(perms);
        } else if (caller instanceof android.app.Fragment) {
            result = ((android.app.Fragment) caller).shouldShowRequestPermissionRationale(perms);
        }
        return result;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private static void startActivityForSettings(Object caller, Intent intent)
    {
        // Fixed request code under which the return from settings reaches the caller's
        // onActivityResult, where a caller that wants to re-check permissions can match it.
        int requestCode = 16061;
        if (caller instanceof Activity)
        {
            ((Activity) caller).startActivityForResult(intent, requestCode);
        } else if (caller instanceof Fragment)
        {
            ((Fragment) caller).startActivityForResult(intent, requestCode);
        } else if (caller instanceof android.app.Fragment)
        {
            ((android.app.Fragment) caller).startActivityForResult(intent, requestCode);
        }
    }
}
