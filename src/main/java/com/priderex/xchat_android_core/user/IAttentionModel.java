package com.priderex.xchat_android_core.user;

import com.priderex.xchat_android_core.base.IModel;
import com.priderex.xchat_android_core.user.bean.AddFocusResult;
import com.priderex.xchat_android_core.user.bean.AttentionInfo;
import com.priderex.xchat_android_core.user.bean.FansListInfo;

import io.reactivex.Observable;

import java.util.List;

/**
 * Follow and fan lookups; each method emits the unwrapped server data or an error carrying the
 * server message.
 */
public interface IAttentionModel extends IModel {

    /**
     * 获取关注列表
     *
     * @param uid
     * @param pageNo
     * @param pageSize
     * @return
     */
    Observable<List<AttentionInfo>> getAttentionList(long uid, int pageNo, int pageSize);

    /**
     * 添加到关注列表
     *
     * @param uid
     * @return
     */
    Observable<AddFocusResult> addFocus(long uid, long focusUid);

    /**
     * 取消关注
     *
     * @param uid
     * @return
     */
    Observable<AddFocusResult> cancelFocus(long uid, long focusUid);

    Observable<Boolean> isFocused(long uid, long focusUid);


    /**
     * pageNo comes before pageSize here, as in getAttentionList.
     */
    Observable<FansListInfo> getFansList(long uid, int pageNo, int pageSize);
}
