/*
 * Turns a chat message that shares a team or a room into a row with a title, an avatar and an
 * action label, and routes a tap on that row. bindContentView reads the sharing info from the
 * attachment, fills the views and caches the route type and value in fields. onClick then uses
 * those cached fields for room shares, but for team shares it reads the attachment again and
 * routes by the nested team's family id. The view fields are set by inflateContentView, so binding
 * only works once that has run.
 */
package com.priderex.duanhun.share.viewholder;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.minebex.xinyue.R;
import com.priderex.duanhun.image.ImageLoader;
import com.priderex.duanhun.ui.im.ImActionRouter;
import com.priderex.xchat_android_core.im.custom.bean.CustomAttachment;
import com.priderex.xchat_android_core.im.custom.bean.InAppSharingRoomAttachment;
import com.priderex.xchat_android_core.im.custom.bean.InAppSharingTeamAttachment;
import com.priderex.xchat_android_core.share.bean.InAppSharingInfo;
import com.priderex.xchat_android_core.team.bean.TeamInfo;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

public class InAppSharingMsgViewHolder extends MsgViewHolderBase implements View.OnClickListener {

    private View layout;
    private TextView title;
    private ImageView avatar;
    private TextView action;

    /**
     * The route cached by the last bind that got past the null check; only room-share clicks read
     * it, and before any such bind it is 0 and null.
     */
    private int routerType;
    private String routerValue;

    public InAppSharingMsgViewHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void bindContentView() {

        // Assumes every message shown here carries a CustomAttachment; any subtype other than 223
        // is cast as a room attachment.
        CustomAttachment customAttachment = (CustomAttachment) message.getAttachment();
        InAppSharingInfo inAppSharingInfo;
        // 223: team sharing attachment
        if (customAttachment.getSecond() == 223) {

            inAppSharingInfo = ((InAppSharingTeamAttachment)customAttachment).getInfo();
        } else {

            inAppSharingInfo = ((InAppSharingRoomAttachment)customAttachment).getInfo();
        }

        // With no info the row keeps whatever the reused holder showed before, and this bind
        // attaches no click listener.
        if (inAppSharingInfo == null) {
            return;
        }

        // Received messages show the action label in black and sent ones in white.
        if (isReceivedMessage()) {
            action.setTextColor(Color.BLACK);
        } else {
            action.setTextColor(Color.WHITE);
        }

        title.setText(inAppSharingInfo.getTitle());
        // Falls back to default_avatar when the avatar image is absent or fails to load.
        ImageLoader.loadDrawable(context, inAppSharingInfo.getAvatar(), avatar, R.drawable.default_avatar, 5 );
        action.setText(inAppSharingInfo.getActionName());

        this.routerType = inAppSharingInfo.getRouterType();
        this.routerValue = inAppSharingInfo.getRouterValue();

        layout.setOnClickListener(this);
    }

    @Override
    protected void inflateContentView() {

        layout = findViewById(R.id.ll_in_app_sharing_msg_view_holder);
        title = findViewById(R.id.tv_title);
        avatar = findViewById(R.id.iv_avatar);
        action = findViewById(R.id.tv_action);
    }

    @Override
    protected int getContentResId() {
        return R.layout.layout_msg_view_holder_in_app_sharing;
    }

    @Override
    public void onClick(View v) {

        CustomAttachment customAttachment = (CustomAttachment) message.getAttachment();
        // Team shares ignore the cached route and need both the sharing info and its nested
        // TeamInfo; if either is missing, the tap does nothing.
        if (customAttachment.getSecond() == 223) {

            InAppSharingTeamAttachment teamAttachment = (InAppSharingTeamAttachment) customAttachment;
            if (teamAttachment.getInfo() == null) {
                return;
            }
            TeamInfo teamInfo = teamAttachment.getInfo().getInfo();
            if (teamInfo == null) {
                return;
            }

            // 26: router type for opening a team (family)
            ImActionRouter.dispatchAction(context, 26, teamInfo.getFamilyId());

        } else {

            // Room shares route with the values cached by the last bind, so a bind that returned
            // early leaves the previous message's route in place.
            ImActionRouter.dispatchAction(context, routerType, routerValue);
        }
    }
}
