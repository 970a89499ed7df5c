/*
 * Shows a row of danmu messages as a top banner in a RecyclerView: the attach text of each message
 * goes to a TopDanmuView, and two SVGA animations loaded from assets play next to it. The binder
 * keeps the last bound item and binds it again whenever a holder's view is attached to the window,
 * so the text and animations are set again after the row scrolls back into view. Tapping the row
 * calls PublicChatHallHomeActivity.start with the binder's context.
 */
package com.priderex.duanhun.room.recommend

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.minebex.xinyue.R
import com.priderex.duanhun.public_chat_hall.activity.PublicChatHallHomeActivity
import com.priderex.duanhun.room.recommend.repository.data.DanMuMsgList
import com.opensource.svgaplayer.SVGADynamicEntity
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.tencent.mars.xlog.Log
import me.drakeet.multitype.ItemViewBinder

class TopBannerViewBinder(private val context: Context) :
    ItemViewBinder<DanMuMsgList, TopBannerViewBinder.BannerViewHolder>() {

    companion object {
        private const val TAG = "TopBannerViewBinder"
    }

    /**
     * Every holder this binder creates shares this field, and it keeps only the most recent item.
     * An attached holder is therefore rebound with that item, which may not be the one it first
     * showed. Until the first onBindViewHolder it is null, and attaching then rebinds nothing.
     */
    private var currentData: DanMuMsgList? = null

    override fun onBindViewHolder(holder: BannerViewHolder, item: DanMuMsgList) {
        this.currentData = item
        holder.bind(item)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): BannerViewHolder {
        val root = inflater.inflate(R.layout.layout_show_top_banner, parent, false)
        return BannerViewHolder(root)
    }

    override fun onViewAttachedToWindow(holder: BannerViewHolder) {
        super.onViewAttachedToWindow(holder)
        Log.i(TAG, "onViewDetachedFromWindow")
        currentData?.let {
            holder.bind(it)
            Log.i(TAG, "bind by onViewDetachedFromWindow")
        }
    }

    override fun onViewDetachedFromWindow(holder: BannerViewHolder) {
        super.onViewDetachedFromWindow(holder)
        Log.i(TAG, "onViewDetachedFromWindow")
    }

    inner class BannerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val danmuView: TopDanmuView = itemView.findViewById(R.id.view_danmu)
        private val svga1: SVGAImageView = itemView.findViewById(R.id.img_svga_1)
        private val svga2: SVGAImageView = itemView.findViewById(R.id.img_svga_2)
        /**
         * Each holder has one parser, used for both animation views.
         */
        private val parser = SVGAParser(itemView.context)


        init {
            itemView.setOnClickListener {
                openChatHall()
            }
        }

        private fun openChatHall() {
            PublicChatHallHomeActivity.start(context)
        }

        /**
         * On success, sets the parsed video with an empty dynamic entity and starts it unless it
         * is already running. On failure, it only logs, so the view keeps whatever it showed
         * before.
         */
        private inner class SvgaLoadCallback(private val view: SVGAImageView) : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                val dynamicEntity = SVGADynamicEntity()
                view.setVideoItem(videoItem, dynamicEntity)
                if (!view.isAnimating()) {
                    view.startAnimation()
                }
            }

            override fun onError() {
                Log.e(TAG, "load svga resource file fail")
            }

        }

        private fun loadSvga(view: SVGAImageView, assetsFileName: String) {
            parser.decodeFromAssets(assetsFileName, SvgaLoadCallback(view))
        }

        /**
         * Reuses the video item already held by an SVGADrawable. In any other case, including when
         * isAnimating() returns true, the asset is parsed again.
         */
        private fun playSvga(view: SVGAImageView, assetsFileName: String) {
            val drawable = view.drawable
            val videoItem = (drawable as? SVGADrawable)?.videoItem
            // On the first bind, neither view holds an SVGADrawable, so both assets are parsed. On
            // a later bind after an animation has stopped, the video it already holds restarts
            // without parsing.
            if (videoItem != null && !view.isAnimating()) {
                view.startAnimation()//开启动画
            } else {
                loadSvga(view, assetsFileName)
            }
        }

        fun bind(item: DanMuMsgList) {
            // Copies the attach value of each message into a new list, keeping their order. An
            // empty danMuMsg passes an empty list.
            danmuView.setContent(item.danMuMsg.mapTo(ArrayList<String>()) { it.attach })
            playSvga(svga1, "public_chat_banner_tips.svga")
            playSvga(svga2, "public_chat_banner.svga")
        }
    }

}
