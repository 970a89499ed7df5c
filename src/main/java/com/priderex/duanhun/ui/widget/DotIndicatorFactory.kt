package com.priderex.duanhun.ui.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable

import com.jude.rollviewpager.OooO
import com.jude.rollviewpager.OooOO0O.OooO00o

class DotIndicatorFactory(cxt: Context, val focusColor: Int, val normalColor: Int) : OooO00o(cxt, focusColor, normalColor) {

    override fun OooO0O0(): Drawable {
        val gradientDrawable = GradientDrawable()
        gradientDrawable.setColor(focusColor)
        gradientDrawable.cornerRadius = OooO.OooO00o(context,2.5f).toFloat()
        gradientDrawable.setSize(OooO.OooO00o(context,5f), OooO.OooO00o(context,5f))
        return gradientDrawable
    }

    override fun OooO0OO(): Drawable {
        val gradientDrawable = GradientDrawable()
        gradientDrawable.setColor(normalColor)
        gradientDrawable.cornerRadius = OooO.OooO00o(context,2f).toFloat()
        gradientDrawable.setSize(OooO.OooO00o(context,4f), OooO.OooO00o(context,4f))
        return gradientDrawable
    }
}
