package com.netease.nim.uikit.business.session.viewholder;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.api.model.session.SessionEventListener;
import com.netease.nim.uikit.business.session.module.list.MsgAdapter;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.netease.nim.uikit.common.ui.recyclerview.holder.RecyclerViewHolder;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nim.uikit.impl.cache.NimUserInfoCache;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * One message row of a chat (R.layout.nim_message_item): its time, the sender's avatar on the
 * left (received) or right (sent), in team chats the sender's name, the send state, and the
 * message content, which a subclass inflates (getContentResId, inflateContentView, once per row)
 * and binds (bindContentView, for each message). Subclasses may put the content in the middle
 * without avatar or bubble, and choose the bubbles.
 */
public abstract class MsgViewHolderBase extends RecyclerViewHolder<BaseMultiItemFetchLoadAdapter, BaseViewHolder, IMMessage> {

    protected Context context;
    protected View view;
    protected IMMessage message;

    protected TextView timeTextView;
    protected HeadImageView avatarLeft;
    protected HeadImageView avatarRight;
    protected TextView nameTextView;
    protected LinearLayout bodyLayout;
    protected FrameLayout contentContainer;
    protected View alertButton;
    protected View progressBar;

    public MsgViewHolderBase(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    /**
     * The layout of the message content.
     */
    protected abstract int getContentResId();

    /**
     * Looks up the content's views, once per row.
     */
    protected abstract void inflateContentView();

    /**
     * Shows the message in the content views.
     */
    protected abstract void bindContentView();

    /**
     * The content was tapped.
     */
    protected void onItemClick() {
    }

    /**
     * The content was long-pressed; true when handled.
     */
    protected boolean onItemLongClick() {
        return false;
    }

    /**
     * Content in the middle of the row (notices), without avatars.
     */
    protected boolean isMiddleItem() {
        return false;
    }

    protected boolean isShowBubble() {
        return true;
    }

    protected boolean isShowHeadImage() {
        return true;
    }

    protected int leftBackground() {
        return R.drawable.nim_message_item_left_selector;
    }

    protected int rightBackground() {
        return R.drawable.nim_message_item_right_selector;
    }

    protected boolean isReceivedMessage() {
        return message.getDirect() == MsgDirectionEnum.In;
    }

    protected MsgAdapter getMsgAdapter() {
        return (MsgAdapter) getAdapter();
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findViewById(int id) {
        return (T) view.findViewById(id);
    }

    @Override
    public void convert(BaseViewHolder holder, IMMessage data, int position, boolean isScrolling) {
        message = data;
        if (view == null) {
            view = holder.getConvertView();
            context = view.getContext();
            inflate();
        }
        refresh();
        bindContentView();
    }

    private void inflate() {
        timeTextView = view.findViewById(R.id.message_item_time);
        avatarLeft = view.findViewById(R.id.message_item_portrait_left);
        avatarRight = view.findViewById(R.id.message_item_portrait_right);
        nameTextView = view.findViewById(R.id.message_item_nickname);
        bodyLayout = view.findViewById(R.id.message_item_body);
        contentContainer = view.findViewById(R.id.message_item_content);
        alertButton = view.findViewById(R.id.message_item_alert);
        progressBar = view.findViewById(R.id.message_item_progress);

        LayoutInflater.from(context).inflate(getContentResId(), contentContainer, true);
        inflateContentView();

        contentContainer.setOnClickListener(v -> onItemClick());
        contentContainer.setOnLongClickListener(v ->
                getMsgAdapter().getContainer().proxy.isLongClickEnabled() && onItemLongClick());
        View.OnClickListener avatarClick = v -> {
            SessionEventListener listener = NimUIKitImpl.getSessionListener();
            if (listener != null) {
                listener.onAvatarClicked(context, message);
            }
        };
        View.OnLongClickListener avatarLongClick = v -> {
            SessionEventListener listener = NimUIKitImpl.getSessionListener();
            if (listener == null) {
                return false;
            }
            listener.onAvatarLongClicked(context, message);
            return true;
        };
        avatarLeft.setOnClickListener(avatarClick);
        avatarRight.setOnClickListener(avatarClick);
        avatarLeft.setOnLongClickListener(avatarLongClick);
        avatarRight.setOnLongClickListener(avatarLongClick);
        alertButton.setOnClickListener(v -> getMsgAdapter().onFailedBtnClick(message));
    }

    private void refresh() {
        MsgAdapter adapter = getMsgAdapter();
        if (adapter.needShowTime(message)) {
            timeTextView.setVisibility(View.VISIBLE);
            timeTextView.setText(adapter.getShowTimeString(message));
        } else {
            timeTextView.setVisibility(View.GONE);
        }

        boolean received = isReceivedMessage();
        boolean middle = isMiddleItem();
        boolean showHead = isShowHeadImage() && !middle;
        avatarLeft.setVisibility(showHead && received ? View.VISIBLE : (middle ? View.GONE : View.INVISIBLE));
        avatarRight.setVisibility(showHead && !received ? View.VISIBLE : (middle ? View.GONE : View.INVISIBLE));
        if (showHead) {
            (received ? avatarLeft : avatarRight).loadBuddyAvatar(message.getFromAccount());
        }

        if (!middle && received && message.getSessionType() == SessionTypeEnum.Team) {
            nameTextView.setVisibility(View.VISIBLE);
            nameTextView.setText(NimUserInfoCache.getInstance().getUserDisplayName(message.getFromAccount()));
        } else {
            nameTextView.setVisibility(View.GONE);
        }

        bodyLayout.setGravity(middle ? Gravity.CENTER_HORIZONTAL : (received ? Gravity.START : Gravity.END));

        if (isShowBubble() && !middle) {
            contentContainer.setBackgroundResource(received ? leftBackground() : rightBackground());
        } else {
            contentContainer.setBackground(null);
        }

        MsgStatusEnum status = message.getStatus();
        boolean sent = !received && !middle;
        alertButton.setVisibility(sent && status == MsgStatusEnum.fail ? View.VISIBLE : View.GONE);
        progressBar.setVisibility(sent && status == MsgStatusEnum.sending ? View.VISIBLE : View.GONE);
    }
}
