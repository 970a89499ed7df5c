package com.netease.nim.uikit.business.session.emoji;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import java.util.regex.Matcher;

/**
 * Shows the emoji tags of a text ("[微笑]") as emoji images.
 */
public class MoonUtil {

    private static final float DEF_SCALE = 0.6f;
    private static final float SMALL_SCALE = 0.45f;

    /**
     * Sets the text on a TextView with its emoji shown, sized to the view's text.
     */
    public static void identifyFaceExpression(Context context, View textView, String value, int align) {
        if (!(textView instanceof TextView)) {
            return;
        }
        TextView tv = (TextView) textView;
        tv.setText(makeSpannableStringTags(context, value, DEF_SCALE, align, tv.getTextSize()));
    }

    /**
     * The text with its emoji shown; scale sizes them against a 40dp base (0.5 gives 20dp).
     */
    public static SpannableString replaceEmoticons(Context context, String value, float scale, int align) {
        return makeSpannableStringTags(context, value, scale, align, 0);
    }

    /**
     * Shows the emoji of the text being edited, in the changed range only.
     */
    public static void replaceEmoticons(Context context, Editable editable, int start, int count) {
        if (count <= 0 || editable.length() < start + count) {
            return;
        }
        CharSequence changed = editable.subSequence(start, start + count);
        Matcher m = EmojiManager.getPattern().matcher(changed);
        int size = (int) (dp(context, 40) * SMALL_SCALE);
        while (m.find()) {
            Drawable d = EmojiManager.getDrawable(m.group(), size);
            if (d != null) {
                editable.setSpan(new ImageSpan(d, ImageSpan.ALIGN_BOTTOM), start + m.start(), start + m.end(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    /**
     * Shows the emoji of value in the spannable that holds it (from its start), keeping the
     * spannable's other spans.
     */
    public static void replaceEmoticons(Context context, String value, Spannable spannable) {
        if (value == null) {
            return;
        }
        Matcher m = EmojiManager.getPattern().matcher(value);
        int size = (int) (dp(context, 40) * DEF_SCALE);
        while (m.find()) {
            if (m.end() > spannable.length()) {
                break;
            }
            Drawable d = EmojiManager.getDrawable(m.group(), size);
            if (d != null) {
                spannable.setSpan(new ImageSpan(d, ImageSpan.ALIGN_BOTTOM), m.start(), m.end(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    private static SpannableString makeSpannableStringTags(Context context, String value, float scale, int align,
                                                           float textSize) {
        if (value == null) {
            value = "";
        }
        SpannableString span = new SpannableString(value);
        Matcher m = EmojiManager.getPattern().matcher(value);
        int size = textSize > 0 ? (int) (textSize * 1.2f) : (int) (dp(context, 40) * scale);
        while (m.find()) {
            Drawable d = EmojiManager.getDrawable(m.group(), size);
            if (d != null) {
                span.setSpan(new ImageSpan(d, align), m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return span;
    }

    private static float dp(Context context, float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }
}
