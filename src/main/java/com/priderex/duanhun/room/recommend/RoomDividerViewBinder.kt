/*
 * Binds the PlaceholderTwo row that separates the danmu banner from the room cell. It inflates a
 * fixed divider layout and carries no per-item data, so binding does nothing. Tapping either the
 * more text or the arrow posts the same SwitchTabEvent(2) on the default EventBus. The tab switch
 * is left to whichever subscriber handles that event.
 */
package com.priderex.duanhun.room.recommend

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.minebex.xinyue.R
import com.priderex.duanhun.event.switchtab.SwitchTabEvent
import com.priderex.duanhun.room.recommend.repository.data.PlaceholderTwo
import me.drakeet.multitype.ItemViewBinder
import org.greenrobot.eventbus.EventBus

class RoomDividerViewBinder(private val context: Context) : ItemViewBinder<PlaceholderTwo, RoomDividerViewBinder.DividerViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): DividerViewHolder {
        val view = inflater.inflate(R.layout.layout_show_room_divider, parent, false)
        return DividerViewHolder(view)
    }

    override fun onBindViewHolder(holder: DividerViewHolder, item: PlaceholderTwo) {
    }

    class DividerViewHolder(item: View) : RecyclerView.ViewHolder(item) {

        private val moreView = item.findViewById<TextView>(R.id.tv_more)
        private val arrowView = item.findViewById<TextView>(R.id.tv_arrow)

        /**
         * Listeners are set once per holder in init, not on each bind, because they depend on
         * nothing from the item.
         */
        init {
            moreView.setOnClickListener { onMoreClick(it) }
            arrowView.setOnClickListener { onArrowClick(it) }
        }

        private fun onMoreClick(view: View) {
            postShowMoreEvent()
        }

        private fun onArrowClick(view: View) {
            postShowMoreEvent()
        }

        private fun postShowMoreEvent() {
            EventBus.getDefault().post(SwitchTabEvent(2))
        }

    }

}
