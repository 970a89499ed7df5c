/*
 * Lets a user manage the private photos from their cached UserInfo in a grid backed by
 * PhotoGridAdapter. The add cell offers camera or gallery. A picked image is compressed and
 * uploaded with FileModel, with a text watermark added first to non-GIF images, and the upload
 * result is registered through UserModel.requestAddPhoto. The title bar action switches edit mode:
 * photos removed from the grid are gathered in photos, and on save their ids go to
 * requestDeletePhotos. A UserInfo event on the EventBus for the same uid rebuilds the grid and
 * closes the progress dialog.
 */
package com.priderex.duanhun.ui.user;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.minebex.xinyue.R;
import com.priderex.duanhun.base.TitleBar;
import com.priderex.duanhun.common.permission.PermissionActivity;
import com.priderex.duanhun.ui.widget.PopupDialogButton;
import com.priderex.duanhun.utils.BitmapUtils2;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.file.FileModel;
import com.priderex.xchat_android_core.user.UserModel;
import com.priderex.xchat_android_core.user.bean.UserInfo;
import com.priderex.xchat_android_core.user.bean.UserPhoto;
import com.priderex.xchat_android_core.utils.net.RxHelper;
import com.priderex.xchat_android_library.utils.EmptyUtils;
import com.priderex.xchat_android_library.utils.ToastUtils;
import com.priderex.xchat_android_library.utils.file.AudioFileUtils;
import com.jph.takephoto.app.TakePhotoActivity;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.TResult;
import com.netease.nim.uikit.common.util.log.sdk.wrapper.AbsNimLog;
import com.tencent.mars.xlog.Log;

import io.reactivex.Single;
import io.reactivex.SingleSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserModifyPhotosActivity extends TakePhotoActivity implements PhotoGridAdapter.PhotoActionListener {

    private long userId;
    private UserInfo userInfo;
    private boolean editMode = false;
    private UserModifyPhotosActivity activity;
    private GridView photoGrid;
    private PhotoGridAdapter photoAdapter;
    /**
     * This holds the photos removed in edit mode that wait for the next save; the grid's content
     * lives in the adapter.
     */
    private List<UserPhoto> photos = new ArrayList<>();

    public void dismissLoading() {
        getDialogManager().dismissDialog();
    }

    public void showOperationFailed() {
        toast("操作失败，请检查网络");
        getDialogManager().dismissDialog();
    }

    public void showUploadFailed(String result) {
        toast("上传失败");
        getDialogManager().dismissDialog();
    }

    @SuppressLint("CheckResult")
    public void addPhoto(String result) {
        // result is the value emitted by an upload, passed on unchanged as the photo to add. A
        // failure of this request is reported as a generic operation failure.
        UserModel.get().requestAddPhoto(result)
                .compose(bindToLifecycle())
                .compose(RxHelper.handleSchedulers())
                .compose(RxHelper.handleStringData())
                .subscribe(s -> {
                    ToastUtils.showToast("上传成功!");
                }, throwable -> onAddPhotoError(throwable));
    }

    /**
     * This is handed to checkPermission for the camera permission, and its superPermission starts
     * the capture.
     */
    PermissionActivity.PermissionCallback permissionCallback = new PermissionActivity.PermissionCallback() {
        @Override
        public void superPermission() {
            takePhoto();
        }
    };

    private void onAddPhotoError(Throwable throwable) throws Exception {
        showOperationFailed();
    }

    private void setViewText(View view, String text){
        if(view instanceof TextView){
            TextView tvView = (TextView)view;
            tvView.setText(text);
        }
    }

    private void deleteSelectedPhotos() {

        if (!photos.isEmpty()) {
            getDialogManager().showProgressDialog(this, "保存中...");
            // Ids are joined with a trailing comma, so pids 11 and 12 become "11,12,".
            StringBuilder sb = new StringBuilder();
            for (UserPhoto photo : photos) {
                Log.i("UserModifyPhotosActivity", "performDelete pid: %d, url: %s", photo.getPid(), photo.getPhotoUrl());
                sb.append(photo.getPid()).append(",");
            }
            // onDeleteSuccess closes the progress dialog opened above; onDeleteError closes it
            // through showUploadFailed.
            UserModel.get().requestDeletePhotos(sb.toString())
                    .compose(bindToLifecycle())
                    .subscribe(result -> onDeleteSuccess(result), throwable -> onDeleteError(throwable));
        }
    }

    private void initTitleBar2(){
        initTitleBar("相册");

        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setActionTextColor(Color.parseColor("#F8D583"));
        titleBar.setCommonBackgroundColor(R.color.app_toolbar);
        // Pressed in edit mode, the action saves pending deletions and relabels itself; otherwise
        // it only relabels. toggleEditMode runs last in both cases.
        titleBar.addAction(new TitleBar.TextAction("编辑") {
            @Override
            public void performAction(View view) {
                if (editMode) {
                    deleteSelectedPhotos();
                    setViewText(view, "编辑");
                } else {
                    setViewText(view, "保存");
                }
                toggleEditMode();
            }
        });

        // photoGrid is looked up here, so this method must run before refreshPhotoList sets the
        // grid's adapter.
        photoGrid = findViewById(R.id.gridView);
    }

    private void onDeleteSuccess(ServiceResult result) throws Exception {
        dismissLoading();

    }

    private void onDeleteError(Throwable throwable) throws Exception {
        showUploadFailed(throwable.getMessage());
    }

    private void toggleEditMode(){
        // The adapter gets the new value before the field flips, so both end up equal.
        photoAdapter.setEditable(!editMode);
        editMode = !editMode;
        photoAdapter.notifyDataSetChanged();
    }

    private void refreshPhotoList(){
        // A fresh copy of the private photo list backs the adapter, so delete taps in the grid
        // leave userInfo's own list intact.
        List<UserPhoto> photoList = new ArrayList<>();
        List<UserPhoto> userPhotoList = userInfo.getPrivatePhoto();
        if(!EmptyUtils.isEmpty(userPhotoList)) {
            photoList.addAll(userPhotoList);
        }
        // Rebuilding drops any pending deletions and leaves edit mode.
        photos.clear();
        editMode = false;

        photoAdapter = new PhotoGridAdapter(this, photoList, this);
        photoGrid.setAdapter(photoAdapter);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_photos_modify);



        initTitleBar2();
        activity = this;
        userId = getIntent().getLongExtra("userId", 0);
        // Photos come from the cached user; with no cache entry the grid gets no adapter until a
        // matching update event arrives.
        userInfo = UserModel.get().getCacheUserInfoByUid(userId);
        if(userInfo!= null) {
            refreshPhotoList();
        }
        // This registration pairs with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCurrentUserInfoUpdate(UserInfo userInfo){
        AbsNimLog.e("onCurrentUserInfoUpdate");
        // Events for other users are ignored.
        if (userInfo.getUid() == userId){
            this.userInfo = userInfo;
            refreshPhotoList();
            // This also closes any progress dialog left open by an upload or a delete.
            getDialogManager().dismissDialog();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void takeFail(TResult result, String msg) {
        toast(msg);
    }

    @SuppressLint("CheckResult")
    @Override
    public void takeSuccess(TResult result) {
        String compressPath = result.getImage().getCompressPath();
        // Without a compressed path there is nothing to upload.
        if(EmptyUtils.isEmpty(compressPath) ){
            toast("压缩图片失败.");
            return;
        }
        File file = new File(result.getImage().getCompressPath());
        if (!file.exists()) {
            return;
        } else {
            // Only the exact suffixes .gif and .GIF take the GIF route, which uploads the file as
            // it is with no watermark; every other image is decoded to a bitmap.
            if (compressPath.endsWith(".gif")||compressPath.endsWith(".GIF")) {
                if (isFileSizeValid(file)) {
                    getDialogManager().showProgressDialog(this, "请稍后");
                    uploadGif(compressPath);
                }else{
                    toast("上传的gif图片不能大于3M");
                }
            } else {
                getDialogManager().showProgressDialog(this, "请稍后");
                Bitmap bitmap = BitmapFactory.decodeFile(result.getImage().getCompressPath());
                // The watermark uses the logged-in user's number, taken from the login cache
                // rather than from userInfo; with no cached login user, the upload fails and the
                // dialog closes.
                UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
                if(userInfo == null){
                    showUploadFailed(null);
                    return;
                }
                String watermarkText = "示例应用 " + String.valueOf(userInfo.getErbanNo());
                // The chain watermarks the bitmap and saves it next to the compressed file,
                // uploads the saved file, then calls addPhoto with the upload result. Any failure
                // lands in onTakeUploadError.
                Single.just(bitmap)
                        .flatMap(emittedBitmap -> {
                            return watermarkAndSave(bitmap, watermarkText, file, "picture_", emittedBitmap);
                        })
                        .flatMap(saveFile -> FileModel.get().uploadFile(saveFile.getAbsolutePath(), 1, 3))
                        .compose(bindToLifecycle())
                        .compose(RxHelper.handleSchedulers())
                        .subscribe(this::addPhoto, throwable -> onTakeUploadError(throwable));
            }
        }
    }

    private void onTakeUploadError(Throwable throwable) throws Exception{
        showUploadFailed(throwable.getMessage());
    }

    @SuppressLint("CheckResult")
    private void uploadGif(String path){
        // GIFs upload with 2 as the third argument, while watermarked images use 3; the result
        // goes to addPhoto.
        FileModel.get().uploadFile(path, 1, 2)
                .compose(bindToLifecycle())
                .subscribe(this::addPhoto, throwable -> onUploadError(throwable));
    }
    private void checkPermissionAndStartCamera() {
        checkPermission(permissionCallback, R.string.ask_camera, "android.permission.CAMERA");
    }
    private SingleSource<File> watermarkAndSave(Bitmap bitmap, String watermarkText, File file, String picStyle, Bitmap watermarked) throws Exception {
        // The incoming value of watermarked is replaced by the watermarked copy, which is saved in the
        // compressed file's directory under the given prefix.
        watermarked = BitmapUtils2.addTextWatermark(bitmap, watermarkText,12, Color.parseColor("#80ffffff"), Color.parseColor("#40000000"), 10, 10, false, true);
        return Single.just(BitmapUtils2.saveBitmap(this, file.getParent(), picStyle, watermarked));
    }

    private boolean isFileSizeValid(File file) {
        long fileSizeInBytes = file.length();
        // 3 * 1024 * 1024 is 3,145,728 bytes, and a file of exactly that size still passes.
        long maxFileSize = 3 * 1024 * 1024; // 3MB in bytes

        return fileSizeInBytes <= maxFileSize;
    }

    private void onUploadError(Throwable throwable) throws Exception{
        showUploadFailed(throwable.getMessage());
    }
    private void takePhoto() {
        // The millisecond timestamp gives each capture its own file name.
        File file = AudioFileUtils.getTempFile(this, "picture_" + System.currentTimeMillis() + ".jpg");
        // The parent directory is created if it is missing, so the capture has somewhere to be
        // written.
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        Uri imageUri = Uri.fromFile(file);
        CompressConfig config = new CompressConfig.Builder().create();
        config.setMaxSize(512000); // 压缩到500K
        // Camera captures pass false as the second argument of onEnableCompress, while gallery
        // picks pass true.
        getTakePhoto().onEnableCompress(config, false);
        getTakePhoto().onPickFromCapture(imageUri);
    }

    @Override
    public void onPhotoRemoved(UserPhoto photo) {
        // The adapter calls this before it removes the photo from its list, and the photo is
        // queued for the next save.
        if(photo != null)
            photos.add(photo);
    }

    @Override
    public void onPhotoClicked(int position) {
        if (position == 0) {
            // The add cell refuses once the cached list holds exactly seven photos; the count
            // comes from userInfo, not from the grid.
            if(userInfo.getPrivatePhoto() != null && userInfo.getPrivatePhoto().size() ==  7){
                toast("照片已达到最大上传数");
                return;
            }
            PopupDialogButton takePicBtn = new PopupDialogButton("拍照上传", new PopupDialogButton.ButtonClickListener() {

                @Override
                public void onClick() {
                    checkPermissionAndStartCamera();
                }
            });

            PopupDialogButton localPicBtn = new PopupDialogButton("本地相册", new PopupDialogButton.ButtonClickListener() {

                @Override
                public void onClick() {
                    CompressConfig config = new CompressConfig.Builder().create();
                    config.setMaxSize(512000); // 压缩到500K
                    getTakePhoto().onEnableCompress(config, true);
                    getTakePhoto().onPickFromGallery();
                }
            });
            PopupDialogButton cancel = new PopupDialogButton("取消", new PopupDialogButton.ButtonClickListener() {
                @Override
                public void onClick() {
                    getDialogManager().dismissDialog();
                }
            });
            List<PopupDialogButton> btnList = new ArrayList<>();
            btnList.add(takePicBtn);
            btnList.add(localPicBtn);
            btnList.add(cancel);

            // The three buttons show in one popup, and cancel just closes it.
            getDialogManager().showPopupDialog(btnList);
        } else {
            try {
                ArrayList<UserPhoto> list = new ArrayList<UserPhoto>();
                // The viewer gets a copy of userInfo's list as an ArrayList, which putExtra takes
                // as a Serializable.
                list.addAll(userInfo.getPrivatePhoto());

                Intent intent = new Intent(activity, ShowPhotoActivity.class);
                // Grid positions are shifted by the add cell, so grid position 3 opens photo index
                // 2.
                intent.putExtra("position", position - 1);
                intent.putExtra("photoList", list);

                startActivity(intent);
            } catch (Exception e) {
            }
        }
    }
}
