package com.priderex.duanhun.avroom.rank

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable

import com.jude.rollviewpager.OooO
import com.jude.rollviewpager.OooOO0O.OooO0O0_2

/**
 * Both indicator drawables share a height of 4 and a corner radius of 2, given to OooO.OooO00o;
 * only width and colour tell them apart.
 */
class RankIndicatorStyle(cxt: Context, val focusColor: Int, val normalColor: Int) : OooO0O0_2(cxt) {

    /**
     * Uses the GradientDrawable default rectangle in focusColor, 4 wide, a third of the 12-wide
     * shape from OooO0OO.
     */
    override fun OooO0O0(): Drawable {
        val drawable = GradientDrawable()
        drawable.setColor(focusColor)
        drawable.cornerRadius = OooO.OooO00o(context, 2.0f).toFloat()
        drawable.setSize(OooO.OooO00o(context, 4.0f), OooO.OooO00o(context, 4.0f))
        return drawable
    }

    override fun OooO0OO(): Drawable {
        val drawable = GradientDrawable()
        drawable.setColor(normalColor)
        drawable.shape = GradientDrawable.RECTANGLE
        drawable.cornerRadius = OooO.OooO00o(context, 2.0f).toFloat()
        drawable.setSize(OooO.OooO00o(context, 12.0f), OooO.OooO00o(context, 4.0f))
        return drawable
    }

}
