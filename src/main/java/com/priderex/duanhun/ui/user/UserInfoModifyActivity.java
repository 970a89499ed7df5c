/*
 * Edits the profile of the user whose id comes in the launch intent: avatar, nickname, signature,
 * birthday, gender and a recorded voice clip, with a link to the photo album editor. onCreate
 * fills the views from the cached UserInfo, and showUserInfo redraws them after each successful
 * server update or a UserInfo EventBus event for the same uid. Nickname, signature and voice
 * results come back through onActivityResult by request code, and avatar images come back through
 * the TakePhoto callbacks, are uploaded and then written to the profile in onUpload. The fields
 * userInfo, voiceUrl, playState and waitingAvatarUpload link these flows, and rxDisposables and
 * lifecycle bindings end network work when the activity goes away.
 */
package com.priderex.duanhun.ui.user;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minebex.xinyue.R;
import com.priderex.duanhun.AppNavigator;
import com.priderex.duanhun.audio.AudioRecordActivity;
import com.priderex.duanhun.common.permission.PermissionActivity;
import com.priderex.duanhun.common.widget.dialog.DialogHelper;
import com.priderex.duanhun.common.widget.dialog.DialogHelper2;
import com.priderex.duanhun.image.ImageLoader;
import com.priderex.duanhun.ui.widget.PopupDialogButton;
import com.priderex.duanhun.utils.BitmapUtils2;
import com.priderex.duanhun.utils.StringFilter;
import com.priderex.xchat_android_core.audio.AudioPlayAndRecordManager;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.file.FileModel;
import com.priderex.xchat_android_core.user.CheckUser;
import com.priderex.xchat_android_core.user.CheckUserInfo;
import com.priderex.xchat_android_core.user.UserModel;
import com.priderex.xchat_android_core.user.bean.UserInfo;
import com.priderex.xchat_android_core.user.bean.UserPhoto;
import com.priderex.xchat_android_core.utils.net.RxHelper;
import com.priderex.xchat_android_library.utils.DensityUtils;
import com.priderex.xchat_android_library.utils.EmptyUtils;
import com.priderex.xchat_android_library.utils.StringUtils2;
import com.priderex.xchat_android_library.utils.TimeUtils;
import com.priderex.xchat_android_library.utils.file.AudioFileUtils;
import com.priderex.xchat_android_library.utils.log.LogUtils;
import com.jph.takephoto.app.TakePhotoActivity;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TResult;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.netease.nimlib.sdk.media.player.AudioPlayer;
import com.netease.nimlib.sdk.media.player.OnPlayListener;
import com.tencent.mars.xlog.Log;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.Single;
import io.reactivex.SingleSource;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.ThreadMode;

public class UserInfoModifyActivity extends TakePhotoActivity implements
        View.OnClickListener,
        DatePickerDialog.OnDateSetListener, UserPhotoAdapter.OnPhotoActionListener {
    /**
     * Assigned in onCreate before findViews runs, because findViews registers it as the click
     * listener for every editable row.
     */
    private UserInfoModifyActivity self;
    private ImageView avatarView;
    private TextView birthView;
    private TextView nickText;
    private TextView sexView;
    private TextView descView;
    private TextView voiceView;
    private TextView emptyPhotoView;
    private RecyclerView photosRecycler;
    private ImageView sexModifyIcon;
    /**
     * The yyyy-MM-dd text last put in the birth field; only showUserInfo writes it, and only for a
     * birthday it treats as set.
     */
    private String birthStr;
    private LinearLayout photosLayout;
    private AudioPlayAndRecordManager audioManager;
    private AudioPlayer audioPlayer;
    /**
     * Holds the gender and review-status subscriptions so that onDestroy can dispose of them
     * together.
     */
    private CompositeDisposable rxDisposables = new CompositeDisposable();

    /**
     * Created in init with today's date, then replaced in onClick by a dialog preset to the stored
     * birthday whenever userInfo is known.
     */
    private DatePickerDialog datePicker;
    /**
     * Read from the "userId" extra with 0 as the default; it picks the cached profile, filters
     * EventBus events and is passed to the gender and album calls.
     */
    private long userId;

    private String avatarUrl;
    /**
     * The clip toggleVoicePlay plays; it comes from the profile's getUserVoice or from the
     * AUDIO_FILE extra returned by the recorder.
     */
    private String voiceUrl;
    /**
     * The profile object that the nickname, signature, avatar and birthday edits change in place
     * and send to the server; EventBus events for this uid replace it.
     */
    private UserInfo userInfo;
    /**
     * 0 means idle and 1 means playing; toggleVoicePlay flips it and every end-of-playback
     * callback in playListener sets it back to 0.
     */
    private int playState = 0;
    /**
     * Runs only after the camera permission is granted, and then starts capture through takePhoto.
     */
    PermissionActivity.PermissionCallback takePhotoCallback = new PermissionActivity.PermissionCallback() {
        @Override
        public void superPermission() {
            takePhoto();
        }
    };

    private void checkPermissionAndStartCamera() {
        checkPermission(takePhotoCallback, R.string.ask_camera, Manifest.permission.CAMERA);
    }

    /**
     * Gallery twin of takePhoto: same temp file and limits (200 * 1024 = 204800 bytes, 320 px),
     * but it passes true to onEnableCompress where takePhoto passes false; the result arrives in
     * takeSuccess or takeFail.
     */
    PermissionActivity.PermissionCallback galleryCallback = new PermissionActivity.PermissionCallback() {
        @Override
        public void superPermission() {
            String picName = "picture_" + System.currentTimeMillis() + ".jpg";
            File file = AudioFileUtils.getTempFile(UserInfoModifyActivity.this, picName);
            // Creates the temp folder first, because the Uri handed to the picker points at a file
            // inside it.
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            Uri imageUri = Uri.fromFile(file);
            CompressConfig compressConfig = new CompressConfig.Builder()
                    .setMaxSize(200 * 1024)
                    .setMaxPixel(320)
                    .create();
            getTakePhoto().onEnableCompress(compressConfig, true);
            CropOptions cropOptions = new CropOptions.Builder().setWithOwnCrop(true).create();
            getTakePhoto().onPickFromGalleryWithCrop(imageUri, cropOptions);
        }
    };

    /**
     * Set when the avatar menu opens and cleared when voice recording starts; onUpload writes the
     * uploaded URL as the avatar only while it is true.
     */
    private boolean waitingAvatarUpload = false;

    /**
     * Binds the view fields and sends clicks on each row and its arrow icon to onClick; the voice
     * text gets its own listener in bindVoiceClick.
     */
    private void findViews() {
        avatarView = (ImageView) findViewById(R.id.civ_avatar);
        birthView = (TextView) findViewById(R.id.tv_birth);
        nickText = (TextView) findViewById(R.id.tv_nick);
        sexView = (TextView) findViewById(R.id.tv_sex);
        descView = (TextView) findViewById(R.id.tv_desc);
        voiceView = (TextView) findViewById(R.id.tv_voice);
        emptyPhotoView = (TextView) findViewById(R.id.tv_empty_photo);
        photosRecycler = (RecyclerView) findViewById(R.id.rv_photos);
        sexModifyIcon = (ImageView) findViewById(R.id.img_sex_modify);
        photosLayout = (LinearLayout) findViewById(R.id.layout_photos);
        findViewById(R.id.layout_avatar).setOnClickListener(self);
        birthView.setOnClickListener(self);
        nickText.setOnClickListener(self);
        descView.setOnClickListener(self);
        photosLayout.setOnClickListener(self);
        sexView.setOnClickListener(self);
        sexModifyIcon.setOnClickListener(self);
        findViewById(R.id.layout_audiorecord).setOnClickListener(self);
        findViewById(R.id.view_blank).setOnClickListener(self);
        // 箭头点击事件绑定
        findViewById(R.id.img_arrow_4).setOnClickListener(self);
        findViewById(R.id.img_arrow_3).setOnClickListener(self);
        findViewById(R.id.img_arrow_2).setOnClickListener(self);
        findViewById(R.id.img_arrow_1).setOnClickListener(self);
        // The photo strip scrolls sideways and is not reversed.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        photosRecycler.setLayoutManager(layoutManager);

    }

    /**
     * playListener is set by its field initializer when the activity is built, so it already
     * exists when the player is created here.
     */
    private void init() {
        audioManager = AudioPlayAndRecordManager.getInstance();
        audioPlayer = audioManager.getAudioPlayer(null, playListener);
        Calendar calendar = Calendar.getInstance();
        datePicker = new DatePickerDialog(this, R.style.MyDatePickerDialogTheme, this,
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
    }

    private boolean isFileWithinLimit(File file) {
        // Equals 3 * 1024 * 1024 = 3,145,728 bytes; a file of exactly that size still passes.
        long maxFileSizeInBytes = 3 * 1024 * 1024; // 3M
        return file.length() <= maxFileSizeInBytes;
    }

    private void pickFromGallery() {
        // Both storage permissions must be granted before galleryCallback opens the picker.
        checkPermission(galleryCallback, R.string.ask_gallery, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * On null it returns and changes nothing; fields whose values are empty keep the text already
     * on screen rather than being cleared.
     */
    private void showUserInfo(UserInfo userInfo) {
        if (userInfo == null) {
            return;
        }
        voiceUrl = userInfo.getUserVoice();
        String srcAvatarUrl = userInfo.getAvatar();
        String srcNick = userInfo.getNick();
        String srcUserDesc = userInfo.getUserDesc();


        // A pending review entry takes precedence: with getCheck true, a non-empty after-value
        // replaces the raw one, so nick "A" with afterNick "B" shows "B".
        CheckUser cacheCheckUser = UserModel.get().getCacheCheckUser();
        if (cacheCheckUser != null && cacheCheckUser.getCheck()) {
            CheckUserInfo checkUserInfo = cacheCheckUser.getCheckUser();
            if (checkUserInfo != null) {
                if (!TextUtils.isEmpty(checkUserInfo.getAfterAvatar())) {
                    srcAvatarUrl = checkUserInfo.getAfterAvatar();
                }
                if (!TextUtils.isEmpty(checkUserInfo.getAfterNick())) {
                    srcNick = checkUserInfo.getAfterNick();
                }
                if (!TextUtils.isEmpty(checkUserInfo.getAfterSignature())) {
                    srcUserDesc = checkUserInfo.getAfterSignature();
                }
            }
        }

        if (!StringUtils2.isEmpty(srcAvatarUrl)) {
            ImageLoader.loadAvatarWithBorder(self, srcAvatarUrl, avatarView,
                    DensityUtils.dip2px(self, 1), Color.WHITE);
        }
        // A birth of 0, or one that formats as 1970-01-01, is treated as unset and leaves the
        // field as it is.
        if (userInfo.getBirth() != 0 &&
                !Objects.equals(TimeUtil.getDateTimeString(userInfo.getBirth(), "yyyy-MM-dd"), "1970-01-01")) {
            birthStr = TimeUtil.getDateTimeString(userInfo.getBirth(), "yyyy-MM-dd");
            birthView.setText(birthStr);
        }
        if (!StringUtils2.isEmpty(srcNick)) {
            nickText.setText(srcNick);
        }
        if (!StringUtils2.isEmpty(srcUserDesc)) {
            descView.setText(srcUserDesc);
        }
        // Gender 1 shows male text and icon and 2 shows female; any other value leaves the view as
        // it is.
        if (userInfo.getGender() == 1) {
            sexView.setText("男");
            setDrawableLeft(sexView, R.drawable.ico_male1);
        } else if (userInfo.getGender() == 2) {
            sexView.setText("女");
            setDrawableLeft(sexView, R.drawable.ico_female1);
        }
        // The duration is shown with a trailing apostrophe, so 15 shows as 15'; a duration of 0 or
        // less hides the voice row.
        if (userInfo.getVoiceDura() > 0) {
            voiceView.setVisibility(View.VISIBLE);
            voiceView.setText(userInfo.getVoiceDura() + "'");
        } else {
            voiceView.setVisibility(View.GONE);
        }
        if (!EmptyUtils.isEmpty(userInfo.getPrivatePhoto())) {
            emptyPhotoView.setVisibility(View.GONE);
        } else {
            emptyPhotoView.setVisibility(View.VISIBLE);
        }
        // A new adapter is built on each call, so the strip always matches the privatePhoto list
        // passed in.
        UserPhotoAdapter userPhotoAdapter = new UserPhotoAdapter(userInfo.getPrivatePhoto(), 1);
        userPhotoAdapter.setListener(this);
        photosRecycler.setAdapter(userPhotoAdapter);
        // 没有相册时隐藏相册展示view
        if (userInfo.getPrivatePhoto() != null && userInfo.getPrivatePhoto().size() > 0) {
            photosRecycler.setVisibility(View.VISIBLE);
        } else {
            photosRecycler.setVisibility(View.GONE);
        }
    }

    /**
     * Any photo tap opens the album editor for userId; position is ignored, and a null photo does
     * nothing.
     */
    @Override
    public void onPhotoClick(int position, UserPhoto userPhoto) {
        if (userPhoto != null) {
            AppNavigator.openModifyPhotos(self, userId);
        }
    }

    @Override
    public void onAddClick() {
    }

    /**
     * Recolours the title bar after the base class has set it up.
     */
    @Override
    public void initTitleBar() {
        super.initTitleBar();
        mTitleBar.setCommonBackgroundColor(R.color.app_toolbar);
    }

    /**
     * Closes any open progress dialog first, so the message is not shown under a spinner.
     */
    public void showErrorMessage(String message) {
        getDialogManager().dismissSafely();
        toast(message);
    }

    /**
     * Draws watermarkText onto the bitmap at size 12, in translucent white on a darker translucent
     * background with offsets of 10, saves it in the source file's folder under the target name,
     * and returns it as a Single so it can feed the next flatMap.
     */
    private SingleSource<File> blurAndSaveBitmap(Bitmap bitmap, String watermarkText, File file, String target, Bitmap resource) throws Exception {
        // 给位图添加文字水印
        Bitmap blurredBitmap = BitmapUtils2.addTextWatermark(
                bitmap,
                watermarkText,
                12,
                Color.parseColor("#80ffffff"),
                Color.parseColor("#40000000"),
                10,
                10,
                false,
                true
        );
        // 保存加了水印的图片
        File savedFile = BitmapUtils2.saveBitmap(self, file.getParent(), target, blurredBitmap);

        return Single.just(savedFile);
    }

    /**
     * A failed nickname update shows the error's own message; failed avatar and photo uploads
     * below show only the fixed failure toast through onUploadFail.
     */
    private void onNickUpdateError(Throwable throwable) throws Exception {
        showErrorMessage(throwable.getMessage());
    }

    private void onAvatarUpdateError(Throwable throwable) throws Exception {
        onUploadFail();
    }

    private void onAvatarUploadError(Throwable throwable) throws Exception {
        onUploadFail();
    }

    private void onPhotoUploadError(Throwable throwable) throws Exception {
        onUploadFail();
    }

    private void onSignatureUpdateError(Throwable throwable) throws Exception {
        showErrorMessage(throwable.getMessage());
    }

    /**
     * Asks the server how many gender changes are left; a value of 0 or less ends with a toast,
     * otherwise the user must confirm before showSexDialog opens. The call is bound to DESTROY and
     * also kept in rxDisposables.
     */
    private void onModifySexClick() {
        rxDisposables.add(UserModel.get().getUserGenderTime(userId)
                .compose(self.<Integer>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        Log.i("UserInfoModifyActivity", "onModifySexClick integer: " + integer);
                        if (integer <= 0) {
                            toast("性别只能修改一次,你已经修改过性别了");
                            return;
                        }
                        getDialogManager().showOkCancelDialog("提示", "性别只允许修改一次,确定是否要继续修改?", "确定", "取消", new DialogHelper.DialogListener() {
                            @Override
                            public void onConfirm() {
                                showSexDialog();
                            }

                            @Override
                            public void onCancel() {
                                DialogHelper2.handleDialogResult(this);
                            }
                        });
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        toast("修改性别失败," + throwable.getMessage());
                    }
                }));
    }

    /**
     * Unlike showUserInfo it touches only the nickname, signature and avatar views, and it does so
     * only when the review flag is set and the info is not null.
     */
    private void showCheckUserInfo(CheckUser checkUser) {
        CheckUserInfo checkUserInfo = checkUser.getCheckUser();
        if (checkUserInfo != null && checkUser.getCheck()) {
            if (!TextUtils.isEmpty(checkUserInfo.getAfterNick())) {
                nickText.setText(checkUserInfo.getAfterNick());
            }
            if (!TextUtils.isEmpty(checkUserInfo.getAfterSignature())) {
                descView.setText(checkUserInfo.getAfterSignature());
            }
            if (!TextUtils.isEmpty(checkUserInfo.getAfterAvatar())) {
                ImageLoader.loadAvatarWithBorder(self, checkUserInfo.getAfterAvatar(), avatarView,
                        DensityUtils.dip2px(self, 1), Color.WHITE);
            }
        }
    }

    private void bindVoiceClick() {
        // The cast holds because this listener is only attached to voiceView.
        voiceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView view = (TextView) v;
                toggleVoicePlay(view);
            }
        });
    }

    /**
     * Used by the birthday edit; on success it leaves the screen as it is, and on error it closes
     * the dialog and shows the message.
     */
    private void updateUserInfo(UserInfo userInfo) {
        UserModel.get().requestUpdateUserInfo(userInfo)
                .subscribe(updatedInfo -> { }, throwable -> showErrorMessage(throwable.getMessage()));
    }

    /**
     * Only RESULT_OK results are read, so data is never read for a cancelled screen; request codes
     * 3 and 4 come from the text editor and 2 from the voice recorder.
     */
    @SuppressLint("CheckResult")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode != Activity.RESULT_OK) {
            LogUtils.logFormat(self, "return is not ok,resultCode=%d", resultCode);
            return;
        }

        // The nickname is filtered, then set on the shared userInfo with the uid reset to the
        // logged-in user before it is sent.
        if (requestCode == 3) {
            String nick = data.getStringExtra("contentNick");
            nick = StringFilter.replaceFilterChars(nick);
            UserInfo userInfo = this.userInfo;
            userInfo.setUid(AuthModel.get().getCurrentUid());
            userInfo.setNick(nick);
            UserModel.get().requestUpdateUserInfo(userInfo)
                    .compose(self.<UserInfo>bindToLifecycle())
                    .doOnSuccess(updatedInfo -> queryCheckUserInfo2(updatedInfo))
                    .subscribe(updatedInfo -> showUserInfo(updatedInfo), throwable -> onNickUpdateError(throwable));
        }

        if (requestCode == 4) {
            // Unlike the nickname, the signature is sent without passing through StringFilter.
            final String signature = data.getStringExtra("content");
            UserInfo userInfo = this.userInfo;
            userInfo.setUid(AuthModel.get().getCurrentUid());
            userInfo.setUserDesc(signature);
            UserModel.get().requestUpdateUserInfo(userInfo)
                    .compose(self.<UserInfo>bindToLifecycle())
                    .doOnSuccess(updatedInfo -> queryCheckUserInfo2(updatedInfo))
                    .subscribe(updatedInfo -> showUserInfo(updatedInfo), throwable -> onSignatureUpdateError(throwable));
        }

        if (requestCode == 2) {
            // Only the local path is stored for playback; a duration of 1 or less leaves the old
            // duration text in place.
            voiceUrl = data.getStringExtra("AUDIO_FILE");
            int duration = data.getIntExtra("AUDIO_DURA", 0);
            if (duration > 1) {
                voiceView.setText(duration + "'");
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens a three-button menu for camera, gallery or cancel, and arms
            // waitingAvatarUpload so the later upload is treated as an avatar.
            case R.id.layout_avatar:
                PopupDialogButton cameraButton = new PopupDialogButton("拍照上传", new PopupDialogButton.ButtonClickListener() {
                    @Override
                    public void onClick() {
                        checkPermissionAndStartCamera();
                    }
                });
                PopupDialogButton galleryButton = new PopupDialogButton("本地相册", () -> pickFromGallery());
                PopupDialogButton cancelButton = new PopupDialogButton("取消", null);
                List<PopupDialogButton> buttons = new ArrayList<>();
                buttons.add(cameraButton);
                buttons.add(galleryButton);
                buttons.add(cancelButton);
                getDialogManager().showPopupDialog(buttons);
                waitingAvatarUpload = true;
                break;
            case R.id.layout_audiorecord:
                // Recording needs RECORD_AUDIO; the recorder is started with request code 2, and
                // starting it disarms the avatar flag.
                checkPermission(new PermissionActivity.PermissionCallback() {
                    @Override
                    public void superPermission() {
                        Intent intent = new Intent(self, AudioRecordActivity.class);
                        self.startActivityForResult(intent, 2);
                        waitingAvatarUpload = false;
                    }
                }, R.string.ask_again, Manifest.permission.RECORD_AUDIO);

                break;

            // Each arrow icon shares a case with its row, so both open the same editor with the
            // same request code.
            case R.id.img_arrow_1:
            case R.id.tv_nick:
                AppNavigator.startModifyInfoForResult(self, 3, getString(R.string.text_user_info_nick));
                break;
            case R.id.img_arrow_2:
            case R.id.tv_desc:
                AppNavigator.startModifyInfoForResult(self, 4, getString(R.string.text_user_info_desc));
                break;
            case R.id.img_arrow_3:
            case R.id.tv_birth:
                // month - 1 is passed because the dialog counts months from zero, and onDateSet
                // adds the 1 back.
                if (userInfo != null) {
                    int year = TimeUtils.getYear(userInfo.getBirth());
                    int month = TimeUtils.getMonth(userInfo.getBirth());
                    int day = TimeUtils.getDayOfMonth(userInfo.getBirth());
                    datePicker = new DatePickerDialog(this, R.style.MyDatePickerDialogTheme, this, year, month - 1, day);
                }
                datePicker.show();
                break;
            // The gender text, its edit icon and the blank area all start the same one-time gender
            // change flow.
            case R.id.img_sex_modify:
            case R.id.tv_sex:
            case R.id.view_blank:
                onModifySexClick();
                break;
            case R.id.layout_photos:
                AppNavigator.openModifyPhotos(self, userId);
                break;

        }
    }

    /**
     * self must be set before findViews, and findViews must run before bindVoiceClick, which needs
     * voiceView; if no cached profile exists, the fields stay empty until a matching EventBus
     * event arrives.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info_modify);
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        self = this;
        initTitleBar("个人资料");
        findViews();
        init();
        bindVoiceClick();

        userId = getIntent().getLongExtra("userId", 0);
        userInfo = UserModel.get().getCacheUserInfoByUid(userId);
        if (userInfo != null) {
            showUserInfo(userInfo);
        }
    }


    /**
     * Events for other uids are ignored; a match replaces userInfo, so later edits start from the
     * newest data, and closes any progress dialog.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onCurrentUserInfoUpdate(UserInfo userInfo) {
        if (userInfo.getUid() == userId) {
            this.userInfo = userInfo;
            showUserInfo(userInfo);
            getDialogManager().dismissSafely();
        }
    }

    /**
     * Builds a zero-padded date, so year 2000, month 2 and day 5 become 2000-03-05, then rejects
     * dates less than 18 years ago; a parse failure returns without saving.
     */
    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
        String monStr = month + 1 < 10 ? "0" + (month + 1) : String.valueOf(month + 1);
        String dayStr = dayOfMonth < 10 ? "0" + dayOfMonth : String.valueOf(dayOfMonth);
        String birthday = (year) + "-" + monStr + "-" + dayStr;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // The limit is 6574 days * 86,400,000 ms = 567,993,600,000 ms, and a birthday closer to
        // now than that gives the toast.
        try {
            Date date = sdf.parse(birthday);
            // 18年(6574天)的毫秒数
            if (System.currentTimeMillis() - date.getTime() < 567993600000L) {
                toast("必须大于18周岁");
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        // The birthday is sent as a string through setBirthStr on the shared userInfo; with no
        // profile loaded, nothing is sent.
        UserInfo userInfo = this.userInfo;
        if (userInfo == null) {
            return;
        }
        userInfo.setBirthStr(birthday);
        updateUserInfo(userInfo);
    }


    /**
     * Releases the shared audio manager, disposes of the kept subscriptions and removes the
     * EventBus registration made in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        playListener = null;
        audioManager.release();
        rxDisposables.dispose();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    /**
     * Completion, interrupt and error all return playState to idle and redraw the play icon, so
     * the icon cannot stay on stop after playback ends.
     */
    private OnPlayListener playListener = new OnPlayListener() {
        @Override
        public void onPrepared() {

        }

        @Override
        public void onCompletion() {
            playState = 0;
            refreshVoiceIcon();
        }

        @Override
        public void onInterrupt() {
            playState = 0;
            refreshVoiceIcon();
        }

        @Override
        public void onError(String error) {
            playState = 0;
            refreshVoiceIcon();
        }

        @Override
        public void onPlaying(long currentTime) {

        }
    };

    /**
     * Receives the uploaded URL from takeSuccess or uploadGif; it closes the progress dialog those
     * opened and, while the avatar flag is set, runs the same update-then-review chain as the
     * nickname edit.
     */
    @SuppressLint("CheckResult")
    public void onUpload(String url) {
        if (waitingAvatarUpload) {
            getDialogManager().dismissSafely();
            final UserInfo userInfo = this.userInfo;
            avatarUrl = url;
            userInfo.setUid(AuthModel.get().getCurrentUid());
            userInfo.setAvatar(avatarUrl);

            UserModel.get().requestUpdateUserInfo(userInfo)
                    .compose(self.<UserInfo>bindToLifecycle())
                    .doOnSuccess(updatedInfo -> queryCheckUserInfo2(updatedInfo))
                    .subscribe(updatedInfo -> showUserInfo(updatedInfo), throwable -> onAvatarUpdateError(throwable));
        }
    }

    /**
     * Its argument is not used; it always asks about the logged-in uid, and errors are dropped so
     * the screen keeps what it shows.
     */
    private void queryCheckUserInfo2(UserInfo userInfo) {
        rxDisposables.add(UserModel.get().queryCheckUserInfo(AuthModel.get().getCurrentUid(), true)
                .subscribe(checkUser -> showCheckUserInfo(checkUser), throwable -> { }));
    }

    /**
     * Closes the progress dialog opened before the upload so the screen does not stay blocked.
     */
    public void onUploadFail() {
        toast("上传失败");
        getDialogManager().dismissSafely();
    }

    /**
     * Camera capture with the same temp-file and compression setup as the gallery path; the result
     * arrives in takeSuccess or takeFail.
     */
    private void takePhoto() {
        String picName = "picture_" + System.currentTimeMillis() + ".jpg";
        File file = AudioFileUtils.getTempFile(this, picName);
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        Uri imageUri = Uri.fromFile(file);
        CompressConfig compressConfig = new CompressConfig.Builder()
                .setMaxSize(200 * 1024)
                .setMaxPixel(320)
                .create();
        getTakePhoto().onEnableCompress(compressConfig, false);
        CropOptions cropOptions = new CropOptions.Builder().setWithOwnCrop(true).create();
        getTakePhoto().onPickFromCaptureWithCrop(imageUri, cropOptions);
    }

    private void setDrawableLeft(TextView tv, int resId) {
        // setBounds is needed because setCompoundDrawables draws a drawable only at the bounds it
        // already has.
        Drawable drawable = getResources().getDrawable(resId);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv.setCompoundDrawables(drawable, null, null, null);
    }


    // 切换语音文件的播放状态
    private void toggleVoicePlay(TextView view) {
        // With an empty voiceUrl the state and icon still switch to playing but nothing plays, so
        // the next click simply switches them back.
        if (playState == 0) {
            playState = 1;
            setDrawableLeft(view, R.drawable.icon_play_stop);
            if (!StringUtils2.isEmpty(voiceUrl)) {
                audioPlayer.setDataSource(voiceUrl);
                audioManager.play();
            }
        } else if (playState == 1) {
            playState = 0;
            setDrawableLeft(view, R.drawable.icon_play);
            audioManager.stopPlay();
        }
    }

    // 按播放状态刷新语音的icon
    private void refreshVoiceIcon() {
        // Called from playListener to bring the icon back in line with playState after playback
        // ends.
        if (playState == 0) {
            setDrawableLeft(voiceView, R.drawable.icon_play);
        } else if (playState == 1) {
            setDrawableLeft(voiceView, R.drawable.icon_play_stop);
        }
    }

    // 弹出性别选择
    private void showSexDialog() {
        // The codes passed to updateGender, 1 and 2, match the ones showUserInfo reads.
        PopupDialogButton maleButton = new PopupDialogButton("男性", new PopupDialogButton.ButtonClickListener() {
            @Override
            public void onClick() {
                updateGender(1);
            }
        });
        PopupDialogButton femaleButton = new PopupDialogButton("女性", new PopupDialogButton.ButtonClickListener() {
            @Override
            public void onClick() {
                updateGender(2);
            }
        });
        PopupDialogButton cancelButton = new PopupDialogButton("取消", null);
        List<PopupDialogButton> buttons = new ArrayList<>();
        buttons.add(maleButton);
        buttons.add(femaleButton);
        buttons.add(cancelButton);
        getDialogManager().showPopupDialog(buttons);
    }

    /**
     * On success it updates the cached login profile, not the userInfo field, and redraws from it;
     * a failed result or an error shows the reason in a toast.
     */
    private void updateGender(int gender) {
        rxDisposables.add(UserModel.get().updateUserGenderTime(userId, gender)
                .compose(self.<ServiceResult<Boolean>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<ServiceResult<Boolean>>() {
                    @Override
                    public void accept(ServiceResult<Boolean> booleanServiceResult) throws Exception {
                        if (booleanServiceResult.isSuccess()) {
                            UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
                            if (userInfo != null) {
                                userInfo.setGender(gender);
                                showUserInfo(userInfo);
                            }
                            toast("性别修改成功");
                        } else {
                            toast("性别修改失败!" + booleanServiceResult.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        toast("性别修改失败," + throwable.getMessage());
                    }
                }));
    }

    /**
     * Shows the picker's own failure message; no progress dialog is open at this point.
     */
    @Override
    public void takeFail(TResult result, String msg) {
        toast(msg);
    }

    /**
     * Works on the compressed file only; a GIF, matched by lower- or upper-case extension, must be
     * within 3 MB and is uploaded as is, while any other image is watermarked first.
     */
    @SuppressLint("CheckResult")
    @Override
    public void takeSuccess(TResult result) {
        final String filePath = result.getImage().getCompressPath();
        if (EmptyUtils.isEmpty(filePath)) {
            toast("压缩图片失败.");
            return;
        }
        File file = new File(result.getImage().getCompressPath());
        if (!file.exists()) {
            return;
        }
        if (filePath.endsWith(".gif") || filePath.endsWith(".GIF")) {
            //gif图片
            if (isFileWithinLimit(file)) {
                getDialogManager().showProgressDialog(self, "请稍后");
                uploadGif(filePath);
            } else {
                toast("上传的gif图片不能大于3M");
            }
        } else {
            getDialogManager().showProgressDialog(self, "请稍后");
            Bitmap bitmap = BitmapFactory.decodeFile(result.getImage().getCompressPath());
            // Without a cached login profile there is no number for the watermark, so the upload
            // is stopped and the dialog closed.
            UserInfo loginUserInfo = UserModel.get().getCacheLoginUserInfo();
            if (loginUserInfo == null) {
                onUploadFail();
                return;
            }
            String powerText = "示例应用 " + String.valueOf(loginUserInfo.getErbanNo());
            // Decodes the bitmap, draws the watermark and saves it, uploads the saved file, then
            // moves to the main thread for onUpload; a failure at any step reaches
            // onPhotoUploadError.
            Single.just(bitmap)
                    .flatMap(source -> blurAndSaveBitmap(bitmap, powerText, file, "picture_", source))
                    .flatMap(savedFile -> FileModel.get().uploadFile(savedFile.getAbsolutePath(), 1, 2))
                    .compose(bindToLifecycle()).compose(RxHelper.handleSchedulers())
                    .subscribe(this::onUpload, throwable -> onPhotoUploadError(throwable));
        }
    }

    /**
     * Uploads the GIF file unchanged with the same upload arguments as the watermarked path and
     * hands the URL to onUpload.
     */
    @SuppressLint("CheckResult")
    private void uploadGif(String filePath) {
        FileModel.get().uploadFile(filePath, 1, 2)
                .compose(bindToLifecycle())
                .subscribe(this::onUpload, throwable -> onAvatarUploadError(throwable));
    }
}
