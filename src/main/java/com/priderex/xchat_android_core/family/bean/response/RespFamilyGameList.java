/*
 * Serializable wrapper holding one list of game entries. The list is null until set and is kept by
 * reference.
 */
package com.priderex.xchat_android_core.family.bean.response;

import com.priderex.xchat_android_core.family.bean.FamilyGameInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 家族游戏列表 (family/game/list)。
 */
public class RespFamilyGameList implements Serializable {
    /**
     * Check for null before iterating. An empty response can leave it unset.
     */
    private List<FamilyGameInfo> games;

    public List<FamilyGameInfo> getGames() {
        return games;
    }

    public void setGames(List<FamilyGameInfo> games) {
        this.games = games;
    }
}
