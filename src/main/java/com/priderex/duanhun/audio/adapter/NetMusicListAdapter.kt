/*
 * Binds network search results into rows, joining artist names with commas. Each row's add button
 * is disabled if a song with the same musicId is already in playerList. The list is held by
 * reference, so onDataChanged rebinds every row to pick up additions. Taps on the add button go to
 * the adapter's item-child click listener, which the caller supplies.
 */
package com.priderex.duanhun.audio.adapter

import android.annotation.SuppressLint
import android.widget.ImageView
import com.minebex.xinyue.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.priderex.xchat_android_core.player.bean.LocalMusicInfo

class NetMusicListAdapter(private val playerList: MutableList<LocalMusicInfo>): BaseQuickAdapter<LocalMusicInfo,
        BaseViewHolder>(
    R.layout.list_item_local_music) {
    @SuppressLint("NotifyDataSetChanged")
    fun onDataChanged(data: LocalMusicInfo) {
        notifyDataSetChanged()
    }

    override fun convert(holder: BaseViewHolder, item: LocalMusicInfo) {
        val buffer = StringBuffer()
        // Same joining as the local adapter: ["A","B"] becomes "A,B", and an empty or null list
        // leaves the buffer empty.
        if (item.artistNames != null && item.artistNames.size > 0) {
            for (i in 0 until item.artistNames.size) {
                buffer.append(item.artistNames[i]).append(",")
            }
            buffer.deleteCharAt(buffer.length - 1)
        }
        holder.setText(R.id.music_name, item.songName)
        if (buffer.isNotEmpty()) {
            holder.setText(R.id.artist_name, buffer.toString())
        } else {
            holder.setText(R.id.artist_name, "")
        }
        // 已在播放列表中的歌曲不能再添加
        val result = playerList.firstOrNull { item.musicId == it.musicId }
        if (result != null) {
            holder.getView<ImageView?>(R.id.add_btn)?.let {
                it.setImageResource(R.drawable.icon_addmusic_select)
                // Disabling the button keeps an already listed song from being added twice.
                it.isEnabled = false
            }
        } else {
            holder.getView<ImageView?>(R.id.add_btn)?.let {
                it.setImageResource(R.drawable.icon_music_add_net)
                it.isEnabled = true
            }
        }
        // Sends add_btn clicks to the item-child click listener instead of handling them in this
        // adapter.
        holder.addOnClickListener(R.id.add_btn)
    }
}
