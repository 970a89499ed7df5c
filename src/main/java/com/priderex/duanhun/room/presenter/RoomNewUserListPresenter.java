/*
 * Presenter holding private page (starting at 1) and sortType (starting at 0).
 */
package com.priderex.duanhun.room.presenter;

import com.priderex.xchat_android_library.base.BasePresenter;

public class RoomNewUserListPresenter extends BasePresenter {

    private int page = 1;
    private int sortType = 0 ;

}
