/*
 * Model that creates a RequestApi proxy through HttpManager; the interface declares no methods, so
 * the proxy offers no calls.
 */
package com.priderex.duanhun.common.mvp.model.request;

import com.priderex.xchat_android_core.manager.BaseMvpModel;
import com.priderex.xchat_android_library.network.client.HttpManager;

public class RequestModel extends BaseMvpModel {
    private RequestApi api = HttpManager.create(RequestApi.class);


    public interface RequestApi {
    }

}
