package com.priderex.xchat_android_core.pay.event;

/**
 * Function:钱包刷新数据
 */

public class UpdateWalletInfoEvent {

}
