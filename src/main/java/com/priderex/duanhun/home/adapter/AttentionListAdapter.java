/*
 * Binds followed-user rows, showing each user's nickname, white-bordered avatar, description (with
 * a placeholder when empty) and tag badges. A send-mode flag switches each row between a "find
 * him" button and a send button. Taps on the row and on both buttons go to the registered
 * AttentionClickListener. Send mode, click type and listener are read when a row is bound or
 * tapped, so changing them does not redraw rows that are already on screen.
 */
package com.priderex.duanhun.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.minebex.xinyue.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priderex.duanhun.image.ImageLoader;
import com.priderex.duanhun.ui.widget.TagsView;
import com.priderex.xchat_android_core.Constants;
import com.priderex.xchat_android_core.user.bean.AttentionInfo;
import com.priderex.xchat_android_library.utils.DensityUtils;

import java.util.List;

public class AttentionListAdapter extends BaseQuickAdapter<AttentionInfo, BaseViewHolder> {

    /**
     * May be null; each click handler checks it first, and without a listener every tap is
     * dropped.
     */
    private AttentionClickListener listener;

    /**
     * Only the value 4 changes behaviour: row taps then go to onSendClick instead of onItemClick.
     */
    private int clickType;

    /**
     * Does not refresh the list, so button visibility changes only when rows are bound again,
     * while onRowClick sees the new value at once.
     */
    public void setSendMode(boolean sendMode) {
        isSendMode = sendMode;
    }

    private boolean isSendMode;

    public AttentionListAdapter(Context context, List<AttentionInfo> fansList) {
        super(R.layout.item_attention_fragment, fansList);
        // 1dp border converted to pixels once, using the constructor's context.
        avatarBorderWidth = DensityUtils.dip2px(context, 1);
    }
    private int[] colors = Constants.BG_COLORS;

    private float avatarBorderWidth;

    private void onFindHimClick(AttentionInfo item, View view) {
        if (listener != null) {
            listener.onFindHim(item);
        }
    }

    private void onSendClick(AttentionInfo item, View view) {
        if (listener != null) {
            listener.onSendClick(item);
        }
    }

    private void onRowClick(AttentionInfo item, View view) {
        // In send mode row taps are ignored, so the tv_send button is the only way to send.
        if (listener != null && !isSendMode) {
            if(clickType == 4){
               listener.onSendClick(item);
            }else{
                listener.onItemClick(item);
            }
        }
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, AttentionInfo item) {
        // Null entries return without binding any views.
        if (item == null) {
            return;
        }
        // The find-him button needs the user to be in a room and send mode off; listeners are
        // rebound on every bind so a recycled row's lambdas capture its current item.
        baseViewHolder.setText(R.id.tv_userName, item.getNick())
                .setVisible(R.id.online, false)
                .setVisible(R.id.find_him_layout, item.getUserInRoom() != null && !isSendMode)
                .setVisible(R.id.tv_send, isSendMode)
                .setOnClickListener(R.id.find_him_layout, (v) -> onFindHimClick(item, v))
                .setOnClickListener(R.id.tv_send, (v) -> onSendClick(item, v))
                .setOnClickListener(R.id.rly, (v) -> onRowClick(item, v));

        ImageView imageView = baseViewHolder.getView(R.id.imageView);
        ImageLoader.loadAvatarWithBorder(mContext, item.getAvatar(), imageView, avatarBorderWidth, Color.WHITE);
        // Null or empty descriptions show a fixed placeholder signature.
        baseViewHolder.setText(R.id.tv_user_desc, TextUtils.isEmpty(item.getUserDesc()) ? "这个人很懒，还没有签名..." : item.getUserDesc());
        TagsView tagsView = baseViewHolder.getView(R.id.tags_view);
        tagsView.setGenderAndBirthTime(item.getGender(), item.getBirth())
                .setOfficial(item.getDefUser() == 2)
                .setNewUser(item.isNewUser())
                .setTags(item.getUserTagList());
    }


    public interface AttentionClickListener {
        void onFindHim(AttentionInfo item);

        void onItemClick(AttentionInfo item);

        void onSendClick(AttentionInfo item);
    }

    public void setListener(AttentionClickListener listener) {
        this.listener = listener;
    }

    public void setClickType(int clickType) {
        this.clickType = clickType;
    }
}
