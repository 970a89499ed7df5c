/*
 * Holds one moment with its author details and media resources, as Parcelable beans that can cross
 * Parcel boundaries. The Parcel constructor must read fields in exactly the order writeToParcel
 * writes them, or every later field is misread. Booleans use writeBoolean/readBoolean on Android Q
 * and later and 0/1 ints below it, so writer and reader pick the same encoding on one device. The
 * optional level block is preceded by a 1/0 presence flag. The nested MomentRes list is written
 * with writeTypedList and rebuilt with MomentRes.CREATOR.
 */
package com.priderex.duanhun.moment.repository.data

import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import com.priderex.xchat_android_core.level.UserLevelVo

class MomentInfo() : Parcelable {
    /**
     * This is the only nullable field; it is parceled only when non-null, after its presence flag.
     */
    var userLevelVo: UserLevelVo? = null
    var uid: Long = 0
    var nick = ""   //用户昵称
    var avatar = "" //用户头像
    var gender   = 0   //用户性别
    var age = 0   //用户年龄
    var dynamicId = 0 //动态id
    var content = ""//动态内容
    var type = 0    //动态类型
    var likeCount = 0  //点赞计数
    var commentCount = 0  //评论计数
    var publishTime: Long = 0  //发布时间
    var isLike = false      //是否点赞
    var focused = false     //是否关注
    var onRoomUid: Long = 0 //此uid在线时所在房间uid
    var defUser = 0  //是否官方用户
    var newUser = false
    var isFirstDynamic = true
    var status = 0 //动态状态
    var scene = ""  //动态扩展
    var headwearPic = ""
    /**
     * This list is never null, because reading falls back to an empty list.
     */
    var dynamicResList: ArrayList<MomentRes> = ArrayList()

    /**
     * The companion named CREATOR becomes the static CREATOR field, which Android looks up to
     * rebuild instances from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<MomentInfo> {
        override fun createFromParcel(parcel: Parcel): MomentInfo {
            return MomentInfo(parcel)
        }

        override fun newArray(size: Int): Array<MomentInfo?> {
            // Returns an array of nulls that the caller fills in.
            return arrayOfNulls(size)
        }
    }

    /**
     * Reads the nine level values in the order userLevelToParcel writes them, two longs, five
     * strings and two ints. It is called only after a nonzero presence flag.
     */
    private fun parcelToUserLevel(parcel: Parcel): UserLevelVo {
        val userLevelVo = UserLevelVo()
        userLevelVo.experAmount = parcel.readLong()
        userLevelVo.charmAmount = parcel.readLong()
        userLevelVo.experUrl = parcel.readString()
        userLevelVo.charmUrl = parcel.readString()
        userLevelVo.experLevelName = parcel.readString()
        userLevelVo.charmLevelName = parcel.readString()
        userLevelVo.experLevelGrp = parcel.readString()
        userLevelVo.experLevelSeq = parcel.readInt()
        userLevelVo.charmLevelSeq = parcel.readInt()
        return userLevelVo
    }

    private fun userLevelToParcel(parcel: Parcel) {
        // Writes nothing when the level is null; writeToParcel has already written flag 0, so the
        // reader skips this block.
        val userLevelVo = userLevelVo ?: return
        parcel.writeLong(userLevelVo.experAmount)
        parcel.writeLong(userLevelVo.charmAmount)
        parcel.writeString(userLevelVo.experUrl)
        parcel.writeString(userLevelVo.charmUrl)
        parcel.writeString(userLevelVo.experLevelName)
        parcel.writeString(userLevelVo.charmLevelName)
        parcel.writeString(userLevelVo.experLevelGrp)
        parcel.writeInt(userLevelVo.experLevelSeq)
        parcel.writeInt(userLevelVo.charmLevelSeq)
    }

    /**
     * Prints only a subset of fields, and each resource shows only its resUrl and cover.
     */
    override fun toString(): String {
        return "MomentInfo{" + "dynamicId: ${dynamicId}, uid: ${uid}, nick: ${nick}, avatar: ${avatar}, " +
                "isLike: ${isLike}, likeCount: ${likeCount}, commentCount: ${commentCount}, " +
                "MomentRes: ${dynamicResList}}"
    }

    /**
     * Null strings read back as "" to keep the non-null defaults.
     */
    constructor(parcel: Parcel) : this() {
        uid = parcel.readLong()
        nick = parcel.readString() ?: ""
        avatar = parcel.readString() ?: ""
        gender = parcel.readInt()
        age = parcel.readInt()
        dynamicId = parcel.readInt()
        content = parcel.readString() ?: ""
        type = parcel.readInt()
        likeCount = parcel.readInt()
        commentCount = parcel.readInt()
        publishTime = parcel.readLong()
        // readBoolean exists only from API 29 (Q). Below Q, a written 1 reads back as true and a 0
        // as false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            isLike = parcel.readBoolean()
        } else {
            isLike = parcel.readInt() != 0
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            focused = parcel.readBoolean()
        } else {
            focused = parcel.readInt() != 0
        }
        onRoomUid = parcel.readLong()
        defUser = parcel.readInt()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            newUser = parcel.readBoolean()
        } else {
            newUser = parcel.readInt() != 0
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            isFirstDynamic = parcel.readBoolean()
        } else {
            isFirstDynamic = parcel.readInt() != 0
        }
        status = parcel.readInt()
        scene = parcel.readString() ?: ""
        headwearPic = parcel.readString() ?: ""
        // If the written list was null, createTypedArrayList returns null and an empty list is
        // used instead.
        dynamicResList = parcel.createTypedArrayList(MomentRes.CREATOR) ?: arrayListOf()
        // The presence flag from writeToParcel: 0 leaves userLevelVo null, and any other value
        // reads the level block.
        if (parcel.readInt() != 0) {
            userLevelVo = parcelToUserLevel(parcel)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(uid)
        parcel.writeString(nick)
        parcel.writeString(avatar)
        parcel.writeInt(gender)
        parcel.writeInt(age)
        parcel.writeInt(dynamicId)
        parcel.writeString(content)
        parcel.writeInt(type)
        parcel.writeInt(likeCount)
        parcel.writeInt(commentCount)
        parcel.writeLong(publishTime)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            parcel.writeBoolean(isLike)
        } else {
            if (isLike) {
                parcel.writeInt(1)
            } else {
                parcel.writeInt(0)
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            parcel.writeBoolean(focused)
        } else {
            if (focused) {
                parcel.writeInt(1)
            } else {
                parcel.writeInt(0)
            }
        }
        parcel.writeLong(onRoomUid)
        parcel.writeInt(defUser)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            parcel.writeBoolean(newUser)
        } else {
            if (newUser) {
                parcel.writeInt(1)
            } else {
                parcel.writeInt(0)
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            parcel.writeBoolean(isFirstDynamic)
        } else {
            if (isFirstDynamic) {
                parcel.writeInt(1)
            } else {
                parcel.writeInt(0)
            }
        }
        parcel.writeInt(status)
        parcel.writeString(scene)
        parcel.writeString(headwearPic)
        // Each element is written through MomentRes.writeToParcel.
        parcel.writeTypedList(dynamicResList)
        // The flag must come before the level block. For example, a null level writes 0 and
        // nothing more, so the reader stops at the flag.
        parcel.writeInt(if (userLevelVo != null) 1 else 0)
        userLevelToParcel(parcel)
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Describes one media resource of a moment. Its six fields are parceled in a fixed order:
     * resUrl, resDuration, cover, format, width, height.
     */
    class MomentRes() : Parcelable {
        var resUrl: String = ""
        var resDuration = 0
        var cover: String = ""
        var format: String = ""
        var width = 0
        var height = 0

        override fun toString(): String {
            return "MomentRes{" + "resUrl: ${resUrl}, cover: ${cover}}"
        }

        /**
         * The read order must match writeToParcel below field for field.
         */
        constructor(parcel: Parcel) : this() {
            resUrl = parcel.readString() ?: ""
            resDuration = parcel.readInt()
            cover = parcel.readString() ?: ""
            format = parcel.readString() ?: ""
            width = parcel.readInt()
            height = parcel.readInt()
        }

        /**
         * Any field added here must also be read at the same position in the Parcel constructor.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(resUrl)
            parcel.writeInt(resDuration)
            parcel.writeString(cover)
            parcel.writeString(format)
            parcel.writeInt(width)
            parcel.writeInt(height)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<MomentRes> {
            override fun createFromParcel(parcel: Parcel): MomentRes {
                return MomentRes(parcel)
            }

            override fun newArray(size: Int): Array<MomentRes?> {
                return arrayOfNulls(size)
            }
        }
    }
}
