/*
 * Shows the gift rank block of the main tab: two gift cards that take turns showing the latest top
 * gifts, a rank image that opens the rank list page, and an SVGA animation carrying up to three
 * round avatars from the rank list. Each bind clears the holder and copies both lists. The gift
 * rotation runs on delayed handler posts. Avatars load as one zipped batch and are drawn into the
 * animation, and when there are more than three avatars, the end of each play starts the next
 * batch.
 */
package com.priderex.duanhun.room.entertainment

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.minebex.xinyue.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.priderex.duanhun.image.ImageLoader
import com.priderex.duanhun.ui.webview.CommonWebViewActivity
import com.priderex.xchat_android_core.UriProvider
import com.priderex.xchat_android_core.home.bean.MainTabTopListInfo
import com.priderex.xchat_android_core.home.bean.TopLineVo
import com.priderex.xchat_android_library.utils.DensityUtils
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGADynamicEntity
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.tencent.mars.xlog.Log
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import java.util.LinkedList
import me.drakeet.multitype.ItemViewBinder

/**
 * Binds each MainTabTopListInfo item by passing it to a holder inflated from the rank layout; all
 * per-item state lives in the holder.
 */
class GiftRankAdapter : ItemViewBinder<MainTabTopListInfo, GiftRankAdapter.GiftRankViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): GiftRankViewHolder {
        val view = inflater.inflate(R.layout.layout_new_tab_main_rank_gift, parent, false)
        return GiftRankViewHolder(view)
    }

    override fun onBindViewHolder(holder: GiftRankViewHolder, item: MainTabTopListInfo) {
        holder.bind(item)
    }

    class GiftRankViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        private val context: Context = view.context

        private val topGiftLeft: TopGiftCardView = view.findViewById(R.id.layout_hot_gift_1)
        private val topGiftRight: TopGiftCardView = view.findViewById(R.id.layout_hot_gift_2)
        private val rankImage: ImageView = view.findViewById(R.id.img_rank_list)
        private val svgaRank: SVGAImageView = view.findViewById(R.id.svga_rank)
        private val svgaParser: SVGAParser = SVGAParser(view.context)
        /**
         * Posts to the looper of the thread that builds the holder, and the !! throws if that
         * thread has none. Both the gift rotation and the avatar reload run here, and reset drops
         * every pending post.
         */
        val handler = Handler(Looper.myLooper()!!)
        /**
         * Rank avatar URLs in rotation order: with more than three, each draw moves the head to
         * the end, so the next batch of three starts one entry further on.
         */
        val avatarUrls = LinkedList<String>()
        private val topGifts = LinkedList<TopLineVo>()
        /**
         * First avatar of the previous three-avatar batch, drawn into the extra psd_27 slot of the
         * next one.
         */
        private var cachedBitmap: Bitmap? = null
        /**
         * The avatar batch in flight, disposed by reset so a rebound holder ignores old results.
         */
        private var avatarDisposable: Disposable? = null

        init {
            topGiftLeft.setOnClickListener {
                HeadGiftActivity.start(context)
            }
            topGiftRight.setOnClickListener {
                HeadGiftActivity.start(context)
            }
            rankImage.setOnClickListener {
                CommonWebViewActivity.start(context, UriProvider.getRankList())
            }

            svgaRank.setCallback(object : SVGACallback {
                override fun onFinished() {
                    // With three or fewer avatars every one is already shown, so the animation is
                    // not refreshed. With more, the next batch loads once a play finishes, through
                    // a handler post that runs after this callback returns.
                    if (avatarUrls.size <= 3) {
                        // 如果头像只有1到3个，则不用更新头像
                        return
                    }
                    handler.post {
                        loadAvatarBitmaps()
                    }

                }

                override fun onStep(frame: Int, percentage: Double) {

                }

                override fun onRepeat() {

                }
            })
        }

        fun bind(data: MainTabTopListInfo) {
            // Holders are reused, so state from an earlier item is cleared first; otherwise old
            // lists and a pending rotation would mix with the new item.
            reset()
            val topLineList = data.topLineVoList
            topLineList?.forEach {
                topGifts.add(it)
            }
            val topTenList = data.rankList
            topTenList?.forEach {
                avatarUrls.add(it.avatar)
            }
            if (topGifts.isNotEmpty()) {
                showInitialTopGifts()
            }

            if (avatarUrls.isNotEmpty()) {
                loadAvatarBitmaps()
            }
        }

        private fun reset() {
            avatarDisposable?.dispose()
            avatarDisposable = null
            cachedBitmap = null
            avatarUrls.clear()
            topGifts.clear()
            svgaRank.clear()
            topGiftLeft.clearAnimation()
            topGiftRight.clearAnimation()
            svgaRank.stopAnimation()
            // A null token removes every pending rotation and avatar reload post at once.
            handler.removeCallbacksAndMessages(null)
        }

        /**
         * Emits one size×size bitmap from the 100 thumbnail URL, skipping the memory cache. A
         * failed load emits an error.
         */
        private fun loadAvatarBitmap(url: String, size: Int): Single<Bitmap> {
            return Single.create { emitter ->
                Log.d(TAG, "getBitmap url: $url")
                val transform = CircleCrop()
                val options = RequestOptions.bitmapTransform(transform)
                options.skipMemoryCache(true)
                Glide.with(context).asBitmap()
                        .load(ImageLoader.getThumbnailUrl100(url))
                        .apply(options)
                        .into(object : SimpleTarget<Bitmap>(size, size) {
                            override fun onResourceReady(bitmap: Bitmap, transition: Transition<in Bitmap>?) {
                                emitter.onSuccess(bitmap)
                            }

                            override fun onLoadFailed(errorDrawable: Drawable?) {
                                if (!emitter.isDisposed) {
                                    emitter.onError(IllegalStateException("load avatar fail: $url"))
                                }
                            }
                        })
            }
        }

        private fun drawSvgaWithBitmaps(entity: SVGAVideoEntity, list: List<Bitmap>) {
            val dynamicItem = SVGADynamicEntity()
            // Fills named image slots of the animation by avatar count: one fills psd_23, two add
            // psd_19, and three add psd_15 plus psd_27 from the earlier batch. Any other count,
            // such as the empty list after a failed load, sets no slot.
            when (list.size) {
                1 -> {
                    dynamicItem.setDynamicImage(list[0], "psd_23")
                }
                2 -> {
                    dynamicItem.setDynamicImage(list[0], "psd_23")
                    dynamicItem.setDynamicImage(list[1], "psd_19")
                }
                3 -> {
                    dynamicItem.setDynamicImage(list[0], "psd_23")
                    dynamicItem.setDynamicImage(list[1], "psd_19")
                    dynamicItem.setDynamicImage(list[2], "psd_15")
                    cachedBitmap?.let {
                        if (!it.isRecycled) {
                            dynamicItem.setDynamicImage(it, "psd_27")
                        }
                    }
                    // Keeps this batch's first avatar for psd_27 of the next three-avatar draw.
                    // Example: URLs a,b,c,d draw a,b,c and cache a, then the rotated list b,c,d,a
                    // draws b,c,d with a in psd_27.
                    cachedBitmap = list[0]
                }
            }
            svgaRank.setVideoItem(entity, dynamicItem)
            // Skips restarting a play that is already in progress.
            if (!svgaRank.isAnimating()) {
                svgaRank.startAnimation()
            }
            // Rotating after the draw makes the next loadAvatarBitmaps take the window one step
            // on.
            if (avatarUrls.size > 3) {
                avatarUrls.pollFirst()?.let {
                    avatarUrls.addLast(it)
                    Log.d(TAG, "move first item to end")
                }
            }
        }

        private fun loadAndPlaySvga(bitmaps: List<Bitmap>) {
            Log.i(TAG, "loadAndPlaySvga bitmap size: ${bitmaps.size} ")
            // Parses the animation from the app assets; on a parse failure nothing is shown, and
            // no finish callback starts another batch.
            svgaParser.decodeFromAssets("main_gift_rank.svga", object : SVGAParser.ParseCompletion {
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    drawSvgaWithBitmaps(videoItem, bitmaps)
                }

                override fun onError() {
                    Log.e(TAG, "load svga resource file fail")
                }
            })
        }

        private fun showInitialTopGifts() {
            // The first card is bound with data and without animation.
            topGiftLeft.bind(topGifts[0], false)
            // The two cards take turns in one place, so the second entry shows only through the
            // rotation: the right card and the rotation start with two or more entries. The first
            // turn comes after 4000 ms, later turns every 5000 ms.
            if (topGifts.size > 1) {
                topGiftRight.bind(topGifts[1], false)
                handler.postDelayed({
                    rotateTopGifts();
                }, 4000)
            }

        }

        private fun rotateTopGifts() {
            if (topGifts.size > 1) {
                // The head is the gift on show. The shown card slides out with it and only the
                // hidden card takes new data, so both are given the next entry.
                topGiftLeft.bind(topGifts[1], true)
                topGiftRight.bind(topGifts[1], true)
                // Example: A,B,C becomes B,C,A, so the next turn shows C.
                val item = topGifts.pollFirst()
                item?.let {
                    topGifts.addLast(it)
                }
                handler.postDelayed(::rotateTopGifts, 5000)
            }

        }
        @SuppressLint("CheckResult")
        private fun loadAvatarBitmaps() {
            // Avatars load at 56dp converted to pixels, and only the first three URLs of the
            // current rotation are taken.
            val size = DensityUtils.dip2px(context, 56f)
            val observers = ArrayList<Single<Bitmap>>()
            Log.d(TAG, "userHead size: " + avatarUrls.size)
            for ((index, url) in avatarUrls.withIndex()) {
                if (index > 2) {
                    continue
                }
                observers.add(loadAvatarBitmap(url, size))
            }
            // zip waits for every load and fails as a whole if any one fails; its combiner gets an
            // Object array, hence the casts.
            avatarDisposable = Single.zip(observers) {
                val list = ArrayList<Bitmap>()
                for (bitmap in it) {
                    list.add(bitmap as Bitmap)
                }
                list
            }.onErrorReturn {
                // A failed avatar still lets the rank animation play and go on, without avatars.
                Log.e(TAG, "load avatar bitmaps fail: ${it.message}")
                ArrayList()
            }.subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        (svgaRank.drawable as? SVGADrawable)?.videoItem?.let { entity ->
                            drawSvgaWithBitmaps(entity, it)
                        } ?: kotlin.run {
                            loadAndPlaySvga(it)
                        }
                    }
        }

        companion object {
            private const val TAG = "GiftRankViewHolder"
        }
    }

}
