/*
 * Shows a bottom-anchored dialog with three pages, each tied to one tab of a tab strip.
 * newInstance puts the starting tab into the arguments, and onCreate reads and bounds it.
 * onCreateView then builds the tabs and pages through initView, and onStart sizes the window. Tab
 * clicks and page swipes stay in step in both directions, and all three page fragments are built
 * up front and held by the pager adapter.
 */
package com.priderex.duanhun.avroom.rank

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.minebex.xinyue.R
import com.priderex.duanhun.avroom.fragment.OnlineUserFragment
import com.priderex.duanhun.avroom.fragment.RoomContributePagerFragment
import com.priderex.duanhun.room.widget.RoomTabAdapter
import com.priderex.duanhun.ui.widget.magicindicator.MagicIndicator
import com.priderex.duanhun.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator
import com.priderex.duanhun.ui.widget.magicindicator.buildins.UIUtil
import com.priderex.duanhun.ui.widget.magicindicator.ViewPagerHelper
import com.priderex.xchat_android_library.utils.DensityUtils

import java.util.ArrayList

class RoomRankDialog : DialogFragment() {

    /**
     * Index of the page shown first; onCreate sets it from the arguments before initView reads it
     * in onCreateView.
     */
    private var selectTab = 0

    private lateinit var viewpager: ViewPager
    private lateinit var viewIndicator: MagicIndicator

    companion object {

        /**
         * The tab travels in the arguments Bundle, so it is read again if the system recreates the
         * dialog.
         */
        fun newInstance(selectTab: Int): RoomRankDialog {
            val bundle = Bundle()
            bundle.putInt("SELECT_TAB", selectTab)
            val dialog = RoomRankDialog()
            dialog.arguments = bundle
            return dialog
        }
    }

    private fun initView(root: View) {
        viewpager = root.findViewById(R.id.viewpager)
        viewIndicator = root.findViewById(R.id.view_indicator)

        val titles = arrayOf("心动榜", "才艺榜", "在线人数")
        val roomTabAdapter = RoomTabAdapter(titles)
        // A tab click only moves the pager; ViewPagerHelper.bind below moves the indicator when
        // the pager scrolls.
        roomTabAdapter.setOnTabSelectedListener {
            viewpager.currentItem = it
        }
        roomTabAdapter.setTextSize(17f)
        val commonNavigator = CommonNavigator(context)
        commonNavigator.leftPadding = UIUtil.dip2px(context, 19.toDouble())
        commonNavigator.adapter = roomTabAdapter

        viewIndicator.navigator = commonNavigator
        ViewPagerHelper.bind(viewIndicator, viewpager)

        val list = ArrayList<Fragment>()
        // Page order must match the titles array: index 0 and 1 are the two contribute pages (flag
        // false, then true), and index 2 is the online users page.
        val contributeFragment1 = RoomContributePagerFragment.newInstance(false)
        val contributeFragment2 = RoomContributePagerFragment.newInstance(true)
        val onlineFragment = OnlineUserFragment()
        list.add(contributeFragment1)
        list.add(contributeFragment2)
        list.add(onlineFragment)
        // childFragmentManager makes the pages children of this dialog, so their lifecycle follows
        // the dialog's.
        viewpager.adapter = RoomRankPagerAdapter(list, childFragmentManager)
        // A limit of 3 keeps every page alive while swiping, so none is rebuilt when the user
        // returns to it.
        viewpager.offscreenPageLimit = list.size
        viewpager.currentItem = selectTab
    }

    fun dismissDialog() {
        // Dismisses without throwing even if the host's state has already been saved.
        dismissAllowingStateLoss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.MainDialog)
        arguments?.let {
            selectTab = it.getInt("SELECT_TAB", 0)
        }
        // 限制最多3页
        if (selectTab > 2) {
            // Values above 2 fall back to the first page, e.g. newInstance(5) opens page 0.
            selectTab = 0
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The transparent background leaves only the inflated layout drawn, and bottom gravity
        // anchors the window to the screen's bottom edge.
        dialog.window?.run {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            attributes.windowAnimations = R.style.DialogAnimation
            setGravity(Gravity.BOTTOM)
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(R.layout.layout_room_rank_dialog, container)
        initView(root)
        return root
    }

    override fun onStart() {
        super.onStart()
        dialog?.run {
            window?.run {
                // The dialog is full width; its height is fixed at 478dp converted to pixels.
                setLayout(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(context, 478f))
            }
        }
    }

    /**
     * getItem returns the prebuilt instance at that index, and FragmentPagerAdapter asks for it
     * only when no fragment for that position is attached yet.
     */
    class RoomRankPagerAdapter(private val list: List<Fragment>, manager: FragmentManager)
        : FragmentPagerAdapter(manager) {
        override fun getCount(): Int {
            return list.size
        }

        override fun getItem(position: Int): Fragment {
            return list[position]
        }
    }
}
