/*
 * Renders a chat message that shares a voice work, showing the share title from the sharing info
 * and the cover, publisher nick and text from the nested WorksInfo. bindContentView fills the
 * views and caches the route type and value, and a tap on the row dispatches that cached route.
 * Unlike the team and room holder, it has one attachment type and no branching.
 */
package com.priderex.duanhun.share.viewholder;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minebex.xinyue.R;
import com.priderex.duanhun.image.ImageLoader;
import com.priderex.duanhun.ui.im.ImActionRouter;
import com.priderex.xchat_android_core.friendscircle.WorksInfo;
import com.priderex.xchat_android_core.im.custom.bean.InAppSharingVoiceAttachment;
import com.priderex.xchat_android_core.share.bean.InAppSharingInfo;
import com.makeramen.roundedimageview.RoundedImageView;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

public class InAppSharingMsgViewHolderVoice extends MsgViewHolderBase implements View.OnClickListener {

    private RelativeLayout layout;
    private TextView title;
    private RoundedImageView avatar;
    private TextView nick;
    private TextView content;

    /**
     * Cached by bindContentView and read by onClick; until a full bind succeeds they are 0 and
     * null.
     */
    private int routerType;
    private String routerValue;

    public InAppSharingMsgViewHolderVoice(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void bindContentView() {

        // Any other attachment type, or none at all, leaves the row unbound and without a click
        // listener from this bind.
        if (!(message.getAttachment() instanceof InAppSharingVoiceAttachment)) {
            return;
        }

        InAppSharingVoiceAttachment inAppSharingVoiceAttachment = (InAppSharingVoiceAttachment) message.getAttachment();
        // Both the sharing info and its nested works info are required, because the cover, nick
        // and text come from the inner object.
        if (inAppSharingVoiceAttachment == null || inAppSharingVoiceAttachment.getInfo() == null || inAppSharingVoiceAttachment.getInfo().getInfo() == null) {
            return;
        }

        InAppSharingInfo inAppSharingInfo = inAppSharingVoiceAttachment.getInfo();
        WorksInfo worksInfo = inAppSharingVoiceAttachment.getInfo().getInfo();

        title.setText(inAppSharingInfo.getTitle());

        // The cover goes into the round avatar view without the fade animation.
        ImageLoader.loadImageNoAnimation(context, worksInfo.getCover(), avatar);

        nick.setText(worksInfo.getNick());

        content.setText(worksInfo.getContent());

        layout.setOnClickListener(this);
        this.routerType = inAppSharingInfo.getRouterType();
        this.routerValue = inAppSharingInfo.getRouterValue();

    }

    @Override
    protected void inflateContentView() {

        layout = findViewById(R.id.layout_share);
        title = findViewById(R.id.tv_share_title);
        avatar = findViewById(R.id.iv_share_avatar);
        nick = findViewById(R.id.tv_share_publisher_nick);
        content = findViewById(R.id.tv_share_publish_content);

    }

    @Override
    protected int getContentResId() {

        return R.layout.layout_msg_view_holder_in_app_sharing_voice;
    }

    @Override
    public void onClick(View v) {

        // Dispatches whatever route the last successful bind stored on this reused holder.
        ImActionRouter.dispatchAction(context, routerType, routerValue);
    }

}
