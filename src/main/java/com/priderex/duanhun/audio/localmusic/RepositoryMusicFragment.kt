/*
 * Shows a paged list of remote songs that can be searched by keyword, and downloads a tapped song
 * into the shared Music directory before adding it to the player's list. initiate first reads the
 * player list, then builds the adapter and loads page one. Search, clearing the input and
 * scrolling to the end all feed the same loadMusicPage path through the shared keyword and page
 * fields. Views are bound in onFindViews and must exist before listeners or the adapter are set
 * up. Subscriptions collect in one CompositeDisposable that is cleared in onDestroy.
 */
package com.priderex.duanhun.audio.localmusic

import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadListener
import com.liulishuo.filedownloader.FileDownloader

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.minebex.xinyue.R
import com.priderex.duanhun.audio.api.NetMusicApiImpl
import com.priderex.duanhun.audio.adapter.NetMusicListAdapter
import com.priderex.duanhun.base.BaseFragment
import com.priderex.xchat_android_core.player.PlayerModel
import com.priderex.xchat_android_core.player.bean.LocalMusicInfo
import com.priderex.xchat_android_library.utils.file.FileUtils
import com.tencent.mars.xlog.Log

import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.CompositeDisposable

import java.io.File
import java.util.Collections

class RepositoryMusicFragment : BaseFragment() {
    /**
     * These views are lateinit and are only assigned in onFindViews, so touching them earlier
     * throws.
     */
    private lateinit var clearButton: ImageView
    private lateinit var searchButton: TextView
    private lateinit var searchInput: EditText
    private lateinit var recyclerView: RecyclerView

    private var adapter: NetMusicListAdapter? = null

    /**
     * A one-based page number. Search and clearing reset it to 1, load-more raises it, and a
     * failed load-more lowers it again.
     */
    private var page = 1
    private var keyword = ""

    private val disposables = CompositeDisposable()

    private fun downloadMusic(localMusicInfo: LocalMusicInfo, savePath: String) {
        // The second argument of setPath is false, so savePath names the target file itself rather
        // than a directory.
        FileDownloader.getImpl().create(localMusicInfo.localUri)
                .setPath(savePath, false)
                .setListener(object : FileDownloadListener() {
                    override fun warn(task: BaseDownloadTask?) {
                    }

                    override fun pending(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {
                    }

                    override fun progress(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {
                        Log.d(TAG, "---==$soFarBytes-soFarBytes--")
                        // The base-class property is copied into a local so that the null check
                        // holds for both calls that follow.
                        val dialogManager = dialogManager
                        if (dialogManager != null) {
                            dialogManager.setProgressMax(totalBytes.toLong())
                            dialogManager.updateProgress(soFarBytes.toLong())
                        }
                    }

                    // paused, error and completed all close the dialog opened in the item click
                    // handler, so it does not stay on screen after the download stops.
                    override fun paused(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {
                        dialogManager?.dismissSafely()
                    }

                    override fun error(task: BaseDownloadTask?, e: Throwable) {
                        dialogManager?.dismissSafely()
                        Log.e(TAG, "---==error--- e: ${e.message}")
                    }

                    override fun completed(task: BaseDownloadTask) {
                        dialogManager?.dismissSafely()
                        // The remote URI is replaced with the local file path before the song goes
                        // to the player list, so the player gets the downloaded file.
                        localMusicInfo.localUri = task.path

                        PlayerModel.get().addMusicToPlayerList(localMusicInfo)

                        adapter?.onDataChanged(localMusicInfo)

                        Log.i(TAG, "---==completed---${task.path}")
                    }
                }).start()
    }

    override fun onSetListener() {
        clearButton.setOnClickListener {
            // Emptying the text also fires afterTextChanged, which reloads page one with an empty
            // keyword.
            searchInput.setText("")
        }
        searchButton.setOnClickListener {
            val keyword = searchInput.text.toString()
            if (keyword.isEmpty()) {
                toast("搜索关键字不能为空")
                return@setOnClickListener
            }
            // Page resets to 1 so onSuccess replaces the list instead of appending to it.
            this.keyword = keyword
            this.page = 1
            loadMusicPage()
        }
        searchInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // Clearing the field by hand does the same as the clear button: both buttons hide
                // and the unfiltered first page reloads.
                if (s.toString().isEmpty()) {
                    clearButton.visibility = View.GONE
                    searchButton.visibility = View.GONE
                    keyword = ""
                    page = 1
                    loadMusicPage()
                } else {
                    clearButton.visibility = View.VISIBLE
                    searchButton.visibility = View.VISIBLE
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposes any search or player-list request still in flight, so its callbacks cannot
        // reach views after the fragment is gone.
        disposables.clear()
    }

    override fun getRootLayoutId(): Int {
        return R.layout.fragment_repository_music
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            // Redraws every row each time the fragment becomes visible to the user.
            adapter?.notifyDataSetChanged()
        }
    }

    private fun loadMusicPage() {
        NetMusicApiImpl.create().searchMusicList(keyword, page, SIZE)
                .subscribe(object : SingleObserver<List<LocalMusicInfo>> {
                    override fun onSubscribe(d: Disposable) {
                        disposables.add(d)
                    }

                    override fun onSuccess(t: List<LocalMusicInfo>) {
                        t.apply {
                            // A short page is taken as the last one. With SIZE 15, a reply of 12
                            // songs turns load-more off, and a reply of 15 leaves it on.
                            if (this.size < SIZE) {
                                adapter?.setEnableLoadMore(false)
                            } else {
                                adapter?.setEnableLoadMore(true)
                            }
                            if (page == 1) {
                                adapter?.replaceData(this)
                            } else {
                                adapter?.addData(this)
                            }
                        }
                        adapter?.loadMoreComplete()
                    }

                    override fun onError(e: Throwable) {
                        // The page number goes back so the next load-more asks for the same page
                        // again. If page 3 fails, page returns to 2 and the retry raises it to 3.
                        // A failure on page one leaves page at 1.
                        if (page > 1) {
                            page -= 1
                            adapter?.loadMoreFail()
                        }
                        toast(e.message)
                    }
                })

    }

    private fun setupAdapter(data: MutableList<LocalMusicInfo>) {
        val adapter = NetMusicListAdapter(data)
        this.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
        // Binding the adapter to the RecyclerView must come before setEmptyView and the load-more
        // listener, which rely on it.
        adapter.bindToRecyclerView(recyclerView)
        adapter.setEmptyView(R.layout.layout_addmusic_empty)
        adapter.setEnableLoadMore(true)
        adapter.setOnLoadMoreListener({
            // Advances the page first, so loadMusicPage requests the next page and onSuccess
            // appends it.
            this.page += 1
            loadMusicPage()
        }, recyclerView)

        adapter.setOnItemChildClickListener { adapter, _, position ->
            val localMusicInfo = adapter.data[position] as LocalMusicInfo
            // Null when the storage is not mounted or the Music directory cannot be made.
            val musicDir = FileUtils.getOrCreatePath(context!!.applicationContext, "Music")
            if (musicDir == null) {
                toast("存储不可用，无法下载")
                return@setOnItemChildClickListener
            }

            // The dialog opens before the download starts and is closed only by the listener
            // callbacks in downloadMusic.
            dialogManager.showProgressDialog(context, "下载中", false)
            dialogManager.setProgressMessage("下载中 ")

            // The song name is cleaned first, so a title such as "A/B" becomes "A_B.mp3" inside
            // musicDir instead of adding a path level.
            val savePath = "$musicDir${File.separator}${toFileName(localMusicInfo.songName)}.mp3"
            downloadMusic(localMusicInfo, savePath)
        }
    }

    private fun toFileName(name: String?): String {
        // A null name turns into the text "null" through toString. Slash, backslash and NUL
        // characters become underscores.
        return name.toString().replace('/', '_').replace('\\', '_').replace('\u0000', '_')
    }

    override fun initiate() {
        disposables.add(PlayerModel.get()
                .requestPlayerListLocalMusicInfos()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    Log.i(TAG, "initiate local music size : ${it.size}")
                    // On success the adapter is built over the player model's list, not over the
                    // emitted value, which is used only for the log.
                    setupAdapter(PlayerModel.get().playerListMusicInfos)
                    loadMusicPage()
                }, { throwable ->
                    Log.e(TAG, "initiate local music err : ${throwable.message}")
                    // The error path still builds the adapter, with an empty list, and loads
                    // search results, so the screen works even when the player list cannot be
                    // read.
                    setupAdapter(Collections.emptyList())
                    loadMusicPage()
                }))
    }

    override fun onFindViews() {
        clearButton = mView.findViewById(R.id.iv_clear)
        searchButton = mView.findViewById(R.id.search)
        searchInput = mView.findViewById(R.id.search_edit)
        recyclerView = mView.findViewById(R.id.recyclerViewNet)

    }

    companion object {
        private const val TAG = "FragmentRepositoryMusic"
        private const val SIZE = 15
    }
}
