/*
 * Implements the music search over a Retrofit service built by HttpManager. Each call attaches the
 * current auth ticket and sends the name and paging values as query parameters of a POST. It then
 * applies RxHelper's scheduler and bean-data transformers, so callers get a bare list instead of
 * the ServiceResult wrapper. Factory.create returns a new instance each time.
 */
package com.priderex.duanhun.audio.api

import com.priderex.xchat_android_core.auth.AuthModel
import com.priderex.xchat_android_core.bean.response.ServiceResult
import com.priderex.xchat_android_core.player.bean.LocalMusicInfo
import com.priderex.xchat_android_core.utils.net.RxHelper
import com.priderex.xchat_android_library.network.client.HttpManager

import io.reactivex.Single
import retrofit2.http.POST
import retrofit2.http.Query

class NetMusicApiImpl : NetMusicApi {

    private val api: MusicListService = HttpManager.create(
            MusicListService::class.java)

    interface MusicListService {

        @POST("api/web/music/list")
        fun fetchMusicList(
            @Query("ticket") ticket: String,
            @Query("songName") songName: String,
            @Query("pageNo") pageNo: Int,
            @Query("pageSize") pageSize: Int?
        ): Single<ServiceResult<MutableList<LocalMusicInfo>>>
    }

    override fun searchMusicList(songName: String, pageNo: Int, pageSize: Int): Single<MutableList<LocalMusicInfo>> {
        // The ticket is read at call time, so each search uses whoever is logged in at that
        // moment.
        val ticket = AuthModel.get().ticket
        // handleSchedulers is composed before handleBeanData, so the unwrapping step works on the
        // stream after the scheduler setup.
        return api.fetchMusicList(ticket, songName, pageNo, pageSize)
            .compose(RxHelper.handleSchedulers())
            .compose(RxHelper.handleBeanData())
    }

    companion object Factory {
        fun create(): NetMusicApi = NetMusicApiImpl()
    }
}
