/*
 * Declares the recommend-card operations, each returning an RxJava Single that emits one result or
 * one error.
 */
package com.priderex.xchat_android_core.recommend;

import io.reactivex.Single;

import java.util.List;

public interface IRecommendModel {

    Single<String> applyRecommend(long time, long start, long end);

    Single<List<RecommendCard>> backpackRecommend(int type, int page, int size);

    Single<String> getStockRecommend(long time);

}
