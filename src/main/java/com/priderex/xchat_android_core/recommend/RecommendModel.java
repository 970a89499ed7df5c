package com.priderex.xchat_android_core.recommend;

import com.priderex.xchat_android_core.UserUtils;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.utils.net.RxHelper;
import com.priderex.xchat_android_library.network.client.HttpManager;

import io.reactivex.o00oO0o;

import java.util.List;

import retrofit2.o0OO00O.OooO;
import retrofit2.o0OO00O.OooO0OO;
import retrofit2.o0OO00O.OooOO0;
import retrofit2.o0OO00O.o000oOoO;
import retrofit2.o0OO00O.oo000o;

/**
 * Singleton reached through get(). Every request sends the uid from UserUtils except
 * getStockRecommend, which sends only the time.
 */
public class RecommendModel implements IRecommendModel {

    private Api api = HttpManager.create(Api.class);

    private RecommendModel() {}

    public static RecommendModel get() {
        return RecommendModel.InstanceHolder.instance;
    }

    @Override
    public o00oO0o<String> applyRecommend(long time,long start,long end) {
        // The arguments bind to the Api parameters by position, not by name, so this order must
        // stay matched to the Api declaration.
        return api.applyRecommend(UserUtils.getUserUid(),time,start,end)
                .OooO0o0(RxHelper.handleStringData())
                .OooO0o0(RxHelper.handleSchedulers());
    }

    @Override
    public o00oO0o<List<RecommendCard>> backpackRecommend(int type, int page, int size) {
        // type is sent as the status field, and page and size are sent as page and pageSize.
        return api.backpackRecommend(UserUtils.getUserUid(),type,page,size)
                .OooO0o0(RxHelper.handleBeanData())
                .OooO0o0(RxHelper.handleSchedulers());
    }

    @Override
    public o00oO0o<String> getStockRecommend(long time) {
        // Unlike the other calls, no uid is sent here.
        return api.getStockRecommend(time)
                .OooO0o0(RxHelper.handleStringData())
                .OooO0o0(RxHelper.handleSchedulers());
    }

    interface Api {

        @o000oOoO("/recommend/apply")
        @OooO
        o00oO0o<ServiceResult<String>> applyRecommend(@OooO0OO("uid") long uid,
                @OooO0OO("validStartTime") long start,
                @OooO0OO("validEndTime") long end,
                @OooO0OO("useStartTime") long time);

        @o000oOoO("/recommend/backpack")
        @OooO
        o00oO0o<ServiceResult<List<RecommendCard>>> backpackRecommend(@OooO0OO("uid") long uid,
                @OooO0OO("status") int type,@oo000o("page") int page,@oo000o("pageSize") int size);


        @OooOO0("/recommend/stock/get")
        o00oO0o<ServiceResult<String>> getStockRecommend(@oo000o("time") long uid);
    }

    /**
     * Class initialization runs once, on the first get() call, so concurrent callers still share a
     * single instance.
     */
    private static final class InstanceHolder {

        public static final RecommendModel instance = new RecommendModel();

    }
}
