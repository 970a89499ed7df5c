/*
 * Serializable bean for the reply to one sent test message: the target, title and content, and a
 * sent flag that stays false unless the reply sets it.
 */
package com.priderex.xchat_android_core.friendscircle.bean;

import java.io.Serializable;

/**
 * 测试用: 发一条系统消息的结果 (works/test/send)。
 */
public class TestSysMsgMengshengBean implements Serializable {
    private String to;
    private String title;
    private String content;
    /**
     * sent is the only outcome field. No error text is kept, so a false value gives no reason for
     * the failure.
     */
    private boolean sent;

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isSent() {
        return sent;
    }

    public void setSent(boolean sent) {
        this.sent = sent;
    }
}
