/*
 * Shows a team's icon and name, taken from the TeamInfo passed in the launching intent, and lets
 * the user replace either one. Tapping the avatar row offers camera or album through
 * ErbanTakePhotoActivity. A successful pick returns to takeSuccess, which watermarks the image,
 * saves it, uploads it and hands the returned string to updateFamilyInfo. Tapping the name row
 * opens FamilyTextInputActivity and sends the confirmed text. Both edits go through the
 * presenter's modifyInfo and pass the current value of the other field, so the local teamInfo is
 * changed only after the server accepts a change.
 */
package com.priderex.duanhun.family.view.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minebex.xinyue.R;
import com.priderex.duanhun.ErbanTakePhotoActivity;
import com.priderex.duanhun.base.BaseMvpActivity;
import com.priderex.duanhun.common.widget.CircleImageView;
import com.priderex.duanhun.family.presenter.FamilyInfoPresenter;
import com.priderex.duanhun.ui.widget.ActionItem;
import com.priderex.duanhun.utils.BitmapUtils2;
import com.priderex.xchat_android_core.file.FileModel;
import com.priderex.xchat_android_core.team.bean.TeamInfo;
import com.priderex.xchat_android_core.user.UserModel;
import com.priderex.xchat_android_core.user.bean.UserInfo;
import com.priderex.xchat_android_core.utils.net.RxHelper;
import com.priderex.xchat_android_library.base.BaseView;
import com.priderex.xchat_android_library.base.factory.CreatePresenter;
import com.jph.takephoto.model.TResult;
import com.netease.nim.uikit.support.glide.GlideApp;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@CreatePresenter(FamilyInfoPresenter.class)
public class FamilyInfoActivity extends BaseMvpActivity
        implements BaseView, View.OnClickListener, ErbanTakePhotoActivity.TakePhotoCallback {
    /**
     * Deserialized copy from the intent. It is changed locally after each successful edit and
     * supplies the unchanged field for the next modifyInfo call.
     */
    private TeamInfo teamInfo;

    private LinearLayout avatarLayout;
    private CircleImageView coverImage;
    private LinearLayout nameLayout;
    private TextView nameText;

    /**
     * The TeamInfo goes in under the "teamInfo" key that onCreate reads back, so it must be
     * Serializable.
     */
    public static void start(Context context, TeamInfo teamInfo) {
        Intent intent = new Intent(context, FamilyInfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("teamInfo", teamInfo);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must be read before initData, which dereferences it; if the extra is absent this is
        // null and initData throws.
        teamInfo = (TeamInfo) getIntent().getSerializableExtra("teamInfo");
        setContentView(R.layout.activity_family_info);

        initTitleBar(getString(R.string.family_info));

        avatarLayout = findViewById(R.id.ll_family_avatar);
        coverImage = findViewById(R.id.riv_family_cover);
        nameLayout = findViewById(R.id.ll_family_name);
        nameText = findViewById(R.id.tv_family_name);
        avatarLayout.setOnClickListener(this);
        nameLayout.setOnClickListener(this);

        initData();
    }

    private void initData() {
        GlideApp.with(this).load(teamInfo.getIcon()).dontAnimate().into(coverImage);
        nameText.setText(teamInfo.getName());
    }

    private void takePhoto() {
        ErbanTakePhotoActivity.startToTakePhoto(this, this);
    }

    private void pickFromAlbum() {
        ErbanTakePhotoActivity.startToSelectPhoto(this, this);
    }

    /**
     * Closes the progress dialog opened in takeSuccess and shows the new icon before the server
     * confirms it, falling back to default_user_head if the image fails to load. The current name
     * is passed so that only the icon changes.
     */
    public void updateFamilyInfo(String teamId, String icon) {
        getDialogManager().dismissDialog();
        GlideApp.with(this).load(icon).error(R.drawable.default_user_head).into(coverImage);
        ((FamilyInfoPresenter) getMvpPresenter()).modifyInfo(teamId, icon, teamInfo.getName()).subscribe(new SingleObserver<String>() {
            public void onSubscribe(Disposable disposable) {
                mCompositeDisposable.add(disposable);
            }

            public void onSuccess(String s) {
                // The icon is stored only after success, so a later name edit sends the icon the
                // server accepted.
                teamInfo.setIcon(icon);
                FamilyInfoActivity.this.toast("修改成功");
            }

            public void onError(Throwable throwable) {
                FamilyInfoActivity.this.toast(throwable.getMessage());
            }
        });
    }

    public void onClick(View v) {
        int id = v.getId();
        // Compares the clicked view's id with the two rows; a click on any other view does
        // nothing.
        if (id == this.avatarLayout.getId()) {
            ActionItem takePhotoItem = new ActionItem("拍照上传", () -> takePhoto());
            ActionItem albumItem = new ActionItem("本地相册", () -> pickFromAlbum());
            List<ActionItem> list = new ArrayList<ActionItem>();
            list.add(takePhotoItem);
            list.add(albumItem);
            // Two-action popup plus a cancel label; each action leads back to takeSuccess,
            // takeFail or takeCancel through this activity's callback.
            getDialogManager().showCommonPopupDialog(list, "取消", false);
        } else if (id == this.nameLayout.getId()) {
            // The input screen opens prefilled with the current name, and the confirmed text is
            // sent together with the current icon.
            FamilyTextInputActivity.start(this, this.teamInfo.getName(), new FamilyTextInputActivity.TextInputCallback() {
                public void onTextConfirmed(String text) {
                    ((FamilyInfoPresenter) getMvpPresenter()).modifyInfo(teamInfo.getId(), teamInfo.getIcon(), text).subscribe(new SingleObserver<String>() {
                        public void onSubscribe(Disposable disposable) {
                            mCompositeDisposable.add(disposable);
                        }

                        public void onSuccess(String s) {
                            // The model and the label change only after success, so a failed
                            // rename leaves both showing the old name.
                            teamInfo.setName(text);
                            nameText.setText(text);
                            FamilyInfoActivity.this.toast("修改成功");
                        }

                        public void onError(Throwable throwable) {
                            FamilyInfoActivity.this.toast(throwable.getMessage());
                        }
                    });
                }
            });
        }
    }

    @SuppressLint({"CheckResult"})
    public void takeSuccess(TResult result) {
        final File file = new File(result.getImage().getCompressPath());
        // If the compressed file is missing, the method returns without showing a dialog or a
        // message.
        if (!file.exists()) {
            return;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(result.getImage().getCompressPath());
        UserInfo info = UserModel.get().getCacheLoginUserInfo();
        // The logged-in user is needed for the watermark text; without one it returns before the
        // progress dialog opens.
        if (info == null) {
            return;
        }
        getDialogManager().showProgressDialog(this, "请稍后");
        String text = "贝贝星球 " + String.valueOf(info.getErbanNo());
        // stamp the text onto the picture, save it next to the original, then upload the saved copy
        Single.just(bitmap).flatMap(new Function<Bitmap, SingleSource<File>>() {
            public SingleSource<File> apply(Bitmap s) throws Exception {
                // This uses the captured bitmap rather than s, which is the same object because
                // the chain starts from Single.just(bitmap). The colors are ARGB, half-transparent
                // white and quarter-transparent black.
                Bitmap temp = BitmapUtils2.addTextWatermark(bitmap, text, 12, Color.parseColor("#80ffffff"), Color.parseColor("#40000000"), 10.0f, 10.0f, false, true);
                // The watermarked copy is saved in the same directory as the compressed image,
                // under the "picture_" prefix.
                return Single.just(BitmapUtils2.saveBitmap(FamilyInfoActivity.this, file.getParent(), "picture_", temp));
            }
        }).flatMap(new Function<File, SingleSource<String>>() {
            public SingleSource<String> apply(File it) throws Exception {
                return FileModel.get().uploadFile(it.getAbsolutePath());
            }
        }).compose(bindToLifecycle()).compose(RxHelper.handleSchedulers()).doOnError(new Consumer<Throwable>() {
            public void accept(Throwable throwable) throws Exception {
                onUploadFail();
            }
        }).subscribe(new Consumer<String>() {
            public void accept(String s) throws Exception {
                // The upload result is used as the new icon, and updateFamilyInfo dismisses the
                // dialog.
                updateFamilyInfo(teamInfo.getId(), s);
            }
        }, throwable -> {
            // Already reported through onUploadFail in doOnError.
        });
    }

    public void takeFail(TResult result, String msg) {
        // No progress dialog is open yet at this point, because takeSuccess opens it only after
        // the checks.
        toast(msg);
    }

    public void takeCancel() {
    }

    public void onUploadFail() {
        toast("上传失败");
        getDialogManager().dismissDialog();
    }
}
