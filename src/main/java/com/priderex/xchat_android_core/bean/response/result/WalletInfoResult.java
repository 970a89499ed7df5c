package com.priderex.xchat_android_core.bean.response.result;

import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.pay.bean.WalletInfo;

/**
 * <p> 获取钱包信息 </P>
 *
 */
public class WalletInfoResult extends ServiceResult<WalletInfo> {
}
