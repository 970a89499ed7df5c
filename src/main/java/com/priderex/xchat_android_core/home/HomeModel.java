package com.priderex.xchat_android_core.home;

import com.priderex.xchat_android_core.DemoCache;
import com.priderex.xchat_android_core.UserUtils;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.base.BaseModel;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.home.bean.HeadGift;
import com.priderex.xchat_android_core.home.bean.HomeItem;
import com.priderex.xchat_android_core.home.bean.HomeRoom;
import com.priderex.xchat_android_core.home.bean.NewRoomInfo;
import com.priderex.xchat_android_core.home.bean.RoomBannerInfo;
import com.priderex.xchat_android_core.home.bean.RoomNewUserInfo;
import com.priderex.xchat_android_core.home.bean.RoomRecommendInfo;
import com.priderex.xchat_android_core.home.bean.TabInfo;
import com.priderex.xchat_android_core.utils.net.RxHelper;
import com.priderex.xchat_android_library.network.client.HttpManager;
import com.priderex.xchat_android_library.utils.ListUtils;
import com.tencent.mars.xlog.Log;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.o00oO0o;
import io.reactivex.o0OO00O;

import java.util.ArrayList;
import java.util.List;

import retrofit2.o0OO00O.OooOO0;
import retrofit2.o0OO00O.o000oOoO;
import retrofit2.o0OO00O.oo000o;

/**
 * Singleton that builds the home screen requests; the Api proxy is created once, in the
 * constructor.
 */
public class HomeModel extends BaseModel {

    private static final String TAG = "HomeModel";

    /**
     * volatile keeps the double-checked lock in get() from handing out a partly built instance to
     * another thread.
     */
    private static volatile HomeModel instance;

    private Api api;

    private ArrayList<TabInfo> mTabInfoList;

    private HomeModel() {
        api = HttpManager.create(Api.class);
    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads from each creating one.
     */
    public static HomeModel get() {
        if (instance == null) {
            synchronized (HomeModel.class) {
                if (instance == null) {
                    instance = new HomeModel();
                }
            }
        }
        return instance;
    }

    public o00oO0o<List<RoomBannerInfo>> getBannerInfo() {
        return api.getRoomBannerInfo()
                .OooO0o0(RxHelper.handleBeanData())
                .OooO0o0(RxHelper.handleSchedulers());
    }

    public o00oO0o<List<HomeRoom>> getHomeData(int pageNum, int pageSize) {
        // Page numbers and uid go out as strings; this shares its path with getNewHomeData and
        // differs only in the element type it parses.
        return api.getMainHotData(String.valueOf(AuthModel.get().getCurrentUid()), String.valueOf(pageNum), String.valueOf(pageSize))
                .OooO0o0(RxHelper.<List<HomeRoom>>handleBeanData())
                .OooO0o0(RxHelper.handleSchedulers());
    }

    public o00oO0o<List<HomeItem>> getNewHomeData(int pageNum, int pageSize) {
        return api.getNewMainHotData(String.valueOf(AuthModel.get().getCurrentUid()), String.valueOf(pageNum), String.valueOf(pageSize))
                .OooO0o0(RxHelper.<List<HomeItem>>handleBeanData())
                .OooO0o0(RxHelper.handleSchedulers());
    }

    public o00oO0o<ArrayList<TabInfo>> getMainTabData() {
        // Unlike the other calls, handleSchedulers is applied here before handleBeanData.
        return api.getMainTabList(UserUtils.getUserUid())
                .OooO0o0(RxHelper.handleSchedulers())
                .OooO0o0(RxHelper.handleBeanData())
                .OooOOO(new Consumer<ArrayList<TabInfo>>() {
                    @Override
                    public void accept(ArrayList<TabInfo> result) throws Exception {
                        // An empty or null result leaves both the in-memory list and DemoCache
                        // untouched, so the last non-empty tab list survives.
                        if (ListUtils.isEmpty(result)) {
                            return;
                        }

                        // Memory and DemoCache are updated together, so getmTabInfoList can fall
                        // back to the saved copy after a restart.
                        mTabInfoList = result;
                        DemoCache.saveMainTabList(result);
                    }
                })
                .OooOO0o(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable result) throws Exception {
                        // Logs a fixed message only; the Throwable itself is not written to the
                        // log.
                        Log.e(TAG, "获取首页Tab失败......");
                    }
                });
    }

    public o00oO0o<List<HomeRoom>> getMainDataByTab(int tabId, int pageNum, int pageSize) {
        // Maps the result by hand instead of using handleBeanData.
        return api.getMainDataByTab(String.valueOf(tabId), String.valueOf(pageNum), String.valueOf(pageSize))
                .OooOOo(new Function<ServiceResult<List<HomeRoom>>, o0OO00O<List<HomeRoom>>>() {
                    @Override
                    public o0OO00O<List<HomeRoom>> apply(ServiceResult<List<HomeRoom>> data) throws Exception {
                        if (data.isSuccess()) {
                            // On success, null data becomes an empty list, so subscribers never
                            // receive null.
                            if (data.getData() == null) {
                                return o00oO0o.OooOo00(new ArrayList<HomeRoom>());
                            }
                            return o00oO0o.OooOo00(data.getData());
                        } else {
                            // On failure, the server message becomes the error text.
                            return o00oO0o.OooOOOO(new Throwable(data.getMessage()));
                        }
                    }
                })
                .OooO0o0(RxHelper.<List<HomeRoom>>handleSchedulers());
    }

    public o00oO0o<List<HomeItem>> getNewMainDataByTab(int tabId, int pageNum, int pageSize) {
        return api.getNewMainDataByTab(String.valueOf(tabId), String.valueOf(pageNum), String.valueOf(pageSize))
                .OooO0o0(RxHelper.<List<HomeItem>>singleMainResult());
    }

    public ArrayList<TabInfo> getmTabInfoList() {
        // Reads from memory first and from DemoCache only while nothing has been cached in memory.
        if (mTabInfoList == null) {
            mTabInfoList = DemoCache.getMainTabList();
        }

        return mTabInfoList;
    }

    /**
     * Carries the same path as Api.getHeadGiftList.
     */
    @OooOO0("api/web/headLine/list")
    public o00oO0o<List<HeadGift>> getHeadGiftList() {
        return api.getHeadGiftList().OooO0o0(RxHelper.<List<HeadGift>>handleBeanData())
                .OooO0o0(RxHelper.<List<HeadGift>>handleSchedulers());
    }

    public o00oO0o<List<RoomRecommendInfo>> getRoomRecommendInfo() {
        return api.getRoomRecommendInfo()
                .OooO0o0(RxHelper.<List<RoomRecommendInfo>>handleBeanData())
                .Oooo000(io.reactivex.schedulers.Schedulers.OooO0O0())
                .OooOo0O(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    public o00oO0o<List<RoomRecommendInfo>> getRoomHomeInfo() {
        return api.getRoomHomeInfo().OooO0o0(RxHelper.<List<RoomRecommendInfo>>handleBeanData())
                .OooO0o0(RxHelper.<List<RoomRecommendInfo>>handleSchedulers());
    }

    public o00oO0o<List<RoomNewUserInfo>> getRoomNewUserInfo(int page, int pageSize, long uid, int type) {
        // type is sent to the server as the "gender" parameter.
        return api.getRoomNewUserInfoFilter(page, pageSize, uid, type).OooO0o0(RxHelper.<List<RoomNewUserInfo>>handleBeanData())
                .OooO0o0(RxHelper.<List<RoomNewUserInfo>>handleSchedulers());
    }

    /**
     * 最新开播
     */
    public o00oO0o<List<NewRoomInfo>> getNewestPageRoom(int pageNo, int pageSize) {
        return api.getNewestPageRoom(String.valueOf(pageNo), String.valueOf(pageSize)).OooO0o0(RxHelper.<List<NewRoomInfo>>singleMainResult());
    }

    public o00oO0o<String> commitFeedback(String feedbackDesc, String contact, String img, int source) {
        // uid and ticket are read from AuthModel when this is called, not when the observable is
        // subscribed.
        return api.commitFeedback(String.valueOf(AuthModel.get().getCurrentUid()), feedbackDesc, contact, img, source, AuthModel.get().getTicket())
                .OooOOo(new Function<ServiceResult, o0OO00O<String>>() {
                    @Override
                    public o0OO00O<String> apply(ServiceResult serviceResult) throws Exception {
                        if (serviceResult.isSuccess()) {
                            // On success this emits a fixed text instead of server data.
                            return o00oO0o.OooOo00("反馈成功");
                        } else {
                            return o00oO0o.OooOOOO(new Throwable(serviceResult.getMessage()));
                        }

                    }
                }).OooO0o0(RxHelper.<String>handleSchedulers());

    }

    private interface Api {

        /**
         * Paths with a leading slash resolve from the host root; those without one resolve against
         * the base URL's path.
         */
        @OooOO0("banner/list")
        o00oO0o<ServiceResult<List<RoomBannerInfo>>> getRoomBannerInfo();

        @o000oOoO("/api/web/home/getHomeTabList")
        o00oO0o<ServiceResult<ArrayList<TabInfo>>> getMainTabList(@oo000o("uid") long uid);

        /**
         * @param uid      当前用户uid
         * @param pageNum  页码
         * @param pageSize 每页显示数量
         * @return 热门房间列表
         */
        @OooOO0("/home/v2/hotindex")
        o00oO0o<ServiceResult<List<HomeRoom>>> getMainHotData(@oo000o("uid") String uid, @oo000o("pageNum") String pageNum, @oo000o("pageSize") String pageSize);

        @OooOO0("/home/v2/hotindex")
        o00oO0o<ServiceResult<List<HomeItem>>> getNewMainHotData(@oo000o("uid") String uid, @oo000o("pageNum") String pageNum, @oo000o("pageSize") String pageSize);

        /**
         * @param tagId    标签tab id
         * @param pageNum  页码
         * @param pageSize 每页显示数量
         * @return 分Tab数据
         */
        @o000oOoO("home/v2/tagindex")
        o00oO0o<ServiceResult<List<HomeRoom>>> getMainDataByTab(@oo000o("tagId") String tagId, @oo000o("pageNum") String pageNum, @oo000o("pageSize") String pageSize);

        @o000oOoO("home/v2/tagindex")
        o00oO0o<ServiceResult<List<HomeItem>>> getNewMainDataByTab(@oo000o("tagId") String tagId, @oo000o("pageNum") String pageNum, @oo000o("pageSize") String pageSize);

        @OooOO0("api/web/headLine/list")
        o00oO0o<ServiceResult<List<HeadGift>>> getHeadGiftList();

        @OooOO0("home/v2/list")
        o00oO0o<ServiceResult<List<RoomRecommendInfo>>> getRoomRecommendInfo();

        @o000oOoO("/api/web/home/getRecommendRoom")
        o00oO0o<ServiceResult<List<RoomRecommendInfo>>> getRoomHomeInfo();

        @OooOO0("user/list/new")
        o00oO0o<ServiceResult<List<RoomNewUserInfo>>> getRoomNewUserInfoFilter(@oo000o("page") int page, @oo000o("pageSize") int pageSize, @oo000o("uid") long uid, @oo000o("gender") int type);


        /**
         * 最新开播
         */
        @o000oOoO("/api/web/home/getNewestPageRoom")
        o00oO0o<ServiceResult<List<NewRoomInfo>>> getNewestPageRoom(@oo000o("pageNo") String page, @oo000o("pageSize") String pageSize);

        @o000oOoO("/feedback")
        o00oO0o<ServiceResult> commitFeedback(@oo000o("uid") String erbanNo, @oo000o("feedbackDesc") String feedbackDesc, @oo000o("contact") String erbanNo1,
                                                 @oo000o("img") String img, @oo000o("source") int source, @oo000o("ticket") String data);
    }
}
