/*
 * Binds each search-result row of a selectable user list: the name, the avatar with a border
 * colour picked by position, the description with a fallback text, the tag badges, and a checkbox
 * whose state lives on the item. Toggling the checkbox, either directly or by tapping the row
 * container, writes the item's selected flag. It then posts an AitFriendEvent and then a
 * PlaceholderMarker on the default EventBus. Rows whose item or SearchRoomInfo is null return
 * before anything is bound.
 */
package com.priderex.duanhun.public_chat_hall.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

import com.minebex.xinyue.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priderex.duanhun.image.ImageLoader;
import com.priderex.duanhun.public_chat_hall.bean.PublicChatHallRoomItem;
import com.priderex.duanhun.public_chat_hall.event.AitFriendEvent;
import com.priderex.duanhun.public_chat_hall.event.PlaceholderMarker;
import com.priderex.duanhun.common.widget.CircleImageView;
import com.priderex.duanhun.ui.widget.TagsView;
import com.priderex.xchat_android_core.Constants;
import com.priderex.xchat_android_core.home.bean.HomeRoom;
import com.priderex.xchat_android_core.room.bean.SearchRoomInfo;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AitFriendsSearchAdapter extends BaseQuickAdapter<PublicChatHallRoomItem, BaseViewHolder> {
    private int[] bgColors = Constants.BG_COLORS;
    private Context context;

    public AitFriendsSearchAdapter(Context context, List<HomeRoom> data) {
        super(R.layout.item_public_chat_hall_friend_list);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, PublicChatHallRoomItem item) {
        // Returning early leaves a recycled row showing the texts and listeners of the item it
        // held before.
        if (item == null) {
            return;
        }
        SearchRoomInfo searchRoomInfo = item.getSearchRoomInfo();
        if (searchRoomInfo == null) {
            return;
        }

        CheckBox checkBox = helper.getView(R.id.cb_friend);

        //更新头像
        helper.setText(R.id.tv_userName, searchRoomInfo.getNick());
        CircleImageView civUserPhoto = helper.getView(R.id.noble_avatar_view);
        ImageLoader.loadAvatar(mContext, searchRoomInfo.getAvatar(), civUserPhoto);
        // The index cycles through BG_COLORS by layout position. For example, with five colours,
        // position 7 uses index 7 % 5 = 2.
        civUserPhoto.setBorderColor(bgColors[helper.getLayoutPosition() % bgColors.length]);

        //更新userDesc
        String userDesc = searchRoomInfo.getUserDesc();
        // TextUtils.isEmpty treats both null and "" as missing, so either case shows the fixed
        // placeholder text.
        String tv = !TextUtils.isEmpty(userDesc) ? userDesc : "这个家伙很懒,什么也没留下~";
        helper.setText(R.id.tv_user_desc, tv);

        //更新标识
        TagsView tagsView = helper.getView(R.id.tags_view);
        // The official badge is turned on only when getDefUser returns exactly 2.
        tagsView.setGenderAndBirthTime(searchRoomInfo.getGender(), searchRoomInfo.getBirth())
                .setOfficial(searchRoomInfo.getDefUser()==2)
                .setNewUser(searchRoomInfo.isNewUser())
                .setTags(searchRoomInfo.getUserTagList());

        // 复用的视图上仍挂着上一项的监听，先移除再设置选中状态
        checkBox.setOnCheckedChangeListener(null);
        // setChecked runs while no listener is attached, so restoring the saved state posts no
        // events.
        checkBox.setChecked(item.isSelected());
        checkBox.setOnCheckedChangeListener(((buttonView, isChecked) -> {
            item.setSelected(isChecked);
            // Checking posts type "0" and unchecking posts type "1", with the uid as a decimal
            // string. The PlaceholderMarker follows on every change.
            EventBus.getDefault().post(new AitFriendEvent().setType(isChecked?"0":"1").setUid(String.valueOf(searchRoomInfo.getUid())).setNick(searchRoomInfo.getNick()));
            EventBus.getDefault().post(new PlaceholderMarker());
        }));

        helper.getView(R.id.container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap anywhere on the container flips the checkbox, which runs the listener
                // above. Row taps and box taps therefore post the same events.
                checkBox.setChecked(!checkBox.isChecked());
            }
        });
    }
}
