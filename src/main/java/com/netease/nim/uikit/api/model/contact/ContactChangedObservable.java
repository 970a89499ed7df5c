/*
 * Wraps two SDK observers, one for friend changes and one for blacklist changes, which observeSDK
 * registers or removes with FriendServiceObserve. Each notice is fanned out to a copy of the
 * registered observer list taken under the lock. Observers can therefore register or unregister
 * from inside a callback while delivery continues on the copy.
 */
package com.netease.nim.uikit.api.model.contact;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.friend.FriendServiceObserve;
import com.netease.nimlib.sdk.friend.model.BlackListChangedNotify;
import com.netease.nimlib.sdk.friend.model.FriendChangedNotify;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands the SDK's friend and blacklist change notices to the registered ContactChangedObservers.
 */
public class ContactChangedObservable {

    /**
     * Guarded by this object's lock: registerObserver and snapshot are the only code that touches
     * it.
     */
    private final List<ContactChangedObserver> observers = new ArrayList<>();

    private final Observer<FriendChangedNotify> friendObserver = notify -> {
        List<String> added = notify.getAddedOrUpdatedFriends();
        List<String> deleted = notify.getDeletedFriends();
        for (ContactChangedObserver o : snapshot()) {
            // An empty list is not passed on, so an observer only hears about changes that
            // happened.
            if (!added.isEmpty()) {
                o.onAddedOrUpdatedFriends(added);
            }
            if (!deleted.isEmpty()) {
                o.onDeletedFriends(deleted);
            }
        }
    };

    private final Observer<BlackListChangedNotify> blackListObserver = notify -> {
        List<String> added = notify.getAddedAccounts();
        List<String> removed = notify.getRemovedAccounts();
        for (ContactChangedObserver o : snapshot()) {
            // Blacklist lists are checked for null as well as empty before delivery.
            if (added != null && !added.isEmpty()) {
                o.onAddUserToBlackList(added);
            }
            if (removed != null && !removed.isEmpty()) {
                o.onRemoveUserFromBlackList(removed);
            }
        }
    };

    /**
     * Follows the SDK's notices (register true) or stops following them.
     */
    public void observeSDK(boolean register) {
        FriendServiceObserve service = NIMClient.getService(FriendServiceObserve.class);
        service.observeFriendChangedNotify(friendObserver, register);
        // The same final observer instances are passed each time, so observeSDK(false) removes
        // exactly what observeSDK(true) added.
        service.observeBlackListChangedNotify(blackListObserver, register);
    }

    public synchronized void registerObserver(ContactChangedObserver observer, boolean register) {
        if (observer == null) {
            return;
        }
        if (register) {
            // Duplicates, by equals, are skipped, so an observer hears each notice once.
            if (!observers.contains(observer)) {
                observers.add(observer);
            }
        } else {
            observers.remove(observer);
        }
    }

    private synchronized List<ContactChangedObserver> snapshot() {
        return new ArrayList<>(observers);
    }
}
