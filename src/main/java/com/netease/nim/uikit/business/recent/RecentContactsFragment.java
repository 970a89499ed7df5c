/*
 * Shows the recent conversations from one list that the adapter reads directly. A full load from
 * the SDK replaces the list, and the SDK's change, delete and message status notices patch it in
 * place; user info and contact changes only redraw. Every change except a status change goes
 * through refresh, which sorts newest first, redraws, toggles the empty hint and reports the
 * unread total. Observers go on once the activity exists and come off with the view, when any
 * queued load is also dropped.
 */
package com.netease.nim.uikit.business.recent;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.api.model.contact.ContactChangedObserver;
import com.netease.nim.uikit.api.model.user.UserInfoObserver;
import com.netease.nim.uikit.business.session.emoji.MoonUtil;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nim.uikit.common.fragment.TFragment;
import com.netease.nim.uikit.common.ui.drop.DropFake;
import com.netease.nim.uikit.common.ui.drop.DropManager;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The recent conversations: each with its avatar, name, last message, time and unread count
 * (drag the count away to clear it), newest first. It follows the SDK's recent contact changes
 * and tells the callback the unread total after each change.
 */
public class RecentContactsFragment extends TFragment {

    private static final String EXTRA_IN_ROOM = "isInRoom";
    /**
     * Milliseconds the first load waits; see requestMessages.
     */
    private static final long LOAD_DELAY = 250;

    /**
     * Shared by the observers, the load callback and the adapter; each change must end in a
     * refresh or a notify so the RecyclerView matches it.
     */
    private final List<RecentContact> items = new ArrayList<>();
    /**
     * Main-thread handler for the queued load; onDestroyView clears it, so no load starts after
     * the view is gone.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private RecyclerView recyclerView;
    private TextView emptyHint;
    private RecentContactAdapter adapter;
    private RecentContactsCallback callback;
    /**
     * Makes a repeated registerObservers call with the same flag do nothing, so the SDK never gets
     * a double subscription or a removal of one that was never made.
     */
    private boolean observing;

    /**
     * Each changed contact replaces the entry with the same contact id and session type, or is
     * appended, and refresh then sorts it into place. For example, a P2P contact already at index
     * 3 is set there, and a new team contact is added at the end and moves to the top if it is
     * newest.
     */
    private final Observer<List<RecentContact>> recentContactObserver = recents -> {
        if (recents == null) {
            return;
        }
        for (RecentContact r : recents) {
            int index = indexOf(r.getContactId(), r.getSessionType());
            if (index >= 0) {
                items.set(index, r);
            } else {
                items.add(r);
            }
        }
        refresh();
    };

    /**
     * A null contact empties the whole list; otherwise only the matching entry goes, and a contact
     * not in the list changes nothing but still causes a redraw.
     */
    private final Observer<RecentContact> deleteObserver = recent -> {
        if (recent == null) {
            items.clear();
        } else {
            int index = indexOf(recent.getContactId(), recent.getSessionType());
            if (index >= 0) {
                items.remove(index);
            }
        }
        refresh();
    };

    /**
     * Only a status change of the message the entry shows as its last updates the row. This path
     * skips refresh, so the order and the unread total stay as they are and just one row is
     * rebound.
     */
    private final Observer<IMMessage> statusObserver = message -> {
        if (message == null) {
            return;
        }
        int index = indexOf(message.getSessionId(), message.getSessionType());
        if (index >= 0 && message.getUuid().equals(items.get(index).getRecentMessageId())) {
            items.get(index).setMsgStatus(message.getStatus());
            adapter.notifyItemChanged(index);
        }
    };

    /**
     * Any user info change redraws every row rather than looking up the given accounts.
     */
    private final UserInfoObserver userInfoObserver = accounts -> refresh();

    /**
     * Each friend or blacklist change redraws the whole list, ignoring which accounts changed.
     */
    private final ContactChangedObserver contactObserver = new ContactChangedObserver() {
        @Override
        public void onAddedOrUpdatedFriends(List<String> accounts) {
            refresh();
        }

        @Override
        public void onDeletedFriends(List<String> accounts) {
            refresh();
        }

        @Override
        public void onAddUserToBlackList(List<String> accounts) {
            refresh();
        }

        @Override
        public void onRemoveUserFromBlackList(List<String> accounts) {
            refresh();
        }
    };

    /**
     * The list, shown in a room (isInRoom) or on its own screen.
     */
    public static RecentContactsFragment newInstance(boolean isInRoom) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(EXTRA_IN_ROOM, isInRoom);
        RecentContactsFragment fragment = new RecentContactsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setCallback(RecentContactsCallback callback) {
        this.callback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.nim_recent_contacts, container, false);
        recyclerView = view.findViewById(R.id.recycler_view);
        emptyHint = view.findViewById(R.id.message_list_empty_hint);
        adapter = new RecentContactAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Observers go on first, then the first load is queued with the delay; a change that
        // arrives before the load answers is overwritten by the full list the load returns.
        registerObservers(true);
        requestMessages(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops a queued load so it cannot start after the view is gone.
        handler.removeCallbacksAndMessages(null);
        registerObservers(false);
    }

    /**
     * Loads the recent contacts from the SDK again; delay waits a moment first, so that the
     * screen shows before the list fills.
     */
    public void requestMessages(boolean delay) {
        // A newer request cancels a queued one, so rapid calls lead to a single query; with delay
        // false the load is still posted, running after the current message.
        handler.removeCallbacks(loadRunnable);
        handler.postDelayed(loadRunnable, delay ? LOAD_DELAY : 0);
    }

    private final Runnable loadRunnable = () -> NIMClient.getService(MsgService.class).queryRecentContacts()
            .setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
                @Override
                public void onResult(int code, List<RecentContact> result, Throwable exception) {
                    // A null result leaves the current list as it is; otherwise the list is
                    // replaced whole, not merged.
                    if (result == null || adapter == null || isDestroyed()) {
                        return;
                    }
                    items.clear();
                    items.addAll(result);
                    refresh();
                    if (callback != null) {
                        callback.onRecentContactsLoaded();
                    }
                }
            });

    private void registerObservers(boolean register) {
        if (observing == register) {
            return;
        }
        observing = register;
        MsgServiceObserve service = NIMClient.getService(MsgServiceObserve.class);
        service.observeRecentContact(recentContactObserver, register);
        service.observeRecentContactDeleted(deleteObserver, register);
        service.observeMsgStatus(statusObserver, register);
        NimUIKitImpl.getUserInfoObservable().registerObserver(userInfoObserver, register);
        NimUIKitImpl.getContactChangedObservable().registerObserver(contactObserver, register);
    }

    /**
     * Returns before onCreateView has made the adapter, leaving the list unsorted until the next
     * refresh.
     */
    private void refresh() {
        if (adapter == null) {
            return;
        }
        // Comparing b to a sorts newest first: times 100, 300 and 200 become 300, 200, 100.
        Collections.sort(items, (a, b) -> Long.compare(b.getTime(), a.getTime()));
        adapter.notifyDataSetChanged();
        emptyHint.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        // The total counts every entry, so counts of 2, 0 and 5 give 7; it is reported on each
        // refresh even when it has not changed.
        int unread = 0;
        for (RecentContact r : items) {
            unread += r.getUnreadCount();
        }
        if (callback != null) {
            callback.onUnreadCountChange(unread);
        }
    }

    /**
     * An entry is identified by session type and contact id together, so the same id under another
     * session type is a different entry; TextUtils.equals also lets two null ids match. Returns -1
     * when there is no match.
     */
    private int indexOf(String contactId, SessionTypeEnum type) {
        for (int i = 0; i < items.size(); i++) {
            RecentContact r = items.get(i);
            if (r.getSessionType() == type && TextUtils.equals(r.getContactId(), contactId)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The preview of the last message: the callback's wording for tips and attachments, else the
     * UIKit's.
     */
    private String getDigest(RecentContact recent) {
        MsgTypeEnum type = recent.getMsgType();
        MsgAttachment attachment = recent.getAttachment();
        String digest = null;
        // The callback is asked first, for tips and for messages with an attachment; a null
        // answer, or no callback, falls back to the UIKit's wording below.
        if (callback != null) {
            if (type == MsgTypeEnum.tip) {
                digest = callback.getDigestOfTipMsg(recent);
            } else if (attachment != null) {
                digest = callback.getDigestOfAttachment(recent, attachment);
            }
        }
        if (digest != null) {
            return digest;
        }
        if (type == null) {
            return "";
        }
        switch (type) {
            case text:
            case tip:
            case notification:
                // Text-like types show their content, with null shown as empty; media types show a
                // fixed bracketed label, and any other type shows the not-supported string.
                return recent.getContent() == null ? "" : recent.getContent();
            case image:
                return "[图片]";
            case audio:
                return "[语音]";
            case video:
                return "[视频]";
            case location:
                return "[位置]";
            case file:
                return "[文件]";
            default:
                return getString(R.string.not_support_message_tip);
        }
    }

    private class RecentContactAdapter extends RecyclerView.Adapter<RecentViewHolder> {
        @Override
        public RecentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.nim_recent_contact_list_item, parent, false);
            return new RecentViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecentViewHolder holder, int position) {
            holder.bind(items.get(position));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    private class RecentViewHolder extends RecyclerView.ViewHolder {
        private final HeadImageView avatar;
        private final TextView nickname;
        private final TextView message;
        private final TextView time;
        private final DropFake unread;
        /**
         * The entry bound last; the click and drag listeners are set once in the constructor and
         * read it, so they act on whatever row the holder shows now.
         */
        private RecentContact recent;

        RecentViewHolder(View view) {
            super(view);
            avatar = view.findViewById(R.id.img_head);
            nickname = view.findViewById(R.id.tv_nickname);
            message = view.findViewById(R.id.tv_message);
            time = view.findViewById(R.id.tv_date_time);
            unread = view.findViewById(R.id.unread_number_tip);
            view.setOnClickListener(v -> {
                if (callback != null && recent != null) {
                    callback.onItemClick(recent);
                }
            });
            unread.setTouchListener(new DropFake.ITouchListener() {
                @Override
                public void onDown() {
                    // The bound entry and the shown count go to DropManager at touch down, before
                    // move and up are passed on to it.
                    DropManager.getInstance().setCurrentId(recent);
                    DropManager.getInstance().down(unread, unread.getText());
                }

                @Override
                public void onMove(float x, float y) {
                    DropManager.getInstance().move(x, y);
                }

                @Override
                public void onUp() {
                    DropManager.getInstance().up();
                }
            });
        }

        void bind(RecentContact recent) {
            this.recent = recent;
            if (recent.getSessionType() == SessionTypeEnum.P2P) {
                avatar.loadBuddyAvatar(recent.getContactId());
            } else {
                avatar.loadAvatar(null);
            }
            nickname.setText(UserInfoHelper.getUserTitleName(recent.getContactId(), recent.getSessionType()));
            MoonUtil.identifyFaceExpression(itemView.getContext(), message, getDigest(recent), ImageSpan.ALIGN_BOTTOM);
            time.setText(TimeUtil.getTimeShowString(recent.getTime(), true));
            // A zero count hides the badge, and counts above 99 read "99+", so 150 shows "99+"
            // while 42 shows "42".
            int count = recent.getUnreadCount();
            unread.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
            unread.setText(count > 99 ? "99+" : String.valueOf(count));
        }
    }
}
