/*
 * Fetches the half-hour rank of the room currently held in AvRoomDataManager and splits it for a
 * RoomRankView. The view receives the caller's own entry, the first three entries and the
 * remainder. If there is no current room, the request fails or the response is null, the view is
 * cleared instead. The request is bound to the presenter lifecycle.
 */
package com.priderex.duanhun.avroom.presenter;

import com.priderex.duanhun.avroom.fragment.RoomRankView;
import com.priderex.xchat_android_core.manager.AvRoomDataManager;
import com.priderex.xchat_android_core.room.bean.RoomRankHalfHourRankInfo;
import com.priderex.xchat_android_core.room.bean.RoomInfo;
import com.priderex.xchat_android_core.room.model.RoomRankModel;
import com.priderex.xchat_android_library.base.BasePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the current room's half-hour rank: the first three go to the podium, the rest to the list.
 */
public class RoomRankHalfHourPresenter extends BasePresenter<RoomRankView> {

    public void loadRankData() {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            if (getMvpView() != null) {
                getMvpView().clearRankData();
            }
            return;
        }
        RoomRankModel.get().getRoomRankHalfHourList(roomInfo.getUid())
                .compose(bindToLifecycle())
                .subscribe((data, throwable) -> {
                    RoomRankView view = getMvpView();
                    if (view == null) {
                        return;
                    }
                    // Both the error case and the null-data case end with clearRankData, so the
                    // view never gets a partial update.
                    if (throwable != null || data == null) {
                        view.clearRankData();
                        return;
                    }
                    // A null rank list is treated as empty, so all three show methods are still
                    // called, with empty top-three and remainder lists.
                    List<RoomRankHalfHourRankInfo> all = data.getRankVoList() == null
                            ? new ArrayList<>() : data.getRankVoList();
                    view.showMineInfo(data.getMe());
                    // Math.min keeps both subList bounds inside the list. With 5 entries the top
                    // three gets indexes 0 to 2 and the list gets 3 to 4; with 2 entries the top
                    // three gets both and the list is empty. Copying into new ArrayLists detaches
                    // the view's lists from the response list.
                    view.showTop3(new ArrayList<>(all.subList(0, Math.min(3, all.size()))));
                    view.showRankList(new ArrayList<>(all.subList(Math.min(3, all.size()), all.size())));
                });
    }
}
