/*
 * Mutable bean of sender, receiver, gift and room details. Nullable strings default to null,
 * numbers to 0 and flags to false, so fields missing from the data keep these values.
 */
package com.priderex.xchat_android_core.home.bean

class HeadGiftInfo {
   var sendUserNick: String? = null
   var recvUserAvatar: String? = null
   var recvUserNick: String? = null
   var sendUserAvatar: String? = null
   var recvUserUid: Int = 0
   var notifyStaySecond: Int = 0
   var levelNum: Int = 0
   /**
    * roomUid is a Long, while sendUserUid and recvUserUid are Int.
    */
   var roomUid: Long = 0
   var giftUrl: String? = null
   var sendUserUid: Int = 0
   var giftNum: Int = 0
   var msg: String? = null
   var giftId: Int = 0
   var isFullScreen: Boolean = false
   var isSendMsg: Boolean = false
   var isSkipRoom: Boolean = false
   var giftName: String? = null
}
