/*
 * Immutable event for team changes. It holds an operation code from the constants below and an
 * optional message uuid.
 */
package com.priderex.xchat_android_core.team.bean;

/**
 * 群的变化: operation 1 群资料变了, 2 群成员变了 (都要重新拉群资料), 3 群里的某条消息 (msgUuid) 变了要重绘。
 */
public class TeamEvent {
    public static final int OPERATION_TEAM_INFO_CHANGED = 1;
    public static final int OPERATION_TEAM_MEMBER_CHANGED = 2;
    public static final int OPERATION_MESSAGE_CHANGED = 3;

    private final int operation;
    private final String msgUuid;

    /**
     * msgUuid stays null for events built this way, which fits operations 1 and 2.
     */
    public TeamEvent(int operation) {
        this(operation, null);
    }

    public TeamEvent(int operation, String msgUuid) {
        this.operation = operation;
        this.msgUuid = msgUuid;
    }

    public int getOperation() {
        return operation;
    }

    public String getMsgUuid() {
        return msgUuid;
    }
}
