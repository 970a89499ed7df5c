package com.priderex.duanhun.room.entertainment

import android.annotation.SuppressLint
import android.content.Context
import com.priderex.xchat_android_core.home.bean.ActionInfo
import com.priderex.xchat_android_core.home.bean.MainTabTopListInfo
import me.drakeet.multitype.OooO0o_2

/**
 * Multitype adapter that maps each item class to its view binder.
 */
class EntertainmentAdapter(private val context: Context) : OooO0o_2() {

    /**
     * This instance is passed to OooO0oO once. Below it is only mutated in place, never
     * reassigned.
     */
    private val items = ArrayList<Any>()

    init {
        OooO0o0(MainTabTopListInfo::class.java, GiftRankAdapter())
        OooO0o0(ActionInfo::class.java, ActionBannerBinder(context))
        OooO0o0(MainTabRoomItem::class.java, EntertainmentItemViewBinder(context))
        OooO0oO(items)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setItems(items: List<Any>) {
        this.items.clear()
        if (items.isNotEmpty()) {
            this.items.addAll(items)
        }
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setTabData(data: TabInfo2) {
        items.clear()
        if (data.actionInfo?.bannerList.isNullOrEmpty().not()) {
            data.actionInfo?.let { items.add(it) }
        }
        // Row order is banner, then top list, then rooms.
        data.topListInfo?.let { items.add(it) }
        if (data.items.isNullOrEmpty().not()) items.addAll(data.items!!)
        notifyDataSetChanged()
    }

    fun addData(list: List<Any>) {
        if (list.isNotEmpty()) {
            // With 5 rows present and 10 added, this notifies an insert at 5 of count 10.
            val itemSize = items.size
            items.addAll(list)
            notifyItemRangeInserted(itemSize, list.size)
        }
    }
}
