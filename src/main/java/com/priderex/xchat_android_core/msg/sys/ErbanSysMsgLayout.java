/*
 * Groups a system message's parts into a title run, a time run and an ordered list of body runs,
 * each an ErbanSysMsgComponent.
 */
package com.priderex.xchat_android_core.msg.sys;

import java.io.Serializable;
import java.util.List;

/**
 * 系统消息的排版 (ErbanSysMsgInfo.layout 的 json): 标题、时间和正文各段。
 */
public class ErbanSysMsgLayout implements Serializable {
    private ErbanSysMsgComponent title;
    private ErbanSysMsgComponent time;
    /**
     * Kept in the order given; a layout without contents leaves this null rather than empty.
     */
    private List<ErbanSysMsgComponent> contents;

    public ErbanSysMsgComponent getTitle() {
        return title;
    }

    public void setTitle(ErbanSysMsgComponent title) {
        this.title = title;
    }

    public ErbanSysMsgComponent getTime() {
        return time;
    }

    public void setTime(ErbanSysMsgComponent time) {
        this.time = time;
    }

    public List<ErbanSysMsgComponent> getContents() {
        return contents;
    }

    public void setContents(List<ErbanSysMsgComponent> contents) {
        this.contents = contents;
    }
}
