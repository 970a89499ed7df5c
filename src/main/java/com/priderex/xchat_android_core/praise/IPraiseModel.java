package com.priderex.xchat_android_core.praise;

import com.priderex.xchat_android_core.base.IModel;

import io.reactivex.Single;

/**
 * Implemented by PraiseModel. Its praise and isPraised also create PraiseEvent and IsLikedEvent
 * and pass them to EventBus.getDefault().post.
 */
public interface IPraiseModel extends IModel {
    /**
     * 点赞、取消点赞
     *
     * @param isPraise 是否点赞
     */
    Single<String> praise(long likedUid, boolean isPraise);

    /**
     * 获取当前用户的所有粉丝
     */
    Single<String> getAllFans(long uid, int pageSize, int pageNo);

    /**
     * 判断某uid 是否点赞了 另一个uid
     *
     * @param uid            点赞人uid
     * @param isLikeUid      被赞uid
     */
    Single<Boolean> isPraised(long uid, long isLikeUid);

    /**
     * 取消关注
     *
     * @param likedUid 被取关的uid
     */
    Single<String> deleteLike(long likedUid);
}
