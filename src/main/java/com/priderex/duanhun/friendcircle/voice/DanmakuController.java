package com.priderex.duanhun.friendcircle.voice;

import android.text.TextUtils;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.ui.widget.DanmakuView;

/**
 * Shows the comments of a voice work as danmaku flying over it.
 */
public class DanmakuController {
    private final DanmakuView danmakuView;

    public DanmakuController(DanmakuView danmakuView) {
        this.danmakuView = danmakuView;
        danmakuView.start();
    }

    /**
     * One comment; the commenter's avatar is not drawn, only the text.
     */
    public void addDanmaku(String avatar, String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        BaseDanmaku danmaku = new BaseDanmaku(content);
        danmakuView.addDanmaku(danmaku);
    }
}
