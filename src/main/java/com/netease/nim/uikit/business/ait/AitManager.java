package com.netease.nim.uikit.business.ait;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;

import com.netease.nim.uikit.business.ait.event.AitContactAddEvent;
import com.netease.nim.uikit.business.ait.event.AitContactDeleteEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * @-mentions in an input field. It watches the field's text (as its TextWatcher), inserts
 * mentions ("@name ") through the AitTextChangeListener, keeps each mention's place as the text
 * changes, and removes a mention whole when a character of it is deleted. Mentions added and
 * removed are posted as AitContactAddEvent / AitContactDeleteEvent.
 */
public class AitManager implements TextWatcher {

    /**
     * One mention in the text: the account and where "@name " stands.
     */
    private static class AitSegment {
        final String account;
        int start;
        final int length;

        AitSegment(String account, int start, int length) {
            this.account = account;
            this.start = start;
            this.length = length;
        }

        int end() {
            return start + length;
        }
    }

    private final boolean robot;
    private final List<AitSegment> segments = new ArrayList<>();
    private AitTextChangeListener listener;
    private int cursor = -1;
    private int textLength;
    private boolean ignoreTextChange;
    private AitSegment pendingDelete;

    /**
     * For a team (tid) or, with a null tid, a chat room; robot tells whether robots may be
     * mentioned. The mentions are the same for both.
     */
    public AitManager(Context context, String tid, boolean robot) {
        this.robot = robot;
    }

    public void setTextChangeListener(AitTextChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Forgets the mentions (after a message was sent).
     */
    public void reset() {
        segments.clear();
        pendingDelete = null;
        cursor = -1;
        textLength = 0;
    }

    /**
     * Puts a mention of the member at the end of the last edit (the end of the text at first).
     */
    public void insertAitMember(String account, String name) {
        int start = cursor >= 0 && cursor <= textLength ? cursor : textLength;
        insertAit(account, name, start);
    }

    /**
     * Puts a mention of the robot at the given position; nothing when robots are not offered.
     */
    public void insertAitRobot(String account, String name, int start) {
        if (!robot) {
            return;
        }
        insertAit(account, name, start);
    }

    /**
     * No mention picker of the UIKit's starts activities; members come through insertAitMember.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private void insertAit(String account, String name, int start) {
        if (listener == null || account == null) {
            return;
        }
        String content = "@" + name + " ";
        ignoreTextChange = true;
        listener.onTextAdd(content, start, content.length());
        ignoreTextChange = false;
        shift(start, content.length());
        segments.add(new AitSegment(account, start, content.length()));
        cursor = start + content.length();
        EventBus.getDefault().post(new AitContactAddEvent(account));
    }

    /**
     * Moves the mentions at or after position by delta characters.
     */
    private void shift(int position, int delta) {
        for (AitSegment s : segments) {
            if (s.start >= position) {
                s.start += delta;
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        textLength = s.length();
        if (ignoreTextChange) {
            return;
        }
        cursor = start + count;
        if (before > 0) {
            onDeleted(start, before);
        }
        if (count > 0) {
            onInserted(start, count);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        textLength = s.length();
        AitSegment broken = pendingDelete;
        pendingDelete = null;
        if (broken == null || listener == null) {
            return;
        }
        // One character of the mention went: the rest of it goes too.
        int rest = broken.length - 1;
        ignoreTextChange = true;
        listener.onTextDelete(broken.start, broken.length);
        ignoreTextChange = false;
        for (AitSegment seg : segments) {
            if (seg.start > broken.start) {
                seg.start -= rest;
            }
        }
        cursor = broken.start;
    }

    private void onInserted(int start, int count) {
        Iterator<AitSegment> it = segments.iterator();
        while (it.hasNext()) {
            AitSegment seg = it.next();
            if (start > seg.start && start < seg.end()) {
                // Typing inside a mention breaks it.
                it.remove();
                EventBus.getDefault().post(new AitContactDeleteEvent(seg.account));
            }
        }
        shift(start, count);
    }

    private void onDeleted(int start, int before) {
        int end = start + before;
        AitSegment broken = null;
        Iterator<AitSegment> it = segments.iterator();
        while (it.hasNext()) {
            AitSegment seg = it.next();
            if (end <= seg.start) {
                seg.start -= before;
            } else if (start < seg.end()) {
                it.remove();
                EventBus.getDefault().post(new AitContactDeleteEvent(seg.account));
                if (before == 1 && start >= seg.start) {
                    broken = seg;
                }
            }
        }
        // The rest of a mention hit by a one-character delete goes once the edit is done.
        pendingDelete = broken;
    }
}
