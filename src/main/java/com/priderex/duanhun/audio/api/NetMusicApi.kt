/*
 * Contract for a paged song-name search that returns one Single with the matching music entries.
 */
package com.priderex.duanhun.audio.api

import com.priderex.xchat_android_core.player.bean.LocalMusicInfo

import io.reactivex.Single

interface NetMusicApi {

    fun searchMusicList(songName: String, pageNo: Int, pageSize: Int): Single<MutableList<LocalMusicInfo>>
}
