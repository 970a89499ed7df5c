package com.priderex.xchat_android_core.level;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * A user's levels: wealth ("exper") and charm, each with its amount, level name, level number and
 * badge image url.
 */
public class UserLevelVo implements Serializable {

    public long experAmount;
    public long charmAmount;
    public String experUrl;
    public String charmUrl;
    public String experLevelName;
    public String charmLevelName;
    public String experLevelGrp;
    public int experLevelSeq;
    public int charmLevelSeq;

    public String getExperUrl() {
        return experUrl;
    }

    public String getCharmUrl() {
        return charmUrl;
    }

    /**
     * Adds the level badges and numbers to a chat-room extension map (keys of
     * UserLevelResourceType); a null map is created.
     */
    public Map<String, Object> toMap(Map<String, Object> map) {
        if (map == null) {
            map = new HashMap<>(4);
        }
        map.put(UserLevelResourceType.EXPER_URL, experUrl);
        map.put(UserLevelResourceType.EXPER_LEVEL_SEQ, experLevelSeq);
        map.put(UserLevelResourceType.CHARM_URL, charmUrl);
        map.put(UserLevelResourceType.CHARM_LEVEL_SEQ, charmLevelSeq);
        return map;
    }

    /**
     * The same for a public chat hall message.
     */
    public Map<String, Object> toMapForPublicChatHall(Map<String, Object> map) {
        return toMap(map);
    }
}
