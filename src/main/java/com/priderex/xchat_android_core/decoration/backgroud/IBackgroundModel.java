package com.priderex.xchat_android_core.decoration.backgroud;

import com.priderex.xchat_android_core.base.IModel;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.decoration.backgroud.bean.BgInfo;

import io.reactivex.o00oO0o;

import java.util.List;

public interface IBackgroundModel extends IModel {

    /*
     * 请求背景列表
     * */
    o00oO0o<ServiceResult<List<BgInfo>>> getBgList(String typeId, String page, String pageSize);

    /*
     * 获取背景列表(当前用户能使用的背景列表)
     * */
    o00oO0o<ServiceResult<List<BgInfo>>> getBgListCanUse(String typeId);

    /*
     * 获取当前用户的背景列表(当前某人拥有的背景列表)
     * */
    o00oO0o<ServiceResult<List<BgInfo>>> getBgListByUser(String typeId);

    /*
     * 购买背景
     * */
    o00oO0o<String> buyBg(String backgroundId);

    /*
     * 赠送背景
     * */
    o00oO0o<String> sendBg(String backgroundId, String targetUid);

    /*
     * 使用背景
     * */
    o00oO0o<ServiceResult<String>> userBg(String targetUid, String backgroundId);

    /*
     * 取消使用背景
     * */
    o00oO0o<ServiceResult<String>> cancelBg(String targetUid, String backgroundId);
}
