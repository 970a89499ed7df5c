/*
 * Binds each UserInfo row of a friend list: a white-bordered avatar, a send button shown only in
 * send mode, the signature or a placeholder, and gender, birth, official, new-user and tag chips.
 * Tapping the avatar opens the user's profile unless send mode is on, type is 4, or the uid is one
 * fixed value.
 */
package com.priderex.duanhun.ui.im.friend;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.minebex.xinyue.R;
import com.priderex.duanhun.AppNavigator;
import com.priderex.duanhun.databinding.ListItemFriendBinding;
import com.priderex.duanhun.image.ImageLoader;
import com.priderex.duanhun.bindadapter.BaseAdapter;
import com.priderex.duanhun.bindadapter.BindingViewHolder;
import com.priderex.duanhun.ui.widget.TagsView;
import com.priderex.xchat_android_core.Constants;
import com.priderex.xchat_android_core.user.bean.UserInfo;
import com.priderex.xchat_android_library.utils.LevelUtils;
import com.priderex.xchat_android_library.utils.DensityUtils;

public class FriendListAdapter extends BaseAdapter<UserInfo> {
    private int[] bgColors = Constants.BG_COLORS;

    /**
     * Set through setSend; it must be set before rows bind to affect them, like type below.
     */
    private boolean isSend;
    private float borderWidth;
    private int type;

    public FriendListAdapter(Context context, int layoutResId, int size) {
        super(layoutResId, size);
        borderWidth = DensityUtils.dip2px(context, 1.0F);
    }

    /**
     * The uid is compared as text, so only a uid whose string form equals that fixed value is
     * skipped.
     */
    private void onAvatarClick(UserInfo item, View view) {
        if (item != null
                && !"90000000".equals(String.valueOf(item.getUid()))
                && !isSend
                && type != 4) {
            AppNavigator.showUserProfile(this.mContext, LevelUtils.parseLong(String.valueOf(item.getUid())));
        }
    }

    @Override protected void convert(BindingViewHolder holder, UserInfo item) {
        super.convert(holder, item);
        ListItemFriendBinding binding = (ListItemFriendBinding) holder.getBinding();
        // Set again on every bind so a recycled view's listener holds the row's current item.
        binding.ivAvatar.setOnClickListener(v -> onAvatarClick(item, v));
        // Registering tv_send as a child view sends its taps to the adapter's item-child listener
        // instead of the row click.
        holder.setVisible(R.id.tv_send, isSend).addOnClickListener(R.id.tv_send);
        ImageLoader.loadAvatarWithBorder(binding.ivAvatar.getContext(), item.getAvatar(), binding.ivAvatar, borderWidth, Color.WHITE);
        // TextUtils.isEmpty covers null as well as empty, so both show the placeholder.
        holder.setText(R.id.tv_user_desc, TextUtils.isEmpty(item.getUserDesc()) ? "这个人很懒，还没有签名..." : item.getUserDesc());
        TagsView view = (TagsView) holder.getView(R.id.tags_view);
        // The official flag is on only when getDefUser returns 2.
        view.setGenderAndBirthTime(item.getGender(), item.getBirth())
                .setOfficial(item.getDefUser() == 2)
                .setNewUser(item.isNewUser())
                .setTags(item.getUserTagList());
    }

    public void setSend(boolean send) {
        isSend = send;
    }

    public void setType(int type) {
        this.type = type;
    }
}
