/*
 * A text view that, on every measure, cuts originText down to maxLines and appends a highlighted,
 * tappable marker that calls listener. Setting originText first shows the full string. onMeasure
 * then lays the string out with a StaticLayout at the measured width, and if it runs past maxLines
 * it replaces the shown text with a shortened spannable. Empty text, or enableTextProcess set to
 * false, leaves the full text in place.
 */
package com.priderex.duanhun.moment.widget

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.os.Build
import android.support.v7.widget.AppCompatTextView
import android.text.Layout
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.StaticLayout
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.View

class MomentText : AppCompatTextView {

    /**
     * Called by clickSpan when the appended marker is tapped; when null, a tap does nothing.
     */
    var listener: (() -> Unit)? = null

    /**
     * Used for the marker words; in the fitting case the leading dots are drawn black instead.
     */
    private var highlightColor = Color.rgb(249, 218, 134)
    private val ellipsisText = "...全文"
    private val expandText = "全文"

    /**
     * Holds the untruncated source, so every later measure cuts from the full string rather than
     * from already shortened text.
     */
    var originText: String = ""
        set(value) {
            field = value
            text = originText
        }

    var enableTextProcess : Boolean = true

    /**
     * A single span instance, reused for every shortened text this view builds.
     */
    private val clickSpan = object : ClickableNoUnderlineSpan() {
        override fun onClick(widget: View) {
            listener?.invoke()
        }
    }

    constructor(cxt: Context, attrs: AttributeSet) : this(cxt, attrs, 0)

    init {
        // Without LinkMovementMethod the ClickableSpan gets no touch events.
        movementMethod = LinkMovementMethod.getInstance()
    }

    constructor(cxt: Context, set: AttributeSet?, i: Int) : super(cxt, set, i)

    /**
     * Mirrors the view's paint, padding, spacing and font padding so the line count matches what
     * the TextView would show; before API 16 the spacing getters are not available, so the values
     * are read by reflection.
     */
    private fun createLayout(width: Int, builder: SpannableStringBuilder) : Layout {
        val finalWidth = width - paddingLeft - paddingRight
        val staticLayout: Layout
        when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.M -> {
                val layoutBuilder = StaticLayout.Builder.obtain(builder, 0, builder.length, paint, finalWidth)
                layoutBuilder.setAlignment(Layout.Alignment.ALIGN_NORMAL)
                layoutBuilder.setIncludePad(includeFontPadding)
                layoutBuilder.setLineSpacing(lineSpacingExtra, lineSpacingMultiplier)
                staticLayout = layoutBuilder.build()
            }
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN -> {
                staticLayout = StaticLayout(builder, paint, finalWidth, Layout.Alignment.ALIGN_NORMAL, lineSpacingMultiplier, lineSpacingExtra, includeFontPadding)
            }
            else -> {
                val mSpacingMult = readFloatField("mSpacingMult", 1.0f)
                val mSpacingAdd = readFloatField("mSpacingAdd", 0.0f)
                staticLayout = StaticLayout(builder, paint, finalWidth, Layout.Alignment.ALIGN_NORMAL, mSpacingMult, mSpacingAdd, includeFontPadding)
            }
        }
        return staticLayout
    }

    /**
     * Searches this class and then each superclass for the first declared field named s and
     * returns its float value; falls back to f when s is empty, no field matches, or access is
     * refused.
     */
    private fun readFloatField(s: String, f: Float): Float {
        if (TextUtils.isEmpty(s))
            return f

        try {
            var cls: Class<*>? = javaClass
            while (cls != null) {
                for (field in cls.declaredFields) {
                    if (TextUtils.equals(s, field.name)) {
                        field.isAccessible = true
                        return field.getFloat(this)
                    }
                }
                cls = cls.superclass
            }
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }

        return f
    }

    private fun ellipsizeText(width: Int) {
        // A zero width gives no usable layout, so the text is left untouched.
        if (width == 0) return

        if (originText.isEmpty() || !enableTextProcess) {
            return
        }

        val staticLayout = createLayout(width,  SpannableStringBuilder(originText))
        // maxLines - 1 is the last visible line, for example index 2 when maxLines is 3; text that
        // fits is left unchanged.
        if (staticLayout.lineCount > maxLines) {
            val maxTextStart = staticLayout.getLineStart(maxLines - 1)
            val maxTextEnd = staticLayout.getLineEnd(maxLines - 1)

            //原始文字可显示的内容
            val body = originText.subSequence(0, maxTextEnd).trimEnd()

            val line = originText.substring(maxTextStart, maxTextEnd)
            //原始文字指定行的文字
            val lastLine = line.trimEnd().toString()

            //全文的长度
            var lastLineTextWidth = Rect()
            //指定行文字的长度
            var lastReactWidth = Rect()

            //计算全文的长度
            paint.getTextBounds(ellipsisText, 0, ellipsisText.length, lastLineTextWidth)
            //计算原始文字指定行的文字长度
            paint.getTextBounds(lastLine, 0, lastLine.length, lastReactWidth)

            val resultSpan: SpannableStringBuilder
            // If the last visible line plus ellipsisText would overflow the content width, the
            // whole body is ellipsized to fit maxLines times the content width, minus the marker
            // width and a 3 px margin; for example, 3 lines at 300 px with a 60 px marker give 837
            // px.
            if (lastReactWidth.width() + lastLineTextWidth.width() >= width - paddingLeft - paddingRight) {
                val curMaxLength = maxLines * (width - paddingLeft - paddingRight).toFloat()
                val ellipsize = TextUtils.ellipsize(body, paint, curMaxLength - lastLineTextWidth.width() - 3, TextUtils.TruncateAt.END)
                //截取最后一行展示的文字带…直到到全文
                resultSpan = SpannableStringBuilder(ellipsize)
                resultSpan.append(expandText)
                // Both spans cover only the appended expandText, which starts at ellipsize.length.
                resultSpan.setSpan(clickSpan, ellipsize.length, resultSpan.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                resultSpan.setSpan(ForegroundColorSpan(highlightColor), ellipsize.length, resultSpan.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            } else {
                //截取body这么多内容直接带...全文
                resultSpan = SpannableStringBuilder(body)
                resultSpan.append(ellipsisText)
                resultSpan.setSpan(clickSpan, body.length, resultSpan.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                // The three dots at the start of ellipsisText stay black, while the click span
                // covers the whole appended marker.
                resultSpan.setSpan(ForegroundColorSpan(Color.BLACK), body.length, body.length + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                resultSpan.setSpan(ForegroundColorSpan(highlightColor), body.length + 3, resultSpan.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }

            text = resultSpan
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // Takes the size part of the spec whatever the measure mode is.
        val mWidth = MeasureSpec.getSize(widthMeasureSpec)
        ellipsizeText(mWidth)
    }


}
