/*
 * Concrete ServiceResult whose type parameter is fixed to a list of RoomSettingTabInfo entries.
 */
package com.priderex.xchat_android_core.bean.response.result;

import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.room.bean.RoomSettingTabInfo;

import java.util.List;

public class TabResult extends ServiceResult<List<RoomSettingTabInfo>> {
}
