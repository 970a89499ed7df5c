/*
 * Collects a new account's nickname, birthday, gender and avatar and submits them as the user's
 * completed profile. onCreate fills in values from a cached third-party login, seeds the birthday
 * picker and asks the server whether random nick and avatar suggestions are enabled. The confirm
 * button checks nick and birthday. It then either uploads a newly taken or picked image first and
 * submits from onUpload, or submits right away. GIFs are uploaded as they are; other images get a
 * text watermark first. The submit result arrives through EventBus on the main thread, which
 * closes the progress dialog and either moves on or shows the error.
 */
package com.priderex.duanhun.ui.login;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.DatePicker;

import com.minebex.xinyue.R;
import com.priderex.duanhun.MainActivity;
import com.priderex.duanhun.databinding.LoginFormBinding;
import com.priderex.duanhun.image.ImageLoader;
import com.priderex.duanhun.common.permission.PermissionActivity;
import com.priderex.duanhun.ui.im.ImActionRouter;
import com.priderex.duanhun.ui.widget.PopupDialogButton;
import com.priderex.duanhun.utils.StringFilter;
import com.priderex.duanhun.utils.BitmapUtils2;
import com.priderex.xchat_android_core.activity.bean.ActivityJump;
import com.priderex.xchat_android_core.activity.model.ActivityModel;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.auth.entity.AccountInfo;
import com.priderex.xchat_android_core.auth.entity.ThirdUserInfo;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.file.FileModel;
import com.priderex.xchat_android_core.linked.LinkedModel;
import com.priderex.xchat_android_core.linked.bean.LinkedInfo;
import com.priderex.xchat_android_core.statistic.StatUtil;
import com.priderex.xchat_android_core.statistic.StatisticManager;
import com.priderex.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.priderex.xchat_android_core.user.UserModel;
import com.priderex.xchat_android_core.user.bean.RandomNickConfig;
import com.priderex.xchat_android_core.user.bean.UserInfo;
import com.priderex.xchat_android_core.user.event.CurrentUserInfoCompleteFailEvent;
import com.priderex.xchat_android_core.utils.net.RxHelper;
import com.priderex.xchat_android_library.utils.EmptyUtils;
import com.priderex.xchat_android_library.utils.file.AudioFileUtils;
import com.priderex.xchat_android_library.utils.log.LogUtils;
import com.priderex.xchat_android_library.utils.TimeUtils;
import com.jph.takephoto.app.TakePhotoActivity;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TResult;
import com.netease.nim.uikit.common.util.log.sdk.wrapper.AbsNimLog;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.tencent.mars.xlog.Log;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.SingleSource;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as its own date-set listener for the birthday picker and as the click listener bound to the
 * layout in onCreate.
 */
public class AddUserInfoActivity extends TakePhotoActivity implements DatePickerDialog.OnDateSetListener,
        View.OnClickListener {
    /**
     * Created once in init from the default timestamp and set to null in onDestroy, so clicks must
     * not reach it after destruction.
     */
    private DatePickerDialog datePickerDialog;
    private LoginFormBinding binding;
    /**
     * Set by the camera callback only; nothing here reads it back.
     */
    private String pictureFileName;
    /**
     * The image chosen in takeSuccess; a non-null value makes the confirm button upload it before
     * submitting.
     */
    private File pictureFile;
    private File captureFile;
    /**
     * 1 means male and 2 female, matching selectMale and selectFemale.
     */
    private int gender;
    /**
     * Written only by fillThirdPartyInfo; submitUserInfo reads the birthday label instead, through
     * a local of the same name.
     */
    private String birthday;
    /**
     * Server avatar URL sent with the profile; filled by a random avatar, a finished upload or the
     * third-party icon, and empty until then.
     */
    private String avatarPath = "";
    /**
     * Armed by the first back press and cleared by any click, so only two back presses in a row
     * leave the screen.
     */
    private boolean exitPrompted = false;
    private boolean thirdLogin = false;
    private String thirdAvatarUrl;
    /**
     * Epoch milliseconds as a string, parsed with Long.parseLong in init and Long.valueOf in
     * fillThirdPartyInfo to set the default picker date and third-party birthday.
     */
    private String birthTimestamp = "757353600000";
    /**
     * Chooses the upload path in onClick: true sends the file untouched, false goes through the
     * watermark pipeline.
     */
    private boolean gifPicture = false;
    /**
     * Holds the random-config, nick, avatar and GIF-upload subscriptions; onDestroy disposes them
     * all.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    private void checkPermissionAndStartCamera() {
        // Camera capture also writes to a file, so storage permissions are requested together with
        // CAMERA; on grant the callback starts the capture.
        checkPermission(cameraPermissionCallback, R.string.ask_camera, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    private void init() {
        // The gender extra from start() is read here, but selectMale below sets gender to 1 again
        // before the user sees the form.
        gender = getIntent().getIntExtra("gender", 0);
        int year = TimeUtils.getYear(Long.parseLong(birthTimestamp));
        int month = TimeUtils.getMonth(Long.parseLong(birthTimestamp));
        int day = TimeUtils.getDayOfMonth(Long.parseLong(birthTimestamp));
        // The picker opens on the default timestamp's date; the month passed is whatever
        // TimeUtils.getMonth returns, and onDateSet adds one to the picker's month.
        datePickerDialog = new DatePickerDialog(this, R.style.MyDatePickerDialogTheme, this, year, month, day);
        selectMale();
        loadRandomConfig();
        // Sends the activity-jump request with no handlers; autoJumpToActivityPage makes the
        // request again later and acts on its result.
        ActivityModel.get().requestActivityJump().subscribe();

    }

    private void onRandomConfig(RandomNickConfig config) throws Exception {
        // Each server flag shows its control; suggestions are fetched only for non-third-party
        // logins, so a prefilled third-party nick or avatar is not replaced. isDestroyed guards
        // against a response that arrives after the screen is gone.
        if (config.getNick() && !isDestroyed()) {
            binding.avatarEditImage.setVisibility(View.VISIBLE);
            if (!thirdLogin) {
                loadRandomNick();
            }
        }
        if (config.getAvatar() && !isDestroyed()) {
            binding.cameraImage.setVisibility(View.VISIBLE);
            if (!thirdLogin) {
                loadRandomAvatar();
            }
        }
    }

    /**
     * Draws the nick text as a watermark on the bitmap and saves it under pictureFile's directory
     * with the given name. The save runs before the Single is built, so it happens when flatMap
     * calls this, on the scheduler RxHelper applies; the last bitmap argument is not used.
     */
    private SingleSource<File> blurAndSaveAvatar(Bitmap bitmap, String tvNick, String picture, Bitmap b) throws Exception {
        Bitmap blurBitmap = BitmapUtils2.addTextWatermark(bitmap, tvNick, 12, Color.parseColor("#80ffffff"),
                Color.parseColor("#40000000"), 10, 10, false, true);
        return io.reactivex.Single.just(BitmapUtils2.saveBitmap(this,pictureFile.getParent(),picture,blurBitmap));
    }

    //填充第三方登录的信息
    private void fillThirdPartyInfo() {
        // A cached ThirdUserInfo marks a third-party login; without one, the form keeps its empty
        // defaults.
        ThirdUserInfo cacheThirdUser = AuthModel.get().getThirdUserInfo();
        if (cacheThirdUser != null) {
            thirdLogin = true;
            Log.i("AddUserInfoActivity", "addWXUserInfo isThirdLogin true");
            thirdAvatarUrl = cacheThirdUser.getUserIcon();
            birthday = TimeUtil.getDateTimeString(Long.valueOf(birthTimestamp), "yyyy-MM-dd");
            binding.titleText.setText(birthday);
            String tvNick = cacheThirdUser.getUserName();
            // Names longer than 15 characters are cut, so a 20-character name keeps its first 15;
            // null or empty names are set as they are.
            if (!StringUtil.isEmpty(tvNick) && tvNick.length() > 15) {
                binding.codeEdit.setText(tvNick.substring(0, 15));
            } else {
                binding.codeEdit.setText(tvNick);
            }
            ImageLoader.loadAvatarWithDefaultBorder(this, thirdAvatarUrl, binding.avatarImage);
        }
    }

    @SuppressLint("CheckResult")
    private void autoJumpToActivityPage() {
        Log.i("AddUserInfoActivity", "autoGoToActivityJumpPage: ");
        ActivityModel.get()
                .requestActivityJump()
                .subscribe(this::handleActivityJump, e ->
                        Log.e("AddUserInfoActivity", "requestActivityJump fail: %s", e.getMessage()));
    }

    private void handleActivityJump(ServiceResult result) throws Exception {
        // The route is dispatched only when the call succeeded and carried an ActivityJump
        // payload; anything else is ignored.
        if (result.isSuccess()) {
            ActivityJump info = (ActivityJump) result.getData();
            if (info != null) {
                ImActionRouter.dispatchAction(this, info.getRouteType(), info.getRouteValue());
            }
        }
    }

    private void startGalleryPicker() {
        // After the grant, galleryPermissionCallback opens the picker with cropping.
        checkPermission(galleryPermissionCallback, R.string.ask_gallery, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    private void selectFemale() {
        // Swaps both icons so exactly one gender shows as checked.
        gender = 2;
        binding.backImage.setImageResource(R.drawable.new_icon_male_uncheck);
        binding.closeImage.setImageResource(R.drawable.new_icon_female_check);
    }

    private void selectMale() {
        gender = 1;
        binding.backImage.setImageResource(R.drawable.new_icon_male_check);
        binding.closeImage.setImageResource(R.drawable.new_icon_female_uncheck);
    }

    PermissionActivity.PermissionCallback cameraPermissionCallback = new PermissionActivity.PermissionCallback() {
        @Override
        public void superPermission() {
            // The current time in the name keeps each capture from overwriting an earlier one in
            // the temp directory.
            String filename = "picture_" + System.currentTimeMillis() + ".jpg";
            pictureFileName = filename;
            captureFile = AudioFileUtils.getTempFile(AddUserInfoActivity.this, filename);
            // The temp directory may not exist yet, and the capture could not write the file
            // without it.
            if (!captureFile.getParentFile().exists()) {
                captureFile.getParentFile().mkdirs();
            }
            Uri imageUri = Uri.fromFile(captureFile);
            //对图片进行压缩
            CompressConfig config = new CompressConfig.Builder().setMaxSize(200 * 1024).setMaxPixel(320).create();
            getTakePhoto().onEnableCompress(config, true);
            getTakePhoto().onPickFromCapture(imageUri);
        }
    };

    private void submitUserInfo() {
        //提交用户资料 完善资料界面的保存按钮被点击 完善资料成功_完善资料的保存按钮被点击
        StatUtil.onEvent("login_information_click", "资料完善成功_完善资料的保存按钮");


        // Only the nick is filtered; onClick checked the raw text for blanks, so a nick made only
        // of filtered characters can still be sent.
        String nick = StringFilter.replaceFilterChars(binding.codeEdit.getText().toString());
        // The label written by onDateSet or fillThirdPartyInfo is the birthday sent, as a
        // yyyy-MM-dd string.
        String birthday = binding.titleText.getText().toString();
        UserInfo userInfo = new UserInfo();
        userInfo.setUid(AuthModel.get().getCurrentUid());
        userInfo.setBirthStr(birthday);
        userInfo.setNick(nick);
        userInfo.setAvatar(avatarPath);
        userInfo.setGender(gender);
        // Stays open until one of the EventBus handlers below dismisses it.
        getDialogManager().showProgressDialog(AddUserInfoActivity.this, "请稍后...");
        //上传用户信息
        String channel = "", channelUid = "", roomUid = "";
        // Without linked info, the channel values stay empty strings, both in the request and in
        // the statistics map.
        LinkedInfo linkedInfo = LinkedModel.get().getLinkedInfo();
        if (linkedInfo != null) {
            channel = linkedInfo.getChannel();
            channelUid = linkedInfo.getUid();
            roomUid = linkedInfo.getRoomUid();
        }
        // The result comes back asynchronously as a UserInfo event or a
        // CurrentUserInfoCompleteFailEvent; the inputEdit text goes along as the last argument.
        UserModel.get().requestCompleteUserInfo(userInfo, channel, channelUid, roomUid, binding.inputEdit.getText().toString());

        Map<String, String> param = new HashMap<>(3);
        param.put("shareChannel", channel);
        param.put("shareUid", channelUid);
        param.put("roomUid", roomUid);
        StatisticManager.Instance().onEvent(this, StatisticsProtocol.Event.EVENT_COMPLETE, "补全", param);
    }

    PermissionActivity.PermissionCallback galleryPermissionCallback = new PermissionActivity.PermissionCallback() {
        @Override
        public void superPermission() {
            String filename = "picture_" + System.currentTimeMillis() + ".jpg";
            File galleryFile = AudioFileUtils.getTempFile(AddUserInfoActivity.this, filename);
            if (!galleryFile.getParentFile().exists()) {
                galleryFile.getParentFile().mkdirs();
            }
            Uri imageUri = Uri.fromFile(galleryFile);
            CompressConfig config = new CompressConfig.Builder().setMaxSize(200 * 1024).setMaxPixel(320).create();
            getTakePhoto().onEnableCompress(config, true);
            // The library's own crop screen is used, and the cropped, compressed file goes to
            // takeSuccess.
            CropOptions cropOptions = new CropOptions.Builder().setWithOwnCrop(true).create();
            getTakePhoto().onPickFromGalleryWithCrop(imageUri, cropOptions);
        }
    };

    private boolean isFileSizeWithinLimit(File file) {
        // 3 * 1024 * 1024 = 3145728 bytes, inclusive, so a file of exactly that size passes.
        return file.length() <= 3 * 1024 * 1024;
    }

    /**
     * Gender travels as the "gender" extra that init reads.
     */
    public static void start(Context context, int gender) {
        Intent intent = new Intent(context, AddUserInfoActivity.class);
        intent.putExtra("gender", gender);
        context.startActivity(intent);
    }

    private void onRandomNick(String nick) throws Exception {
        // Empty suggestions are ignored, so the current nick stays.
        if (!EmptyUtils.isEmpty(nick)) {
            binding.codeEdit.setText(nick);
        }
    }

    private void onRandomAvatar(String avatar) throws Exception {
        if (!EmptyUtils.isEmpty(avatar)) {
            // The URL is stored as well as shown, so submitting without picking a picture sends
            // this random avatar.
            avatarPath = avatar;
            ImageLoader.loadAvatarWithDefaultBorder(this, avatar, binding.avatarImage);
        }
    }

    private void uploadAvatarFile(String picturePath) {
        // Sends the GIF file without re-encoding. doOnError shows the failure toast before the
        // subscriber's error handler logs it, and success goes to onUpload, which submits.
        disposables.add(FileModel.get()
                .uploadFile(picturePath, 1, 2)
                .compose(bindToLifecycle())
                .doOnError(this::handleAvatarUploadError)
                .subscribe(this::onUpload, e ->
                        Log.e("AddUserInfoActivity", "uploadFile fail: %s", e.getMessage())));
    }

    private void handleAvatarUploadError(Throwable e) throws Exception {
        onUploadFail();
    }

    private void uploadAvatarPicture() {
        // The file is decoded on the calling thread; only the watermark, save and upload steps run
        // on RxHelper's schedulers.
        Bitmap bitmap = BitmapFactory.decodeFile(pictureFile.getAbsolutePath());
        AccountInfo currentAccountInfo = AuthModel.get().getCurrentAccountInfo();
        // Without an account, no upload or submit starts.
        if (currentAccountInfo == null) {
            return;
        }
        // The watermark text is a fixed prefix followed by the current uid.
        String userHead = "示例乐园 " + currentAccountInfo.getUid();
        // Pipeline: bitmap, then watermarked file, then upload, then onUpload. The subscription
        // goes into mCompositeDisposable through doOnSubscribe and is also kept in disposables,
        // and any error calls onUploadFail.
        disposables.add(io.reactivex.Single.just(bitmap)
                .flatMap(bitmap1 ->
                        blurAndSaveAvatar(bitmap, userHead, "picture_", bitmap1))
                .flatMap(file -> FileModel.get()
                        .uploadFile(file.getAbsolutePath(), 1, 2))
                .compose(bindToLifecycle())
                .compose(RxHelper.handleSchedulers())
                .doOnSubscribe(this::addDisposable)
                .doOnError(this::handleUploadError)
                .subscribe(this::onUpload, e ->
                        Log.e("AddUserInfoActivity", "uploadAvatarPicture fail: %s", e.getMessage())));
    }

    private void handleUploadError(Throwable e) throws Exception {
        onUploadFail();
    }

    private void addDisposable(io.reactivex.disposables.Disposable disposable) throws Exception {
        mCompositeDisposable.add(disposable);
    }

    private final String[] storagePermissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The super call runs first so the photo library can handle its own request codes before
        // this check.
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.debug(this, "PictureTaskerAct.onActivityResult, resultCode = " + resultCode);
        if (resultCode != RESULT_OK) {
            LogUtils.warn(this, "return is not ok,resultCode=%d", resultCode);
            return;
        }
        // Request code 2 returns an edited nick in the "contentNick" extra, which replaces the
        // field text.
        if (requestCode == 2 && data != null) {
            String nick = data.getStringExtra("contentNick");
            binding.codeEdit.setText(nick);
        }
    }

    @Override
    protected boolean needSteepStateBar() {
        return true;
    }

    @Override
    public void onBackPressed() {
        // The first press only warns and arms the flag. The second opens MainActivity with
        // APP_EXIT set to 1 and does not finish this screen itself.
        if (!exitPrompted) {
            exitPrompted = true;
            toast("再按一次返回键退出应用");
            return;
        }
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("APP_EXIT", 1);
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        // Any click, even outside the switch, resets the back-press warning.
        exitPrompted = false;
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_birth:
                // The birthday label toggles the picker instead of always opening it.
                if (datePickerDialog.isShowing()) {
                    datePickerDialog.dismiss();
                } else {
                    datePickerDialog.show();
                }
                break;
            case R.id.img_male:
                selectMale();
                break;
            case R.id.img_female:
                selectFemale();
                break;
            case R.id.civ_avatar:
                // Picking camera or gallery asks for permission first; the empty third action only
                // closes the popup.
                List<PopupDialogButton> dialogList = new ArrayList<>();

                dialogList.add(new PopupDialogButton("拍照上传", this::checkPermissionAndStartCamera));
                dialogList.add(new PopupDialogButton("本地相册", this::startGalleryPicker));
                dialogList.add(new PopupDialogButton("取消", () -> {

                }));

                getDialogManager().showCommonPopupDialog(dialogList);
                break;
            case R.id.img_random_nick:
                loadRandomNick();
                break;
            case R.id.img_random_head:
                loadRandomAvatar();
                break;
            case R.id.ok_btn:
                String nick = binding.codeEdit.getText().toString();
                String birthday = binding.titleText.getText().toString();
                // Both checks use trimmed text, so a nick of spaces is rejected.
                if (nick.trim().isEmpty()) {
                    Snackbar.make(binding.getRoot(), "昵称不能为空！", Snackbar.LENGTH_SHORT).show();
                    return;
                }
                if (birthday.trim().isEmpty()) {
                    Snackbar.make(binding.getRoot(), "生日不能为空！", Snackbar.LENGTH_SHORT).show();
                    return;
                }
                // A chosen picture takes the upload path, and submission then waits for onUpload;
                // on upload failure nothing is submitted.
                if (pictureFile != null) {
                    getDialogManager().showProgressDialog(this, "正在上传请稍后...");
                    if (gifPicture) {
                        uploadAvatarFile(pictureFile.getAbsolutePath());
                    } else {
                        uploadAvatarPicture();
                    }
                    return;
                }

                // The third-party icon is used only when no random avatar filled avatarPath.
                if (thirdAvatarUrl != null && EmptyUtils.isEmpty(avatarPath)) {
                    avatarPath = thirdAvatarUrl;
                }
                submitUserInfo();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_addinfo2);
        binding.setClickListener(this);

        fillThirdPartyInfo();
        init();
        EventBus.getDefault().register(this);
        permission();
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // DatePicker months start at 0, so January (0) becomes 1 and is padded, giving for example
        // 2000, 0, 5 -> "2000-01-05".
        month++;
        String monthS;
        if (month < 10) {
            monthS = "0" + month;
        } else {
            monthS = String.valueOf(month);
        }
        String dayOfMonthS;
        if (dayOfMonth < 10) {
            dayOfMonthS = "0" + dayOfMonth;
        } else {
            dayOfMonthS = String.valueOf(dayOfMonth);
        }
        // The date is parsed again from the built string so its epoch time can be compared with
        // now.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

        String birthdayText = String.valueOf(year) + "-" + monthS + "-" + dayOfMonthS;
        Date birthDate = null;
        try {
            birthDate = simpleDateFormat.parse(birthdayText);
            // If fewer than 567993600000 ms have passed since the chosen date, the toast's age
            // rule rejects it and the label keeps its previous date.
            if ((System.currentTimeMillis() - birthDate.getTime()) < 567993600000L) { //转换成毫秒
                toast("必须大于18周岁");
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        // The label is the only place the chosen birthday is stored; submitUserInfo reads it back
        // from here.
        binding.titleText.setText(birthdayText);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops submit results from reaching a destroyed activity; disposing stops
        // any pending suggestion or GIF upload.
        EventBus.getDefault().unregister(this);
        datePickerDialog = null;
        disposables.dispose();
    }

    @Override
    public void takeSuccess(TResult var) {
        // The compressed path is used, so the image handed on is the one produced under the 200 KB
        // / 320 px config.
        String path = var.getImage().getCompressPath();
        File file = new File(path);
        //gif图片直接上传，大小不能超过3M
        if (!path.endsWith(".gif") && !path.endsWith(".GIF")) {
            gifPicture = false;
        } else {
            // An oversized GIF is neither previewed nor kept; the earlier picture stays.
            if (!isFileSizeWithinLimit(file)) {
                toast("上传的gif图片不能大于3M");
                return;
            }
            gifPicture = true;
        }
        // The file is kept for upload when the user confirms; nothing is uploaded yet.
        pictureFile = file;
        ImageLoader.loadCircleBorderFile(this, pictureFile, binding.avatarImage, R.drawable.default_user_head);
    }

    @Override
    public void takeFail(TResult result, String msg) {
        toast(msg);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCurrentUserInfoComplete(UserInfo userInfo) {
        // The profile was saved, so the screen closes in both branches after routing onward.
        getDialogManager().dismissDialog();
        // 第三方登录的话 并且没有绑定手机号需要绑定
        if (!userInfo.isBindPhone() && thirdLogin) {
            BinderPhoneActivity.start(this, 1);
        } else {
            autoJumpToActivityPage();
        }
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCurrentUserInfoCompleteFaith(CurrentUserInfoCompleteFailEvent currentUserInfoCompleteFailEvent) {
        // The screen stays open with its current input so the user can fix it and confirm again.
        getDialogManager().dismissDialog();
        toast(currentUserInfoCompleteFailEvent.errorMsg);
        AbsNimLog.i("dev", "onCurrentUserInfoCompleteFaith......................................");
    }

    public void onUpload(String avatarUrl) {
        Log.d("AddUserInfoActivity", "onUpload: 这是添加用户更改上传");
        // Storing the uploaded URL before submitting is what puts the new avatar into the profile
        // request.
        this.avatarPath = avatarUrl;
        getDialogManager().dismissDialog();
        ImageLoader.loadAvatarWithDefaultBorder(this, avatarUrl, binding.avatarImage);
        submitUserInfo();
    }

    public void onUploadFail() {
        // The progress dialog closes and no profile is submitted; pictureFile is kept, so
        // confirming again retries the upload.
        toast("上传失败");
        getDialogManager().dismissDialog();
    }

    private void loadRandomConfig() {
        // The config decides in onRandomConfig whether suggestion controls appear and whether to
        // fetch them; on failure both stay in their layout state.
        disposables.add(UserModel.get()
                .getRandomConfig()
                .subscribe(this::onRandomConfig, e ->
                        Log.e("AddUserInfoActivity", "queryConfig fail: ", e.getMessage())));
    }

    private void loadRandomAvatar() {
        // Also called by the random-head button; each result replaces avatarPath.
        disposables.add(UserModel.get()
                .getRandomAvatar()
                .subscribe(this::onRandomAvatar, e ->
                        Log.e("AddUserInfoActivity", "queryRandomAvatar fail: ", e.getMessage())));
    }

    private void loadRandomNick() {
        // Also called by the random-nick button; failures are only logged, and the current nick
        // stays.
        disposables.add(UserModel.get()
                .getRandomNick()
                .subscribe(this::onRandomNick, e -> {
                    Log.e("AddUserInfoActivity", "queryRandomNick fail: ", e.getMessage());
                }));
    }

    private void permission() {
        // Asks for storage access at startup with an empty grant callback; the camera and gallery
        // paths ask again before use.
        checkPermission(() -> {

        }, R.string.ask_again, storagePermissions);
    }

}
