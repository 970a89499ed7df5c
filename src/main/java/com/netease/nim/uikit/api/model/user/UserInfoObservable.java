/*
 * Keeps user info observers and calls each with the accounts whose info changed. The list is
 * copied under the lock and the callbacks run outside it, so observers may register or unregister
 * meanwhile.
 */
package com.netease.nim.uikit.api.model.user;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells the registered UserInfoObservers which accounts' user info changed.
 */
public class UserInfoObservable {

    private final List<UserInfoObserver> observers = new ArrayList<>();

    public synchronized void registerObserver(UserInfoObserver observer, boolean register) {
        if (observer == null) {
            return;
        }
        if (register) {
            // A second registration of the same observer is dropped; null is ignored above.
            if (!observers.contains(observer)) {
                observers.add(observer);
            }
        } else {
            observers.remove(observer);
        }
    }

    public void notifyUserInfoChanged(List<String> accounts) {
        List<UserInfoObserver> snapshot;
        synchronized (this) {
            snapshot = new ArrayList<>(observers);
        }
        for (UserInfoObserver o : snapshot) {
            o.onUserInfoChanged(accounts);
        }
    }
}
