package com.priderex.xchat_android_core.find;

import io.reactivex.Observable;

/**
 * <p> 发现页面模块 </p>
 */


public interface IFindModel {

    /**
     * 加载发现页面相关数据
     *
     * @return
     */
    Observable<FindInfo> loadFindData();

}
