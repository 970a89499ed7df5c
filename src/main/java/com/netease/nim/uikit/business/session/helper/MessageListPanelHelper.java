package com.netease.nim.uikit.business.session.helper;

import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells the open message lists about messages the app added outside their chat screen (sent from
 * code), so that they show them.
 */
public class MessageListPanelHelper {

    /**
     * A message list that shows the added messages of its session.
     */
    public interface LocalMessageObserver {
        void onAddMessage(IMMessage message);
    }

    private static final MessageListPanelHelper INSTANCE = new MessageListPanelHelper();

    private final List<LocalMessageObserver> observers = new ArrayList<>();

    public static MessageListPanelHelper getInstance() {
        return INSTANCE;
    }

    private MessageListPanelHelper() {
    }

    public synchronized void registerObserver(LocalMessageObserver observer, boolean register) {
        if (observer == null) {
            return;
        }
        if (register) {
            if (!observers.contains(observer)) {
                observers.add(observer);
            }
        } else {
            observers.remove(observer);
        }
    }

    public void notifyAddMessage(IMMessage message) {
        if (message == null) {
            return;
        }
        List<LocalMessageObserver> snapshot;
        synchronized (this) {
            snapshot = new ArrayList<>(observers);
        }
        for (LocalMessageObserver o : snapshot) {
            o.onAddMessage(message);
        }
    }
}
