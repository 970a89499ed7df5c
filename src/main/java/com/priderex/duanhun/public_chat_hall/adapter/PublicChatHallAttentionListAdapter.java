/*
 * Binds a selectable list of AttentionInfo users into the shared friend-list row layout: the name,
 * a checkbox restored from the item's selected flag, the avatar with a border colour picked by
 * position, the description with a fallback text, and the tag badges. Each checkbox change updates
 * the item and posts an AitFriendEvent. Taps on the row container are only registered with the
 * base adapter as child clicks. Rows with a null item or a null AttentionInfo are skipped.
 */
package com.priderex.duanhun.public_chat_hall.adapter;

import android.text.TextUtils;

import com.minebex.xinyue.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priderex.duanhun.public_chat_hall.bean.PublicChatHallAttentionItem;
import com.priderex.duanhun.public_chat_hall.event.AitFriendEvent;
import com.priderex.duanhun.image.ImageLoader;
import com.priderex.duanhun.common.widget.CircleImageView;
import com.priderex.duanhun.ui.widget.TagsView;
import com.priderex.xchat_android_core.Constants;
import com.priderex.xchat_android_core.user.bean.AttentionInfo;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PublicChatHallAttentionListAdapter extends BaseQuickAdapter<PublicChatHallAttentionItem, BaseViewHolder> {
    private int[] bgColors = Constants.BG_COLORS;
    public PublicChatHallAttentionListAdapter( List<PublicChatHallAttentionItem> data) {
        super(R.layout.item_public_chat_hall_friend_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PublicChatHallAttentionItem item) {
        // An early return leaves a recycled row showing whatever it was last bound to.
        if (item == null) {
            return;
        }
        AttentionInfo attentionInfo = item.getAttentionInfo();
        if (attentionInfo== null) {
            return;
        }

        // 复用的视图上仍挂着上一项的监听，先移除再设置选中状态
        helper.setText(R.id.tv_userName, attentionInfo.getNick())
                .setOnCheckedChangeListener(R.id.cb_friend, null)
                .setChecked(R.id.cb_friend, item.isSelected())
                .addOnClickListener(R.id.container)
                .setOnCheckedChangeListener(R.id.cb_friend, ((buttonView, isChecked) -> {
                    item.setSelected(isChecked);
                    // A check posts type "0" and an uncheck posts type "1", with the uid as a
                    // decimal string. No PlaceholderMarker is posted in this list.
                    EventBus.getDefault().post(new AitFriendEvent().setType(isChecked?"0":"1").setUid(String.valueOf(attentionInfo.getUid())).setNick(attentionInfo.getNick()));
                }));

        //更新头像
        CircleImageView civUserPhoto = helper.getView(R.id.noble_avatar_view);
        ImageLoader.loadAvatar(mContext, attentionInfo.getAvatar(), civUserPhoto);
        // The index cycles through BG_COLORS by layout position. For example, with five colours,
        // position 12 gets index 2.
        civUserPhoto.setBorderColor(bgColors[helper.getLayoutPosition() % bgColors.length]);

        //更新userDesc
        String userDesc = attentionInfo.getUserDesc();
        // Both a null and an empty description show the fixed placeholder text.
        String tv = !TextUtils.isEmpty(userDesc) ? userDesc : "这个家伙很懒,什么也没留下~";
        helper.setText(R.id.tv_user_desc, tv);

        //更新标识
        TagsView tagsView = helper.getView(R.id.tags_view);
        // The official badge is turned on only when getDefUser equals 2.
        tagsView.setGenderAndBirthTime(attentionInfo.getGender(), attentionInfo.getBirth())
                .setOfficial(attentionInfo.getDefUser()==2)
                .setNewUser(attentionInfo.isNewUser())
                .setTags(attentionInfo.getUserTagList());
    }
}
