/*
 * Renders a chat-hall message whose attachment carries mention data into one text view.
 * inflateContentView looks up the view first, and bindContentView then builds a spannable from the
 * content. It colours each "@nick" occurrence whose paired uid equals the current user and picks
 * the text colour by whether the current user sent the message. Finally it replaces emoticons and
 * wires link handling and the shared long-click listener.
 */
package com.priderex.duanhun.public_chat_hall.msg.viewholder;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.minebex.xinyue.R;
import com.priderex.duanhun.chathall.recycler.ChatRoomMsgAdapter;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.public_chat_hall.attachment.AitFriendsAttachment;
import com.priderex.xchat_android_core.public_chat_hall.bean.AitFriendsInfo;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.session.emoji.MoonUtil;

import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChatRoomMsgViewHolderAitFriends extends ChatRoomMsgViewHolderBase {

    private static final String TAG = "ChatRoomMsgViewHolderAi";
    /**
     * Set by inflateContentView; bindContentView relies on it already being found.
     */
    private TextView aitMessageView;

    public ChatRoomMsgViewHolderAitFriends(ChatRoomMsgAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void bindContentView() {
        AitFriendsInfo aitFriendsInfo = ((AitFriendsAttachment) message.getAttachment()).getAitFriendsInfo();
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(
                aitFriendsInfo.getContent());
        if (null != aitFriendsInfo.getAtUids() && null != aitFriendsInfo.getAtNames()) {
            // Names and uids pair by index and the loop runs over the uid count, so the names list
            // needs at least as many entries as uids.
            for (int i = 0; i < aitFriendsInfo.getAtUids().size(); i++) {
                String nick = aitFriendsInfo.getAtNames().get(i);
                String uid = aitFriendsInfo.getAtUids().get(i);
                // highlight mentions of the current user
                if (Objects.equals(uid, String.valueOf(AuthModel.get().getCurrentUid()))) {
                    Pattern pattern =
                            Pattern.compile(Pattern.quote("@" + nick));
                    // Offsets come from the raw content, which matches the builder because both
                    // start from the same string.
                    Matcher matcher = pattern.matcher(aitFriendsInfo.getContent());
                    while (matcher.find()) {
                        int start = matcher.start();
                        int end = matcher.end();
                        spannableStringBuilder.setSpan(new ForegroundColorSpan(0xfff8d583), start, end,
                                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    }
                }
            }
        }

        // The sender account is compared with the current uid as text; own messages get dark text,
        // others white.
        if (message.getFromAccount().equals("" + AuthModel.get().getCurrentUid())) {
            aitMessageView.setTextColor(0xff673341);
        } else {
            aitMessageView.setTextColor(0xffffffff);
        }

        // Runs after the mention spans are set, so their offsets still refer to the unaltered
        // content.
        MoonUtil.replaceEmoticons(NimUIKit.getContext(), aitFriendsInfo.getContent(),
                spannableStringBuilder);
        aitMessageView.setText(spannableStringBuilder);
        // Lets clickable spans in the text respond to touches.
        aitMessageView.setMovementMethod(LinkMovementMethod.getInstance());
        aitMessageView.setOnLongClickListener(longClickListener);
    }

    @Override
    protected void inflateContentView() {
        aitMessageView = (TextView) findViewById(R.id.nim_message_item_text_body);
    }

    @Override
    protected int getContentResId() {
        // This layout must contain nim_message_item_text_body as a TextView for the cast in
        // inflateContentView.
        return R.layout.view_holder_public_chat_hall_ait_friends;
    }
}
