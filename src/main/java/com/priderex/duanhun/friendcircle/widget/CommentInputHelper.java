package com.priderex.duanhun.friendcircle.widget;

import android.content.Intent;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.priderex.duanhun.public_chat_hall.event.PublicChatHallSelectFriendEvent;
import com.netease.nim.uikit.business.ait.AitManager;
import com.netease.nim.uikit.business.ait.AitTextChangeListener;
import com.netease.nim.uikit.business.ait.event.AitContactAddEvent;
import com.netease.nim.uikit.business.ait.event.AitContactDeleteEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The @-mentions of a comment or a voice work being written: friends picked on the @ screen
 * (PublicChatHallSelectFriendEvent) are put into the text as "@nick ", removed whole when edited,
 * and handed to the backend as the comma-separated uids of those still in the text.
 */
public class CommentInputHelper {
    private AitManager aitManager;
    private final List<String> aitMembers = new ArrayList<>();

    /**
     * Starts listening for picked friends; release() stops it.
     */
    public void init() {
        aitManager = new AitManager(null, null, false);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * The comment box takes the mentions into its text.
     */
    public void bindInputView(CommentInputView inputView) {
        setTextChangeListener(inputView);
    }

    public void setTextChangeListener(AitTextChangeListener listener) {
        aitManager.setTextChangeListener(listener);
    }

    /**
     * What the text field must tell of its edits.
     */
    public TextWatcher getTextWatcher() {
        return aitManager;
    }

    public Object getAttachment() {
        return aitManager;
    }

    /**
     * The uids mentioned, comma-separated (null when none).
     */
    public String getAitMembers() {
        return aitMembers.isEmpty() ? null : TextUtils.join(",", aitMembers);
    }

    public String getAttachmentUrl() {
        return getAitMembers();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFriendsSelected(PublicChatHallSelectFriendEvent event) {
        if (event.getUids() == null || event.getUserNames() == null) {
            return;
        }
        for (int i = 0; i < event.getUids().size() && i < event.getUserNames().size(); i++) {
            if (!aitMembers.contains(event.getUids().get(i))) {
                aitManager.insertAitMember(event.getUids().get(i), event.getUserNames().get(i));
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAitAdded(AitContactAddEvent event) {
        if (event.getAccount() != null && !aitMembers.contains(event.getAccount())) {
            aitMembers.add(event.getAccount());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAitDeleted(AitContactDeleteEvent event) {
        aitMembers.remove(event.getAccount());
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        aitManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Forgets the mentions (the text was sent).
     */
    public void clear() {
        aitManager.reset();
        aitMembers.clear();
    }

    public void reset() {
        clear();
    }

    public void release() {
        clear();
        EventBus.getDefault().unregister(this);
    }
}
