/*
 * Shows a RecyclerView list of half-hour rank entries, one row per RoomRankHalfHourRankInfo, built
 * from layout_new_hour_rank_item. Entries build up in an internal list through addData, and
 * onBindViewHolder passes each entry and its position to RankViewHolder.bind. That method styles
 * the row by position: the first three rows get their own backgrounds, icons and text colours, and
 * later rows show a zero-padded rank number instead.
 */
package com.priderex.duanhun.avroom.rank

import android.content.Context
import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.minebex.xinyue.R
import com.priderex.duanhun.common.widget.RoundedImageView
import com.priderex.duanhun.image.ImageLoader
import com.priderex.xchat_android_core.room.bean.RoomRankHalfHourRankInfo

class RankListAdapter(private val context: Context) : RecyclerView.Adapter<RankListAdapter.RankViewHolder>() {

    /**
     * Backing list in display order; the rank shown is the index plus one, so the order entries
     * are added in is the order their ranks are shown in.
     */
    private val data = mutableListOf<RoomRankHalfHourRankInfo>()
    private val inflater = LayoutInflater.from(context)

    /**
     * Text colours for differView in rows 0, 1 and 2 respectively.
     */
    private val firstRankColor = Color.parseColor("#F8D583")
    private val secondRankColor = Color.parseColor("#A1A5CF")
    private val thirdRankColor = Color.parseColor("#CA9B7D")

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RankViewHolder {
        val view = inflater.inflate(R.layout.layout_new_hour_rank_item, parent, false)
        return RankViewHolder(view)
    }

    override fun getItemCount() = data.size

    override fun onBindViewHolder(holder: RankViewHolder, position: Int) {
        val item = data[position]
        holder.bind(item, position)
    }

    /**
     * Appends to the current entries instead of replacing them, then redraws every row; an empty
     * list still triggers a full refresh.
     */
    fun addData(items: List<RoomRankHalfHourRankInfo>) {
        data.addAll(items)
        notifyDataSetChanged()
    }

    inner class RankViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val nameView: TextView = view.findViewById(R.id.tv_name)
        private val rankView: TextView = view.findViewById(R.id.tv_rank)
        private val differView: TextView = view.findViewById(R.id.tv_differ)
        private val headView: RoundedImageView = view.findViewById(R.id.img_head)
        private val rankIcon: ImageView = view.findViewById(R.id.img_rank)
        fun bind(item: RoomRankHalfHourRankInfo, position: Int) {
            // Each branch sets the visibility of both rankIcon and rankView, because a recycled
            // holder may still carry the settings of another position.
            when (position) {
                0 -> {
                    rankIcon.visibility = View.GONE
                    rankView.visibility = View.INVISIBLE
                    differView.setTextColor(firstRankColor)
                    differView.text = "小时榜NO.1"
                    itemView.setBackgroundResource(R.drawable.new_hour_rank_top_1)
                }
                1 -> {
                    rankIcon.visibility = View.VISIBLE
                    rankView.visibility = View.INVISIBLE
                    rankIcon.setImageResource(R.drawable.list_number_background_second)
                    differView.setTextColor(secondRankColor)
                    itemView.setBackgroundResource(R.drawable.new_bg_hour_rank_top_2)
                }
                2 -> {
                    rankIcon.visibility = View.VISIBLE
                    rankView.visibility = View.INVISIBLE
                    rankIcon.setImageResource(R.drawable.list_number_background_third)
                    differView.setTextColor(thirdRankColor)
                    itemView.setBackgroundResource(R.drawable.new_bg_hour_rank_top_2)
                }
                else -> {
                    rankIcon.visibility = View.GONE
                    rankView.visibility = View.VISIBLE
                    itemView.setBackgroundColor(Color.TRANSPARENT)
                }
            }
            // Position 4 gives rank 5 and the text "05", and position 11 gives "12"; rows 0 to 2
            // also get this text, but rankView is hidden there.
            val rank = position + 1
            rankView.text = if (rank < 10) "0$rank" else rank.toString()
            nameView.text = item.nick
            // Row 0 keeps the fixed label set in its branch; every other row shows the gap to the
            // entry above, taken from totalNum.
            if (position != 0) {
                differView.text = String.format("距离上一名%s", item.totalNum)
            }
            ImageLoader.loadAvatarOrCover(context, item.getAvatar(), headView, false)
        }
    }

}
