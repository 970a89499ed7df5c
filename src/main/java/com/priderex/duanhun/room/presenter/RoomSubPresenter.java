/*
 * Presenter with no members beyond what BasePresenter supplies.
 */
package com.priderex.duanhun.room.presenter;

import com.priderex.xchat_android_library.base.BasePresenter;

public class RoomSubPresenter extends BasePresenter {
}
