/*
 * Declares, for Retrofit, the form POST that answers an approval message; the enclosing class has
 * no members of its own.
 */
package com.priderex.xchat_android_core.msg.sys;

import com.priderex.xchat_android_core.bean.response.ServiceResult;

import java.util.Map;

import io.reactivex.Single;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * <p> 系统消息: 审批类消息的处理请求 (地址由消息给出)。 </p>
 */
public class ErbanSysMsgModel {

    public interface Api {
        /**
         * @param url           消息里的处理地址
         * @param feedBackType  0 拒绝, 1 同意
         * @param yunXinAccount 处理人的云信账号
         * @param params        消息里带的参数
         */
        @FormUrlEncoded
        @POST
        Single<ServiceResult<ApproveMsgInfo>> requestUrl(@Url String url,
                                                         @Field("feedBackType") int feedBackType,
                                                         @Field("yunXinAccount") String yunXinAccount,
                                                         @FieldMap Map<String, String> params);
    }
}
