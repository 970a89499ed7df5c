package com.priderex.xchat_android_core.player.event;

/**
 * <p> 暂停 </p>
 *
 */
public class MusicPauseEvent {
}
