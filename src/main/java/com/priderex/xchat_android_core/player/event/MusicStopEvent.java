package com.priderex.xchat_android_core.player.event;

/**
 * <p> 停止播放</p>
 *
 */
public class MusicStopEvent {
}
