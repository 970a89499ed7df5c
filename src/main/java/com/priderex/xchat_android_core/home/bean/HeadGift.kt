/*
 * Mutable holder pairing a title, an image and a publish time with an optional HeadGiftInfo.
 */
package com.priderex.xchat_android_core.home.bean

class HeadGift {
   var img: String? = null
   var publishTime: Long = 0
   var giftNotifyVo: HeadGiftInfo? = null
   var title: String? = null
}
