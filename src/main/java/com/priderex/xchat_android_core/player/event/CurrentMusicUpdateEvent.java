package com.priderex.xchat_android_core.player.event;

/**
 * <p> 当前播放歌的状态更新传递事件 </p>
 */
public class CurrentMusicUpdateEvent {
}
