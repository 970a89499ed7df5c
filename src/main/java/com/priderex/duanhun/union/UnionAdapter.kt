/*
 * Shows unions as rows in a RecyclerView, each with a cover image, name, ID, member count and a
 * join button. setData replaces the whole list, while addData appends a page and reports only the
 * inserted range. Each holder keeps the last cell it bound, so a click on its join button passes
 * that cell's guildId to the OnJoinListener given at construction.
 */
package com.priderex.duanhun.union

import android.annotation.SuppressLint
import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.minebex.xinyue.R
import com.netease.nim.uikit.support.glide.GlideApp
import com.priderex.duanhun.image.ImageLoader
import com.priderex.duanhun.union.repository.data.UnionCell
import com.priderex.xchat_android_library.utils.DensityUtils

class UnionAdapter(
    private val context: Context,
    private val listener: OnJoinListener
) : RecyclerView.Adapter<UnionAdapter.UnionViewHolder>() {

    private val inflater = LayoutInflater.from(context)
    /**
     * The adapter owns this backing list, and only setData and addData change it. The positions
     * given to onBindViewHolder index directly into it.
     */
    private val items = ArrayList<UnionCell>()

    override fun onBindViewHolder(holder: UnionViewHolder, position: Int) {
        holder.bind(items[position])
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UnionViewHolder {
        val itemView = inflater.inflate(R.layout.layout_new_union_item, parent, false)
        return UnionViewHolder(itemView)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setData(list: List<UnionCell>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * An empty list is ignored, so no zero-length insert is reported. For example, with 20 items
     * held and 5 added, the call reports an insert starting at 20 with a count of 5.
     */
    fun addData(list: List<UnionCell>) {
        if (list.isNotEmpty()) {
            val start = items.size
            items.addAll(list)
            notifyItemRangeInserted(start, list.size)
        }
    }

    override fun getItemCount() = items.size

    inner class UnionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val cover = itemView.findViewById<ImageView>(R.id.img_cover)
        private val title = itemView.findViewById<TextView>(R.id.tv_title)
        private val unionId = itemView.findViewById<TextView>(R.id.tv_union_id)
        private val leftOnline = itemView.findViewById<TextView>(R.id.tv_left_online)
        private val addButton = itemView.findViewById<ImageView>(R.id.img_add)
        /**
         * The corner radius is converted from 7 dp to pixels once per holder and passed to
         * ImageLoader with each avatar load.
         */
        private val cornerRadius = DensityUtils.dpToPx(context, 7f)

        /**
         * Holds the cell last bound to this holder. It stays null until the first bind, and until
         * then a click on the join button does nothing.
         */
        private var cell: UnionCell? = null

        init {
            addButton.setOnClickListener { v -> onAddClick(v) }
        }

        private fun onAddClick(v: View?) {
            cell?.let {
                listener.onJoinClick(it.guildId)
            }
        }

        fun bind(data: UnionCell) {
            // The cover image is loaded only when an avatar URL is present; otherwise a load still
            // pending from the cell this holder showed before is cleared and the default cover shown.
            if (data.guildAvatar.isNotEmpty()) {
                ImageLoader.loadDrawable(
                    context,
                    data.guildAvatar,
                    cover,
                    R.drawable.default_cover,
                    cornerRadius
                )
            } else {
                GlideApp.with(context).clear(cover)
                cover.setImageResource(R.drawable.default_cover)
            }
            title.text = data.guildName
            // The label is "ID: " followed by guildId, so guildId 123 shows as "ID: 123".
            unionId.text = "ID: " + data.guildId
            leftOnline.text = data.memberNum.toString()
            // The cell is stored on every bind, so after the holder is recycled and rebound, a
            // join click reports the current row's guildId rather than an earlier one.
            cell = data
        }
    }

    interface OnJoinListener {
        fun onJoinClick(guildId: Int)
    }

}
