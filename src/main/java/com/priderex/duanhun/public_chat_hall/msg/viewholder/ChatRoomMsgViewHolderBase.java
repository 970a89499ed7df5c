/*
 * convert runs on every bind. The first call for a holder takes the convert view and context,
 * finds the head views, inflates the subclass layout into contentContainer, calls
 * inflateContentView and sets the tap listeners. Every call then stores the message, binds the
 * head (time, nick, avatar) and calls bindContentView. The listeners read the `message` field when
 * tapped, so after the row is recycled they act on the message it now shows. Subclasses can use
 * their content views only after inflateContentView, and bindContentView always sees `message`
 * already set.
 */
package com.priderex.duanhun.public_chat_hall.msg.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.minebex.xinyue.R;
import com.priderex.duanhun.image.ImageLoader;
import com.priderex.duanhun.public_chat_hall.adapter.PublicChatHallMessageAdapter;
import com.priderex.duanhun.public_chat_hall.event.ChatMessageParams;
import com.priderex.xchat_android_core.user.UserModel;
import com.priderex.xchat_android_core.user.bean.UserInfo;
import com.priderex.xchat_android_library.utils.LevelUtils;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.netease.nim.uikit.common.ui.recyclerview.holder.RecyclerViewHolder;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessageExtension;

import org.greenrobot.eventbus.EventBus;

/**
 * One message row of the public chat hall (R.layout.item_message_public_chat_hall): the time
 * when the adapter shows one, the sender's avatar and nick, and the content, which a subclass
 * inflates (getContentResId, inflateContentView, once per row) and binds (bindContentView). A
 * tap on the avatar posts ChatMessageParams (the hall opens the sender's card); taps and long
 * presses on the content go to the adapter's MessageItemListener.
 */
public abstract class ChatRoomMsgViewHolderBase extends RecyclerViewHolder<BaseMultiItemFetchLoadAdapter, BaseViewHolder, ChatRoomMessage> {

    /**
     * Null until the first convert; set once per holder and kept when the row is recycled.
     */
    protected Context context;
    protected View view;
    /**
     * Replaced on every convert, so it always holds the message currently shown.
     */
    protected ChatRoomMessage message;

    protected TextView timeTextView;
    protected ImageView avatarView;
    protected TextView nameTextView;
    protected FrameLayout contentContainer;

    /**
     * For content views that handle long presses themselves.
     */
    protected final View.OnLongClickListener longClickListener = v -> {
        // Returns false when there is no listener, so the long press is not consumed; the row view
        // is passed along with the pressed view.
        PublicChatHallMessageAdapter.MessageItemListener listener = getListener();
        return listener != null && listener.onViewHolderLongClick(v, view, message);
    };

    public ChatRoomMsgViewHolderBase(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    protected abstract int getContentResId();

    protected abstract void inflateContentView();

    protected abstract void bindContentView();

    @SuppressWarnings("unchecked")
    protected <T extends View> T findViewById(int id) {
        // Unchecked cast: a view of the wrong type fails with ClassCastException where the result
        // is assigned. Valid only once the first convert has set `view`.
        return (T) view.findViewById(id);
    }

    @Override
    public void convert(BaseViewHolder holder, ChatRoomMessage data, int position, boolean isScrolling) {
        message = data;
        // Once-only guard: inflate attaches the content layout to contentContainer, so running it
        // again would add a second copy of the content.
        if (view == null) {
            view = holder.getConvertView();
            context = view.getContext();
            inflate();
        }
        bindHead();
        bindContentView();
    }

    private void inflate() {
        timeTextView = view.findViewById(R.id.message_item_time);
        avatarView = view.findViewById(R.id.message_item_portrait_left);
        nameTextView = view.findViewById(R.id.message_item_nickname);
        contentContainer = view.findViewById(R.id.message_item_content);
        LayoutInflater.from(context).inflate(getContentResId(), contentContainer, true);
        inflateContentView();

        // Each tap posts a new ChatMessageParams built from the current context and message
        // fields.
        avatarView.setOnClickListener(v -> EventBus.getDefault()
                .post(new ChatMessageParams().setContext(context).setMessage(message)));
        contentContainer.setOnClickListener(v -> {
            PublicChatHallMessageAdapter.MessageItemListener listener = getListener();
            if (listener != null) {
                listener.onItemClick(this, message);
            }
        });
        contentContainer.setOnLongClickListener(longClickListener);
    }

    private void bindHead() {
        // Any other adapter type yields null here, which hides the time label; getListener
        // likewise returns null, and taps then do nothing.
        PublicChatHallMessageAdapter adapter = getAdapter() instanceof PublicChatHallMessageAdapter
                ? (PublicChatHallMessageAdapter) getAdapter() : null;
        if (adapter != null && adapter.needShowTime(message)) {
            timeTextView.setVisibility(View.VISIBLE);
            timeTextView.setText(adapter.getShowTimeString(message));
        } else {
            timeTextView.setVisibility(View.GONE);
        }

        // The nick and avatar the hall gave the sender, else the user's cached card.
        String nick = null;
        String avatar = null;
        ChatRoomMessageExtension extension = message.getChatRoomMessageExtension();
        if (extension != null) {
            nick = extension.getSenderNick();
            avatar = extension.getSenderAvatar();
        }
        // Only the part that is missing comes from the cached card: with nick "A" from the
        // extension and no avatar, the avatar is taken from the cache and the nick stays "A". Only
        // the cache is read here, so an uncached sender keeps what the extension gave.
        if (TextUtils.isEmpty(nick) || TextUtils.isEmpty(avatar)) {
            UserInfo userInfo = UserModel.get().getCacheUserInfoByUid(LevelUtils.toLong(message.getFromAccount()));
            if (userInfo != null) {
                nick = TextUtils.isEmpty(nick) ? userInfo.getNick() : nick;
                avatar = TextUtils.isEmpty(avatar) ? userInfo.getAvatar() : avatar;
            }
        }
        // With no nick from either source, the sender's account id is shown instead.
        nameTextView.setText(TextUtils.isEmpty(nick) ? message.getFromAccount() : nick);
        ImageLoader.loadAvatar(context, avatar, avatarView);
    }

    private PublicChatHallMessageAdapter.MessageItemListener getListener() {
        // Null unless the adapter is a PublicChatHallMessageAdapter; callers check for null before
        // using it.
        return getAdapter() instanceof PublicChatHallMessageAdapter
                ? ((PublicChatHallMessageAdapter) getAdapter()).getListener() : null;
    }
}
