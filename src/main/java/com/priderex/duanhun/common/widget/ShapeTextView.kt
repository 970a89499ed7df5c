/*
 * A text view whose background is a left-to-right gradient rectangle, built once from styled
 * attributes: start and end colours, corner radius, and stroke width and colour. The shorter
 * constructors chain into the three-argument one, which reads the attributes, builds the drawable
 * and installs it as the background. The two setters later change that same drawable.
 */
package com.priderex.duanhun.common.widget

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.support.annotation.ColorInt
import android.support.v7.widget.AppCompatTextView
import android.util.AttributeSet
import com.priderex.duanhun.StyleableAttrs

class ShapeTextView : AppCompatTextView {

    private var startColor = -1

    private var endColor = -1

    private var strokeColor = -1

    private var shape = 0

    private var radius = 0f

    private var strokeWidth = 0f

    private var backgroundDrawable: GradientDrawable? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs,
        defStyle) {
        // Attributes are read by index from StyleableAttrs.ShapeTextView; a missing colour
        // defaults to -1, which as ARGB is opaque white.
        val typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.ShapeTextView)
        startColor = typedArray.getColor(3, -1)
        endColor = typedArray.getColor(1, -1)
        strokeColor = typedArray.getColor(4, -1)
        shape = typedArray.getInteger(0, 0)
        radius = typedArray.getDimension(2, 0f)
        strokeWidth = typedArray.getDimension(5, 0f)
        typedArray.recycle()

        //创建drawable
        backgroundDrawable = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
            intArrayOf(startColor, endColor))
        backgroundDrawable!!.shape = GradientDrawable.RECTANGLE //shape为矩形
        backgroundDrawable?.cornerRadius = radius //设置圆角弧度
        backgroundDrawable!!.setStroke(strokeWidth.toInt(), strokeColor) //设置描边宽度和颜色

        //设置textview的背景
        setBackgroundDrawable(backgroundDrawable)

    }

    /**
     * Replaces the gradient with one solid colour on the installed background.
     */
    fun setColor(@ColorInt color: Int) {
        backgroundDrawable?.setColor(color)
    }

    fun setRadius(radius: Float) {
        backgroundDrawable?.cornerRadius = radius
    }

}
