/*
 * Binds one row of a two-column room grid. Each MainTabRoomItem carries a required left room and
 * an optional right room, and the holder fills both cells from their roomVo fields. The binder
 * only inflates the row layout and hands each item to the holder's bind. bind stores the item so
 * that the image click listeners, set up once in init, open whichever rooms the holder currently
 * shows. Because holders are recycled, bind sets every text and visibility it touches on each
 * call, so nothing from an earlier row carries over into the next.
 */
package com.priderex.duanhun.room.entertainment

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.minebex.xinyue.R
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.priderex.duanhun.AppNavigator
import com.priderex.duanhun.image.ImageLoader
import com.priderex.xchat_android_library.utils.DensityUtils
import com.priderex.xchat_android_library.utils.NumberFormatUtils
import com.netease.nim.uikit.support.glide.GlideApp

import me.drakeet.multitype.ItemViewBinder

class EntertainmentItemViewBinder constructor(private val context: Context) : ItemViewBinder<MainTabRoomItem, EntertainmentItemViewBinder.EntertainmentItemViewHolder>() {
    override fun onBindViewHolder(holder: EntertainmentItemViewHolder, item: MainTabRoomItem) {
        holder.bind(item)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): EntertainmentItemViewHolder {
        val item = inflater.inflate(R.layout.layout_new_tab_entertainment_item, parent, false)
        return EntertainmentItemViewHolder(item)
    }

    inner class EntertainmentItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Null until the first bind, so taps that arrive before then do nothing; after a rebind,
         * taps open the new item's rooms.
         */
        private var item: MainTabRoomItem? = null
        private val leftImage = itemView.findViewById<ImageView>(R.id.img_left)
        private val rightImage = itemView.findViewById<ImageView>(R.id.img_right)
        private val leftTittle = itemView.findViewById<TextView>(R.id.tv_left)
        private val rightTittle = itemView.findViewById<TextView>(R.id.tv_right)
        private val imgLeftTag = itemView.findViewById<ImageView>(R.id.img_left_tag)
        private val imgRightTag = itemView.findViewById<ImageView>(R.id.img_right_tag)
        private val leftOnlineNum = itemView.findViewById<TextView>(R.id.tv_left_online)
        private val rightOnlineNum = itemView.findViewById<TextView>(R.id.tv_right_online)
        private val leftOnlineIcon = itemView.findViewById<ImageView>(R.id.img_left_online)
        private val rightOnlineIcon = itemView.findViewById<ImageView>(R.id.img_right_online)
        private val leftRoomLock = itemView.findViewById<ImageView>(R.id.img_room_lock_left)
        private val rightRoomLock = itemView.findViewById<ImageView>(R.id.img_room_lock_right)

        private val leftShadow = itemView.findViewById<View>(R.id.view_left_shadow)
        private val rightShadow = itemView.findViewById<View>(R.id.view_right_shadow)

        /**
         * 17dp converted to pixels and used as the corner radius of both thumbnails, not as an
         * image size.
         */
        private val avatarSize = DensityUtils.dip2px(context, 17f)
        private val avatarOption = RoundedCorners(avatarSize)

        init {
            leftImage.setOnClickListener {
                // Reads the left room through the current item rather than capturing it here,
                // because init runs once per holder while bind runs for every recycled row.
                item?.let { AppNavigator.openAVRoom(context, it.left.roomVo.uid) }
            }
            rightImage.setOnClickListener {
                // A row without a right room makes this tap a no-op.
                item?.right?.let { AppNavigator.openAVRoom(context, it.roomVo.uid) }
            }
        }

        fun bind(item: MainTabRoomItem) {
            this.item = item
            // Loads a thumbnail URL derived from the room avatar, with corners rounded by
            // avatarOption.
            val thumbUrl200 = ImageLoader.getThumbnailUrl200(item.left.roomVo.avatar)
            GlideApp.with(context)
                .load(thumbUrl200)
                .transform(avatarOption)
                .into(leftImage)
            ImageLoader.loadImageNoAnimation(context, item.left.roomVo.tagPict, imgLeftTag)

            leftTittle.text = item.left.roomVo.title
            val leftHotValue = item.left.roomVo.hotValue
            // A non-empty hotValue string is shown as is; only when it is null or empty does the
            // cell fall back to the formatted onlineNum count.
            if (!leftHotValue.isNullOrEmpty()) {
                leftOnlineNum.text = leftHotValue
            } else {
                leftOnlineNum.text = NumberFormatUtils.formatCount(item.left.roomVo.onlineNum)
            }
            // A room with a password shows the lock icon, and a null or empty roomPwd hides it.
            if (item.left.roomVo.roomPwd.isNullOrEmpty()) {
                leftRoomLock.visibility = View.GONE
            } else {
                leftRoomLock.visibility = View.VISIBLE
            }

            // the right cell is optional: hide its views when the row has only one room
            val right = item.right
            // Every right-side view is made visible again here because a recycled holder may have
            // hidden it for a one-room row. The lock is left to the password check below.
            if (right != null) {
                rightTittle.visibility = View.VISIBLE
                rightImage.visibility = View.VISIBLE
                imgRightTag.visibility = View.VISIBLE
                rightOnlineNum.visibility = View.VISIBLE
                rightOnlineIcon.visibility = View.VISIBLE
                rightShadow.visibility = View.VISIBLE
                val thumbUrl2001 = ImageLoader.getThumbnailUrl200(right.roomVo.avatar)
                GlideApp.with(context)
                    .load(thumbUrl2001)
                    .transform(avatarOption)
                    .into(rightImage)
                ImageLoader.loadImageNoAnimation(context, right.roomVo.tagPict, imgRightTag)

                rightTittle.text = right.roomVo.title
                val rightHotValue = right.roomVo.hotValue
                if (!rightHotValue.isNullOrEmpty()) {
                    rightOnlineNum.text = rightHotValue
                } else {
                    rightOnlineNum.text = NumberFormatUtils.formatCount(right.roomVo.onlineNum)
                }
                if (right.roomVo.roomPwd.isNullOrEmpty()) {
                    rightRoomLock.visibility = View.GONE
                } else {
                    rightRoomLock.visibility = View.VISIBLE
                }
            } else {
                // Title, image and tag become INVISIBLE and keep their layout space, while the
                // count, online icon, shadow and lock are removed with GONE.
                rightTittle.visibility = View.INVISIBLE
                rightImage.visibility = View.INVISIBLE
                imgRightTag.visibility = View.INVISIBLE
                rightOnlineNum.visibility = View.GONE
                rightOnlineIcon.visibility = View.GONE
                rightShadow.visibility = View.GONE
                rightRoomLock.visibility = View.GONE
            }
        }

    }
}
