/*
 * Declares one keyword search that returns the raw server result, leaving success checks and error
 * handling to the caller.
 */
package com.priderex.xchat_android_core.contacts;

import com.priderex.xchat_android_core.base.IModel;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.room.bean.SearchRoomInfo;

import io.reactivex.Single;

import java.util.List;

public interface IContactModel extends IModel{
    Single<ServiceResult<List<SearchRoomInfo>>> searchContacts(String search);
}
