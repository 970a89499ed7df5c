/*
 * Renders each MsgListItem into one row of a quick-adapter list, with the row layout fixed once in
 * the constructor by listType. For list type 1 the constructor picks a layout named without
 * content, and convert skips the content text. Each row fills avatar, nick, hint, time and cover,
 * and tints the avatar border from a shared colour palette by row position. Avatar taps are
 * reported through the adapter's child-click mechanism, not handled here.
 */
package com.priderex.duanhun.ui.im.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.minebex.xinyue.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priderex.duanhun.common.widget.CircleImageView;
import com.priderex.duanhun.image.ImageLoader;
import com.priderex.xchat_android_core.Constants;

import java.util.List;

public class MsgListAdapter extends BaseQuickAdapter<MsgListItem,BaseViewHolder> {
    private int[] bgColors = Constants.BG_COLORS;

    private int listType;

    public MsgListAdapter(@Nullable List<MsgListItem> data, int listType) {
        // The layout is chosen once per adapter, so listType cannot change which layout an
        // existing adapter inflates.
        super(listType == 1 ? R.layout.item_msg_list_without_content:R.layout.item_msg_list, data);
        this.listType = listType;

    }

    @Override
    protected void convert(BaseViewHolder helper, MsgListItem item) {
        CircleImageView iv = helper.getView(R.id.iv_user_avatar);
        // The border colour cycles by position; for example, with a five-colour palette, row 7
        // gets colour index 2.
        iv.setBorderColor(bgColors[helper.getLayoutPosition() % bgColors.length]);
        ImageLoader.loadAvatar(mContext,item.getAvatar(),iv);
        helper.setText(R.id.tv_user_nick,item.getNick());
        // The content text is only set for adapters built with a listType other than 1, matching
        // the layout picked in the constructor.
        if(listType != 1) {
            helper.setText(R.id.tv_msg_content, item.getContent());
        }
        helper.setText(R.id.tv_msg_hint, item.getHint());
        helper.setText(R.id.tv_msg_time, item.getTime());
        ImageLoader.loadDrawable(mContext, item.getCover(), (ImageView) helper.getView(R.id.iv_cover), R.drawable.default_avatar, 26);

        // This registers the avatar as a child-click target, so the owner's child-click listener
        // receives avatar taps.
        helper.addOnClickListener(R.id.iv_user_avatar);

    }
}
