/*
 * Binds a selectable list of FansInfo users into the shared friend-list row layout: the name, a
 * checkbox restored from the item's selected flag, the avatar with a position-based border colour,
 * the description with a fallback text, and the tag badges. Each checkbox change stores the new
 * state on the item, writes a log line and posts an AitFriendEvent. Clicks on the row container go
 * to the base adapter's child-click listener. Rows with a null item or null FansInfo are skipped.
 */
package com.priderex.duanhun.public_chat_hall.adapter;

import android.text.TextUtils;
import android.util.Log;

import com.minebex.xinyue.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priderex.duanhun.public_chat_hall.bean.PublicChatHallFansItem;
import com.priderex.duanhun.public_chat_hall.event.AitFriendEvent;
import com.priderex.duanhun.image.ImageLoader;
import com.priderex.duanhun.common.widget.CircleImageView;
import com.priderex.duanhun.ui.widget.TagsView;
import com.priderex.xchat_android_core.Constants;
import com.priderex.xchat_android_core.user.bean.FansInfo;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PublicChatHallFansViewAdapter extends BaseQuickAdapter<PublicChatHallFansItem, BaseViewHolder> {
    private static final String TAG = "PublicChatHallFansViewAdapter";
    private int[] bgColors = Constants.BG_COLORS;
    public PublicChatHallFansViewAdapter(List<PublicChatHallFansItem> data) {
        super(R.layout.item_public_chat_hall_friend_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PublicChatHallFansItem item) {
        if (item == null) {
            return;
        }
        FansInfo fansInfo = item.getFansInfo();
        // Returning here leaves a reused row displaying the previous item's data.
        if (fansInfo== null) {
            return;
        }

        // 复用的视图上仍挂着上一项的监听，先移除再设置选中状态
        helper.setText(R.id.tv_userName, fansInfo.getNick())
                .setOnCheckedChangeListener(R.id.cb_friend, null)
                .setChecked(R.id.cb_friend, item.isSelected())
                .addOnClickListener(R.id.container)
                .setOnCheckedChangeListener(R.id.cb_friend, ((buttonView, isChecked) -> {
                    // This logs at error level on every checkbox change in this list.
                    Log.e(TAG, "convert: check in fans adapter");
                    item.setSelected(isChecked);
                    // A check posts type "0" and an uncheck posts type "1", with the uid turned
                    // into a decimal string.
                    EventBus.getDefault().post(new AitFriendEvent().setType(isChecked?"0":"1").setUid(String.valueOf(fansInfo.getUid())).setNick(fansInfo.getNick()));
                }));

        //更新头像
        CircleImageView civUserPhoto = helper.getView(R.id.noble_avatar_view);
        ImageLoader.loadAvatar(mContext, fansInfo.getAvatar(), civUserPhoto);
        // The colour cycles by layout position. For example, with four colours, position 6 gets
        // index 2.
        civUserPhoto.setBorderColor(bgColors[helper.getLayoutPosition() % bgColors.length]);

        //更新userDesc
        String userDesc = fansInfo.getUserDesc();
        // TextUtils.isEmpty counts null as empty, so a missing description also gets the
        // placeholder.
        String tv = !TextUtils.isEmpty(userDesc) ? userDesc : "这个家伙很懒,什么也没留下~";
        helper.setText(R.id.tv_user_desc, tv);

        //更新标识
        TagsView tagsView = helper.getView(R.id.tags_view);
        // The official badge is on only when getDefUser is exactly 2.
        tagsView.setGenderAndBirthTime(fansInfo.getGender(), fansInfo.getBirth())
                .setOfficial(fansInfo.getDefUser()==2)
                .setNewUser(fansInfo.isNewUser())
                .setTags(fansInfo.getUserTagList());
    }
}
