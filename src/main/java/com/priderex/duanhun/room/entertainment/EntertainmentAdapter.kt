/*
 * Backs a list that mixes a ranking header, an action banner and room rows, and draws each entry
 * with the binder registered for its class. It keeps a single backing list. setTabData and
 * replaceItems rebuild that list and redraw everything, while addData appends to it and notifies
 * only the inserted range.
 */
package com.priderex.duanhun.room.entertainment

import android.annotation.SuppressLint
import android.content.Context
import com.priderex.xchat_android_core.home.bean.ActionInfo
import com.priderex.xchat_android_core.home.bean.MainTabTopListInfo
import me.drakeet.multitype.MultiTypeAdapter

class EntertainmentAdapter(private val context: Context) : MultiTypeAdapter() {

    /**
     * This instance is passed to setItems once. Below it is only mutated in place, never
     * reassigned.
     */
    private val items = ArrayList<Any>()

    init {
        register(MainTabTopListInfo::class.java, GiftRankAdapter())
        register(ActionInfo::class.java, ActionBannerBinder(context))
        register(MainTabRoomItem::class.java, EntertainmentItemViewBinder(context))
        setItems(items)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun replaceItems(items: List<Any>) {
        this.items.clear()
        if (items.isNotEmpty()) {
            this.items.addAll(items)
        }
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setTabData(data: TabInfo2) {
        items.clear()
        // The action entry is added only when its bannerList is non-empty, so the list order is
        // banner, then ranking header, then room rows.
        if (data.actionInfo?.bannerList.isNullOrEmpty().not()) {
            data.actionInfo?.let { items.add(it) }
        }
        data.topListInfo?.let { items.add(it) }
        if (data.items.isNullOrEmpty().not()) items.addAll(data.items!!)
        notifyDataSetChanged()
    }

    fun addData(list: List<Any>) {
        if (list.isNotEmpty()) {
            val itemSize = items.size
            // The range starts at the old size. For example, with 5 items present and 3 appended,
            // positions 5 to 7 are reported as inserted.
            items.addAll(list)
            notifyItemRangeInserted(itemSize, list.size)
        }
    }
}
