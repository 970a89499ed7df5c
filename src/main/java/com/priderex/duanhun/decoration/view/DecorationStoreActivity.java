/*
 * Runs a decoration store screen with two pages, headwear and entry effects, where the user
 * previews items and buys them for themselves or sends them to the user whose id arrives in the
 * launching intent. After init builds the pager, it loads that user's profile; the loaded user
 * decides between buy mode (own store) and gift mode. Public selection and preview methods store
 * the chosen item in decorationHelper and set isRenew, and setDecorationType picks the item kind.
 * A buy or send click then runs checkAndBuy, then showPurchaseDialog, then one purchase or send
 * request per type. decorationType must be set and the user must be loaded before a purchase
 * prompt can appear.
 */
package com.priderex.duanhun.decoration.view;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloader;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.minebex.xinyue.R;
import com.priderex.duanhun.databinding.CarDecorateBindingBase;
import com.priderex.duanhun.fragment.FragmentTabAdapter;
import com.priderex.duanhun.image.ImageLoader;
import com.priderex.duanhun.base.BaseBindingActivity;
import com.priderex.duanhun.base.TitleBar;
import com.priderex.duanhun.common.widget.dialog.DialogHelper;
import com.priderex.duanhun.decoration.viewmodel.DecorationItemViewModel;
import com.priderex.duanhun.decoration.viewmodel.DecorationSendViewModel;
import com.priderex.duanhun.decoration.SeatAndDreeActivity;
import com.priderex.duanhun.ui.pay.activity.RechargeActivity;
import com.priderex.duanhun.ui.webview.CommonWebViewActivity;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.decoration.car.CarModel;
import com.priderex.xchat_android_core.decoration.car.bean.CarInfo;
import com.priderex.xchat_android_core.decoration.headwear.bean.HeadWearInfo;
import com.priderex.xchat_android_core.decoration.headwear.throwable.HeadwearPulledOffShelvesException;
import com.priderex.xchat_android_core.home.bean.TabInfo;
import com.priderex.xchat_android_core.noble.NobleUtil;
import com.priderex.xchat_android_core.user.UserModel;
import com.priderex.xchat_android_core.user.bean.UserInfo;
import com.priderex.xchat_android_core.utils.net.BalanceNotEnoughExeption;
import com.priderex.xchat_android_library.annotation.TypeId;
import com.priderex.xchat_android_library.utils.DensityUtils;
import com.priderex.xchat_android_library.utils.EmptyUtils;
import com.priderex.xchat_android_library.utils.config.BasicConfig;
import com.priderex.xchat_android_library.utils.crypto.Md5Util;
import com.gyf.immersionbar.ImmersionBar;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.tencent.qgame.animplayer.AnimConfig;
import com.tencent.qgame.animplayer.inter.IAnimListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 装扮商城。
 */
@TypeId(R.layout.activity_decoration_store)
public class DecorationStoreActivity extends BaseBindingActivity<CarDecorateBindingBase> {
    /**
     * Holds the selection state that every purchase path reads: the loaded user, the chosen
     * headwear, car and background, gift mode and the redirect link.
     */
    private DecorationItemViewModel decorationHelper;
    private HeadWearShopFragment headWearFragment;
    private CarShopFragment carFragment;
    /**
     * Read from the "userId" extra, with 0 when the extra is absent. It is passed as a string to
     * both fragments and used as the gift recipient.
     */
    private long targetUserId;
    /**
     * Set only through setDecorationType. The purchase code treats 1 as headwear, 2 as car and 3
     * as background; for a non-gift confirm, any other value matches no branch, so nothing is
     * bought.
     */
    private int decorationType;
    /**
     * Holds only the most recent preview download; each new preview overwrites it, and onDestroy
     * pauses whichever task is held at that point.
     */
    private BaseDownloadTask downloadTask;
    private SVGAParser svgaParser;
    /**
     * The "position" extra, with 0 when it is absent; it picks the starting pager page and is also
     * passed to the headwear fragment.
     */
    private int initialPosition;
    /**
     * True only after a successful load shows that the profile belongs to the logged-in account.
     */
    private boolean isSelf;
    private int unselectedTextColor = Color.parseColor("#838295");
    private int selectedTextColor = Color.WHITE;
    /**
     * Set whenever an item is selected, cleared after a headwear purchase, and passed into the
     * purchase message builder.
     */
    private boolean isRenew;

    /**
     * Sends no position, so init falls back to 0 and opens on the headwear page.
     */
    public static void launch(Context context, long userId) {
        Intent intent = new Intent(context, DecorationStoreActivity.class);
        intent.putExtra("userId", userId);
        context.startActivity(intent);
    }

    /**
     * position is used as the pager index: 0 is headwear and 1 is entry effects, in the order init
     * adds the fragments.
     */
    public static void launchAtPosition(Context context, long userId, int position) {
        Intent intent = new Intent(context, DecorationStoreActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    /**
     * Reads the extras, builds the two-page pager, wires the MP4 player callbacks and then starts
     * the profile load. The profile load comes last, so the helper and fragments already exist
     * when its result arrives.
     */
    @Override
    protected void init() {
        targetUserId = getIntent().getLongExtra("userId", 0);
        initialPosition = getIntent().getIntExtra("position", 0);
        mBinding.setClickListener(this);
        this.decorationHelper = new DecorationItemViewModel(mBinding);
        svgaParser = new SVGAParser(this);
        List<TabInfo> titleList = new ArrayList<>(2);
        titleList.add(new TabInfo(2, "吸睛头饰"));
        titleList.add(new TabInfo(3, "进场特效"));
        List<Fragment> fragmentList = new ArrayList<>();
        // The headwear fragment receives initialPosition, while the car fragment always receives
        // 1; both receive the user id converted to a string.
        headWearFragment = HeadWearShopFragment.newInstance(initialPosition, targetUserId + "");
        carFragment = CarShopFragment.newInstance(1, targetUserId + "");
        fragmentList.add(headWearFragment);
        fragmentList.add(carFragment);
        String[] titles = new String[]{"吸睛头饰", "进场特效"};
        FragmentTabAdapter adapter = new FragmentTabAdapter(getSupportFragmentManager(), fragmentList, titles);
        // Fragments and titles are added in the same order, so page 0 is headwear and page 1 is
        // entry effects; switchDecorationTab depends on these indexes.
        mBinding.pagerCars.setAdapter(adapter);
        mBinding.pagerCars.setCurrentItem(initialPosition);
        // A limit of 2 keeps both pages attached, so neither fragment is torn down when the other
        // page is shown.
        mBinding.pagerCars.setOffscreenPageLimit(2);

        mBinding.animCarView.enableVersion1(true);
        mBinding.animCarView.setAnimListener(new IAnimListener() {
            @Override
            public void onVideoStart() {
            }

            @Override
            public void onVideoRender(int frameIndex, AnimConfig config) {
            }

            @Override
            public void onVideoComplete() {
                // Clearing is posted through getHandler() instead of running directly inside the
                // player's completion callback.
                getHandler().post(() -> onVideoFinished());
            }

            private void onVideoFinished() {
                decorationHelper.clearEffect();
            }

            @Override
            public void onVideoDestroy() {
            }

            @Override
            public boolean onVideoConfigReady(AnimConfig config) {
                return false;
            }

            @Override
            public void onFailed(int errorType, String errorMsg) {

            }
        });

        loadUserInfo();
    }

    @Override
    public void initTitleBar(String title) {
        super.initTitleBar(title);
        // Styles the shared title bar after the base setup: app toolbar background and white
        // action text.
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setCommonBackgroundColor(R.color.app_toolbar);
        titleBar.setActionTextColor(Color.WHITE);
        // The action button is 68 by 40 dp (a tap target), converted to pixels for the current density.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtils.dip2px(this, 68.0F),
                DensityUtils.dip2px(this, 40.0F));
        // The "我的装扮" action opens the user's own decoration screen with argument 0, whether the
        // store belongs to this user or another.
        titleBar.addAction(new TitleBar.TextAction("我的装扮") {
            @Override
            public void performAction(View view) {
                SeatAndDreeActivity.Companion.start(DecorationStoreActivity.this,
                        0);
            }

            @Override
            public int getDrawable() {
                return R.drawable.new_decoration_my_button_bg;
            }

            @Override
            public int getTextSize() {
                return 12;
            }
        }, params);
    }

    @SuppressLint("CheckResult")
    private void loadUserInfo() {
        // Passing true requests the profile, and bindToLifecycle ties the subscription to this
        // activity's lifecycle so the result is not handled after the activity is torn down.
        UserModel.get().getUserInfo(targetUserId, true)
                .compose(bindToLifecycle())
                .subscribe((userInfo, throwable) -> onUserInfoLoaded(userInfo, throwable));
    }

    private void onUserInfoLoaded(UserInfo userInfo, Throwable throwable) throws Exception {
        // Assigned even when the load fails. A null user then makes showPurchaseDialog return
        // without showing anything.
        this.decorationHelper.userInfo = userInfo;
        if (userInfo != null) {
            // The flag is true only when the loaded user is the logged-in user; it drives both the
            // VIP flag (own store: buy) and the helper's gift mode (another user's store: give).
            isSelf = userInfo.getUid() == AuthModel.get().getCurrentUid();
            mBinding.setVipFlag(isSelf);
            // Gift mode is the opposite of isSelf: when viewing someone else's store, the helper
            // works in send mode.
            this.decorationHelper.giftMode = !isSelf;
            ImageLoader.loadAvatar(this, userInfo.getAvatar(), mBinding.avatarImage);
            HeadWearInfo headWear = userInfo.getUserHeadwear();
            // An animated SVGA URL takes priority over the static effect. If the headwear has
            // neither, the badge and player views are left as they were.
            if (headWear != null) {
                if (!TextUtils.isEmpty(headWear.getSvgaUrl())) {
                    NobleUtil.loadSvgaHeadWear(headWear.getSvgaUrl(), mBinding.svgaCarPlay);
                    mBinding.headWearBadge.setVisibility(View.GONE);
                } else if (!TextUtils.isEmpty(headWear.getEffect())) {
                    NobleUtil.loadHeadWear(R.id.head_tag_id, headWear.getEffect(),
                            headWear.getTimeInterval(), mBinding.headWearBadge);
                    mBinding.headWearBadge.setVisibility(View.VISIBLE);
                    mBinding.svgaCarPlay.setVisibility(View.GONE);
                }
            }
        }
    }

    public void onHeadwearSelected(HeadWearInfo headWearInfo) {
        // Ignores null items and ids of 0 or below, so the previous selection stays in place.
        if (headWearInfo != null && headWearInfo.getHeadwearId() > 0) {
            this.decorationHelper.headWearInfo = headWearInfo;
            // Every status other than 1 counts as a renewal; for example, status 1 gives false and
            // status 2 gives true.
            isRenew = headWearInfo.getStatus() != 1;
            this.decorationHelper.bindHeadWear();
            mBinding.textCarName.setText(headWearInfo.getName());
        }
    }

    public void onCarSelected(CarInfo carInfo) {
        if (carInfo != null && carInfo.getCarId() > 0) {
            this.decorationHelper.carInfo = carInfo;
            // An item counts as a renewal when it has no days left or its status is not 3. For
            // example, 5 days with status 3 gives false, and 0 days with status 3 gives true.
            isRenew = carInfo.getRemainingDay() <= 0 || carInfo.getStatus() != 3;
            this.decorationHelper.bindCar();
            mBinding.textCarName.setText(carInfo.getName());
        }
    }

    public void setDecorationType(int type) {
        this.decorationType = type;
    }

    /**
     * An MP4 URL takes priority over the SVGA effect URL. A label type of 3 hides the buy button
     * for that item.
     */
    public void showCarPreview(CarInfo carInfo) {
        if (carInfo != null && carInfo.getCarId() > 0) {
            mBinding.layoutCarDetail.setVisibility(View.VISIBLE);
            if (!EmptyUtils.isEmpty(carInfo.getMp4Url())) {
                downloadMp4(carInfo.getMp4Url());
            } else {
                downloadSvga(carInfo.getEffect());
            }
            if (carInfo.getLabelType() == 3) {
                mBinding.layoutBuy.setVisibility(View.GONE);
            } else {
                mBinding.layoutBuy.setVisibility(View.VISIBLE);
            }
            // Both listeners are set again on every preview, replacing the previous ones. The
            // headwear image acts as the close control.
            mBinding.headWearImage.setOnClickListener(view -> onCloseClicked(view));
            mBinding.layoutBuy.setOnClickListener(view -> onBuyClicked(view));
        }
    }

    private void onBuyClicked(View view) {
        // Opens the non-gift prompt for whatever decorationType is currently set, then clears the
        // preview at once without waiting for the user's choice.
        showPurchaseDialog(false);
        decorationHelper.clearEffect();
    }

    private void onCloseClicked(View view) {
        decorationHelper.clearEffect();
    }

    @Override
    public void onBackPressed() {
        // While the detail layout is visible, back only clears the effect and does not finish; a
        // later back press leaves the screen.
        if (mBinding.layoutCarDetail.getVisibility() == View.VISIBLE) {
            decorationHelper.clearEffect();
        } else {
            super.onBackPressed();
        }
    }

    private void downloadMp4(String mp4Url) {

        String savePath = BasicConfig.INSTANCE.getCacheDir("mp4");
        // The file is named by the MD5 of its URL, so the same URL always maps to the same path in
        // the mp4 cache folder.
        String fileName = Md5Util.md5OfString(mp4Url);
        downloadTask = FileDownloader.getImpl()
                .create(mp4Url)
                .setPath(savePath + File.separator + fileName)
                .addFinishListener(task -> playMp4(task));
        downloadTask.start();
    }

    private void downloadSvga(String effectUrl) {

        String savePath = BasicConfig.INSTANCE.getCacheDir("svga");
        String fileName = Md5Util.md5OfString(effectUrl);
        downloadTask = FileDownloader.getImpl()
                .create(effectUrl)
                .setPath(savePath + File.separator + fileName)
                .addFinishListener(task -> playSvga(fileName, task));
        downloadTask.start();
    }

    private void playMp4(BaseDownloadTask task) {
        File file = new File(task.getPath());
        // Plays only when the downloaded file exists and is readable; otherwise nothing is shown.
        if (file.exists() && file.canRead()) {
            mBinding.animCarView.startPlay(file);
        }
    }

    private void playSvga(String fileName, BaseDownloadTask task) {
        File file = new File(task.getPath());
        if (file.exists() && file.canRead()) {
            try {
                FileInputStream fileInputStream = new FileInputStream(file);
                svgaParser.decodeFromInputStream(fileInputStream, fileName,
                        new SVGAParser.ParseCompletion() {
                            @Override
                            public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                                mBinding.svgaHeadWear.setVisibility(View.VISIBLE);
                                // A loop count of 1 plays the effect once.
                                mBinding.svgaHeadWear.setLoops(1);
                                mBinding.svgaHeadWear.setImageDrawable(new com.opensource.svgaplayer.SVGADrawable(svgaVideoEntity));
                                mBinding.svgaHeadWear.startAnimation();
                            }

                            @Override
                            public void onError() {
                                mBinding.svgaHeadWear.setVisibility(View.GONE);
                            }
                        }, true);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @SuppressLint("CheckResult")
    private void buyBackground() {
        // Bound to the lifecycle like the headwear purchase; the outcome is handled in
        // handleBackgroundResult.
        decorationHelper.buyBackground().compose(bindToLifecycle()).subscribe((o, throwable) -> handleBackgroundResult(o, throwable));
    }

    private void handleBackgroundResult(String response, Throwable throwable) throws Exception {
        // A low balance offers a jump to recharge, an off-shelf error shows a notice, and any
        // other error shows its message as a toast.
        if (throwable != null) {
            if (throwable instanceof BalanceNotEnoughExeption) {
                getDialogManager().showOkCancelDialog("余额不足，请充值", true, new DialogHelper.DefaultDialogListener() {
                    @Override
                    public void onConfirm() {
                        //充值
                        RechargeActivity.Companion.start(DecorationStoreActivity.this);
                    }
                });
            } else if (throwable instanceof HeadwearPulledOffShelvesException) {
                getDialogManager().showOkDialog("该背景已下架，无法购买！", true, null);
            } else {
                toast(throwable.getMessage());
            }
            return;
        }
        // bgInfo is not null here because checkAndBuy returns early for type 3 without a
        // background. Status 1 shows the renewal wording.
        if (decorationHelper.bgInfo.getStatus() == 1) {
            getDialogManager().showBuyDecorationDialog("续费成功");
        } else {
            getDialogManager().showBuyDecorationDialog("购买成功");
        }

    }


    private void buyCar(CarInfo carInfo) {
        // The progress dialog opens before the request, and handleCarPurchaseResult dismisses it
        // first, on every outcome.
        getDialogManager().showProgressDialog(this, "加载中...", true);
        CarModel.get().buyThisCar(carInfo.getCarId())
                .subscribe((resp, error) -> handleCarPurchaseResult(carInfo, resp, error));
    }

    private void handleCarPurchaseResult(CarInfo carInfo, ServiceResult result, Throwable throwable) throws Exception {
        getDialogManager().dismissSafely(); // 确保进度弹窗关闭

        if (throwable != null) {
            Toast.makeText(this, "购买失败：网络异常！", Toast.LENGTH_SHORT).show();
            return;
        }

        if (result == null) {
            Toast.makeText(this, "购买失败：未知错误", Toast.LENGTH_SHORT).show();
            return;
        }

        // Known failure codes are checked before isSuccess: 2103 offers recharge and 6202 reports
        // the car as off-shelf. Any other code is judged by isSuccess.
        switch (result.getCode()) {
            case 2103:
                getDialogManager().showOkCancelDialog("余额不足，请充值", true, new DialogHelper.DefaultDialogListener() {
                    @Override
                    public void onConfirm() {
                        RechargeActivity.Companion.start(DecorationStoreActivity.this);
                    }
                });
                return;

            case 6202:
                getDialogManager().showOkDialog("该车辆已下架，无法购买！", true, null);
                return;

            default:
                if (result.isSuccess()) {
                    // ✅ 购买成功
                    if (carInfo.getStatus() == 3) {
                        getDialogManager().showBuyDecorationDialog("续费成功");
                    } else {
                        getDialogManager().showBuyDecorationDialog("购买成功");
                    }
                    // After a successful purchase the car list marks the item as renewed, but only
                    // if the fragment and its adapter both exist.
                    if (carFragment != null && carFragment.getCarAdapter() != null) {
                        carFragment.getCarAdapter().renewCar(carInfo);
                    }
                } else {
                    // ❌ 购买失败，展示错误码和错误信息
                    Toast.makeText(this,
                            "购买失败：错误码 " + result.getCode() + result.getMessage(),
                            Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }


    private void buyHeadwear() {
        // The headwear id is sent as a string, together with the fixed second argument "0".
        decorationHelper.buyHeadWear2(decorationHelper.headWearInfo.getHeadwearId() + "", "0")
                .compose(bindToLifecycle())
                .subscribe((o, throwable) -> handleHeadwearResult(o, throwable));
    }

    private void handleHeadwearResult(String response, Throwable throwable) throws Exception {
        if (throwable != null) {
            if (throwable instanceof BalanceNotEnoughExeption) {
                getDialogManager().showOkCancelDialog("余额不足，请充值", true, new DialogHelper.DefaultDialogListener() {
                    @Override
                    public void onConfirm() {
                        //充值
                        RechargeActivity.Companion.start(DecorationStoreActivity.this);
                    }
                });
            } else if (throwable instanceof HeadwearPulledOffShelvesException) {
                getDialogManager().showOkDialog("该头饰已下架，无法购买！", true, null);
            } else {
                toast(throwable.getMessage());
            }
            return;
        }
        // The status is read before markOwned updates the list: status 1 gives the renewal
        // wording, and any other status gives the first-purchase wording.
        if (decorationHelper.headWearInfo.getStatus() == 1) {
            getDialogManager().showBuyDecorationDialog("续费成功");
        } else {
            getDialogManager().showBuyDecorationDialog("购买成功");
        }
        if (headWearFragment != null && headWearFragment.getAdapter() != null) {
            headWearFragment.getAdapter().markOwned(decorationHelper.headWearInfo);
        }
        // Clearing isRenew and refreshing the renewal info makes the next prompt for this item use
        // the renewal state.
        isRenew = false;
        decorationHelper.refreshRenewInfo();
    }

    private void showPurchaseDialog(boolean isGift) {
        // Nothing happens until the profile has loaded into the helper.
        if (decorationHelper.userInfo == null) return;

        SpannableString message = decorationHelper.buildPurchaseMessage(decorationType, isRenew, isGift);
        getDialogManager().showTitledSpannableDialog(
                "购买提示",
                message,
                "确定",
                "取消",
                new DialogHelper.DefaultDialogListener() {
                    @Override
                    public void onConfirm() {
                        // A gift sends the type together with all three held items and the
                        // recipient id, and the type decides which item applies. Purchases are
                        // dispatched by type: 1 headwear, 2 car, 3 background.
                        if (isGift) {
                            DecorationSendViewModel.getInstance().sendDecoration(decorationType, decorationHelper.headWearInfo, decorationHelper.carInfo, decorationHelper.bgInfo, targetUserId + "")
                                    .compose(bindToLifecycle())
                                    .subscribe((o, throwable) -> handleSendResult(o, throwable));
                        } else if (decorationType == 1) {
                            buyHeadwear();
                        } else if (decorationType == 2) {
                            buyCar(decorationHelper.carInfo);
                        } else if (decorationType == 3) {
                            buyBackground();
                        }
                    }

                    @Override
                    public void onCancel() {
                        getDialogManager().dismissSafely();
                    }

                    // Handles errors the same way as the purchase handlers; the only success
                    // feedback is a "赠送成功" dialog.
                    private void handleSendResult(String response, Throwable throwable) throws Exception {
                        if (throwable != null) {
                            if (throwable instanceof BalanceNotEnoughExeption) {
                                getDialogManager().showOkCancelDialog("余额不足，请充值", true, new DialogHelper.DefaultDialogListener() {
                                    @Override
                                    public void onConfirm() {
                                        //充值
                                        RechargeActivity.Companion.start(DecorationStoreActivity.this);
                                    }
                                });
                            } else if (throwable instanceof HeadwearPulledOffShelvesException) {
                                getDialogManager().showOkDialog("该饰品已下架，无法购买！", true, null);
                            } else {
                                toast(throwable.getMessage());
                            }
                            return;
                        }
                        getDialogManager().showBuyDecorationDialog("赠送成功");
                    }
                });
    }

    private void checkAndBuy(boolean isGift) {
        // Each check applies only to its own type. A type outside 1 to 3 passes every check and
        // still opens the prompt.
        if (decorationType == 2 && decorationHelper.carInfo == null) return;
        if (decorationType == 1 && decorationHelper.headWearInfo == null) return;
        if (decorationType == 3 && decorationHelper.bgInfo == null) return;
        showPurchaseDialog(isGift);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pauses the most recent preview download so it does not keep running after the screen is
        // gone.
        if (downloadTask != null) {
            downloadTask.pause();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBar("装扮商城");
        // The downloader is registered with this context here, and preview downloads later create
        // their tasks through FileDownloader.getImpl().
        FileDownloader.setup(this);
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first, then this switch handles the view ids specific
        // to this screen.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_edit:
                MyDecorationActivity.startSeatActivity(this, 0);
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_buy:
                checkAndBuy(false);
                break;
            case R.id.tv_buy_cancel:
                decorationHelper.clearEffect();
                break;
            case R.id.tv_send:
                checkAndBuy(true);
                break;
            case R.id.tv_go_send:
                // When the helper has a redirect link, a web page opens for the current type.
                // Otherwise the friend picker opens with the type and all three held items.
                if (decorationHelper.hasRedirectLink) {
                    CommonWebViewActivity.start(this, decorationHelper.getRedirectLink(decorationType));
                } else {
                    SelectFriendActivity.start(this, decorationType, decorationHelper.carInfo,
                            decorationHelper.headWearInfo, decorationHelper.bgInfo);
                }
                break;
            case R.id.tv_show_decorate:
                // Both ids go to switchDecorationTab. Only tv_head_decorate selects page 0, so
                // tv_show_decorate falls to the last branch and selects page 1.
                switchDecorationTab(v.getId());
                break;
            case R.id.tv_head_decorate:
                switchDecorationTab(v.getId());
                break;
            case R.id.tv_all:
                showHeadwearTab();
                break;
            case R.id.tv_get:
                showCarTab();
                break;
        }
    }

    /**
     * Swaps the highlight between the two bottom tab labels, moves the pager to match, and then
     * always calls showHeadwearTab. A pager change therefore also resets both lists to the true
     * filter.
     */
    private void switchDecorationTab(int viewId) {
        if (viewId == R.id.tv_ears_decorate) {
            mBinding.textBuyNow.setBackground(null);
            mBinding.textBuyNow.setTextColor(unselectedTextColor);
            mBinding.textBottomNav.setBackground(null);
            mBinding.textBottomNav.setTextColor(unselectedTextColor);
        } else if (viewId == R.id.tv_head_decorate) {
            mBinding.textBuyNow.setBackground(null);
            mBinding.textBuyNow.setTextColor(unselectedTextColor);
            mBinding.textBottomNav.setTextColor(selectedTextColor);
            mBinding.textBottomNav.setBackgroundResource(R.drawable.new_decoration_select_bg);
            mBinding.pagerCars.setCurrentItem(0);
        } else {
            mBinding.textBottomNav.setBackground(null);
            mBinding.textBottomNav.setTextColor(unselectedTextColor);
            mBinding.textBuyNow.setTextColor(selectedTextColor);
            mBinding.textBuyNow.setBackgroundResource(R.drawable.new_decoration_select_bg);
            mBinding.pagerCars.setCurrentItem(1);
        }
        showHeadwearTab();

    }

    private void showHeadwearTab() {
        // Highlights textNavOne and dims textDayLabel (0x90 alpha white), then sends true to both
        // fragments' list updates; showCarTab does the mirror image with false.
        mBinding.textDayLabel.setTextColor(Color.parseColor("#90ffffff"));
        mBinding.textNavOne.setTextColor(Color.parseColor("#878498"));
        mBinding.textDayLabel.setBackground(null);
        mBinding.textNavOne.setBackgroundResource(R.drawable.shape_white_14dp);
        headWearFragment.updateShopList(true);
        carFragment.updateCarList(true);
    }

    private void showCarTab() {
        mBinding.textNavOne.setTextColor(Color.parseColor("#90ffffff"));
        mBinding.textDayLabel.setTextColor(Color.parseColor("#878498"));
        mBinding.textNavOne.setBackground(null);
        mBinding.textDayLabel.setBackgroundResource(R.drawable.shape_white_14dp);
        headWearFragment.updateShopList(false);
        carFragment.updateCarList(false);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so light status bar text and a black navigation bar are restored
        // each time the screen becomes visible.
        ImmersionBar.with(this)
                .statusBarDarkFont(false)
                .navigationBarColor(R.color.black).init();
    }
}
