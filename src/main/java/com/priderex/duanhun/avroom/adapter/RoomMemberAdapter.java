/*
 * Displays room members as rows showing nick, an "ID:" line, a gender icon, experience and charm
 * level icons, and an avatar. The adapter itself is the one click listener for every row's remove
 * view. Each remove view carries its row's UserInfo in its tag, and onClick reads it back and
 * passes it to OnUserClickListener. setUsers only stores the list; it doesn't refresh the view.
 */
package com.priderex.duanhun.avroom.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.minebex.xinyue.R;
import com.priderex.duanhun.common.widget.CircleImageView;
import com.priderex.duanhun.image.ImageLoader;
import com.priderex.xchat_android_core.user.bean.UserInfo;
import com.netease.nim.uikit.support.glide.GlideApp;

import java.util.List;

public class RoomMemberAdapter extends RecyclerView.Adapter<RoomMemberAdapter.MemberViewHolder>
        implements View.OnClickListener {

    private List<UserInfo> users;

    private Context context;

    public RoomMemberAdapter(Context context) {
        this.context = context;
    }

    public List<UserInfo> getUsers() {
        return users;
    }

    @Override
    public void onBindViewHolder(MemberViewHolder holder, int position) {
        // getItemCount returns 0 for a null list, so users is non-null here.
        UserInfo userInfo = users.get(position);
        holder.nick.setText(userInfo.getNick());
        // The tag is how onClick knows which user the shared listener was triggered for. It is
        // rewritten on each bind, so a recycled row reports its current user.
        holder.removeOperation.setTag(userInfo);
        holder.removeOperation.setOnClickListener(this);
        // The ID line is the fixed prefix "ID:" followed by getBearId, for example "ID:12345".
        holder.erbanNo.setText("ID:" + userInfo.getBearId());
        // Gender 1 shows the man icon; any other value shows the women icon.
        if (userInfo.getGender() == 1) {
            holder.genderIcon.setImageResource(R.drawable.icon_man);
        } else {
            holder.genderIcon.setImageResource(R.drawable.icon_women);
        }
        // Each level icon loads only when its URL is non-empty. With an empty URL or no level
        // info, that view is left cleared.
        GlideApp.with(context).clear(holder.levelIcon);
        GlideApp.with(context).clear(holder.charmLevelIcon);
        if (userInfo.getUserLevelVo() != null) {
            if (!TextUtils.isEmpty(userInfo.getUserLevelVo().getExperUrl())) {
                GlideApp.with(context)
                        .load(userInfo.getUserLevelVo().getExperUrl())
                        .into(holder.levelIcon);
            }
            if (!TextUtils.isEmpty(userInfo.getUserLevelVo().getCharmUrl())) {
                GlideApp.with(context)
                        .load(userInfo.getUserLevelVo().getCharmUrl())
                        .into(holder.charmLevelIcon);
            }
        }
        // The avatar is loaded last, independently of the level info.
        ImageLoader.loadAvatarOrCover(context, userInfo.getAvatar(), holder.avatar, true);
    }

    @Override
    public MemberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_room_normal, parent, false);
        return new MemberViewHolder(view);
    }

    /**
     * Optional. When it is null, taps on the remove view are ignored.
     */
    private OnUserClickListener clickListener;

    public void setClickListener(OnUserClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Stores the reference without notifying the adapter, so the caller must refresh the
     * RecyclerView after calling this.
     */
    public void setUsers(List<UserInfo> members) {
        this.users = members;
    }

    @Override
    public int getItemCount() {
        return users == null ? 0 : users.size();
    }

    @Override
    public void onClick(View view) {
        // Views with no tag are ignored. Only remove views get this listener, and each is tagged
        // during bind.
        if (view.getTag() == null) {
            return;
        }
        UserInfo user = (UserInfo) view.getTag();
        if (clickListener != null) {
            clickListener.onUserClick(user);
        }
    }

    public interface OnUserClickListener {
        /**
         * 用户点击回调
         */
        void onUserClick(UserInfo user);
    }

    /**
     * 房间普通列表的ViewHolder。
     */
    public class MemberViewHolder extends RecyclerView.ViewHolder {

        private CircleImageView avatar;

        private TextView nick;

        private TextView erbanNo;

        private TextView removeOperation;

        private ImageView genderIcon,levelIcon,charmLevelIcon;

        public MemberViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.avatar);
            nick = itemView.findViewById(R.id.nick);
            erbanNo = itemView.findViewById(R.id.erban_no);
            removeOperation = itemView.findViewById(R.id.remove_opration);
            genderIcon=itemView.findViewById(R.id.iv_gender);
            levelIcon=itemView.findViewById(R.id.iv_level);
            charmLevelIcon=itemView.findViewById(R.id.iv_charm_level);
        }
    }
}
