package com.priderex.xchat_android_core.player.event;

/**
 * <p> 刷新播放列表 </p>
 *
 */
public class RefreshPlayerListEvent {
}
