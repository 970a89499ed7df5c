/*
 * Has no members of its own; all behaviour comes from BasePresenter.
 */
package com.priderex.duanhun.avroom.presenter;

import com.priderex.xchat_android_library.base.BasePresenter;

public class RoomRankWeekStarSubPresenter extends BasePresenter {
}
