/*
 * Lets the user pick a person from friends, following and fans tabs, either to gift a decoration
 * item or, in picker mode 4, to hand the chosen user back to the caller. The mode arrives in the
 * "isCar" extra (1 headwear, 2 car, 3 background, 4 picker) together with the item to gift, and
 * each list fragment is built with that mode. showAvatarOrGift confirms a chosen person. In gift
 * modes, confirming sends the item through DecorationSendViewModel; in picker mode, the activity
 * finishes with the target's uid and name as its result.
 */
package com.priderex.duanhun.decoration.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;

import com.minebex.xinyue.R;
import com.priderex.duanhun.base.BaseBindingActivity;
import com.priderex.duanhun.common.widget.dialog.DialogHelper;
import com.priderex.duanhun.databinding.TitleIndicatorBinding;
import com.priderex.duanhun.decoration.viewmodel.DecorationSendViewModel;
import com.priderex.duanhun.decoration.view.car.CarTabAdapter;
import com.priderex.duanhun.fragment.FragmentTabAdapter;
import com.priderex.duanhun.home.fragment.AttentionListFragment;
import com.priderex.duanhun.ui.im.friend.FriendListFragment;
import com.priderex.duanhun.ui.relation.RelationFragment;
import com.priderex.duanhun.ui.widget.magicindicator.ViewPagerHelper;
import com.priderex.xchat_android_core.decoration.backgroud.bean.BgInfo;
import com.priderex.xchat_android_core.decoration.car.bean.CarInfo;
import com.priderex.xchat_android_core.decoration.headwear.bean.HeadWearInfo;
import com.priderex.xchat_android_core.home.bean.TabInfo;
import com.priderex.xchat_android_library.annotation.TypeId;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

@TypeId(R.layout.activity_select_friend)
public class SelectFriendActivity extends BaseBindingActivity<TitleIndicatorBinding> implements CarTabAdapter.OnTabClickListener {

    /**
     * Offscreen page limit for the pager, raised to 4 when the team tab is added.
     */
    private int tabCount = 3;
    private CarInfo carInfo;
    private HeadWearInfo headWearInfo;
    private BgInfo bgInfo;
    private boolean hasTeamTab;
    /**
     * Titles handed to FragmentTabAdapter. init replaces them with a four-entry array when the
     * team tab is shown.
     */
    private String[] titles = new String[]{"好友", "关注", "粉丝"};
    /**
     * Launch mode read in init: 1 headwear gift, 2 car gift, 3 background gift, 4 friend picker.
     */
    private int isCar;
    /**
     * Operator of a picker launch, 101 or 104 from pickIntent. It stays 0 for gift launches.
     */
    private int secondOperator = 0;

    /**
     * Gift launch: set the mode and the item for that mode, and the other items may be null. The
     * items travel as Serializable extras and are read back in init.
     */
    public static void start(Context context, int isCar, CarInfo carInfo, HeadWearInfo headWearInfo, BgInfo bgInfo) {
        Intent intent = new Intent(context, SelectFriendActivity.class);
        intent.putExtra("isCar", isCar);
        intent.putExtra("carInfo", carInfo);
        intent.putExtra("wearInfo", headWearInfo);
        intent.putExtra("bgInfo", bgInfo);
        context.startActivity(intent);
    }

    /**
     * Picks a friend to invite to the family (mode 4, operator 101); the result comes back with
     * request code 101.
     */
    public static void start(Activity activity) {
        activity.startActivityForResult(pickIntent(activity, 101), 101);
    }

    /**
     * Picks a friend to share a work with (mode 4, operator 104); the result comes back with
     * request code 104.
     */
    public static void startForResult(Activity activity) {
        activity.startActivityForResult(pickIntent(activity, 104), 104);
    }

    /**
     * Same as the Activity overload, but the result is delivered to the fragment.
     */
    public static void startForResult(Fragment fragment) {
        fragment.startActivityForResult(pickIntent(fragment.getContext(), 104), 104);
    }

    /**
     * Shared by the picker launches. It sets mode 4 plus the operator, and the same number is used
     * as the request code.
     */
    private static Intent pickIntent(Context context, int secondOperator) {
        Intent intent = new Intent(context, SelectFriendActivity.class);
        intent.putExtra("isCar", 4);
        intent.putExtra("KEY_SECOND_OPERATOR", secondOperator);
        return intent;
    }

    @Override
    public void init() {
        // Without the extra, the mode defaults to 1, the headwear gift.
        isCar = getIntent().getIntExtra("isCar", 1);
        carInfo = (CarInfo) getIntent().getSerializableExtra("carInfo");
        headWearInfo = (HeadWearInfo) getIntent().getSerializableExtra("wearInfo");
        bgInfo = (BgInfo) getIntent().getSerializableExtra("bgInfo");
        // Only the friend pickers (mode 4) put this extra; the gift launch keeps it at 0 and shows
        // no team tab.
        secondOperator = getIntent().getIntExtra("KEY_SECOND_OPERATOR", 0);
        // Gift modes get a title, and the picker shows none.
        if (isCar != 4) {
            initTitleBar("赠送");
        } else {
            initTitleBar("");
        }
        // This local list of tab labels shadows the titles field. The field goes to the pager
        // adapter, and this list goes to the tab indicator.
        List<TabInfo> titles = new ArrayList<>(2);
        titles.add(new TabInfo(1, "好友"));
        titles.add(new TabInfo(2, "关注"));
        titles.add(new TabInfo(3, "粉丝"));
        // The fourth team tab appears only for picker launches that carry a nonzero operator.
        hasTeamTab = (4 == isCar && secondOperator != 0);
        if (hasTeamTab) {
            tabCount = 4;
            this.titles = new String[]{"好友", "关注", "粉丝", "群"};
            titles.add(new TabInfo(4, getString(R.string.tab_title_team)));
        }
        mBinding.viewPager.setOffscreenPageLimit(tabCount);
        mBinding.viewPager.setAdapter(new FragmentTabAdapter(getSupportFragmentManager(), buildFragments(), this.titles));
        com.priderex.duanhun.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator commonNavigator =
                new com.priderex.duanhun.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator(this);
        commonNavigator.setAdjustMode(true);
        CarTabAdapter commonNavigatorAdapter = new CarTabAdapter(this, titles, 3);
        commonNavigatorAdapter.setOnTabClickListener(this);
        commonNavigator.setAdapter(commonNavigatorAdapter);
        mBinding.indicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(mBinding.indicator, mBinding.viewPager);
    }

    private List<Fragment> buildFragments() {
        List<Fragment> fragments = new ArrayList<>();
        // The friends, following and fans lists each receive whether this is a gift launch, plus
        // the raw mode.
        fragments.add(FriendListFragment.newInstance(isCar != 4, isCar));
        fragments.add(AttentionListFragment.newInstance(isCar != 4, isCar));//关注列表
        fragments.add(RelationFragment.newInstance(isCar != 4, isCar));//粉丝列表
        return fragments;
    }

    /**
     * Builds the gift confirmation text from the item that matches the mode. A gift mode whose
     * item is null, or any unknown mode, shows nothing.
     */
    public void showAvatarOrGift(String targetUid, String avatar, String nick) {
        String price = "";
        String content = "";
        if (isCar == 2 && carInfo != null) {
            price = String.valueOf(carInfo.getPrice());
            content = "您将赠送给" + nick + "“" + carInfo.getName() + "”" + "\n金币" + price + "\n有效期" + carInfo.getDays() + "天";
        } else if (isCar == 1 && headWearInfo != null) {
            price = String.valueOf(headWearInfo.getPrice());
            content = "您将赠送给" + nick + "“" + headWearInfo.getName() + "”" + "\n金币" + price + "\n有效期" + headWearInfo.getDays() + "天";
        } else if (isCar == 3 && bgInfo != null) {
            price = String.valueOf(bgInfo.getPrice());
            content = "您将赠送给" + nick + "“" + bgInfo.getName() + "”" + "\n金币" + price + "\n有效期" + bgInfo.getDays() + "天";
        } else if (isCar == 4) {
            String message = "";
            // Picker mode: the dialog message depends on the operator, and any other operator
            // leaves it empty.
            if (101 == secondOperator) {
                message = getResources().getString(R.string.family_invite_friends_slogan);
            } else if (104 == secondOperator) {
                message = "是否分享该作品？";
            }
            getDialogManager().showAvatarConfirmDialog(avatar, nick, message, new DialogHelper.DefaultDialogListener() {
                @Override
                public void onConfirm() {
                    // The result carries the target uid and display name back to the caller under
                    // EXTRA_TARGET_UID and EXTRA_TARGET_NAME.
                    Intent intent = new Intent();
                    intent.putExtra("EXTRA_TARGET_UID", targetUid);
                    intent.putExtra("EXTRA_TARGET_NAME", nick);
                    setResult(Activity.RESULT_OK, intent);
                    intent.putExtra("EXTRA_SESSION_TYPE", 1);
                    finish();
                }

                @Override
                public void onCancel() {

                }
            });
            return;
        } else {
            return;
        }
        // The text starts with the five characters 您将赠送给, so the nick spans 5 to 5 + nick length.
        // The price highlight runs from the last 金币 over its two characters plus the price digits.
        // For nick "Amy" and price "520", the nick span is 5 to 8 and the price span ends at start
        // + 5.
        int priceLength = price.length();
        // highlight covers the "金币" label and the price
        int start = content.lastIndexOf("金币");
        int end = start + 2 + priceLength;
        SpannableString priceSpannable = new SpannableString(content);
        RelativeSizeSpan sizeSpannable = new RelativeSizeSpan(1.2f);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#F8D583"));
        priceSpannable.setSpan(sizeSpannable, 5, 5 + nick.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        priceSpannable.setSpan(colorSpan, 5, 5 + nick.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        priceSpannable.setSpan(new ForegroundColorSpan(Color.parseColor("#F8D583")), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        getDialogManager().showTitledSpannableDialog("购买提示", priceSpannable, "确定", "取消",
                new DialogHelper.DefaultDialogListener() {
                    @Override
                    public void onConfirm() {
                        sendGift(targetUid);
                    }

                    @Override
                    public void onCancel() {
                        getDialogManager().dismissSafely();
                    }
                });
    }

    /**
     * Sends the item for the current mode to the target. bindToLifecycle ties the request to this
     * activity's lifecycle, success opens the "赠送成功" dialog, and errors are only logged.
     */
    private void sendGift(String targetUid) {
        DecorationSendViewModel.getInstance().sendDecoration(isCar, headWearInfo, carInfo, bgInfo, targetUid)
                .compose(bindToLifecycle())
                .doOnSuccess(code -> {
                    showGiftSuccess(code);
                }).subscribe(code -> {
                }, throwable -> throwable.printStackTrace());
    }

    private void showGiftSuccess(String code) throws Exception {
        getDialogManager().showBuyDecorationDialog("赠送成功");
    }

    @Override
    public void onTabSelected(int position) {
        mBinding.viewPager.setCurrentItem(position);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reapplies light status bar text and a black navigation bar each time the activity
        // starts.
        ImmersionBar.with(this).statusBarDarkFont(false)
                .navigationBarColor(R.color.black).init();
    }
}
