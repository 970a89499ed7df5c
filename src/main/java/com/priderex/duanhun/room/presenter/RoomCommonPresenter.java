/*
 * Presenter whose only member is a private page counter starting at 1.
 */
package com.priderex.duanhun.room.presenter;

import com.priderex.xchat_android_library.base.BasePresenter;

public class RoomCommonPresenter extends BasePresenter {

    private int page = 1;

}
