/*
 * Shows a user's profile page: a header with avatar, nick, counters and a follow button, above a
 * three-tab pager of moments, data and gifts. newInstance stores the target uid and a refresh flag
 * in the arguments, and onInitArguments reads them back. onFindViews builds the tabs and pages,
 * and initiate adjusts the header depending on whether the target is the signed-in user. Every
 * onResume calls loadData, which fetches user info and follow state; each request's Disposable
 * goes into disposables, which onDestroy clears. The following flag mirrors the loaded follow
 * state and decides whether a tap on the follow view cancels or adds the follow.
 */
package com.priderex.duanhun.home.fragment;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.minebex.xinyue.R;
import com.priderex.duanhun.AppNavigator;
import com.priderex.duanhun.MainActivity;
import com.priderex.duanhun.databinding.UserDetailBinding;
import com.priderex.duanhun.image.ImageLoader;
import com.priderex.duanhun.base.BaseBindingFragment;
import com.priderex.duanhun.bindadapter.ViewAdapter;
import com.priderex.duanhun.common.widget.dialog.DialogHelper;
import com.priderex.duanhun.moment.user.UserMomentFragment;
import com.priderex.duanhun.report.UserCardMenu;
import com.priderex.duanhun.room.widget.RoomTabAdapter;
import com.priderex.duanhun.ui.im.avtivity.BlackListRepository;
import com.priderex.duanhun.ui.im.avtivity.FriendListActivity;
import com.priderex.duanhun.ui.im.avtivity.NimP2PMessageActivity;
import com.priderex.duanhun.ui.relation.AttentionListActivity;
import com.priderex.duanhun.ui.relation.FansListActivity;
import com.priderex.duanhun.ui.widget.PopupDialogButton;
import com.priderex.duanhun.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.priderex.duanhun.ui.widget.magicindicator.buildins.UIUtil;
import com.priderex.duanhun.ui.widget.magicindicator.ViewPagerHelper;
import com.priderex.duanhun.user.PersonalHomepageUserDataFragment;
import com.priderex.duanhun.user.PersonalHomepageUserGiftFragment;
import com.priderex.duanhun.user.UserHomepageActivity;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.decoration.headwear.bean.HeadWearInfo;
import com.priderex.xchat_android_core.noble.NobleUtil;
import com.priderex.xchat_android_core.user.AttentionModel;
import com.priderex.xchat_android_core.user.CheckUser;
import com.priderex.xchat_android_core.user.CheckUserInfo;
import com.priderex.xchat_android_core.user.UserModel;
import com.priderex.xchat_android_core.user.bean.AddFocusResult;
import com.priderex.xchat_android_core.user.bean.UserInfo;
import com.priderex.xchat_android_library.annotation.TypeId;
import com.priderex.xchat_android_library.utils.DensityUtils;
import com.priderex.xchat_android_library.utils.EmptyUtils;
import com.priderex.xchat_android_library.utils.ToastUtils;
import com.priderex.xchat_android_library.utils.config.BasicConfig;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.friend.FriendService;
import com.tencent.mars.xlog.Log;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

@TypeId(R.layout.fragment_me)
public class UserProfileFragment extends BaseBindingFragment<UserDetailBinding> {
    /**
     * Tag used by every Log call in this fragment.
     */
    private static final String TAG = "MeFragment";
    /**
     * Stays -1 until arguments are read, and loadData ignores any value of 0 or less, so nothing
     * is requested without a real uid.
     */
    private long targetUid;
    /**
     * Set by onFollowStateLoaded and by the success callbacks of toggleFollow, and read by
     * toggleFollow to pick cancel or add.
     */
    private boolean following;
    /**
     * Collects request subscriptions so that onDestroy can dispose them together.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Last bound profile; null until the first load finishes, which makes the id-copy tap do
     * nothing before then.
     */
    private UserInfo userInfo;
    /**
     * Passed to UserModel.getUserInfo on every load; defaults to true when no argument overrides
     * it.
     */
    private boolean forceRefresh;

    /**
     * These defaults match the fallback values onInitArguments uses when a key is absent.
     */
    public UserProfileFragment() {
        targetUid = -1;
        following = false;
        forceRefresh = true;
    }

    /**
     * Moves the pager to the tab's index, e.g. index 2 shows the gift page; it returns Unit so it
     * fits a Kotlin-style callback.
     */
    private Unit setPagerItem(Integer index) {
        mBinding.contentPager.setCurrentItem(index);
        return null;
    }

    /**
     * Disabled views do not deliver clicks, so these header entries respond only on the signed-in
     * user's own profile and stay inert for anyone else.
     */
    private void updateActionButtons() {
        if (isSelf()) {
            mBinding.decorView.setEnabled(true);
            mBinding.hintText.setEnabled(true);
            mBinding.descriptionText.setEnabled(true);
            mBinding.charmText.setEnabled(true);
            mBinding.experText.setEnabled(true);
            mBinding.levelText.setEnabled(true);
            mBinding.fansText.setEnabled(true);
            mBinding.followText.setEnabled(true);
        } else {
            mBinding.decorView.setEnabled(false);
            mBinding.hintText.setEnabled(false);
            mBinding.descriptionText.setEnabled(false);
            mBinding.charmText.setEnabled(false);
            mBinding.experText.setEnabled(false);
            mBinding.levelText.setEnabled(false);
            mBinding.fansText.setEnabled(false);
            mBinding.followText.setEnabled(false);
        }
    }

    /**
     * 查询用户关注信息
     */
    private void observeFollowState() {
        // The query runs on the io scheduler and is observed on the main thread so the callback
        // can touch views; errors are only logged, leaving following and the button as they were.
        disposables.add(AttentionModel.get().isFocused(AuthModel.get().getCurrentUid(), targetUid)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Boolean aBoolean) -> onFollowStateLoaded(aBoolean),
                        (Throwable e) -> Log.e(TAG, "isFocused error: " + e)));
    }

    /**
     * Compares the target with the uid of the signed-in account, so it depends on targetUid having
     * been read from the arguments first.
     */
    private boolean isSelf() {
        return targetUid == AuthModel.get().getCurrentUid();
    }

    /**
     * Stores the loaded state before redrawing, so a later tap on the follow view takes the
     * matching branch in toggleFollow.
     */
    private void onFollowStateLoaded(Boolean aBoolean) throws Exception {
        following = aBoolean;
        if (aBoolean) {
            showFollowed();
        } else {
            showUnfollowed();
        }
    }

    /**
     * Unfollowed look: the follow label, the badge shown, purple text and the follow background.
     */
    private void showUnfollowed() {
        mBinding.idText.setText("关注");
        mBinding.badgeView.setVisibility(View.VISIBLE);
        mBinding.idText.setTextColor(Color.parseColor("#ff7244e5"));
        mBinding.dividerView.setBackgroundResource(R.drawable.new_me_follow_bg);
    }

    /**
     * For the own profile the host is cast to MainActivity to open its drawer; for another user a
     * popup of actions is shown instead.
     */
    private void showMoreMenu() {
        if (isSelf()) {
            ((MainActivity) getActivity()).openDrawer();
        } else {
            // Buttons appear in insertion order: report, block, cancel.
            List<PopupDialogButton> list = new ArrayList<>(2);
            list.add(UserCardMenu.reportItem(getContext(), "举报", targetUid, "PERSONAL"));
            list.add(new PopupDialogButton("拉黑", () -> addToBlacklist()));
            // Cancel has no action of its own.
            list.add(new PopupDialogButton("取消", () -> {

            }));
            getDialogManager().showPopupDialog(list);
        }
    }

    /**
     * Keys written here are the same ones read back in onInitArguments.
     */
    public static UserProfileFragment newInstance(long uid, boolean forceRefresh) {
        UserProfileFragment fragment = new UserProfileFragment();
        Bundle args = new Bundle();
        args.putLong("TARGET_UID", uid);
        args.putBoolean("FORCE_REFRESH", forceRefresh);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 操作关注或取消关注
     */
    private void toggleFollow() {
        // Cancelling is subscribed with a Consumer and added to disposables directly; either
        // failure shows the error message and leaves following unchanged.
        if (following) {
            disposables.add(AttentionModel.get().cancelFocus(AuthModel.get().getCurrentUid(), targetUid)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<AddFocusResult>() {
                        @Override
                        public void accept(AddFocusResult result) throws Exception {
                            following = false;
                            showUnfollowed();
                        }
                    }, (Throwable e) -> ToastUtils.showToast(e.getMessage())));
        } else {
            // Here a SingleObserver is used, and its onSubscribe adds the Disposable to
            // disposables, so this request is cleared on destroy as well.
            AttentionModel.get().addFocus(AuthModel.get().getCurrentUid(), targetUid)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SingleObserver<AddFocusResult>() {
                        @Override
                        public void onSuccess(AddFocusResult addFocusResult) {
                            following = true;
                            showFollowed();
                            toast("关注成功");
                        }

                        @Override
                        public void onError(Throwable e) {
                            ToastUtils.showToast(e.getMessage());
                        }

                        @Override
                        public void onSubscribe(Disposable d) {
                            disposables.add(d);
                        }
                    });
        }
    }

    /**
     * Binds with no check info, so other users always show their stored nick and avatar.
     */
    private void onUserInfoLoaded(long uid, UserInfo userInfo) throws Exception {
        Log.i(TAG, "queryUserInfo rsp uid: " + uid + ", info: " + userInfo);
        bindUserInfo(userInfo, null);
    }

    /**
     * Zip waits for both the pending-check query and the profile; a failing check query is turned
     * into CheckUser(null, false) so it cannot block the profile, while a failing profile fails
     * the whole zip and is only logged.
     */
    private void loadUserInfoWithCheck(long uid) {
        disposables.add(
                Single.zip(UserModel.get().queryCheckUserInfo(uid, false).onErrorReturnItem(new CheckUser(null, false)),
                        UserModel.get().getUserInfo(uid, forceRefresh),
                        new BiFunction<CheckUser, UserInfo, Pair<CheckUser, UserInfo>>() {
                            @Override
                            public Pair<CheckUser, UserInfo> apply(CheckUser checkUser, UserInfo userInfo) throws Exception {
                                return new Pair<>(checkUser, userInfo);
                            }
                        }).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Pair<CheckUser, UserInfo>>() {
                            @Override
                            public void accept(Pair<CheckUser, UserInfo> pair) throws Exception {
                                // Pending values are used only when the check flag is true; e.g.
                                // getCheck() false binds pair.second with null, the same as for
                                // another user.
                                if (pair.first == null || !pair.first.getCheck()) {
                                    bindUserInfo(pair.second, null);
                                    return;
                                }
                                bindUserInfo(pair.second, pair.first.getCheckUser());
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable e) throws Exception {
                                Log.e(TAG, "queryUserInfo error: " + e);
                            }
                        })
        );
    }

    /**
     * 绑定用户信息
     *
     * @param userInfo 用户信息
     */
    @SuppressLint("SetTextI18n")
    private void bindUserInfo(UserInfo userInfo, CheckUserInfo checkUserInfo) {
        // Kept for the id-copy click handler.
        this.userInfo = userInfo;
        mBinding.setUserInfo(userInfo);
        // Counts are turned into text by concatenation: descriptionText gets the follow count and
        // experText the fans count.
        mBinding.descriptionText.setText("" + userInfo.getFollowNum());
        mBinding.experText.setText("" + userInfo.getFansNum());
        String nick = userInfo.getNick();
        String avatar = userInfo.getAvatar();
        if (isSelf()) {
            // The friend count is read from the NIM friend service and shown only on the own
            // profile, because initiate hides fansText for other users.
            mBinding.fansText.setText("" + EmptyUtils.getSize(NIMClient.getService(FriendService.class).getFriendAccounts()));
            // A pending value replaces the stored one only if it is non-empty; e.g. an empty
            // afterNick keeps getNick().
            if (checkUserInfo != null) {
                if (!TextUtils.isEmpty(checkUserInfo.getAfterNick())) {
                    nick = checkUserInfo.getAfterNick();
                }
                if (!TextUtils.isEmpty(checkUserInfo.getAfterAvatar())) {
                    avatar = checkUserInfo.getAfterAvatar();
                }
            }
        }
        mBinding.tagText.setText(nick);
        // Avatar is drawn with a 1dp white border.
        ImageLoader.loadAvatarWithBorder(getContext(), avatar, mBinding.decorView,
                DensityUtils.dpToPxSize(getContext(), 1), Color.WHITE);
        HeadWearInfo info = userInfo.getUserHeadwear();
        // An SVGA headwear takes priority over a static effect; if neither URL is set, both
        // headwear views keep whatever state they already had.
        if (info != null) {
            if (!TextUtils.isEmpty(info.getSvgaUrl())) {
                NobleUtil.loadSvgaHeadWear(info.getSvgaUrl(), mBinding.svgaHeadWear);
                mBinding.vipView.setVisibility(View.GONE);
            } else if (!TextUtils.isEmpty(info.getEffect())) {
                ViewAdapter.headWearUrl(mBinding.vipView, info);
                mBinding.svgaHeadWear.setVisibility(View.GONE);
                mBinding.vipView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Same profile request as the self path but without the check query; it is bound to the
     * lifecycle, and errors are only logged.
     */
    private void loadUserInfo(long uid) {
        Log.i(TAG, "queryUserInfo uid: " + uid);
        disposables.add(UserModel.get().getUserInfo(uid, forceRefresh)
                .compose(bindToLifecycle())
                .subscribe((UserInfo info) -> onUserInfoLoaded(uid, info),
                        (Throwable e) -> Log.e(TAG, "queryUserInfo error: " + e)));
    }

    /**
     * Followed look: the followed label, the badge hidden, grey text and the unfollow background.
     */
    private void showFollowed() {
        mBinding.idText.setText("已关注");
        mBinding.badgeView.setVisibility(View.GONE);
        mBinding.idText.setTextColor(Color.parseColor("#878498"));
        mBinding.dividerView.setBackgroundResource(R.drawable.new_me_un_follow_bg);
    }

    private void openMessage() {
        // The chat is opened with the uid as a string account id.
        NimP2PMessageActivity.start(getContext(), "" + targetUid);
    }

    /**
     * 加入黑名单
     */
    private void addToBlacklist() {
        // Blocking asks for confirmation first, and only onConfirm sends the request.
        getDialogManager().showConfirmCancelDialog("加入黑名单,你将不再收到对方的信息",
                true, new DialogHelper.DefaultDialogListener() {
                    @Override
                    public void onConfirm() {
                        // This one uid is refused with a toast before any request is made.
                        if ("90000058".equals(String.valueOf(targetUid))) {
                            ToastUtils.showToast("不能拉黑小秘书哦!");
                            return;
                        }
                        // The result toast uses the application context, so it does not need this
                        // fragment's context; e == null means success.
                        disposables.add(BlackListRepository.getInstance()
                                .addToBlackList2("" + targetUid)
                                .subscribe((b, e) -> Toast.makeText(BasicConfig.INSTANCE.getAppContext(),
                                        e == null ? "已经成功将对方加入黑名单" : "加入黑名单失败", Toast.LENGTH_SHORT).show()));
                    }
                });
    }

    /**
     * For another user this shows avatarView, sets the more icon, swaps the bottom layout for the
     * top layout and hides the fans and follow counters. On the own profile, headWearImage is
     * hidden unless the host is MainActivity.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void initiate() {
        mBinding.setClickListener(this);
        if (!isSelf()) {
            mBinding.avatarView.setVisibility(View.VISIBLE);
            mBinding.headWearImage.setImageResource(R.drawable.ic_more_black);
            mBinding.bottomLayout.setVisibility(View.GONE);
            mBinding.topLayout.setVisibility(View.VISIBLE);
            mBinding.fansText.setVisibility(View.GONE);
            mBinding.followText.setVisibility(View.GONE);
            // The cast assumes tagLayout sits in a LinearLayout; the 43dp left margin is applied
            // only when params exist.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mBinding.tagLayout.getLayoutParams();
            if (params != null) {
                params.leftMargin = DensityUtils.dpToPx(getContext(), 43);
                mBinding.tagLayout.setLayoutParams(params);
            }
        } else {
            if (!(this.getActivity() instanceof MainActivity)) {
                mBinding.headWearImage.setVisibility(View.GONE);
            }
        }
        updateActionButtons();
    }

    /**
     * Runs on every resume, so returning to the page reloads the counts and the follow state; the
     * own profile goes through the check-aware load.
     */
    public void loadData() {
        if (targetUid > 0) {
            if (!isSelf()) {
                loadUserInfo(targetUid);
            } else {
                loadUserInfoWithCheck(targetUid);
            }
            observeFollowState();
        }
    }

    @Override
    public void onClick(View v) {
        // Each branch routes a header view id to its screen or action; unknown ids are ignored.
        switch (v.getId()) {
            // Back closes the host only when it is a UserHomepageActivity.
            case R.id.img_back:
                if (getActivity() instanceof UserHomepageActivity) {
                    getActivity().finish();
                }
                break;
            case R.id.tv_user_info:
            case R.id.iv_user_head: //编辑个人信息
                AppNavigator.openUserInfoModify(getContext(), targetUid);
                break;
            case R.id.view_send_msg:   //发消息
                openMessage();
                break;
            case R.id.me_item_setting:
                showMoreMenu();
                break;
            case R.id.tv_wallet:
                AppNavigator.openMyWallet(getActivity());
                break;
            case R.id.tv_user_fans:
            case R.id.tv_user_fans_tips:
                startActivity(new Intent(getActivity(), FansListActivity.class));
                break;
            case R.id.tv_user_attentions_tips:
            case R.id.tv_user_attentions:
                startActivity(new Intent(getActivity(), AttentionListActivity.class));
                break;
            case R.id.tv_user_friend:
            case R.id.tv_user_friend_tips:
                startActivity(new Intent(getActivity(), FriendListActivity.class));
                break;
            case R.id.tv_user_id:
                // Copies the profile's erbanNo as plain text, and only after a profile has been
                // bound.
                if (userInfo == null) {
                    break;
                }
                ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Label", "" + userInfo.getErbanNo());
                cmb.setPrimaryClip(clip);
                toast("已经复制到粘贴板");
                break;
            case R.id.view_follow:
                toggleFollow();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing disposes every collected subscription so that no callback reaches mBinding
        // after the fragment is destroyed.
        disposables.clear();
    }

    @Override
    public void onFindViews() {
        // Each page receives the uid when it is created, so targetUid must already hold the
        // argument value when views are found.
        final long uid = targetUid;
        String[] pageTitles = {"动态", "资料", "礼物墙"};
        final RoomTabAdapter tabAdapter = new RoomTabAdapter(pageTitles);
        tabAdapter.setLineHeight(10f);
        tabAdapter.setRoundRadius(5f);
        // Tab taps are passed to a ForwardingIntegerCallback built with this fragment.
        tabAdapter.setOnTabSelectedListener(new ForwardingIntegerCallback(this));
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setLeftPadding(UIUtil.dip2px(getContext(), 10.0));
        commonNavigator.setRightPadding(UIUtil.dip2px(getContext(), 10.0));
        commonNavigator.setAdapter(tabAdapter);
        mBinding.tabIndicator.setNavigator(commonNavigator);
        // Binds the indicator to the pager so that swipes move the selected tab.
        ViewPagerHelper.bind(mBinding.tabIndicator, mBinding.contentPager);

        final List<Fragment> fragments = new ArrayList<>();
        PersonalHomepageUserDataFragment userDataFragment = PersonalHomepageUserDataFragment.newInstance(uid);
        PersonalHomepageUserGiftFragment userGiftFragment = PersonalHomepageUserGiftFragment.newInstance(uid);
        // Page order matches the titles: 0 is moments, 1 is data and 2 is the gift wall.
        fragments.add(UserMomentFragment.Companion.newInstance(uid));
        fragments.add(userDataFragment);
        fragments.add(userGiftFragment);

        // The adapter hands out the prebuilt instances instead of creating pages on demand.
        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }
        };
        mBinding.contentPager.setAdapter(adapter);
        // A limit equal to the page count (3) keeps every page alive, so switching tabs never
        // recreates one.
        mBinding.contentPager.setOffscreenPageLimit(fragments.size());
        // Opens on index 1, the data tab.
        mBinding.contentPager.setCurrentItem(1);
    }

    @Override
    protected void onInitArguments(Bundle bundle) {
        // With a null bundle the constructor defaults stay; missing keys fall back to -1 and true.
        if (bundle != null) {
            targetUid = bundle.getLong("TARGET_UID", -1);
            forceRefresh = bundle.getBoolean("FORCE_REFRESH", true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, not only on the first display.
        loadData();
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_me;
    }

    /**
     * Public entry for tab selection; it moves the pager to the same index through setPagerItem.
     */
    public Unit onTabSelected(Integer index) {
        setPagerItem(index);
        return null;
    }
}
