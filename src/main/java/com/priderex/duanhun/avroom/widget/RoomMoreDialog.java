/*
 * Bottom-anchored dialog that groups room actions: room settings, super-manager settings,
 * gift-effect, gift-value and public-screen toggles, music, echo cancellation, report, and a grid
 * of room backgrounds. onCreateView inflates the layout and runs bindViews, which wires each click
 * handler and then calls refreshVisibility to hide cells by the viewer's role and by whether the
 * room owner is on mic. Most state is read from and written to the AvRoomDataManager singleton,
 * while screen, gift-value and music actions go through a RoomMoreListener and do nothing until
 * one is set. Background requests are tracked in a CompositeDisposable and, with any loading
 * dialog, are torn down in onStop.
 */
package com.priderex.duanhun.avroom.widget;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minebex.xinyue.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.priderex.duanhun.audio.activity.AddMusicListNewActivity;
import com.priderex.duanhun.avroom.activity.RoomNewSettingActivity;
import com.priderex.duanhun.avroom.activity.SuperManagerRoomSettingActivity;
import com.priderex.duanhun.avroom.adapter.RoomThemeAdapter;
import com.priderex.duanhun.decoration.view.DecorationStoreActivity;
import com.priderex.duanhun.ui.webview.CommonWebViewActivity;
import com.priderex.duanhun.ui.widget.LoadingDialog;
import com.priderex.duanhun.utils.consumer.ErrorToastConsumer;
import com.priderex.xchat_android_core.UriProvider;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.decoration.backgroud.BackgroundModel;
import com.priderex.xchat_android_core.decoration.backgroud.bean.BgInfo;
import com.priderex.xchat_android_core.manager.AvRoomDataManager;
import com.priderex.xchat_android_core.manager.RtcEngineManager;
import com.priderex.xchat_android_core.room.bean.RoomInfo;
import com.priderex.xchat_android_core.user.UserModel;
import com.priderex.xchat_android_core.utils.SharedPreferenceUtils;
import com.priderex.xchat_android_library.utils.ToastUtils;
import com.netease.nim.uikit.common.ui.imageview.CheckableImageView;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.SingleSource;

/**
 * 房间里面更多的dialog
 */

public class RoomMoreDialog extends DialogFragment {

    private View settingCell;
    private View effectCell;
    private View giftValueCell;
    private View screenCell;
    private View musicCell;
    private View reportCell;
    private View superCell;
    private View aecCell;
    private TextView effectText;
    private TextView screenText;
    private TextView giftValueText;
    private TextView musicText;
    private CheckableImageView effectCheck;
    private CheckableImageView screenCheck;
    private CheckableImageView giftValueCheck;
    private CheckableImageView aecCheck;
    /**
     * Receives the screen, gift-value and music actions; while it is null those cells, and the
     * music list cell, ignore clicks.
     */
    private RoomMoreListener listener;
    private LinearLayout settingLayout1;
    private LinearLayout settingLayout2;

    private RecyclerView themeRecycler;
    private RoomThemeAdapter themeAdapter;
    private boolean hasPending = false;
    /**
     * Spinner for an in-flight background request: created on subscribe, then dismissed and set
     * back to null after the request ends or in onStop.
     */
    private LoadingDialog loadingDialog;
    /**
     * Holds the theme requests so onStop can dispose them together. onStop then replaces this field with a fresh composite.
     */
    private CompositeDisposable disposable = new CompositeDisposable();

    private boolean sendFlag = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_TITLE drops the default title bar so the inflated layout is the whole dialog
        // content, themed by MainDialog.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.MainDialog);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();

        // MATCH_PARENT width with WRAP_CONTENT height makes the dialog span the screen and size
        // itself to its rows.
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);

        // Half-dim backdrop, bottom gravity and a transparent window background, so only the
        // inflated layout draws behind the cells.
        window.setDimAmount(0.5f);
        window.setGravity(Gravity.BOTTOM);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.getAttributes().windowAnimations = R.style.DialogAnimation;
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_room_more, container);
        bindViews(v);
        return v;
    }

    /**
     * Must run on the freshly inflated view: refreshGiftValue and bindMusicClick use the views
     * found here, and refreshVisibility comes last because it moves cells between the two setting
     * rows.
     */
    private void bindViews(View rootView) {
        settingCell = rootView.findViewById(R.id.cntsetting);
        effectCell = rootView.findViewById(R.id.cnteffect);
        giftValueCell = rootView.findViewById(R.id.cntgiftvalue);
        screenCell = rootView.findViewById(R.id.cntscreen);
        musicCell = rootView.findViewById(R.id.cntmusic);
        aecCell = rootView.findViewById(R.id.cntAec);
        reportCell = rootView.findViewById(R.id.cntreport);
        superCell = rootView.findViewById(R.id.cntsuper);
        effectCheck = rootView.findViewById(R.id.iv_effect);
        giftValueCheck = rootView.findViewById(R.id.iv_gift_value);
        screenCheck = rootView.findViewById(R.id.iv_screen);
        aecCheck = rootView.findViewById(R.id.iv_aec);
        musicText = rootView.findViewById(R.id.tvmusic);
        effectText = rootView.findViewById(R.id.tveffect);
        screenText = rootView.findViewById(R.id.tvscreen);
        themeRecycler = rootView.findViewById(R.id.recyclerView);
        giftValueText = rootView.findViewById(R.id.giftvalue);
        settingLayout1 = rootView.findViewById(R.id.ll_setting_1);
        settingLayout2 = rootView.findViewById(R.id.ll_setting_2);

        // Only a room manager sees the gift-value label; refreshVisibility may still hide the
        // whole gift-value cell for super managers or when isGuess() is true.
        boolean isRoomManager = AvRoomDataManager.get().isManager();
        giftValueText.setVisibility(isRoomManager ? View.VISIBLE : View.GONE);
        refreshGiftValue();
        bindMusicClick();

        // The label offers the opposite of the current state, and the check is on when effects are
        // off, the inverse of mIsNeedGiftEffect.
        effectText.setText(AvRoomDataManager.get().mIsNeedGiftEffect ? "关闭我的特效" : "开启我的特效");
        effectCheck.setChecked(!AvRoomDataManager.get().mIsNeedGiftEffect);

        // 主题的初始化
        themeRecycler.setLayoutManager(new GridLayoutManager(getContext(), 5));
        // Five backgrounds per row; onThemeItemClick treats the adapter's last item as the way
        // into the decoration store rather than as a background.
        themeAdapter = new RoomThemeAdapter(R.layout.item_room_theme, 2);
        themeAdapter.setOnItemClickListener(this::onThemeItemClick);
        themeRecycler.setAdapter(themeAdapter);

        effectText.setText(AvRoomDataManager.get().mIsNeedGiftEffect ? "关闭我的特效" : "开启我的特效");
        effectCheck.setOnClickListener(this::onEffectIconClick);
        effectText.setOnClickListener(this::onEffectTextClick);
        settingCell.setOnClickListener(this::onSettingClick);
        screenCell.setOnClickListener(this::onScreenCellClick);
        reportCell.setOnClickListener(this::onReportClick);
        superCell.setOnClickListener(this::onSuperClick);
        aecCell.setOnClickListener(this::onAecClick);
        refreshVisibility();
    }

    /**
     * The last position opens the decoration store and closes the dialog. Any other position
     * toggles that background for the current room: one already in use is cancelled, otherwise it
     * is applied, each request keyed by the current room info's uid and the item id as strings.
     * With four items, tapping position 3 opens the store, while tapping position 1 sends a cancel
     * or use request for item 1 depending on its isUsed flag.
     */
    private void onThemeItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (position == adapter.getData().size() - 1) {
            DecorationStoreActivity.launchAtPosition(getContext(), AuthModel.get().getCurrentUid(),2);
            dismiss();
        } else {
            if (themeAdapter.getData().get(position).isUsed()) {
                // A ServiceResult that is not successful becomes an error carrying its message, so
                // only a success reaches onCancelBgDone and a failure is routed to the
                // ErrorToastConsumer.
                Disposable disposable = BackgroundModel.get().cancelBg(AvRoomDataManager.get().mCurrentRoomInfo.getUid()+"",themeAdapter.getData().get(position).getId()+"")
                        .flatMap(new Function<ServiceResult<String>, SingleSource<String>>() {
                            @Override
                            public SingleSource<String> apply(ServiceResult<String> serviceResult) throws Exception {
                                if (serviceResult.isSuccess()) {
                                    return io.reactivex.Single.just("取消使用背景成功！");
                                } else {
                                    return io.reactivex.Single.error(new Throwable(serviceResult.getMessage()));
                                }
                            }
                        })
                        .doOnSubscribe(new Consumer<Disposable>() {
                            @Override
                            public void accept(Disposable disposable) throws Exception {
                                // doAfterTerminate closes this spinner after success or error; a
                                // Single disposed by onStop never terminates, so onStop closes the
                                // spinner itself.
                                loadingDialog = new LoadingDialog(getContext());
                                loadingDialog.show();
                            }
                        })
                        .doAfterTerminate(new io.reactivex.functions.Action() {
                            @Override
                            public void run() throws Exception {
                                if (loadingDialog != null) {
                                    loadingDialog.dismiss();
                                    loadingDialog = null;
                                }
                            }
                        })
                        .subscribe(this::onCancelBgDone, new ErrorToastConsumer(true));
                // Goes into the field, not the local variable of the same name, so onStop can
                // dispose it.
                this.disposable.add(disposable);
            } else {
                // Same pipeline as the cancel branch, but applies the background and ends in
                // onUseBgDone.
                Disposable disposable = BackgroundModel.get().userBg(AvRoomDataManager.get().mCurrentRoomInfo.getUid()+"",themeAdapter.getData().get(position).getId()+"")
                        .flatMap(new Function<ServiceResult<String>, SingleSource<String>>() {
                            @Override
                            public SingleSource<String> apply(ServiceResult<String> serviceResult) throws Exception {
                                if (serviceResult.isSuccess()) {
                                    return io.reactivex.Single.just("使用背景成功！");
                                } else {
                                    return io.reactivex.Single.error(new Throwable(serviceResult.getMessage()));
                                }
                            }
                        })
                        .doOnSubscribe(new Consumer<Disposable>() {
                            @Override
                            public void accept(Disposable disposable) throws Exception {
                                loadingDialog = new LoadingDialog(getContext());
                                loadingDialog.show();
                            }
                        })
                        .doAfterTerminate(new io.reactivex.functions.Action() {
                            @Override
                            public void run() throws Exception {
                                if (loadingDialog != null) {
                                    loadingDialog.dismiss();
                                    loadingDialog = null;
                                }
                            }
                        })
                        .subscribe(this::onUseBgDone, new ErrorToastConsumer(true));
                this.disposable.add(disposable);
            }
        }
    }

    /**
     * Success only closes the dialog; the returned message string is not displayed.
     */
    private void onCancelBgDone(String data) throws Exception {
        dismiss();
    }

    private void onUseBgDone(String data) throws Exception  {
        dismiss();
    }

    private void onEffectIconClick(View v) {
        toggleGiftEffect();
        this.dismiss();
    }

    private void onEffectTextClick(View v) {
        toggleGiftEffect();
        this.dismiss();
    }

    /**
     * Sets haveSelfChange, then flips mIsNeedGiftEffect on the shared manager. Both values outlast
     * this dialog, and bindViews reads the flag back the next time the dialog is built.
     */
    private void toggleGiftEffect() {
        AvRoomDataManager.get().haveSelfChange = true;
        AvRoomDataManager.get().mIsNeedGiftEffect = !AvRoomDataManager.get().mIsNeedGiftEffect;
        ToastUtils.show(AvRoomDataManager.get().mIsNeedGiftEffect ? "礼物特效已开启" : "礼物特效已关闭");

        effectText.setText(AvRoomDataManager.get().mIsNeedGiftEffect ? "关闭我的特效" : "开启我的特效");
    }

    /**
     * Opens the music list with an empty string argument; like the other listener actions it does
     * nothing while listener is null, though the listener itself is not called here.
     */
    private void onMusicListClick(View v) {
        if (listener != null) {
            AddMusicListNewActivity.Launcher.start(getContext(), "");
            dismiss();
        }
    }


    private void onMusicTextClick(View v) {
        if (listener != null) {
            listener.onMusicClicked();
            dismiss();
        }
    }

    private void onSettingClick(View v) {
        RoomNewSettingActivity.Companion.start(getContext());
        dismiss();
    }

    /**
     * The icon is toggled first, so the preference and the RTC engine both receive its new checked
     * state; unlike most actions, the dialog stays open.
     */
    private void onAecClick(View v) {
        aecCheck.toggle();
        SharedPreferenceUtils.enableAudioAec(aecCheck.isChecked());
        RtcEngineManager.get().enableAec(aecCheck.isChecked());
    }

    private void onSuperClick(View v) {
        SuperManagerRoomSettingActivity.Companion.start(getContext());
        dismiss();
    }

    /**
     * By role, super managers get the super-manager entry while settings, gift value and music are
     * hidden; when isGuess() is true, settings, gift value, screen and music are hidden; room
     * admins lose only music. Separately, music and echo cancellation are hidden whenever the
     * owner is off mic. A room admin viewing while the owner is off mic therefore sees neither
     * music nor echo cancellation, and because the viewer is not the owner, the second row also
     * collapses.
     */
    private void refreshVisibility() {
        boolean isOwnerOnMic = AvRoomDataManager.get().isOwnerOnMic();
        boolean isSuperManager = UserModel.get().isSuperManager();

        // 超级管理员处理
        if (isSuperManager) {
            // 显示超级管理员设置，隐藏房间设置、礼物值和音乐
            superCell.setVisibility(View.VISIBLE);
            settingCell.setVisibility(View.GONE);
            giftValueCell.setVisibility(View.GONE);
            musicCell.setVisibility(View.GONE);
        } else {
            if (AvRoomDataManager.get().isGuess()) {
                settingCell.setVisibility(View.GONE);
                giftValueCell.setVisibility(View.GONE);
                screenCell.setVisibility(View.GONE);
                musicCell.setVisibility(View.GONE);
            } else if (AvRoomDataManager.get().isRoomAdmin()) {
                // 管理员隐藏音乐入口
                musicCell.setVisibility(View.GONE);
            }
        }

        if (!isOwnerOnMic) {
            musicCell.setVisibility(View.GONE);
            aecCell.setVisibility(View.GONE);
        }
        // True for anyone but the owner while on mic, and always for a super manager. Each cell is
        // removed from the hidden second row before being added to the first, because addView
        // throws if the view still has a parent; the add order puts echo cancellation before
        // report.
        if (!AvRoomDataManager.get().isRoomOwner() || !isOwnerOnMic || isSuperManager) {
            // 隐藏第二行，把降噪和举报入口移到第一行
            settingLayout2.setVisibility(View.GONE);
            settingLayout2.removeView(reportCell);
            settingLayout2.removeView(aecCell);
            settingLayout1.addView(aecCell);
            settingLayout1.addView(reportCell);
        }

        // The icon follows the stored preference each time the dialog is built.
        aecCheck.setChecked(SharedPreferenceUtils.isEnableAudioAec());
    }

    /**
     * Opens the report page for the current room; a room uid of 123 gives the report URL followed
     * by ?reportUid=123&source=ROOM. The dialog stays open.
     */
    private void onReportClick(View v) {
        CommonWebViewActivity.start(getContext(), UriProvider.getReportURL()
                + "?reportUid=" + AvRoomDataManager.get().mCurrentRoomInfo.getUid()
                + "&source=" + "ROOM");
    }

    /**
     * The cell and the icon (onScreenIconClick) both hand screen toggling to the listener and then
     * close the dialog.
     */
    private void onScreenCellClick(View view) {
        if (listener != null) {
            listener.onScreenToggled();
            dismiss();
        }
    }

    /**
     * Icon and label both call onGiftValueToggled; nothing in this class changes isShowGiftValue
     * itself.
     */
    private void onGiftValueIconClick(View v) {
        if (listener != null) {
            listener.onGiftValueToggled();
            dismiss();
        }
    }

    private void onGiftValueTextClick(View v) {
        if (listener != null) {
            listener.onGiftValueToggled();
            dismiss();
        }
    }

    private void onScreenIconClick(View v) {
        if (listener != null) {
            listener.onScreenToggled();
            dismiss();
        }
    }

    /**
     * Host callbacks; every caller in this class invokes one of them and then dismisses the
     * dialog.
     */
    public interface RoomMoreListener {
        void onScreenToggled();

        void onMusicClicked();

        void onGiftValueToggled();
    }

    /**
     * Can be called again to resync with mCurrentRoomInfo. With no current room it returns before
     * attaching the gift-value and screen icon handlers, so those icons ignore taps. Both checks
     * are on when their feature is off: the gift-value check when isShowGiftValue is false, and
     * the screen check when isCloseScreen is true.
     */
    public void refreshGiftValue() {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null)
            return;

        giftValueText.setText(roomInfo.isShowGiftValue() ? "关闭礼物值" : "开启礼物值");
        giftValueCheck.setChecked(!roomInfo.isShowGiftValue());
        giftValueCheck.setOnClickListener(this::onGiftValueIconClick);
        giftValueText.setOnClickListener(this::onGiftValueTextClick);

        boolean isCloseScreen = AvRoomDataManager.get().mCurrentRoomInfo.isCloseScreen();
        screenCheck.setChecked(isCloseScreen);
        screenText.setText(isCloseScreen ? "开启公屏" : "关闭公屏");
        screenCheck.setOnClickListener(this::onScreenIconClick);
    }

    /**
     * Music handlers are attached only while a room is loaded; without one, the music cell and
     * label ignore taps.
     */
    public void bindMusicClick() {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null)
            return;
        musicCell.setOnClickListener(this::onMusicListClick);
        musicText.setOnClickListener(this::onMusicTextClick);
    }

    public void setFlag(boolean sendFlag) {
        this.sendFlag = sendFlag;
    }

    @Override
    public void onStart() {
        super.onStart();
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the dialog is sized again to full width
        // and content height once it starts.
        getDialog().getWindow().setLayout(-1, -2);
    }

    public void setListener(RoomMoreListener listener) {
        this.listener = listener;
    }

    /**
     * A disposed CompositeDisposable immediately disposes anything added to it later, so it is
     * replaced here to let requests made after the dialog returns run. The spinner is closed here
     * because disposing a Single skips doAfterTerminate.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (disposable != null) {
            disposable.dispose();
            disposable = new CompositeDisposable();
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }
}
