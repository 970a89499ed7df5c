/*
 * Supplies a tab strip with one clickable title per string in tabs and a single line indicator.
 * The styling fields are read only when the strip asks for views, so each setter affects just the
 * titles and indicators created after it is called. Title clicks are forwarded by index to the
 * listener set through setOnTabSelectedListener.
 */
package com.priderex.duanhun.room.widget

import android.content.Context
import android.graphics.Color
import android.view.ViewGroup
import android.widget.FrameLayout
import com.priderex.duanhun.ui.widget.magicindicator.builtin.navigator.base.IndicatorAdapter
import com.priderex.duanhun.ui.widget.magicindicator.builtin.navigator.base.PagerIndicator
import com.priderex.duanhun.ui.widget.magicindicator.builtin.navigator.base.PagerTitleView
import com.priderex.duanhun.ui.widget.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import com.priderex.duanhun.ui.widget.magicindicator.builtin.navigator.titles.SimplePagerTitleView

/**
 * 房间导航 adapter
 */
class RoomTabAdapter(private val tabs: Array<String>) : IndicatorAdapter() {
  /**
   * Null until set, and a click with no listener set does nothing.
   */
  private var tabClickListener: ((position: Int) -> Unit)? = null
  /**
   * Used directly as an ARGB int, while normalColor is kept as a Long and narrowed with toInt when
   * a title is built, which keeps its low 32 bits.
   */
  private var selectedColor = -0x1
  private var normalColor = 0xFF878498L
  private var textSize = 15f
  private var lineHeight = 16f
  private var roundRadius = 8f
  private var lineWidth = 30f

  override fun getCount(): Int {
    return tabs.size
  }

  /**
   * Builds a new indicator on each call from the current line fields, always in the fixed color
   * parsed below, whatever the title colors are.
   */
  override fun createIndicator(context: Context): PagerIndicator {
    val coloRes = "#ffffffff"
    val color = Color.parseColor(coloRes)
    val indicator = LinePagerIndicator(context)
    indicator.mode = 2
    indicator.lineHeight = lineHeight
    indicator.roundRadius = roundRadius
    indicator.lineWidth = lineWidth
    indicator.setColors(color)
    val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    params.bottomMargin = 5
    indicator.layoutParams = params
    return indicator
  }

  override fun createTitleView(context: Context, index: Int): PagerTitleView {
    val titleView = SimplePagerTitleView(context)
    titleView.normalColor = normalColor.toInt()
    titleView.selectedColor = selectedColor
    titleView.textSize = textSize
    titleView.text = tabs[index]
    // Captures index, so the listener gets the position of this title.
    titleView.setOnClickListener {
      tabClickListener?.invoke(index)
    }
    return titleView
  }

  fun setLineHeight(lineHeight: Float) {
    this.lineHeight = lineHeight
  }

  fun setRoundRadius(roundRadius: Float) {
    this.roundRadius = roundRadius
  }

  fun setOnTabSelectedListener(onTabClickListener: ((Int) -> Unit)?) {
    tabClickListener = onTabClickListener
  }

  fun setTextSize(textSize: Float) {
    this.textSize = textSize
  }

  fun setNormalColor(normalColor: Long) {
    this.normalColor = normalColor
  }
}
