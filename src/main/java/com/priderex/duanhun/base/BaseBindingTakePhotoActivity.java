/*
 * Base activity that combines data binding with the TakePhoto library to capture or pick an image,
 * crop it, watermark it and upload it. showTakePhotoOperationDialog offers camera or gallery. The
 * camera path runs only after the CAMERA permission is granted. takeSuccess stamps the logged-in
 * user's number on the compressed image, saves the result next to it, uploads it through FileModel
 * and reports the URL to the OnUploadListener on the main thread. The progress dialog opened in
 * takeSuccess is closed by either onUpload or onUploadFail.
 */
package com.priderex.duanhun.base;

import android.Manifest;
import android.annotation.SuppressLint;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.minebex.xinyue.R;
import com.priderex.duanhun.common.permission.PermissionActivity;
import com.priderex.duanhun.ui.widget.PopupDialogButton;
import com.priderex.duanhun.utils.BitmapUtils2;
import com.priderex.xchat_android_core.file.FileModel;
import com.priderex.xchat_android_core.user.UserModel;
import com.priderex.xchat_android_core.user.bean.UserInfo;
import com.priderex.xchat_android_library.annotation.TypeId;
import com.priderex.xchat_android_library.utils.file.AudioFileUtils;
import com.jph.takephoto.app.TakePhotoActivity;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TResult;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseBindingTakePhotoActivity<V extends ViewDataBinding> extends TakePhotoActivity implements View.OnClickListener {
    public V mBinding;

    /**
     * Prefix shared by temporary capture files and the saved watermarked copies.
     */
    private static final String CAMERA_PREFIX = "picture_";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 配置View绑定
        mBinding = DataBindingUtil.setContentView(this, getClass().getAnnotation(TypeId.class).value());

        init();
    }

    protected abstract void init();

    @Override
    public void onClick(View view) {}

    /**
     * Only shows the library's message. The progress dialog is opened only in takeSuccess, so
     * there is nothing to dismiss here.
     */
    @Override
    public void takeFail(TResult result, String msg) {
        toast(msg);
    }

    @SuppressLint("CheckResult")
    @Override
    public void takeSuccess(TResult result) {
        // Every exit below goes through onUploadFail or onUpload, and both dismiss this dialog.
        getDialogManager().showProgressDialog(this, "请稍后");
        File imageFile = new File(result.getImage().getCompressPath());
        if (!imageFile.exists()) {
            onUploadFail();
            return;
        }

        // 加水印
        Bitmap bitmap = BitmapFactory.decodeFile(result.getImage().getCompressPath());
        // The watermark text needs the cached login user's number. With no cached user, the upload
        // is abandoned.
        UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
        if (userInfo == null) {
            onUploadFail();
            return;
        }
        final String watermarkText ="彩虹小镇 "+ userInfo.getErbanNo();
        // The chain runs watermark, then save, then upload, is bound to the activity lifecycle,
        // and delivers its result on the main thread. The two-argument subscriber receives either
        // the URL or the error.
        Single.just(bitmap)
            .flatMap(bmp -> {
                Bitmap waterBmp = BitmapUtils2.addTextWatermark(bmp, watermarkText,
                        12, Color.parseColor("#80ffffff"), Color.parseColor("#40000000"),
                        10.0F, 10.0F,
                        false, true);
                // Writes the watermarked bitmap into the same directory as the compressed image,
                // using CAMERA_PREFIX.
                return Single.just(BitmapUtils2.saveBitmap(this, imageFile.getParent(), CAMERA_PREFIX, waterBmp));
            })
            .flatMap(file -> FileModel.get().uploadFile(file.getAbsolutePath()))
            .compose(bindToLifecycle())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe( (avatarUrl, throwable) -> {
                // A failure at any step (watermark, save or upload) lands here as a single failure
                // toast.
                if (throwable != null) {
                    onUploadFail();
                } else {
                    onUpload(avatarUrl);
                }
            });
    }

    /**
     * takePhoto is reached only through the superPermission callback below, so the camera never
     * starts without the permission.
     */
    private void checkPermissionAndStartCamera() {
        checkPermission(checkPermissionListener, R.string.ask_camera, Manifest.permission.CAMERA);
    }

    PermissionActivity.PermissionCallback checkPermissionListener = new PermissionActivity.PermissionCallback() {
        @Override
        public void superPermission() {
            takePhoto();

        }
    };

    /**
     * 拍照
     */
    private void takePhoto() {
        // The timestamp gives each capture a new file name. Missing parent directories are created
        // before the URI is built from the file.
        File file = AudioFileUtils.getTempFile(BaseBindingTakePhotoActivity.this, CAMERA_PREFIX + System.currentTimeMillis() + ".jpg");
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        Uri imageUri = Uri.fromFile(file);
        CompressConfig config;
        config = new CompressConfig.Builder().create();
        // The camera path passes false as the second compression argument, while the gallery path
        // passes true.
        getTakePhoto().onEnableCompress(config, false);
        CropOptions options = new CropOptions.Builder().setWithOwnCrop(true).create();
        getTakePhoto().onPickFromCaptureWithCrop(imageUri, options);
    }


    /**
     * Notifies the listener only if one is set, so without a listener the URL is dropped. The
     * progress dialog is dismissed either way.
     */
    public void onUpload(String url) {
        if (onUploadListener != null) {
            onUploadListener.onUploadSuccess(url);
        }
        getDialogManager().dismissDialog();
    }

    public void onUploadFail() {
        toast("上传失败");
        getDialogManager().dismissDialog();
    }

    private OnUploadListener onUploadListener;

    public void setOnUploadListener(OnUploadListener onUploadListener) {
        this.onUploadListener = onUploadListener;
    }

    public interface OnUploadListener {
        void onUploadSuccess(String url);
    }

    protected void showTakePhotoOperationDialog() {
        // Only the camera button goes through the permission check. The gallery button builds its
        // temp file the same way and picks directly.
        PopupDialogButton takePhotoButton = new PopupDialogButton("拍照上传", () -> checkPermissionAndStartCamera());
        PopupDialogButton galleryButton = new PopupDialogButton("本地相册", () -> {
                File file = AudioFileUtils.getTempFile(BaseBindingTakePhotoActivity.this, CAMERA_PREFIX + System.currentTimeMillis() + ".jpg");
                if (!file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }
                Uri imageUri = Uri.fromFile(file);
                CompressConfig config;
                config = new CompressConfig.Builder().create();
                getTakePhoto().onEnableCompress(config, true);
                CropOptions options = new CropOptions.Builder().setWithOwnCrop(true).create();
                getTakePhoto().onPickFromGalleryWithCrop(imageUri, options);
        });
        List<PopupDialogButton> buttons = new ArrayList<>();
        buttons.add(takePhotoButton);
        buttons.add(galleryButton);
        // The buttons appear in list order, camera first and then gallery.
        getDialogManager().showPopupDialogWithTitle(buttons, "取消", false);
    }
}
