/*
 * Shows a two-page banner: tapping the first page opens the room rank dialog, and tapping the
 * second opens the hourly rank dialog. Each dialog is created on its first tap and kept in a
 * field. Later taps show that same instance again through the fragment manager passed to the
 * constructor.
 */
package com.priderex.duanhun.avroom.adapter

import android.content.Context
import android.support.v4.app.FragmentManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.minebex.xinyue.R
import com.priderex.duanhun.avroom.rank.RoomHourRankDialog
import com.priderex.duanhun.avroom.rank.RoomRankDialog
import com.jude.rollviewpager.adapter.StaticPagerAdapter

// 房间排行榜
class RoomRankPagerAdapter(context: Context, fm: FragmentManager) : StaticPagerAdapter() {

    /**
     * Created on the first tap of page 0 and reused after that.
     */
    private var rankDialog: RoomRankDialog? = null

    private var hourRankDialog: RoomHourRankDialog? = null

    private val fragmentManager = fm

    private val inflater = LayoutInflater.from(context)

    override fun getView(container: ViewGroup, position: Int): View {
        // Every position other than 0 gets the hourly rank page; with getCount returning 2, only
        // positions 0 and 1 occur.
        return if (position == 0) {
            val view = inflater.inflate(R.layout.layout_new_room_rank, container, false)
            view.setOnClickListener {
                showRankDialog()
            }
            view
        } else {
            val view = inflater.inflate(R.layout.layout_new_room_hour_rank, container, false)
            view.setOnClickListener {
                showHourRankDialog()
            }
            view
        }

    }


    /**
     * Must stay in step with the two branches in getView.
     */
    override fun getCount(): Int {
        return 2
    }


    private fun showHourRankDialog() {
        if (hourRankDialog == null) {
            hourRankDialog = RoomHourRankDialog()
        }
        if (null != hourRankDialog) {
            hourRankDialog?.let {
                // Skipped only when already added but not visible
                if (it.isAdded && !it.isVisible) {
                    return
                }
                // The fixed tag lets the fragment manager find this dialog by name.
                it.show(fragmentManager, "RoomHourRankDialog")
            }

        }
    }


    private fun showRankDialog() {
        if (rankDialog == null) {
            // The page-0 dialog is built through newInstance with argument 0, while the hourly one
            // uses its plain constructor.
            rankDialog = RoomRankDialog.newInstance(0)
        }
        if (null != rankDialog) {
            rankDialog?.let {
                // Skipped only when already added but not visible
                if (it.isAdded && !it.isVisible) {
                    return
                }
                it.show(fragmentManager, "RoomRankDialog")
            }
        }
    }


}
