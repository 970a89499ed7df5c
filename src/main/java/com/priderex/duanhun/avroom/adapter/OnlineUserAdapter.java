/*
 * Lists the members online in a chat room and keeps the list in step with the room's event stream.
 * Once attached to a RecyclerView, it subscribes to IMNetEaseManager's chat-room events. Events 8,
 * 6, 35 and 2 remove every entry for the event's account, or for 8 and 2 reset the room for a user
 * who is not the owner. Events 9, 34, 11 and 12 are forwarded to the OnlineUserListener together
 * with the adapter's data list. The whiteText flag changes both row styling and how event 6 is
 * handled, and unsubscribeRoomEvents must be called to end the subscription.
 */
package com.priderex.duanhun.avroom.adapter;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.minebex.xinyue.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priderex.duanhun.image.ImageLoader;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.manager.AvRoomDataManager;
import com.priderex.xchat_android_core.manager.IMNetEaseManager;
import com.priderex.xchat_android_core.manager.RoomEvent;
import com.priderex.xchat_android_core.room.bean.OnlineChatMember;
import com.priderex.xchat_android_library.utils.ListUtils;
import com.netease.nim.uikit.impl.cache.NimUserInfoCache;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.uinfo.constant.GenderEnum;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.ListIterator;
import java.util.Objects;

public class OnlineUserAdapter extends BaseQuickAdapter<OnlineChatMember, BaseViewHolder> {

    private Disposable eventDisposable;
    private OnlineUserListener listener;
    private boolean whiteText;

    public OnlineUserAdapter(boolean whiteText) {
        super(R.layout.list_item_online_user);
        this.whiteText = whiteText;
    }

    /**
     * Disposes the event subscription and clears it, so a repeated call does nothing.
     */
    public void unsubscribeRoomEvents() {
        if (eventDisposable != null) {
            eventDisposable.dispose();
            eventDisposable = null;
        }
    }

    private void subscribeRoomEvents() {
        // Dropping any earlier subscription first keeps a reattached adapter from handling each
        // event twice.
        unsubscribeRoomEvents();
        eventDisposable = IMNetEaseManager.get().getChatRoomEventObservable().subscribe(new Consumer<RoomEvent>() {
            @Override
            public void accept(RoomEvent roomEvent) throws Exception {
                if (roomEvent == null) {
                    return;
                }

                int event = roomEvent.getEvent();
                if ((roomEvent.getEvent() == 8) || (roomEvent.getEvent() == 6)
                        || (event == 35) || (roomEvent.getEvent() == 2)) {
                    // For events 8 or 2, a user who is not the room owner triggers onRoomReset and
                    // nothing else. The owner falls through to the removal loop.
                    boolean kickOutRoom = (roomEvent.getEvent() == 8) || (roomEvent.getEvent() == 2);

                    if (kickOutRoom && (listener != null) && !AvRoomDataManager.get().isOwner(AuthModel.get().getCurrentUid())) {
                        listener.onRoomReset();
                        return;
                    }

                    // With an empty list there is nothing to remove or refresh.
                    if (ListUtils.isEmpty(mData)) {
                        return;
                    }

                    // In white-text mode, event 6 is forwarded with the flag false instead of
                    // removing the member locally.
                    if ((whiteText) && (roomEvent.getEvent() == 6)) {
                        dispatchMemberDownUpMic(roomEvent.getAccount(), false);
                        return;
                    }

                    // Removing through the iterator avoids ConcurrentModificationException and
                    // drops every entry with the matching account, duplicates included.
                    ListIterator<OnlineChatMember> it = mData.listIterator();
                    while (it.hasNext()) {
                        OnlineChatMember member = it.next();
                        ChatRoomMember chatRoomMember = member.chatRoomMember;

                        if ((chatRoomMember != null) && Objects.equals(chatRoomMember.getAccount(), roomEvent.getAccount())) {
                            it.remove();
                        }
                    }
                    // The list refreshes in full after the loop, even when no entry matched.
                    notifyDataSetChanged();
                } else if (roomEvent.getEvent() == 9) {
                    //上麦或者下麦
                    dispatchMemberDownUpMic(roomEvent.getAccount(), true);
                } else if (event == 34) {
                    dispatchMemberEnterMic(roomEvent);
                } else {
                    //处理管理员权限变更
                    if (roomEvent.getEvent() == 11 || roomEvent.getEvent() == 12) {
                        dispatchManagerUpdate(roomEvent);
                    }
                }
            }
        });
    }

    private void dispatchMemberDownUpMic(String account, boolean registerLowLevelEvent) {
        // Without a listener, the forwarded events are silently dropped.
        if (listener != null) {
            listener.onMemberDownUpMic(account, registerLowLevelEvent, mData);
        }
    }

    private void dispatchMemberEnterMic(RoomEvent roomEvent) {
        if (listener != null) {
            // Passes the adapter's own data list, not a copy, so changes the listener makes affect
            // what this adapter shows.
            listener.onMemberMicChanged(roomEvent.getAccount(), mData);
        }
    }

    private void dispatchManagerUpdate(RoomEvent roomEvent) {
        if (listener != null) {
            // The flag is true only for event 12, so event 11 reports false.
            listener.onUpdateMemberManager(roomEvent.getAccount(), (roomEvent.getEvent() == 12), mData);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, OnlineChatMember item) {
        // Rows without a chat-room member are left unbound.
        if (item == null || item.chatRoomMember == null) return;

        //性别
        ImageView genderView = helper.getView(R.id.sex);

        // The account is stored as the tag so the asynchronous callback can check that the
        // recycled row still shows the same member before setting the icon.
        genderView.setTag(item.chatRoomMember.getAccount());
        NimUserInfo userInfo = NimUserInfoCache.getInstance().getUserInfo(item.chatRoomMember.getAccount());
        if (userInfo == null) {
            // On a cache miss, the gender icon keeps its previous state until the remote result
            // arrives.
            NimUserInfoCache.getInstance().getUserInfoFromRemote(item.chatRoomMember.getAccount(), new RequestCallbackWrapper<NimUserInfo>() {
                @Override
                public void onResult(int i, NimUserInfo userInfo, Throwable throwable) {
                    if (userInfo != null && Objects.equals(genderView.getTag(), item.chatRoomMember.getAccount())) {
                        if (userInfo.getGenderEnum() == GenderEnum.MALE) {
                            genderView.setVisibility(View.VISIBLE);
                            genderView.setImageResource(R.drawable.icon_home_page_male);
                        } else if (userInfo.getGenderEnum() == GenderEnum.FEMALE) {
                            genderView.setVisibility(View.VISIBLE);
                            genderView.setImageResource(R.drawable.icon_home_page_female);
                        } else {
                            genderView.setVisibility(View.GONE);
                        }
                    }
                }
            });
        } else {
            if (userInfo.getGenderEnum() == GenderEnum.MALE) {
                genderView.setVisibility(View.VISIBLE);
                genderView.setImageResource(R.drawable.icon_home_page_male);
            } else if (userInfo.getGenderEnum() == GenderEnum.FEMALE) {
                genderView.setVisibility(View.VISIBLE);
                genderView.setImageResource(R.drawable.icon_home_page_female);
            } else {
                genderView.setVisibility(View.GONE);
            }
        }

        ImageView ownerLogo = helper.getView(R.id.room_owner_logo);
        ImageView managerLogo = helper.getView(R.id.manager_logo);
        // A member on mic shows the admin or owner badge in manager_logo, plus the up-mic icon in
        // ownerLogo unless they own the room. Off mic, ownerLogo carries the admin or owner badge
        // instead. Example: an admin on mic 0 gets the admin badge, the up-mic icon and "1号麦".
        if (item.isOnMic) {
            helper.setVisible(R.id.manager_logo, (item.isAdmin || item.isRoomOwer));
            managerLogo.setImageResource(item.isAdmin ? R.drawable.icon_admin_logo : R.drawable.icon_user_list_room_owner);
            if (!item.isRoomOwer) {
                ownerLogo.setImageResource(R.drawable.icon_user_list_up_mic);
                ownerLogo.setVisibility(View.VISIBLE);
            } else {
                ownerLogo.setVisibility(View.GONE);
            }

            // The int addition runs before string concatenation, so micPos 0 yields "1号麦".
            helper.setText(R.id.tv_mic_pos, item.micPos + 1 + "号麦").setVisible(R.id.tv_mic_pos, true);
        } else {
            helper.setVisible(R.id.manager_logo, false);
            ownerLogo.setVisibility((item.isAdmin || item.isRoomOwer) ? View.VISIBLE : View.GONE);
            ownerLogo.setImageResource(item.isAdmin ? R.drawable.icon_admin_logo : R.drawable.icon_user_list_room_owner);
            helper.setVisible(R.id.tv_mic_pos, false);
        }

        helper.setText(R.id.nick, item.chatRoomMember.getNick());

        ImageView avatarView = helper.getView(R.id.avatar);
        String avatar = item.chatRoomMember.getAvatar();
        ImageLoader.loadAvatar(mContext, avatar, avatarView);

        View container = helper.getView(R.id.container);
        helper.getLayoutPosition();
        TextView nickView = helper.getView(R.id.nick);
        // Only the non-white branch sets a background, so white-text rows keep the layout's
        // default background.
        if (whiteText) {
            nickView.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        } else {
            nickView.setTextColor(ContextCompat.getColor(mContext, R.color.color_333333));
            container.setBackgroundResource(R.drawable.bg_common_touch_while);
        }
    }

    public void setListener(OnlineUserListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Subscribing on attach ties event handling to the adapter being shown, and each attach
        // replaces the previous subscription.
        subscribeRoomEvents();
    }

    /**
     * 抽离出来部分需要处理的接口
     */

    public interface OnlineUserListener {

        /**
         * Called when event 8 or 2 arrives for a user who is not the room owner.
         */
        void onRoomReset();

        void onMemberMicChanged(String memberAccount, List<OnlineChatMember> data);

        void onMemberDownUpMic(String memberAccount, boolean downUpMic, List<OnlineChatMember> data);

        void onUpdateMemberManager(String memberAccount, boolean isManager, List<OnlineChatMember> data);
    }

}
