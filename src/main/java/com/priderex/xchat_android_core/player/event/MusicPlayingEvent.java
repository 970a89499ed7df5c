package com.priderex.xchat_android_core.player.event;

/**
 * <p> 正在播放</p>
 *
 */
public class MusicPlayingEvent {
}
