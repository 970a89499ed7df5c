/*
 * Holds one guild membership record, including an optional president, and lets it travel between
 * Android components as a Parcelable. writeToParcel and the Parcel constructor must agree field by
 * field on order and type, and the nested president goes through writeParcelable and is restored
 * with UnionBoss's class loader. The companion is both the CREATOR that Android looks up and the
 * holder of the status codes.
 */
package com.priderex.duanhun.union.repository.data

import android.os.Parcel
import android.os.Parcelable
import android.support.annotation.Keep

/**
 * 我的工会信息
 */
@Keep
data class MyUnion(
    val guildId: Int,
    val guildName: String,
    val guildAvatar: String,
    val memberNum: Int,
    val applyTime: Long,
    val joinTime: Long,
    val status: Int,
    var president: UnionBoss? = null
) : Parcelable {
    override fun toString(): String {
        return "MyUnion{" +
                "guildId: $guildId" +
                ", guildName: $guildName" +
                ", guildAvatar:$guildAvatar" +
                ", memberNum: $memberNum" +
                ", applyTime: $applyTime" +
                ", joinTime: $joinTime" +
                ", status: $status" +
                ", president: $president" +
                "}";
    }

    /**
     * Each read must match the type and position of the matching write in writeToParcel, or later
     * fields pick up the wrong bytes; a null string falls back to an empty one so the non-null
     * fields stay valid.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readInt(),
        parcel.readLong(),
        parcel.readLong(),
        parcel.readInt(),
        parcel.readParcelable(UnionBoss::class.java.classLoader)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(guildId)
        parcel.writeString(guildName)
        parcel.writeString(guildAvatar)
        parcel.writeInt(memberNum)
        parcel.writeLong(applyTime)
        parcel.writeLong(joinTime)
        parcel.writeInt(status)
        // A null president is recorded as such, so readParcelable hands back null on the other
        // side.
        parcel.writeParcelable(president, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MyUnion> {
        private val STATUS_APPLY = 1
        private val STATUS_PASS = 2
        private val STATUS_REJECT = 3
        private val STATUS_KICKED = 4

        /**
         * 申请加入
         */
        val statusApply: Int
            get() {
                return STATUS_APPLY
            }

        /**
         * 同意加入
         */
        val statusPass: Int
            get() {
                return STATUS_PASS
            }

        override fun createFromParcel(parcel: Parcel): MyUnion {
            return MyUnion(parcel)
        }

        override fun newArray(size: Int): Array<MyUnion?> {
            return arrayOfNulls(size);
        }

    }

}
