/*
 * Host activity for the TakePhoto library. A static start method records the caller's callback and
 * launches this activity with an operation type. onCreate then runs the matching flow: a cropped
 * gallery pick, a cropped camera capture after a camera permission check, or a cropped multi-pick.
 * Each library result is forwarded to the callback before the activity finishes. The callback and
 * a start counter are static and shared across instances, and the counter stamped into each intent
 * lets onDestroy clear the callback only for the most recent launch.
 */
package com.priderex.duanhun;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.minebex.xinyue.R;
import com.priderex.duanhun.common.permission.PermissionActivity;
import com.priderex.xchat_android_library.utils.file.AudioFileUtils;
import com.jph.takephoto.app.TakePhotoActivity;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TResult;

import java.io.File;

public class ErbanTakePhotoActivity extends TakePhotoActivity {
    /**
     * Static, so it is shared by every instance. It is cleared when the picker of the latest start
     * finishes, so results after that reach no listener.
     */
    private static TakePhotoCallback callback;
    /**
     * Incremented on each start and never reset, so its value is the START_ID of the latest
     * launch.
     */
    private static int startCount;
    /**
     * Capture begins only once the permission check calls back through superPermission.
     */
    PermissionActivity.PermissionCallback permissionCallback = new PermissionActivity.PermissionCallback() {
        @Override
        public void superPermission() {
            ErbanTakePhotoActivity.this.takePhoto();
        }
    };

    /**
     * Takes a picture with the camera (cropped); the result goes to the callback.
     */
    public static void startToTakePhoto(Context context, TakePhotoCallback takePhotoCallback) {
        start(context, takePhotoCallback, 2);
    }

    /**
     * Picks a picture from the gallery (cropped); the result goes to the callback.
     */
    public static void startToSelectPhoto(Context context, TakePhotoCallback takePhotoCallback) {
        start(context, takePhotoCallback, 1);
    }

    /**
     * Overwrites any earlier callback, so a second start before the first finishes makes both
     * instances report to the newer caller.
     */
    private static void start(Context context, TakePhotoCallback takePhotoCallback, int operationType) {
        callback = takePhotoCallback;
        Intent intent = new Intent(context, ErbanTakePhotoActivity.class);
        intent.putExtra("OPERATION_TYPE", operationType);
        intent.putExtra("START_ID", ++startCount);
        context.startActivity(intent);
    }

    public interface TakePhotoCallback {
        void takeCancel();

        void takeFail(TResult tResult, String msg);

        void takeSuccess(TResult tResult);
    }

    private void checkPermissionAndStartCamera() {
        checkPermission(this.permissionCallback, R.string.ask_camera, Manifest.permission.CAMERA);
    }

    private void pickFromGallery() {
        // The output file name carries the current time in milliseconds, and its parent folders
        // are created first if absent.
        File tempFile = AudioFileUtils.getTempFile(this, "picture_" + System.currentTimeMillis() + ".jpg");
        if (!tempFile.getParentFile().exists()) {
            tempFile.getParentFile().mkdirs();
        }
        Uri outputUri = Uri.fromFile(tempFile);
        CompressConfig compressConfig = new CompressConfig.Builder().create();
        getTakePhoto().onEnableCompress(compressConfig, true);
        getTakePhoto().onPickFromGalleryWithCrop(outputUri, new CropOptions.Builder().setWithOwnCrop(true).create());
    }

    private void pickMultiple(int limit) {
        File tempFile = AudioFileUtils.getTempFile(this, "picture_" + System.currentTimeMillis() + ".jpg");
        if (!tempFile.getParentFile().exists()) {
            tempFile.getParentFile().mkdirs();
        }
        Uri outputUri = Uri.fromFile(tempFile);
        CompressConfig compressConfig = new CompressConfig.Builder().create();
        getTakePhoto().onEnableCompress(compressConfig, true);
        getTakePhoto().onPickMultipleWithCrop(limit, new CropOptions.Builder().setWithOwnCrop(true).create());
    }

    private void takePhoto() {
        File tempFile = AudioFileUtils.getTempFile(this, "picture_" + System.currentTimeMillis() + ".jpg");
        if (!tempFile.getParentFile().exists()) {
            tempFile.getParentFile().mkdirs();
        }
        Uri outputUri = Uri.fromFile(tempFile);
        CompressConfig compressConfig = new CompressConfig.Builder().create();
        getTakePhoto().onEnableCompress(compressConfig, false);
        getTakePhoto().onPickFromCaptureWithCrop(outputUri, new CropOptions.Builder().setWithOwnCrop(true).create());
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // A missing type defaults to 1, the gallery, and a missing limit defaults to 1. Types
        // other than 1, 2 and 3 start nothing. No start method in this class sends type 3 or a
        // limit.
        int operationType = getIntent().getIntExtra("OPERATION_TYPE", 1);
        int photoLimit = getIntent().getIntExtra("MULTIPLE_SELECT_PHOTO_LIMIT", 1);
        if (operationType == 1) {
            pickFromGallery();
        } else if (operationType == 2) {
            checkPermissionAndStartCamera();
        } else if (operationType == 3) {
            pickMultiple(photoLimit);
        }
    }

    @Override
    protected void onDestroy() {
        // Example: launch A gets START_ID 1 and launch B gets 2. When A finishes afterwards, 1 is
        // not 2, so B's callback survives, and only B's finish clears it.
        if (isFinishing() && getIntent().getIntExtra("START_ID", 0) == startCount) {
            callback = null;
        }
        super.onDestroy();
    }

    @Override
    public void takeCancel() {
        // The static field is read once into a local, so the null check and the call see the same
        // callback.
        TakePhotoCallback takePhotoCallback = callback;
        if (takePhotoCallback != null) {
            takePhotoCallback.takeCancel();
        }
        finish();
    }

    @Override
    public void takeFail(TResult tResult, String msg) {
        TakePhotoCallback takePhotoCallback = callback;
        if (takePhotoCallback != null) {
            takePhotoCallback.takeFail(tResult, msg);
        }
        finish();
    }

    @Override
    public void takeSuccess(TResult tResult) {
        TakePhotoCallback takePhotoCallback = callback;
        if (takePhotoCallback != null) {
            takePhotoCallback.takeSuccess(tResult);
        }
        finish();
    }
}
