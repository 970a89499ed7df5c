package com.priderex.xchat_android_core.recommend;

import io.reactivex.o00oO0o;

import java.util.List;

/**
 * Implemented by RecommendModel, which adds the current user's uid.
 */
public interface IRecommendModel {

    o00oO0o<String> applyRecommend(long time, long start, long end);

    o00oO0o<List<RecommendCard>> backpackRecommend(int type, int page, int size);

    o00oO0o<String> getStockRecommend(long time);

}
