/*
 * Renders a list of moments in a RecyclerView, with one item_moment row for each MomentInfo held
 * in the adapter's own list. Callers fill the list with setData or addData, then patch single
 * entries by uid or dynamicId. Each patch changes the stored MomentInfo in place and notifies only
 * that row, so bind runs again for it. Each MomentViewHolder wires its click listeners once, when
 * it is built, and reads the row's current MomentInfo from its data field. Follow, like and more
 * actions go to the OnMomentActionListener, while the detail, room and profile screens are opened
 * directly.
 */
package com.priderex.duanhun.moment

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.minebex.xinyue.R
import com.priderex.duanhun.AppNavigator
import com.priderex.duanhun.image.ImageLoader
import com.priderex.duanhun.moment.detail.MomentDetailActivity
import com.priderex.duanhun.moment.repository.data.MomentInfo
import com.priderex.duanhun.moment.timeago.RelativeTimeFormatter
import com.priderex.duanhun.moment.widget.MomentText
import com.priderex.xchat_android_core.auth.AuthModel
import com.priderex.xchat_android_core.noble.NobleUtil
import com.priderex.xchat_android_library.utils.DensityUtils
import com.netease.nim.uikit.common.ui.imageview.CheckableImageView
import com.netease.nimlib.sdk.uinfo.constant.GenderEnum
import com.ninegrid.ImageInfo
import com.ninegrid.NineGridView
import com.ninegrid.preview.NineGridViewClickAdapter
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGADynamicEntity
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.tencent.mars.xlog.Log

/**
 * showFollow is fixed for the whole adapter and passed unchanged to every holder. It chooses
 * between full text with a follow button and clipped text that opens the detail screen.
 */
class MomentAdapter(
    context: Context,
    private val showFollow: Boolean,
    private val listener: OnMomentActionListener
) : RecyclerView.Adapter<MomentAdapter.MomentViewHolder>() {

    /**
     * Backing list for all rows; the positions passed to the notify calls are indices into it.
     */
    private val items = mutableListOf<MomentInfo>()
    private val inflater = LayoutInflater.from(context)

    /**
     * Replaces every row, so the whole list is redrawn rather than compared item by item.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setData(list: List<MomentInfo>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Appends after the existing rows; start is the old size, so 10 rows plus 5 new ones notifies
     * positions 10 to 14.
     */
    fun addData(list: List<MomentInfo>) {
        val start = items.size
        items.addAll(list)
        notifyItemRangeInserted(start, list.size)
    }

    /**
     * Sets the follow flag only on the first moment whose uid matches. Later moments by the same
     * uid keep their old flag, and no match means no change and no log.
     */
    fun updateFollow(uid: Long, isFollow: Boolean) {
        items.iterator().withIndex().forEach { (index, value) ->
            if (value.uid == uid) {
                value.focused = isFollow
                notifyItemChanged(index)
                Log.i(
                    TAG,
                    "updateFollow uid: $uid, isFollow: $isFollow, index: $index"
                )
                // This return inside the forEach lambda leaves the whole function, which is how
                // the search stops at the first match.
                return
            }
        }
    }

    /**
     * Stores an absolute comment count, not a change in count, on the first moment with this
     * dynamicId and refreshes that row.
     */
    fun updateCommentCount(dynamicId: Int, commentCount: Int) {
        items.iterator().withIndex().forEach { (index, value) ->
            if (value.dynamicId == dynamicId) {
                value.commentCount = commentCount
                notifyItemChanged(index)
                Log.i(
                    TAG,
                    "increaseCommentCount id: $dynamicId, index: $index, " + " commentCount: $commentCount"
                )
                return
            }
        }
    }

    fun removeByDynamicId(dynamicId: Int) {
        items.iterator().withIndex().forEach { (index, value) ->
            if (value.dynamicId == dynamicId) {
                // Removing while the withIndex iterator is still open works only because the
                // function returns right after. Moving the iterator on over the changed list would
                // throw ConcurrentModificationException.
                items.removeAt(index)
                notifyItemRemoved(index)
                return
            }
        }
    }

    /**
     * Flips the like flag on the first matching moment and moves likeCount by one in the same
     * direction.
     */
    fun updateLike(dynamicId: Int, isLike: Boolean) {
        items.iterator().withIndex().forEach { (index, value) ->
            if (value.dynamicId == dynamicId) {
                value.isLike = isLike
                // 更新 like count
                val likeCount = (if (isLike) value.likeCount + 1 else value.likeCount - 1)
                // Clamps at zero: unliking a moment whose count is already 0 computes -1 and
                // stores 0.
                value.likeCount = if (likeCount >= 0) likeCount else 0
                notifyItemChanged(index)
                Log.i(
                    TAG,
                    "updateLike id: $dynamicId, isLike: $isLike, index: $index, likeCount: ${value.likeCount}"
                )
                return
            }
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * bind resets the content and visibility of the row's views for this moment, which keeps
     * recycled holders from showing the state of an earlier moment.
     */
    override fun onBindViewHolder(holder: MomentViewHolder, position: Int) {
        holder.bind(items[position])
    }

    /**
     * Inflating with attachToRoot false leaves the attaching to RecyclerView, while parent still
     * supplies the layout params.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MomentViewHolder {
        return MomentViewHolder(inflater.inflate(R.layout.item_moment, parent, false),
            showFollow,
            listener
        )
    }

    interface OnMomentActionListener {
        fun onMore(info: MomentInfo)
        fun onFollow(uid: Long)
        /**
         * isLike is the requested new state, which the holder computes as the inverse of the like
         * icon's checked state.
         */
        fun onLike(info: MomentInfo, isLike: Boolean)
    }

    companion object {
        private const val TAG = "MomentAdapter"
    }

    class MomentViewHolder(
        item: View,
        private val showFollow: Boolean,
        private val listener: OnMomentActionListener
    ) : RecyclerView.ViewHolder(
        item
    ) {
        private val followTv: TextView = item.findViewById(R.id.tv_follow)
        private val nickTv: TextView = item.findViewById(R.id.tv_nick)
        private val genderTv: TextView = item.findViewById(R.id.tv_gender)
        private val contentTv: MomentText = item.findViewById(R.id.tv_content)
        private val likeCountTv: TextView = item.findViewById(R.id.tv_like_count)
        private val commentCountTv: TextView = item.findViewById(R.id.tv_comment_count)
        private val timeTv: TextView = item.findViewById(R.id.tv_time)
        private val moreImg: ImageView = item.findViewById(R.id.img_more)
        private val commentImg: ImageView = item.findViewById(R.id.img_comment)
        private val joinRoomImg: ImageView = item.findViewById(R.id.img_join_room)
        private val avatarHeadWearImg: ImageView = item.findViewById(R.id.img_avatar_head_wear)
        private val avatarImg: ImageView = item.findViewById(R.id.img_avatar)
        private val likeImg: CheckableImageView = item.findViewById(R.id.img_like)
        private val svgaImageView = item.findViewById<SVGAImageView>(R.id.svga_flash)
        private val nineGridView = item.findViewById<NineGridView>(R.id.nineGrid)
        /**
         * Read once, when the holder is created; it is used to hide the follow button on the
         * user's own moments.
         */
        private val currentUid = AuthModel.get().currentUid
        /**
         * One grid adapter for each holder, created empty and given a new image list on every
         * bind.
         */
        private val nineGridAdapter = NineGridViewClickAdapter(itemView.context, emptyList())
        private val parser = SVGAParser(itemView.context)
        private val likeColor = Color.parseColor("#fff6668f")
        private val unlikeColor = Color.parseColor("#99ffffff")

        /**
         * Property initialisers and init blocks run in declaration order. data, maleDrawable and
         * femaleDrawable are declared later, but they are only read inside listeners or bind,
         * which run after construction.
         */
        init {
            nineGridView.adapter = nineGridAdapter
            // With showFollow the text is shown whole and unprocessed. Otherwise it is limited to
            // 5 lines with processing on, and taps on the text or the row open the detail screen.
            if (showFollow) {
                contentTv.enableTextProcess = false
                contentTv.setMaxLines(Int.MAX_VALUE)
            } else {
                contentTv.setMaxLines(5)
                contentTv.enableTextProcess = true
            }
            contentTv.setOnClickListener {
                // only not show follow
                if (!showFollow){
                    data?.let { MomentDetailActivity.start(itemView.context, it.dynamicId) }
                }
            }
            itemView.setOnClickListener {
                // only not show follow
                if (!showFollow){
                    data?.let { MomentDetailActivity.start(itemView.context, it.dynamicId) }
                }
            }

            // 更多
            moreImg.setOnClickListener {
                data?.let { listener.onMore(it) }
            }
            // 点赞
            likeImg.setOnClickListener {
                data?.let {
                    listener.onLike(it, !likeImg.isChecked)
                }
            }
            likeCountTv.setOnClickListener {
                data?.let {
                    listener.onLike(it, !likeImg.isChecked)
                }
            }

            // 关注
            followTv.setOnClickListener {
                data?.let { listener.onFollow(it.uid) }
            }
            // 去对方的房间
            avatarImg.setOnClickListener {
                data?.let {
                    if (it.onRoomUid > 0) {
                        AppNavigator.openAVRoom(itemView.context, it.onRoomUid)
                    } else {
                        AppNavigator.showUserInfo(itemView.context, it.uid)
                    }
                }
            }
            joinRoomImg.setOnClickListener {
                data?.let {
                    if (it.onRoomUid > 0) {
                        AppNavigator.openAVRoom(itemView.context, it.onRoomUid)
                    } else {
                        Log.e(TAG, "join room fail onRoomUid <= 0")
                    }
                }
            }
        }

        /**
         * The moment shown in this row. It is null until the first bind, so every click handler
         * above does nothing before then.
         */
        private var data: MomentInfo? = null

        fun bind(item: MomentInfo) {
            data = item
            nickTv.text = item.nick
            contentTv.originText = item.content
            likeCountTv.text = item.likeCount.toString()
            commentCountTv.text = item.commentCount.toString()
            if (item.isLike) {
                likeImg.isChecked = true
                likeCountTv.setTextColor(likeColor)
            } else {
                likeImg.isChecked = false
                likeCountTv.setTextColor(unlikeColor)
            }
            // An age of 0 or below hides the badge. Only the ordinal of GenderEnum.MALE gets the
            // male style; any other gender value gets the female one.
            if (item.age > 0) {
                genderTv.text = item.age.toString()
                genderTv.visibility = View.VISIBLE
                if (item.gender == GenderEnum.MALE.ordinal) {
                    genderTv.setBackgroundResource(R.drawable.bg_male)
                    genderTv.setCompoundDrawablesWithIntrinsicBounds(maleDrawable, null, null, null)
                } else {
                    genderTv.setBackgroundResource(R.drawable.bg_female)
                    genderTv.setCompoundDrawablesWithIntrinsicBounds(femaleDrawable, null, null, null)
                }
            } else {
                genderTv.visibility = View.GONE
            }

            //加载头饰动画
            if (!item.headwearPic.isNullOrEmpty()) {
                avatarHeadWearImg.visibility = View.VISIBLE
                NobleUtil.loadHeadWear(R.id.head_tag_id, item.headwearPic, 0, avatarHeadWearImg)
            } else {
                avatarHeadWearImg.visibility = View.GONE
            }
            // First follow decision. The room branch below sets followTv again in both cases and
            // hides it whenever the author is in a room.
            showFollow.apply {
                followTv.visibility = if (this && item.uid != currentUid && !item.focused) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }
            if (item.onRoomUid > 0) {
                // 语音在房间
                svgaImageView.visibility = View.VISIBLE
                joinRoomImg.visibility = View.VISIBLE
                followTv.visibility = View.GONE
                // play svga
                val dynamicDrawable = svgaImageView.drawable as? SVGADrawable
                if (dynamicDrawable?.videoItem != null) {
                    svgaImageView.startAnimation()
                } else {
                    loadFlashAnimation()
                }
            } else {
                // INVISIBLE rather than GONE keeps the animation's space in the layout. Stopping
                // it keeps a reused holder from animating for a moment that is not in a room.
                svgaImageView.visibility = View.INVISIBLE
                svgaImageView.stopAnimation()
                joinRoomImg.visibility = View.GONE
                followTv.visibility = if (showFollow && item.uid != currentUid && !item.focused) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }

            timeTv.text = RelativeTimeFormatter.formatTimeAgo(item.publishTime)
            // 1dp converted to pixels, used as the width of the avatar's white border.
            val avatarSize = DensityUtils.dpToPx(itemView.context, 1f)
            ImageLoader.loadAvatarWithBorder(
                itemView.context,
                item.avatar,
                avatarImg,
                avatarSize.toFloat(),
                Color.WHITE
            )
            // Each resource URL serves as both the thumbnail and the full image. A null or empty
            // dynamicResList gives an empty list, which replaces any images left from a recycled
            // row.
            val imageInfoList: MutableList<ImageInfo> = ArrayList()
            item.dynamicResList?.let {
                if (it.isNotEmpty()) {
                    for (res in it) {
                        val info = ImageInfo()
                        info.setThumbnailUrl(res.resUrl)
                        info.setBigImageUrl(res.resUrl)
                        imageInfoList.add(info)
                    }
                }
            }
            // The same adapter instance is reused for every bind; only its image list is replaced
            // before it is assigned to the grid again.
            nineGridAdapter.setImageInfoList(imageInfoList)
            nineGridView.adapter = nineGridAdapter
        }

        /**
         * Decodes the asset through a callback. On success it installs the video with an empty
         * SVGADynamicEntity and starts playback unless it is already running. On error it only
         * writes a log, and the animation view stays empty.
         */
        private fun loadFlashAnimation() {
            parser.decodeFromAssets("moment_head_flash.svga", object : SVGAParser.ParseCompletion {
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    val dynamicEntity = SVGADynamicEntity()
                    svgaImageView.setVideoItem(videoItem, dynamicEntity)
                    if (!svgaImageView.isAnimating()) {
                        svgaImageView.startAnimation()
                    }
                }

                override fun onError() {
                    Log.e(TAG, "load svga resource file fail")
                }
            })
        }

        /**
         * Gender icons are loaded once per holder and reused by every bind.
         */
        private val maleDrawable =
            ContextCompat.getDrawable(itemView.context, R.drawable.ic_male)
        private val femaleDrawable =
            ContextCompat.getDrawable(itemView.context, R.drawable.ic_female)
    }
}
