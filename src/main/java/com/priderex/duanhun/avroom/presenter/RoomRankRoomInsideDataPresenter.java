/*
 * Loads one rank for the room held in AvRoomDataManager and splits it for a
 * RoomRankRoomInsideDataView. isCharm picks the request. The charm list takes the room's uid, page
 * 1, PAGE_SIZE and subType, while the contribution list takes only page 1 and subType. A missing
 * room, an error, a null or unsuccessful result, or null data all clear the view. Otherwise the
 * rankings go out as a top-three list and a remainder.
 */
package com.priderex.duanhun.avroom.presenter;

import com.priderex.duanhun.avroom.fragment.RoomRankRoomInsideDataView;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.manager.AvRoomDataManager;
import com.priderex.xchat_android_core.room.bean.RoomContributeDataInfo;
import com.priderex.xchat_android_core.room.bean.RoomContributeUserInfo;
import com.priderex.xchat_android_core.room.bean.RoomInfo;
import com.priderex.xchat_android_core.room.model.RoomCharmModel;
import com.priderex.xchat_android_core.room.model.RoomContributeListModel;
import com.priderex.xchat_android_library.base.BasePresenter;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads one period (subType day / week / total) of the in-room rank: the charm rank or the
 * contribution rank. The first three go to the podium, the rest to the list.
 */
public class RoomRankRoomInsideDataPresenter extends BasePresenter<RoomRankRoomInsideDataView> {

    /**
     * Sent only with the charm request; the contribution request carries no page size.
     */
    private static final int PAGE_SIZE = 50;

    public void loadRankList(boolean isCharm, String subType) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            if (getMvpView() != null) {
                getMvpView().clearData();
            }
            return;
        }
        // Both branches request page 1 only, so nothing past the first page reaches the view.
        Single<ServiceResult<RoomContributeDataInfo>> request = isCharm
                ? RoomCharmModel.get().getRoomCharmList(String.valueOf(roomInfo.getUid()), 1, PAGE_SIZE, subType)
                : RoomContributeListModel.get().getSingleRoomRanking(1, subType);
        request.compose(bindToLifecycle())
                .subscribe((result, throwable) -> {
                    RoomRankRoomInsideDataView view = getMvpView();
                    if (view == null) {
                        return;
                    }
                    // isSuccess is checked as well as the throwable, so a reply that arrives but
                    // reports failure also clears the view.
                    if (throwable != null || result == null || !result.isSuccess() || result.getData() == null) {
                        view.clearData();
                        return;
                    }
                    List<RoomContributeUserInfo> all = result.getData().getRankings() == null
                            ? new ArrayList<>() : result.getData().getRankings();
                    // With 50 rankings the top three gets indexes 0 to 2 and the list gets 3 to
                    // 49. With fewer than three rankings the list is empty.
                    view.showTopThree(new ArrayList<>(all.subList(0, Math.min(3, all.size()))));
                    view.showRankList(new ArrayList<>(all.subList(Math.min(3, all.size()), all.size())));
                });
    }
}
