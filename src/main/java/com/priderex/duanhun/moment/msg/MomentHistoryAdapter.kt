/*
 * Shows a list of comment and like notifications about the user's moments in a RecyclerView, and
 * tapping a row opens that moment's detail screen. The adapter owns the message list, which
 * callers fill page by page with addItems or empty with clearData. onCreateViewHolder inflates a
 * row. onBindViewHolder passes the message at that position to HistoryViewHolder.bind, which fills
 * in the text, the cover or short content, the gender badge and the avatar.
 */
package com.priderex.duanhun.moment.msg

import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.minebex.xinyue.R
import com.bumptech.glide.Glide
import com.priderex.duanhun.common.widget.RoundedImageView
import com.priderex.duanhun.image.ImageLoader
import com.priderex.duanhun.moment.detail.MomentDetailActivity
import com.priderex.duanhun.moment.msg.repository.data.MomentHistoryMsg
import com.priderex.duanhun.moment.timeago.RelativeTimeFormatter
import com.netease.nimlib.sdk.uinfo.constant.GenderEnum
import de.hdodenhof.circleimageview.CircleImageView

class MomentHistoryAdapter(context: Context) : RecyclerView.Adapter<MomentHistoryAdapter.HistoryViewHolder>() {

    private val context: Context

    /**
     * Backing list for the rows. Only addItems and clearData change it, and each change is
     * followed by the matching notify call so the RecyclerView stays in step with it.
     */
    private val messages = ArrayList<MomentHistoryMsg>()

    private val inflater: LayoutInflater

    init {
        this.context = context
        inflater = LayoutInflater.from(context)
    }

    override fun onBindViewHolder(holder: HistoryViewHolder, position: Int) {
        holder.bind(messages[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HistoryViewHolder {
        val view = inflater.inflate(R.layout.item_moment_history_msg, parent, false)
        return HistoryViewHolder(view)
    }

    /**
     * Appends a page at the end and reports only the inserted range. For example, with 10 rows
     * already shown and 5 new items, it calls notifyItemRangeInserted(10, 5). An empty list
     * changes nothing and sends no notification.
     */
    fun addItems(items: List<MomentHistoryMsg>) {
        if (items.isNotEmpty()) {
            val position = messages.size
            messages.addAll(items)
            notifyItemRangeInserted(position, items.size)
        }
    }

    /**
     * Empties the list and redraws everything, for example before reloading from the first page.
     */
    fun clearData() {
        messages.clear()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return messages.size
    }

    /**
     * Looks up the row's views once, and bind refills them each time the holder is reused for
     * another message.
     */
    class HistoryViewHolder(item: View) : RecyclerView.ViewHolder(item) {

        /**
         * The message last passed to bind, read by the click listener when the row is tapped. It
         * is null until the first bind.
         */
        private var currentItem: MomentHistoryMsg? = null

        private val avatarView: CircleImageView = item.findViewById(R.id.img_avatar)

        private val nickView: TextView = item.findViewById(R.id.tv_nick)

        private val genderView: TextView = item.findViewById(R.id.tv_gender)

        private val contentView: TextView = item.findViewById(R.id.tv_content)

        private val shortContentView: TextView = item.findViewById(R.id.tv_short_content)

        private val typeView: TextView = item.findViewById(R.id.tv_type)

        private val timeView: TextView = item.findViewById(R.id.tv_time)

        private val coverView: RoundedImageView = item.findViewById(R.id.img_cover)

        /**
         * The gender icons are loaded once per holder rather than on every bind.
         */
        private val maleIcon = ContextCompat.getDrawable(itemView.context, R.drawable.ic_male)

        private val femaleIcon = ContextCompat.getDrawable(itemView.context, R.drawable.ic_female)

        init {
            // The listener is set once, and it reads currentItem at click time, so a recycled row
            // opens the moment it currently shows. A tap before any bind does nothing.
            item.setOnClickListener {
                // 跳转到动态详情界面
                currentItem?.let {
                    MomentDetailActivity.start(itemView.context, it.dynamicId)
                }
            }
        }

        fun bind(item: MomentHistoryMsg) {
            nickView.text = item.nick
            contentView.text = item.message
            timeView.text = RelativeTimeFormatter.formatTimeAgo(item.publishTime)

            // actionType 1 is a comment, anything else a like
            typeView.text = if (item.actionType == 1) {
                "评论了你的动态"
            } else {
                "点赞了你的动态"
            }

            // Every branch sets the visibility of both the cover and the short content, because a
            // recycled holder keeps the previous row's state. With no cover, the cover stays
            // INVISIBLE and keeps its space, and the text content is shown instead.
            val dynamicRes = item.dynamicRes
            val coverUrl = dynamicRes?.cover
            if (!coverUrl.isNullOrEmpty()) {
                coverView.visibility = View.VISIBLE
                shortContentView.visibility = View.GONE
                Glide.with(itemView.context).load(coverUrl).into(coverView)
            } else {
                coverView.visibility = View.INVISIBLE
                shortContentView.visibility = View.VISIBLE
                shortContentView.text = item.content
            }

            // The badge is shown only for a positive age. A gender equal to MALE's ordinal gets
            // the male style, and any other value gets the female style.
            if (item.age > 0) {
                genderView.text = item.age.toString()
                genderView.visibility = View.VISIBLE
                if (item.gender == GenderEnum.MALE.ordinal) {
                    genderView.setBackgroundResource(R.drawable.bg_male)
                    genderView.setCompoundDrawablesWithIntrinsicBounds(maleIcon, null, null, null)
                } else {
                    genderView.setBackgroundResource(R.drawable.bg_female)
                    genderView.setCompoundDrawablesWithIntrinsicBounds(femaleIcon, null, null, null)
                }
            } else {
                genderView.visibility = View.GONE
            }

            ImageLoader.loadAvatar(itemView.context, item.avatar, avatarView)

            // Set last, so a click always refers to the message that was bound most recently.
            currentItem = item
        }
    }
}
