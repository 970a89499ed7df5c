/*
 * Fixes ServiceResult's type parameter to a list of ActionDialogInfo, so one concrete class names
 * that response type.
 */
package com.priderex.xchat_android_core.bean.response.result;

import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.redPacket.bean.ActionDialogInfo;

import java.util.List;

public class ActionDialogResult extends ServiceResult<List<ActionDialogInfo>> {
}
