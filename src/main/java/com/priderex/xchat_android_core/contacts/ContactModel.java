/*
 * Searches the current user's fans by keyword through one GET request, sending the uid as text.
 * The reply is returned untouched as a ServiceResult list, with threading applied by
 * RxHelper.handleSchedulers.
 */
package com.priderex.xchat_android_core.contacts;

import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.room.bean.SearchRoomInfo;
import com.priderex.xchat_android_core.utils.net.RxHelper;
import com.priderex.xchat_android_library.network.client.HttpManager;

import io.reactivex.Single;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

public class ContactModel implements IContactModel{
    /**
     * Built when the class loads, so get() already finds this object on its first call.
     */
    private static volatile ContactModel instance = new ContactModel();
    private ContactModel(){}
    public static ContactModel get(){
        if(instance == null){
            synchronized (ContactModel.class){
                if(instance == null)
                    instance = new ContactModel();
            }
        }
        return instance;
    }

    private Api api = HttpManager.create(Api.class);
    @Override
    public Single<ServiceResult<List<SearchRoomInfo>>> searchContacts(String search) {
        // The uid is read at call time, not on subscribe, and sent as its decimal text; for
        // example 1001 becomes "1001".
        return api.searchContact(String.valueOf(AuthModel.get().getCurrentUid()), search)
                .compose(RxHelper.handleSchedulers());
    }


    interface Api{
        @GET("/api/web/fans/search/fans")
        Single<ServiceResult<List<SearchRoomInfo>>> searchContact(@Query("uid") String uid, @Query("searchKey") String search);
    }
}
