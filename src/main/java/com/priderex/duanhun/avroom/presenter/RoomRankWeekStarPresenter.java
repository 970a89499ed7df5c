/*
 * Fetches the week-star data of the room held in AvRoomDataManager and hands a
 * RoomRankWeekStarView three parallel SparseArrays. For each page these hold the gift, the rank
 * list and the caller's own entry. A missing room, an error or null data clear the view. Pages
 * beyond the third are ignored. The request is bound to the presenter lifecycle.
 */
package com.priderex.duanhun.avroom.presenter;

import android.util.SparseArray;

import com.priderex.duanhun.avroom.fragment.RoomRankWeekStarView;
import com.priderex.xchat_android_core.manager.AvRoomDataManager;
import com.priderex.xchat_android_core.room.bean.RoomInfo;
import com.priderex.xchat_android_core.room.bean.RoomRankWeekStarDataInfo;
import com.priderex.xchat_android_core.room.bean.RoomRankWeekStarGiftInfo;
import com.priderex.xchat_android_core.room.bean.RoomRankWeekStarMeInfo;
import com.priderex.xchat_android_core.room.bean.RoomRankWeekStarRankInfo;
import com.priderex.xchat_android_core.room.model.RoomRankModel;
import com.priderex.xchat_android_library.base.BasePresenter;

import java.util.List;

/**
 * Loads the current room's week-star rank: one page per week-star gift, keyed 0, 1, 2 in the
 * order the server gives them.
 */
public class RoomRankWeekStarPresenter extends BasePresenter<RoomRankWeekStarView> {

    public void loadData() {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            if (getMvpView() != null) {
                getMvpView().clearData();
            }
            return;
        }
        RoomRankModel.get().getRoomRankWeekStarList(roomInfo.getUid())
                .compose(bindToLifecycle())
                .subscribe((data, throwable) -> {
                    RoomRankWeekStarView view = getMvpView();
                    if (view == null) {
                        return;
                    }
                    if (throwable != null || data == null) {
                        view.clearData();
                        return;
                    }
                    // The three arrays share their keys, so the view can read the gift, ranking
                    // and own entry of one page by the same index.
                    SparseArray<RoomRankWeekStarGiftInfo> gifts = new SparseArray<>();
                    SparseArray<List<RoomRankWeekStarRankInfo>> ranks = new SparseArray<>();
                    SparseArray<RoomRankWeekStarMeInfo> mine = new SparseArray<>();
                    // At most three pages are copied. With two pages, keys 0 and 1 are set and key
                    // 2 is absent; with five pages, only the first three are used. An empty list
                    // still calls all three show methods, with empty arrays.
                    for (int i = 0; i < data.size() && i < 3; i++) {
                        RoomRankWeekStarDataInfo page = data.get(i);
                        // Values are stored as returned, so a page with a null gift, rank list or
                        // own entry puts null under its key.
                        gifts.put(i, page.getGift());
                        ranks.put(i, page.getWeekStarRankList());
                        mine.put(i, page.getMe());
                    }
                    view.showGiftInfo(gifts);
                    view.showRankLists(ranks);
                    view.showMineInfos(mine);
                });
    }
}
