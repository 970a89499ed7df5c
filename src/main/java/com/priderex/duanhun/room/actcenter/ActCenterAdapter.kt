/*
 * Shows a vertical list of banner items, each with a cover image and a title, and tapping a cover
 * opens that banner's link in a web view. The owner replaces the whole list at once through
 * setBanners. Each holder keeps the item last bound to it, so its click handler always acts on
 * current data.
 */
package com.priderex.duanhun.room.actcenter

import android.annotation.SuppressLint
import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.minebex.xinyue.R
import com.priderex.duanhun.image.ImageLoader
import com.priderex.duanhun.ui.webview.CommonWebViewActivity
import com.priderex.xchat_android_core.home.bean.BannerInfo

class ActCenterAdapter(
    private val context: Context
) : RecyclerView.Adapter<ActCenterAdapter.BannerViewHolder>() {
    /**
     * Owned by the adapter: setBanners copies the caller's elements in here, so later changes to
     * the caller's list are not seen until setBanners runs again.
     */
    private val banners = ArrayList<BannerInfo>()
    private val inflater: LayoutInflater = LayoutInflater.from(context)

    override fun onBindViewHolder(holder: BannerViewHolder, position: Int) {
        holder.bind(banners[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BannerViewHolder {
        return BannerViewHolder(
            inflater.inflate(R.layout.layout_new_action_center_item, parent, false)
        )
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setBanners(list: List<BannerInfo>) {
        banners.clear()
        if (!list.isEmpty()) {
            banners.addAll(list)
        }
        // Rebinds every row because the whole contents may have changed; an empty input still
        // clears the list and refreshes.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return banners.size
    }

    inner class BannerViewHolder(
        view: View
    ) : RecyclerView.ViewHolder(view) {
        private val cover = itemView.findViewById<ImageView>(R.id.img_cover)
        private val title = itemView.findViewById<TextView>(R.id.tv_title)
        private var banner: BannerInfo? = null

        /**
         * The listener is attached once per holder and reads the banner field at click time, so a
         * recycled holder opens whichever item was bound to it last.
         */
        init {
            cover.setOnClickListener { onItemClick(it) }
        }

        private fun onItemClick(view: View) {
            if (banner != null) {
                CommonWebViewActivity.start(context, banner!!.skipUri)
            }
        }

        fun bind(data: BannerInfo) {
            this.banner = data
            ImageLoader.loadImageNoAnimation(context, data.bannerPic, cover)
            title.text = data.bannerName
        }
    }
}
