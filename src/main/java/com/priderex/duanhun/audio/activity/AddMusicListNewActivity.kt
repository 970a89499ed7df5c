/*
 * Hosts two music-library pages in a ViewPager with a MagicIndicator tab strip that stays in sync
 * with it both ways. The first page (MyMusicFragment) calls back here either to switch to the
 * shared-library page or to open LocalMusicListActivity. That activity gets the background URL
 * taken from this activity's launch intent. The activity registers with EventBus in onCreate and
 * unregisters in onDestroy, and it closes itself on a KickOutEvent. Seek bar movement is passed to
 * PlayerModel as a volume change.
 */
package com.priderex.duanhun.audio.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import com.minebex.xinyue.R
import com.priderex.duanhun.audio.localmusic.MyMusicFragment
import com.priderex.duanhun.audio.localmusic.RepositoryMusicFragment
import com.priderex.duanhun.base.BaseActivity
import com.priderex.duanhun.room.widget.RoomTabAdapter
import com.priderex.duanhun.ui.widget.magicindicator.MagicIndicator
import com.priderex.duanhun.ui.widget.magicindicator.ViewPagerHelper
import com.priderex.duanhun.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator
import com.priderex.xchat_android_core.auth.event.KickOutEvent
import com.priderex.xchat_android_core.player.PlayerModel
import com.gyf.immersionbar.ImmersionBar
import common.ui.activity.ActivityHelper
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AddMusicListNewActivity : BaseActivity(), View.OnClickListener, SeekBar.OnSeekBarChangeListener,
    MyMusicFragment.AddMusicCallback {
    /**
     * Read from the "imgBgUrl" extra in onCreate and passed on unchanged to
     * LocalMusicListActivity, so it may stay null if the launcher passed null.
     */
    private var bgUrl: String? = null
    /**
     * These views are resolved lazily on first access, so they must not be touched before
     * setContentView; onCreate calls initData only after the layout is set.
     */
    private val viewPager: ViewPager by lazy { findViewById(R.id.viewpager) as ViewPager }
    private val viewIndicator by lazy { findViewById(R.id.view_indicator) as MagicIndicator }
    private val backBtn by lazy { findViewById(R.id.back_btn) as ImageView }
    private val addMusicBtn by lazy { findViewById(R.id.addMusicBtn) as ImageView }

    private fun initData() {

        addMusicBtn.setOnClickListener(this)
        backBtn.setOnClickListener(this)
        val tabArray = arrayOf("我的曲库", "共享曲库")
        val tabAdapter = RoomTabAdapter(tabArray)
        tabAdapter.setTextSize(16f)
        // Tab taps move the pager, and ViewPagerHelper.bind below makes the indicator follow
        // swipes, so both directions stay in sync.
        tabAdapter.setOnTabSelectedListener { position -> viewPager.currentItem = position }
        val navigator = CommonNavigator(this)
        navigator.setAdjustMode(true)
        navigator.adapter = tabAdapter
        viewIndicator.navigator = navigator
        ViewPagerHelper.bind(viewIndicator, viewPager)
        // The list order sets the page indexes: 0 is MyMusicFragment and 1 is
        // RepositoryMusicFragment, which onAddRepositoryClick relies on.
        val fragments: MutableList<Fragment> = ArrayList()
        val myMusicFragment = MyMusicFragment()
        val repositoryMusicFragment = RepositoryMusicFragment()
        fragments.add(myMusicFragment)
        fragments.add(repositoryMusicFragment)
        // Only the first page gets the callback, so its add actions arrive at onAddRepositoryClick
        // and onAddLocalClick below.
        myMusicFragment.setAddMusicCallback(this)
        // The adapter returns the same fragment instances held in the list rather than creating
        // new ones per position.
        viewPager.adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getItem(position: Int): Fragment = fragments[position]
            override fun getCount(): Int = fragments.size
        }
        // With two pages and a limit of 2, the page that is not shown stays attached instead of
        // being rebuilt on every swipe.
        viewPager.offscreenPageLimit = fragments.size
        viewPager.currentItem = 0
    }

    /**
     * 把新歌添加进我的歌单
     */
    override fun onAddRepositoryClick() {
        // Index 1 is RepositoryMusicFragment, per the order the fragments were added.
        viewPager.currentItem = 1
    }

    /**
     * 本地上传
     */
    override fun onAddLocalClick() {
        LocalMusicListActivity.start(this, bgUrl)
    }

    override fun onClick(v: View) {
        when (v.id) {
            // The empty-state view and the header add button lead to the same place: the local
            // music list, opened with the current bgUrl.
            R.id.empty_layout_music_add -> // 去本地音乐列表。。。
                LocalMusicListActivity.start(this@AddMusicListNewActivity, bgUrl)
            R.id.back_btn -> finish()
            R.id.addMusicBtn -> LocalMusicListActivity.start(this@AddMusicListNewActivity, bgUrl)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_add_music_list)
        bgUrl = intent.getStringExtra("imgBgUrl")
        ActivityHelper.init(this)
        initData()
        // This runs after initData, and it is paired with the unregister in onDestroy so the bus
        // does not keep delivering to a destroyed activity.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * MAIN thread mode means finish() runs on the UI thread, whichever thread posted the kick-out.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onKickedOutEvent(kickEvent: KickOutEvent?) {
        finish()
    }

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        // The raw progress value goes straight to seekVolume with no scaling, so its range is
        // whatever the seek bar's max is.
        PlayerModel.get().seekVolume(progress)
    }

    override fun onStart() {
        super.onStart()
        // This runs on every onStart, so the status bar and navigation bar styling is reapplied
        // each time the screen becomes visible again.
        ImmersionBar.with(this).statusBarDarkFont(false).navigationBarColor(R.color.black).init()
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {}

    override fun onStopTrackingTouch(seekBar: SeekBar) {}

    /**
     * 启动器
     */
    companion object Launcher {

        /**
         * Passes bgUrl as the "imgBgUrl" extra that onCreate reads back.
         */
        fun start(context: Context, bgUrl: String?) {
            val intent = Intent(context, AddMusicListNewActivity::class.java)
            intent.putExtra("imgBgUrl", bgUrl)
            context.startActivity(intent)
        }
    }
}
