/*
 * Shows the player's playlist, a now-playing line with song and artists, and a play/pause button,
 * and passes taps on the two add-music tips to a callback set by the host. initiate loads the list
 * once through an Rx stream and builds the adapter. After that, EventBus events from the player
 * keep the now-playing line and the list in step with PlayerModel. The view fields are lateinit
 * and are filled in onFindViews, so any code that touches them before then throws. EventBus
 * registration lasts from onCreate to onDestroy.
 */
package com.priderex.duanhun.audio.localmusic

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.minebex.xinyue.R
import com.priderex.duanhun.audio.adapter.AddMusicListAdapterNew
import com.priderex.duanhun.base.BaseFragment
import com.priderex.duanhun.ui.widget.VoiceSeekDialog
import com.priderex.xchat_android_core.player.PlayerModel
import com.priderex.xchat_android_core.player.bean.LocalMusicInfo
import com.priderex.xchat_android_core.player.event.CurrentMusicUpdateEvent
import com.priderex.xchat_android_core.player.event.MusicPauseEvent
import com.priderex.xchat_android_core.player.event.MusicPlayingEvent
import com.priderex.xchat_android_core.player.event.MusicStopEvent
import com.priderex.xchat_android_core.player.event.RefreshPlayerListEvent
import com.priderex.xchat_android_library.utils.EmptyUtils
import com.tencent.mars.xlog.Log
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Collections

/**
 * 我的音乐
 */

class MyMusicFragment() : BaseFragment(), View.OnClickListener {
    /**
     * A new adapter is built by each populateList call. Until the first load finishes it is null,
     * and the handlers that use it do nothing.
     */
    private var musicAdapter: AddMusicListAdapterNew? = null

    /**
     * Holds the load subscription so onDestroy can dispose it before its callback reaches views of
     * a destroyed fragment.
     */
    private val disposables = CompositeDisposable()

    private lateinit var tipAddLocal: TextView

    private lateinit var songName: TextView

    private lateinit var artistName: TextView

    private lateinit var tipsAddRepository: TextView

    private lateinit var recyclerView: RecyclerView

    private lateinit var musicPlayPauseBtn: ImageView

    private lateinit var opeartsound: ImageView

    private var addMusicCallback: AddMusicCallback? = null

    /**
     * Cached copy of PlayerModel's current song. refreshCurrentMusicUi draws only this value, so
     * callers update it first.
     */
    private var currentMusic: LocalMusicInfo? = null

    override fun getRootLayoutId(): Int {
        return R.layout.fragment_my_music
    }

    /**
     * The stream's result is only used for its logged size; the list shown is read back from
     * PlayerModel. On error an empty list is shown, which makes the add tips visible.
     */
    override fun initiate() {
        disposables.add(PlayerModel.get().requestPlayerListLocalMusicInfos()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                Log.i("FragmentMyMusic", "initiate local size: ${it.size}")
                val playerListMusicInfos = PlayerModel.get().playerListMusicInfos
                populateList(playerListMusicInfos)
                refreshCurrentMusicUi()
            }, {
                Log.i("FragmentMyMusic", "initiate local err: ${it.message}")
                val emptyList = Collections.emptyList<LocalMusicInfo>()
                populateList(emptyList)
                refreshCurrentMusicUi()
            })
        )
    }

    /**
     * Replaces the whole adapter, needs an attached context, and resets currentMusic from the
     * player so the refreshCurrentMusicUi call that follows shows the right song.
     */
    private fun populateList(data: List<LocalMusicInfo>) {
        setAddTipsVisible(EmptyUtils.isEmpty(data))
        musicAdapter = AddMusicListAdapterNew(context!!, data)
        recyclerView.layoutManager = LinearLayoutManager(context!!)
        recyclerView.adapter = musicAdapter
        musicAdapter?.bindToRecyclerView(recyclerView)
        musicAdapter?.setEmptyView(R.layout.layout_addmusic_empty)
        currentMusic = PlayerModel.get().current
        val emptyView = musicAdapter?.emptyView ?: return
        emptyView.findViewById<TextView>(R.id.tv_tips).text = "你的音乐列表空空如也 赶紧去添加音乐吧"
    }

    private fun setAddTipsVisible(isvisible: Boolean) {
        val visible = if (isvisible) View.VISIBLE else View.GONE

        tipsAddRepository.visibility = visible
        tipAddLocal.visibility = visible
    }

    private fun refreshCurrentMusicUi() {
        if (currentMusic != null) {
            songName.text = currentMusic!!.songName
            val artistNames = currentMusic!!.artistNames
            if ((artistNames == null) || (artistNames.isEmpty())) {
                artistName.text = ""
            } else {
                // Joins names with commas: [A, B] builds "A,B," and the trailing comma is then
                // removed, giving "A,B". The list is known to be non-empty here.
                val sb = StringBuffer()
                for (i in artistNames.indices) {
                    val name = artistNames[i]
                    sb.append(name)
                    sb.append(",")
                }
                sb.deleteCharAt(sb.length - 1)
                artistName.text = sb.toString()
            }
            // 1 为播放中
            if (PlayerModel.get().state == 1) {
                musicPlayPauseBtn.setImageResource(R.drawable.new_music_pause)
            } else {
                musicPlayPauseBtn.setImageResource(R.drawable.new_music_play)
            }
        } else {
            // With no song, the play button keeps whatever icon it had.
            songName.text = "暂无歌曲播放"
            artistName.text = ""
        }
    }

    fun setAddMusicCallback(addMusicCallback: AddMusicCallback?) {
        this.addMusicCallback = addMusicCallback
    }

    override fun onClick(v: View) {
        val id = v.id

        // Playing pauses, paused resumes through play(null), and any other state starts the next
        // track. A negative return only produces a toast.
        if (id == R.id.musicPlayPauseBtn) {
            // 1 为播放中，2 为暂停
            val state = PlayerModel.get().state
            if (state == 1) {
                PlayerModel.get().pause()
            } else if (state == 2) {
                val play = PlayerModel.get().play(
                    null
                )
                if (play < 0) {
                    toast("播放失败，文件异常")
                }
            } else {
                val playNext = PlayerModel.get().playNext()
                if (playNext < 0) {
                    // -3 表示播放列表为空
                    if (playNext == -3) {
                        toast("播放列表中还没有歌曲哦！")
                    } else {
                        toast("播放失败，文件异常")
                    }
                }
            }
        } else if (id == R.id.tv_add_repository_tips) {
            addMusicCallback?.onAddRepositoryClick()
        } else if (id == R.id.tv_add_local_tips) {
            addMusicCallback?.onAddLocalClick()
        } else if (id == R.id.music_adjust_voice) {
            VoiceSeekDialog(context!!).show()
        }else if (id == R.id.opeartsound) {
            VoiceSeekDialog(context!!).show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with unregister in onDestroy; EventBus rejects registering the same subscriber
        // twice.
        EventBus.getDefault().register(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCurrentMusicUpdate(event: CurrentMusicUpdateEvent?) {
        // Only updates the cache; the UI redraws on the next pause, playing or stop event.
        currentMusic = PlayerModel.get().current
    }

    override fun onDestroy() {
        super.onDestroy()
        disposables.clear()
        EventBus.getDefault().unregister(this)
    }

    override fun onFindViews() {
        songName = mView.findViewById(R.id.songName)
        artistName = mView.findViewById(R.id.artistName)
        tipsAddRepository = mView.findViewById(R.id.tv_add_repository_tips)
        tipAddLocal = mView.findViewById(R.id.tv_add_local_tips)
        recyclerView = mView.findViewById(R.id.recyclerView)
        musicPlayPauseBtn = mView.findViewById(R.id.musicPlayPauseBtn)
        opeartsound = mView.findViewById(R.id.opeartsound)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMusicPause(event: MusicPauseEvent?) {
        currentMusic = PlayerModel.get().current
        refreshCurrentMusicUi()
    }

    @SuppressLint("NotifyDataSetChanged")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMusicPlaying(event: MusicPlayingEvent?) {
        currentMusic = PlayerModel.get().current
        refreshCurrentMusicUi()
        // All rows are rebound because the playing song may have changed.
        musicAdapter?.notifyDataSetChanged()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMusicStop(event: MusicStopEvent?) {
        // Stop clears the cache rather than reading the player, so the no-song text is shown.
        currentMusic = null
        refreshCurrentMusicUi()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshPlayerList(event: RefreshPlayerListEvent) {
        // Updates the existing adapter in place, unlike populateList. Before the first load the
        // adapter is null and only the tips change.
        val playerListMusicInfos = PlayerModel.get().playerListMusicInfos
        val isEmptyList = EmptyUtils.isEmpty(playerListMusicInfos)
        if (isEmptyList) {
            musicAdapter?.setNewData(Collections.emptyList())
        } else {
            musicAdapter?.setNewData(playerListMusicInfos)
        }
        setAddTipsVisible(isEmptyList)
    }

    override fun onSetListener() {
        musicPlayPauseBtn.setOnClickListener(this)
        // Only these four views route to onClick; list rows get no listener here.
        opeartsound.setOnClickListener(this)
        tipsAddRepository.setOnClickListener(this)
        tipAddLocal.setOnClickListener(this)
    }

    /**
     * Set by the host; with none set, taps on the add tips do nothing.
     */
    interface AddMusicCallback {
        fun onAddRepositoryClick()

        fun onAddLocalClick()
    }

    companion object
}
