/*
 * Binds local songs into rows and highlights the row whose localUri matches PlayerModel's current
 * track. Artist names are joined into one comma-separated line. Tapping a row plays that song, and
 * the delete button removes it from the player list. The highlight is worked out from the player
 * state at bind time, so it only changes when rows are rebound.
 */
package com.priderex.duanhun.audio.adapter

import android.content.Context
import android.graphics.Color
import android.widget.ImageView
import android.widget.RelativeLayout
import com.minebex.xinyue.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.priderex.duanhun.utils.TimeUtils
import com.priderex.xchat_android_core.player.PlayerModel
import com.priderex.xchat_android_core.player.bean.LocalMusicInfo

/**
 * 新版添加音乐功能，本地音乐
 */
class AddMusicListAdapterNew(private val context: Context, dataList: List<LocalMusicInfo>?) :
    BaseQuickAdapter<LocalMusicInfo, BaseViewHolder>(R.layout.list_item_add_music_new, dataList) {
    /**
     * The three colours are parsed once per adapter instance instead of on every bind.
     */
    private val highlightColor =
        Color.parseColor("#F8D583")
    private val highlightDimColor =
        Color.parseColor("#80F8D583")
    private val normalColor =
        Color.parseColor("#838295")

    override fun convert(holder: BaseViewHolder, localMusicInfo: LocalMusicInfo) {
        // The current track is read anew on each bind; rows already on screen keep their old
        // colours until the adapter refreshes them.
        val mCurrentMusic = PlayerModel.get().current
        val s = TimeUtils.formatTime(localMusicInfo.duration, "min:sec")
        holder.setText(R.id.music_name, localMusicInfo.songName).setText(R.id.duration, s)
        if (mCurrentMusic != null && mCurrentMusic.localUri.equals(localMusicInfo.localUri)) {
            // 更改正在播放的音乐名称、时间颜色
            holder.setTextColor(R.id.music_name, highlightColor)
            holder.setTextColor(R.id.artist_name, highlightDimColor)
            holder.setTextColor(R.id.duration, highlightDimColor)
        } else {
            // 重置
            holder.setTextColor(R.id.music_name, Color.WHITE)
            holder.setTextColor(R.id.artist_name, normalColor)
            holder.setTextColor(R.id.duration, normalColor)
        }
        // The size check makes sure at least one name was appended before the trailing comma is
        // dropped; for example, ["A","B"] builds "A,B," and ends as "A,B".
        if (localMusicInfo.artistNames != null && localMusicInfo.artistNames.size > 0) {
            val buffer = StringBuffer()
            for (i in 0 until localMusicInfo.artistNames.size) {
                buffer.append(localMusicInfo.artistNames[i]).append(",")
            }
            buffer.deleteCharAt(buffer.length - 1)
            holder.setText(R.id.artist_name, buffer.toString())
        } else {
            holder.setText(R.id.artist_name, "")
        }
        val deleteBtn = holder.getView<ImageView>(R.id.delete_btn)
        // Tagging the button with the bound item ties it to the song shown in this row.
        deleteBtn?.tag = localMusicInfo
        deleteBtn?.setOnClickListener { PlayerModel.get().deleteMusicFromPlayerList(localMusicInfo) }
        // The whole row container triggers playback of this exact item.
        holder.getView<RelativeLayout>(R.id.container).setOnClickListener { PlayerModel.get().play(localMusicInfo) }
    }

    companion object
}
