/*
 * Shows a room bulletin in a fixed-size popup, with an edit entry for users who have manager
 * rights. The init block inflates the layout, sets the size and touch behaviour, then shows the
 * edit entry when allowed and fills in the bulletin text.
 */
package com.priderex.duanhun.room.dialog

import android.app.Activity
import android.content.Context
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView

import com.minebex.xinyue.R
import com.priderex.duanhun.avroom.activity.RoomTitleEditActivity
import com.priderex.xchat_android_library.utils.DensityUtils

class RoomBulletinPopup(private val context: Context, private val desc: String?, private val managerAuth: Boolean) :
    PopupWindow() {
    init {
        val view: View = LayoutInflater.from(context).inflate(R.layout.layout_new_room_bulletin, null)
        contentView = view
        width = DensityUtils.dpToPx(context, 230f)
        height = DensityUtils.dpToPx(context, 292f)
        isFocusable = true
        isOutsideTouchable = true
        update()

        // The edit entry appears only when managerAuth is set. Its click casts context to
        // Activity, so this popup must be built with an Activity context. It then opens the editor
        // with the "desc" key and the current text, and closes the popup.
        if (managerAuth) {
            view.findViewById<View?>(R.id.tv_edit)?.apply {
                visibility = View.VISIBLE
                setOnClickListener { v: View? ->
                    RoomTitleEditActivity.start(this@RoomBulletinPopup.context as Activity, "desc", this@RoomBulletinPopup.desc)
                    dismiss()
                }
            }
        }
        view.findViewById<TextView?>(R.id.tv_desc)?.apply {
            text = desc ?: ""
            // Scrolling lets a bulletin longer than the fixed-size popup be read inside the
            // TextView.
            movementMethod = ScrollingMovementMethod.getInstance()
        }
    }
}
