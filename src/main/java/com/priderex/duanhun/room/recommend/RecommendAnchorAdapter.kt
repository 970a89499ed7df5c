/*
 * Binds RecommendAnchorInfo items into list rows that show the avatar, nickname, signature, age
 * with a gender badge, a lock icon for password rooms, and a busy or idle status. The holder
 * attaches its click listeners once, in init. They read anchorInfo, which bind replaces on every
 * rebind, so a recycled row acts on the item it currently shows. Row taps and the go button open
 * the anchor's room, the hello button opens a private chat, and the avatar opens the user profile.
 */
package com.priderex.duanhun.room.recommend

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.minebex.xinyue.R
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.priderex.duanhun.common.widget.ShapeTextView
import com.priderex.duanhun.room.recommend.repository.data.Gender
import com.priderex.duanhun.room.recommend.repository.data.RecommendAnchorInfo
import com.priderex.duanhun.ui.im.avtivity.NimP2PMessageActivity
import com.priderex.duanhun.AppNavigator
import com.priderex.xchat_android_core.user.UserModel
import com.netease.nim.uikit.support.glide.GlideApp
import me.drakeet.multitype.ItemViewBinder

class RecommendAnchorAdapter(private val context: Context) :
    ItemViewBinder<RecommendAnchorInfo, RecommendAnchorAdapter.AnchorViewHolder>() {

    override fun onBindViewHolder(holder: AnchorViewHolder, item: RecommendAnchorInfo) {
        holder.bind(item)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): AnchorViewHolder {
        val view = inflater.inflate(R.layout.layout_new_anchor_item, parent, false)
        return AnchorViewHolder(view)
    }

    /**
     * Inner so it can use the adapter's context for navigation and image loading. Drawables and
     * colours are resolved once per holder and reused across binds.
     */
    inner class AnchorViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val coverImage: ImageView = view.findViewById(R.id.img_cover)
        private val titleText: TextView = view.findViewById(R.id.tv_title)
        private val authorText: TextView = view.findViewById(R.id.tv_author)
        private val genderText: TextView = view.findViewById(R.id.tv_gender)
        private val goButton: ShapeTextView = view.findViewById(R.id.tv_go)
        private val helloButton: ShapeTextView = view.findViewById(R.id.tv_hello)
        private val statusImage: ImageView = view.findViewById(R.id.img_status)
        private val statusText: TextView = view.findViewById(R.id.tv_status)
        private val roomLockImage: ImageView = view.findViewById(R.id.img_room_lock)
        private val maleIcon: Drawable? =
            ContextCompat.getDrawable(itemView.context, R.drawable.ic_male)
        private val femaleIcon: Drawable? =
            ContextCompat.getDrawable(itemView.context, R.drawable.ic_female)
        private val idleColor = Color.parseColor("#6fffD7")
        private val playingColor = Color.parseColor("#EE7FE7")
        private val avatarTransform = CircleCrop()
        /**
         * Null until the first bind, so clicks on a row that was never bound do nothing.
         */
        private var anchorInfo: RecommendAnchorInfo? = null

        init {
            view.setOnClickListener {
                anchorInfo?.let { info ->
                    if (info.onRoomUid > 0) {
                        // 游玩中才跳转房间，其他不做处理
                        AppNavigator.openAVRoom(context, info.onRoomUid)
                    }

                }
            }
            helloButton.setOnClickListener {
                anchorInfo?.let { info ->
                    NimP2PMessageActivity.start(context, info.uid.toString())
                }
            }
            // No onRoomUid check is needed here because bind makes this button visible only when
            // onRoomUid > 0.
            goButton.setOnClickListener {
                anchorInfo?.let { info ->
                    AppNavigator.openAVRoom(context, info.onRoomUid)
                }
            }
            coverImage.setOnClickListener {
                anchorInfo?.let { info ->
                    AppNavigator.showUserInfo(context, info.uid)
                }

            }
        }

        /**
         * Only URLs with the avatar host prefix are changed, and all others come back as given.
         * The '?' segment is added only when the URL has no query yet, then the '|' segment is
         * always appended. For example, host/a.png gains both segments, while host/a.png?x=1 gains
         * only the '|' one.
         */
        private fun buildAvatarUrl(url: String): String {
            val result = StringBuffer(url)
            if(url.startsWith("https://avatar-cdn.example")){
                if (!url.contains("?")) {
                    result.append("?imageslim")
                }
                result.append("|imageView2/1/w/100/h/100")
            }
            return result.toString()
        }

        fun bind(data: RecommendAnchorInfo) {
            // Falls back to 0 when no logged-in user is cached, so the self check below then hides
            // hello only on a row whose uid is 0.
            val myUid = UserModel.get().cacheLoginUserInfo?.uid ?: 0L
            // A null or empty avatar cancels any pending load and shows the default avatar.
            val url = data.avatar
            if (url != null && url.isNotEmpty()) {
                // One CircleCrop instance serves every load of this holder, and a failed load
                // shows the default avatar.
                GlideApp.with(context).load(buildAvatarUrl(url))
                    .transform(avatarTransform)
                    .error(R.drawable.default_avatar)
                    .into(coverImage)
            } else {
                GlideApp.with(context).clear(coverImage)
                coverImage.setImageResource(R.drawable.default_avatar)
            }
            // Any gender value other than MALE's, unknown ones included, gets the female badge.
            if (data.gender == Gender.MALE.value) {
                genderText.setBackgroundResource(R.drawable.bg_male)
                genderText.setCompoundDrawablesWithIntrinsicBounds(maleIcon, null, null, null)
            } else {
                genderText.setBackgroundResource(R.drawable.bg_female)
                genderText.setCompoundDrawablesWithIntrinsicBounds(femaleIcon, null, null, null)
            }
            if (TextUtils.isEmpty(data.roomPwd)) {
                roomLockImage.visibility = View.GONE
            } else {
                roomLockImage.visibility = View.VISIBLE
            }

            // A positive onRoomUid means the anchor is in a room, so the row shows go and the pink
            // busy status. Otherwise it hides go and shows the green idle status. It also offers
            // hello, except on the user's own row. Both branches set both buttons, so a recycled
            // row keeps no stale visibility.
            if (data.onRoomUid > 0) {
                helloButton.visibility = View.GONE
                goButton.visibility = View.VISIBLE
                statusText.text = "娱乐中"
                statusText.setTextColor(playingColor)
                statusImage.setImageResource(R.drawable.recommend_anchor_status_pink)
            } else {
                goButton.visibility = View.GONE
                if (data.uid == myUid) {
                    helloButton.visibility = View.GONE
                } else {
                    helloButton.visibility = View.VISIBLE
                }
                statusText.text = "空闲中"
                statusText.setTextColor(idleColor)
                statusImage.setImageResource(R.drawable.recommend_anchor_status_green)
            }
            // The badge text is the age, and the gender shows only through the badge's background
            // and icon.
            genderText.text = data.age.toString()
            titleText.text = data.nick
            if (!data.userDesc.isNullOrEmpty()) {
                authorText.text = data.userDesc
            } else {
                authorText.text = "这个家伙忙着连个性签名都忘了..."
            }
            // Stored last, once the row shows the new item, for the click listeners to read.
            anchorInfo = data

        }
    }
}
