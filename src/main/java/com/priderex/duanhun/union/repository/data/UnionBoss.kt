/*
 * Carries a guild president's identity and display data, and is flattened into a Parcel on its own
 * or nested inside MyUnion. Two longs then two strings are written, and the Parcel constructor
 * reads them back in that same order.
 */
package com.priderex.duanhun.union.repository.data

import android.os.Parcel
import android.os.Parcelable
import android.support.annotation.Keep

/**
 * 我的工会boss信息
 */
@Keep
data class UnionBoss(
    val uid: Long,
    val bearId: Long,
    val nick: String,
    val avatar: String
) : Parcelable {
    override fun toString(): String {
        return "UnionBoss{" +
                "uid: $uid" +
                ", bearId: $bearId" +
                ", nick: $nick" +
                ", avatar: $avatar" +
                "}"
    }

    /**
     * Null strings read back become empty, keeping nick and avatar non-null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readLong(),
        parcel.readString() ?: "",
        parcel.readString() ?: ""
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(uid)
        parcel.writeLong(bearId)
        parcel.writeString(nick)
        parcel.writeString(avatar)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UnionBoss> {
        override fun createFromParcel(parcel: Parcel): UnionBoss {
            return UnionBoss(parcel)
        }

        /**
         * Sized for Parcel array reads; every slot starts as null.
         */
        override fun newArray(size: Int): Array<UnionBoss?> {
            return arrayOfNulls(size)
        }
    }


}
