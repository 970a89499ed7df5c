/*
 * Shows a recommended-room cell as one, two or a rotating stack of room cards inside a single list
 * item. The binder inflates the item layout, registers the holder as its visibility listener and
 * hands the room list to the holder, which rebuilds its card views on each bind. With three or
 * more rooms, a handler runnable every three seconds slides the top and bottom cards up, detaches
 * the card that leaves the top, and scales a freshly bound card into the bottom slot. Cards report
 * animation start and end back to the holder through CellViewListener, which adds or removes their
 * views, and visibility changes pause or restart the cycle.
 */
package com.priderex.duanhun.room.recommend

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.minebex.xinyue.R
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.priderex.duanhun.AppNavigator
import com.priderex.duanhun.image.ImageLoader
import com.priderex.duanhun.room.recommend.repository.data.RoomItem
import com.priderex.xchat_android_library.utils.DensityUtils
import com.priderex.xchat_android_library.utils.NumberFormatUtils
import com.netease.nim.uikit.support.glide.GlideApp
import com.tencent.mars.xlog.Log
import de.hdodenhof.circleimageview.CircleImageView
import me.drakeet.multitype.ItemViewBinder

class RecommendRoomCellBinder(private val context: Context) :
    ItemViewBinder<RecommendRoomCell, RecommendRoomCellBinder.RoomCellViewHolder>() {

    override fun onBindViewHolder(holder: RoomCellViewHolder, item: RecommendRoomCell) {
        holder.bindRooms(item.roomList)
    }

    /**
     * The inflated root must be a RecommendRoomCellLayout, or the cast throws; its listener is the
     * new holder, so visibility changes reach onVisibilityChanged2.
     */
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RoomCellViewHolder {
        val view = inflater.inflate(R.layout.layout_recommend_room_cell_item, parent, false)
        return RoomCellViewHolder(view).also { viewHolder ->
            (view as RecommendRoomCellLayout).listener = viewHolder
        }
    }

    /**
     * Owns the card views and the rotation state for one list item; bindRooms rebuilds all of it,
     * so a recycled holder starts clean.
     */
    inner class RoomCellViewHolder(view: View) : RecyclerView.ViewHolder(view), CellViewListener,
        RecommendRoomCellLayout.OnVisibilityChangeListener {

        private val TAG: String = "RoomCellViewHolder"
        /**
         * Counts rotation ticks; taken modulo 3, it picks which card pair slides and which card
         * enters.
         */
        private var cellIndex: Int = 0
        /**
         * Position in roomInfoList of the room bound into the entering card; it wraps to 0 after
         * the last room.
         */
        private var dataIndex: Int = 0
        private val rotateIntervalMillis: Long = 3000
        private val roomInfoList: ArrayList<RoomItem.RecommendRoomInfo> = arrayListOf()
        private val cellViews = arrayListOf<RoomCellItemView>()
        /**
         * Captures the looper of the thread that creates the holder, so the rotation runs on that
         * thread; the !! throws on a thread without a looper.
         */
        private val handler = Handler(Looper.myLooper()!!)

        /**
         * Each card is 108dp, so two cards plus the 10dp gap give a 226dp item. The cards' 118dp
         * slide equals one card plus the gap, so one slide moves a card exactly from the bottom
         * slot to the top slot.
         */
        private val singleCellHeight = DensityUtils.dip2px(view.context, 108f)
        private val slideDistance = DensityUtils.dip2px(view.context, 118f)

        /**
         * One rotation step, for example at cellIndex 0: cards 0 and 1 slide up. Card 0 leaves the
         * top and is detached when its slide ends, card 1 lands in the top slot, and card 2 is
         * bound to the room at dataIndex and scales in at the bottom. The runnable then reposts
         * itself, so it repeats until reset or a hide removes it.
         */
        private val rotateRunnable = object : Runnable {
            override fun run() {
                var cellPair = cellPair()
                var nextCell = nextCell()
                cellPair[0].slideUp(this@RoomCellViewHolder)
                // Only the outgoing top card gets the holder as listener; passing null here keeps
                // the card that stays visible from being detached when its slide ends.
                cellPair[1].slideUp(null)
                nextCell.bindRoomInfo(currentRoomInfo())
                nextCell.scaleIn(this@RoomCellViewHolder)
                Log.d(TAG, "animatorRunnable position0: ${cellPair[0].index}, position1: ${cellPair[1].index}, position2: ${nextCell.index}")
                advanceIndex()
                handler.postDelayed(this, rotateIntervalMillis)
            }
        }

        /**
         * Throws if roomInfoList is empty, so it is only reached in rotating mode, where
         * bindThreeCells filled the list.
         */
        private fun currentRoomInfo(): RoomItem.RecommendRoomInfo {
            return roomInfoList[dataIndex]
        }

        private fun nextCell(): RoomCellItemView {
            return when (cellIndex % 3) { // cellViews 存在索引 2， 0，1， 2， 0，1 的轮询
                1, 2 -> {
                    cellViews[(cellIndex % 3) - 1]
                }

                else -> {
                    cellViews[2]
                }
            }
        }

        /**
         * Returns the cards now in the top and bottom slots: 0 gives cards 0 and 1, 1 gives 1 and
         * 2, and 2 gives 2 and 0. This matches nextCell, which always chooses the remaining third
         * card.
         */
        private fun cellPair(): Array<RoomCellItemView> {
            val index = cellIndex % 3
            return if (index % 3 == 0 || index % 3 == 1) {
                arrayOf(cellViews[index], cellViews[index + 1])
            } else {
                arrayOf(cellViews[index], cellViews[0])
            }
        }

        private fun advanceIndex() {
            cellIndex += 1
            dataIndex += 1;
            // With five rooms, dataIndex runs 2, 3, 4, 0, 1 and so on; with exactly three it runs
            // 2, 0, 1, so the rooms repeat in order.
            if (dataIndex > roomInfoList.size - 1) {
                dataIndex = 0
            }
        }

        /**
         * One or two rooms give static cards, and three or more start the rotation; an empty list
         * leaves the item with no cards after reset.
         */
        fun bindRooms(roomList: List<RoomItem>) {
            reset()
            if (roomList.size == 1) {
                val first = roomList[0]
                bindSingleCell(first.roomInfo)
            } else if (roomList.size == 2) {
                val first = roomList[0]
                val last = roomList[1]
                bindDoubleCells(first.roomInfo, last.roomInfo)
            } else if (roomList.size > 2) {
                bindThreeCells(roomList)
            }
        }

        /**
         * Must run before rebinding. Removing the pending runnable stops a rotation from the
         * previous data from touching the new cards, and clearing roomInfoList makes
         * onVisibilityChanged2 skip restarting it for one or two rooms.
         */
        private fun reset() {
            cellIndex = 0
            dataIndex = 0
            (itemView as ViewGroup).removeAllViews()
            cellViews.clear()
            roomInfoList.clear()
            handler.removeCallbacks(rotateRunnable)
        }

        private fun bindSingleCell(first: RoomItem.RecommendRoomInfo) {
            addCellViews(1)
            cellViews[0].bindRoomInfo(first)
            cellViews[0].show()
        }

        private fun bindDoubleCells(first: RoomItem.RecommendRoomInfo, last: RoomItem.RecommendRoomInfo) {
            addCellViews(2)
            cellViews[0].bindRoomInfo(first)
            cellViews[1].bindRoomInfo(last)
            cellViews[0].show()
            cellViews[1].show()
        }

        /**
         * All rooms go into roomInfoList, but only the first three are bound now. dataIndex starts
         * at 2, so the first tick rebinds card 2 with the room it already shows before moving on
         * to the fourth room.
         */
        private fun bindThreeCells(roomList: List<RoomItem>) {
            for (item in roomList) {
                roomInfoList.add(item.roomInfo)
            }
            addCellViews(3)
            dataIndex = 2
            cellViews[0].bindRoomInfo(roomList[0].roomInfo)
            cellViews[1].bindRoomInfo(roomList[1].roomInfo)
            cellViews[2].bindRoomInfo(roomList[2].roomInfo)
            cellViews[0].show()
            cellViews[1].show()
            // Card 2 shares the bottom slot with card 1, so it stays invisible until its scale-in
            // attaches it.
            cellViews[2].hide()
            handler.postDelayed(rotateRunnable, rotateIntervalMillis)
        }


        /**
         * Only the first card is pinned to the top; every other card sits in the bottom slot. The
         * item height is also set here: 108dp for one card and 226dp otherwise.
         */
        private fun addCellViews(cellCount: Int) {
            val parent = itemView as ViewGroup
            val context = parent.context
            val layoutInflater = LayoutInflater.from(context)
            for (index in 0 until cellCount) {
                val itemView: View =
                        layoutInflater.inflate(R.layout.layout_recommend_room_item, parent, false)
                val gravity = if (index == 0) Gravity.TOP else Gravity.BOTTOM
                parent.addView(itemView, createLayoutParams(gravity))
                cellViews.add(RoomCellItemView(itemView, index))
            }
            val cellHeight: Int
            if (cellCount == 1) {
                cellHeight = singleCellHeight
            } else {
                cellHeight = singleCellHeight * 2 + DensityUtils.dip2px(context, 10f)
            }
            parent.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cellHeight)
        }

        private fun createLayoutParams(gravity: Int): FrameLayout.LayoutParams {
            val layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, singleCellHeight
            )
            layoutParams.gravity = gravity
            return layoutParams
        }

        /**
         * Called when a card's scale animation starts. A card detached after sliding out has no
         * parent, so it is re-added at the bottom slot, even a card first created at the top.
         */
        override fun onCellAttach(view: View) {
            view.visibility = View.VISIBLE
            if (view.parent == null) {
                (itemView as ViewGroup).addView(view, createLayoutParams(Gravity.BOTTOM))
            }
        }

        /**
         * Resetting translationY puts the card back at its slot position, so its next slide starts
         * from there rather than from above the item.
         */
        override fun onCellDetach(view: View) {
            view.translationY = 0f
            (itemView as ViewGroup).removeView(view)
        }

        /**
         * Hiding stops the rotation. Becoming visible restarts it with a full three-second delay,
         * but only in rotating mode; removing the runnable before posting keeps it from being
         * queued twice.
         */
        override fun onVisibilityChanged2(visibility: Int) {
            Log.d(TAG, "onVisibilityChanged visibility: $visibility")
            if ((visibility == View.INVISIBLE || visibility == View.GONE)) {
                handler.removeCallbacks(rotateRunnable)
            } else if (roomInfoList.size > 2) {
                handler.removeCallbacks(rotateRunnable)
                handler.postDelayed(rotateRunnable, rotateIntervalMillis);
            }
        }
    }


    /**
     * Wraps one inflated room card: it binds room data, opens the room on click and runs the slide
     * and scale animations, reporting to whichever listener the last slideUp or scaleIn call
     * passed. index is its position in the holder's cellViews.
     */
    class RoomCellItemView(
        private val rootView: View,
        val index: Int
    ) {
        private val animationDuration: Long = 500
        private val context: Context = rootView.context
        private val coverImage: ImageView = rootView.findViewById(R.id.img_cover)
        private val tagImage: ImageView = rootView.findViewById(R.id.img_tag)
        private val titleText: TextView = rootView.findViewById(R.id.tv_title)
        private val authorText: TextView = rootView.findViewById(R.id.tv_author)
        private val rankText: TextView = rootView.findViewById(R.id.tv_rank)
        private val lockImage: ImageView = rootView.findViewById(R.id.img_room_lock)
        private val headImage: CircleImageView = rootView.findViewById(R.id.img_head)

        private val cornerRadius = DensityUtils.dip2px(context, 7f)
        private val cornerTransform = RoundedCorners(cornerRadius)

        private var roomInfo: RoomItem.RecommendRoomInfo? = null
        private val cellHeight = DensityUtils.dip2px(rootView.context, 108f)
        private val slideDistance = DensityUtils.dip2px(context, 118f)
        /**
         * The start and end values given here are replaced in slideUp on each run.
         */
        private val slideAnimator =
            ObjectAnimator.ofFloat(rootView, View.TRANSLATION_Y, rootView.translationY, -slideDistance.toFloat())
                .setDuration(animationDuration)
        private val scaleXAnimator = ObjectAnimator.ofFloat(rootView, View.SCALE_X, 0f, 1f).setDuration(animationDuration)
        private val scaleYAnimator = ObjectAnimator.ofFloat(rootView, View.SCALE_Y, 0f, 1f).setDuration(animationDuration)
        private val animatorSet = AnimatorSet()

        /**
         * Shared by both animations; each slideUp or scaleIn call overwrites it.
         */
        private var listener: CellViewListener? = null
        private val slideListener: Animator.AnimatorListener = object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {

            }

            override fun onAnimationEnd(animation: Animator) {
                listener?.onCellDetach(rootView)
            }

            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationRepeat(animation: Animator) {

            }
        }

        init {
            rootView.setOnClickListener {
                if (roomInfo != null) {
                    // A click does nothing until a room has been bound; the uid of the last bound
                    // room decides which room opens.
                    AppNavigator.openAVRoom(context, roomInfo!!.uid)
                }
            }
            slideAnimator.addListener(slideListener)
            animatorSet.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    listener?.onCellAttach(rootView)
                }

                override fun onAnimationEnd(animation: Animator) {

                }

                override fun onAnimationCancel(animation: Animator) {

                }

                override fun onAnimationRepeat(animation: Animator) {

                }
            })
            // X and Y scale from 0 to 1 together over 500ms.
            animatorSet.play(scaleXAnimator).with(scaleYAnimator)
        }

        fun bindRoomInfo(info: RoomItem.RecommendRoomInfo) {
            // With an empty avatar, the cover and head images are cleared.
            if (info.avatar.isNotEmpty()) {
                GlideApp.with(context).load(buildImageUrl(info.avatar)).transform(cornerTransform).into(coverImage)
                ImageLoader.loadAvatar(context, info.avatar, headImage)
            } else {
                GlideApp.with(context).clear(coverImage)
                GlideApp.with(context).clear(headImage)
            }
            if (info.tagPict.isNotEmpty()) {
                ImageLoader.loadImageNoAnimation(context, info.tagPict, tagImage)
            } else {
                GlideApp.with(context).clear(tagImage)
            }
            titleText.text = info.title
            authorText.text = info.nick
            // The hotness text takes priority; without it, the online count is formatted instead.
            if (!info.hotValue.isNullOrEmpty()) {
                rankText.text = info.hotValue
            } else {
                rankText.text = NumberFormatUtils.formatCount(info.onlineNum)
            }
            // The lock shows only when the room has a password.
            if (TextUtils.isEmpty(info.roomPwd)) {
                lockImage.visibility = View.GONE
            } else {
                lockImage.visibility = View.VISIBLE
            }
            roomInfo = info
        }

        /**
         * Only URLs on the matched image host are changed: "?imageslim" is added when there is no
         * query yet, then the "|imageView2/1/w/200/h/200" suffix is appended. All other URLs pass
         * through unchanged.
         */
        private fun buildImageUrl(url: String): String {
            val buf = StringBuffer(url)
            if (url.contains("https://image.host.example")) {
                if (!url.contains("?")) {
                    buf.append("?imageslim")
                }
                buf.append("|imageView2/1/w/200/h/200")
            }
            return buf.toString()
        }

        fun slideUp(listener: CellViewListener?) {
            this.listener = listener
            // The end is relative to the current offset, so a card already at -118dp (the top
            // slot) slides to -236dp.
            val end = rootView.translationY - slideDistance
            slideAnimator.setFloatValues(rootView.translationY, end)
            slideAnimator.start()
        }

        fun scaleIn(listener: CellViewListener?) {
            this.listener = listener
            // A pivot at the card's bottom edge makes it grow upward from the bottom of its slot;
            // pivotX stays at its default.
            rootView.pivotY = cellHeight.toFloat()
            animatorSet.start()
        }

        fun show() {
            rootView.visibility = View.VISIBLE
        }

        /**
         * Uses INVISIBLE, not GONE, so the card keeps its layout space.
         */
        fun hide() {
            rootView.visibility = View.INVISIBLE
        }
    }

    /**
     * Lets a card ask the holder to add its view back when it enters and to remove it when it
     * slides out.
     */
    interface CellViewListener {
        fun onCellAttach(view: View)
        fun onCellDetach(view: View)
    }
}
