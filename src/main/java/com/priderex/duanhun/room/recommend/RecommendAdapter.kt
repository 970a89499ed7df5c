/*
 * Turns a RecommendRoom into one flat, mixed-type list for a RecyclerView. The list starts with a
 * danmu banner row. It then has an optional room divider with a single room cell, and then an
 * optional anchor divider followed by one row per online anchor. Each row class is registered with
 * its own binder. Every change goes through the shared items list, which is handed to the base
 * adapter once in init. Anchors are always placed last, so updateOnlineList can swap them without
 * touching earlier rows.
 */
package com.priderex.duanhun.room.recommend

import android.annotation.SuppressLint
import android.content.Context
import com.priderex.duanhun.room.recommend.repository.data.DanMuMsgList
import com.priderex.duanhun.room.recommend.repository.data.Gender
import com.priderex.duanhun.room.recommend.repository.data.PlaceholderOne
import com.priderex.duanhun.room.recommend.repository.data.PlaceholderTwo
import com.priderex.duanhun.room.recommend.repository.data.RecommendAnchorInfo
import com.priderex.duanhun.room.recommend.repository.data.RecommendRoom
import me.drakeet.multitype.MultiTypeAdapter

class RecommendAdapter(context: Context, action: GenderCallback) : MultiTypeAdapter() {

    private val items = ArrayList<Any>()

    init {
        register(DanMuMsgList::class.java, TopBannerViewBinder(context))

        register(PlaceholderTwo::class.java, RoomDividerViewBinder(context))
        register(
            RecommendRoomCell::class.java,
            RecommendRoomCellBinder(
                context
            )
        )

        register(
            PlaceholderOne::class.java,
            AnchorDividerViewBinder(context, action)
        )
        register(
            RecommendAnchorInfo::class.java,
            RecommendAnchorAdapter(context)
        )

        // The methods below edit items in place and only send notify calls, so they rely on this
        // list being the one the adapter renders.
        setItems(items)
    }

    fun setRoomData(data: RecommendRoom) {
        // 构造新数据
        val all = mutableListOf<Any>()
        all.add(DanMuMsgList(data.latestChatRoomMsg))
        if (data.tabBannerRoomList.isNotEmpty()) {
            all.add(PlaceholderTwo())
            all.add(RecommendRoomCell(data.tabBannerRoomList))
        }
        if (data.userOnlineList.isNotEmpty()) {
            all.add(PlaceholderOne())
            all.addAll(data.userOnlineList)
        }

        replaceItems(all)
    }

    /**
     * Removes every anchor row wherever it sits and appends newOnline at the end. No anchor
     * divider is added here, so one exists only if setRoomData already placed it.
     */
    fun updateOnlineList(newOnline: List<RecommendAnchorInfo>) {
        var firstIndex = -1
        val size = getItems().size
        var index = 0

        var removeCount = 0
        val onlineItemIter = items.iterator()
        while (onlineItemIter.hasNext()) {
            val item = onlineItemIter.next()
            if (item is RecommendAnchorInfo) {
                if (firstIndex == -1) {
                    firstIndex = index
                }
                removeCount++
                onlineItemIter.remove()
            }

            index++
        }
        if (firstIndex > 0 && removeCount > 0) {
            notifyItemRangeRemoved(firstIndex, removeCount)
        }

        // 添加当前在线
        if (newOnline.isNotEmpty()) {
            val beginPosition = items.size
            items.addAll(newOnline)
            notifyItemRangeInserted(beginPosition, newOnline.size)
        }
    }

    // 替换集合
    @SuppressLint("NotifyDataSetChanged")
    fun replaceItems(list: List<Any>) {
        items.clear()
        if (list.isNotEmpty()) {
            items.addAll(list)
        }
        notifyDataSetChanged()
    }

    // 添加更多
    fun addData(list: List<Any>) {
        // New rows go after the current last row, so with the layout from setRoomData, more
        // anchors land below the existing ones.
        if (list.isNotEmpty()) {
            val beginPosition = items.size
            items.addAll(list)
            notifyItemRangeInserted(beginPosition, list.size)
        }
    }

    interface GenderCallback {
        fun setGender(gender: Gender)
        fun getGender(): Gender
    }

}
