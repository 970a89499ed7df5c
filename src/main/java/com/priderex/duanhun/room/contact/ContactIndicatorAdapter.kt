/*
 * Supplies the tab titles and the line indicator for a pager indicator, built from a fixed array
 * of tab names. The count and the title texts come straight from that array. Each title view
 * passes its index to an optional click callback that the owner sets through
 * setOnTabClickListener.
 */
package com.priderex.duanhun.room.contact

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.FrameLayout
import com.priderex.duanhun.ui.widget.magicindicator.builtin.navigator.base.IndicatorAdapter
import com.priderex.duanhun.ui.widget.magicindicator.builtin.navigator.base.PagerIndicator
import com.priderex.duanhun.ui.widget.magicindicator.builtin.navigator.base.PagerTitleView
import com.priderex.duanhun.ui.widget.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import com.priderex.duanhun.ui.widget.magicindicator.builtin.navigator.titles.SimplePagerTitleView

class ContactIndicatorAdapter(
    private val tabs: Array<String>
) : IndicatorAdapter() {
    /**
     * Null until a listener is set, so clicks before then do nothing.
     */
    private var onTabClick: ((Int) -> Unit)? = null

    private fun onTabClicked(i: Int, view: View) {
        onTabClick?.invoke(i)
    }

    override fun getCount(): Int {
        return tabs.size
    }

    override fun getIndicator(context: Context?): PagerIndicator {
        val normalColor = Color.parseColor("#ffffffff")
        val indicator = LinePagerIndicator(context)
        indicator.mode = 2
        indicator.lineHeight = 16f
        indicator.roundRadius = 8f
        indicator.lineWidth = 30f
        indicator.setColors(normalColor)
        // The indicator fills its parent except for a 5 pixel bottom margin.
        val params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        params.bottomMargin = 5
        indicator.layoutParams = params
        return indicator
    }

    override fun getTitleView(context: Context?, i: Int): PagerTitleView {
        val tab = SimplePagerTitleView(context)
        tab.normalColor = Color.parseColor("#FF878498")
        tab.selectedColor = Color.parseColor("#FFF8D583")
        tab.textSize = 15f
        tab.text = tabs[i]
        // The index captured here is what the callback receives, so the owner can map a title
        // click directly to a page position.
        tab.setOnClickListener { onTabClicked(i, it) }
        return tab
    }
    fun setOnTabClickListener(listener: ((Int) -> Unit)?) {
        onTabClick = listener
    }
}
