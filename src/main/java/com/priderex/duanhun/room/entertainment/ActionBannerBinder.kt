/*
 * Shows an ActionInfo row as an auto-playing banner carousel in a multitype RecyclerView list.
 * onCreateViewHolder inflates the Banner, sets its play delay and animation duration, and installs
 * a BannerPagerAdapter. BannerViewHolder then reads that same adapter back from the Banner's view
 * pager and gives it each bound item's bannerList.
 */
package com.priderex.duanhun.room.entertainment

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.minebex.xinyue.R
import com.priderex.duanhun.home.adapter.BannerPagerAdapter
import com.priderex.duanhun.ui.widget.Banner
import com.priderex.xchat_android_core.home.bean.ActionInfo
import me.drakeet.multitype.ItemViewBinder

class ActionBannerBinder(private val context: Context) :
    ItemViewBinder<ActionInfo, ActionBannerBinder.BannerViewHolder>() {

    class BannerViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        /** banner**/
        private val bannerAdapter: BannerPagerAdapter = (itemView as Banner).viewPager.adapter as BannerPagerAdapter

        fun bindBanner(item: ActionInfo) {
            // Each rebind replaces the adapter's banners with the new item's list.
            bannerAdapter.setBanners(item.bannerList)
        }

    }

    override fun onBindViewHolder(holder: BannerViewHolder, item: ActionInfo) {
        holder.bindBanner(item)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): BannerViewHolder {
        val view =
            inflater.inflate(R.layout.layout_new_main_tab_banner, parent, false)
        val banner = view as Banner
        // The adapter is set after the play delay and before the holder is created, so the holder
        // can find it.
        banner.setPlayDelay(3000)
        banner.setAdapter(BannerPagerAdapter(context))
        banner.setAnimationDurtion(500)
        return  BannerViewHolder(banner)
    }
}
