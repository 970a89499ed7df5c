/*
 * Shows a message whose attachment is a SysMsgMengShengCommunityAttachment as a card with title,
 * text, send time and cover image, and sends taps on the card to ImActionRouter. The base class
 * first calls inflateContentView to find the views in the layout named by getContentResId, then
 * calls bindContentView for each message the holder shows. bindContentView stores the attachment
 * in a field, and onClick later reads its router type and value from there.
 */
package com.priderex.duanhun.ui.im.chat;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minebex.xinyue.R;
import com.priderex.duanhun.common.widget.RectRoundImageView;
import com.priderex.duanhun.image.ImageLoader;
import com.priderex.duanhun.ui.im.ImActionRouter;
import com.priderex.xchat_android_core.im.custom.bean.SysMsgMengShengCommunityAttachment;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

public class SysMsgMengShengCommunityViewHolder extends MsgViewHolderBase implements View.OnClickListener {
    private LinearLayout layout;
    private TextView title;
    private TextView content;
    private TextView time;
    private RectRoundImageView imageView;
    /**
     * Attachment of the last matching message bound; it stays null until one is bound, and onClick
     * checks for that.
     */
    private SysMsgMengShengCommunityAttachment communityAttachment;

    public SysMsgMengShengCommunityViewHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void bindContentView() {
        MsgAttachment attachment = message.getAttachment();
        // Any other attachment type skips binding, so the views keep whatever an earlier bind left
        // in them.
        if (attachment instanceof SysMsgMengShengCommunityAttachment) {
            SysMsgMengShengCommunityAttachment tempAttach =(SysMsgMengShengCommunityAttachment) attachment;
            communityAttachment = tempAttach;
            title.setText(communityAttachment.title);
            content.setText(communityAttachment.msg);
            String messageDateString = TimeUtil.getTimeShowString(message.getTime(),false);
            time.setText(messageDateString);
            ImageLoader.loadDrawable(context,communityAttachment.cover,imageView,R.drawable.default_avatar,26);
            // Router type 0 disables the container, so Android delivers no taps from it to
            // onClick. Any other type enables it again, which matters because a reused holder may
            // have been disabled by an earlier message.
            if (tempAttach.routerType==0){
                layout.setEnabled(false);
            }else {
                layout.setEnabled(true);
            }
            layout.setOnClickListener(this);
        }
    }

    @Override
    protected void inflateContentView() {
        layout = findViewById(R.id.ll_container);
        title = findViewById(R.id.tv_title);
        content = findViewById(R.id.tv_content);
        time = findViewById(R.id.tv_time);
        imageView= findViewById(R.id.iv_avatar);
    }

    @Override
    protected int getContentResId() {
        return R.layout.layout_sys_msg_ms_community_view_holder;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_container:
                // Guards taps that arrive before any matching attachment was bound.
                if (communityAttachment!=null){
                    ImActionRouter.dispatchAction(context, communityAttachment.routerType, communityAttachment.routerValue);
                }

                break;
        }

    }
}
