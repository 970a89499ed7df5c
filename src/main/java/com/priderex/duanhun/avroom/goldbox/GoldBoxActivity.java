/*
 * Hosts one box type in a three-page pager: the play fragment for that type, a record page and a
 * jackpot page. Around the pager sit tab labels, a rules overlay and a prize reveal layer. The
 * type arrives as the int extra "isDiamondEgg"; startDefault and startFromFind pass 1, and
 * EggChooseActivity also passes 2 and 3. That type picks the first fragment, the rules request,
 * the rank page URL and the prize delay. Prize events come through EventBus and are shown on
 * mPrizeCover after a delay, and chat room event 50 adds an animated gift view over the box. Back
 * first closes the rules overlay, then asks for confirmation while any box opening service reports
 * it is running.
 */
package com.priderex.duanhun.avroom.goldbox;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.minebex.xinyue.R;
import com.priderex.duanhun.fragment.FragmentTabAdapter;
import com.priderex.duanhun.base.BaseActivity;
import com.priderex.duanhun.common.image.ImageLoader;
import com.priderex.duanhun.common.widget.dialog.CommonDialog;
import com.priderex.duanhun.service.OpenDiamondEggService;
import com.priderex.duanhun.service.OpenGoldEggService;
import com.priderex.duanhun.service.OpenSuperGiftService;
import com.priderex.duanhun.ui.webview.CommonWebViewActivity;
import com.priderex.duanhun.ui.widget.marqueeview.DensityUtil;
import com.priderex.duanhun.utils.rx.ApiTransformer;
import com.priderex.xchat_android_core.UriProvider;
import com.priderex.xchat_android_core.manager.IMNetEaseManager;
import com.priderex.xchat_android_core.manager.RoomEvent;
import com.priderex.xchat_android_core.room.bean.ConfigImgUrl;
import com.priderex.xchat_android_core.room.box.BoxModel;
import com.priderex.xchat_android_core.statistic.StatUtil;
import com.priderex.xchat_android_library.eventbus.EventBusHelper;
import com.priderex.xchat_android_library.utils.ClickUtils;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GoldBoxActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    /**
     * Opens type 1 with isStartFromFind false, which onCreate logs under the room_box event.
     */
    public static void startDefault(Context context) {
        startWithType(context, false, 1);
    }

    public static void startFromFind(Context context, boolean isStartFromFind) {
        startWithType(context, isStartFromFind, 1);
    }

    /**
     * Both extras are read back in onCreate, where a missing type falls back to 1. The launch is
     * skipped when ClickUtils.isFastClick(500) returns true.
     */
    public static void startWithType(Context context, boolean isStartFromFind, int type) {
        if (ClickUtils.isFastClick(500)) {
            return;
        }
        Intent intent = new Intent(context, GoldBoxActivity.class);
        intent.putExtra("isStartFromFind", isStartFromFind);
        intent.putExtra("isDiamondEgg", type);
        context.startActivity(intent);
    }

    @BindView(R.id.tv_record)
    TextView stvRecord;
    @BindView(R.id.tv_smash_egg)
    TextView stvSmashEgg;
    @BindView(R.id.tv_jackpot)
    TextView stvJackpot;
    @BindView(R.id.tv_rank)
    TextView stvRank;
    @BindView(R.id.ll_top)
    LinearLayout llTop;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.root_view)
    ConstraintLayout rootView;
    @BindView(R.id.iv_help)
    ImageView ivHelp;
    @BindView(R.id.layout_help)
    ScrollView layoutHelp;
    @BindView(R.id.iv_content)
    ImageView ivContent;
    @BindView(R.id.random_layout)
    PrizeCover mPrizeCover;

    private boolean isStartFromFind;
    /**
     * Holds the int box type read from the intent. It selects the first fragment in init, is
     * passed to the record, jackpot and rule requests, and picks the prize delay and the rank URL.
     */
    private int isDiamondEgg;

    /**
     * Holds three entries after init, in tab order: the box fragment, RecordFragment and
     * JackpotFragment. selectTab indexes into it.
     */
    private ArrayList<Fragment> fragments;
    private Disposable liveEventDisposable;

    /**
     * Runs once from onCreate, after the intent extras are read, because the type they carry picks
     * the first fragment and its titles.
     */
    @SuppressLint("CheckResult")
    protected void init() {
        fragments = new ArrayList<>();
        String[] titles;
        // box type: 2 diamond box, 1 normal box, anything else super box
        if (isDiamondEgg == 2) {
            stvSmashEgg.setText("高级活动礼盒");
            titles = new String[]{"高级活动礼盒", "中奖记录", "本期奖池"};
            fragments.add(DiamondBoxFragment.newInstance(isStartFromFind));
        } else if (isDiamondEgg == 1) {
            stvSmashEgg.setText("普通活动礼盒");
            titles = new String[]{"普通活动礼盒", "中奖记录", "本期奖池"};
            fragments.add(NormalBoxFragment.newInstance(isStartFromFind));
        } else {
            stvSmashEgg.setText("超级活动礼盒");
            titles = new String[]{"超级活动礼盒", "中奖记录", "本期奖池"};
            fragments.add(SuperBoxFragment.newInstance(isStartFromFind));
        }
        fragments.add(RecordFragment.newInstance(isDiamondEgg));
        fragments.add(JackpotFragment.newInstance(isDiamondEgg));
        // A limit of 3 covers all three pages, so the pager keeps every fragment alive rather than
        // tearing down one that scrolls out of range.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(new FragmentTabAdapter(getSupportFragmentManager(), fragments, titles));
        viewPager.addOnPageChangeListener(this);
        // Called after the adapter is set, so setCurrentItem has pages to move to. It also marks
        // tab 0 selected and posts the first RefreshBoxEvent.
        selectTab(0);
        mPrizeCover.setEndView(stvRecord);
    }


    @Override
    public boolean blackStatusBar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gold_box);
        ButterKnife.bind(this);
        // Registered before init so prize events reach onPrizeComming from the start; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
        // The type defaults to 1 when the extra is missing, which matches startDefault.
        isStartFromFind = getIntent().getBooleanExtra("isStartFromFind", false);
        isDiamondEgg = getIntent().getIntExtra("isDiamondEgg", 1);
        // Logs one of two statistics events, chosen only by where the launch came from and not by
        // box type.
        if (isStartFromFind) {
            StatUtil.onEvent("find_box", "普通活动礼盒_发现页普通活动礼盒按钮");
        } else {
            StatUtil.onEvent("room_box", "普通活动礼盒_房间内普通活动礼盒按钮");
        }

        // Subscribed before init; handleRoomEvent only needs rootView, which ButterKnife has
        // already bound.
        subscribeRoomEvents();
        init();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    /**
     * Delays the reveal by 1500 ms for types 2 and above and by 1000 ms for type 1. Posting on
     * mPrizeCover runs showPrize on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPrizeComming(PrizeComingEvent event) {
        mPrizeCover.postDelayed(() -> showPrize(event), isDiamondEgg >= 2 ? 1500 : 1000);
    }

    private void showPrize(PrizeComingEvent event) {
        mPrizeCover.showPrizes(event.prizes);
    }

    /**
     * Each disposable is checked first because it may be null or already disposed. For example,
     * ruleDisposable stays null when the rules were never opened.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (liveEventDisposable != null && !liveEventDisposable.isDisposed()) {
            liveEventDisposable.dispose();
        }
        if (ruleDisposable != null && !ruleDisposable.isDisposed()) {
            ruleDisposable.dispose();
        }
    }

    /**
     * Holds the latest rule request. Each showRules call replaces it, and both the title bar back
     * button and onDestroy dispose it.
     */
    private Disposable ruleDisposable;

    /**
     * Swaps to the rules overlay: layoutHelp becomes visible and rootView is hidden until the
     * title bar back button or onBackPressed reverses it.
     */
    private void showRules() {
        initTitleBar("活动规则");
        mTitleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ruleDisposable != null && !ruleDisposable.isDisposed()) {
                    ruleDisposable.dispose();
                }
                layoutHelp.setVisibility(View.GONE);
                rootView.setVisibility(View.VISIBLE);
            }
        });
        mTitleBar.setTitleColor(Color.parseColor("#FFFFFF"));
        // The rule image for the current type loads asynchronously into ivContent. Errors go to
        // the ApiTransformer consumer, and bindToLifecycle ties the request to this activity.
        ruleDisposable = BoxModel.get().getRule(isDiamondEgg)
                .compose(bindToLifecycle())
                .subscribe(configImgUrls -> loadRuleImage(configImgUrls), new ApiTransformer<>(true));
        layoutHelp.setVisibility(View.VISIBLE);
        rootView.setVisibility(View.GONE);
    }

    private void loadRuleImage(ConfigImgUrl configImgUrls) throws Exception {
        ImageLoader.display(this, configImgUrls.getRuleUrl(), ivContent);
    }

    @SuppressLint("CheckResult")
    private void subscribeRoomEvents() {
        liveEventDisposable = IMNetEaseManager.get().getChatRoomEventObservable().compose(bindToLifecycle())
                .subscribe(this::handleRoomEvent);
    }

    /**
     * Null events are ignored, and any event other than 50 does nothing.
     */
    private void handleRoomEvent(RoomEvent event) throws Exception {
        if (event == null) {
            return;
        }
        // event 50: show the whole-gift layout above the box
        if (event.getEvent() == 50) {
            // The inflated view is centred horizontally in rootView and bottom-aligned with
            // iv_box, lifted by a 30 dp margin. Each event 50 adds one more such view.
            ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.WRAP_CONTENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT);
            params.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
            params.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
            params.bottomToBottom = R.id.iv_box;
            params.setMargins(0, 0, 0, DensityUtil.dp2px(context, 30.0));
            View wholeGiftView = LayoutInflater.from(context).inflate(R.layout.layout_whole_gift, null);
            wholeGiftView.setLayoutParams(params);
            rootView.addView(wholeGiftView);
            // Posting defers the animation binding to a later pass of the main thread queue, after
            // addView has returned.
            wholeGiftView.post(() -> bindWholeGiftAnim(wholeGiftView));
        }
    }

    private void bindWholeGiftAnim(View wholeGiftView) {
        GiftAnimHelper.bind(wholeGiftView, wholeGiftView.findViewById(R.id.iv_whole_gift_bg), stvRecord);
    }

    /**
     * The tabs map to pager pages 0 (box), 1 (record) and 2 (jackpot). The rank tab opens a web
     * page chosen by type and opens nothing for a type outside 1 to 3. Close goes through
     * onBackPressed, so the same checks apply.
     */
    @OnClick({R.id.tv_record, R.id.tv_smash_egg, R.id.tv_jackpot, R.id.tv_rank, R.id.iv_help, R.id.iv_close})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_record:
                selectTab(1);
                break;
            case R.id.tv_smash_egg:
                selectTab(0);
                break;
            case R.id.tv_jackpot:
                selectTab(2);
                break;
            case R.id.tv_rank:
                if (ClickUtils.isFastClick(500)) {
                    return;
                }
                if (isDiamondEgg == 2) {
                    CommonWebViewActivity.start(this, UriProvider.JAVA_WEB_URL + "/qm/activity/box-rank/diamond.html");
                } else if (isDiamondEgg == 1) {
                    CommonWebViewActivity.start(this, UriProvider.JAVA_WEB_URL + "/qm/activity/box-rank/index.html");
                } else if (isDiamondEgg == 3) {
                    CommonWebViewActivity.start(this, UriProvider.JAVA_WEB_URL + "/qm/activity/box-rank/super.html");
                }
                break;
            case R.id.iv_help:
                showRules();
                break;
            case R.id.iv_close:
                onBackPressed();
                break;
        }
    }

    /**
     * Order matters: an open rules overlay is closed first without leaving the screen. Only after
     * that are the three opening services checked.
     */
    @Override
    public void onBackPressed() {
        if (layoutHelp.getVisibility() == View.VISIBLE) {
            layoutHelp.setVisibility(View.GONE);
            rootView.setVisibility(View.VISIBLE);
        } else {
            if (OpenGoldEggService.running || OpenDiamondEggService.running || OpenSuperGiftService.running) {
                // Both answers leave the screen. The confirm callback leaves the services running,
                // while the cancel callback stops all three first.
                getDialogManager().showConfirmDialog("正在开活动礼盒,是否继续?", "是", "否", false, new CommonDialog.ActionCallback() {
                    @Override
                    public void onConfirm() {
                        GoldBoxActivity.super.onBackPressed();
                    }

                    @Override
                    public void onCancel() {
                        OpenGoldEggService.stopService(GoldBoxActivity.this.context);
                        OpenDiamondEggService.stopService(GoldBoxActivity.this.context);
                        OpenSuperGiftService.stopService(GoldBoxActivity.this.context);
                        GoldBoxActivity.super.onBackPressed();
                    }
                });
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * Only indices 0 to 2 select a label; the rank label is never selected here.
     */
    private void updateTabSelection(int index) {
        stvSmashEgg.setSelected(index == 0);
        stvRecord.setSelected(index == 1);
        stvJackpot.setSelected(index == 2);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Keeps the labels, help icon and fragment hints in step with swipes as well as taps.
     */
    @Override
    public void onPageSelected(int position) {
        selectTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Tapping the record tab from page 0 runs this twice. The click calls selectTab(1),
     * setCurrentItem(1) fires onPageSelected(1), and that calls selectTab(1) again; the second
     * setCurrentItem(1) sees no change and stops. Index 0 posts RefreshBoxEvent each time it runs,
     * and the help icon shows only on page 0.
     */
    private void selectTab(int index) {
        if (index == 0) {
            EventBusHelper.get().post(new RefreshBoxEvent());
        }
        ivHelp.setVisibility(index == 0 ? View.VISIBLE : View.GONE);
        updateTabSelection(index);
        // Only the fragment at index gets a true visible hint; every other fragment is told it is
        // hidden.
        for (int i = 0; i < fragments.size(); i++) {
            fragments.get(i).setUserVisibleHint(i == index);
        }
        viewPager.setCurrentItem(index);
    }
}
