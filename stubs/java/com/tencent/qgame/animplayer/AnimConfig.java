// Stand-in for Tencent VAP com.tencent.qgame.animplayer.AnimConfig: the configuration of an MP4 animation.
// The stand-in player does not decode the file, so it carries only the file's name.
package com.tencent.qgame.animplayer;

public class AnimConfig {
    private final String source;

    AnimConfig(String source) {
        this.source = source;
    }

    @Override
    public String toString() {
        return "AnimConfig{" + source + "}";
    }
}
