/*
 * Keeps a live list of chat room members who can be invited; each row shows an avatar, nick and
 * gender icon, and tapping a row passes its member to OnInviteListener. Attaching to a
 * RecyclerView subscribes to the room event stream. Events of types 8, 6, 35 and 2 remove members
 * with the event's account. Type 34 adds the member looked up from AvRoomDataManager unless that
 * account is already listed. After each such change, OnCountChangedListener gets the new item
 * count. The subscription stays open until dispose is called.
 */
package com.priderex.duanhun.avroom.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.minebex.xinyue.R;
import com.priderex.duanhun.image.ImageLoader;
import com.priderex.xchat_android_core.manager.AvRoomDataManager;
import com.priderex.xchat_android_core.manager.IMNetEaseManager;
import com.priderex.xchat_android_core.manager.RoomEvent;
import com.priderex.xchat_android_library.utils.ListUtils;
import com.netease.nim.uikit.impl.cache.NimUserInfoCache;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.uinfo.constant.GenderEnum;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.Objects;

public class RoomInviteAdapter extends RecyclerView.Adapter<RoomInviteAdapter.InviteViewHolder> {

    private LayoutInflater inflater;
    /**
     * 成员列表
     */
    private List<ChatRoomMember> members;

    /**
     * 上下文
     */
    private Context context;


    /**
     * Holds the room event subscription opened in onAttachedToRecyclerView. dispose releases it.
     */
    private Disposable disposable;

    private OnInviteListener inviteListener;


    public RoomInviteAdapter(Context context, OnInviteListener inviteListener) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.inviteListener = inviteListener;
    }

    /**
     * 根据房间事件添加成员
     * @param event
     */
    private void addMemberFromEvent(RoomEvent event) {
        // The member comes from the room data manager, not from the event. If the manager doesn't
        // know the account, nothing is added.
        ChatRoomMember member = AvRoomDataManager.get().getChatRoomMember(event.getAccount());
        if (member == null) { //没有此成员, 返回
            return;
        }
        // The account comparison keeps repeated add events for the same account from listing a
        // member twice.
        if (!ListUtils.isEmpty(members)) { //当前列表已有该成员，直接返回
            for (ChatRoomMember m : members) {
                if (Objects.equals(m.getAccount(), member.getAccount())) {
                    return;
                }
            }
        }
        // The member is wrapped in a new single-item list so addMembers can adopt it as the whole
        // list when the current one is empty.
        List<ChatRoomMember> newMembers = new ArrayList<>(1);
        newMembers.add(member);
        addMembers(newMembers);
        if (countListener != null) {
            countListener.onCountChanged(getItemCount());
        }
    }

    /**
     * 关闭监听器
     */
    public void dispose() {
        if (disposable != null) {
            // Setting the field to null makes a second dispose call do nothing.
            disposable.dispose();
            disposable = null;
        }
    }

    /**
     * Returns the adapter's own list, not a copy. It is null until members are first added.
     */
    public List<ChatRoomMember> getMembers() {
        return members;
    }

    /**
     * 添加成员列表
     */
    public void addMembers(List<ChatRoomMember> chatRooMember) {
        // When the current list is null or empty, the caller's list becomes the adapter's list as
        // it is. Later event-driven additions and removals then change that same list, so it must
        // support add and remove.
        if (ListUtils.isEmpty(members)) {
            this.members = chatRooMember;
            notifyDataSetChanged();
        } else {
            members.addAll(chatRooMember);
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(InviteViewHolder holder, int position) {
        // getItemCount returns 0 for a null list, so members is non-null whenever a row is bound.
        ChatRoomMember member = members.get(position);
        if (member == null) {
            return;
        }
        // If there is no cached profile, the icon is hidden and the gender is fetched remotely,
        // then applied to the captured sex view if it still shows this member. A null result
        // leaves the icon hidden.
        holder.sex.setTag(member.getAccount());
        NimUserInfo info = NimUserInfoCache.getInstance().getUserInfo(member.getAccount());
        if (info == null) {
            ImageView sex = holder.sex;
            sex.setVisibility(View.GONE);
            NimUserInfoCache.getInstance().getUserInfoFromRemote(member.getAccount(), new RequestCallbackWrapper<NimUserInfo>() {
                @Override
                public void onResult(int i, NimUserInfo nimUserInfo, Throwable throwable) {
                   if (nimUserInfo!=null && Objects.equals(sex.getTag(), member.getAccount())){
                       if (nimUserInfo.getGenderEnum() == GenderEnum.MALE) {
                           sex.setVisibility(View.VISIBLE);
                           sex.setImageResource(R.drawable.icon_home_page_male);
                       } else if (nimUserInfo.getGenderEnum() == GenderEnum.FEMALE) {
                           sex.setVisibility(View.VISIBLE);
                           sex.setImageResource(R.drawable.icon_home_page_female);
                       }else {
                           sex.setVisibility(View.GONE);
                       }
                   }
                }
            });

        }else {
            // Cached profile: male and female get their icons. Any other gender hides the icon.
            if (info.getGenderEnum() == GenderEnum.MALE) {
                holder.sex.setVisibility(View.VISIBLE);
                holder.sex.setImageResource(R.drawable.icon_home_page_male);
            } else if (info.getGenderEnum() == GenderEnum.FEMALE) {
                holder.sex.setVisibility(View.VISIBLE);
                holder.sex.setImageResource(R.drawable.icon_home_page_female);
            }else{
                holder.sex.setVisibility(View.GONE);
            }
        }



        ImageLoader.loadAvatar(context, member.getAvatar(), holder.avatar);
        holder.name.setText(member.getNick());
        // The listener captures the member bound at this moment, so a tap reports that member even
        // if the list has changed since.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (inviteListener != null){
                    inviteListener.onInvite(member);
                }
            }
        });
    }


    @Override
    public InviteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new InviteViewHolder(inflater.inflate(R.layout.room_invite_list_item_layout, parent, false));
    }

    /**
     * Optional. It is told the count only after event-driven additions and removals, not when
     * addMembers is called directly.
     */
    private OnCountChangedListener countListener;

    public void setCountListener(OnCountChangedListener countListener) {
        this.countListener = countListener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return members != null ? members.size() : 0;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        //注册观察者，观察事件完成添加逻辑，移除逻辑
        disposable = IMNetEaseManager.get().getChatRoomEventObservable().subscribe(new Consumer<RoomEvent>() {
            @Override
            public void accept(RoomEvent event) throws Exception {
                // Null events are skipped, and the type is read once into type for the comparisons
                // that follow.
                if (event == null) {
                    return;
                }
                int type = event.getEvent();
                // These four event types all mean the same thing here: remove the event's account
                // from the list.
                if (event.getEvent() == 8
                        || event.getEvent() == 6
                        || type == 35
                        || event.getEvent() == 2) {
                    if (ListUtils.isEmpty(members)) {
                        return;
                    }
                    // A ListIterator allows removal during the loop. Every entry with the matching
                    // account is removed, and null entries are skipped.
                    ListIterator<ChatRoomMember> iterator = members.listIterator();
                    while (iterator.hasNext()) {
                        ChatRoomMember member = iterator.next();
                        if (member == null) {
                            continue;
                        }
                        if (Objects.equals(member.getAccount(), event.getAccount())) {
                            iterator.remove();
                        }
                    }
                    // The list is refreshed and the count reported even when no entry matched.
                    notifyDataSetChanged();
                    if (countListener != null) {
                        countListener.onCountChanged(getItemCount());
                    }
                }  else if (type == 34) {
                    addMemberFromEvent(event);
                }
            }
        });
    }

    /**
     * 邀请列表item的ViewHolder.
     */
    static class InviteViewHolder extends RecyclerView.ViewHolder {
        /**
         * 头像.
         */
        private ImageView avatar;

        /**
         * 名字
         */
        private TextView name;

        /**
         * Gender icon. Its tag holds the account of the member currently bound to this holder.
         */
        private ImageView sex;

        InviteViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.iv_avatar);
            sex = itemView.findViewById(R.id.sex);
            name = itemView.findViewById(R.id.tv_member_name);
        }


    }

    /**
     * Receives the new item count after the room event stream adds or removes members.
     */
    public interface OnCountChangedListener {
        /**
         * 个数改变回调.
         */
        void onCountChanged(int count);

    }

    /**
     * Receives the member whose row was tapped.
     */
    public interface OnInviteListener {
         void onInvite(ChatRoomMember chatRoomMember);
    }

}
