/*
 * Draws a level-up chat message as an icon and a congratulation line built from the attachment's
 * levelName. A tap on that message opens the user's level page in the in-app web view.
 * inflateContentView finds the views and bindContentView fills them from the current message.
 */
package com.priderex.duanhun.ui.im.chat;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minebex.xinyue.R;
import com.priderex.duanhun.ui.webview.CommonWebViewActivity;
import com.priderex.xchat_android_core.UriProvider;
import com.priderex.xchat_android_core.im.custom.bean.LevelUpAttachment;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

public class MsgViewHolderLevel extends MsgViewHolderBase {
    private ImageView avatar;
    private LinearLayout container;
    private TextView giftName;

    public MsgViewHolderLevel(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void bindContentView() {
        LevelUpAttachment attachment = (LevelUpAttachment) message.getAttachment();
        // The attachment's second value picks the variant. 241 uses the chat-level icon and text,
        // 242 uses the charm-level icon and text, and any other value leaves the views as they
        // were.
        if (attachment.getSecond() == 241) {
            avatar.setImageResource(R.drawable.ic_chat_level);
            giftName.setText("恭喜您的示例乐园等级已到达" + attachment.levelName);
            // Both variants open the same page, UriProvider.getMyLevelURL. Only the icon and text
            // differ.
            container.setOnClickListener(view -> {
                CommonWebViewActivity.start(context, UriProvider.getMyLevelURL());
            });
        } else if (attachment.getSecond() == 242) {
            avatar.setImageResource(R.drawable.ic_chat_charm_level);
            giftName.setText("恭喜您的魅力等级已到达" + attachment.levelName);
            container.setOnClickListener(view -> {
                CommonWebViewActivity.start(context, UriProvider.getMyLevelURL());
            });
        }
    }

    @Override
    protected void inflateContentView() {
        avatar = findViewById(R.id.avatar);
        container = findViewById(R.id.layout_container);
        giftName = findViewById(R.id.gift_name);
    }

    @Override
    protected int getContentResId() {
        return R.layout.layout_msg_view_holder_level;
    }
}
