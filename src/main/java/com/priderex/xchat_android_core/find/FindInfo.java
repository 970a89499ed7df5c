/*
 * Payload of the discovery-page request: a list of advertisements and a list of panels, emitted by
 * FindModel.loadFindData.
 */
package com.priderex.xchat_android_core.find;

import java.util.List;

/**
 * <p> 发现页整体信息 </p>
 */


public class FindInfo {


    /**
     * advList : [{},{}]
     * panelList : [{},{}]
     */

    private List<FindAdvInfo> advList;
    /**
     * Both lists stay null until set, so readers must allow for null as well as empty.
     */
    private List<FindPanelInfo> panelList;

    public List<FindAdvInfo> getAdvList() {
        return advList;
    }

    public List<FindPanelInfo> getPanelList() {
        return panelList;
    }

    public void setAdvList(List<FindAdvInfo> advList) {
        this.advList = advList;
    }

    public void setPanelList(List<FindPanelInfo> panelList) {
        this.panelList = panelList;
    }


}
