package com.priderex.duanhun.avroom.rank

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable

import com.jude.rollviewpager.Util
import com.jude.rollviewpager.hintview.ShapeHintView

/**
 * Both indicator drawables share a height of 4 and a corner radius of 2, given to Util.dip2px;
 * only width and colour tell them apart.
 */
class RankIndicatorStyle(cxt: Context, val focusColor: Int, val normalColor: Int) : ShapeHintView(cxt) {

    /**
     * Uses the GradientDrawable default rectangle in focusColor, 4 wide, a third of the 12-wide
     * shape from makeNormalDrawable.
     */
    override fun makeFocusDrawable(): Drawable {
        val drawable = GradientDrawable()
        drawable.setColor(focusColor)
        drawable.cornerRadius = Util.dip2px(context, 2.0f).toFloat()
        drawable.setSize(Util.dip2px(context, 4.0f), Util.dip2px(context, 4.0f))
        return drawable
    }

    override fun makeNormalDrawable(): Drawable {
        val drawable = GradientDrawable()
        drawable.setColor(normalColor)
        drawable.shape = GradientDrawable.RECTANGLE
        drawable.cornerRadius = Util.dip2px(context, 2.0f).toFloat()
        drawable.setSize(Util.dip2px(context, 12.0f), Util.dip2px(context, 4.0f))
        return drawable
    }

}
