/*
 * A FrameLayout that forwards visibility changes to an optional listener and only logs window
 * focus and window visibility changes, without acting on them.
 */
package com.priderex.duanhun.room.recommend

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import com.tencent.mars.xlog.Log

class RecommendRoomCellLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    companion object {
        private const val TAG = "RecommendRoomCellLayout"
    }

    interface OnVisibilityChangeListener {
        fun onVisibilityChanged2(visibility: Int)
    }

    /**
     * When this is null, visibility changes are only logged.
     */
    var listener: OnVisibilityChangeListener? = null

    /**
     * Android calls this when this view or any of its ancestors changes visibility. The listener
     * receives the new value but not changedView, so it cannot tell which view changed.
     */
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        Log.d(TAG, "onVisibilityChanged $visibility")
        listener?.onVisibilityChanged2(visibility)
    }

    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
        Log.d(TAG, "onWindowFocusChanged $hasWindowFocus")
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        Log.d(TAG, "onWindowVisibilityChanged $visibility")
    }
}
