/*
 * Runs a bottom-sheet dialog for sending gifts, bag (stock) gifts or magic effects, either to one
 * user given by uid or to members on the room's mic seats. Its two constructors choose the mode: a
 * positive targetUid sends to one user, while the seat-queue constructor builds micMembers for an
 * avatar picker. onCreate inflates the layout and wires tabs, adapters, Rx subscriptions and
 * EventBus; after that, clicks route through onClick into sendGift or sendSelectedMagic, which
 * hand gifts to the external SendGiftListener or call MagicModel directly. Shared fields such as
 * selectedGift, sendCount and pendingSend tie the tab, list and count popup together.
 */
package com.priderex.duanhun.gift;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.minebex.xinyue.R;
import com.priderex.duanhun.avroom.presenter.HomePartyPresenter;
import com.priderex.duanhun.base.BaseActivity;
import com.priderex.duanhun.common.widget.dialog.DialogHelper;
import com.priderex.duanhun.databinding.GiftBaseBinding;
import com.priderex.duanhun.report.magic.MagicAdapter;
import com.priderex.duanhun.image.ImageLoader;
import com.priderex.duanhun.ui.pay.activity.RechargeActivity;
import com.priderex.duanhun.ui.webview.CommonWebViewActivity;
import com.priderex.duanhun.ui.widget.marqueeview.DensityUtil;
import com.priderex.duanhun.utils.consumer.ErrorToastConsumer;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.bean.RoomQueueInfo;
import com.priderex.xchat_android_core.gift.GiftModel;
import com.priderex.xchat_android_core.gift.bean.GiftInfo;
import com.priderex.xchat_android_core.magic.MagicModel;
import com.priderex.xchat_android_core.magic.bean.MagicInfo;
import com.priderex.xchat_android_core.magic.bean.MagicReceivedInfo;
import com.priderex.xchat_android_core.magic.bean.MultiMagicReceivedInfo;
import com.priderex.xchat_android_core.manager.AvRoomDataManager;
import com.priderex.xchat_android_core.manager.IMNetEaseManager;
import com.priderex.xchat_android_core.manager.RoomEvent;
import com.priderex.xchat_android_core.pay.PayModel;
import com.priderex.xchat_android_core.pay.bean.WalletInfo;
import com.priderex.xchat_android_core.pay.event.RecieveGiftKnapMsgEvent;
import com.priderex.xchat_android_core.pay.event.UpdateWalletInfoEvent;
import com.priderex.xchat_android_core.room.queue.bean.MicMemberInfo;
import com.priderex.xchat_android_core.user.UserModel;
import com.priderex.xchat_android_core.user.bean.UserInfo;
import com.priderex.xchat_android_core.user.event.OtherUserInfoEvent;
import com.priderex.xchat_android_core.utils.net.RxHelper;
import com.priderex.xchat_android_library.utils.EmptyUtils;
import com.priderex.xchat_android_library.utils.LevelUtils;
import com.priderex.xchat_android_library.utils.ListUtils;
import com.priderex.xchat_android_library.utils.ToastUtils;
import com.gcssloop.widget.PagerGridLayoutManager;
import com.netease.nim.uikit.common.ui.recyclerview.decoration.SpacingDecoration;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.tencent.mars.xlog.Log;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the click, gift-cell, mic-selection and grid-paging listener for its own views, so all
 * UI callbacks land on this one instance and share its fields.
 */
public class GiftDialog extends BottomSheetDialog implements View.OnClickListener
        , GiftListAdapter.OnGiftClickListener, MicAvatarAdapter.SelectionListener, PagerGridLayoutManager.PageListener {
    /**
     * Number of each gift to send; it starts at 1 and is shown in tvTitle by setSendCount.
     */
    private int sendCount = 1;
    /**
     * Time of the last accepted send click, used by the 1000 ms debounce in onClick.
     */
    private long lastClickTime = 0;
    private int unselectedTextColor = Color.parseColor("#90ffffff");
    private int selectedTextColor = Color.parseColor("#F8D583");
    /**
     * 1 picks the black dialog theme and indicator style, any other value the white theme; it is
     * read in onCreate and initViews, so it must be set before the dialog is first shown. 2 also
     * keeps bag gifts out of the normal list.
     */
    public int themeType = 1;

    private Drawable selectedTabDrawable = ContextCompat.getDrawable(getContext(), R.drawable.shape_gift_dialog_tab_tag_selected);
    private Drawable normalTabDrawable = ContextCompat.getDrawable(getContext(), R.drawable.shape_gift_dialog_tab_tag_normal);
    private Context context;
    /**
     * A value above zero puts the dialog in single-recipient mode: the avatar list is hidden and
     * gifts and magic go to this uid.
     */
    private long targetUid;
    DialogHelper confirmDialog;
    /**
     * Built only by the seat-queue constructor; the single-user constructor leaves it null, and
     * the single-user paths in sendGift and sendSelectedMagic never read it.
     */
    private List<MicMemberInfo> micMembers;
    /**
     * The seat member matching the owner passed to the seat-queue constructor; initMicList
     * preselects it in the avatar list.
     */
    private MicMemberInfo selectedMicMember;
    private List<GiftInfo> giftList;
    private GiftBaseBinding binding;
    private GiftInfo selectedGift;
    private SendGiftListener sendListener;
    private GiftListAdapter giftAdapter;
    private MicAvatarAdapter micAdapter;
    private String userNick;
    private String userAvatar;
    private CompositeDisposable disposables;
    private List<GiftInfo> bagGifts; //背包礼物列表
    private GiftNumberDialog sendPopup; //送多少个礼物的 弹出框
    private boolean hideMagicTab; //是否隐藏魔法Tab
    public boolean preselectMagic; //预选中魔法Tab
    private MagicAdapter magicAdapter; //魔法适配器
    /**
     * When true, bag gifts are not merged into the normal list and the bag tab is hidden; set it
     * through setBagGiftsHidden before the dialog is created.
     */
    private boolean bagGiftsHidden;
    private HomePartyPresenter presenter;

    /**
     * Set when the user chose "all" in the count popup; while it holds and radioTab2 is checked,
     * selecting or refreshing a gift resets sendCount to that gift's full stock.
     */
    private boolean pendingSend;

    /**
     * Single-recipient constructor; micMembers stays null, so sending relies on targetUid.
     */
    public GiftDialog(Context context, long targetUid, boolean hideMagicTab) {
        super(context, R.style.ErbanBottomSheetDialog);
        this.context = context;
        this.targetUid = targetUid;
        this.hideMagicTab = hideMagicTab;
        confirmDialog = new DialogHelper(context);
    }

    /**
     * Sums count times gold price over the bag gifts, e.g. 3 gifts at 10 and 2 at 50 give 130; a
     * null bag gives 0.
     */
    private int calcBagGiftsValue() {
        int toatlValue = 0;
        if (bagGifts == null) {
            return 0;
        }
        for (GiftInfo giftInfo : bagGifts) {
            toatlValue += giftInfo.getCount() * giftInfo.getGoldPrice();
        }
        return toatlValue;
    }

    /**
     * Returns the index of the first gift whose consume type is not 4, so default selection skips
     * those gifts; an empty list, or one holding only type 4 gifts, gives 0.
     */
    private int firstNormalGiftIndex() {
        List<GiftInfo> list = giftAdapter.getGifts();
        if (!EmptyUtils.isEmpty(list)) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getConsumeType() != 4) {
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * Builds the horizontal avatar picker when there are seat members, passing tvDialogTitle to
     * the adapter as its select-all button.
     */
    private void initMicList() {
        if (micMembers != null && micMembers.size() > 0) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
            binding.avatarList.setLayoutManager(layoutManager);
            binding.avatarList.addItemDecoration(new SpacingDecoration(DensityUtil.dp2px(context, 5), 0, false));
            binding.avatarList.setItemAnimator(null);
            micAdapter = new MicAvatarAdapter(getContext(), themeType);
            micAdapter.setMembers(micMembers);
            micAdapter.setSelectionListener(this);
            micAdapter.setSelectAllButton(binding.tvDialogTitle);
            binding.avatarList.setAdapter(micAdapter);
            // indexOf finds the preselected member because the constructor stores the same
            // instance in both selectedMicMember and the list.
            if (selectedMicMember != null) {
                int index = micMembers.indexOf(selectedMicMember);
                if (index >= 0) {
                    micAdapter.selectPosition(index);
                }
            }
        } else {
            // With no seat members there is nobody to pick, so the send and select-all controls
            // are hidden.
            binding.tvSend.setVisibility(View.GONE);
            binding.tvDialogTitle.setVisibility(View.GONE);
        }
    }

    private void initViews(View view) {
        binding = DataBindingUtil.bind(view);
        binding.setListener(this);

        // The normal list comes from the gift model; unless bag gifts are hidden or themeType is
        // 2, the type 3 gifts are inserted at its front.
        giftList = GiftModel.get().getGiftInfosByType();
        if (!bagGiftsHidden && themeType != 2) {
            giftList.addAll(0, GiftModel.get().getGiftInfosByType(3));
        }
        // Snaps the gift grid page by page so it lines up with the indicator dots.
        com.gcssloop.widget.PagerGridSnapHelper pagerSnapHelper = new com.gcssloop.widget.PagerGridSnapHelper();
        pagerSnapHelper.attachToRecyclerView(binding.gridView);
        binding.radioTab3.setSelected(true);
        binding.radioTab2.setSelected(false);
        giftAdapter = new GiftListAdapter(getContext(), giftList, themeType);
        binding.gridView.setAdapter(giftAdapter);
        giftAdapter.setOnGiftClickListener(this);
        // refreshGiftList sets the paged layout manager and picks the initial gift, so it runs
        // only when a list was returned.
        if (giftList != null) {
            refreshGiftList();
        }
        refreshGoldText();
        long currentUid = AuthModel.get().getCurrentUid();
        // Requests fresh wallet data; the displayed gold is updated later through refreshGoldText
        // when the wallet update event arrives.
        PayModel.get().getWalletInfo(currentUid).subscribe();
        if (targetUid > 0) {
            binding.descLayout.setVisibility(View.VISIBLE);
            binding.avatarList.setVisibility(View.GONE);
            binding.tvSend.setVisibility(View.GONE);
            binding.tvDialogTitle.setVisibility(View.GONE);
            // Falls back to the cached user profile when nick or avatar was not supplied;
            // onRequestUserInfo may replace them later.
            if (StringUtil.isEmpty(userNick) || StringUtil.isEmpty(userAvatar)) {
                UserInfo userInfo = UserModel.get().getCacheUserInfoByUid(targetUid);
                if (userInfo != null) {
                    userNick = userInfo.getNick();
                    userAvatar = userInfo.getAvatar();
                }
            }
            binding.nick.setText(userNick);
            ImageLoader.loadAvatar(context, userAvatar, binding.avatar);
        }

        if (hideMagicTab) {
            binding.radioTab1.setVisibility(View.GONE);
        }
        // Without a presenter the select-all title is hidden.
        if (presenter == null) {
            binding.tvDialogTitle.setVisibility(View.GONE);
        }
        initMicList();
        // The normal tab is checked first; preselectMagic then switches to the magic tab and loads
        // its list, which needs disposables already created in onCreate.
        binding.radioTab3.setChecked(true);
        if (preselectMagic) {
            binding.radioTab1.setChecked(true);
            showMagicTab();
        }
        if (bagGiftsHidden) {
            binding.radioTab2.setVisibility(View.GONE);
        }

        binding.etGiftMessage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text longer than 15 characters after trimming disables tvGiftTips1 and shows a
                // toast; shorter text enables it again.
                if (s.toString().trim().length() > 15) {
                    ToastUtils.showToast("喊话内容限定15个字");
                    binding.tvGiftTips1.setEnabled(false);
                } else {
                    binding.tvGiftTips1.setEnabled(true);
                }
            }
        });

        // Index 1 highlights radioTab3, index 3 highlights radioTab2 and reveals the send-all
        // button, and any other index dims both.
        updateTabColors(1);
        binding.tabGroup.setOnCheckedChangeListener((group, checkedId) -> {
            onTabChanged(group, checkedId);
        });

        binding.imgSendAll.setOnClickListener(v -> {
            onSendAllClick(v);
        });
    }

    /**
     * Creates a new count popup on each call; picking "all" enters pendingSend mode, while a fixed
     * or custom number leaves it.
     */
    private void showCountPopup() {
        sendPopup = (GiftNumberDialog) new GiftNumberDialog(getContext()).setCancelable(true).create();
        sendPopup.setListener(new GiftNumberDialog.NumberSelectListener() {
            @Override
            public void onAllClick() {
                onSendMaxCountClick();
            }

            @Override
            public void onNumberSelected(int value) {
                // Gifts of consume type 4 accept only 1, 5, 10 or 30; any other value is rejected
                // with a toast and sendCount is kept.
                if (selectedGift.getConsumeType() == 4 && value != 1 && value != 5 && value != 10 && value != 30) {
                    ToastUtils.showToast("福袋最多只能发送30个");
                    return;
                }
                // A fixed number replaces "send all", so pendingSend is cleared before the new
                // count is set.
                pendingSend = false;
                setSendCount(value);
            }

            @Override
            public void onCustomClick() {
                showCustomCountDialog();
            }
        });

        // A custom number needs BaseActivity's dialog manager, so the option is offered only when
        // the context is one.
        if (context != null && context instanceof BaseActivity) {
            sendPopup.showCustomNumber();
        } else {
            sendPopup.hideCustomNumber();
        }
    }


    /**
     * Maps the checked tab id to updateTabColors: normal gifts 1, magic 2, bag 3.
     */
    private void onTabChanged(RadioGroup group, int checkedId) {
        int id = group.getCheckedRadioButtonId();
        if (id == R.id.tv_normal_gift_tab) {
            updateTabColors(1);
        } else if (id == R.id.tv_magic) {
            updateTabColors(2);
        } else if (id == R.id.tv_noble_gift_tab) {
            updateTabColors(3);
        }
    }

    /**
     * Sends the whole bag to exactly one person: the fixed target in single-user mode, or the only
     * selected seat member; an empty bag, no target, or zero or several selected seats each end in
     * a toast.
     */
    private void onSendAllClick(View view) {
        if (bagGifts == null || bagGifts.isEmpty()) { //用户背包无礼物
            ToastUtils.showToast("没有背包礼物");
        } else if (micAdapter == null) {
            if (targetUid > 0) { //送礼物给指定用户
                showSendAllConfirm(targetUid, userNick);
            } else {
                ToastUtils.showToast("获取麦上用户信息失败,送礼失败！");
                Log.i("giftdialog", "send all click but mic online user");
            }
        } else {
            List<Integer> positionList = micAdapter.getSelectedPositions();
            if (positionList.size() == 1) { //选中人数必须正好是一位
                sendToMicMember(positionList.get(0));
            } else {
                ToastUtils.showToast("此功能只支持赠予一名用户");
            }

        }
    }

    /**
     * On success deducts price times count from the local gold balance, e.g. price 20 for 3
     * recipients deducts 60, then posts the magic room message; a null result does nothing here.
     */
    private void onMultiMagicSent(final MagicInfo info, int count, MultiMagicReceivedInfo result, Throwable throwable) throws Exception {
        if (result != null) {
            PayModel.get().minusGold(((int) info.getPrice() * count));
            MagicModel.get().sendMultiMagicMessage(result)
                    .subscribe(this::onMagicMessageSent);

        }
    }

    /**
     * Same as the multi case but deducts one unit of the price for the single recipient.
     */
    private void onSingleMagicSent(final MagicInfo info, MagicReceivedInfo result, Throwable throwable) throws Exception {
        if (result != null) {
            PayModel.get().minusGold(((int) info.getPrice() * 1));

            MagicModel.get().sendSingleMagicMessage(result)
                    .subscribe(this::onMagicMessageSent);
        }
    }


    /**
     * Replaces the grid's content with the fetched bag, keeps it for send-all and value totals,
     * and reselects the first eligible gift.
     */
    private void onBagGiftsLoaded(List<GiftInfo> result) throws Exception {
        giftAdapter.setGifts(result);
        bagGifts = result;
        refreshGiftList();
    }

    /**
     * Builds the magic adapter on first load; the PagerGridLayoutManager set afterwards is the one
     * the list keeps, and dots are ceil(items / 8), e.g. 9 magics give 2 pages. An error with no
     * data closes the dialog.
     */
    private void onMagicListLoaded(List<MagicInfo> magics, Throwable throwable) throws Exception {
        if (!ListUtils.isEmpty(magics)) {
            magicAdapter = new MagicAdapter(context, magics, themeType);
            binding.rvMagic.setAdapter(magicAdapter);
            binding.rvMagic.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));

            PagerGridLayoutManager pagerGridLayoutManager = new PagerGridLayoutManager(2, 4, 1);
            pagerGridLayoutManager.setPageListener(this);
            binding.rvMagic.setLayoutManager(pagerGridLayoutManager);
            binding.indicator.setupDots((int) Math.ceil(magicAdapter.getItemCount() / 8f), R.drawable.shape_indicator_present_cccccc, R.drawable.shape_indicator_present_purple);
        } else if (throwable != null) {
            dismiss();
            Toast.makeText(context, "获取魔法列表失败，请重试！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sending of gifts is delegated to the dialog's owner; the first method targets one uid, the
     * second a list of seat members.
     */
    public interface SendGiftListener {
        /**
         * 个人送礼
         */
        void onSendGiftBtnClick(GiftInfo giftInfo, long targetUid, int giftNum, String messsss, boolean checkCount);

        /**
         * 麦上用户送礼
         *
         * @param targets           麦序上的用户信息
         * @param checkCount        是否检查数量
         * @param isMultiSendGift   是否是多发送
         */
        void onSendGiftBtnClick(GiftInfo giftInfo, List<MicMemberInfo> targets, int giftNum, String message, boolean checkCount, boolean isMultiSendGift);
    }

    /**
     * Stock checks run only when checkCount is true, which onClick passes for the bag tab; the
     * normal tab passes false and skips them.
     */
    private void sendGift(boolean checkCount) {
        if (giftAdapter == null || sendListener == null) {
            return;
        }

        // Single-user mode: the count may not exceed the selected gift's stock when checking.
        if (targetUid > 0) { //送礼物给指定用户
            if (checkCount && selectedGift == null) {
                return;
            }
            if (checkCount && sendCount > selectedGift.getCount()) {
                Toast.makeText(context, "礼物数量不足", Toast.LENGTH_SHORT).show();
            } else {
                sendListener.onSendGiftBtnClick(selectedGift, targetUid, sendCount, "", checkCount);
                binding.etGiftMessage.setText("");
            }
        } else {
            // No seat members closes the dialog, since nothing can be sent.
            if (micMembers.size() == 0) {
                Toast.makeText(context, "暂无成员在麦上", Toast.LENGTH_SHORT).show();
                dismiss();
            } else if (micAdapter != null && micAdapter.isNoneSelected()) {
                Toast.makeText(context, "请选择送礼物的人", Toast.LENGTH_SHORT).show();
            }
            else if (micAdapter != null && micAdapter.isAllSelected()) {
                if (checkCount && selectedGift == null) {
                    return;
                }
                // Sending to everyone needs count times members, e.g. 3 each to 4 members needs 12
                // in stock.
                if (checkCount && sendCount * micMembers.size() > selectedGift.getCount()) { //礼物数量不足
                    Toast.makeText(context, "礼物数量不足", Toast.LENGTH_SHORT).show();
                } else {
                    // The last flag is true only when more than one seat position is selected.
                    sendListener.onSendGiftBtnClick(selectedGift, micMembers, sendCount, "", checkCount, micAdapter.getSelectedPositions().size() > 1);
                    binding.etGiftMessage.setText("");
                }

            } else if (micAdapter != null && !micAdapter.isAllSelected()) {
                // Partial selection checks the stock against a single recipient's count.
                if (checkCount && selectedGift == null) {
                    return;
                }
                if (checkCount && sendCount > selectedGift.getCount()) {
                    Toast.makeText(context, "礼物数量不足", Toast.LENGTH_SHORT).show();
                } else {
                    List<Integer> positionList = micAdapter.getSelectedPositions();
                    // Collects the selected members; one recipient uses the uid overload, several
                    // use the list overload with the multi-send flag false.
                    if (positionList.size() < micMembers.size()) {
                        List<MicMemberInfo> members = new ArrayList<>();
                        for (Integer position : positionList) {
                            members.add(micMembers.get(position));
                        }
                        if (members.size() == 1) {
                            sendListener.onSendGiftBtnClick(selectedGift, members.get(0).getUid(), sendCount, "", checkCount);
                        } else {
                            sendListener.onSendGiftBtnClick(selectedGift, members, sendCount, "", checkCount, false);
                        }
                        binding.etGiftMessage.setText("");
                    }
                }
            }
        }
    }

    /**
     * Only room event code 54 reacts, by showing the expired-gift toast.
     */
    private void onRoomEvent(RoomEvent roomEvent) {
        if (roomEvent.getEvent() == 54) {
            showExpiredToast();
        }
    }

    /**
     * Enters pendingSend mode and sets the count to the selected gift's stock, capped at 99999,
     * e.g. 120000 becomes 99999 and 7 stays 7; without a selected gift only the flag changes.
     */
    private void onSendMaxCountClick() {
        pendingSend = true;
        if (selectedGift != null) {
            if (selectedGift.getCount() < 99999) {
                setSendCount(selectedGift.getCount());
            } else {
                setSendCount(99999);
            }
        }
    }

    /**
     * Asks for a typed count through the activity's dialog manager; empty input shows a toast and
     * keeps the dialog open.
     */
    private void showCustomCountDialog() {
        if (!(context instanceof BaseActivity)) {
            return;
        }
        BaseActivity activity = (BaseActivity) context;
        if (activity == null || activity.isFinishing()) return;

        activity.getDialogManager().showInputDialog(
                "请输入礼物数量",
                "确定",
                "取消",
                new DialogHelper.InputListener() {
                    @Override
                    public void onConfirm() {
                        activity.getDialogManager().dismissSafely();
                    }

                    @Override
                    public void onConfirmInput(String number) {
                        if (!TextUtils.isEmpty(number)) {
                            pendingSend = false;
                            int giftNum = Integer.parseInt(number);//使用parseInt解析，在格式错误时抛出异常
                            setSendCount(giftNum);
                            activity.getDialogManager().dismissSafely();
                        } else {
                            ToastUtils.showToast("请输入礼物数量");
                        }
                    }
                }
        );
    }

    /**
     * Builds a confirmation message with two highlighted runs: the phrase starting at index, four
     * characters long, and everything from the nickname to the end of the message.
     */
    private void showSendAllConfirm(long micUser, String nick) {
        String msg = "您是否确定使用 一键送礼 功能，将包裹礼物全部送予 " + nick;
        SpannableString spannableString = new SpannableString(msg);
        int index = msg.indexOf("一键送礼");  //需要标色的内容
        if (index > 0) {
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#F8D583")), index, index + 4, Spannable.SPAN_EXCLUSIVE_INCLUSIVE); //一键送礼颜色变换
            // String.valueOf matches the concatenation above, so a null nick is found as the text
            // "null".
            index = msg.indexOf(String.valueOf(nick));  //需要标色的内容
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#F8D583")), index, msg.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE); //昵称颜色变换
        }
        confirmDialog.showConfirmDialog(spannableString, new DialogHelper.DialogListener() {
            @Override
            public void onConfirm() {
                // On confirm each bag gift is sent with its full count and stock checking on, one
                // listener call per gift, then the dialog closes.
                for (int i = 0; i < bagGifts.size(); i++) {
                    GiftInfo gift = bagGifts.get(i);
                    Log.i("giftdialog", "onSendAllClicked giftId: %d, giftName: %s, count: %d, micUser: %d ", gift.getGiftId(), gift.getGiftName(), gift.getCount(), micUser);
                    sendListener.onSendGiftBtnClick(gift, micUser, gift.getCount(), "", true);
                }
                dismiss();
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * Resolves the seat position to its member and asks to confirm sending the whole bag to that
     * member.
     */
    private void sendToMicMember(int position) {
        MicMemberInfo micMember = micMembers.get(position);
        if (micMember != null) {
            showSendAllConfirm(micMember.getUid(), micMember.getNick());
        } else {
            ToastUtils.showToast("获取麦上用户信息失败,送礼失败！");
        }
    }

    /**
     * A sent message is added to the local message list at once and reported to the magic model;
     * on failure only the stack trace is printed.
     */
    private void onMagicMessageSent(ChatRoomMessage msg, Throwable throwable) {
        if (msg != null) {
            IMNetEaseManager.get().addMessagesImmediately(msg);

            MagicModel.get().onSendRoomMessageSuccess(msg);
        } else {
            throwable.printStackTrace();
        }
    }

    /**
     * Sends one magic to every seat member's uid in one request; the second argument is the
     * recipient count used as the gold multiplier in onMultiMagicSent.
     */
    private void sendMagicToAllMics(final MagicInfo magic, final int goldPrice) {
        List<Long> uidList = new ArrayList<>();
        for (MicMemberInfo member : micMembers) {
            uidList.add(member.getUid());
        }
        disposables.add(
                MagicModel.get()
                        .sendAllMicMagic(magic.getMagicId(), uidList)
                        .doOnError(new ErrorToastConsumer(true))
                        .subscribe((magicReceivedInfo, throwable) -> onMultiMagicSent(magic, goldPrice, magicReceivedInfo, throwable)));
    }

    /**
     * Hides the count and its background, which do not apply to magic, before showing the magic
     * list.
     */
    private void showMagicTab() {
        binding.tvTitle.setVisibility(View.INVISIBLE);
        binding.amountLayout.setBackground(null);
        loadMagicList();
    }

    /**
     * Sends to targetUid when set; otherwise it acts only when every seat is selected, and with no
     * seat members it closes the dialog.
     */
    private void sendSelectedMagic() {
        //判空处理
        if (micAdapter == null && targetUid <= 0) {
            return;
        }
        if (magicAdapter == null) {
            return;
        }
        MagicInfo magic = magicAdapter.getSelectedMagic();
        if (targetUid > 0) {
            // The one-user path needs only a uid, so a bare MicMemberInfo carries it.
            MicMemberInfo micMemberInfo = new MicMemberInfo();
            micMemberInfo.setUid(targetUid);
            sendMagicToMic(magic, micMemberInfo);
        } else if (micAdapter == null || micAdapter.isAllSelected()) {
            if (micAdapter != null && micAdapter.isAllSelected()) {
                sendMagicToAllMics(magic, micMembers.size());
            } else if (micMembers.size() == 0) {
                Toast.makeText(context, "暂无成员在麦上", Toast.LENGTH_SHORT).show();
                dismiss();
            }
        }

    }

    /**
     * ErrorToastConsumer shows a toast on failure; a success passes the result to
     * onSingleMagicSent.
     */
    private void sendMagicToMic(final MagicInfo magic, final MicMemberInfo member) {
        disposables.add(
                MagicModel.get()
                        .sendMagic(magic.getMagicId(), member.getUid())
                        .doOnError(new ErrorToastConsumer(true))
                        .subscribe((magicReceivedInfo, throwable) -> onSingleMagicSent(magic, magicReceivedInfo, throwable)));
    }

    /**
     * Restores the gift view from the magic tab: hides the magic list, shows the count and its
     * background, and sets whether cells show stock counts (true for the bag tab).
     */
    private void switchTab(boolean showCount) {
        binding.rvMagic.setVisibility(View.GONE);
        binding.tvTitle.setVisibility(View.VISIBLE);
        binding.amountLayout.setBackgroundResource(R.drawable.shape_gift_amount_bg);
        //礼物的tab，需要显示数量
        if (giftAdapter != null) {
            giftAdapter.setShowCount(showCount);
        }
    }

    //点击送的礼物数量
    private void onGiftNumberClick() {
        // Type 4 gifts get only the basic numbers; the "all" option appears only with radioTab2
        // checked, labelled with the stock capped at 99999, or 0 when no gift is selected.
        showCountPopup();
        if (selectedGift != null && selectedGift.getConsumeType() == 4) {
            sendPopup.showBasicNumbersOnly();
        } else {
            sendPopup.showAllNumbers();
        }
        // The popup is anchored to the count text, with an offset of -15 under theme 1 and 0
        // otherwise.
        sendPopup.showAt(binding.tvTitle, 1, 0, 0, themeType == 1 ? -15 : 0);
        if (binding.radioTab2.isChecked()) {
            sendPopup.showAllNumber();
            if (selectedGift != null) {
                if (selectedGift.getCount() > 99999) {
                    sendPopup.setAllNumberText("99999");
                } else {
                    sendPopup.setAllNumberText(selectedGift.getCount() + "");
                }
            } else {
                sendPopup.setAllNumberText("0");
            }
        } else {
            sendPopup.hideAllNumber();
        }
    }

    /**
     * Rebuilds paging and selection after the list changes: a new manager with 2 rows by 4 columns
     * gives 8 cells per page, which is why dots are ceil(size / 8), e.g. 17 gifts give 3 dots.
     */
    private void refreshGiftList() {
        PagerGridLayoutManager pagerGridLayoutManager = new PagerGridLayoutManager(2, 4, 1);
        pagerGridLayoutManager.setPageListener(this);
        binding.gridView.setLayoutManager(pagerGridLayoutManager);
        binding.indicator.setupDots((int) Math.ceil(giftAdapter.getGifts().size() / 8f),
                themeType == 1 ? R.drawable.shape_indicator_present_33cccccc : R.drawable.shape_indicator_present_cccccc, R.drawable.shape_indicator_present_purple);
        // Any non-empty list reselects its first eligible gift, which also makes it the send
        // target.
        if (giftAdapter.getGifts().size() > 0) {
            int selectIndex = firstNormalGiftIndex();
            giftAdapter.setSelectedPosition(selectIndex);
            selectedGift = giftAdapter.getGifts().get(selectIndex);
        }
        refreshGoldText();
        // In pendingSend mode on the bag tab, the count follows the new selection's stock.
        if (pendingSend && selectedGift != null) {
            if (binding.radioTab2.isChecked()) {
                setSendCount(selectedGift.getCount());
            }
        }
    }

    /**
     * Fetches the current bag; handleBeanData unwraps the response before onBagGiftsLoaded
     * receives the list.
     */
    private void requestKnapGifts() {
        disposables.add(
                GiftModel.get().requestKnapGiftInfos()
                        .compose(RxHelper.handleBeanData())
                        .subscribe(this::onBagGiftsLoaded));
    }

    /**
     * Shows wallet gold on non-bag tabs and the total bag value from calcBagGiftsValue on the bag
     * tab; if no wallet info is cached the text is left as it was.
     */
    private void refreshGoldText() {
        if (!binding.radioTab2.isChecked()) {
            WalletInfo walletInfo = PayModel.get().getCurrentWalletInfo();
            if (walletInfo != null) {
                binding.tvGiftTips3.setText(String.format("%s", walletInfo.getGoldNum()));
            }
        } else {
            int totalValue = calcBagGiftsValue();
            binding.tvGiftTips3.setText(String.format("%s", totalValue));
        }
    }

    /**
     * Magic is fetched only once; later visits reuse the adapter and just rebuild the dots.
     */
    private void loadMagicList() {
        binding.rvMagic.setVisibility(View.VISIBLE);
        if (magicAdapter == null) {
            disposables.add(
                    MagicModel.get().getRemoteMagicList()
                            .subscribe(this::onMagicListLoaded));
        } else {
            binding.indicator.setupDots((int) Math.ceil(magicAdapter.getItemCount() / 8f), R.drawable.shape_indicator_present_cccccc, R.drawable.shape_indicator_present_purple);
        }
    }

    /**
     * Updates the count shown in tvTitle and refreshes an open count popup.
     */
    private void setSendCount(int newSendCount) {
        sendCount = newSendCount;
        binding.tvTitle.setText(sendCount + "");
        if (sendPopup != null) {
            sendPopup.refresh();
        }
    }

    private void updateTabColors(int index) {
        binding.radioTab3.setTextColor(index == 1 ? selectedTextColor : unselectedTextColor);
        binding.radioTab2.setTextColor(index == 3 ? selectedTextColor : unselectedTextColor);
        binding.imgSendAll.setVisibility(index == 3 ? View.VISIBLE : View.GONE);
    }

    /**
     * Selecting a cell makes it the send target; for type 4 gifts in seat mode the count is forced
     * to 1 and the count button is disabled when more than one seat is selected.
     */
    @Override
    public void onGiftClick(View view, int position) {
        giftAdapter.setSelectedPosition(position);
        giftAdapter.notifyDataSetChanged();
        selectedGift = giftAdapter.getGifts().get(position);
        // pendingSend mode on the bag tab makes the count follow this gift's stock.
        if (pendingSend && null != selectedGift) {
            if (binding.radioTab2.isChecked()) {
                setSendCount(selectedGift.getCount());
            }
        }

        if (selectedGift != null) {
            if (selectedGift.getConsumeType() == 4 && (micAdapter != null)) {
                setSendCount(1);
                binding.tvTitle.setEnabled(!(EmptyUtils.getSize(micAdapter.getSelectedPositions()) > 1));
            } else {
                binding.tvTitle.setEnabled(true);
            }
            // Gifts with tips show the tips panel with title and content; others hide it.
            if (selectedGift.getTips() != null) {
                binding.giftLayout.setVisibility(View.VISIBLE);
                binding.tvGiftTips.setText(selectedGift.getTips().title);
                binding.tvGiftTips2.setText(selectedGift.getTips().content);
                binding.tvTips4.setOnClickListener(this);
            } else {
                binding.giftLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Reapplies the type 4 rule after a seat selection changes: more than one seat forces a count
     * of 1 and locks the count button.
     */
    @Override
    public void onAvatarClick(int position) {
        binding.avatarList.smoothScrollToPosition(position);
        if (selectedGift.getConsumeType() == 4 && (EmptyUtils.getSize(micAdapter.getSelectedPositions()) > 1)) {
            setSendCount(1);
            binding.tvTitle.setEnabled(false);
        } else {
            binding.tvTitle.setEnabled(true);
        }
    }


    /**
     * Keeps the indicator dot in step with the page shown by whichever paged grid reports it.
     */
    @Override
    public void onPageSelect(int currentPage) {
        binding.indicator.setSelectedPage(currentPage);
    }

    @Override
    public void onPageSizeChanged(int pageSize) {
        Log.d("giftdialog", "onPageSizeChanged() called with: pageSize = [" + pageSize + "]");
    }

    /**
     * Selecting every seat with a type 4 gift forces a count of 1 and locks the count button;
     * other cases unlock it.
     */
    @Override
    public void onSelectAllChanged(boolean isAll) {
        if (isAll && selectedGift.getConsumeType() == 4) {
            setSendCount(1);
            binding.tvTitle.setEnabled(false);
        } else {
            binding.tvTitle.setEnabled(true);
        }
    }

    /**
     * Shown only when the dialog's context is a BaseActivity, which supplies the toast helper.
     */
    public void showExpiredToast() {
        if (getContext() instanceof BaseActivity) {
            ((BaseActivity) getContext()).toast("该礼物已过期");
        }
    }

    /**
     * Receives every gift send; sendGift and the send-all confirm do nothing useful without it.
     */
    public void setSendListener(SendGiftListener sendListener) {
        this.sendListener = sendListener;
    }

    public void setBagGiftsHidden(boolean bagGiftsHidden) {
        this.bagGiftsHidden = bagGiftsHidden;
    }

    public void setPresenter(HomePartyPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Returns to the normal gift list and reselects its first eligible gift.
            case R.id.tv_normal_gift_tab: //普通礼物列表Tab
                switchTab(false);
                giftAdapter.setGifts(giftList);
                binding.imgGiftTips.setVisibility(View.VISIBLE);
                refreshGiftList();
                break;
            case R.id.tv_magic: //魔法列表Tab
                showMagicTab();

                break;
            // Shows the cached bag at once, then requests a fresh bag that replaces it in
            // onBagGiftsLoaded.
            case R.id.tv_noble_gift_tab: //用户背包礼物列表Tab
                if (giftAdapter != null) {
                    giftAdapter.setGifts(bagGifts);
                }
                binding.tvTitle.setEnabled(true);

                binding.imgGiftTips.setVisibility(View.GONE);
                switchTab(true);
                requestKnapGifts();
                refreshGoldText();
                break;
            case R.id.btn_send:
                long curTime = System.currentTimeMillis();
                // Clicks less than 1000 ms after the last accepted one are ignored, e.g. last at
                // 10000 and now 10600 gives 600, so it returns.
                if (curTime - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = curTime;
                // Seat mode with nothing selected is stopped before any tab-specific path runs.
                if (micAdapter != null && micAdapter.isNoneSelected()) {
                    Toast.makeText(context, "请选择送礼物的人", Toast.LENGTH_SHORT).show();
                } else if (binding.radioTab3.isChecked()) {
                    sendGift(false);
                } else if (binding.radioTab1.isChecked()) {
                    sendSelectedMagic();
                } else if (binding.radioTab2.isChecked()){
                    // Bag sends need a selected gift because sendGift(true) checks its stock.
                    if ( selectedGift == null) {
                        return;
                    }
                    sendGift(true);
                }
                break;
            case R.id.gift_number_text:
                onGiftNumberClick();
                break;
            case R.id.btn_recharge:
                // Opening recharge closes the dialog.
                RechargeActivity.Companion.start(context);
                dismiss();
                break;
            case R.id.gift_dialog_btn_all_merber:
                micAdapter.onSelectAllClick(v);
                break;
            case R.id.tv_gift_tips3:
                if (selectedGift != null && selectedGift.getTips() != null) {
                    CommonWebViewActivity.start(context, selectedGift.getTips().skipUrl);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before initViews because a preselected magic tab subscribes through it during
        // setup.
        disposables = new CompositeDisposable();
        // Registered before the wallet event is posted at the end, so this dialog receives that
        // event too.
        EventBus.getDefault().register(this);
        setCanceledOnTouchOutside(true);
        // The theme is set on the context before setContentView so the layout inflates with it.
        if (themeType == 1) {
            getContext().setTheme(R.style.gift_dialog_black);
        } else {
            getContext().setTheme(R.style.gift_dialog_white);
        }
        setContentView(R.layout.dialog_bottom_gift);
        View content = findViewById(R.id.sv_dialog_gift_layout);
        initViews(content);

        // Forces the bottom sheet fully expanded and not hideable, with a peek height of 1000 dp.
        FrameLayout bottomSheet = (FrameLayout) findViewById(R.id.design_bottom_sheet); //通过id获取FrameLayout
        if (bottomSheet != null) {

            BottomSheetBehavior.from(bottomSheet).setSkipCollapsed(false);
            BottomSheetBehavior.from(bottomSheet).setHideable(false);
            //设置默认全展开
            BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
            //设置peekHeight
            BottomSheetBehavior.from(bottomSheet).setPeekHeight(ScreenUtil.dip2px(1000f));
        }

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getRealMetrics(displayMetrics);
        //获取dialog的属性
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        // The dialog window fills the screen behind a 0.5 dim.
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;

        getWindow().setAttributes(attributes);
        //设置背景色
        getWindow().setDimAmount(0.5f);
        // Room events feed onRoomEvent for the life of the dialog.
        disposables.add(
                IMNetEaseManager.get().getChatRoomEventObservable()
                        .subscribe(this::onRoomEvent));
        // Asks listeners to refresh the wallet so the gold text starts current.
        EventBus.getDefault().post(new UpdateWalletInfoEvent());
    }

    /**
     * Undoes onCreate's registration and subscriptions; disposables is nulled afterwards.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
        if (disposables != null) {
            disposables.dispose();
            disposables = null;
        }
    }

    /**
     * 收到背包送礼事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecieveGiftKnapMsg(RecieveGiftKnapMsgEvent eventMsg) {
        //更新当前选中礼物数量
        int updateCount = giftAdapter.getGifts().get(giftAdapter.getSelectedPosition()).getCount() - eventMsg.getData();
        // The event's amount is taken from the gift at the selected position, e.g. stock 5 minus 2
        // leaves 3; a result of 0 or below removes the gift instead.
        if (updateCount > 0) {
            giftAdapter.getGifts().get(giftAdapter.getSelectedPosition()).setCount(updateCount);
        } else {
            // After removal, selection moves to the first eligible gift; an empty list clears
            // selectedGift and, in pendingSend mode on the bag tab, sets the count to 0.
            giftAdapter.getGifts().remove(selectedGift);
            giftAdapter.setSelectedPosition(firstNormalGiftIndex());
            if (giftAdapter.getGifts().size() == 0) {
                selectedGift = null;
                if (pendingSend) {
                    if (binding.radioTab2.isChecked()) {
                        setSendCount(0);
                    }
                }
            } else {
                selectedGift = giftAdapter.getGifts().get(giftAdapter.getSelectedPosition());
                if (pendingSend && selectedGift != null) {
                    if (binding.radioTab2.isChecked()) {
                        setSendCount(selectedGift.getCount());
                    }
                }
            }
        }
        giftAdapter.notifyDataSetChanged();
        refreshGoldText();
    }

    /**
     * Fills in nick and avatar only for the dialog's own target uid, ignoring profiles of other
     * users.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRequestUserInfo(OtherUserInfoEvent userInfoEvent) {
        UserInfo userInfo = userInfoEvent.getData();
        if (targetUid > 0 && userInfo != null && userInfo.getUid() == targetUid) {
            userNick = userInfo.getNick();
            userAvatar = userInfo.getAvatar();
            binding.nick.setText(userNick);
            ImageLoader.loadAvatar(context, userAvatar, binding.avatar);
        }
    }

    /**
     * Any wallet update redraws the gold or bag value for the current tab.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWalletInfoUpdate(UpdateWalletInfoEvent walletInfoEvent) {
        refreshGoldText();
    }

    /**
     * Seat-queue constructor: turns the room's mic queue into micMembers, dropping empty seats and
     * members without account or nick.
     */
    public GiftDialog(Context context, SparseArray<RoomQueueInfo> roomQueueMemInfoParray, ChatRoomMember owner) {
        super(context, R.style.ErbanBottomSheetDialog);
        this.context = context;
        confirmDialog = new DialogHelper(context);
        List<MicMemberInfo> members = new ArrayList<>();
        // 过滤
        SparseArray<RoomQueueInfo> sparseArray = new SparseArray<>();
        // Read before the loop so seats holding the away position can be detected.
        Integer awayPositon = AvRoomDataManager.get().mCurrentRoomInfo.getAwayPosition();
        boolean isAddRoomOwner = true;
        for (int i = 0; i < roomQueueMemInfoParray.size(); i++) {
            RoomQueueInfo roomQueueInfo = roomQueueMemInfoParray.valueAt(i);
            if (roomQueueInfo == null || roomQueueInfo.mChatRoomMember == null) {
                continue;
            }


            // A real occupant on the away position means the owner's placeholder is not added.
            if (awayPositon != null && roomQueueMemInfoParray.keyAt(i) == awayPositon) {
                isAddRoomOwner = false;
            }

            sparseArray.put(roomQueueMemInfoParray.keyAt(i), roomQueueInfo);
        }

        // In away mode with a free away seat, the room owner's info fills that position.
        if (AvRoomDataManager.get().mCurrentRoomInfo != null && AvRoomDataManager.get().mCurrentRoomInfo.isAwayMode() && isAddRoomOwner && awayPositon != null) {
            sparseArray.put(awayPositon, AvRoomDataManager.get().getmRoomOwerInfo());
        }

        // Iterates the filtered seats by key, so members come out ordered by mic position.
        for (int i = 0; i < sparseArray.size(); i++) {

            MicMemberInfo micMemberInfo = new MicMemberInfo();
            RoomQueueInfo roomQueueInfo = sparseArray.get(sparseArray.keyAt(i));
            ChatRoomMember chatRoomMember = roomQueueInfo.mChatRoomMember;

            // 跳过账号或昵称为空的成员
            if (chatRoomMember == null
                    || TextUtils.isEmpty(chatRoomMember.getAccount())
                    || TextUtils.isEmpty(chatRoomMember.getNick())) {
                continue;
            }

            // The member matching the passed owner's account becomes the preselected avatar; the
            // same instance is filled in below and added to the list.
            if (owner != null && owner.getAccount().equals(chatRoomMember.getAccount())) {
                selectedMicMember = micMemberInfo;
            }
            if (AvRoomDataManager.get().isRoomOwner(chatRoomMember.getAccount())) {
                micMemberInfo.setRoomOwnner(true);
            }
            micMemberInfo.setNick(chatRoomMember.getNick());
            micMemberInfo.setAvatar(chatRoomMember.getAvatar());
            micMemberInfo.setMicPosition(sparseArray.keyAt(i));
            // The uid is derived from the account string by LevelUtils.
            micMemberInfo.setUid(LevelUtils.getUidByAccount(chatRoomMember.getAccount()));

            members.add(micMemberInfo);
        }

        // Stored only after filtering, so every member here has an account and nick.
        micMembers = members;
    }
}
