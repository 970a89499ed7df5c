/*
 * Backs a grid of up to nine picked photos, keeping local image paths in photos with the ADD_PHOTO
 * entry as the add button at the end while there is room. addPhoto inserts new paths before that
 * last entry and, once nine entries exist, replaces it; remove puts it back. Each holder binds
 * either the add button or a photo with a delete icon and routes clicks to the
 * OnPhotoActionListener, while getSelectedPhotos returns the paths without the add entry.
 */
package com.priderex.duanhun.moment.publish

import android.annotation.SuppressLint
import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.minebex.xinyue.R
import com.priderex.duanhun.image.ImageLoader
import com.priderex.xchat_android_library.utils.DensityUtils

class PhotoAdapter constructor(private val context: Context) :
    RecyclerView.Adapter<PhotoAdapter.PhotoViewHolder>() {

    private val photos = ArrayList<String>()

    private val inflater = LayoutInflater.from(context)

    private var listener: OnPhotoActionListener? = null

    fun setOnPhotoActionListener(listener: OnPhotoActionListener) {
        this.listener = listener
    }

    override fun getItemCount(): Int {
        return photos.size
    }

    fun getSelectedPhotos(): List<String> {
        val list = ArrayList<String>()
        photos.forEach {
            if (it != ADD_PHOTO) {
                list.add(it)
            }
        }
        return list
    }

    override fun onBindViewHolder(holder: PhotoViewHolder, position: Int) {
        holder.bind(position, photos[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhotoViewHolder {
        val view = inflater.inflate(R.layout.item_moment_publish_photo, parent, false)
        return PhotoViewHolder(view)
    }

    /**
     * After a removal from a full list of nine photos the last entry is a photo, so ADD_PHOTO is
     * appended again, giving eight photos plus the button.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun remove(position: Int) {
        photos.removeAt(position)
        if (photos.last() != ADD_PHOTO) {
            photos.add(ADD_PHOTO)
        }
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setPhotos(items: List<String>) {
        photos.clear()
        photos.addAll(items)
        notifyDataSetChanged()
    }

    fun addPhoto(path: String) {
        // Example: 8 photos plus ADD_PHOTO make 9 entries, so the button at index 8 is dropped and
        // the ninth photo takes its slot, refreshed in place.
        if (photos.size >= 9) {
            photos.removeAt(photos.lastIndex)
            photos.add(path)
            notifyItemChanged(photos.size - 1)
        } else {
            // With 2 photos plus the button, index is 2: the path goes before the button, which
            // moves to 3.
            val index = photos.size - 1
            photos.add(index, path)
            notifyItemInserted(index)
        }
    }

    inner class PhotoViewHolder constructor(view: View) : RecyclerView.ViewHolder(view) {

        private val photoView = view.findViewById<ImageView>(R.id.img_photo)
        private val deleteView = view.findViewById<ImageView>(R.id.img_photo_delete)
        private val radius = DensityUtils.dp2px(view.context, 5f)

        private var isAddButton: Boolean = false

        init {

            photoView.setOnClickListener {
                if (isAddButton) {
                    // The count passed is photos.size, which includes the ADD_PHOTO entry.
                    listener?.onAddClick(photos.size)
                } else {
                    val pics = ArrayList<String>()
                    pics.addAll(photos)
                    // The trailing ADD_PHOTO is dropped so the listener gets only photos; because
                    // it is last, adapterPosition still points at the same photo.
                    val last = pics.last()
                    if (last == ADD_PHOTO) {
                        pics.remove(last)
                    }
                    listener?.onPhotoClick(pics, adapterPosition)
                }
            }

            deleteView.setOnClickListener {
                remove(adapterPosition)
            }
        }

        fun bind(position: Int, path: String) {
            // The ADD_PHOTO entry is the add button; every other entry is a photo.
            // Holders are recycled, so isAddButton is reset on every bind.
            if (path == ADD_PHOTO) {
                isAddButton = true
                photoView.setImageResource(R.drawable.new_icon_add_moment_photo)
                deleteView.visibility = View.GONE
            } else {
                isAddButton = false
                deleteView.visibility = View.VISIBLE
                ImageLoader.loadDrawable(context, path, photoView, R.drawable.ic_default_color, radius)
            }
        }
    }

    companion object {

        // Placeholder entry shown as the add button
        const val ADD_PHOTO = "ADD_PHOTO"
    }

    interface OnPhotoActionListener {

        fun onPhotoClick(photos: List<String>, position: Int)

        fun onAddClick(count: Int)
    }
}
