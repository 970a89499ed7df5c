/*
 * Holds the shared RoomContributeListModel instance and adds no methods to BaseMvpPresenter.
 */
package com.priderex.duanhun.avroom.presenter;

import com.priderex.duanhun.base.BaseMvpPresenter;
import com.priderex.xchat_android_core.room.model.RoomContributeListModel;

public class RoomContributeListPresenter extends BaseMvpPresenter{

    private RoomContributeListModel contributeListModel = RoomContributeListModel.get();
}
