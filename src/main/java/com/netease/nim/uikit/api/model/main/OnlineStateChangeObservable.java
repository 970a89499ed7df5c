/*
 * Keeps the online state observers and calls each with the accounts whose state changed. The calls
 * run outside the lock on a copy of the list, so a callback may register or unregister without
 * disturbing the loop.
 */
package com.netease.nim.uikit.api.model.main;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Tells the registered OnlineStateChangeObservers which accounts' online state changed.
 */
public class OnlineStateChangeObservable {

    private final List<OnlineStateChangeObserver> observers = new ArrayList<>();

    public synchronized void registerOnlineStateChangeListeners(OnlineStateChangeObserver observer, boolean register) {
        if (observer == null) {
            return;
        }
        if (register) {
            // Registering an observer twice keeps one entry; a null observer is ignored above.
            if (!observers.contains(observer)) {
                observers.add(observer);
            }
        } else {
            observers.remove(observer);
        }
    }

    public void notifyOnlineStateChange(Set<String> accounts) {
        List<OnlineStateChangeObserver> snapshot;
        synchronized (this) {
            snapshot = new ArrayList<>(observers);
        }
        for (OnlineStateChangeObserver o : snapshot) {
            o.onlineStateChange(accounts);
        }
    }
}
