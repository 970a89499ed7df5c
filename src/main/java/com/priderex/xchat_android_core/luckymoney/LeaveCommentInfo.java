/*
 * Holds one comment entry: a numeric id and its comment text. @Keep stops code-shrinking tools
 * from renaming or removing the class.
 */
package com.priderex.xchat_android_core.luckymoney;

import android.support.annotation.Keep;

@Keep
public class LeaveCommentInfo {
    /**
     * id : 32
     * leaveComment : 25987
     */

    private long    id;
    private String leaveComment;

    public long getId() {
        return id;
    }

    public String getLeaveComment() {
        return leaveComment;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLeaveComment(String leaveComment) {
        this.leaveComment = leaveComment;
    }
}
