/*
 * Bottom-anchored dialog that shows the current room's hour rank list plus the viewer's own entry.
 * onCreateView finds the views, creates the adapter and gets RoomHourRankViewModel from this
 * fragment's ViewModelStore, then observes its LiveData with the fragment as lifecycle owner. Data
 * arrives in onRankDataChanged, which fills the "me" section through bindMyRank and appends the
 * list to RankListAdapter. onCreate, onCreateDialog and onStart set the theme, a transparent
 * window at the bottom with an animation, and a full-width window 385dp high.
 */
package com.priderex.duanhun.avroom.rank

import android.app.Dialog
import android.arch.lifecycle.ViewModelProvider
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.constraint.Group
import android.support.v4.app.DialogFragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.minebex.xinyue.R
import com.priderex.duanhun.common.widget.RoundedImageView
import com.priderex.duanhun.image.ImageLoader
import com.priderex.duanhun.ui.widget.DividerItemDecoration
import com.priderex.duanhun.viewmodel.fragmentViewModelFactory
import com.priderex.xchat_android_core.room.bean.RoomRankHalfHourDataInfo
import com.priderex.xchat_android_core.room.bean.RoomRankHalfHourMeInfo
import com.priderex.xchat_android_library.utils.DensityUtils

class RoomHourRankDialog : DialogFragment() {

    /**
     * Set in initViews; observeViewModel and the rankData check in onCreateView both read it, so
     * initViews must run before them.
     */
    private lateinit var viewModel: RoomHourRankViewModel
    private lateinit var adapter: RankListAdapter
    private lateinit var recyclerView: RecyclerView
    private lateinit var nameView: TextView
    private lateinit var differView: TextView
    private lateinit var myHead: RoundedImageView
    private lateinit var groupMy: Group

    private fun observeViewModel() {
        // Both observers use the fragment as lifecycle owner, so they receive values only while it
        // is at least started and are removed when it is destroyed.
        viewModel.errorMessage.observe(this) {
            onErrorMessage(it)
        }
        // The companion helper gets the dialog passed in explicitly instead of capturing it.
        viewModel.rankData.observe(this) { onRankDataChanged(this, it) }
    }

    // Errors are not shown in this dialog.
    private fun onErrorMessage(s: String?) {
    }

    private fun loadData() {
        viewModel.fetchRankList()
    }

    private fun initViews(view: View) {
        recyclerView = view.findViewById(R.id.recycler_list)
        nameView = view.findViewById(R.id.tv_name)
        differView = view.findViewById(R.id.tv_differ)
        myHead = view.findViewById(R.id.img_head)
        groupMy = view.findViewById(R.id.group_my)
        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        adapter = RankListAdapter(requireContext())
        recyclerView.addItemDecoration(DividerItemDecoration(context, 1, 10, R.color.transparent))
        recyclerView.adapter = adapter
        // Scoped to this fragment's own viewModelStore, so the same instance and its rankData
        // outlive a recreated view of this fragment.
        viewModel = ViewModelProvider(viewModelStore, fragmentViewModelFactory()).get(RoomHourRankViewModel::class.java)
    }

    private fun bindMyRank(info: RoomRankHalfHourMeInfo) {
        val totalNum = info.totalNum
        // A totalNum of zero or below hides the whole group of my-rank views; any positive value
        // fills in name, gap and avatar and shows the group.
        if (totalNum <= 0) {
            groupMy.visibility = View.GONE
        } else {
            nameView.text = info.nick
            differView.text = "距离上一名${info.totalNum}"
            val avatar = info.getAvatar()
            ImageLoader.loadAvatarOrCover(context, avatar, myHead, false)
            groupMy.visibility = View.VISIBLE
        }
    }

    override fun onStart() {
        super.onStart()
        // The dialog window exists by onStart, so the size is applied here: the width fills the
        // screen and the height is 385dp converted to pixels.
        dialog?.let {
            it.window?.apply {
                val width = ViewGroup.LayoutParams.MATCH_PARENT
                val height = DensityUtils.dp2px(this@RoomHourRankDialog.context, 385f)
                setLayout(width, height)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run before onCreateDialog builds the dialog, which is why it is called
        // in onCreate.
        setStyle(STYLE_NO_TITLE, R.style.MainDialog);
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window?.apply {
            // A transparent window background lets the layout's own shape show, and bottom gravity
            // anchors the dialog to the lower edge of the screen.
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            attributes.windowAnimations = R.style.DialogAnimation
            setGravity(Gravity.BOTTOM)
        }
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.layout_room_hour_rank_dialog, container)
        initViews(view)
        observeViewModel()
        // Fetch starts after observers are attached, and the result is delivered to them.
        // A result the view model still holds is redelivered instead of fetched again.
        if (viewModel.rankData.value == null) {
            loadData()
        }
        return view
    }

    companion object {
        /**
         * A null info is ignored. A null me leaves the my-rank section as it was, and a null
         * rankVoList leaves the list unchanged. Because addData appends, each delivery adds its
         * entries after any rows already shown.
         */
        private fun onRankDataChanged(dialog: RoomHourRankDialog, info: RoomRankHalfHourDataInfo?) {
            info?.let {
                // 设置 me
                it.me?.apply { dialog.bindMyRank(this) }
                // List
                it.rankVoList?.let { dialog.adapter.addData(it) }
            }
        }
    }

}
