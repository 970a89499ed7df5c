/*
 * Shows a list of gift headline records with pull-to-refresh and lets the user jump to the room
 * each gift belongs to. onCreate binds the views, builds the adapter, attaches it to the
 * RecyclerView and then starts the first load. setupRecycler must follow initAdapter because it
 * binds the adapter that initAdapter creates. initData fetches the whole list from HomeModel and
 * replaces the adapter data, and each swipe calls it again. Tapping a row's view button opens the
 * room by the gift's room uid.
 */
package com.priderex.duanhun.room.entertainment

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import android.widget.TextView

import com.minebex.xinyue.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.priderex.duanhun.avroom.activity.AVRoomActivity
import com.priderex.duanhun.base.BaseActivity
import com.priderex.duanhun.image.ImageLoader
import com.priderex.duanhun.utils.TimeUtils
import com.priderex.xchat_android_core.home.HomeModel
import com.priderex.xchat_android_core.home.bean.HeadGift

import io.reactivex.disposables.Disposable

class HeadGiftActivity : BaseActivity() {

    companion object {

        fun start(context: Context) {
            val intent = Intent(context, HeadGiftActivity::class.java)
            context.startActivity(intent)
        }

    }

    private lateinit var swipeRefresh: SwipeRefreshLayout
    private lateinit var recycleView: RecyclerView

    private var adapter: BaseQuickAdapter<HeadGift, BaseViewHolder>? = null

    private fun initAdapter() {
        // Each row shows the time, sender, receiver, gift count and gift name plus three images,
        // all read null-tolerantly from giftNotifyVo.
        adapter = object : BaseQuickAdapter<HeadGift, BaseViewHolder>(R.layout.layout_headgift_item){
            override fun convert(helper: BaseViewHolder?, item: HeadGift?) {
                // A missing publishTime is formatted as 0.
                helper?.setText(R.id.time,TimeUtils.formatDateTimeMinute(item?.publishTime?:0))
                    ?.setText(R.id.sendnick,item?.giftNotifyVo?.sendUserNick)
                    ?.setText(R.id.receivernick,item?.giftNotifyVo?.recvUserNick)
                    ?.setText(R.id.giftnum,'x'+"${item?.giftNotifyVo?.giftNum}")
                    ?.setText(R.id.giftname,"${item?.giftNotifyVo?.giftName}")
                    ?.addOnClickListener(R.id.tosee)
                val sendAvator = helper?.getView<ImageView>(R.id.sendAvator)
                val receiverAvator = helper?.getView<ImageView>(R.id.receiverAvator)
                val gifturl = helper?.getView<ImageView>(R.id.gifturl)
                ImageLoader.loadAvatar(sendAvator?.context,item?.giftNotifyVo?.sendUserAvatar,sendAvator)
                ImageLoader.loadAvatar(receiverAvator?.context,item?.giftNotifyVo?.recvUserAvatar,receiverAvator)
                ImageLoader.loadImageNoAnimation(gifturl?.context,item?.giftNotifyVo?.giftUrl,gifturl)
            }
        }
    }

    private var disposable: Disposable? = null

    @SuppressLint("CheckResult")
    private fun initData() {
        // bindToLifecycle ends the subscription with the activity's lifecycle, and the Disposable
        // is also disposed in onDestroy.
        disposable = HomeModel.get().headGiftList.onTerminateDetach().compose(this.bindToLifecycle())
            .subscribe({
                // The spinner is stopped in both the success and the error callback.
                swipeRefresh.isRefreshing = false
                // setNewData replaces the whole list, so a refresh shows only the latest fetch.
                adapter?.setNewData(it)
            }, {
                swipeRefresh.isRefreshing = false
            })

    }

    private fun setupRecycler() {
        recycleView.layoutManager = LinearLayoutManager(this)
        recycleView.adapter = adapter
        adapter?.bindToRecyclerView(recycleView)
        // The adapter shows this layout when the list is empty; its tips text is replaced below to
        // fit this screen.
        adapter?.setEmptyView(R.layout.layout_addmusic_empty)
        swipeRefresh.setOnRefreshListener {
            initData()
        }
        // Runs only when an empty view exists, which setEmptyView above has just installed.
        adapter?.emptyView?.run {
            findViewById<TextView>(R.id.tv_tips).text = "暂无礼物头条数据"
        }
    }

    private fun setupListeners() {
        adapter?.setOnItemChildClickListener { adapter, view, position ->
            val headGift = adapter.data[position] as HeadGift
            when (view?.id) {
                R.id.tosee->{
                    AVRoomActivity.launchWithUid(
                        this@HeadGiftActivity,
                        headGift.giftNotifyVo?.roomUid?:0
                    )
                }
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_headgift)
        initTitleBar("礼物头条")
        // These lateinit views must be looked up before setupRecycler and initData use them.
        swipeRefresh = findViewById(R.id.swipeRefresh)
        recycleView = findViewById(R.id.recycleView)
        initAdapter()
        setupRecycler()
        initData()
        setupListeners()
    }

    override fun onDestroy() {
        super.onDestroy()
        disposable?.dispose()
    }
}
