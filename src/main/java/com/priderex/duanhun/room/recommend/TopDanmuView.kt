/*
 * Scrolls a looping list of short text messages right to left across the view in two rows.
 * setContent resets all state and, after 1000 ms, starts danmuRunnable, which launches a message
 * every INTERVAL ms until maxCacheSize views exist. After that, each finished animation recycles
 * its view and posts launchNext, so one ending message starts the next. Views pass through the
 * recycledViews pool, and texts rotate through contents, so the strings repeat in order.
 */
package com.priderex.duanhun.room.recommend

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.TextView
import com.priderex.duanhun.common.widget.ShapeTextView
import com.priderex.xchat_android_library.utils.DensityUtils
import com.tencent.mars.xlog.Log
import java.util.LinkedList

class TopDanmuView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0
) :
    FrameLayout(context, attrs, defStyleAttr) {

    companion object{
        private const val INTERVAL = 700L
    }

    private var viewCount: Int = 0
    /**
     * Caps both the number of views danmuRunnable keeps launching for and the size of the recycle
     * pool.
     */
    private val maxCacheSize = 8

    private val recycledViews = LinkedList<ShapeTextView>()
    private val colors = arrayOf(
        Color.argb(255, 76, 223, 242),
        Color.argb(255, 243, 184, 70),
        Color.argb(255, 235, 160, 239),
    )

    private val danmuRunnable = object : Runnable {

        override fun run() {
            if (viewCount < maxCacheSize) {
                showNext()
                postDelayed(this, INTERVAL)
            }
        }
    }

    private val contents = LinkedList<String>()

    private val launchNext = Runnable { showNext() }

    private fun obtainView(): TextView {
        // A new view's row comes from viewCount before creation, so view 0 goes to the centred row
        // and view 1 to the bottom row, alternating after that. Reused views keep the row they
        // were created in.
        val view = if (recycledViews.isEmpty()) {
            // 创建
            createView(viewCount % 2)
        } else {
            // 复用
            recycledViews.pollFirst() as TextView
        }
        return view
    }

    private fun createView(curPos: Int): TextView {
        viewCount++
        val radius = DensityUtils.dip2px(context, 12.5f)
        val startPadding = DensityUtils.dip2px(context, 9f)
        val endPadding = DensityUtils.dip2px(context, 14f)
        val vPadding = DensityUtils.dip2px(context, 6f)

        val params = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        params.gravity = Gravity.END or Gravity.CENTER_VERTICAL


        val bottomParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        bottomParams.gravity = Gravity.END or Gravity.BOTTOM
        bottomParams.marginEnd = DensityUtils.dip2px(context, 6f)
        bottomParams.bottomMargin = DensityUtils.dip2px(context, 15f)

        val shapeTextView = ShapeTextView(context)
        shapeTextView.setColor(Color.argb(255, 44, 48, 66))
        shapeTextView.setRadius(radius.toFloat())
        shapeTextView.setPadding(startPadding, vPadding, endPadding, vPadding)
        shapeTextView.setTextColor(colors[0])
        shapeTextView.textSize = 10f
        shapeTextView.setSingleLine(true)
        shapeTextView.maxLines = 1
        shapeTextView.maxEms = 12
        shapeTextView.text = "rwer"
        shapeTextView.visibility = View.GONE
        shapeTextView.setIncludeFontPadding(false)
        addView(shapeTextView, if (curPos == 0) params else bottomParams)

        return shapeTextView

    }

    private fun createMoveAnimation(duration: Long, textView: TextView): TranslateAnimation {
        Log.d("TopDanmuView", "createTranslateAnimation")
        // X moves from half the parent's width right of the view's end-aligned spot to one full
        // parent width left of it, so the message enters partly past the right edge and leaves
        // past the left. Y stays fixed.
        val translateAnimation = TranslateAnimation(
            Animation.RELATIVE_TO_PARENT, 0.5f,
            Animation.RELATIVE_TO_PARENT, -1f,
            Animation.ABSOLUTE, 0f,
            Animation.ABSOLUTE, 0f
        )
        translateAnimation.duration = duration
        translateAnimation.fillAfter = false

        //添加监听，在动画执行完毕，将view放入缓存池中
        translateAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
                showView(textView)

            }

            override fun onAnimationEnd(animation: Animation?) {
                recycleView(textView)
            }

            override fun onAnimationRepeat(animation: Animation?) {}
        })
        return translateAnimation
    }

    private fun recycleView(view: TextView) {
        view.visibility = View.GONE
        // Views detached by reset's removeAllViews can still finish their animation. This return
        // keeps them out of the pool and stops them from posting launchNext.
        if (view.parent !== this) return
        if (recycledViews.size < maxCacheSize) {
            recycledViews.addLast(view as ShapeTextView)
            Log.d("TopDanmuView", "onAnimationPlayEnd addLast")
        } else {
            Log.d("TopDanmuView", "onAnimationPlayEnd removeView")
            removeView(view)
        }
        // Each recycled view triggers one further message, which keeps the number on screen
        // steady.
        post(launchNext)
    }

    private fun showView(view: TextView) {
        view.visibility = VISIBLE
    }

    private fun showNext() {
        playDanmu(obtainView())
    }

    private fun reset() {
        removeCallbacks(danmuRunnable)
        removeCallbacks(launchNext)
        removeAllViews()
        recycledViews.clear()
        contents.clear()
        viewCount = 0
    }

    private fun playDanmu(view: TextView) {
        view.text = getNext()
        // 随机获取颜色
        val random = (0..2).random()
        // The range 0..2 is inclusive, matching the three entries in colors.
        view.setTextColor(colors[random])
        // Drops any animation a reused view still carries before its new 7500 ms pass starts.
        view.clearAnimation()
        view.startAnimation(createMoveAnimation(7500, view))
    }

    private fun getNext(): String{
        // Rotates the queue by returning the head and moving it to the tail, so [a, b] yields a,
        // b, a, b.
        return contents.pollFirst().also {
            contents.addLast(it)
        }
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        Log.d("TopDanmuView", "onVisibilityChanged visibility: $visibility")

    }

    fun setContent(content: List<String>) {
        // reset cancels pending launches and drops every view and message before the new list is
        // used, so an empty list just stops the display.
        reset()
        if (content.isEmpty()) return
        contents.addAll(content)
        postDelayed(danmuRunnable, 1000)
    }
}
