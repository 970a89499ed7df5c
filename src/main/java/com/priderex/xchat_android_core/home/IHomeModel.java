/*
 * Declares the home-data operations as RxJava Singles, plus one synchronous getter for the tab
 * list.
 */
package com.priderex.xchat_android_core.home;

import com.priderex.xchat_android_core.home.bean.HomeRoom;
import com.priderex.xchat_android_core.home.bean.RoomBannerInfo;
import com.priderex.xchat_android_core.home.bean.RoomHomeInfo;
import com.priderex.xchat_android_core.home.bean.RoomNewUserInfo;
import com.priderex.xchat_android_core.home.bean.RoomRecommendInfo;
import com.priderex.xchat_android_core.home.bean.TabInfo;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

public interface IHomeModel {

    Single<List<RoomBannerInfo>> getBannerInfo();//获取banner数据

    /**
     * Synchronous and with no request: returns whatever tab list is already held.
     */
    ArrayList<TabInfo> getmTabInfoList();

    Single<ArrayList<TabInfo>> getMainTabData();//获取首页tab数据

    Single<List<HomeRoom>> getHomeData(int pageNum, int pageSize);//获取首页热门房间数据

    /**
     * tagId is the id of the home tab whose rooms are requested.
     */
    Single<List<HomeRoom>> getMainDataByTab(int tagId, int pageNum, int pageSize);//获取首页tab数据

    Single<List<RoomRecommendInfo>> getRoomRecommendInfo();

    Single<List<RoomHomeInfo>> getRoomHomeInfo();

    Single<List<RoomNewUserInfo>> getRoomNewUserInfo(int page, int pageSize, long uid, int type);

    Single<String> commitFeedback(String feedbackDesc, String contact);//提交意见反馈
}
