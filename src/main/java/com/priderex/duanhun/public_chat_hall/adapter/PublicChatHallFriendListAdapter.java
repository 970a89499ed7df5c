/*
 * Binds a selectable list of UserInfo users into the shared friend-list row layout: the name, the
 * avatar with a position-based border colour, the description with a fallback text, and the tag
 * badges. It also binds a checkbox whose state is kept on the item. A change to the checkbox, made
 * directly or by tapping the row container, updates the item and posts an AitFriendEvent on the
 * default EventBus. Only a null item is skipped; the row is bound from the UserInfo the item
 * returns.
 */
package com.priderex.duanhun.public_chat_hall.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

import com.minebex.xinyue.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priderex.duanhun.public_chat_hall.bean.PublicChatHallFriendItem;
import com.priderex.duanhun.public_chat_hall.event.AitFriendEvent;
import com.priderex.duanhun.image.ImageLoader;
import com.priderex.duanhun.common.widget.CircleImageView;
import com.priderex.duanhun.ui.widget.TagsView;
import com.priderex.xchat_android_core.Constants;
import com.priderex.xchat_android_core.user.bean.UserInfo;

import org.greenrobot.eventbus.EventBus;

public class PublicChatHallFriendListAdapter extends BaseQuickAdapter<PublicChatHallFriendItem, BaseViewHolder> {
    private int[] bgColors = Constants.BG_COLORS;
    private Activity activity;
    public PublicChatHallFriendListAdapter( Activity activity) {
        super(R.layout.item_public_chat_hall_friend_list);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, PublicChatHallFriendItem item) {
        if (item == null) {
            return;
        }
        UserInfo userInfo = item.getUserInfo();

        CheckBox checkBox = helper.getView(R.id.cb_friend);

        //更新头像
        helper.setText(R.id.tv_userName, userInfo.getNick());
        CircleImageView civUserPhoto = helper.getView(R.id.noble_avatar_view);
        ImageLoader.loadAvatar(mContext, userInfo.getAvatar(), civUserPhoto);
        // The index cycles through BG_COLORS by layout position. For example, with five colours,
        // position 9 uses index 4.
        civUserPhoto.setBorderColor(bgColors[helper.getLayoutPosition() % bgColors.length]);

        //更新userDesc
        String userDesc = userInfo.getUserDesc();
        // Both null and empty descriptions fall back to the fixed placeholder text.
        String tv = !TextUtils.isEmpty(userDesc) ? userDesc : "这个家伙很懒,什么也没留下~";
        helper.setText(R.id.tv_user_desc, tv);

        //更新标识
        TagsView tagsView = helper.getView(R.id.tags_view);
        // The official badge is set only when getDefUser returns 2.
        tagsView.setGenderAndBirthTime(userInfo.getGender(), userInfo.getBirth())
                .setOfficial(userInfo.getDefUser()==2)
                .setNewUser(userInfo.isNewUser())
                .setTags(userInfo.getUserTagList());

        // 复用的视图上仍挂着上一项的监听，先移除再设置选中状态
        checkBox.setOnCheckedChangeListener(null);
        // No listener is attached while the saved state is applied, so rebinding posts nothing.
        checkBox.setChecked(item.isSelected());
        checkBox.setOnCheckedChangeListener(((buttonView, isChecked) -> {
            item.setSelected(isChecked);
            // Checking sends type "0" and unchecking sends type "1", with the uid as a decimal
            // string.
            EventBus.getDefault().post(new AitFriendEvent().setType(isChecked?"0":"1").setUid(String.valueOf(userInfo.getUid())).setNick(userInfo.getNick()));
        }));

        helper.getView(R.id.container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flipping the checkbox runs the listener above, so a tap on the row container has
                // the same effect as a tap on the box.
                checkBox.setChecked(!checkBox.isChecked());
            }
        });
    }
}
