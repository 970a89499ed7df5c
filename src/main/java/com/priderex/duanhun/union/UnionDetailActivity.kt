/*
 * Shows the current user's union (guild) record, either from the MyUnion passed in the launching
 * intent or, when none was passed, by asking UnionDetailViewModel to fetch it while a loading
 * dialog is shown. Every record, whether passed in or fetched, goes through bindUnion, which fills
 * the header views and then branches on the record's status. The cancel button sends
 * viewModel.apply(guildId, true), and the result comes back through the cancelResult and
 * cancelError LiveData. For a passed member, showPresident inflates a stub with the president's
 * details and plays an animation from a cache file, downloading that file first when it is
 * missing.
 */
package com.priderex.duanhun.union

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProvider
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.minebex.xinyue.R
import com.priderex.duanhun.AppNavigator
import com.priderex.duanhun.base.BaseActivity
import com.priderex.duanhun.image.ImageLoader
import com.priderex.duanhun.union.repository.data.MyUnion
import com.priderex.duanhun.utils.TimeUtils
import com.priderex.duanhun.viewmodel.activityViewModelFactory
import com.priderex.xchat_android_library.utils.config.BasicConfig
import com.priderex.xchat_android_library.utils.crypto.Md5Util
import com.tencent.mars.xlog.Log
import com.tencent.qgame.animplayer.AnimView
import downloader.core.task.DownloadManager
import downloader.core.task.DownloadTask
import java.io.File

class UnionDetailActivity : BaseActivity() {
    private lateinit var imgCover: ImageView
    private lateinit var tvCount: TextView
    private lateinit var tvCancel: TextView
    private lateinit var tvName: TextView
    private lateinit var tvId: TextView
    private lateinit var tvTime: TextView
    private lateinit var imgBack: ImageView
    private lateinit var tvStatus: TextView
    private lateinit var tvTips: TextView

    private lateinit var tvTitle: TextView
    private lateinit var imgTop: ImageView
    private lateinit var viewStub: ViewStub
    private lateinit var imgNoData: ImageView

    /**
     * Null until it is read from the intent or delivered by the fetch observer; the cancel button
     * does nothing while it is null.
     */
    private var myUnion: MyUnion? = null
    private lateinit var viewModel: UnionDetailViewModel

    /**
     * Set only when the animation file had to be downloaded, so onDestroy has nothing to pause
     * when the file was already cached.
     */
    private var animTask: DownloadTask? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_union_detail)

        // Absent when the activity was not started through start(), which leaves myUnion null and
        // makes initListeners request the record instead.
        myUnion = intent.getParcelableExtra<MyUnion>(EXTRA_DATA)

        // Must run before showPresident can call DownloadManager.getInstance().createTask.
        DownloadManager.init(this)

        // Order matters: initListeners reads the lateinit views and viewModel set here, and
        // reading them earlier would throw.
        initViews()
        initListeners()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pauses a download that is still running when the screen closes.
        animTask?.pause()
    }

    fun initViews() {
        tvCancel = findViewById(R.id.tv_cancel)
        tvName = findViewById(R.id.tv_name)
        tvId = findViewById(R.id.tv_id)
        tvCount = findViewById(R.id.tv_count)
        tvTime = findViewById(R.id.tv_time)
        tvStatus = findViewById(R.id.tv_status)
        tvTips = findViewById(R.id.tv_tips)

        tvTitle = findViewById(R.id.tv_title)
        imgCover = findViewById(R.id.img_cover)
        imgTop = findViewById(R.id.img_top)
        imgNoData = findViewById(R.id.no_data_icon)
        viewStub = findViewById(R.id.view_pass)
        imgBack = findViewById(R.id.img_back)

        // The view model is scoped to this activity's store, so it and its LiveData last as long
        // as the activity.
        viewModel = ViewModelProvider(viewModelStore, activityViewModelFactory()).get(UnionDetailViewModel::class.java)

    }

    fun initListeners() {
        // A record from the intent is bound at once; otherwise a fetch starts, and its result
        // reaches bindUnion through the getMyUnion observer registered below.
        myUnion?.let {
            bindUnion(it)
        } ?: requestUnionDetail()

        tvCancel.setOnClickListener {
            myUnion?.let {
                // Passing true makes the view model call updateApplyStatus rather than applyUnion.
                viewModel.apply(it.guildId, true)
            }
        }

        viewModel.cancelError.observe(this, Observer { toast("取消失败,${it}!") })

        // On success the user is sent to the union screen and this screen is closed.
        viewModel.cancelResult.observe(this, Observer {
            toast("取消成功!")
            AppNavigator.openUnion(this)
            finish()
        })

        // Dismisses the loading dialog opened in requestUnionDetail and closes the screen, since
        // there is nothing to show.
        viewModel.loadError.observe(this, Observer {
            getDialogManager().dismissLoadingDialog()
            toast("获取我的工会信息失败,${it}!")
            finish()
        })

        // Keeps the fetched record in myUnion so the cancel button can later read its guildId.
        viewModel.getMyUnion().observe(this, Observer {
            bindUnion(it!!)
            myUnion = it
            getDialogManager().dismissLoadingDialog()
        })

        imgBack.setOnClickListener { finish() }
    }

    private fun requestUnionDetail() {
        Log.i(TAG, "requestUnionDetail")
        // The dialog is dismissed by whichever observer fires first, either the loadError observer
        // or the getMyUnion observer.
        getDialogManager().showLoadingDialog(this)
        viewModel.requestDetail()
    }

    private fun bindUnion(union: MyUnion) {
        ImageLoader.loadBlurredImage(this, union.guildAvatar, imgTop)
        ImageLoader.loadRoundedThumbnail(this, union.guildAvatar, imgCover)

        tvName.text = union.guildName
        tvId.text = union.guildId.toString()
        tvCount.text = union.memberNum.toString()

        // Status decides the layout: an applying member gets the status label, a toast and the
        // apply time; a passed member gets the president section and join time; any other status
        // only hides the label. A time is written only when its timestamp is above zero, so a zero
        // leaves the layout's text unchanged.
        if (union.status == MyUnion.CREATOR.statusApply) {
            tvStatus.visibility = View.VISIBLE
            toast("申请成功，等待管理员审核", Toast.LENGTH_LONG, Gravity.CENTER)
            if (union.applyTime>0) {
                tvTime.text = "申请时间: ${TimeUtils.formatChineseDate(union.applyTime)}"
            }
        } else {
            tvStatus.visibility = View.INVISIBLE
            if (union.status == MyUnion.CREATOR.statusPass) {
                showPresident(union)
                if (union.joinTime>0) {
                    tvTime.text = "加入时间: ${TimeUtils.formatChineseDate(union.joinTime)}"
                }
            }
        }
    }

    /**
     * Hides the cancel, tips and no-data views and inflates the stub, even when the record has no
     * president.
     */
    private fun showPresident(union: MyUnion) {
        tvTips.visibility = View.GONE
        tvCancel.visibility = View.GONE
        imgNoData.visibility = View.GONE

        tvTitle.text = "我的公会"
        val view = viewStub.inflate()
        val presi = union.president
        if (presi != null) {
            view.findViewById<TextView>(R.id.tv_union_title).text = presi.nick
            view.findViewById<TextView>(R.id.tv_union_id).text = "ID: ${presi.bearId}"
            val imgAvatar = view.findViewById<ImageView>(R.id.img_cover)
            ImageLoader.loadAvatar(this, presi.avatar, imgAvatar)
            imgAvatar.setOnClickListener {
                AppNavigator.showUserInfo(this, presi.uid)
                finish()
            }

            // The animation is cached under the MD5 of its URL; download it first when missing
            val md5 = Md5Util.md5OfString(MP4_URL)
            // The download path is built from the same cacheDir and md5 as the cached file, so a
            // finished download is found by the existence check on later visits.
            val cacheDir = BasicConfig.INSTANCE.getCacheDir("mp4")
            val path = cacheDir + File.separator + md5
            val file = File(path)
            val animView = view.findViewById<AnimView>(R.id.view_anim)
            // A readable cached file plays at once; otherwise a download is started and its
            // listener plays the file at the task's path.
            if (file.exists() && file.canRead()) {
                playAnim(file, animView)
            } else {
                Log.i(TAG, "start down load task..")
                // Removes a file that exists but cannot be read, so the download can write to the
                // same path.
                file.delete()
                animTask = DownloadManager.getInstance().createTask(MP4_URL)
                        .setPath(cacheDir + File.separator + md5)
                        .setListener {
                            playAnim(File(it.path), animView)
                        }
                animTask?.start()
            }
        }
    }

    private fun playAnim(file: File, view: AnimView) {
        // The loop count is set before startPlay begins playback.
        view.setLoop(9999)
        view.startPlay(file)
    }

    companion object {
        private const val TAG = "UnionDetailActivity"
        private const val EXTRA_DATA = "UNION_DATA"
        const val MP4_URL = "https://image.cdn.example/video.mp4"

        /**
         * Stores the record under EXTRA_DATA, which is the key onCreate reads.
         */
        fun start(context: Context, data: MyUnion) {
            context.startActivity(Intent(context, UnionDetailActivity::class.java)
                    .apply { putExtra(EXTRA_DATA, data) } )
        }
    }
}
