package com.priderex.xchat_android_core.pay.event;

/**
 * Function:通知钱包刷新数据，获取钱包信息
 */

public class GetWalletInfoEvent {

}
