/*
 * Event posted on each tick of the send-message countdown with the remaining milliseconds and
 * finish false, and once at the end with only finish set to true, leaving millisUntilFinished at
 * its default zero.
 */
package com.priderex.xchat_android_core.public_chat_hall.event;

/**
 * <p> 聊天大厅发消息倒计时变化 </p>
 *
 */
public class PublicChatHallMsgCountingDownEvent {
    private long millisUntilFinished;
    private boolean isFinish;

    public long getMillisUntilFinished() {
        return millisUntilFinished;
    }

    public boolean isFinish() {
        return isFinish;
    }

    public PublicChatHallMsgCountingDownEvent setFinish(boolean finish) {
        isFinish = finish;
        return this;
    }

    public PublicChatHallMsgCountingDownEvent setMillisUntilFinished(long millisUntilFinished) {
        this.millisUntilFinished = millisUntilFinished;
        return this;
    }
}
