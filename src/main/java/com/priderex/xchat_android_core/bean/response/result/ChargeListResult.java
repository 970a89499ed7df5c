package com.priderex.xchat_android_core.bean.response.result;

import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.pay.bean.ChargeBean;

import java.util.List;

/**
 * <p> 充值列表 </P>
 *
 */
public class ChargeListResult extends ServiceResult<List<ChargeBean>> {
}
