package com.priderex.xchat_android_core.room.event;

/**
 * 动态表情包已下载解压好, 表情面板可以显示了。
 */
public class FaceIsReadyEvent {
}
