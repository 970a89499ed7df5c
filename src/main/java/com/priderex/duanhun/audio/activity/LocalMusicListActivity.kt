/*
 * Lists the songs found on the device and sends the chosen ones to PlayerModel's player list.
 * onCreate builds the screen, registers on EventBus and calls scan, which shows a progress dialog
 * and asks PlayerModel to rescan. The result comes back as a RefreshLocalMusicEvent on the main
 * thread: the dialog is dismissed, songs already in the player list are marked, and the adapter
 * and the empty-state views are refreshed. The tick-all control toggles the adapter's selection
 * mode, and the add text hands rows of the adapter's current list to PlayerModel and closes the
 * screen.
 */
package com.priderex.duanhun.audio.activity

import android.content.Context
import android.content.Intent
import android.databinding.DataBindingUtil
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.minebex.xinyue.R
import com.priderex.duanhun.audio.adapter.MusicListAdapter
import com.priderex.duanhun.base.BaseActivity
import com.priderex.duanhun.databinding.ContentListBinding
import com.priderex.duanhun.image.ImageLoader
import com.priderex.xchat_android_core.player.PlayerModel
import com.priderex.xchat_android_core.player.bean.LocalMusicInfo
import com.priderex.xchat_android_core.player.event.RefreshLocalMusicEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The songs found on the device. The user ticks songs (or all of them) and adds them to the
 * player list ("我的曲库"); songs already in it show ticked. The device is scanned on opening and
 * again on the refresh button.
 */
class LocalMusicListActivity : BaseActivity(), View.OnClickListener {

    private lateinit var binding: ContentListBinding
    private lateinit var adapter: MusicListAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_local_music_list)
        binding.setListener(this)
        binding.titleText.text = "本地音乐"
        binding.subtitleText.text = "添加"
        val bgUrl = intent.getStringExtra(EXTRA_BG_URL)
        if (!bgUrl.isNullOrEmpty()) {
            ImageLoader.loadBlurredImage(this, bgUrl, binding.moreImage)
        }
        adapter = MusicListAdapter(this)
        // The adapter's callback value is mirrored on the tick-all control, so ticking rows one by
        // one keeps it in step.
        adapter.setOnSelectedListener { allSelected -> binding.checkImage.isChecked = allSelected }
        binding.listView.layoutManager = LinearLayoutManager(this)
        binding.listView.adapter = adapter
        // The empty-state layout stays hidden until a scan result arrives and calls for it.
        binding.contentLayout.visibility = View.GONE
        // Registering before scan is started means an event posted by the scan already has a
        // subscriber; onDestroy undoes it.
        EventBus.getDefault().register(this)
        scan()
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    private fun scan() {
        getDialogManager().showProgressDialog(this, "正在扫描本地音乐...")
        PlayerModel.get().refreshLocalMusic()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshLocalMusic(event: RefreshLocalMusicEvent) {
        getDialogManager().dismissDialog()
        // A null list is handled as no songs, which shows the empty-state layout.
        val list: List<LocalMusicInfo> = event.list ?: emptyList()
        // Songs already in the player list are marked, so their rows show ticked.
        val inPlayer = PlayerModel.get().playerListMusicInfos.map { it.localUri }.toSet()
        // A song keeps a mark it already has; otherwise it is marked when its localUri matches one
        // in the player list. With the player list holding URIs a and b, scanned songs a and c end
        // up marked and unmarked.
        list.forEach { it.isInPlayerList = it.isInPlayerList || inPlayer.contains(it.localUri) }
        adapter.setMusicList(list)
        adapter.notifyDataSetChanged()
        // contentLayout acts as the empty state and constraintLayout as the list area, and exactly
        // one of them is visible.
        binding.contentLayout.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
        binding.constraintLayout.visibility = if (list.isEmpty()) View.GONE else View.VISIBLE
    }

    override fun onClick(v: View) {
        when (v) {
            binding.iconImage, binding.closeImage -> finish()
            binding.arrowImage -> scan()
            binding.checkImage -> {
                // Selection mode is flipped from the adapter's own value, and the control is then
                // set to match that value.
                val selectAll = !adapter.selectionMode
                adapter.setSelectionMode(selectAll)
                binding.checkImage.isChecked = selectAll
            }
            binding.subtitleText -> addSelected()
        }
    }

    private fun addSelected() {
        // Rows whose isInPlayerList flag is false are the ones sent, and a null current list gives
        // the empty case with its prompt.
        val picked = adapter.currentList?.filter { !it.isInPlayerList } ?: emptyList()
        if (picked.isEmpty()) {
            toast("请选择要添加的歌曲")
            return
        }
        // Each song is added with its own call; the toast then shows how many were sent and the
        // screen closes.
        picked.forEach { PlayerModel.get().addMusicToPlayerList(it) }
        toast("已添加${picked.size}首歌曲")
        finish()
    }

    companion object {
        private const val EXTRA_BG_URL = "imgBgUrl"

        /**
         * A null or empty bgUrl leaves the default background, because onCreate skips the blurred
         * load.
         */
        @JvmStatic
        fun start(context: Context, bgUrl: String?) {
            val intent = Intent(context, LocalMusicListActivity::class.java)
            intent.putExtra(EXTRA_BG_URL, bgUrl)
            context.startActivity(intent)
        }
    }
}
