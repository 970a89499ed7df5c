/*
 * Places children left to right in rows that wrap when the width runs out. onMeasure works out
 * each child's rectangle and stores it by index in childrenBounds. onLayout only copies those
 * stored rectangles, so it depends on a measure pass over the same children. Rows start 17 dp in,
 * children sit 10 dp apart, and each row is as tall as its tallest child plus 3 dp.
 */
package com.priderex.duanhun.ui.widget

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.ViewGroup

import com.priderex.xchat_android_library.utils.DensityUtils

class TagLayout(context: Context, attrs: AttributeSet) : ViewGroup(context, attrs) {

    /**
     * Rectangles are reused from pass to pass. The list only grows, and onLayout reads just the
     * first childCount entries.
     */
    var childrenBounds: MutableList<Rect> = mutableListOf()

    /**
     * measureChildWithMargins casts each child's params to MarginLayoutParams, so children must be
     * given this type.
     */
    override fun generateLayoutParams(attrs: AttributeSet): LayoutParams {
        return MarginLayoutParams(this.context, attrs)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val count = this.childCount

        for (i in 0 until count) {
            val view = getChildAt(i)
            val bound = childrenBounds[i]
            view.layout(bound.left, bound.top, bound.right, bound.bottom)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The max width
        var width = 0
        // Total height for now
        var height = 0
        var left: Int = DensityUtils.dp2px(this.context, 17f)
        var top = 0
        var line_height = 0
        val size_width = MeasureSpec.getSize(widthMeasureSpec)
        val count = this.childCount
        for (i in 0 until count) {
            val childView = this.getChildAt(i)
            // Passing top as heightUsed shrinks the height a child may take by the rows already
            // above it.
            measureChildWithMargins(childView, widthMeasureSpec, 0, heightMeasureSpec, top)

            // May need to wrap to next line
            if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED && left + childView.measuredWidth + DensityUtils.dp2px(this.context, 17f) > size_width) {
                // Example at 1 px per dp with 300 px available: children 100 px wide go at 17 and
                // 127, which leaves left at 237. A third child gives 237 + 100 + 17 = 354 > 300,
                // so it wraps to 17 and top grows by the row height. An UNSPECIFIED width never
                // wraps.
                left = DensityUtils.dp2px(this.context, 17f)
                top += line_height
                // The child is measured again because heightUsed changed with the new top.
                measureChildWithMargins(childView, widthMeasureSpec, 0, heightMeasureSpec, top)
                line_height = 0
            }

            val rect: Rect
            if (childrenBounds.size <= i) {
                rect = Rect()
                childrenBounds.add(rect)
            } else {
                rect = childrenBounds[i]
            }
            rect.set(left, top, left + childView.measuredWidth, top + childView.measuredHeight)

            left += childView.measuredWidth + DensityUtils.dp2px(this.context, 10f)
            // left already includes the 10 dp gap, so the widest row sets the width, 5 dp beyond
            // its last gap.
            width = Math.max(width, left + DensityUtils.dp2px(this.context, 5f))
            line_height = Math.max(line_height, childView.measuredHeight + DensityUtils.dp2px(this.context, 3f))
            // Height is updated on each child, so it ends as the last row's top plus that row's
            // height.
            height = top + line_height
        }
        setMeasuredDimension(width, height)
    }
}
