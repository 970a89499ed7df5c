/*
 * Drives the list on a moment detail screen from one flat list, `items`, that holds the moment
 * itself, two string markers, comments and replies; getItemViewType maps each entry's runtime type
 * to a row type, and onCreateViewHolder and onBindViewHolder build and fill the matching holder.
 * setMomentInfo has to run first: until it does, the adapter reports no rows, and it lays down the
 * header, the count row and the empty placeholder at indices 0 to 2. The add methods then drop the
 * placeholder and append comments, or slot a reply in after its comment. The update methods change
 * the shared momentInfo in place and rebind rows 0 and 1, while the nested holders pass row clicks
 * to CommentListener.
 */
package com.priderex.duanhun.moment.detail

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.minebex.xinyue.R
import com.priderex.duanhun.image.ImageLoader
import com.priderex.duanhun.moment.MomentAdapter
import com.priderex.duanhun.moment.detail.repository.data.MomentComment
import com.priderex.duanhun.moment.repository.data.MomentInfo
import com.priderex.duanhun.moment.timeago.RelativeTimeFormatter
import com.tencent.mars.xlog.Log

import de.hdodenhof.circleimageview.CircleImageView

/**
 * 动态详情adpater
 */
class MomentDetailAdapter(
    private val context: Context,
    private val commentListener: CommentListener,
    private val headerListener: MomentAdapter.OnMomentActionListener,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Log tag for updateFollow and updateLike; the nested holders log under the same literal.
     */
    private val TAG = "MomentDetailAdapter"
    /**
     * Null until setMomentInfo runs; getItemCount checks it, so a list filled before then still
     * shows zero rows.
     */
    private var momentInfo: MomentInfo? = null
    private val inflater = LayoutInflater.from(context)

    // no comment data placeholder
    private var noCommentPlaceholder = true
    /**
     * Row order is header at 0, count marker at 1, then the placeholder or the comments, each
     * comment followed by its replies.
     */
    private val items = ArrayList<Any>()

    /**
     * Row view types, plus the marker strings that stand in `items` for the count row and the
     * empty placeholder.
     */
    companion object {
        private const val ITEM_HEADER = 0
        private const val ITEM_COMMENT_COUNT = 1   // 评论头部
        private const val ITEM_COMMENT = 2
        private const val ITEM_NO_DATA = 3
        private const val ITEM_REPLY = 4

        private const val COMMENT_COUNT = "COMMENT_COUNT"
        private const val NO_COMMENT_DATA = "NO_COMMENT_DATA"
    }

    override fun getItemCount(): Int {
        return if (momentInfo == null) 0 else items.size
    }

    override fun getItemViewType(position: Int): Int {
        // The item's runtime class picks the row type, so only the five kinds of entry can sit in
        // `items`; any other class throws here.
        return when (val item = items[position]) {
            is MomentInfo -> ITEM_HEADER
            is String -> {  // 根据特殊标志判断类型
                when (item) {
                    COMMENT_COUNT -> ITEM_COMMENT_COUNT
                    // Any string other than these two markers is also drawn as the empty row.
                    NO_COMMENT_DATA -> ITEM_NO_DATA
                    else -> ITEM_NO_DATA
                }
            }

            is MomentComment -> ITEM_COMMENT
            is MomentComment.ReplyInfo.ReplyItem -> ITEM_REPLY
            else -> throw IllegalArgumentException("unknown item data type: ${item.javaClass.simpleName} ")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            ITEM_HEADER -> {
                val actionHolder = holder as MomentAdapter.MomentViewHolder
                // A header row exists only after setMomentInfo has stored momentInfo, so the
                // non-null assertion holds there.
                actionHolder.bind(momentInfo!!)
            }

            ITEM_COMMENT_COUNT -> {
                // While the no-comment placeholder is still at index 2, "(0)" is shown.
                if (noCommentPlaceholder) {
                    (holder as CommentCountViewHolder).setCount("(0)")
                } else {
                    holder as CommentCountViewHolder
                    // Shows the stored comment count of the moment.
                    holder.setCount("(" + (momentInfo?.commentCount ?: 0) + ")")
                }
            }

            ITEM_NO_DATA -> {
                val actionHolder = holder as EmptyViewHolder
                actionHolder.bind()
            }

            ITEM_REPLY -> {
                val item = items[position]
                if (item is MomentComment.ReplyInfo.ReplyItem) {
                    val replyHolder = holder as ReplyViewHolder
                    replyHolder.bind(item)
                }
            }

            else -> {
                val item = items[position]
                if (item is MomentComment) {
                    val commentHolder = holder as CommentViewHolder
                    commentHolder.bind(item)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            ITEM_HEADER -> {
                val itemView = inflater.inflate(R.layout.item_moment, parent, false)
                // The header row reuses the moment list's holder and sends its actions to
                // headerListener.
                MomentAdapter.MomentViewHolder(itemView, true, headerListener)
            }

            ITEM_COMMENT_COUNT -> {
                val itemView = inflater.inflate(R.layout.item_moment_comment_header, parent, false)
                CommentCountViewHolder(itemView)
            }

            ITEM_NO_DATA -> {
                val itemView = inflater.inflate(R.layout.layout_empty_view, parent, false)
                EmptyViewHolder(itemView)
            }

            ITEM_REPLY -> {
                val itemView =
                    inflater.inflate(R.layout.item_moment_comment_reply, parent, false)
                ReplyViewHolder(itemView, commentListener)
            }

            else -> {
                val itemView =
                    inflater.inflate(R.layout.item_moment_comment, parent, false)
                CommentViewHolder(itemView, commentListener)
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setMomentInfo(info: MomentInfo) {
        // Items are appended, not replaced, so the header rows land at indices 0 to 2 only when
        // the list starts empty.
        momentInfo = info
        // init items ,must has two headers
        items.add(info)
        items.add(COMMENT_COUNT)
        items.add(NO_COMMENT_DATA)
        notifyDataSetChanged()
    }

    /**
     * add comment , remove no data item, and notify insert changed
     */
    fun addComment(item: MomentComment) {
        // remove placeholder
        if (noCommentPlaceholder) {
            // Both checks make sure index 2 really holds the placeholder before it is removed, so
            // nothing happens if setMomentInfo has not run yet.
            if (items.size > 2 && items[2] == NO_COMMENT_DATA) {
                items.removeAt(2)
                noCommentPlaceholder = false
                notifyItemRemoved(2)
            }
        }
        // The new comment goes at the end, after any replies already shown. Row 1 is not rebound
        // here; incrementCommentCount does that.
        val newCommentIndex = items.size
        items.add(item)
        notifyItemInserted(newCommentIndex)
    }

    fun addComments(comments: List<MomentComment>) {
        // remove placeholder
        if (noCommentPlaceholder && comments.isNotEmpty()) {
            if (items.size > 2 && items[2] == NO_COMMENT_DATA) {
                items.removeAt(2)
                noCommentPlaceholder = false
                notifyItemRemoved(2)
            }
        }
        if (comments.isNotEmpty()) {
            // Example: after the placeholder is gone size is 2, and comments A (two replies) and B
            // (none) add A, its two replies and B at 2 to 5, so the range is (2, 4).
            val startIndex = items.size
            comments.forEach {
                items.add(it)
                // add comment reply
                if (it.replyInfo?.replyList.isNullOrEmpty()) {
                    // nothing
                } else {
                    it.replyInfo?.replyList?.forEach {
                        items.add(it)
                    }
                }
            }
            // replies are inserted too, so count everything added
            notifyItemRangeInserted(startIndex, items.size - startIndex)
        }
        // notify comment count
        refreshCommentHeader()
    }

    fun addReply(replyItem: MomentComment.ReplyInfo.ReplyItem) {
        // Set to one past the index of the entry being checked, so at a match it is the slot right
        // after the comment.
        var startIndex = 0
        var replyIndex = 0
        // find reply comment's data
        items.forEach {
            ++startIndex
            if (it is MomentComment) {
                if (it.commentId == replyItem.toCommentId) {
                    val replys = it.replyInfo?.replyList
                    // Example: a comment at index 3 with two replies at 4 and 5 gives startIndex
                    // 4, and adding the reply count 2 gives 6, just after the last reply. This
                    // assumes the comment's replies sit right below it.
                    var addIndex = startIndex
                    // add to reply list
                    if (replys.isNullOrEmpty()) {
                        // add to the existing (empty) list, if any
                        it.replyInfo?.replyList?.add(replyItem)
                    } else {
                        replyIndex = replys.size
                        addIndex += replyIndex
                        it.replyInfo!!.replyList!!.add(replyItem)
                    }
                    // find right position to insert
                    if (addIndex > items.size) {
                        // Clamped so the insert never goes past the end of the list.
                        addIndex = items.size
                    }
                    items.add(addIndex, replyItem)
                    notifyItemInserted(addIndex)
                    // Returning right after changing `items` ends the iteration, and only the
                    // first comment with a matching id gets the reply; with no match nothing is
                    // inserted.
                    return
                }
            }
        }
    }

    /**
     * comment count plus 1 after push one comment
     */
    fun incrementCommentCount(): Int {
        // Stays 0 when no moment is set, so callers get 0 back in that case.
        var count = 0
        momentInfo?.apply {
            this.commentCount = this.commentCount + 1
            count = this.commentCount
            // Rebinds the header and the count row; row 1 then reads the new commentCount once the
            // placeholder flag is off.
            notifyItemChanged(0)
            notifyItemChanged(1)
        }
        return count
    }

    fun refreshCommentHeader() {
        // The guard keeps this from rebinding some other row when the header rows are missing.
        if (items.size > 1 && items[1] == COMMENT_COUNT) {
            notifyItemChanged(1)
        }
    }

    /**
     * update follow status from header
     * @param uid uid
     */
    fun updateFollow(uid: Long, isFollow: Boolean) {
        // Does nothing before setMomentInfo; uid is only logged and is not checked against the
        // moment.
        momentInfo?.apply {
            this.focused = isFollow
            notifyItemChanged(0)
            Log.i(TAG, "updateFollow uid: $uid, isFollow: $isFollow")
        }
    }

    /**
     * update like status from header
     * @param id moment id
     */
    fun updateLike(id: Int, isLike: Boolean) {
        momentInfo?.apply {
            this.isLike = isLike
            // Example: likeCount 0 with isLike false gives -1, which is clamped to 0, so the count
            // never goes negative.
            var like = this.likeCount
            like = if (isLike) like + 1 else like - 1
            if (like < 0) {
                like = 0
            }
            this.likeCount = like
            notifyItemChanged(0)
            Log.i(TAG, "updateLike id: $id, isLike: $isLike, likeCount: $like")
        }
    }

    /**
     * Draws a reply as one line, "nick 回复 toNick: content", with both nicknames in color, and
     * sends clicks to onReplyClick.
     */
    class ReplyViewHolder(itemView: View, private val listener: CommentListener) :
        RecyclerView.ViewHolder(itemView) {

        private val contentView: TextView = itemView.findViewById(R.id.tv_comment)
        private var reply: MomentComment.ReplyInfo.ReplyItem? = null
        private val nameColor = Color.rgb(248, 213, 131)
        private val contentColor = Color.rgb(135, 132, 152)

        init {
            // `reply` stays null until the first bind, so a click before that does nothing.
            itemView.setOnClickListener { v ->
                reply?.run {
                    listener.onReplyClick(this)
                }
            }
        }

        fun bind(item: MomentComment.ReplyInfo.ReplyItem) {
            Log.d(
                "MomentDetailAdapter",
                "ReplyViewHolder reply bind text: ${item.content}"
            )
            val nameLengh = item.nick.length
            // The +1 takes in the colon after toNick, so this is always at least 1.
            val to = item.toNick.length + 1

            // With an empty nick the text is set without styling.
            if (nameLengh > 0 && to > 0) {
                val allText = "${item.nick} 回复 ${item.toNick}: ${item.content}"
                val spannableString = SpannableString(allText)
                // 设置回复者昵称的颜色
                val firstFieldColor = ForegroundColorSpan(nameColor)
                var end = nameLengh
                spannableString.setSpan(firstFieldColor, 0, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

                // 设置被回复者昵称的颜色
                val messageColor = ForegroundColorSpan(contentColor)
                // Skips the four characters of " 回复 ". Example: nick "Ann" and toNick "Bo" give
                // spans 0 to 3 ("Ann") and 7 to 10 ("Bo:"); an empty toNick colors only the colon.
                end += 4// " 回复 "
                spannableString.setSpan(messageColor, end, end + to, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

                contentView.text = spannableString
            } else {
                contentView.text = "${item.nick} 回复 ${item.toNick}: ${item.content}"
            }
            // Stored after the text is set, so a click always reports the item this row last
            // showed.
            reply = item
        }
    }


    /**
     * comment item vieholder
     */
    class CommentViewHolder(itemView: View, private val listener: CommentListener) :
        RecyclerView.ViewHolder(itemView) {
        /**
         * Set by bind; the click handler ignores taps while it is null.
         */
        private var comment: MomentComment? = null

        private val avatarView: CircleImageView = itemView.findViewById(R.id.img_avatar)
        private val nickView: TextView = itemView.findViewById(R.id.tv_nick)
        private val contentView: TextView = itemView.findViewById(R.id.tv_comment)
        private val timeView: TextView = itemView.findViewById(R.id.tv_time)

        init {
            itemView.setOnClickListener { v ->
                comment?.run {
                    listener.onCommentClick(this)
                }
            }
        }

        fun bind(item: MomentComment) {
            Log.d("MomentDetailAdapter", "CommentViewHolder bind text: ${item.content}")
            nickView.text = item.nick
            contentView.text = item.content
            // Shows publishTime as relative time rather than a fixed date.
            timeView.text = RelativeTimeFormatter.formatTimeAgo(item.publishTime)
            ImageLoader.loadAvatar(itemView.context, item.avatar, avatarView)
            comment = item
        }
    }

    class CommentCountViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val countView: TextView = itemView.findViewById(R.id.tv_comment_count)

        /**
         * Takes the text as given; the caller adds the parentheses.
         */
        fun setCount(size: String) {
            countView.text = size
        }
    }

    class EmptyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val emptyText: TextView = itemView.findViewById(R.id.no_data_text)

        init {
            // Hidden once when the holder is created, so the placeholder row shows the empty
            // layout without its message; bind has nothing to update.
            emptyText.visibility = View.GONE
        }

        fun bind() {

        }

    }

    /**
     * Implemented by the host screen and passed in through the adapter to every comment and reply
     * holder.
     */
    interface CommentListener {
        fun onCommentClick(comment: MomentComment)
        fun onReplyClick(reply: MomentComment.ReplyInfo.ReplyItem)
    }


}
