package com.priderex.xchat_android_core.home;

import com.priderex.xchat_android_core.home.bean.HomeRoom;
import com.priderex.xchat_android_core.home.bean.RoomBannerInfo;
import com.priderex.xchat_android_core.home.bean.RoomHomeInfo;
import com.priderex.xchat_android_core.home.bean.RoomNewUserInfo;
import com.priderex.xchat_android_core.home.bean.RoomRecommendInfo;
import com.priderex.xchat_android_core.home.bean.TabInfo;

import io.reactivex.o00oO0o;

import java.util.ArrayList;
import java.util.List;

/**
 * HomeModel does not declare this interface, and its getRoomHomeInfo return type and
 * commitFeedback parameters differ from these.
 */
public interface IHomeModel {

    o00oO0o<List<RoomBannerInfo>> getBannerInfo();//获取banner数据

    ArrayList<TabInfo> getmTabInfoList();

    o00oO0o<ArrayList<TabInfo>> getMainTabData();//获取首页tab数据

    o00oO0o<List<HomeRoom>> getHomeData(int pageNum, int pageSize);//获取首页热门房间数据

    /**
     * tagId is sent to the server under the name tagId.
     */
    o00oO0o<List<HomeRoom>> getMainDataByTab(int tagId, int pageNum, int pageSize);//获取首页tab数据

    o00oO0o<List<RoomRecommendInfo>> getRoomRecommendInfo();

    o00oO0o<List<RoomHomeInfo>> getRoomHomeInfo();

    o00oO0o<List<RoomNewUserInfo>> getRoomNewUserInfo(int page, int pageSize, long uid, int type);

    o00oO0o<String> commitFeedback(String feedbackDesc, String contact);//提交意见反馈
}
