/*
 * Mutable room entry in which every field has a default, so it can be created empty and filled in
 * afterwards. Unlike NewRoomInfo, the counts and ids here are Ints, and toString prints only five
 * of the thirteen fields.
 */
package com.priderex.xchat_android_core.home.bean

class RecommendRoom {
    var uid: Long = 0
    var nick: String? = null
    var title: String? = null
    var avatar: String? = null
    var onlineNum:Int = 0
    var hotValue:String = ""
    var hot:Int = 0
    var officialRoom:Int = 0
    var roomPwd:String = ""     //房间密码
    var bearId:Int = 0
    var tagId:Int = 0           //标签id
    var roomTag:String? = null  //标签名
    var tagPict:String? = null  //标签图

    /**
     * '}'.toString() turns the Char into a String before concatenation. A null nick, title or
     * avatar prints as "null".
     */
    override fun toString(): String {
        return "RecommendRoom{" +
                "uid: " + uid +
                ", nick: " + nick +
                ", title: " + title +
                ", avatar: " + avatar +
                ", onlineNum: " + onlineNum +
                '}'.toString()
    }
}
