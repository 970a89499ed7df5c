/*
 * Abstract base for fragments that list actions: subclasses must accept the loaded
 * ActionDialogInfo list and may react to position changes.
 */
package com.priderex.duanhun.avroom.fragment;

import com.priderex.duanhun.base.BaseFragment;
import com.priderex.xchat_android_core.redPacket.bean.ActionDialogInfo;

import java.util.List;

/**
 * 活动列表
 */
public abstract class ActionListFragment extends BaseFragment {

    public abstract void onActionsLoaded(List<ActionDialogInfo> actionDialogInfos);

    /**
     * Does nothing by default, so only subclasses that override it react.
     */
    public void onPositionChanged(int position){

    }
}
