/*
 * A one-method callback; RoomRankWeekStarSubFragment calls it before it opens a user profile.
 */
package com.priderex.duanhun.avroom.fragment;

/**
 * 房间排行榜页面请求关闭所在弹框（例如打开用户资料前）
 */
public interface DismissListener {
    void onDismiss();
}
