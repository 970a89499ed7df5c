package com.priderex.duanhun.audio.api

import com.priderex.xchat_android_core.auth.AuthModel
import com.priderex.xchat_android_core.bean.response.ServiceResult
import com.priderex.xchat_android_core.player.bean.LocalMusicInfo
import com.priderex.xchat_android_core.utils.net.RxHelper
import com.priderex.xchat_android_library.network.client.HttpManager

import io.reactivex.o00oO0o
import retrofit2.o0OO00O.o000oOoO
import retrofit2.o0OO00O.oo000o

class NetMusicApiImpl : NetMusicApi {

    private val api: MusicListService = HttpManager.create(
            MusicListService::class.java)

    interface MusicListService {

        @o000oOoO("api/web/music/list")
        fun fetchMusicList(
            @oo000o("ticket") ticket: String,
            @oo000o("songName") songName: String,
            @oo000o("pageNo") pageNo: Int,
            @oo000o("pageSize") pageSize: Int?
        ): o00oO0o<ServiceResult<MutableList<LocalMusicInfo>>>
    }

    override fun searchMusicList(songName: String, pageNo: Int, pageSize: Int): o00oO0o<MutableList<LocalMusicInfo>> {
        // The ticket is read on every search, so a new login is used on the next call without
        // rebuilding the service.
        val ticket = AuthModel.get().ticket
        // The scheduler transform is applied first, then the bean-data transform, which unwraps
        // the ServiceResult so callers get the bare list.
        return api.fetchMusicList(ticket, songName, pageNo, pageSize)
            .OooO0o0(RxHelper.handleSchedulers())
            .OooO0o0(RxHelper.handleBeanData())
    }

    companion object Factory {
        fun create(): NetMusicApi = NetMusicApiImpl()
    }
}
