/*
 * Shows a bottom-sheet card for one room member, chosen by targetUid, and turns its buttons into
 * room-management requests. onViewCreated reads the cached profile and the viewer's roles in the
 * current room, sets up the layout, then keeps the card live through EventBus profile and follow
 * events, the chat-room event stream and RxBus UpMic events. Buttons either act directly (follow,
 * report, copy id, open chat or profile) or hand the target to the host through
 * UserActionListener. The manage button builds a PopupDialogButton list whose entries depend on
 * whether the target holds a mic slot and on the viewer's role, and the host shows it through
 * showMenu. Subscriptions and registrations made in onCreate and onViewCreated are released in
 * onDestroy.
 */
package com.priderex.duanhun.ui.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.minebex.xinyue.R;
import com.coorchice.library.SuperTextView;
import com.priderex.duanhun.AppNavigator;
import com.priderex.duanhun.databinding.UserInfoBinding;
import com.priderex.duanhun.image.ImageLoader;
import com.priderex.duanhun.avroom.adapter.UpMicAdapter;
import com.priderex.duanhun.ui.im.avtivity.NimP2PMessageActivity;
import com.priderex.duanhun.ui.webview.CommonWebViewActivity;
import com.priderex.xchat_android_core.UriProvider;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.bean.RoomQueueInfo;
import com.priderex.xchat_android_core.decoration.headwear.bean.HeadWearInfo;
import com.priderex.xchat_android_core.manager.AvRoomDataManager;
import com.priderex.xchat_android_core.manager.IMNetEaseManager;
import com.priderex.xchat_android_core.manager.RoomEvent;
import com.priderex.xchat_android_core.noble.NobleUtil;
import com.priderex.xchat_android_core.praise.event.IsLikedEvent;
import com.priderex.xchat_android_core.praise.event.PraiseEvent;
import com.priderex.xchat_android_core.room.bean.RoomInfo;
import com.priderex.xchat_android_core.room.bean.UpMic;
import com.priderex.xchat_android_core.room.model.AvRoomModel;
import com.priderex.xchat_android_core.room.model.HomePartyModel;
import com.priderex.xchat_android_core.user.AttentionModel;
import com.priderex.xchat_android_core.user.UserModel;
import com.priderex.xchat_android_core.user.bean.AddFocusResult;
import com.priderex.xchat_android_core.user.bean.UserInfo;
import com.priderex.xchat_android_core.user.event.OtherUserInfoEvent;
import com.priderex.xchat_android_library.coremanager.CoreManager;
import com.priderex.xchat_android_library.network.client.callback.ResultCallback;
import com.priderex.xchat_android_library.rx.bus.RxBus;
import com.priderex.xchat_android_library.utils.EmptyUtils;
import com.priderex.xchat_android_library.utils.LevelUtils;
import com.priderex.xchat_android_library.utils.ToastUtils;
import com.priderex.xchat_android_library.widget.ItemOption;
import com.netease.nim.uikit.common.util.sys.ClipboardUtil;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.tencent.mars.xlog.Log;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.SingleObserver;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserInfoDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Subscription to RxBus UpMic events, made in onViewCreated and disposed in onDestroy.
     */
    private Disposable upMicDisposable;
    /**
     * Subscription to the chat-room event stream, used to redraw the invite grid; disposed in
     * onDestroy.
     */
    private Disposable roomEventDisposable;
    private Disposable extraDisposable;
    /**
     * Mic-invite grid adapter; stays null until the first UpMic event, so onRoomEvent checks it
     * before redrawing.
     */
    private UpMicAdapter inviteAdapter;
    /**
     * Whether the viewer follows the target. It picks cancelFocus or addFocus in toggleAttention,
     * and the focus query, toggleAttention and the like events all update it.
     */
    private boolean isFollowed;
    /**
     * Viewer's own roles in the current room, read once in onViewCreated; the manage menus use
     * them to choose their entries.
     */
    private boolean isRoomOwner;
    private boolean isRoomAdmin;
    private UserInfo userInfo;
    private boolean isSelf;
    private Context context;
    private long targetUid; // 要查询用户的uid
    private long myUid;
    private List<ItemOption> memberList;

    private boolean isMicMuted;
    private UserActionListener listener;
    private UserInfoBinding binding;

    /**
     * Holds the follow-state queries from refreshUserInfo so that onDestroy can dispose all of
     * them at once.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * When true and the viewer is a super manager, onViewCreated hides the follow, sign and name
     * views. It is kept across a rebuild through the saved state.
     */
    private boolean allowSuperManagerAction = true;
    private HomePartyModel homePartyModel;

    /**
     * Used when the system rebuilds the card; onCreate then takes the uid back from the saved state.
     */
    public UserInfoDialog() {
    }

    /**
     * Main entry point. It works out up front whether the card shows the logged-in user, by
     * comparing targetUid with the current uid.
     */
    public UserInfoDialog(Context context, long targetUid, List<ItemOption> memberList, boolean allowSuperManagerAction) {
        this.context = context;
        this.targetUid = targetUid;
        this.memberList = memberList;
        this.isSelf = targetUid == AuthModel.get().getCurrentUid();
        this.homePartyModel = new HomePartyModel();
        this.allowSuperManagerAction = allowSuperManagerAction;
    }

    /**
     * Leaves allowSuperManagerAction at its default of true.
     */
    public UserInfoDialog(Context context, long targetUid, List<ItemOption> memberList) {
        this.context = context;
        this.targetUid = targetUid;
        this.memberList = memberList;
    }

    private void downMicOption() {
        if (listener != null) {
            listener.downMic(userInfo, true);
        }
        dismiss();
    }

    /**
     * Menu positions from the adapter start at 1 and the SDK call uses one less, so tapping
     * position 3 invites to slot 2. The card closes right away, and a failed invite is only
     * logged.
     */
    private void inviteToMic(UpMic upMic, int micPosition) {
        IMNetEaseManager.get().inviteMicroPhoneBySdk(LevelUtils.toLong(upMic.acount), micPosition - 1)
                .subscribe(ignore -> { }, e -> Log.e("UserInfoDialog", "invite mic: %s", e.getMessage()));
        dismiss();
    }

    /**
     * Returns true only when the target has a queue entry with mic info and that mic is muted. A
     * missing entry or missing mic info counts as not muted.
     */
    private boolean isMicMuted() {
        RoomQueueInfo roomQueueInfo = AvRoomDataManager.get().getRoomQueueMemberInfoByAccount(String.valueOf(targetUid));
        if (roomQueueInfo != null && roomQueueInfo.mRoomMicInfo != null) {
            if (roomQueueInfo.mRoomMicInfo.isMicMute()) {
                //麦位处于禁麦状态
                return true;
            }
        }
        return false;
    }

    /**
     * Any of the listed event codes redraws the invite grid so that it shows the current seat
     * state; every other code is ignored.
     */
    private void onRoomEvent(RoomEvent roomEvent) throws Exception {
        switch (roomEvent.getEvent()) {
            case 4:
            case 5:
            case 6:
            case 9:
            case 36:
            case 37:
                if (inviteAdapter != null) {
                    inviteAdapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Swaps the tag area for a four-column grid of mic slots. A tap on a slot invites the UpMic
     * account to that slot through inviteToMic.
     */
    private void showMicInvite(UpMic upMic) throws Exception {
        binding.tagsLayout.setVisibility(View.GONE);
        binding.recyclerView.setVisibility(View.VISIBLE);

        inviteAdapter = new UpMicAdapter();
        binding.recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        binding.recyclerView.setAdapter(inviteAdapter);
        inviteAdapter.setOnMicClickListener(micPosition -> {
                    inviteToMic(upMic, micPosition);
                }
        );
    }

    private void downMicMenu() {
        if (listener != null) {
            listener.downMic(userInfo, true);
        }
        dismiss();
    }

    private void clearCharmOption() {
        if (listener != null) {
            listener.clearCharm(userInfo);
        }
        dismiss();
    }

    private void holdOnMicOption() {
        if (listener != null) {
            listener.holdOnMic(userInfo);
        }
        dismiss();
    }

    /**
     * Expects mic info to be present on the queue entry. A locked slot is unlocked by its
     * position, while locking is asked for through the target user.
     */
    private void toggleMicLock(RoomQueueInfo roomQueueInfo, int micPosition) {
        if (roomQueueInfo.mRoomMicInfo.isMicLock()) {
            // 解锁
            listener.unlockMic(micPosition);
        } else {
            // 加锁
            listener.lockMic(userInfo);
        }
    }


    private void clearCharmMenu() {
        if (listener != null) {
            listener.clearCharm(userInfo);
        }
        dismiss();
    }

    private void toggleMicLockMenu(RoomQueueInfo roomQueueInfo, int micPosition) {
        if (roomQueueInfo.mRoomMicInfo.isMicLock()) {
            // 解锁
            listener.unlockMic(micPosition);
        } else {
            // 加锁
            listener.lockMic(userInfo);
        }
    }

    /**
     * 管理员模式设置
     *
     * @param isAdmin true 移除管理员，false 设为管理员
     */
    private void setManagerState(boolean isAdmin) {
        // Reads the current room's id, so this needs an active room. Passing true removes the
        // admin role and false grants it, the opposite of the flag. The card closes at once and
        // the toast comes later from the request callback.
        RoomInfo currentRoom = AvRoomDataManager.get().mCurrentRoomInfo;
        if (isAdmin) {
            AvRoomModel.get().markManagerList(currentRoom.roomId, String.valueOf(targetUid), false, new ResultCallback<ChatRoomMember>() {
                @Override
                public void onSuccess(ChatRoomMember data) {
                    ToastUtils.showToast("移除管理员成功");

                }

                @Override
                public void onFail(int code, String error) {
                    ToastUtils.showToast("移除管理员失败" + code);
                }
            });
        } else {
            AvRoomModel.get().markManagerList(currentRoom.roomId, String.valueOf(targetUid), true, new ResultCallback<ChatRoomMember>() {
                @Override
                public void onSuccess(ChatRoomMember data) {
                    ToastUtils.showToast("设置管理员成功");
                }

                @Override
                public void onFail(int code, String error) {
                    ToastUtils.showToast("设置管理员失败" + code);
                }
            });
        }
        dismiss();
    }

    /**
     * The nick is read from userInfo, which must be loaded by the time this runs.
     */
    private void kickOption() {
        if (listener != null) {
            listener.kickFromRoom(targetUid, userInfo.getNick());
        }
        dismiss();
    }

    private void toggleMicLockList(RoomQueueInfo roomQueueInfo, int micPosition) {
        if (roomQueueInfo.mRoomMicInfo.isMicLock()) {
            // 解锁
            listener.unlockMic(micPosition);
        } else {
            // 加锁
            listener.lockMic(userInfo);
        }
    }

    private void blacklistOption() {
        if (listener != null) {
            listener.setBlacklist(true, targetUid + "");
        }
        dismiss();
    }

    private void clearCharmAction() {
        if (listener != null) {
            listener.clearCharm(userInfo);
        }
        dismiss();
    }

    private void blacklistAction() {
        if (listener != null) {
            listener.setBlacklist(true, targetUid + "");
        }
        dismiss();
    }

    private void downMicAction() {
        if (listener != null) {
            listener.downMic(userInfo, true);
        }
        dismiss();
    }

    private void kickAction() {
        if (listener != null) {
            listener.kickFromRoom(targetUid, userInfo.getNick());
        }
        dismiss();
    }

    private void holdOnMicAction() {
        if (listener != null) {
            listener.holdOnMic(userInfo);
        }
        dismiss();
    }

    /**
     * 设置或移除管理员
     *
     * @param isAdmin true 移除管理员，false 设为管理员
     */
    private void setManagerAction(boolean isAdmin) {
        // Same toggle as setManagerState, used from the off-mic menu: true removes the admin role
        // and false grants it. Each outcome is reported by a toast that includes the error code on
        // failure.
        RoomInfo currentRoom = AvRoomDataManager.get().mCurrentRoomInfo;
        if (isAdmin) {
            AvRoomModel.get().markManagerList(currentRoom.roomId, String.valueOf(targetUid), false, new ResultCallback<ChatRoomMember>() {
                @Override
                public void onSuccess(ChatRoomMember data) {
                    ToastUtils.showToast("移除管理员成功");

                }

                @Override
                public void onFail(int code, String error) {
                    ToastUtils.showToast("移除管理员失败" + code);
                }
            });
        } else {
            AvRoomModel.get().markManagerList(currentRoom.roomId, String.valueOf(targetUid), true, new ResultCallback<ChatRoomMember>() {
                @Override
                public void onSuccess(ChatRoomMember data) {
                    ToastUtils.showToast("设置管理员成功");
                }

                @Override
                public void onFail(int code, String error) {
                    ToastUtils.showToast("设置管理员失败" + code);
                }
            });
        }
        dismiss();
    }

    private void kickMenu() {
        if (listener != null) {
            listener.kickFromRoom(targetUid, userInfo.getNick());
        }
        dismiss();
    }

    private void blacklistMenu() {
        if (listener != null) {
            listener.setBlacklist(true, targetUid + "");
        }
        dismiss();
    }

    private void kickMenuItem() {
        if (listener != null) {
            listener.kickFromRoom(targetUid, userInfo.getNick());
        }
        dismiss();
    }

    /**
     * Runs on the main thread with the result of isFocused. A followed target shows the followed
     * label and the button is disabled; otherwise it shows the follow label.
     */
    private void onFocusResult(Boolean isFollowed) throws Exception {
        this.isFollowed = isFollowed;
        if (isFollowed) {
            binding.nickText.setText("已关注");
            binding.nickText.setEnabled(false);
        } else {
            binding.nickText.setText("关注Ta");
        }
    }

    /**
     * Reached from the off-mic branch of showManageMenu when an admin views another admin. The
     * menu offers only "hold on mic" and cancel.
     */
    private void showEmptyMicMenu(int micPosition) {
        RoomQueueInfo roomQueueInfo = AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(micPosition);

        List<PopupDialogButton> list = new ArrayList<>(3);
        //抱他上麦位
        list.add(new PopupDialogButton("抱Ta上麦位", () -> {
            holdOnMicOption();
        }));

        // The cancel entry has no action, so picking it only closes the menu.
        list.add(new PopupDialogButton("取消", 1, null));

        // With no listener, as on a rebuilt card, the menu is never shown.
        if (listener != null) {
            listener.showMenu(list);
        }
    }

    private void sendGoldAction() {
        if (listener != null) {
            listener.sendGold2(userInfo);
        }
        dismiss();
    }

    /**
     * Picks the request from isFollowed. Both requests run on the io scheduler and report back on
     * the main thread, where they flip isFollowed and the label. Errors show their message as a
     * toast.
     */
    @SuppressLint("CheckResult")
    private void toggleAttention() {
        //已关注
        if (isFollowed) {
            AttentionModel.get().cancelFocus(AuthModel.get().getCurrentUid(), targetUid)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new io.reactivex.functions.Consumer<AddFocusResult>() {
                        @Override
                        public void accept(AddFocusResult result) throws Exception {
                            isFollowed = false;
                            binding.nickText.setText("关注Ta");
                        }
                    }, new io.reactivex.functions.Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable e) throws Exception {
                            ToastUtils.showToast(e.getMessage());
                        }
                    });
        } else {
            AttentionModel.get().addFocus(AuthModel.get().getCurrentUid(), targetUid)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new SingleObserver<AddFocusResult>() {
                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onSuccess(AddFocusResult addFocusResult) {
                    isFollowed = true;
                    binding.nickText.setText("已关注");
                    ToastUtils.showToast("关注成功");
                }

                @Override
                public void onError(Throwable e) {
                    ToastUtils.showToast(e.getMessage());
                }
            });
        }
    }

    /**
     * For the viewer's own card this only asks the host to clear charm. Otherwise it needs
     * userInfo, and it picks a menu from the target's mic position and the roles of both sides.
     * For example, an admin viewing a guest on slot 2 gets showOnMicMenu(2), while an admin
     * viewing the owner off mic gets showMicOwnerMenu.
     */
    private void showManageMenu() {
        if (isSelf) {
            if (listener != null) {
                listener.clearCharm(userInfo);
            }
            return;
        }
        if (userInfo == null) {
            return;
        }

        long uid = userInfo.getUid();
        boolean superManager = UserModel.get().isSuperManager();
        boolean userIsOwner = AvRoomDataManager.get().isRoomOwner("" + uid);
        boolean userIsAdmin = AvRoomDataManager.get().isRoomAdmin("" + uid);
        boolean userIsGuest = AvRoomDataManager.get().isGuess("" + uid);


        int micPosition = AvRoomDataManager.get().getMicPosition(uid);
        Log.i("UserInfoDialog", "myUid: %d, uid: %d, pos: %d, superManager: %b, userIsOwner: %b, userIsAdmin: %b, userIsGuest: %b",
                myUid, uid, micPosition, superManager, userIsOwner, userIsAdmin, userIsGuest);
        // getMicPosition returns Integer.MIN_VALUE when the target holds no slot, and that value
        // selects the off-mic branch.
        if (micPosition != Integer.MIN_VALUE) {
            // 麦位上的用户
            if (isRoomOwner || (isRoomAdmin && userIsGuest) || superManager) {
                showOnMicMenu(micPosition);
            } else if (isRoomAdmin && userIsAdmin) {
                showManagedMicMenu(micPosition);
            } else if (isRoomAdmin && userIsOwner) {
                // 目标用户是房主
                showLockedMicMenu(micPosition);
            } else {
                // Every other viewer of an on-mic target also gets the full on-mic menu; the role
                // checks inside it then leave out the admin, blacklist and kick entries.
                showOnMicMenu(micPosition);
            }

        } else {
            //麦下的用户(抱他上麦位)

            if (isRoomOwner || (isRoomAdmin && userIsGuest) ||superManager) {
                // Off mic, a viewer who matches none of the branches gets no menu at all.
                showNoMicMenu();
            } else if (isRoomAdmin && userIsAdmin) {
                // 管理员查看管理员
                showEmptyMicMenu(micPosition);
            } else if (isRoomAdmin && userIsOwner) {
                // 目标用户是房主
                showMicOwnerMenu(micPosition);
            }

        }


    }

    /**
     * Used when an admin views the owner on mic: only clear charm and lock/unlock are offered. The
     * label is read from the slot's lock state when the menu is built.
     */
    private void showLockedMicMenu(int micPosition) {
        RoomQueueInfo roomQueueInfo = AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(micPosition);

        List<PopupDialogButton> list = new ArrayList<>(3);

        //清空魅力值
        list.add(new PopupDialogButton("清空魅力值", () -> clearCharmOption()));

        //锁麦
        list.add(new PopupDialogButton(roomQueueInfo.mRoomMicInfo.isMicLock() ? "解锁麦位" : "锁定麦位", () ->
                toggleMicLock(roomQueueInfo, micPosition)
        ));

        list.add(new PopupDialogButton("取消", 1, null));

        if (listener != null) {
            listener.showMenu(list);
        }
    }

    /**
     * Used when an admin views another admin on mic: clear charm, take off mic, lock/unlock, then
     * cancel.
     */
    private void showManagedMicMenu(int micPosition) {
        RoomQueueInfo roomQueueInfo = AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(micPosition);

        List<PopupDialogButton> list = new ArrayList<>(4);

        //清空魅力值
        list.add(new PopupDialogButton("清空魅力值", () -> {
            clearCharmAction();
        }));

        //抱他下麦位
        list.add(new PopupDialogButton("抱Ta下麦位", () -> {
            downMicAction();
        }));

        //锁麦
        list.add(new PopupDialogButton(roomQueueInfo.mRoomMicInfo.isMicLock() ? "解锁麦位" : "锁定麦位", () ->
                toggleMicLockList(roomQueueInfo, micPosition)
        ));
        //取消
        list.add(new PopupDialogButton("取消", 1, null));

        if (listener != null) {
            listener.showMenu(list);
        }
    }

    /**
     * Used when an admin views the owner off mic; it only offers to put them on mic.
     */
    private void showMicOwnerMenu(int micPosition) {

        List<PopupDialogButton> list = new ArrayList<>(2);
        //抱他上麦
        list.add(new PopupDialogButton("抱Ta上麦", () -> {
            holdOnMicOption();
        }));
        //取消
        list.add(new PopupDialogButton("取消", 1, null));

        if (listener != null) {
            listener.showMenu(list);
        }
    }

    /**
     * Off-mic menu. "Hold on mic" always comes first, then the owner-only admin toggle, then
     * blacklist and kick for the owner or for admins and super managers viewing a guest, and
     * cancel last. That makes at most five entries.
     */
    private void showNoMicMenu() {

        List<PopupDialogButton> list = new ArrayList<>(5);
        //抱他上麦位
        PopupDialogButton holdOnMicPop = new PopupDialogButton("抱Ta上麦", () -> holdOnMicAction());

        boolean userIsGuest = AvRoomDataManager.get().isGuess("" + targetUid);


        PopupDialogButton setAdminPop = null;
        PopupDialogButton referToBlacklistPop = null;
        PopupDialogButton getOutRoom = null;

        if (isRoomOwner) {
            // 房主看到的模式
            //已经是管理员了 显示移除管理员
            boolean containsAdminMember = AvRoomDataManager.get().containsAdminMember("" + targetUid);
            String pmd = containsAdminMember ? "移除管理员" : "设为管理员";
            setAdminPop = new PopupDialogButton(pmd, () -> setManagerAction(containsAdminMember));

            // 拉进黑名单
            referToBlacklistPop = new PopupDialogButton("拉进黑名单", () -> {
                blacklistUserAction();
            });
            // 踢出房间
            getOutRoom = new PopupDialogButton("踢出房间", () -> {
                kickMenu();
            });

        } else if ((isRoomAdmin || UserModel.get().isSuperManager()) && userIsGuest) {

            referToBlacklistPop = new PopupDialogButton("拉进黑名单", () -> {
                blacklistMenu();
            });

            getOutRoom = new PopupDialogButton("踢出房间", () -> {
                kickMenuItem();
            });
        }


        // The order of adds fixes the order on screen; entries left null for this role are
        // skipped.
        list.add(holdOnMicPop);
        if (setAdminPop != null) {
            list.add(setAdminPop);
        }
        if (referToBlacklistPop != null) {
            list.add(referToBlacklistPop);
        }
        if (getOutRoom != null) {
            list.add(getOutRoom);
        }

        list.add(new PopupDialogButton("取消", 1, null));

        if (listener != null) {
            listener.showMenu(list);
        }
    }

    /**
     * On-mic menu. Four fixed entries, then up to three role-based ones, then cancel, which makes
     * at most eight. The queue entry for micPosition must exist with mic info, because the lock
     * label reads it directly.
     */
    private void showOnMicMenu(int micPosition) {

        RoomQueueInfo roomQueueInfo = AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(micPosition);

        List<PopupDialogButton> list = new ArrayList<>(8);

        // 清空魅力值
        list.add(new PopupDialogButton("清空魅力值", () -> clearCharmMenu()));
        // 下麦
        list.add(new PopupDialogButton("抱Ta下麦位", () -> downMicMenu()));

        //禁麦
        boolean isClose = isMicMuted();
        list.add(new PopupDialogButton(isClose ? "开启麦声" : "关闭麦声", () -> setMicMute(isClose)));

        //锁麦
        list.add(new PopupDialogButton(roomQueueInfo.mRoomMicInfo.isMicLock() ? "解锁麦位" : "锁定麦位", () ->
                toggleMicLockMenu(roomQueueInfo, micPosition)
        ));

        boolean userIsGuest = AvRoomDataManager.get().isGuess("" + targetUid);


        PopupDialogButton setAdminPop = null;
        PopupDialogButton referToBlacklistPop = null;
        PopupDialogButton getOutRoom = null;

        // Only the room owner may grant or remove admin. Admins and super managers viewing a guest
        // get blacklist and kick only.
        if (isRoomOwner) {
            // 房主看到的模式
            //已经是管理员了 显示移除管理员
            boolean containsAdminMember = AvRoomDataManager.get().containsAdminMember("" + targetUid);
            String pmd = containsAdminMember ? "移除管理员" : "设为管理员";
            setAdminPop = new PopupDialogButton(pmd, () -> setManagerState(containsAdminMember));

            // 拉进黑名单
            referToBlacklistPop = new PopupDialogButton("拉进黑名单", () -> {
                blacklistOption();
            });
            // 踢出房间
            getOutRoom = new PopupDialogButton("踢出房间", () -> {
                kickOption();
            });

        } else if ((isRoomAdmin || UserModel.get().isSuperManager()) && userIsGuest) {

            referToBlacklistPop = new PopupDialogButton("拉进黑名单", () -> {
                blacklistAction();
            });

            getOutRoom = new PopupDialogButton("踢出房间", () -> {
                kickAction();
            });
        }

        if (setAdminPop != null) {
            list.add(setAdminPop);
        }
        if (referToBlacklistPop != null) {
            list.add(referToBlacklistPop);
        }
        if (getOutRoom != null) {
            list.add(getOutRoom);
        }


        list.add(new PopupDialogButton("取消", 1, null));

        if (listener != null) {
            listener.showMenu(list);
        }
    }

    /**
     * 刷新数据
     */
    private void refreshUserInfo() {
        // Does nothing until a profile is present; the profile events call this again once one
        // arrives. The intro text is only replaced when the description is non-empty, so the
        // layout default stays otherwise.
        if (userInfo != null) {
            isSelf = targetUid == AuthModel.get().getCurrentUid();
            //绑定用户信息
            binding.setUserInfo(userInfo);
            //显示年龄 和性别
            showGenderAge(userInfo.getGender(), userInfo.getAge());
            if (!EmptyUtils.isEmpty(userInfo.getUserDesc())) {
                binding.introText.setText(userInfo.getUserDesc());
            }

            //头饰
            HeadWearInfo headWearInfo = userInfo.getUserHeadwear();
            // An animated SVGA headwear wins over a static effect. If both are empty, both views
            // keep their current visibility.
            if (headWearInfo != null) {
                String effect = headWearInfo.getEffect();
                String svgaUrl = headWearInfo.getSvgaUrl();
                if (!TextUtils.isEmpty(svgaUrl)) {
                    binding.cornerImage.setVisibility(View.GONE);
                    binding.svgaImage.setVisibility(View.VISIBLE);
                    NobleUtil.loadSvgaHeadWear(svgaUrl, binding.svgaImage);
                } else if (!TextUtils.isEmpty(effect)) {
                    binding.svgaImage.setVisibility(View.GONE);
                    binding.cornerImage.setVisibility(View.VISIBLE);
                    NobleUtil.loadHeadWear(R.id.head_tag_id, headWearInfo.getEffect(), headWearInfo.getTimeInterval(), binding.cornerImage);
                }
            }

            //查询关注状态
            compositeDisposable.add(AttentionModel.get().isFocused(AuthModel.get().getCurrentUid(), targetUid)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(newData -> onFocusResult(newData),
                            e -> Log.e("UserInfoDialog", "isFocused: %s", e.getMessage())));

            if (!EmptyUtils.isEmpty(userInfo.getAvatar())) {
                ImageLoader.loadAvatarWithDefaultBorder(getContext(), userInfo.getAvatar(), binding.avatarImage);
            }
        }
    }

    /**
     * The flag is passed to the host as given. The card closes whether or not a listener exists.
     */
    private void setMicMute(boolean isClose) {
        if (listener != null) {
            listener.setMicMute(userInfo, isClose);
        }
        dismiss();
    }

    private void blacklistUserAction() {
        if (listener != null) {
            listener.setBlacklist(true, targetUid + "");
        }
        dismiss();
    }

    public long getTargetUid() {
        return targetUid;
    }

    /**
     * Gender 1 gets the ic_man_white icon and gender 2 the ic_women_white icon, each with its own
     * fill colour. Any other value keeps the layout's icon and colour. The age is always written
     * as plain text, so 0 shows "0".
     */
    public void showGenderAge(int gender, int age) {
        SuperTextView superTextView = binding.actionButtonSuper;
        if (gender == 1) {
            superTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_man_white, 0, 0, 0);
            superTextView.setSolid(0xff72d1e7);
        }
        if (gender == 2) {
            superTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_women_white, 0, 0, 0);
            superTextView.setSolid(0xffef82b6);
        }
        superTextView.setText(age + "");
    }

    /**
     * Must be set by the host for any room action to take effect; every action method checks it
     * for null.
     */
    public void setListener(UserActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // Click handler for the data-bound layout, wired in onCreateView.
        switch (view.getId()) {
            case R.id.send_btn: {
                //发消息
                if (listener != null) {
                    listener.sendMessage2(userInfo);
                }
                dismiss();
                break;
            }
            case R.id.user_info_sms: {
                NimP2PMessageActivity.start(context, targetUid + "");
                dismiss();
                break;
            }
            //管理员模式
            case R.id.tv_top_end: {
                showManageMenu();
                dismiss();
                break;
            }

            case R.id.tv_report: {
                // The report page gets the target uid and a fixed source as query parameters; uid
                // 1234 gives "?reportUid=1234&source=USERCARD" on the report URL.
                CommonWebViewActivity.start(context, UriProvider.getReportURL() + "?reportUid=" + targetUid + "&source=USERCARD");
                break;
            }

            case R.id.ll_id: {
                //一键复制Id
                if (userInfo != null) {
                    ClipboardUtil.copyToClipboard(context, "" + userInfo.getErbanNo());
                }
                break;
            }

            case R.id.attention_btn: {
                if (userInfo != null) {
                    toggleAttention();
                }
                break;
            }

            case R.id.tv_send_gold: {
                sendGoldAction();
                break;
            }

            case R.id.tv_close_mic: {
                if (listener != null) {
                    // Passes the slot's current mute state as read when tapped.
                    listener.setMicMute(userInfo, isMicMuted());
                }
                dismiss();
                break;
            }

            case R.id.tv_lock_mic: {
                if (listener != null) {
                    int micPosition = AvRoomDataManager.get().getMicPosition(targetUid);
                    // Expects the target to have a queue entry with mic info when this button is
                    // tapped.
                    RoomQueueInfo roomQueueInfo = AvRoomDataManager.get().getRoomQueueMemberInfoByAccount(String.valueOf(targetUid));
                    if (roomQueueInfo.mRoomMicInfo.isMicLock()) {
                        // 解锁
                        listener.unlockMic(micPosition);
                    } else {
                        // 加锁
                        listener.lockMic(userInfo);
                    }
                }
                dismiss();
                break;
            }

            case R.id.tv_down_mic: {
                if (listener != null) {
                    // Unlike the menu paths, which pass true, this button passes false for
                    // needIntercept.
                    listener.downMic(userInfo, false);
                }
                dismiss();
                break;
            }
            case R.id.tv_detail:
            case R.id.avatar: {
                AppNavigator.showUserProfile(context, targetUid);
                dismiss();
                break;
            }

            case R.id.close_image:
                dismiss();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Style must be set before the dialog is created for it to take effect.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.MainDialog);
        if (savedInstanceState != null) {
            // Rebuilt by the system: the caller's listener is gone, so room actions only close it.
            context = getContext();
            targetUid = savedInstanceState.getLong("targetUid");
            allowSuperManagerAction = savedInstanceState.getBoolean("allowSuperManagerAction");
        }
        // Registers with CoreManager and EventBus, which the @Subscribe methods below need;
        // onDestroy undoes both.
        CoreManager.addClient(this);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the uid and the super-manager flag survive a rebuild; the listener and member list
        // do not.
        outState.putLong("targetUid", targetUid);
        outState.putBoolean("allowSuperManagerAction", allowSuperManagerAction);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Reads the context passed to the constructor (the host's on a rebuilt card). The
        // background is transparent so the layout's own shape shows, and the dim amount of 0.5
        // darkens the room behind.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(dm);
        // set the layout
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // Full-screen size here is narrowed by onStart, which sets the height to wrap content.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        window.setDimAmount(0.5F);
        window.setGravity(Gravity.BOTTOM);
        window.setBackgroundDrawable(new ColorDrawable(0));
        // add animation
        window.getAttributes().windowAnimations = R.style.DialogAnimation;
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_user_info, container);
        // Binds to the inflated root, and setClickListener routes every bound click to onClick.
        binding = DataBindingUtil.bind(root);
        binding.setClickListener(this);
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each disposable is checked for null first, because it is only created once the view is
        // set up.
        if (roomEventDisposable != null) {
            roomEventDisposable.dispose();
        }
        if (upMicDisposable != null) {
            upMicDisposable.dispose();
        }
        if (extraDisposable != null) {
            extraDisposable.dispose();
        }

        // A disposed CompositeDisposable also disposes anything added to it later, so queries
        // started after this point do not run on.
        compositeDisposable.dispose();
        CoreManager.removeClient(this);
        EventBus.getDefault().unregister(this);
    }


    /**
     * Follow state pushed by another screen; updates the flag, label and colour on the main
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIsLiked(IsLikedEvent event) {
        isFollowed = event.isLiked;
        if (isFollowed) {
            binding.nickText.setText("已关注");
            binding.nickText.setTextColor(Color.parseColor("#999999"));
        } else {
            binding.nickText.setText("关注Ta");
            binding.nickText.setTextColor(Color.parseColor("#FF519F"));
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPraise(PraiseEvent event) {
        if (!TextUtils.isEmpty(event.getError())) {
            ToastUtils.showToast(event.getError());
        } else {
            isFollowed = event.isPraise();
            if (isFollowed) {
                binding.nickText.setText("已关注");
                binding.nickText.setTextColor(Color.parseColor("#999999"));
                ToastUtils.showToast("关注成功，相互关注可成为好友哦！");
            } else {
                binding.nickText.setText(R.string.dialog_user_info_attention_btn_text);
                binding.nickText.setTextColor(Color.parseColor("#FF519F"));
                ToastUtils.showToast("取消关注成功");
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRequestUserInfo(UserInfo userInfo) {
        if (userInfo.getUid() == targetUid) {
            this.userInfo = userInfo;
            refreshUserInfo();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Keeps full width but shrinks the height to the content, so the card sits at the bottom,
        // as set by the gravity in onCreateDialog.
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starts from the cached profile, which may be null; refreshUserInfo skips binding until a
        // profile event supplies one.
        userInfo = UserModel.get().getCacheUserInfoByUid(targetUid, true);
        myUid = AuthModel.get().getCurrentUid();
        isRoomOwner = AvRoomDataManager.get().isRoomOwner();
        isRoomAdmin = AvRoomDataManager.get().isRoomAdmin();
        boolean onMic = AvRoomDataManager.get().isOnMic(targetUid);
        // The viewer's own card: follow and identity views are hidden, and the mic controls and
        // their labels are shown instead.
        if (targetUid == myUid) {
            //自己隐藏关注
            binding.nickText.setVisibility(View.GONE);
            binding.signText.setVisibility(View.GONE);
            binding.nameText.setVisibility(View.GONE);


            binding.contentLayout.setVisibility(View.GONE);
            binding.fansLayout.setVisibility(View.VISIBLE);

            binding.wealthText.setVisibility(View.GONE);
            binding.fansText.setVisibility(View.GONE);

            RoomQueueInfo roomQueueInfo = AvRoomDataManager.get().getRoomQueueMemberInfoByAccount(String.valueOf(targetUid));
            // Labels follow the current lock and mute state only when the queue entry and mic info
            // exist.
            if (roomQueueInfo != null && roomQueueInfo.mRoomMicInfo != null) {
                binding.levelText.setText(roomQueueInfo.mRoomMicInfo.isMicLock() ? "解锁" : "锁麦");
                binding.ageText.setText(roomQueueInfo.mRoomMicInfo.isMicMute() ? "开启麦声音" : "关闭麦声音");
            }
            // Only owners and admins keep the mute and lock controls on their own card; everyone
            // else has them hidden.
            if (isRoomOwner || isRoomAdmin) {
                if (isMicMuted()) {
                    isMicMuted = false;
                    binding.ageText.setText("开启麦声音");
                } else {
                    isMicMuted = true;
                    binding.ageText.setText("关闭麦声");
                }
            } else {
                binding.ageText.setVisibility(View.GONE);
                binding.levelText.setVisibility(View.GONE);
            }

            binding.followCountText.setVisibility(onMic ? View.VISIBLE : View.GONE);
        } else {
            boolean superManager = UserModel.get().isSuperManager();
            binding.contentLayout.setVisibility(View.VISIBLE);
            binding.fansLayout.setVisibility(View.GONE);
            // Owners, admins and super managers see the manage entry that opens showManageMenu.
            if (isRoomOwner || isRoomAdmin || superManager) {
                binding.followCountText.setText("管理");
                binding.followCountText.setVisibility(View.VISIBLE);
                binding.followCountText.setTextColor(Color.parseColor("#F8D583"));
            } else {
                binding.followCountText.setVisibility(View.GONE);
            }
            if (superManager && allowSuperManagerAction) {
                binding.nickText.setVisibility(View.GONE);
                binding.signText.setVisibility(View.GONE);
                binding.nameText.setVisibility(View.GONE);
            }
            // Gift sending depends on a flag on the logged-in user's cached profile, which must be
            // present.
            boolean canGift = UserModel.get().getCacheLoginUserInfo().sendGold;
            binding.fansText.setVisibility(canGift ? View.VISIBLE : View.GONE);
        }
        // Runs after both branches, so a target with no mic slot never shows the mic-control
        // layout, even on the viewer's own card.
        if (!AvRoomDataManager.get().isOnMic(targetUid)) {
            binding.fansLayout.setVisibility(View.GONE);
        }
        // Roles are set above before the first refresh, and later refreshes come from profile
        // events.
        refreshUserInfo();
        roomEventDisposable = IMNetEaseManager.get().getChatRoomEventObservable()
                .subscribe(new io.reactivex.functions.Consumer<RoomEvent>() {
                    @Override
                    public void accept(RoomEvent roomEvent) throws Exception {
                        onRoomEvent(roomEvent);
                    }
                });

        // An UpMic event switches the card into invite mode on the main thread.
        upMicDisposable = RxBus.getInstance().toObservable(UpMic.class)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<UpMic>() {
                    @Override
                    public void accept(UpMic upMic) throws Exception {
                        showMicInvite(upMic);
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void otherUserInfoEvent(OtherUserInfoEvent event) {
        if (event.getData() != null) {
            if (event.getData().getUid() == targetUid) {
                this.userInfo = event.getData();
                refreshUserInfo();
            }
        }
    }

    /**
     * Implemented by the host screen, which carries out every room action, including showing the
     * popup menus built here.
     */
    public interface UserActionListener {
        void kickFromRoom(long targetUid, String nick);

        void downMic(UserInfo targetUserInfo, boolean needIntercept);

        void holdOnMic(UserInfo targetUserInfo);

        void unlockMic(int micPosition);

        void lockMic(UserInfo targetUserInfo);

        void setMicMute(UserInfo targetUserInfo, boolean isClose);

        void sendMessage2(UserInfo targetUserInfo);

        void sendGold2(UserInfo targetUserInfo);

        void clearCharm(UserInfo userInfo);

        void showMenu(List<PopupDialogButton> popupDialogButtons);

        void setBlacklist(boolean isBlack, String uid);
    }

}
