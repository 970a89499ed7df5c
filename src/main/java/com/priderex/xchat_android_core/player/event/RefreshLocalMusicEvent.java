/*
 * Event object carrying a list of LocalMusicInfo; the constructor stores the given list reference
 * in its public field.
 */
package com.priderex.xchat_android_core.player.event;

import com.priderex.xchat_android_core.player.bean.LocalMusicInfo;

import java.util.List;

/**
 * <p> 刷新本地音乐 </p>
 *
 */
public class RefreshLocalMusicEvent {

    public List<LocalMusicInfo> list;

    public RefreshLocalMusicEvent(List<LocalMusicInfo> list) {
        this.list = list;
    }

}
