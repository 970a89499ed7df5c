/*
 * Supplies a ColorPointHintView with rounded GradientDrawable dots: a larger dot in the focus
 * color for the current page and a smaller one in the normal color for the others, sized in dp
 * through the library's Util.dip2px.
 */
package com.priderex.duanhun.ui.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable

import com.jude.rollviewpager.Util
import com.jude.rollviewpager.hintview.ColorPointHintView

class DotIndicatorFactory(cxt: Context, val focusColor: Int, val normalColor: Int) : ColorPointHintView(cxt, focusColor, normalColor) {

    override fun makeFocusDrawable(): Drawable {
        val gradientDrawable = GradientDrawable()
        gradientDrawable.setColor(focusColor)
        // A radius of half the side (2.5 of 5 dp) turns the square into a circle.
        gradientDrawable.cornerRadius = Util.dip2px(context,2.5f).toFloat()
        gradientDrawable.setSize(Util.dip2px(context,5f), Util.dip2px(context,5f))
        return gradientDrawable
    }

    override fun makeNormalDrawable(): Drawable {
        val gradientDrawable = GradientDrawable()
        gradientDrawable.setColor(normalColor)
        // As with the focus dot, a 2 dp radius on a 4 dp square makes a circle.
        gradientDrawable.cornerRadius = Util.dip2px(context,2f).toFloat()
        gradientDrawable.setSize(Util.dip2px(context,4f), Util.dip2px(context,4f))
        return gradientDrawable
    }
}
