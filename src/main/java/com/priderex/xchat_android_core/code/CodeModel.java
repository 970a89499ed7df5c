/*
 * Sends an SMS verification code request and turns the server reply into either a fixed hint
 * string or an error. The request carries the phone, the current uid and a CodeType value, and the
 * reply is checked in flatMap. The call runs on the io scheduler, and results arrive on the
 * Android main thread.
 */
package com.priderex.xchat_android_core.code;

import android.text.TextUtils;

import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.base.BaseModel;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_library.network.client.HttpManager;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import retrofit2.http.POST;
import retrofit2.http.Query;

public class CodeModel extends BaseModel implements ICodeModel {

    public static ICodeModel get() {
        return CodeModel.Helper.INSTANCE;
    }

    /**
     * One Retrofit proxy per CodeModel instance, created when that instance is built.
     */
    private final Api api = HttpManager.create(Api.class);
    @Override
    public Single<String> sendCode(String phone, int codeType) {
        // The uid is read when sendCode is called, not when the Single is subscribed. A later
        // login change does not alter an already built request.
        return api.code(phone, AuthModel.get().getCurrentUid(), codeType)
                .flatMap(new Function<ServiceResult<String>, SingleSource<String>>() {
                    @Override
                    public SingleSource<String> apply(ServiceResult<String> result) throws Exception {
                        // A null body and a body whose isSuccess() is false both go to the error
                        // branch.
                        if(result != null && result.isSuccess()){
                            return Single.just("验证码已发送到您的手机，请注意查收");
                        }else{
                            // Fallback text, used when the result is null or its message is empty;
                            // otherwise the server message is passed on unchanged.
                            String errorMsg = "网络错误";
                            if(result != null && !TextUtils.isEmpty(result.getMessage())) {
                                errorMsg = result.getMessage();
                            }
                            return Single.error(new Throwable(errorMsg));
                        }
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private interface Api {

        @POST("/api/web/sms/code")
        Single<ServiceResult<String>> code(@Query("phone") String phone, @Query("uid") long uid, @Query("type") int codeType);

    }

    /**
     * INSTANCE is built on the first get() call, because the JVM initializes a nested class only
     * when it is first used.
     */
    private static final class Helper {
        public static final ICodeModel INSTANCE = new CodeModel();
    }
}
