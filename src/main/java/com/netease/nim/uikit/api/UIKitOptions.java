package com.netease.nim.uikit.api;

import com.netease.nimlib.sdk.media.record.RecordType;

/**
 * Settings of the UIKit, handed to NimUIKit.init.
 */
public class UIKitOptions {

    /**
     * Whether @-mentions are offered in the input panels.
     */
    public boolean aitEnable = true;

    /**
     * Whether @-mentions are offered in chat rooms.
     */
    public boolean aitChatRoomRobot = true;

    /**
     * Longest text a message may have, as StringUtil.counterChars counts it.
     */
    public int maxInputTextLength = 5000;

    /**
     * Format of recorded voice messages.
     */
    public RecordType audioRecordType = RecordType.AAC;

    /**
     * Longest voice message, in seconds.
     */
    public int audioRecordMaxTime = 60;
}
