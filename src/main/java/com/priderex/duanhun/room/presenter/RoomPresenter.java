/*
 * Presenter with no members; RoomFragment names it through @RequiresPresenter.
 */
package com.priderex.duanhun.room.presenter;

import com.priderex.xchat_android_library.base.BasePresenter;

public class RoomPresenter extends BasePresenter {
}
