/*
 * Concrete ServiceResult whose type parameter is fixed to a single FaceListInfo.
 */
package com.priderex.xchat_android_core.bean.response.result;

import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.room.face.FaceListInfo;

public class FaceResult extends ServiceResult<FaceListInfo> {
}
