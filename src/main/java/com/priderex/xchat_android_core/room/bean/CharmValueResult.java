/*
 * Serializable result holding a currentTime and a list of per-user gift values, with read and
 * write helpers keyed by uid. Both helpers scan the list in order and act on the first matching
 * entry, and the String overloads parse the id and then delegate to the long versions.
 */
package com.priderex.xchat_android_core.room.bean;

import java.io.Serializable;
import java.util.List;

public class CharmValueResult implements Serializable {
    private long currentTime;
    private List<CharmValueInfo> giftValueVos;

    /**
     * Returns 0 for a null list and for a uid with no entry, so a result of 0 cannot tell an
     * absent user from a real zero value.
     */
    public int getCharmValueById(long uid) {
        if (giftValueVos != null) {
            for (CharmValueInfo info : giftValueVos) {
                if (uid == info.getUid()) {
                    return info.getGiftValue();
                }
            }
        }
        return 0;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    public List<CharmValueInfo> getGiftValueVos() {
        return giftValueVos;
    }

    /**
     * Only the first entry with this uid is changed; an unknown uid or a null list changes
     * nothing, and no new entry is added.
     */
    public void setCharmValueById(long uid, int count) {
        if (giftValueVos != null) {
            for (CharmValueInfo info : giftValueVos) {
                if (uid == info.getUid()) {
                    info.setGiftValue(count);
                    break;
                }
            }
        }
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    public void setGiftValueVos(List<CharmValueInfo> giftValueVos) {
        this.giftValueVos = giftValueVos;
    }

    /**
     * Any string that Long.parseLong rejects, including null, yields 0; "12345" becomes 12345
     * and goes to the long overload.
     */
    public int getCharmValueById(String uid) {
        try {
            long id = Long.parseLong(uid);
            return getCharmValueById(id);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Like the String getter, an id that cannot be parsed, such as "abc" or null, is swallowed and
     * nothing is updated.
     */
    public void setCharmValueById(String uid, int count) {
        try {
            long id = Long.parseLong(uid);
            setCharmValueById(id, count);
        } catch (Exception e) {
            return;
        }
    }
}
