/*
 * A clickable span drawn like a normal link but without the underline; subclasses supply onClick.
 */
package com.priderex.duanhun.moment.widget

import android.text.TextPaint
import android.text.style.ClickableSpan

abstract class ClickableNoUnderlineSpan : ClickableSpan() {

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.isUnderlineText = false
    }
}
