/*
 * Fetches version information from the server through a single shared instance. getVersion sends
 * the version as a query parameter, then applies RxHelper's bean-data and scheduler transformers
 * to the wrapped ServiceResult.
 */
package com.priderex.xchat_android_core.version;

import com.priderex.xchat_android_core.base.BaseModel;
import com.priderex.xchat_android_core.bean.VersionInfo;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.utils.net.RxHelper;
import com.priderex.xchat_android_library.network.client.HttpManager;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public class VersionModel extends BaseModel implements IVersionModel {
    private Api api = HttpManager.create(Api.class);

    /**
     * Private, so get() is the only way to obtain the model.
     */
    private VersionModel() {
    }

    public static  VersionModel get(){
        return VersionModelHolder.instance;
    }

    @Override
    public Observable<VersionInfo> getVersion(String version) {
        return api.getVersion(version)
                  .compose(RxHelper.handleBeanData())
                  .compose(RxHelper.handleSchedulers());

    }

    /**
     * Holder idiom: the JVM creates the instance lazily, once, on the first call to get().
     */
    private static class VersionModelHolder{
        private static VersionModel instance = new VersionModel();
    }

    private interface  Api{
        @GET("/api/web/version/get")
        Observable<ServiceResult<VersionInfo>> getVersion(@Query("version") String version);
    }


}
