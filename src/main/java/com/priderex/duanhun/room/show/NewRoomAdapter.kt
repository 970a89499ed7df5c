/*
 * Shows newest rooms in a RecyclerView, with a cover, title, nick, online count and lock icon on
 * each row, and tapping a row opens that room. setData swaps in a whole new list, while addData
 * appends one page and notifies only the inserted range. Each view holder keeps the item it last
 * bound, so its click listener, set once, always opens the room the row shows now.
 */
package com.priderex.duanhun.room.show

import android.annotation.SuppressLint
import android.content.Context
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.minebex.xinyue.R
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.priderex.duanhun.AppNavigator
import com.priderex.xchat_android_core.home.bean.NewRoomInfo
import com.priderex.xchat_android_library.utils.DensityUtils
import com.netease.nim.uikit.support.glide.GlideApp

class NewRoomAdapter(private val context: Context) :
        RecyclerView.Adapter<NewRoomAdapter.NewRoomViewHolder>() {

    /**
     * Backing list owned by the adapter; only setData and addData change it, and both notify the
     * RecyclerView afterwards.
     */
    private val data = ArrayList<NewRoomInfo>()
    private val inflater = LayoutInflater.from(context)

    override fun onBindViewHolder(holder: NewRoomViewHolder, position: Int) {
        holder.bind(data[position])
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): NewRoomViewHolder {
        val view = inflater.inflate(R.layout.layout_new_room_item, viewGroup, false)
        return NewRoomViewHolder(view)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setData(list: List<NewRoomInfo>) {
        data.clear()
        data.addAll(list)
        notifyDataSetChanged()
    }

    fun addData(list: List<NewRoomInfo>) {
        // An empty page changes nothing and sends no notification. Example: with 20 rows, adding
        // 20 more calls notifyItemRangeInserted(20, 20).
        if (list.isEmpty()) return
        val start = data.size
        data.addAll(list)
        notifyItemRangeInserted(start, list.size)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    inner class NewRoomViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Null until the first bind, so a tap on a row that has not been bound yet does nothing.
         */
        private var boundInfo: NewRoomInfo? = null
        private val ivCover: ImageView = itemView.findViewById(R.id.img_cover)
        private val tvTitle: TextView = itemView.findViewById(R.id.tv_title)
        private val tvAuthor: TextView = itemView.findViewById(R.id.tv_author)
        private val tvLeftNumber: TextView = itemView.findViewById(R.id.tv_left_online)
        private val imgRoomLock: ImageView = itemView.findViewById(R.id.img_room_lock)
        /**
         * 7dp is converted to pixels once per holder, and one RoundedCorners transformation is
         * reused for every load into this row.
         */
        private val imageRadius = DensityUtils.dp2px(context, 7f)
        private val roundedCorners = RoundedCorners(imageRadius)

        init {
            // Registered once per holder but reads boundInfo at click time, so a recycled row
            // opens the room it currently shows.
            itemView.setOnClickListener{
                if (boundInfo==null){
                    return@setOnClickListener
                }
                AppNavigator.openAVRoom(context,boundInfo!!.uid)
            }
        }

        fun bind(info: NewRoomInfo) {
            val avatar = info.avatar
            // An empty avatar skips the image load and shows the default cover.
            if (avatar.isNotEmpty()) {
                GlideApp.with(context)
                        .load(appendImageSuffix(avatar))
                        .transform(roundedCorners)
                        .error(R.drawable.default_cover)
                        .into(ivCover)
            } else {
                // Cancels any load still pending for this view, so an older request from a
                // recycled row cannot replace the default cover.
                GlideApp.with(context).clear(ivCover)
                ivCover.setImageResource(R.drawable.default_cover)
            }
            // Both branches set visibility because a recycled row may still carry the previous
            // room's state.
            if (TextUtils.isEmpty(info.roomPwd)) {
                imgRoomLock.visibility = View.GONE
            } else {
                imgRoomLock.visibility = View.VISIBLE
            }
            tvTitle.setText(info.title)
            tvAuthor.text = info.nick
            tvLeftNumber.text = info.onlineNum

            // Stored last so the click listener uses the room whose data was just drawn.
            boundInfo = info
        }

        // Appends thumbnail processing parameters to images served from the image host
        private fun appendImageSuffix(img: String): String {
            val name = StringBuffer(img)
            if (img.contains("https://image.media.example")) {
                if (!img.contains("?")) {
                    name.append("?imageslim")
                }
                name.append("|imageView2/1/w/200/h/200")
            }
            return name.toString()
        }

    }
}
