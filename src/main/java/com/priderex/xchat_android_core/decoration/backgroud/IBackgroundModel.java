/*
 * Contract for listing, buying, donating, applying and cancelling backgrounds; BackgroundModel
 * implements it and hands out its single instance through get.
 */
package com.priderex.xchat_android_core.decoration.backgroud;

import com.priderex.xchat_android_core.base.IModel;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.decoration.backgroud.bean.BgInfo;

import io.reactivex.Single;

import java.util.List;

/**
 * In BackgroundModel, the methods returning Single<String> report failure through onError, while
 * those returning ServiceResult leave the success check to the caller.
 */
public interface IBackgroundModel extends IModel {

    /*
     * 请求背景列表
     * */
    Single<ServiceResult<List<BgInfo>>> getBgList(String typeId, String page, String pageSize);

    /*
     * 获取背景列表(当前用户能使用的背景列表)
     * */
    Single<ServiceResult<List<BgInfo>>> getBgListCanUse(String typeId);

    /*
     * 获取当前用户的背景列表(当前某人拥有的背景列表)
     * */
    Single<ServiceResult<List<BgInfo>>> getBgListByUser(String typeId);

    /*
     * 购买背景
     * */
    Single<String> buyBg(String backgroundId);

    /*
     * 赠送背景
     * */
    Single<String> sendBg(String backgroundId, String targetUid);

    /*
     * 使用背景
     * */
    Single<ServiceResult<String>> userBg(String targetUid, String backgroundId);

    /*
     * 取消使用背景
     * */
    Single<ServiceResult<String>> cancelBg(String targetUid, String backgroundId);
}
