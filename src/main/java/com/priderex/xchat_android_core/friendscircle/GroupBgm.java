/*
 * Pairs one background-music catalog with its tracks, as returned by FCApi.getGroupBgmList.
 */
package com.priderex.xchat_android_core.friendscircle;

import java.util.List;

/**
 * <p> 分类目录 </p>
 */


public class GroupBgm {


    /**
     * catalog : {}
     * musicList : [{},{}]
     */

    private CatalogInfo catalog;
    /**
     * Null until set; tracks keep the order they were received in.
     */
    private List<FCBgmInfo> musicList;

    public CatalogInfo getCatalog() {
        return catalog;
    }

    public List<FCBgmInfo> getMusicList() {
        return musicList;
    }

    public void setCatalog(CatalogInfo catalog) {
        this.catalog = catalog;
    }

    public void setMusicList(List<FCBgmInfo> musicList) {
        this.musicList = musicList;
    }

}
