/*
 * Contract for follow and fan operations on users by uid, each returning a Single; AttentionModel
 * implements it against the server.
 */
package com.priderex.xchat_android_core.user;

import com.priderex.xchat_android_core.base.IModel;
import com.priderex.xchat_android_core.user.bean.AddFocusResult;
import com.priderex.xchat_android_core.user.bean.AttentionInfo;
import com.priderex.xchat_android_core.user.bean.FansListInfo;

import io.reactivex.Single;

import java.util.List;

public interface IAttentionModel extends IModel {

    /**
     * 获取关注列表
     *
     * @param uid
     * @param pageNo
     * @param pageSize
     * @return
     */
    Single<List<AttentionInfo>> getAttentionList(long uid, int pageNo, int pageSize);

    /**
     * 添加到关注列表
     *
     * @param uid
     * @return
     */
    Single<AddFocusResult> addFocus(long uid, long focusUid);

    /**
     * 取消关注
     *
     * @param uid
     * @return
     */
    Single<AddFocusResult> cancelFocus(long uid, long focusUid);

    /**
     * Emits the Boolean the server reports for this uid and focusUid pair.
     */
    Single<Boolean> isFocused(long uid, long focusUid);


    /**
     * Emits one page of fans wrapped in a FansListInfo rather than as a bare list.
     */
    Single<FansListInfo> getFansList(long uid, int pageNo, int pageSize);
}
